/*
 * Holds one switch's FICON CUP state as FiconCUPClient.getDoc fills it and putDoc reads it back.
 * Flags received as 1/0 integers are kept as booleans, with int getters for sending them. The
 * 32-bit mode register is kept as a BitSet whose index 0 is the register's most significant bit.
 * Register fields are reached through the MODE_REGS table, whose rows give a label in column 0 and
 * a bit index in column 1. getAttributes reports FMS mode, six register fields and port-based
 * routing as eight Booleans in FIELD_* order.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.BitSet;

public class FiconCUPDoc extends Doc implements SwitchAdminConstantsIf, ChangeLoggableIf {

    /**
     * Attribute positions used by getAttributes and FIELD_LABELS; register positions 1 to 6
     * correspond to MODE_REGS rows 0 to 5.
     */
    public static final int FIELD_FMSM = 0;
    public static final int FIELD_MODEREG_POSC = 1;
    public static final int FIELD_MODEREG_UAM = 2;
    public static final int FIELD_MODEREG_ASM = 3;
    public static final int FIELD_MODEREG_DCAM = 4;
    public static final int FIELD_MODEREG_ACP = 5;
    public static final int FIELD_MODEREG_HCP = 6;
    public static final int FIELD_DEVROUT = 7;
    public static final int MAX_FIELD = 7;
    /**
     * Labels line up with the FIELD_* positions and take the six register labels from column 0 of
     * MODE_REGS.
     */
    public static final String[] FIELD_LABELS = {
            "Ficon Management Server Mode",
            (String) MODE_REGS[0][0],
            (String) MODE_REGS[1][0],
            (String) MODE_REGS[2][0],
            (String) MODE_REGS[3][0],
            (String) MODE_REGS[4][0],
            (String) MODE_REGS[5][0],
            "Port Based Routing"
    };
    private boolean fmsMode = false;
    private boolean devRouting = false;
    private boolean routingChangeable = false;
    private boolean isFiconSupported = false;
    /**
     * Index 0 stands for the register's most significant bit and index 31 for its least;
     * setModeReg and getModeRegLong convert in that order.
     */
    private BitSet modeReg = new BitSet(32);
    private String codePage = "";
    /**
     * These -1 defaults stay until the client reads a FICON_CUP block with FMS mode 1, the only
     * case in which it sets them.
     */
    private int deviceState = -1;
    private long deviceStateTime = -1;
    private int maxCupPorts = 0;
    /**
     * Null until setMaxCupPorts allocates it, so getCupPort and setCupPort throw
     * NullPointerException before that, and ArrayIndexOutOfBoundsException for an index outside 0
     * to maxCupPorts-1.
     */
    private int[] cupPort;
    private int maxFileNum = -1;
    private int totalFileNum = -1;
    /**
     * Each element is a two-element String array {file name, description}, as built by the client.
     */
    private ArrayList cfgFiles = null;
    private boolean efcServer = false;

    /**
     * Only the value 1 turns the flag on and any other value turns it off; the other int setters
     * here follow the same rule.
     */
    public void setEFCServer(int efcServ) {
        efcServer = (efcServ == 1) ? true : false;
    }

    public boolean isEFCServer() {
        return efcServer;
    }

    public int getEFCServerInt() {
        return ((efcServer == true) ? 1 : 0);
    }

    public void setFmsMode(boolean enable) {
        this.fmsMode = enable;
    }

    public void setFmsMode(int mode) {
        fmsMode = (mode == 1) ? true : false;
    }

    public int getFmsModeInt() {
        return (fmsMode ? 1 : 0);
    }

    public boolean getFmsMode() {
        return fmsMode;
    }

    public void setDeviceRouting(boolean enable) {
        this.devRouting = enable;
    }

    public void setDeviceRouting(int mode) {
        devRouting = (mode == 1) ? true : false;
    }

    public int getDeviceRoutingInt() {
        return (devRouting ? 1 : 0);
    }

    public boolean getDeviceRouting() {
        return devRouting;
    }

    public void setRoutingChangeable(int mode) {
        routingChangeable = (mode == 1) ? true : false;
    }

    public boolean getRoutingChangeable() {
        return routingChangeable;
    }

    public boolean isFiconSupported() {
        return isFiconSupported;
    }

    public void setFiconSupported(boolean isFiconSupported) {
        this.isFiconSupported = isFiconSupported;
    }

    /**
     * Reads the low 32 bits of reg, copying bit i (counted from the least significant) to BitSet
     * index 31-i, and clears every other index so no earlier bit survives. Example: reg 1 sets
     * only index 31, and reg 0x80000000 sets only index 0; bits of reg above 31 are ignored.
     */
    public void setModeReg(long reg) {
        for (int i = 0; i < 32; i++) {
            if (((0x1 & (reg >>> i)) == 0x1)) {
                modeReg.set(32 - i - 1);
            } else {
                modeReg.clear(32 - i - 1);
            }
        }
        Debug.print("convert ModeReg to bits ==>" + Long.toBinaryString(reg));
        Debug.print("convert ModeReg to bits==>" + modeReg);
    }

    public BitSet getModeReg() {
        return modeReg;
    }

    /**
     * Inverse of setModeReg: walks indexes 0 to 31, OR-ing each bit into the low end and shifting
     * left after all but the last, so index 0 lands on bit 31. Example: only index 31 set gives 1,
     * and indexes 0 and 31 set give 2147483649.
     */
    public long getModeRegLong() {
        long reg = 0;
        for (int i = 0; i < 32; i++) {
            if (modeReg.get(i)) {
                reg |= 0x1;
            }
            if (i < 31) {
                reg <<= 1;
            }
            
        }
        Debug.print("convert ModeReg to long ==>" + Long.toBinaryString(reg));
        Debug.print("convert ModeReg to long ==>" + modeReg);
        return reg;
    }

    /**
     * field is a MODE_REGS row from 0 to 5, not a FIELD_* position; column 1 of that row gives the
     * BitSet index to set or clear.
     */
    public void setModeRegField(int field, boolean enable) {
        if (field < 0 || field > 5) {
            throw new IllegalArgumentException("Invalid mode register field");
        }
        int regBit = ((Integer) MODE_REGS[field][1]).intValue();
        if (enable) {
            modeReg.set(regBit);
        } else {
            modeReg.clear(regBit);
        }
    }

    public boolean getModeRegField(int field) {
        if (field < 0 || field > 5) {
            throw new IllegalArgumentException("Invalid mode register field");
        }
        int regBit = ((Integer) MODE_REGS[field][1]).intValue();
        return modeReg.get(regBit);
    }

    public void setCodePage(String code) {
        codePage = code;
    }

    public String getCodePage() {
        return codePage;
    }

    public void setDeviceState(int state) {
        deviceState = state;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceStateTime(long time) {
        deviceStateTime = time;
    }

    public long getDeviceStateTime() {
        return deviceStateTime;
    }

    public int getCupPort(int i) {
        return cupPort[i];
    }

    public void setCupPort(int cupPortValue, int i) {
        cupPort[i] = cupPortValue;
    }

    public void setMaxFileNum(int num) {
        this.maxFileNum = num;
    }

    public int getMaxFileNum() {
        return maxFileNum;
    }

    public void setTotalFileNum(int num) {
        this.totalFileNum = num;
    }

    public int getTotalFileNum() {
        return totalFileNum;
    }

    public void setCfgFiles(ArrayList list) {
        this.cfgFiles = list;
    }

    public ArrayList getCfgFiles() {
        return cfgFiles;
    }

    /**
     * Eight attributes, at positions 0 through MAX_FIELD.
     */
    public int getAttributeCount() {
        return MAX_FIELD + 1;
    }

    /**
     * Each register entry subtracts 1 from its FIELD_* position to get the MODE_REGS row, so
     * FIELD_MODEREG_POSC (1) reads row 0. Entries are added in index order, so each add(index,
     * value) appends at the end of the list.
     */
    public ArrayList getAttributes() {
        ArrayList list = new ArrayList();
        list.add(FIELD_FMSM, new Boolean(getFmsMode()));
        list.add(FIELD_MODEREG_POSC, new Boolean(getModeRegField(FIELD_MODEREG_POSC - 1)));
        list.add(FIELD_MODEREG_UAM, new Boolean(getModeRegField(FIELD_MODEREG_UAM - 1)));
        list.add(FIELD_MODEREG_ASM, new Boolean(getModeRegField(FIELD_MODEREG_ASM - 1)));
        list.add(FIELD_MODEREG_DCAM, new Boolean(getModeRegField(FIELD_MODEREG_DCAM - 1)));
        list.add(FIELD_MODEREG_ACP, new Boolean(getModeRegField(FIELD_MODEREG_ACP - 1)));
        list.add(FIELD_MODEREG_HCP, new Boolean(getModeRegField(FIELD_MODEREG_HCP - 1)));
        list.add(FIELD_DEVROUT, new Boolean(getDeviceRouting()));
        return list;
    }

    /**
     * field must be 0 to MAX_FIELD; any other value throws ArrayIndexOutOfBoundsException.
     */
    public String getAttributeLabel(int field) {
        return FIELD_LABELS[field];
    }

    public void setAttributes(ArrayList attributes) {
    }

    public void validate() throws DataConflictException {
    }

    public int getMaxCupPorts() {
        return maxCupPorts;
    }

    /**
     * Allocates a fresh zero-filled port array of this size and discards earlier ports; a negative
     * size throws NegativeArraySizeException.
     */
    public void setMaxCupPorts(int i) {
        maxCupPorts = i;
        cupPort = new int[maxCupPorts];
    }
}
