package com.obroren.web.ag;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTStatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

/**
 * This class contains the panel to view the AG Device details 
 * defined in configuration on the switch.
 */
public class AGDeviceMainPanel extends JPanel {
    
    
    private JApplet context;
    
    private ArrayList<AGDevice> agDevices = new ArrayList<AGDevice>();

    private BGroupableHeaderTable table;

    private AGDeviceTableModel tableModel;
    
    private JPanel tablePanel;

    private BStatusBar statusBar;

    private JProgressBar progressBar;
    

    /**
     * Constructor
     */
    public AGDeviceMainPanel(JApplet context) {
        this.context = context;
        // This has to run before the factory singleton is first created, because the factory
        // copies the code base into its request parameters when it is constructed.
        AGDeviceFactory.setCodeBase(context.getCodeBase());
        createGUI();
    }
    
    /**
     * Loads the AGDevice details from the Factory class
     * and updates the UI.
     */
    public synchronized void loadData() {
        // Any failure, including a missing license, is shown in a dialog, and the table keeps its
        // previous rows.
        try {
            agDevices = AGDeviceFactory.getInstance().getAGDevices(true);
            updateTable();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(context, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
    
    /**
     * Shows or hides the progress bar and the wait cursor.
     *
     * @param show - true to show, false to hide
     */
    public void showProgressBar(boolean show) {

        context.setCursor(Cursor.getPredefinedCursor(show ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
        setCursor(Cursor.getPredefinedCursor(show ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));

        progressBar.setIndeterminate(show);
        progressBar.setVisible(show);
    }
    
    /**
    * Creates the GUI for this panel.
    */
   private void createGUI() {

       // The context must be an AccessGatewayDeviceApplet, or this cast throws ClassCastException.
       AccessGatewayDeviceApplet agApplet = (AccessGatewayDeviceApplet)context;
       agApplet.setActivity("Initializing GUI ...", true);
       progressBar = new JProgressBar();

       statusBar = new WTStatusBar(new JComponent[] { progressBar }, null);
       progressBar.setVisible(false);
       statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));

       tableModel = new AGDeviceTableModel();
       table = new BGroupableHeaderTable(tableModel);
       table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       TableColumnModel cm = table.getColumnModel();
       ColumnGroup connGroup = new ColumnGroup("Connected");

       // Indexes follow the model's column order: 5 to 8 are domain, area, port WWN and node WWN
       // under "Connected"; 9 and 10 are the mapped WWNs and ports.
       connGroup.add(cm.getColumn(5));
       connGroup.add(cm.getColumn(6));
       connGroup.add(cm.getColumn(7));
       connGroup.add(cm.getColumn(8));

       ColumnGroup mappedGroup = new ColumnGroup("Mapped");

       mappedGroup.add(cm.getColumn(9));
       mappedGroup.add(cm.getColumn(10));

       GroupableTableHeader header = (GroupableTableHeader)table.getTableHeader();
       header.addColumnGroup(connGroup);
       header.addColumnGroup(mappedGroup);
       setLayout(new BorderLayout());
       tablePanel = table.getTableWithCustomHeader();
       JPanel centerPnl = new JPanel(new BorderLayout());
       centerPnl.add(new TitledPanel(tablePanel, "Access Gateway Devices"), BorderLayout.CENTER);

       //refresh button
       JPanel buttonPnl = new JPanel(new FlowLayout(FlowLayout.TRAILING));
       JButton refreshBtn = new JButton("Refresh");
       refreshBtn.setActionCommand("Refresh");
       refreshBtn.addActionListener(new RefreshActionHandler());
       buttonPnl.add(refreshBtn);

       centerPnl.add(buttonPnl, BorderLayout.SOUTH);

       add(centerPnl, BorderLayout.CENTER);
       add(statusBar, BorderLayout.SOUTH);

       //remove the Group ID and Group Name columns if the port group is auto
       try {
           PortGroupPolicy pgrp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
           if(pgrp.isAutoEnabled()){
                // Column 14 is removed before 13 because removing 13 first would shift Group Name
                // down to index 13, and getColumn(14) would then throw. The columns leave only the
                // view; the model still serves them.
                cm.removeColumn(cm.getColumn(14));
                cm.removeColumn(cm.getColumn(13));
            }
       } catch ( SwitchException e ) {
           e.printStackTrace();
       } catch ( WebLicenseMissingException e ) {
			e.printStackTrace();
       }

   }

   /**
    *Updates the table model and the UI.
    */
   private void updateTable() {
       // The list is copied here, so when the factory clears its cache on a later refresh, the
       // table is not emptied until this runs again.
       final ArrayList<AGDevice> devices = new ArrayList<AGDevice>(agDevices);
       
       // The model update and repainting are queued on the event dispatch thread because this is
       // reached from the refresh worker.
       SwingUtilities.invokeLater(new Runnable() {
           public void run() {
               tableModel.setDataModel(devices);
               tableModel.fireTableDataChanged();
               table.updateUI();
               tablePanel.invalidate();
               tablePanel.updateUI();
           }
       });
   }
   
   /**
    * Called by actionPerformed to reload data
    */
   private void refreshData() {
       SwingWorker worker = new SwingWorker() {
           @Override
           public Object construct() {
               // loadData catches every exception, so construct returns normally even when loading
               // fails.
               showProgressBar(true);
               loadData();
               return null;
           }

           @Override
           public void finished() {
               showProgressBar(false);
           }
       };
       worker.start();
   }
   
   /**
    * This handles refresh actions.
    */
   private class RefreshActionHandler implements ActionListener {
       @Override
       public void actionPerformed(ActionEvent ae) {
           refreshData();
       }
   }
}
