/*
 * Reads and writes a switch's FICON CUP settings through the DocClient doGet/doSet text exchange,
 * filling and reading a FiconCUPDoc. getDoc takes the ficonCup.html response as a sequence of
 * maps. Each map is tagged by the first entry of its argv list as either the FICON_CUP block or
 * one FILE block per stored configuration file, and its parsed values are copied into the
 * context's doc instance. putDoc compares the edited doc with the backup doc and posts only the
 * changed mode-register, FMS-mode and routing values inside one FICON_CUP block. The string
 * constants are the block names and map keys that both directions share.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

public class FiconCUPClient extends DocClient {
    /* doGet/doSet swHtml */
    public static final String swHtml = "ficonCup.html";

    /* doGet/doSet setKey */
    public static final String setKey = "ficonCup";

    /**
     * Sent with value 1 as the first line of every FICON_CUP block that putDoc posts.
     */
    public static final String KEY_EFCSERV = "EFC_Server";

    /* block key */
    public static final String CUP_BLOCK = "FICON_CUP";
    public static final String KEY_CUPRESET = "resetAllegiance";

    /* block format */

    /* file block */
    public static final String KEY_FILENAME = "fileName";
    public static final String KEY_FILEDESP = "fileDesc";
    public static final String KEY_FILEACTION = "action";
    public static final String KEY_NEWFILENAME = "newFileName";
    public static final String KEY_NEWFILEDESP = "newFileDesc";

    /* doGet/doSet swHtml */
    public static final String pdcmHtml = "cupPdcm.html";

    /* doGet/doSet setKey */
    public static final String pdcmSetKey = "cupPdcm";

    /* PDCM block */
    public static final String PDCM_BLOCK = "PDCM";

    /* port block */
    public static final String PORT_BLOCK = "PORT";
    public static final String KEY_PORTNAME = "portName";
    public static final String KEY_ISBLOCK = "isBlocked";
    public static final String KEY_AREAID = "areaId";

    /* switch block */
    public static final String KEY_FICON_SUPPORTED = "ficonSupported";
    public static final String KEY_PROHIBITPORTS = "prohibitPorts";
    public static final String KEY_TOTALPORTS = "totalNumPdcmPorts";
    public static final String KEY_PORTS = "ports";

    /* block key */
    public static final String FILE_BLOCK = "FILE";

    /* block format */
    public static final String KEY_MREG = "modeRegister";
    /**
     * Sent alongside modeRegister by putDoc; its set bits mark which register bits differ from the
     * backup, packed in the same bit order as the register value itself.
     */
    public static final String KEY_MREG_MASK = "changeMask";
    public static final String KEY_CPAGE = "currentCodePage";
    public static final String KEY_PCPAGE = "codePageId";
    /**
     * cupport and ficonReservedPort each hold comma-separated port numbers; getDoc drops every -1
     * entry and joins both lists, CUP ports first, into the doc's port array.
     */
    public static final String KEY_CUPPORT = "cupport";
    public static final String KEY_FICON_RESERVED_PORT = "ficonReservedPort";
    public static final String KEY_FMSM = "fmsMode";
    public static final String KEY_DEVICESTATE = "smState";
    public static final String KEY_DEVICESTATETS = "smStartTime";
    public static final String KEY_MAXFILES = "maxFileNum";
    public static final String KEY_TOTALFILES = "totalFileNum";
    public static final String KEY_SWNAME = "switchName";
    public static final String KEY_DEVROUT = "portRouting";
    public static final String KEY_CHANGROUTPOLICY = "changeRoutingPolicySupported";
    /**
     * Optional in the FICON_CUP block: getDoc sets FICON support only when this value is present
     * and non-empty, and only exactly 1 counts as supported.
     */
    public static final String KEY_IS_FICON_SUPPORTED = "isFiconSupported";

    public FiconCUPClient() {
        super();
    }

    /**
     * Fills the context's FiconCUPDoc from a fresh doGet and returns that same instance. A null
     * instance, or a null or empty response iterator, raises SwitchException instead.
     */
    public Doc getDoc() throws SwitchException {
        FiconCUPDoc fcd = (FiconCUPDoc) getDocInstance();
        if (fcd == null) {
            throw new SwitchException("Invalid operation: object is not initialized");
        }
        Iterator it = doGet(swHtml);
        if (it != null && it.hasNext()) {
            // Each FILE block adds one two-element array {name, description} in response order;
            // the whole list replaces the doc's file list only after every block has been read.
            ArrayList fileList = new ArrayList();

            /* parse resp, it contains a "FICON_CUP" block and multiple blocks of "FILE" */
            int efcServ = 1;
            int fmsMode = 1;
            long modeReg = 0;
            String codePage = "Unavailable";
            int devState = 0;
            long devStateTime = 0;
            int maxFiles = 0;
            int totalFiles = 0;
            String cupPorts = null;
            String reservedPorts = null;
            int devRouting = 0;
            int routingChangeable = 0;
            int isFiconSupport = 0;
            // Holds the CUP port strings followed by the reserved port strings before they are
            // parsed into the doc's int array.
            ArrayList cupPortList = new ArrayList();

            while (it.hasNext()) {
                HashMap m = (HashMap) it.next();
                ArrayList argv = (ArrayList) m.get("argv");
                Debug.print("Ficon CUP Get Map==>" + m);
                try {
                    // The first argv entry names the block; a map with a null or empty argv list
                    // throws here, inside the try, and so ends the whole read.
                    if (CUP_BLOCK.equals(argv.get(0))) {
                        // fmsMode, portRouting and changeRoutingPolicySupported are required: a
                        // missing key yields null, which fails on trim and aborts the read through
                        // the catch below. The two routing values are stored in the doc whatever
                        // the mode.
                        fmsMode = Integer.parseInt(((String) m.get(KEY_FMSM)).trim());
                        devRouting = Integer.parseInt(((String) m.get(KEY_DEVROUT)).trim());
                        fcd.setDeviceRouting(devRouting);
                        routingChangeable = Integer.parseInt(((String) m.get(KEY_CHANGROUTPOLICY)).trim());
                        fcd.setRoutingChangeable(routingChangeable);

                        String isFICONSupported = (String) m.get(KEY_IS_FICON_SUPPORTED);
                        if (isFICONSupported != null && isFICONSupported.length() != 0) {
                            isFiconSupport = Integer.parseInt(isFICONSupported.trim());
                            fcd.setFiconSupported(isFiconSupport == 1);
                        }
                        // Only when FMS mode is 1 are the register, code page, device state, file
                        // counts and ports read and stored; otherwise those doc fields keep
                        // whatever values they held before.
                        if (fmsMode == 1) {
                            modeReg = Long.parseLong(((String) m.get(KEY_MREG)).trim());
                            codePage = ((String) m.get(KEY_CPAGE)).trim();
                            devState = Integer.parseInt(((String) m.get(KEY_DEVICESTATE)).trim());
                            devStateTime = Long.parseLong(((String) m.get(KEY_DEVICESTATETS)).trim());
                            maxFiles = Integer.parseInt(((String) m.get(KEY_MAXFILES)).trim());
                            totalFiles = Integer.parseInt(((String) m.get(KEY_TOTALFILES)).trim());
                            cupPorts = ((String) m.get(KEY_CUPPORT)).trim();
                            reservedPorts = ((String) m.get(KEY_FICON_RESERVED_PORT)).trim();
                            // Example: cupport "5,-1" and ficonReservedPort "-1,12" leave the list
                            // as ["5", "12"], so the doc ends up with two ports, 5 at index 0 and
                            // 12 at index 1.
                            String[] cupPortsArray = cupPorts.split(",");
                            for (int i = 0; i < cupPortsArray.length; i++) {
                                if (!cupPortsArray[i].equals("-1")) {
                                    cupPortList.add(cupPortsArray[i]);
                                }
                            }
                            String[] reservedPortsArray = reservedPorts.split(",");
                            for (int i = 0; i < reservedPortsArray.length; i++) {
                                if (!reservedPortsArray[i].equals("-1")) {
                                    cupPortList.add(reservedPortsArray[i]);
                                }
                            }

                            // setMaxCupPorts allocates the doc's port array, so it must run before
                            // the setCupPort calls; a non-numeric entry throws in parseInt and
                            // aborts the read.
                            int[] cupPort = new int[cupPortList.size()];
                            fcd.setMaxCupPorts(cupPortList.size());
                            for (int i = 0; i < cupPortList.size(); i++) {
                                cupPort[i] = Integer.parseInt((String) cupPortList.get(i));
                                fcd.setCupPort(cupPort[i], i);
                            }
                            Debug.print("Get Ficon CUP: fmsMode=" + fmsMode + "\ndeviceRouting=" + devRouting + "\nmodeReg=" +
                                    modeReg + "\ncodePage=" + codePage + "\nDeviceState=" + devState +
                                    "\ntime=" + devStateTime + "\nmaxFiles=" + maxFiles + "\ntotalFiles" + totalFiles + "\n");

                            fcd.setEFCServer(efcServ);
                            fcd.setFmsMode(fmsMode);
    
                            // store the fmsMode info in the context
                            ((SwitchAdminContextIf)getContext()).setFmsMode(fmsMode == 1 ? true : false);

                            fcd.setModeReg(modeReg);
                            fcd.setCodePage((codePage == null ? "" : codePage));

                            fcd.setDeviceState(devState);
                            fcd.setDeviceStateTime(devStateTime);
                            fcd.setMaxFileNum(maxFiles);
                            fcd.setTotalFileNum(totalFiles);
                        }
                    } else if (FILE_BLOCK.equals(argv.get(0))) {
                        // Both file keys are required; a missing one yields null, throws on trim
                        // and aborts the read.
                        String name = ((String) m.get(KEY_FILENAME)).trim();
                        String desp = ((String) m.get(KEY_FILEDESP)).trim();
                        if (name != null && desp != null) {
                            String[] file = new String[2];
                            file[0] = name;
                            file[1] = desp;
                            fileList.add(file);
                        }
                    } else {
                        // Blocks with any other name are logged and ignored rather than treated as
                        // errors.
                        Debug.print("Unknown block: " + argv.get(0));
                    }
                } catch (Exception e) {
                    Debug.print("Catch Exception in parsing a block. Skip the block");
                    Debug.printTrace(e);
                    throw new SwitchException(e.getMessage());
                }
            }

            fcd.setCfgFiles(fileList);
            return fcd;
        } else {
            throw new SwitchException("No Ficon CUP configuration from switch\n");
        }
    }

    /**
     * Writes one "key=value" line; for example addKV(sb, "fmsMode", "1") appends "fmsMode=1\n".
     */
    public static void addKV(StringBuffer sb, String key, String value) {
        sb.append(key + "=" + value + "\n");
    }

    /**
     * Posts only the differences between the edited doc and the backup doc, and both must be
     * non-null. Returns the last response map from doSet, or null when doSet yields no iterator or
     * an empty one.
     */
    public Object putDoc(Doc d) throws SwitchException {
        Iterator it = null;
        HashMap respMap = null;
        FiconCUPDoc fcd = (FiconCUPDoc) d;
        FiconCUPDoc bfcd = (FiconCUPDoc) getBackupDoc();
        if (fcd != null && bfcd != null) {
            try {
                StringBuffer sb = new StringBuffer();
                // Example body when only FMS mode changed to off: "--BEGIN
                // FICON_CUP\nEFC_Server=1\nfmsMode=0\n--END FICON_CUP\n".
                sb.append("--BEGIN " + CUP_BLOCK + "\n");
                addKV(sb, KEY_EFCSERV, String.valueOf(1));

                // BitSet.equals compares the set bits, so the register and its mask are sent only
                // when at least one bit differs from the backup.
                if (!fcd.getModeReg().equals(bfcd.getModeReg())) {
                    long regLong = fcd.getModeRegLong();
                    /* generate the change mask from the bits that differ from the backup */
                    BitSet mask = (BitSet) fcd.getModeReg().clone();
                    // The xor works on the clone, because getModeReg returns the doc's own BitSet
                    // and an xor on it would overwrite the edited register.
                    mask.xor(bfcd.getModeReg());
                    // Packs the mask with BitSet index 0 as the highest of 32 bits, matching
                    // getModeRegLong: each bit is OR-ed into the low end, then the value shifts
                    // left after every index except 31. Example: when indexes 0 and 31 differ the
                    // result is 0x80000001, which is sent as 2147483649.
                    long maskLong = 0;
                    for (int i = 0; i < 32; i++) {
                        if (mask.get(i)) {
                            maskLong |= (long) 0x1;
                        }
                        if (i < 31) {
                            maskLong <<= 1;
                        }
                        
                    }
                    
                    Debug.print("set ModeReg bits==>" + fcd.getModeReg());
                    Debug.print("set ModeReg bin==>" + Long.toBinaryString(regLong));
                    Debug.print("set ModeReg==>" + regLong);
                    Debug.print("set Mask bits==>" + mask);
                    Debug.print("set Mask bin==>" + Long.toBinaryString(maskLong));
                    Debug.print("set Mask long==>" + maskLong);
                    addKV(sb, KEY_MREG, String.valueOf(regLong));
                    addKV(sb, KEY_MREG_MASK, String.valueOf(maskLong));
                }
                // FMS mode and port routing are each sent as 1 or 0, and only when they differ
                // from the backup.
                if (fcd.getFmsMode() != bfcd.getFmsMode()) {
                    addKV(sb, KEY_FMSM, String.valueOf(fcd.getFmsModeInt()));
                }
                if (fcd.getDeviceRouting() != bfcd.getDeviceRouting()) {
                    addKV(sb, KEY_DEVROUT, String.valueOf(fcd.getDeviceRoutingInt()));
                }
                sb.append("--END " + CUP_BLOCK + "\n");

                Debug.print("FiconCUPClient post==>\n" + sb);
                it = doSet(setKey, sb.toString(), swHtml);

                // Drains the iterator so that only the last response map is kept and returned.
                if (it != null) {
                    while (it.hasNext()) {
                        respMap = (HashMap) it.next();
                    }
                }
                return respMap;
            } catch (Exception e) {
                Debug.printTrace(e);
                throw new SwitchException(e.getMessage());
            }
        } else {
            throw new SwitchException("Invalid operation: Object is not initialized");
        }

    }

}
