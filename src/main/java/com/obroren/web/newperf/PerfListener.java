package com.obroren.web.newperf;

/**
 * Told by a data-entry dialog that its OK button was pressed; the listener reads
 * the dialog's validated input.
 */
public interface PerfListener {

    public void perfActionPerformed();
}
