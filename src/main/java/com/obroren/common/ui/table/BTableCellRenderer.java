package com.obroren.common.ui.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The default cell renderer of the toolkit's tables.
 */
public class BTableCellRenderer extends DefaultTableCellRenderer {
}
