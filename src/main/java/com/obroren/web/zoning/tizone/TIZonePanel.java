package com.obroren.web.zoning.tizone;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The TI zones of the fabric: the ports and devices that TI zones may hold, and the table of the
 * TI zones read from the switch.
 */
public class TIZonePanel extends JPanel
{
    private TIZoneTableModel model = new TIZoneTableModel();

    private JTable table = new JTable(model);

    private JTree tree = new JTree((TreeModel)null);

    public TIZonePanel()
    {
        super(new BorderLayout());
        JPanel right = new JPanel(new BorderLayout());
        right.add(new JLabel("Traffic Isolation Zones"), BorderLayout.NORTH);
        right.add(new JScrollPane(table), BorderLayout.CENTER);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), right), BorderLayout.CENTER);
    }

    public void refresh()
    {
        try
        {
            tree.setModel(new TIZoneTreeGenerator().getLeftTreeModel());
        }
        catch (RuntimeException e)
        {
            // the switch could not be read; the TI zones are still shown
            Debug.printTrace(e);
        }
        model.setModel(new ArrayList(Arrays.asList(TIZoneFactory.getInstance().getArray())));
        model.fireTableDataChanged();
    }
}
