package com.obroren.web.admin;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocFactory;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <p>Title: LicenseAdministrationPanel.java</p>
 * <p>Description: LicenseAdministrationPanel is used to display the license administration
 */

public class LicenseAdministrationPanel extends DocPanel
                                     implements             ActionListener,
						                            SwitchAdminConstantsIf{
    private static final String DISPLAY_NAME = "License";
    private static final String TIP_TEXT = "Add or remove feature licenses.";
    // Column definition
    private static final int    COLUMN_FEATURENAME = 0;
    private static final int    COLUMN_FEATUREKEY = 1;

    // Following commands are used as the ACTION_COMMAND for the
    // buttons or for the menus.
    private final String REMOVE_CMD = "remove";
    private final String ADD_CMD = "add";

    private SwitchAdminDocFactory df;
    private String lkey = null;
    private Boolean isRemoving;

    // Table
    private BSortedTable licenseTable;
    private AbstractTableModel lm;

    // Controls defined
    private JTextField licenseKeyTextField;
    private JButton                 addButton;
    private JButton                 removeButton;

    //  Dynamic role based renderers for controls that need to be changed
    //  from their default role based UI context.
    private UIContextRenderer       r_addButton;
    private UIContextRenderer       r_removeButton;
    private UIContextRenderer       r_licenseKeyTextField;


    // Class containing the layout for the License table.
    private class LicenseModel extends AbstractTableModel {
        // array of keys
        private ArrayList keys;
        private HashMap flist;  // license key - feature mapping
        private HashMap dlist; // license key - display name mapping
        private HashMap expiryDateList;  

        // Table column names
        private String[] columnNames =  {"License Key", "Feature(s)",  "Expiry Date"};


        // Get number of columns
        public int getColumnCount() {
            return columnNames.length ;
	}

        // Get the number of rows in the table
 	    public int getRowCount() {
            if ( keys == null)
                return 0;

            return keys.size();
        }

        // The name of the column with the index "col"
		@Override
		public String getColumnName( int col ) {
            return columnNames[col];
        }

        // Is the particular cell selectable
		@Override
		public boolean isCellEditable( int row, int col ) {
            return false;
        }

        // Set the keys read from the switch into the model
        public void setKeys( ArrayList keyList ) {
            keys = keyList;
        }

        // Set the feature list
        public void setFeatureList( HashMap featureMap ) {
            flist = featureMap;
        }

        // Get the feature of given
        public String getFeature(String key) {
            return (String)flist.get(key);
        }

        // Set the display name list
        public void setDisplayList(HashMap displayMap) {
            dlist = displayMap;
        }

        public void setExpiryDateList(HashMap expiryMap) {
            expiryDateList = expiryMap;
        }
        

        // Get the display name of given
        public String getDisplay(String key) {
            return (String)dlist.get(key);
        }

        // Get the value at a particular cell
        public Object getValueAt(int row, int col) {
            Debug.print("GetValueAt, dlist="+dlist);
            String s = "";
            try {
                // Any missing list, an out-of-range row or an exception yields an empty string.
                // Nothing is shown, not even the key, until the display map is set.
                if ( keys != null && row < keys.size() &&  dlist != null ) {
                    if (col == COLUMN_FEATURENAME) {
                        // Just get the key
                        s = (String)keys.get(row);
                    } else if (col == COLUMN_FEATUREKEY){
                        // The display name of the feature(s) for the key
                        s = (String)dlist.get(keys.get(row));
                        Debug.print("GetValueAt, row="+row+" col="+col+" s="+s);

                    }else if (col == 2){
                    	s = (String)expiryDateList.get(keys.get(row));                    	
                    }
                }
            }
            catch ( Exception e ) {
                Debug.print("Error retrieving value at (" + row + "," + col + "):" + e.getMessage() );
            }
            return ( s != null ) ? s : "" ;
        }

        // Set the value at a particular cell
		@Override
		public void setValueAt( Object o, int row, int col ) {}

    }

   
    public LicenseAdministrationPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(newCenterPanel(), BorderLayout.CENTER);
        add(newSouthPanel(), BorderLayout.SOUTH);

    }
   
    private JPanel newCenterPanel() {
        JPanel result = new JPanel(new BorderLayout());
        result.add(newLicenseGridPanel(), BorderLayout.CENTER);
        TitledPanel pnl = new TitledPanel(result,"License Administration") ;
        return pnl;
    }

   
    private JPanel newLicenseGridPanel() {
        // Creates the table
        lm = new LicenseModel();
        licenseTable = new BSortedTable(lm);
        licenseTable.setRowHeight(21);
        // Zero is ListSelectionModel.SINGLE_SELECTION, so Remove always acts on one row.
        licenseTable.setSelectionMode(0);
        licenseTable.setToolTipAlwaysOn(true);
        licenseTable.setToolTipText("To remove a license key, select that key in the table then click Remove button.");
        return licenseTable.getTableWithCustomHeader(); // use helper method to decorate table
    }

    /**
     * Creates the panel that contains the label and the field used to add or
     * remove license keys.
     */
    private JPanel newLicenseFieldPanel() {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel pairPanel = new JPanel(new GridLayout(1,2));

        JLabel licenseKeyLabel = new JLabel("                   New License Key",
                                            JLabel.RIGHT);
        EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 17));
        licenseKeyLabel.setBorder(border);

        border = new EmptyBorder(new Insets(5, 0, 0, 0));
        pairPanel.setBorder(border);

        pairPanel.add(licenseKeyLabel);

        licenseKeyTextField = new JTextField(15);
        licenseKeyTextField.setToolTipText("Enter the license key for the feature you wish to add.");
        pairPanel.add(licenseKeyTextField);

        result.add(pairPanel);
        r_licenseKeyTextField = new DefaultUIContextRenderer(licenseKeyTextField, "SA_License_Edit_Action");
        r_licenseKeyTextField.beforeActive();
        return result;
    }

    /**
     * Creates the south panel, which contains the control buttons.
     */
    private JPanel newSouthPanel() {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        result.setBorder(getCommonButtonBorder());


        addButton = new JButton("Add");
        addButton.setToolTipText("Add A New License Key.");
        addButton.setActionCommand( ADD_CMD );
        addButton.addActionListener(this);
        result.add(addButton);

        removeButton = new JButton("Remove");
        removeButton.setToolTipText("Remove the feature for the selected key in the table");
        removeButton.addActionListener(this);
        result.add(removeButton);
        removeButton.setActionCommand( REMOVE_CMD );
        
        
        BitSet membership = getEmptyCommonButtons();
        membership.set(2);
        membership.set(4);
        appendCommonButtons(result, membership);


        r_addButton = new DefaultUIContextRenderer(addButton,
                                                        "SA_License_Add_Btn");
        r_addButton.beforeActive();

        r_removeButton = new DefaultUIContextRenderer(removeButton,
                                                    "SA_License_Remove_Btn");
        r_removeButton.beforeActive();

        return result;
    }

    // Removes all basic and advanced licensed features from the context.
    public void removeLicensedFeatures(){
        int type = -1;

                    // An exception ends the loop, so the remaining entries are not removed.
                    try {
                        for (int i=0; i<SwitchAdminDocFactory.DocEntityIDs.length; i++) {
                            type = df.getFeatureType(SwitchAdminDocFactory.DocEntityIDs[i]);
                            if ( df.isBasicLicensedFeature(type) || df.isAdvancedLicensedFeature(type)){//remove all basic and advanced licences
                                ((SwitchAdminContextIf)getContext()).removeLicensedFeature(type);
                            }
                        }
                    } catch (Exception e ){
                        Debug.print("Error removing licenesedFeatures: "+e.getMessage());
                    }
        }

    public void activateLicensedFeatures() {
        LicenseAdministrationDoc doc = (LicenseAdministrationDoc)getDoc();
        if (doc == null) {
            Debug.print("LicensePanel: activateLicensedFeatures: doc is null");
            return;
        }

        ArrayList keys = doc.getKeys();
        HashMap m = doc.getFeatureList();

        // Reset every flag first, so a feature whose key is gone no longer keeps its flag set.
        getContext().setAttribute("webLicense", Boolean.FALSE);
        getContext().setAttribute("trunkLicense", Boolean.FALSE);
        getContext().setAttribute("extFabLicense", Boolean.FALSE);
        getContext().setAttribute("ficonLicense", Boolean.FALSE);
        getContext().setAttribute("ipsecLicense", Boolean.FALSE);

        // Feature names are matched whole and ignoring case. A null key list leaves all five flags
        // FALSE.
        for (int i = 0; keys != null && i < keys.size(); i++) {
            String feature = (String)m.get(keys.get(i));
            ArrayList al = SwitchAdminUtil.toArrayList(feature, ",") ;

            for (int j = 0; j < al.size(); j++ ) {
                Object o = al.get(j) ;
                if ( o != null ) {
                    String s = (String)o ;
                        if (s.equalsIgnoreCase("Web")) {
                            getContext().setAttribute("webLicense", Boolean.TRUE);
                        } else
                        if (s.equalsIgnoreCase("Trunking")) {
                            getContext().setAttribute("trunkLicense", Boolean.TRUE);
                        } else
                        if (s.equalsIgnoreCase("Extended Fabric")) {
                            getContext().setAttribute("extFabLicense", Boolean.TRUE);
                        } else
                        if (s.equalsIgnoreCase("FICON")) {
                            // FICON is flagged only when the fabric is secured and this switch is
                            // the FCS primary.
                            if (doc.isFabricSecured() && doc.isFcsPrimary()) {
                                getContext().setAttribute("ficonLicense", Boolean.TRUE);
                            }
                        } else
                        if (s.equalsIgnoreCase("High-Performance Extension over FCIP/FC")) {
                            getContext().setAttribute("ipsecLicense", Boolean.TRUE);
                        }

                        // The factory is fetched on first use and kept for later calls.
                        if ( df == null ) {
                            df = (SwitchAdminDocFactory)DocFactory.getInstance(getContext()) ;
                        }

                        int type = df.getFeatureType(s) ;
                        // Types of zero or below are not added to the context.
                        if ( type > 0 ) {
                            ((SwitchAdminContextIf)getContext()).addLicensedFeature(type);
                        }
                }
            }
        }
    }

    /**
     * Called whenever the User clicks on a button in the south panel
     * which does not cause a general Save All.  Calls the apply method in the
     * document to send the request to the switch.
     * @param ae ActionEvent, which indicates which button was pressed
     */
    @Override
	public void actionPerformed(ActionEvent ae) {
        LicenseAdministrationDoc doc = (LicenseAdministrationDoc)getDoc();
        int selectRow ;
        int type = -1;
        HashMap fl;

        String cmd = ae.getActionCommand();
        ArrayList keys = doc.getKeys();
        fl = doc.getDisplayList();

           // Opens the dialog to add a license key
        if ( cmd != null && cmd.equals(ADD_CMD) ) {
            // refresh runs whether the dialog returned normally or threw.
            try{
                MainPanel mp = (MainPanel)getContext();
                WTApplet applet = (WTApplet)mp.getApplet();
                Frame frame = applet.getParentFrame(mp);
                AddLicenseDialog dialog =new AddLicenseDialog(frame, applet, mp.getSwitchWwn(), mp.getSwitchName());
                dialog.setVisible(true);
            }catch ( Exception e ){
               showException( e );
            }
            refresh();
            return;
        }


        if ( cmd != null && cmd.equals(REMOVE_CMD) ) {
            selectRow = licenseTable.getSelectedRow() ;
            // Nothing is removed without a selection; the table allows only one selected row.
            if ( selectRow < 0 ) {
                showException( "Please select a license key from the table" );
                return;
            }

            // Column 0 holds the license key itself.
            lkey = (String)lm.getValueAt(licenseTable.getSelectedRow(), COLUMN_FEATURENAME) ;
            String feature = ((LicenseModel)lm).getFeature(lkey);

            ArrayList al = SwitchAdminUtil.toArrayList(feature, ",") ;

            if ( feature == null ) {
                showException(
                    "License key \"" + lkey + "\" is not present\n" +
                    "in the active license list."
                );
            }

            // Set before apply so that setDocFromPanel and logChange treat this change as a
            // removal.
            isRemoving = Boolean.TRUE;

            // Remove the key from list
            if ( keys.contains(lkey) ) {
                int idx = keys.indexOf(lkey);
                if ( idx >= 0 ) {
                    fl.remove(keys.remove(idx));
                }
            }
            // A result of 0 means success. On -7 the panel is reset and the row selected before
            // apply is selected again; any other result only clears the transient fields.
            int ret = apply();
            if ( ret == 0 ) {
                String succStr = "";
                // Removes the licensed features of the removed key from the context.
                for ( int i = 0 ; i < al.size() ; ++i ) {
                    String fname = (String)al.get(i);
                    type = df.getFeatureType(fname) ;
                    // Types of zero or below, and type 10, are left in the context.
                    if ( type > 0 && type != 10) {
                        ((SwitchAdminContextIf)getContext()).removeLicensedFeature(type);
                    }

                    // Only one message is shown. A reboot match replaces a trunking match, and a
                    // later feature replaces an earlier one.
                    if (fname.indexOf("Trunking") != -1) {
                        succStr = "\n For license change to take effect, use portdisable/portenable or switchdisable/switchenable commands...";
                    }

                    if (fname.equalsIgnoreCase("Fabric") || (fname.indexOf("Entry Fabric") != -1)  || (fname.indexOf("2 Domain Fabric") != -1)|| (fname.indexOf("4 Domain Fabric") != -1) || (fname.indexOf("7500E Upgrade") != -1) ) {
                        succStr = "\n For license to take effect, Please reboot the switch now...";
                    }
                }

                if (!succStr.equals(""))
                    JOptionPane.showMessageDialog(this, succStr, "Remove "+feature+" License", JOptionPane.INFORMATION_MESSAGE);

                lm.fireTableDataChanged(); // we need this so that table gets refreshed properly

                showContent();
                activateLicensedFeatures();
            } else if ( ret == -7 ) {
                reset();
                licenseTable.setRowSelectionInterval(selectRow, selectRow);
            }
            // Runs on every remove outcome, so lkey and isRemoving are null afterwards.
            clearTransient();
        }
    }

    /**
     * Override the setDocFromPanel method, which is needed to take
     * the current values of the license key and remove flag and
     * place them into the document.
     */
	@Override
	public final void setDocFromPanel( ) {
        LicenseAdministrationDoc d = (LicenseAdministrationDoc)getDoc();

         // Set the license key
        if ( lkey != null  && !lkey.equals("") ) {
            d.setLicenseKey(lkey);
        }
        d.setIsRemoval(isRemoving);
    }

    /**
     * Sets up the panel with data from the doc.
     * The UI context renderer objects set the enabled state of the buttons,
     * so that they are enabled or disabled depending on the user's role.
     */
	@Override
	public void setPanelFromDoc( ) {
        LicenseAdministrationDoc doc = (LicenseAdministrationDoc)getDoc();
        // Get the table model
        ((LicenseModel)lm).setKeys(doc.getKeys());
        ((LicenseModel)lm).setFeatureList(doc.getFeatureList());
        ((LicenseModel)lm).setDisplayList(doc.getDisplayList());
        ((LicenseModel)lm).setExpiryDateList(doc.getExpiryDateList());
        lm.fireTableDataChanged();
        licenseTable.sizeColumnsToFit(-1);
        licenseTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        licenseTable.setCellSelectionEnabled(true);
        licenseTable.setColumnSelectionAllowed(false);


        //resize the table columns .

        ArrayList al = doc.getKeys() ;
        String str="", strPrev = "";

        int maxLength = 0 ;

       // Find the longest feature string among all keys
       if (al.size() > 0) {
           maxLength = (((LicenseModel)lm).getFeature((String)al.get(0))).length() ;
       }

       if (al.size() > 1){
            for (int i = 1 ; i < al.size();i++ ){
                str= ((LicenseModel)lm).getFeature((String)al.get(i));
                if ( maxLength < str.length()){
                    maxLength = str.length() ;
                }
            }
        }

        // we set the preferred widths for the first column
        TableColumn tc0 = licenseTable.getColumn(lm.getColumnName(0)) ;
        tc0.setPreferredWidth(150) ;
        tc0.setMinWidth(150) ;

        // now to freeze first column and let others stretch.
        // The window size is taken from the root component.

        Component comp = SwingUtilities.getRoot(licenseTable);
        TableColumn tc1 = licenseTable.getColumn(lm.getColumnName(1));
        // Next code to size second column is based on above comp values and 1st columns width

        int secondColumnWidth = (comp.getWidth() - (tc0.getPreferredWidth() + 5));
        tc1.setPreferredWidth(secondColumnWidth);

               // Widen the feature column by 200 pixels for every 30 characters of the longest
               // feature string, but only from 60 characters up. For example, a longest string of
               // 95 characters gives rem 3 and adds 600 pixels; auto-resize is then turned off so
               // the table scrolls sideways.
               int rem = maxLength/30;

             if (rem> 1){
                 int incWidth = (secondColumnWidth + (200 * rem));
                 tc1.setPreferredWidth(incWidth);
                 licenseTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
              }
            else{
                BColumnResizer.adjustColumnPreferredWidths(licenseTable);
            }
        // Disable or enable the remove button
        if ( lm.getRowCount() == 0 ) {
            removeButton.setEnabled(false);
        }else {
            // Basic and advanced features are cleared from the context before activation re-adds
            // those of the current keys. With no rows, neither step runs, so the context features
            // and license flags stay as they were.
            removeLicensedFeatures();
            removeButton.setEnabled(true);
            activateLicensedFeatures();
        }

        // So that the enable/disable state is set for the button.
        //This method is built with roleusers renderer to render role based enable/disable settings.
        r_removeButton.render();
        r_addButton.render();
    }

    /**
     * Override the ICodeEntity get DisplayName method, which is
     * necessary to provide the label on the tabbed page.
     * @return String the label to be used for the page.
     */

    public final String getDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     * Override the DocPanel getTip method to provide
     * the tip text for this panel.
     * @return String tip text for this panel.
     */
	@Override
	public final String getTip() {
        return TIP_TEXT ;
    }

    /**
     * Format the text for the customizable apply dialog
     */
	@Override
	protected final String logChange( int index, Object oldA, Object newA, boolean afterCommit ) {
        String retStr = "";
        String word1 = "Add ";
        String word2 = "Remove ";
        if ( afterCommit ) {
            word1 = "Added ";
            word2 = "Removed ";
        }

        Debug.print("index= "+index+"  oldA=" + oldA+ " newA="+newA);
        switch ( index ) {
        case 0:
            ArrayList oldKeys = (ArrayList) oldA;
            ArrayList newKeys = (ArrayList) newA;

            // Only the first key found in one list and not in the other is reported. afterCommit
            // switches the wording to past tense.
            if ( isRemoving ) {
                for ( int i = 0 ; i < oldKeys.size() ; ++i ) {
                    if ( !newKeys.contains(oldKeys.get(i)) ) {
                 //  Compare old and new keys and not fields
                        retStr = word2 + "license key \"" + (String)oldKeys.get(i) + "\" "
                                 + "for license feature(s):\n";
                        return retStr;
                    }
                }
            } else {
                for (int i = 0 ; i < newKeys.size() ; ++i ) {
                    if ( !oldKeys.contains(newKeys.get(i)) ) {
                        retStr = word1 + "license key \"" + (String)newKeys.get(i) + "\".\n";
                        return retStr;
                    }
                }
            }
            break;
        case 1:
        case 2:
            if (isRemoving){
            HashMap oldFeatures = (HashMap)oldA;
            HashMap newFeatures = (HashMap)newA;
             Set key_iof = oldFeatures.keySet();
            Iterator iof = key_iof.iterator();
            String keyLicense ="";
            // The last old key missing from the new map decides the text. Commas become line
            // breaks, so each feature is listed on its own line. When adding, this index
            // contributes nothing.
            while ( iof.hasNext() ) { // may occur more than one, for now, one only
                keyLicense = (String)iof.next();
            if ( !newFeatures.containsKey(keyLicense)){ //if its not the same key with previous list
                retStr = (String)oldFeatures.get(keyLicense) + "\n" ;
            }

            }
            retStr = retStr.replace(',', '\n');
            }
            else {
        	retStr = "";
            }
            break;
        default:
            retStr = "";
        }

        return retStr;
    }

    /**
     * Clears transient data in the panel that is not stored in the
     * doc.
     */
	@Override
	protected final void clearTransient() {
        // These fields hold panel-only state for one remove action and are not stored in the doc.
        isRemoving = null;
        lkey = null;
    }

    private class FeatureColumnRenderer extends JLabel implements TableCellRenderer {

                public Component getTableCellRendererComponent(
                                                    JTable table, Object value,
                                                    boolean isSelected, boolean hasFocus,
                                                    int row, int column) {

                    String s = (String)value;
                    ArrayList al = SwitchAdminUtil.toArrayList(s, ",") ;

                    // With several features, the tooltip lists them comma-separated and breaks the
                    // line after the 4th, 7th and later items; the cell text stays raw. For
                    // example, a,b,c,d,e,f gives "a,b,c,d<br>e,f".
                    if  ( al != null && al.size() > 1 ){
                            StringBuffer sb = new StringBuffer();
                            sb.append( "<html><center>");
                            for (int i = 0 ; i< al.size() ; i++ ) {
                                sb.append(al.get(i));
                                if ( i != al.size()-1 )
                                    sb.append( (i>0 && i%3==0)?"<br>":",");
                                }
                            sb.append("</center></html>");

                            setText((String)value);
                            setToolTipText( sb.toString() ) ;
                    }else {
                            setText((String)value);
                            setToolTipText( (String)value ) ;
                    }
                    return this;
                }
        }


    public void verifyApplied( ) {
    }
    /**
     * Transient fields are cleared before the base refresh, so a pending key or removal flag is
     * not carried over.
     */
    protected void refresh() {
        clearTransient();
        super.refresh();
    }

    /**
     * Always returns true; a failure to build or open the URL is only logged.
     */
    private boolean launchAddLicensePage() {
        try {
            URL urlContext = getContext().getDocumentBase();
            URL addLicUrl = new URL(urlContext,"addLicense.html");
            URL openWinUrl = new URL(urlContext,"openwin.html?openurl="+addLicUrl.toString()+",wintitle=Add_New_License"+",resize=no,width=400,height=225");
            getContext().showDocument(openWinUrl, "addlicensewindow");
        } catch (Exception exc) {
            Debug.print (exc.getMessage());
        }

        return true;
    }

}
