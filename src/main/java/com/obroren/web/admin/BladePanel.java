/*
 * Builds the Swing admin tab that lists the chassis blades in a table with a grouped firmware
 * header and lets the user switch blades on or off. setPanelFromDoc copies the BladeDoc lists into
 * BladeTableModel, which keeps parallel lists indexed by row. It then sets renderers, widths, row
 * heights and the permission tooltip. Ticking the Enable Blade checkbox writes "ENABLED" or
 * "DISABLED" into the shared state list, and setDocFromPanel copies that list into both documents
 * when it differs from the backup. The r_bladeTable permission gates editing in both
 * isCellEditable methods, so that renderer must exist before the table is asked about editability.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class BladePanel extends DocPanel implements SwitchAdminConstantsIf 

{
	
	/**
	 * Anonymous subclass created in the constructor; it overrides editability and cell backgrounds
	 * for the Enable Blade column (index 6).
	 */
	private BGroupableHeaderTable m_table; // the groupable table
	private JPanel m_tablePanel; // panel that contains the groupable table

	private JPanel m_buttonPanel; // panel containing the command buttons
	private BladeDoc m_doc; // the document containing all the info for the panel
	
	private final String DOC_TIP = "Blade Administration - Enable/Disable Blade"; // tooltip 
	private final String TABNAME = "Blade"; // tab descriptor
	
	private final String HTML_START = "<html><body>";
	private final String HTML_END = "<html><body>";
	
	/**
	 * Background for Enable Blade cells the user cannot change, applied in prepareRenderer.
	 */
	public Color NOT_EDITABLE_COLOR = Color.lightGray;
	
	/**
	 * Created in getTablePanel during construction; its permission is read on every editability
	 * check and by render at the end of setPanelFromDoc.
	 */
	private UIContextRenderer r_bladeTable;
	private UIContextRenderer r_applyButton;


	JButton showIPAddressBtn;
	JButton setIPAddressBtn;


	BladeTableModel bladeTableModel;
	/**
	 * Copy of the doc's blade id list, assigned in setPanelFromDoc; setFWRowHeight walks it,
	 * including when setValueAt triggers a height refresh.
	 */
	ArrayList bladeIDList;

	public BladePanel() {

		super();
		setLayout(new BorderLayout());
		setBorder(getTabPanelBorder());
		// The model must exist before the table because it is passed to the table's constructor.
		bladeTableModel = new BladeTableModel();
		
		// TABLE - the "Enable Blade" column is editable only for certain blade types
		m_table = new BGroupableHeaderTable(bladeTableModel, 0, 1, true, true) {
			
			// Column 6 is editable only when column 2 holds AP_BLADE, SW_BLADE or CORE_BLADE,
			// compared ignoring case, and the user has write permission. For example, "sw_blade"
			// with write access gives true, and "IO_BLADE" gives false.
			public boolean isCellEditable(int row, int col) {

				boolean isEditable = false;
				TableModel model = getModel();

				if (col == 6){
					String bldType = (String)model.getValueAt(row, 2);
					if ("AP_BLADE".equalsIgnoreCase(bldType) || "SW_BLADE".equalsIgnoreCase(bldType) || "CORE_BLADE".equalsIgnoreCase(bldType))
						isEditable = true;
				}
				
				// The AND means the permission can only take editability away, never grant it.
				isEditable &= r_bladeTable.getPermission().isWritable();
				return isEditable;
			}	
			
			// Column 6 background is reset on every call because the renderer component is reused
			// across cells, so grey would otherwise carry over to editable rows.
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {

				Component retValue = null;
		        retValue = super.prepareRenderer(renderer, row ,column);
	
				if(column==6){
		        	if(!isCellEditable(row, column)){
		        		retValue.setBackground(NOT_EDITABLE_COLOR);
		        	} else {
		        		retValue.setBackground(getBackground());
		        	}
		        }
				return retValue;
			}

		};
		
		m_table.setToolTipAlwaysOn(true);

		Debug.setDebug(false);
		
		// group the primary and secondary firmware columns under one header
		TableColumnModel cm = m_table.getColumnModel();
		// Puts columns 3 and 4 (Primary, Secondary) under one "Firmware Version" header; the cast
		// relies on this table installing a GroupableTableHeader.
		ColumnGroup firmGroup = new ColumnGroup("Firmware Version");
		firmGroup.add(cm.getColumn(3));
		firmGroup.add(cm.getColumn(4));
		GroupableTableHeader header = (GroupableTableHeader)m_table.getTableHeader();
		header.addColumnGroup(firmGroup);

		// table panel - has the configurable table
		m_tablePanel = getTablePanel();
		
		// button panel - standard
		m_buttonPanel = getButtonPanel(); 
		
		add(createActionButtonsPanel(),BorderLayout.NORTH);
		
		// add to the main panel
		add(m_tablePanel, BorderLayout.CENTER);
		add(m_buttonPanel, BorderLayout.SOUTH);

	}
	
	/**
	 * The two buttons open ScimitarEthernetDlg on the applet's parent frame, passing true for
	 * setting addresses and false for showing them.
	 */
	private BFoldableActionBar createActionButtonsPanel()
	{
		BFoldableActionBar buttonPanel = new BFoldableActionBar();
		
		setIPAddressBtn = new JButton("Set IP Address...");
		setIPAddressBtn.setToolTipText("Set IP address for two Ethernet interfaces");
		setIPAddressBtn.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				new ScimitarEthernetDlg(getContext().getAppletParentFrame(), true);
			}
		});
				
		showIPAddressBtn = new JButton ("Show IP Address...");
		showIPAddressBtn.setToolTipText("Show IP address of the two Ethernet interfaces");
		showIPAddressBtn.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				new ScimitarEthernetDlg(getContext().getAppletParentFrame(), false);
			}
		});
		// Both buttons use the same "SA_Blade_Apply_Btn" entity id as the Apply button, so one
		// permission governs all three.
		DefaultUIContextRenderer r_unlockPwdButton = new DefaultUIContextRenderer(setIPAddressBtn, "SA_Blade_Apply_Btn");
		r_unlockPwdButton.beforeActive();
		
		DefaultUIContextRenderer r_pwdRuleButton = new DefaultUIContextRenderer(showIPAddressBtn, "SA_Blade_Apply_Btn");
		r_pwdRuleButton.beforeActive();
		
		
		buttonPanel.addActionButton(setIPAddressBtn);
		buttonPanel.addSeparator();
		buttonPanel.addActionButton(showIPAddressBtn);
		return buttonPanel ;
	}

	/**
	 * Besides wrapping the table with its custom header in a titled panel, this creates
	 * r_bladeTable, which the table's editability checks depend on.
	 */
	private JPanel getTablePanel()

	{
		TitledPanel panel =  new TitledPanel(this.m_table.getTableWithCustomHeader(), "Blade Administration");
		
		r_bladeTable = new TableUIContextRenderer(m_table, "SA_Blade_Table");
		r_bladeTable.beforeActive();

		return panel;
	}

	public JPanel getButtonPanel()
	// Method for buttons at bottom of panel
	{
		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p.setBorder(this.getCommonButtonBorder());
		
		// Bits 1, 2 and 4 of the bitset from getEmptyCommonButtons pick which common buttons
		// appendCommonButtons adds.
		BitSet membership = this.getEmptyCommonButtons();
		membership.set(1);
		membership.set(2);
		membership.set(4);
		
		appendCommonButtons(p, membership);
		// The Apply button is wrapped only after the common buttons have been appended.
		r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_Blade_Apply_Btn");
		r_applyButton.beforeActive();
		return p;
	}

	/**
	 * Each column reads from its own list, and row i of every list describes the same blade; rows
	 * past a list's end yield null for that column.
	 */
	private class BladeTableModel extends AbstractTableModel
	{
		private String[] BladeTableHeaders = new String[] { 
				"Slot No",
				"Blade Id",
				"Blade Type",
				"Primary",
				"Secondary",
				"Blade State",
				"Enable Blade",
				"Power Consumption" 
		};
		
		ArrayList slotNum;
		ArrayList bladeId;
		ArrayList bladeType;
		ArrayList fwVersion;
		ArrayList bladeState;
		ArrayList powerCnsmptn;
		/**
		 * Scratch values overwritten by each setPrimSecFWVer call; getPrimFWVer and getSecFWVer
		 * each reparse and return one of them.
		 */
		Object primVer = null;
		Object secVer = null;
		
		/**
		 * The class is taken from the row 0 value, so column 0 reports Integer and column 6
		 * reports Boolean, which the table uses to choose editors.
		 */
		public Class getColumnClass( int columnIndex )
		{
			return (getValueAt(0, columnIndex).getClass());
		}
		
	    public String getColumnName( int index )
	    {
	    	return BladeTableHeaders[index];
	    }
	    
		/**
		 * Same rule as the table's override, but it reads the type straight from the bladeType
		 * list.
		 */
		public boolean isCellEditable( int row, int col )			 	
	    { 		 	
	        boolean isEditable = false;

			if (col == 6) {
				String bldType = (String) bladeType.get(row);
				if ("AP_BLADE".equalsIgnoreCase(bldType)
						|| "SW_BLADE".equalsIgnoreCase(bldType)
						|| "CORE_BLADE".equalsIgnoreCase(bldType))
					isEditable = true;
			}
			
			isEditable &= r_bladeTable.getPermission().isWritable();
	        return isEditable; 		 	
	    } 	
	    
		/**
		 * Only column 6 is handled: Boolean true stores "ENABLED" and false stores "DISABLED" in
		 * the list given to setBladeState, which is what setDocFromPanel later reads. Row heights
		 * are then reapplied.
		 */
		public void setValueAt(Object aValue, int row, int col) {
			switch (col) {
			case 6 : if (bladeState != null && row < bladeState.size()) {
						if (((Boolean) aValue).booleanValue()) {
							bladeState.set(row, "ENABLED");
						} else {
							bladeState.set(row, "DISABLED");
						}
					}
					fireTableCellUpdated(row, col);
					setFWRowHeight();
					break;
			}
		}

	    public int getColumnCount(){
	    	return BladeTableHeaders.length;
	    }

	    public int getRowCount(){
	    	
	    	// Row count comes from the slot list alone.
	    	return (slotNum != null) ? slotNum.size() : 0;
	    }
	    
	    public Object getValueAt(int row, int col) {
	    	Object object = null;
	    	String bladeID = null;
	    	switch(col) {
	    		case 0:
	    			if (slotNum != null && row < slotNum.size()) {
	    				object = slotNum.get(row);
	    			}
	    			// Converts the slot through its text to an Integer, so "3" becomes 3.
	    			object = new Integer(object.toString());
	    			break;
	    		case 1:
	    			if (bladeId != null && row < bladeId.size()) {
                			object = bladeId.get(row);
	    			}
	    			break;
	    		case 2:
	    			if (bladeType != null && row < bladeType.size()) {
				    	object = bladeType.get(row);
	    			}
	    			break;
	    		case 3:
	    			if (fwVersion != null && row < fwVersion.size()) {
						object =  fwVersion.get(row);
						object = getPrimFWVer(object);
	    			}
			    	break;
			    case 4:
			    	if (fwVersion != null && row < fwVersion.size()) {
				    	object =  fwVersion.get(row);
				    	object = getSecFWVer(object);
			    	}
			    	break;
			    case 5:
			    	if (bladeState != null && row < bladeState.size()) {
				    	object = bladeState.get(row);
			    	}
			    	break;
			    // Derived from the state text: "ENABLED" gives true, and any other state gives
			    // false.
			    case 6:
			    	if (bladeState != null && row < bladeState.size()) {
				    	object = new Boolean(false);
					    	if ("ENABLED".equals(bladeState.get(row))) {
					    		object = new Boolean(true);
				    	}
				    }
			    	break;
			    case 7:
			    	if (powerCnsmptn != null && row < powerCnsmptn.size()) {
				    	object = powerCnsmptn.get(row);
			    	}

			    break;
			    default:

			    	break;
	    	}

			    return object;
	    }

		public void setBladeId(ArrayList bladeId) {
			this.bladeId = bladeId;
		}

		public void setBladeType(ArrayList bldType) {
			this.bladeType = bldType;
		}

		public void setBladeState(ArrayList bladeState) {
			this.bladeState = bladeState;
		}
		
		public void setSlotNum(ArrayList slotNum) {
			this.slotNum = slotNum;
		} 
		public void setPowerCnsmptn(ArrayList powerCnsmptn) {
			this.powerCnsmptn = powerCnsmptn;
		} 

		public ArrayList getBladeState() {
			return bladeState;
		} 
		
		public ArrayList getPowerCnsmptn() {
			return this.powerCnsmptn;
		} 
		
		public ArrayList getBladeType() {
			return bladeType;
		}
		
		public ArrayList getFwVersion() {
			return fwVersion;
		}
		public void setFwVersion(ArrayList fwVersion){
			this.fwVersion = fwVersion;
		}
		public Object getPrimFWVer(Object obj){
			setPrimSecFWVer(obj);
			return primVer;
		}
		public Object getSecFWVer(Object obj){
			setPrimSecFWVer(obj);
			return secVer;
		}
		/**
		 * With two or more comma-separated parts, the first becomes primary and the second
		 * secondary, and later parts are ignored. Otherwise both get the whole string. For
		 * example, "2.1,2.0" gives "2.1" and "2.0", while "2.1" gives "2.1" for both.
		 */
		public void setPrimSecFWVer(Object FWVer)		{

     		ArrayList al = SwitchAdminUtil.toArrayList((String)FWVer,",");

	    	if ( al != null && al.size() > 1 ) {

		    	for (int i=0; i<al.size(); i++) {

			    	primVer = al.get(0);
			    	secVer = al.get(1);
		    	}
	    	} else {

	    		primVer = (String) FWVer;
	    		secVer = (String) FWVer;
	    	}
    	}
	}
	
	// taller rows for blades whose id starts with "33"
	private void setFWRowHeight()
	{		
		// Rows whose blade id starts with "33" get a height of 50; other rows are left as they
		// are. Index i of the id list is used as the table row.
		for (int i=0; i<bladeIDList.size(); i++)
		{
			String id = (String) bladeIDList.get(i);
			if(id != null && id.startsWith("33")) {
				m_table.setRowHeight(i, 50);
			}
		}
	}
	
	/**
	 * A single checkbox is reused for every cell; the value must be a Boolean.
	 */
	class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

		public CheckBoxCellRenderer(){
		}

		public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int col) {

			setSelected(((Boolean)value).booleanValue());
			return this;
		}
	}
	
	/**
	 * A text pane is used so firmware text can span several lines, centred.
	 */
	class FirmwareCellRenderer extends JTextPane
	implements TableCellRenderer {

		public FirmwareCellRenderer(){

			setEditable(false);

	        // Centre alignment is set on the default style of a fresh context before the document
	        // is attached.
	        StyleContext context = new StyleContext();
	        StyledDocument document = new DefaultStyledDocument(context);

	        // Get the Style for the document.
	        Style style = context.getStyle("default");

	        // Create and apply attribute to Style
	        StyleConstants.setAlignment(style, StyleConstants.ALIGN_CENTER);
	       
	        setDocument(document);
		}

		public Component getTableCellRendererComponent(
				JTable table,
				Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// Background follows the look-and-feel table colours for selected and unselected
			// cells.
			colorSelected(isSelected);

			setText((String)value);
			return this;
		}

		private void colorSelected(boolean isSelected) {
			if (isSelected) {

				setBackground(UIManager.getColor("Table.selectionBackground"));
			} else {

				setBackground(UIManager.getColor("Table.background"));
			}
		}
	}

	public String getDisplayName()
	{
		return this.TABNAME;
	} // getDisplayName

	public String getTip()
	{
		return this.DOC_TIP;
	} // getTip

	/**
	 * Returns without change if either document is missing. Otherwise it compares each row's state
	 * string with the backup's list at the same index, and any single difference copies the
	 * current list into both the backup and the live document.
	 */
	protected void setDocFromPanel() throws DataFormatException
	// Accumulate most recent panel data and update this object's doc
	{
		BladeDoc doc = null, bkupDoc = null;
		
		doc = (BladeDoc) getDoc();
		bkupDoc = (BladeDoc) getBackupDoc();	
		if(doc == null || bkupDoc == null) {
			Debug.log.println("doc and bkupDoc null");
			return;
		}
		// The model is reached through the table's sorter, which holds the BladeTableModel.
		BladeTableModel model = (BladeTableModel)(m_table.getTableSorter().getTableModel());
		ArrayList currList = model.getBladeState();
		ArrayList oldList = bkupDoc.getBladeStateList();
		boolean dataChanged = false;	
		for(int i = 0;i<currList.size();i++) {
			if (!((String)currList.get(i)).equals((String)oldList.get(i))) {
				dataChanged = true; 
			}
		}
		if(dataChanged) {
			Debug.log.println("Setting doc from panel");	
			bkupDoc.setBladeState(currList);
			setBackupDoc(bkupDoc);			
			doc.setBladeState(currList);
		} 
 	} 

	/**
	 * Loads the model from the document, then sets a renderer and width for all eight columns, row
	 * heights and the permission tooltip. Errors are reported through showException. If the
	 * document is null it returns before render is called.
	 */
	public void setPanelFromDoc() 
	{
		try {

			BladeDoc doc = (BladeDoc) getDoc();
			if (doc == null)
			{
				showException("Blade data Empty");
				return;
			}

			if (m_table != null)
			{
					setTableModel(doc);
			}
			
			BladeTableModel model = (BladeTableModel)(m_table.getTableSorter().getTableModel());
			
			// Columns are looked up by header text, so each header name must be unique.
			TableColumn col0 = m_table.getColumn(model.getColumnName(0));  
			DefaultTableCellRenderer r0 = new DefaultTableCellRenderer();
			r0.setHorizontalAlignment(SwingConstants.CENTER);
			col0.setCellRenderer(r0);	
			col0.setPreferredWidth(40);	
			
			TableColumn col1 = m_table.getColumn(model.getColumnName(1));  
			// This centred renderer is shared by columns 1, 2, 5 and 7.
			DefaultTableCellRenderer r1 = new DefaultTableCellRenderer(); 
			r1.setHorizontalAlignment(SwingConstants.CENTER);
			col1.setCellRenderer(r1);
			col1.setPreferredWidth(60);	
			
			TableColumn col2 = m_table.getColumn(model.getColumnName(2));  
			col2.setCellRenderer(r1);
			col2.setPreferredWidth(80);	
			
		    	// for multiline data
			FirmwareCellRenderer fwRenderer = new FirmwareCellRenderer();
			TableColumn col3 = m_table.getColumn(model.getColumnName(3));
			col3.setCellRenderer(fwRenderer);
			col3.setPreferredWidth(180);	
			
			TableColumn col4 = m_table.getColumn(model.getColumnName(4));
			col4.setCellRenderer(fwRenderer);
			col4.setPreferredWidth(180);	
						
			TableColumn col5 = m_table.getColumn(model.getColumnName(5));
			col5.setCellRenderer(r1);
			col5.setPreferredWidth(90);	
			
			TableColumn col6 = m_table.getColumn(model.getColumnName(6));
			CheckBoxCellRenderer r5 = new CheckBoxCellRenderer();
			r5.setHorizontalAlignment(SwingConstants.CENTER);
			col6.setCellRenderer(r5);
			col6.setPreferredWidth(50);	
			
			TableColumn col7 = m_table.getColumn(model.getColumnName(7));
			col7.setCellRenderer(r1);						
			col7.setPreferredWidth(90);		
			// Must be assigned before setFWRowHeight, which iterates it.
			bladeIDList = doc.getBladeIdList();
		setFWRowHeight();
		// Write access is checked first, so it wins if several permission states report true.
		UIPermission  type = r_bladeTable.getPermission();
		String tip = "";

		if (type.isWritable()) {

			tip = DefaultUIContextRenderer.FullAccess_Tip;
		}else if (type.isNoAccess()) {

			tip = DefaultUIContextRenderer.NoAccess_Tip;
		}else if (type.isReadOnly()) {

			tip = DefaultUIContextRenderer.ReadOnly_Tip;
		}
		if (r5 != null)
    		DefaultUIContextRenderer.attachPermissionInToolTip(r5, tip);
		} catch (Exception e) {
			Debug.log.println("BladePanel: Exception in setPanelFromDoc"+e.getMessage());
			showException(e.getMessage()); 
		}
		// Runs after the try, including when an exception was caught, so permission rendering
		// still happens.
		r_bladeTable.render();

	} // setPanelFromDoc
	
	/**
	 * Hands each document list to the model as is, so later edits in the model change those same
	 * list objects.
	 */
	private void setTableModel(BladeDoc doc) 
	{		
		bladeTableModel.setSlotNum(doc.getSlotNumList());
		bladeTableModel.setBladeId(doc.getBladeIdList());
		bladeTableModel.setBladeType(doc.getBladeTypeList());
		bladeTableModel.setFwVersion(doc.getBladeFwVersionList());
		bladeTableModel.setBladeState(doc.getBladeStateList());
		bladeTableModel.setPowerCnsmptn(doc.getPowerCnsptnList());		  
	}
	
	/**
	 * Pairs with the beforeActive calls made when the table and Apply renderers were created.
	 */
	protected void finalize() throws Throwable
	{
		r_bladeTable.afterDeactive();
		r_applyButton.afterDeactive();
		super.finalize();
	}

	/**
	 * Adapts the table to permission changes: each view repaints it, so the editability overrides
	 * and grey backgrounds are re-evaluated, and attaches the matching tooltip. The listener hooks
	 * and the filter view do nothing.
	 */
	class TableUIContextRenderer extends AbstractUIContextRenderer
	{

		public TableUIContextRenderer( JTable table, String entityID )
		{
			super(table, entityID);
		}
		public void addStateChangeListener()
		{

		}
		public void removeStateChangeListener()
		{

		}
		public void renderReadOnlyView()
		{

			renderView(PermissionType.ReadOnly);
		}
		public void renderNoAccessView()
		{

			renderView(PermissionType.NoAccess);
		}
		public void renderFullAccessView()
		{

			renderView(PermissionType.FullAccess);
		}
		public void renderFilterNeededView()
		{

		}
		
		/**
		 * Tip stays empty for any permission type other than the three handled, and the table is
		 * updated only if the wrapped component is a JTable.
		 */
		private void renderView(PermissionType type)
		{
			String tip = "";
			
			if (type == PermissionType.FullAccess)
				tip = DefaultUIContextRenderer.FullAccess_Tip;
			else if (type == PermissionType.NoAccess)
				tip = DefaultUIContextRenderer.NoAccess_Tip;
			else if (type == PermissionType.ReadOnly)
				tip = DefaultUIContextRenderer.ReadOnly_Tip;
			
			Component c = getComponent();
			if (c instanceof JTable) {

				JTable t = (JTable) c;		
				t.repaint();
		    	DefaultUIContextRenderer.attachPermissionInToolTip(t, tip);
			}  

		}
	}

}
