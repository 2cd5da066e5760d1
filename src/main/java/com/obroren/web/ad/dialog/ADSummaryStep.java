/*
 * Shows the admin domain held by the wizard as a read-only HTML page each time the step is
 * entered. activated builds the page header and styles, and getADDetails adds a table of name, ID,
 * state and member counts. It then adds one member table for each member kind whose count is above
 * zero. Switch and port lists go through ADDetailsView.updateManualMembers, and device rows come
 * from ADDetailsView.populateDeviceList, so the tree given to setFabricTree feeds every member
 * table. print sends whatever the pane currently shows to a DocumentPrinter.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.DocumentPrinter;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADMemberPersonality;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.web.ad.model.DeviceTableModel;
import com.obroren.web.ad.model.PortTableModel;
import com.obroren.web.ad.model.SwitchTableModel;
import com.obroren.web.ad.view.ADDetailsView;
import com.obroren.web.ad.view.FabricTreePanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Summary related to AD that is entering.
 */
public class ADSummaryStep extends AdminDomainWizardStep {
    
    private final static String TITLE = "Summary";
    
    /**
     * Holds the rendered summary; activated replaces its whole text on each entry, and print reads
     * it.
     */
    private JEditorPane htmlPane;
    /**
     * Stays null until setFabricTree is called, and is handed unchecked to the ADDetailsView
     * helpers when member tables are built.
     */
    private FabricTreePanel fabricTree;
    /**
     * Creates a new instance of ADSummaryStep.
     */
    public ADSummaryStep(WizardDlg wizard) {
        super(wizard, TITLE);
        setCancelButtonEnabled(true);
        
        // Create a simple GUI.
        setLayout(new BorderLayout());
        htmlPane = new JEditorPane();
        htmlPane.setContentType("text/html");
        htmlPane.setEditable(false);
        htmlPane.setFont(new Font("Serif", Font.PLAIN, 12));
        
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add("Center", new JScrollPane(htmlPane));
    }
    
