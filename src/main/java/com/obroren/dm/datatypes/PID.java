package com.obroren.dm.datatypes;

/**
 * A Fibre Channel port identifier: 24 bits, written as six hex digits (domain, area, port).
 */
public class PID {

    private int pid;

    public PID(int pid) {
        this.pid = pid & 0xffffff;
    }

    /**
     * @throws NumberFormatException when the text is not a hex number
     */
    public static PID fromString(String in) {
        String s = in.trim();
        return new PID(Integer.parseInt(s.startsWith("0x") ? s.substring(2) : s, 16));
    }

    public String toString() {
        return String.format("%06x", Integer.valueOf(pid));
    }

    public boolean equals(Object o) {
        return o instanceof PID && ((PID) o).pid == pid;
    }

    public int hashCode() {
        return pid;
    }
}