    // Builds the HTML summary of the admin domain.
    @Override
    public void activated() {
        // The HTML is rebuilt on every activation, so changes made in earlier steps show up when
        // the user returns to this step.
        super.activated();
        try {
            StringBuffer buffer = new StringBuffer();
            String name = adminDomain.getName();
            // An auto-assigned name gets a trailing asterisk, so a name zone1 appears as zone1*;
            // getADDetails marks the table cell the same way.
            if (adminDomain.isNameAutoAssigned()) {
                name += "*";
            }
            buffer.append("<html>");  
            // Add some additional style information
            buffer.append("<HEAD><STYLE type=\"text/css\">");
            buffer.append("th { font-weight:bold; font-size:12pt;  background: #DCDCDC }");
            buffer.append("tr {font-size:12pt;}");
            buffer.append(".alternate_row {font-size:12pt;  background: #F5F5F5}");
            buffer.append(".name_label {font-weight:bold; font-size:12pt;}");
            buffer.append("</STYLE></HEAD>"); 
                
            buffer.append("<font size=+2><center><b>"+name+"</b></center></font><hr>");
            buffer.append(getADDetails(adminDomain));
            buffer.append("</html>");
            // The text is set only after the whole page is built, so a failure anywhere above
            // leaves the pane showing its previous content.
            htmlPane.setText(buffer.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public void print() {
        DocumentPrinter printer = new DocumentPrinter();
        printer.print(htmlPane);
    }
    
    /**
     * Always reports cancel as enabled, matching the constructor's setCancelButtonEnabled(true).
     */
    public boolean getCancelButtonEnabled() {
        return true;
    }
    
    public void setFabricTree(FabricTreePanel fabricTree) {
        this.fabricTree = fabricTree;
    }
    
    
    /**
     * Returns an HTML fragment, not a full document; activated wraps it in the html element and
     * the style block that defines the name_label class used here.
     */
    private StringBuffer getADDetails(AD ad) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<table border=0 cellpadding=10>");
        buffer.append("<tr><td class=\"name_label\">AD Name</td><td>");
        buffer.append(ad.getName()+(ad.isNameAutoAssigned() ? "*" : ""));
        buffer.append("</td>");
        buffer.append("<td class=\"name_label\">ID</td><td>");
        // An ID of -1 is shown as Auto; any other value, including 0, is printed as a number.
        buffer.append(ad.getId() == -1 ?
                          "Auto" : ""+ad.getId());
        buffer.append("</td>");
        buffer.append("<td class=\"name_label\">State</td><td>");
        buffer.append(ad.isActive() ? 
                          "Active" : "Inactive");
        buffer.append("</td>");
        buffer.append("</tr>");
        buffer.append("<tr>");
        buffer.append("<td class=\"name_label\">Switches</td><td>");
        buffer.append(ad.getNumberOfSwitches());
        buffer.append("</td>");
        buffer.append("<td class=\"name_label\">Ports</td><td>");
        buffer.append(ad.getNumberOfPorts());
        buffer.append("</td>");
        buffer.append("<td class=\"name_label\">Devices</td><td>");
        buffer.append(ad.getNumberOfDevices());
        buffer.append("</td>");
        buffer.append("</tr>");
        buffer.append("</table>");
        buffer.append("<br>");
        // A member section is written only when the domain reports a count above zero and the
        // fetched list is non-empty, so a positive count with no returned members leaves just the
        // summary row.
        if (ad.getNumberOfSwitches() > 0) {
            List dataList = null;
            // get a list of manually added members
            if (ad.getId() == 0) {
                // With ID 0 only members of EXPLICIT personality are listed; with any other ID
                // every switch member is listed. The port and device sections below make the same
                // choice.
                dataList = ad.getMembers(
                ADMemberType.SWITCH, 
                ADMemberPersonality.EXPLICIT);
            } else {
                dataList = ad.getMembers(ADMemberType.SWITCH);
            }
            // updateManualMembers works on this list before the table model is built from it, so
            // the model sees the updated entries.
            if ((dataList != null) && !dataList.isEmpty()) {
                // Update the dataList to set the manual flag
                ADDetailsView.updateManualMembers(dataList, fabricTree);
                SwitchTableModel switchModel = new SwitchTableModel(dataList);
                BSortedTable switchTable = new BSortedTable(switchModel);
                // The sorter's status is set before getTableContent is called, so the rendered
                // rows come after the sort is applied.
                switchTable.getTableSorter().setSortingStatus(1,1);
                buffer.append(switchTable.getTableContent("Switch Members ("+switchTable.getRowCount()+")"));
            }
        }
        if (ad.getNumberOfPorts() > 0) {
            List dataList = null;
            if (ad.getId() == 0) {
                dataList = ad.getMembers(
                ADMemberType.PORT, 
                ADMemberPersonality.EXPLICIT);
            } else {
                dataList = ad.getMembers(ADMemberType.PORT);
            }
            if ((dataList != null) && !dataList.isEmpty()) {
                // Update the dataList to set the manual flag
                ADDetailsView.updateManualMembers(dataList, fabricTree);
                PortTableModel portModel = new PortTableModel(dataList);
                BSortedTable portTable = new BSortedTable(portModel);
                // Ports get a sorting status on two columns, 0 and then 3, where switches get one.
                portTable.getTableSorter().setSortingStatus(0,1);
                portTable.getTableSorter().setSortingStatus(3,1);
                buffer.append(portTable.getTableContent("Port Members ("+portTable.getRowCount()+")"));
            }
        }
        if (ad.getNumberOfDevices() > 0) {
            List deviceList = null;
            if (ad.getId() == 0) {
                deviceList = ad.getMembers(
                ADMemberType.DEVICE, 
                ADMemberPersonality.EXPLICIT);
            } else {
                deviceList = ad.getMembers(ADMemberType.DEVICE);
            }
            if ((deviceList != null) && !deviceList.isEmpty()) {
                // Build the device rows with help of the fabric tree
                List dataList = ADDetailsView.populateDeviceList(deviceList,fabricTree);
                // Devices are not put in the table directly: populateDeviceList builds the row
                // list with help of fabricTree, and no sort is set.
                BSortedTable deviceTable = new BSortedTable(new DeviceTableModel(dataList));
                buffer.append(deviceTable.getTableContent("Device Members ("+deviceTable.getRowCount()+")"));
            }
        }
        // This closing rule pairs with the one activated draws under the title.
        buffer.append("<hr>");
        return buffer;
    }
    
}
