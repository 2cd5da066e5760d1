/*
 * Builds a Swing admin panel for picking a primary and a secondary AAA service and for editing two
 * ordered server lists, RADIUS and Active Directory/LDAP, each shown in its own sorted table over
 * an inner model that wraps an AAAServiceDoc.RadiusList. The Add and Modify buttons open one
 * reused RADIUSDialog. Its OK handler validates the fields and writes a RadiusInfo into one of the
 * two lists, chosen by the server-type combo index (0 is Active Directory, 1 is RADIUS). Selection
 * listeners on the two tables leave at most one of selectedRadiusIndex and selectedAdLdapIndex
 * non-negative after a selection change. After each change, updateButtonState recomputes the
 * enabled buttons and the primary-service choices from the row counts and those indexes, then
 * reapplies the access-permission renderers. The dialog is built on the first Add or Modify and
 * reads pFrame at that moment, so setParentFrame and setParentContext should be called before
 * that.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class BasicAAAServicePanel extends JPanel implements SwitchAdminConstantsIf {

	private String [] secondaryService;
	/**
	 * One dialog edits both server kinds. The cbServerType index (0 for Active Directory, 1 for
	 * RADIUS) decides which fields show and which list OK writes to. domainTf serves as the Domain
	 * input for Active Directory and as the Secret String input for RADIUS, and the OK handler
	 * takes both the secret and the domain from it.
	 */
	private final class RADIUSDialog extends BOkCancelDialog implements ActionListener {
		/**
		 * Position matters: getAuthProtocol indexes this array by cbProtocol's selected index, and
		 * the SERVER_TYPE handler puts entries 0 to 2 in cbProtocol for RADIUS but only entry 3
		 * for Active Directory.
		 */
		private final String[] AuthProtocol = {"CHAP", "PAP", "PEAP-MSCHAPV2", "LDAP"};
		/**
		 * Index 0 must stay Active Directory and index 1 RADIUS, because setAction,
		 * updateRADIUSDialog, the SERVER_TYPE handler and the OK handler all branch on these raw
		 * indexes. The OK and validation code also compare the selected text, ignoring case, with
		 * "RADIUS" and "Active Directory".
		 */
		private final String[] ServerType = {"ACTIVE DIRECTORY",
												"RADIUS"
											};

		private static final int MAX_RADIUSNAME_LENGTH = 40; 
		private static final int RADIUS_CHAP_PROTO      = 0; 
		private static final int RADIUS_PAP_PROTO       = 1;
		private static final int RADIUS_PEAP_PROTO      = 2;
		private static final String RADIUS_DEFAULT_SECRET = "sharedsecret"; // default R secret
		private static final int RADIUS_DEFAULT_PORT    = 1812; //default R port
		private static final int AD_DEFAULT_PORT    = 389; //default Active Directory port
		private static final int RADIUS_DEFAULT_TIMEOUT = 3;             // default R timeout
		private static final int RADIUS_DEFAULT_PROTO   = RADIUS_CHAP_PROTO; // default R method
		private static final int RADIUS_MIN_TIMEOUT     = 1;
		private static final int RADIUS_MAX_TIMEOUT     = 30;
		private static final int RADIUS_MIN_SECRET_LEN  = 8;
		private static final int RADIUS_MAX_SECRET_LEN  = 40;

		private static final String ACTION_OK_STR = "OK";
		private static final String ACTION_CANCEL_STR = "CANCEL";

		private static final String SERVER_TYPE = "SERVER_TYPE";

		private String s1 = "Please enter new RADIUS configuration information";
		private String s2 = "Please modify RADIUS configuration information";

		/**
		 * Labels are taken by position into the JLabel fields built in createMainPanel, so
		 * reordering this array changes which caption sits beside which input.
		 */
		private String [] label =                                  {
												"Server Type",
												"Server",
												"Port",
												"Secret String",
												"Timeout(s)",
												"Authentication",
												"Domain"
											};
		private JButton ok, cancel;
		private JTextField serverTf, secretTf, domainTf;
		JLabel stl, snl, ptl, ssl, tol, apl, dom;
		JPanel labelPanel, fieldPanel;
		BPanel mainPanel;
		private JNumericTextField portTf, timeoutTf;
		private JComboBox   cbProtocol, cbServerType;
		/**
		 * Holds ACTION_ADD (0) or ACTION_MODIFY (1). setAction switches on the literals 0 and 1,
		 * so those constants must keep these values.
		 */
		private int         action = ACTION_ADD;


		/**
		 * Any exception from initialize or setTitle is swallowed, so a failure during building
		 * still returns a dialog, possibly with some fields never created.
		 */
		public RADIUSDialog(int act) {
			// Reads the outer panel's pFrame now, so a frame set later through setParentFrame does
			// not reach a dialog that already exists.
			super(BasicAAAServicePanel.this.pFrame, true, "", 450, 200, true);

			action = act;

			try {
				initialize();
				setTitle("SwitchAdmin: RADIUS/ADLDAP Configuration");
			} catch (Exception e) {

			}
		}
		   // Build GUI components and connect listeners to GUI components
		protected BPanel createMainPanel() throws Exception
		{
			// The layout the superclass gave this panel is replaced, so only the two grids added
			// below, west and center, make up the content.
			mainPanel = super.createMainPanel();

			mainPanel.setLayout(new BorderLayout());

			try 
			{
				// Both grids have six rows and six labels and six fields are added in matching
				// order, so row n of labelPanel lines up with row n of fieldPanel. Adding another
				// pair means raising both row counts and adding in the same position on each side.
				labelPanel = new JPanel(new GridLayout(6, 1, 10, 10));
				labelPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0) ));

				fieldPanel = new JPanel(new GridLayout(6 , 1, 10, 10));
				fieldPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0) ));

				mainPanel.setBorder(new EmptyBorder(new Insets(20, 20, 0, 20) ));

				stl = new JLabel(label[0], SwingConstants.LEFT);
				snl = new JLabel(label[1], SwingConstants.LEFT);
				ptl = new JLabel(label[2], SwingConstants.LEFT);
				ssl = new JLabel(label[3], SwingConstants.LEFT);
				tol = new JLabel(label[4], SwingConstants.LEFT);
				apl = new JLabel(label[5], SwingConstants.LEFT);
				dom = new JLabel(label[6], SwingConstants.LEFT);

				// Every field and combo is created before cbServerType gets its first item,
				// because that addItem already runs the SERVER_TYPE handler, which uses portTf,
				// cbProtocol, dom, apl and domainTf.
				serverTf = new JTextField("");
				secretTf = new JTextField(RADIUS_DEFAULT_SECRET);
				domainTf = new JTextField("");
				portTf = new JNumericTextField(1, 65535);
				timeoutTf = new JNumericTextField(1, 30);

				cbProtocol = new JComboBox();
				cbServerType = new JComboBox();
				// On an empty JComboBox the first addItem selects that item and fires an action
				// event. With this listener and command already set, actionPerformed takes the
				// SERVER_TYPE branch during construction and fills cbProtocol for Active
				// Directory, which is selected first.
				cbServerType.addActionListener(this);
				cbServerType.setActionCommand(SERVER_TYPE);

				labelPanel.add(stl);
				cbServerType.addItem(ServerType[0]);
				cbServerType.addItem(ServerType[1]);
				fieldPanel.add(cbServerType);

				labelPanel.add(snl);
				fieldPanel.add(serverTf);

				labelPanel.add(ptl);
				fieldPanel.add(portTf);

				labelPanel.add(tol);
				fieldPanel.add(timeoutTf);

				labelPanel.add(dom);
				fieldPanel.add(domainTf);

				labelPanel.add(apl);
				fieldPanel.add(cbProtocol);

				labelPanel.setToolTipText("Add/Modify RADIUS or ADLDAP information and click OK");
				mainPanel.add(labelPanel, BorderLayout.WEST);
				mainPanel.add(fieldPanel, BorderLayout.CENTER);
				// Loads the defaults, or the selected row's values, as soon as the fields exist.
				// It reads the outer radiusModel and adldapModel, which exist because the dialog
				// is only made from addRadius or modifyRadius after the panel is built.
				setAction(action);
			} catch (Exception e){}

			return mainPanel;
		}

		/**
		 * Fills the fields from given values. The secret goes into secretTf, and auth is matched
		 * by equals against cbProtocol's current items, so a value that is not listed leaves the
		 * protocol selection as it was in this non-editable combo.
		 */
		public void setRADIUSDialog(String n,
										int Port,
										String sec,
										int time,
										String auth) {
			serverTf.setText(n);
			secretTf.setText(sec);
			portTf.setText(String.valueOf(Port));
			timeoutTf.setText(String.valueOf(time));
			cbProtocol.setSelectedItem(auth);
		}

		/**
		 * Index 0 (Active Directory) turns the shared text field into an empty Domain field and
		 * hides the protocol row. Index 1 (RADIUS) relabels the same field as Secret String,
		 * prefills it with the default secret and shows the protocol row. Any other index, such as
		 * -1 for no selection, changes nothing.
		 */
		public void updateRADIUSDialog(int i) {
			if (i == 0) {
				dom.setText("Domain");
				domainTf.setText("");
				apl.setVisible(false);
				cbProtocol.setVisible(false);
			}
			if (i == 1) {
				dom.setText("Secret String");
				domainTf.setText(RADIUS_DEFAULT_SECRET);
				apl.setVisible(true);
				cbProtocol.setVisible(true);
			}
		}
		public void setAction(int act) {

			action = act;
			// Each call to cbServerType.setSelectedIndex in this switch fires an action event,
			// even when the index does not change. So the SERVER_TYPE handler runs again, refills
			// cbProtocol and resets the port default before the next statements here.
			switch (action) {
			case 0:
				// Uses the type that is current before any forced change below. If a table is
				// full, the forced setSelectedIndex goes through the SERVER_TYPE handler, which
				// calls updateRADIUSDialog again for the new type.
				updateRADIUSDialog(cbServerType.getSelectedIndex());
				cbServerType.setEnabled(true);
				cbServerType.setBackground(Color.WHITE);
				// Limits are compared for equality, so with MAX_RADIUS_COUNT 5 and five RADIUS
				// rows the combo is locked on index 0 (Active Directory). When both tables are
				// full the second test wins, but updateButtonState has already disabled the Add
				// button in that case.
				if(radiusModel.getRowCount() == MAX_RADIUS_COUNT){
					cbServerType.setSelectedIndex(0);
					cbServerType.setEnabled(false);
					cbServerType.setBackground(Color.LIGHT_GRAY);
				}
				if(adldapModel.getRowCount() == MAX_ADLDAP_COUNT){
					cbServerType.setSelectedIndex(1);
					cbServerType.setEnabled(false);
					cbServerType.setBackground(Color.LIGHT_GRAY);
				}

				serverTf.setText("");
				serverTf.setEditable(true);
				serverTf.setBackground(Color.WHITE);
				serverTf.requestFocus();
				// The default port follows the type that is finally selected: 1812 for RADIUS, 389
				// for Active Directory.
				if(cbServerType.getSelectedIndex() == 1)
					portTf.setText(Integer.toString(RADIUS_DEFAULT_PORT));		
				if(cbServerType.getSelectedIndex() == 0)
					portTf.setText(Integer.toString(AD_DEFAULT_PORT));		
				timeoutTf.setText(Integer.toString(RADIUS_DEFAULT_TIMEOUT));		
				// Requires cbProtocol to hold items, which the SERVER_TYPE handler has done since
				// construction; both item sets have an entry at index 0.
				cbProtocol.setSelectedIndex(RADIUS_DEFAULT_PROTO);
				break;

			// In modify mode the type and server name are locked, so the edit cannot move an entry
			// between lists or change its server name.
			case 1:
				// Applies the type that was selected before. The setSelectedIndex calls below
				// switch to the row's real type through the SERVER_TYPE handler.
				updateRADIUSDialog(cbServerType.getSelectedIndex());
				cbServerType.setEnabled(false);
				cbServerType.setBackground(Color.LIGHT_GRAY);
				serverTf.setEditable(false);
				serverTf.setBackground(Color.LIGHT_GRAY);
				portTf.requestFocus();
				// The sorted tables wrap the models, so the concrete RADIUS and ADLDAP models are
				// reached through each table's sorter.
				RADIUSTableModel radiusm = (RADIUSTableModel)radiusTable.getTableSorter().getTableModel();
				ADLDAPTableModel adldapm = (ADLDAPTableModel)adldapTable.getTableSorter().getTableModel();
				AAAServiceDoc.RadiusList  list = radiusm.getRadiusList();
				AAAServiceDoc.RadiusInfo  r    = null;
          
				// The type is selected first because its event handler writes the default port and
				// default secret. The row's own port, secret, timeout and protocol are written
				// after that, so they replace those defaults. The secret has no table column, so
				// it is read from the RadiusInfo in the list.
				if (selectedRadiusIndex > -1 && selectedRadiusIndex < radiusm.getRowCount()) {
					cbServerType.setSelectedIndex(1);
					serverTf.setText((String)radiusm.getValueAt(selectedRadiusIndex, SERVER_COLUMN));
					portTf.setText((String)radiusm.getValueAt(selectedRadiusIndex, PORT_COLUMN));
					portTf.requestFocus();
					if (list != null) {
						r = (AAAServiceDoc.RadiusInfo) list.get(selectedRadiusIndex);
						domainTf.setText(r.getSecret());
					}
					timeoutTf.setText((String)radiusm.getValueAt(selectedRadiusIndex, TIMEOUT_COLUMN));
					cbProtocol.setSelectedItem(radiusm.getValueAt(selectedRadiusIndex, AUTHENTICATION_COLUMN));
				}
				// Reached when an Active Directory row is selected. Selecting index 0 first clears
				// the domain, and the row's column 3 (Domain in this model) then refills it.
				if (selectedAdLdapIndex > -1 && selectedAdLdapIndex < adldapm.getRowCount()) {
					cbServerType.setSelectedIndex(0);
					serverTf.setText((String)adldapm.getValueAt(
								selectedAdLdapIndex, SERVER_COLUMN));
					portTf.setText((String)adldapm.getValueAt(selectedAdLdapIndex, PORT_COLUMN));
					portTf.requestFocus();
					timeoutTf.setText((String)adldapm.getValueAt(selectedAdLdapIndex, TIMEOUT_COLUMN));
					domainTf.setText((String)adldapm.getValueAt(selectedAdLdapIndex, DOMAIN));
				}
				break;
			}
    	}

	    public String getServerName()
	    {
			return serverTf.getText();
	    }
	    
	    public String getSecretString()
	    {
			return secretTf.getText();
	    }
	    
	    public String getPortNumber()
	    {
			return portTf.getText();
	    }

	    public String getTimeout()
	    {
			return timeoutTf.getText();
	    }

	    public String getAuthProtocol()
	    {
			// Maps the combo position to AuthProtocol by index rather than returning the item
			// text.
			return AuthProtocol[cbProtocol.getSelectedIndex()];
	    }

	    
	    /**
	     * Create Root Pane of this dialog which will have ESCAPE keystroke bound to
	     * hiding the dialog
	     *
	     */
	    protected JRootPane createRootPane()
	    {
			// Binding Escape with WHEN_IN_FOCUSED_WINDOW lets the key hide the dialog whichever
			// field has focus, the same as Cancel.
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

			JRootPane jrp = new JRootPane();

			ActionListener al = new ActionListener()
			{
		    	public void actionPerformed(ActionEvent ae) 
		    	{
					showRadiusDialog(false);
		    	}
			};
	      
			jrp.registerKeyboardAction(al, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);

			return jrp;
	    }
	   
		/**
		 * Always reports 200 by 100. The dialog's real size comes from setSize(500, 270) in
		 * addRadius and modifyRadius.
		 */
		public Dimension getPreferredSize()
		{
			super.getPreferredSize();

			Dimension nd = new Dimension();
			nd.setSize(200, 100);

			return nd;
		}
	    
		/**
		 * Handles three commands: OK saves and hides the dialog, CANCEL hides it, and SERVER_TYPE
		 * comes from cbServerType and reshapes the form for the chosen type.
		 */
		public void actionPerformed(final ActionEvent ae) {

			String cmd = "";

			cmd = ae.getActionCommand();

			if (cmd.equalsIgnoreCase(ACTION_OK_STR)) {
				// When validation fails the method returns with the dialog still open, so the user
				// can correct the fields.
				if (!validateFields()) {
					return;
				}

				RADIUSTableModel   radiusm = 
              		(RADIUSTableModel) radiusTable.getTableSorter().getTableModel();
				ADLDAPTableModel   adldapm = 
              		(ADLDAPTableModel) adldapTable.getTableSorter().getTableModel();
				AAAServiceDoc.RadiusList    list = radiusm.getRadiusList();
				AAAServiceDoc.RadiusList adList = adldapm.getRadiusList();

				Debug.print("radiusm.getRadiusList() = " + list);

				// In add mode a new RadiusInfo is built from the fields and appended to the list
				// for the selected type.
				if (action == ACTION_ADD) {
					AAAServiceDoc.RadiusInfo   r = new AAAServiceDoc.RadiusInfo();
					String str=serverTf.getText();

					str = str.trim();

					// validateFields counts spaces toward the name length, so a name of three
					// spaces passes there. This trimmed check rejects it. The stored server keeps
					// the untrimmed text.
					if (str.length()==0) {
						if (pContext != null) {
							pContext.showException("Please enter server name");
						}
						return;
					}

					r.setServer(serverTf.getText());
					r.setPort(Integer.parseInt(portTf.getText()));
					// The secret and the domain are both taken from domainTf, because that one
					// field holds the secret for RADIUS and the domain for Active Directory.
					r.setSecret(domainTf.getText());
					r.setTimeout(Integer.parseInt(timeoutTf.getText()));
					r.setAuth((String)cbProtocol.getSelectedItem());
					r.setDomain(domainTf.getText());
					//for RADIUS list
					if (list == null) {
						list = new AAAServiceDoc.RadiusList();
					} else if(list.containsByKey(r)&&((String)cbServerType.getSelectedItem()).equalsIgnoreCase("RADIUS")){
						if (pContext != null) {
							pContext.showException("Duplicate RADIUS server. " +
								 "Please enter a different RADIUS name");
						}
						return;
					}

					//for ADLDAP list
					if(adList==null) {
						adList = new AAAServiceDoc.RadiusList();
					} else if (adList.containsByKey(r)&&((String)cbServerType.getSelectedItem()).equalsIgnoreCase("Active Directory")){
						if (pContext != null) {
							pContext.showException("Duplicate ADLDAP server. " +
													"Please enter a different "+
													"ADLDAP name");
						}
						return;
					}
					// The new entry goes into the list for the selected index, and setRadiusList
					// with fireTableDataChanged makes the table show it. A new list created above
					// for the other type is not stored.
					if(cbServerType.getSelectedIndex()==1) {
						list.add(r);
						radiusm.setRadiusList(list);
						radiusm.fireTableDataChanged();
					} else if(cbServerType.getSelectedIndex()==0) {
						adList.add(r);
						adldapm.setRadiusList(adList);
						adldapm.fireTableDataChanged();
					}
					// Records the type of the last added server (0 or 1), which getSelectedServer
					// returns.
					setSelectedServer(cbServerType.getSelectedIndex());
				}
				// Modify edits the selected RadiusInfo in place, so the list object held by the
				// model and by any caller of getServerList or getAdLdapServerList changes
				// directly.
				if (action == ACTION_MODIFY) {
					//for radius
					if (list != null && selectedRadiusIndex >= 0 && 
												selectedRadiusIndex < 
												radiusm.getRowCount()) {
						AAAServiceDoc.RadiusInfo   r = 
						(AAAServiceDoc.RadiusInfo) list.get(selectedRadiusIndex);
						r.setServer(serverTf.getText());
						r.setPort(Integer.parseInt(portTf.getText()));
						r.setSecret(domainTf.getText());
						r.setTimeout(Integer.parseInt(timeoutTf.getText()));
						r.setAuth((String)cbProtocol.getSelectedItem());
						// A RADIUS entry keeps an empty domain, and an Active Directory entry
						// below keeps an empty secret and auth, so each stores only the fields of
						// its own type.
						r.setDomain("");
						Debug.print("actionPerformed, selectedRadiusIndex=" + 
												selectedRadiusIndex);
						// These calls parse the port and timeout again. The text already passed
						// validateFields, so parseInt gets digits within range.
						radiusm.setValueAt(portTf.getText(), selectedRadiusIndex, 
													PORT_COLUMN);
						radiusm.setValueAt(timeoutTf.getText(), selectedRadiusIndex, 
														TIMEOUT_COLUMN);
						radiusm.setValueAt(cbProtocol.getSelectedItem(), 
												selectedRadiusIndex, 
												AUTHENTICATION_COLUMN);
						radiusm.fireTableDataChanged();
					}
					//for adldap
					if (adList != null && selectedAdLdapIndex >= 0 && 
												selectedAdLdapIndex < 
												adldapm.getRowCount()) {
						AAAServiceDoc.RadiusInfo   r = 
								 (AAAServiceDoc.RadiusInfo) adList.get(selectedAdLdapIndex);
						r.setServer(serverTf.getText());
						r.setPort(Integer.parseInt(portTf.getText()));
						r.setSecret("");
						r.setTimeout(Integer.parseInt(timeoutTf.getText()));
						r.setAuth("");
						r.setDomain(domainTf.getText());
						Debug.print("actionPerformed, selectedAdLdapIndex=" + 
										selectedAdLdapIndex);
						// ADLDAPTableModel does not override setValueAt, so these calls reach
						// AbstractTableModel's empty implementation. The RadiusInfo was already
						// updated directly above.
						adldapm.setValueAt(portTf.getText(), 
												selectedAdLdapIndex, PORT_COLUMN);
						adldapm.setValueAt(timeoutTf.getText(), 
												selectedAdLdapIndex, TIMEOUT_COLUMN);
						adldapm.setValueAt(cbProtocol.getSelectedItem(), 
												selectedAdLdapIndex, AUTHENTICATION_COLUMN);
						adldapm.fireTableDataChanged();
					}
				}
				// The OK button is made the default again before the dialog hides, so Enter acts
				// as OK the next time it opens.
				getRootPane().setDefaultButton(ok);
				showRadiusDialog(false);
			} else if (cmd.equalsIgnoreCase(ACTION_CANCEL_STR)) {
				Debug.print("Cancel the action");
				//keep ok as the default button
				getRootPane().setDefaultButton(ok);
				showRadiusDialog(false);
			} else if (cmd.equalsIgnoreCase(SERVER_TYPE)) {
				// Refills cbProtocol from scratch: Active Directory gets only the LDAP entry and
				// RADIUS gets the three RADIUS methods. cbProtocol has no listener, so emptying it
				// does not re-enter this method.
				int serverType = cbServerType.getSelectedIndex();
				cbProtocol.removeAllItems();
				if(serverType==0) {
					portTf.setText(Integer.toString(AD_DEFAULT_PORT));		
					cbProtocol.addItem(AuthProtocol[3]);
				} else if (serverType==1) {
					cbProtocol.addItem(AuthProtocol[0]);
					cbProtocol.addItem(AuthProtocol[1]);
					cbProtocol.addItem(AuthProtocol[2]);
					portTf.setText(Integer.toString(RADIUS_DEFAULT_PORT));		
				}
				updateRADIUSDialog(serverType);
			}
		}
	    
	    /**
	     * Validates fields for dialog and notifies user if there are problems.
	     *
	     * @return false if problems were reported to the user, true otherwise
	     */
	    public boolean validateFields()  {
			// Gathers every problem before reporting, so the user sees all messages at once rather
			// than one per OK press.
			StringBuffer buf =new StringBuffer();
			// Server text length must be 1 to 100 characters, spaces included.
			if (serverTf.getText().length() > MAX_SERVER_LEN||
								serverTf.getText().length() < MIN_SERVER_LEN) {  
				buf.append("Please enter a server name between " + MIN_SERVER_LEN +" and " + 
									MAX_SERVER_LEN + " characters.\n");
			}

			// The domain is checked only when Active Directory is selected; domainTf must then
			// hold 1 to 68 characters.
			if (((String)cbServerType.getSelectedItem()).equalsIgnoreCase
								("Active Directory")&&(domainTf.getText().length() > MAX_DOMAIN_LEN||
								domainTf.getText().length() < MIN_DOMAIN_LEN)) {  
				buf.append("Please enter a Domain between " + MIN_DOMAIN_LEN +" and " + 
									MAX_DOMAIN_LEN + " characters.\n");
			}

			// Short-circuiting means parseInt runs only when the text has 1 to 5 characters, so
			// empty text gives the message instead of a parse. For example "70000" passes the
			// length tests, parses to 70000, exceeds 65535 and adds the port message.
			if (portTf.getText().length() > 5 || portTf.getText().length() < 1 ||
								Integer.parseInt(portTf.getText()) > MAX_PORT_LEN || 
								Integer.parseInt(portTf.getText()) < MIN_PORT_LEN)  {
				buf.append("Please enter a port number within the range " + 
									MIN_PORT_LEN + " to " + MAX_PORT_LEN + ".\n");
			}	
			// For RADIUS the same domainTf holds the secret and must have 8 to 40 characters, so a
			// 7-character secret is reported.
			if (((String)cbServerType.getSelectedItem()).equalsIgnoreCase
								("RADIUS")&&(domainTf.getText().length() > MAX_SECRET_LEN||
								domainTf.getText().length() < MIN_SECRET_LEN)) {  
				buf.append("Please enter a secret string between " + MIN_SECRET_LEN +" and " + 
									MAX_SECRET_LEN + " characters.\n");
			}
			
			// Timeout text must be 1 or 2 characters and its value 1 to 30. For example "45"
			// passes the length tests but exceeds 30, and "0" is below 1.
			if (timeoutTf.getText().length() > 2 || timeoutTf.getText().length() < 1 ||
								Integer.parseInt(timeoutTf.getText()) > MAX_TIMEOUT_LEN || 
								Integer.parseInt(timeoutTf.getText()) < MIN_TIMEOUT_LEN) {
				buf.append("Please enter a timeout value within the range " + 
												MIN_TIMEOUT_LEN + " to " + MAX_TIMEOUT_LEN + ".\n");
			}
			// Problems are shown through pContext when one is set and are always written to Debug.
			// With no context only the debug output records them.
			if (buf.length() > 0) {
				if (pContext != null) {
					pContext.showException(buf.toString());
				}
				Debug.print(buf.toString());
				return false;
			}
	      	return  true;
		}
	    
	    /**
	     * Works on the outer radiusDialog field, which refers to this dialog once created. Hiding
	     * or showing it also moves focus to the server field in add mode and to the port field
	     * otherwise, and keeps OK as the default button.
	     */
	    public void showRadiusDialog(boolean b) {
			if (radiusDialog != null) {
				radiusDialog.setVisible(b);
				if (b) {
					BasicAAAServicePanel.this.requestFocus();
					if (action == ACTION_ADD) 
						serverTf.requestFocus();
					else if (action == ACTION_MODIFY) 
						portTf.requestFocus();
					getRootPane().setDefaultButton(ok);
				}
				else {
					getRootPane().setDefaultButton(ok);
					if (action == ACTION_ADD) 
						serverTf.requestFocus();
					else 
						portTf.requestFocus();
				}
			}
		}
	}
  

  private final String radiusServer = "RADIUS";
  private final String activeDirectoryServer = "Active Directory";
  private static final String ACTION_ADD_STR = "ADD";
  private static final String ACTION_MODIFY_STR = "MODIFY";
  private static final String ACTION_REMOVE_STR = "REMOVE";
  /**
   * These values must match the case labels 0 and 1 in RADIUSDialog.setAction.
   */
  private static final int ACTION_ADD = 0;
  private static final int ACTION_MODIFY = 1;
  /**
   * Per-type limits, changeable through setMaxRADIUSCount and setMaxADLDAPCount. setAction and
   * updateButtonState compare them with row counts for equality.
   */
  private int    MAX_RADIUS_COUNT = 5;
  private int    MAX_ADLDAP_COUNT = 5;
  private RADIUSDialog    radiusDialog;
  private RADIUSTableModel   radiusModel;
  private ADLDAPTableModel   adldapModel;
  private JScrollPane     scrollPane;
  private JComboBox      primaryCB; 
  private JComboBox      backupCB; 
  private BSortedTable        radiusTable;
  private BSortedTable        adldapTable;
  private UIContextRenderer  r_primaryCB, r_backupCB, r_radiusPanel;
  private JButton            addBtn, modifyBtn, removeBtn, upBtn, downBtn, upBtn1, downBtn1;

  private BFoldableActionBar actionBar;
  /**
   * -1 means no row selected. The table listeners keep at most one of the two indexes
   * non-negative; only the public setters can set both.
   */
  private int                   selectedRadiusIndex = -1;
  private int                   selectedAdLdapIndex = -1;
  /**
   * Column indexes shared by both models. Column 3 is Authentication in the RADIUS model and
   * Domain in the ADLDAP model, so DOMAIN and AUTHENTICATION_COLUMN are both 3.
   */
  private static final int SERVER_COLUMN = 0;
  private static final int PORT_COLUMN = 1;
  private static final int SECRET_COLUMN = 4;
  private static final int TIMEOUT_COLUMN = 2;
  private static final int DOMAIN = 3;
  private static final int AUTHENTICATION_COLUMN = 3; 
  /**
   * MAX_/MIN_PORT_LEN and MAX_/MIN_TIMEOUT_LEN are compared with parsed values in validateFields;
   * the other bounds are compared with text lengths.
   */
  private static final int MAX_SERVER_LEN = 100; 
  private static final int MIN_SERVER_LEN = 1; 
  private static final int MAX_DOMAIN_LEN = 68; 
  private static final int MIN_DOMAIN_LEN = 1; 
  private static final int MAX_PORT_LEN = 65535; 
  private static final int MIN_PORT_LEN = 1; 
  private static final int MAX_SECRET_LEN = 40; 
  private static final int MIN_SECRET_LEN = 8; 
  private static final int MAX_TIMEOUT_LEN = 30; 
  private static final int MIN_TIMEOUT_LEN = 1; 
  private static final String PRIMARYCB_TOOL_TIP1 = "Select primary AAA service"; 
  /**
   * Used by updateButtonState when either server table has no rows.
   */
  private static final String PRIMARYCB_TOOL_TIP2 = 
							"Please configure RADIUS/AD server before enabling RADIUS/AD service"; 
  private static final String SECONDARYCB_TOOL_TIP1 = "Select secondary AAA service"; 
  /**
   * Null in the standalone main. Every use checks for null first, so without a context the error
   * messages reach only Debug, or nothing at all.
   */
  private SwitchAdminContextIf   pContext;
  private Frame                  pFrame;
  /**
   * The server-type index of the last added server, 0 or 1, set by the dialog's OK handler.
   */
  private int selectedServer;

  /**
   * Standalone harness: the panel runs with no parent frame or context, so the dialog has no owner
   * and the error prompts are not shown.
   */
  public static void main(String[] args) {
      JFrame frame = new JFrame("Basic AAA Service Test");
      frame.addWindowListener(new WindowAdapter()
	  {
	      public void windowClosing(WindowEvent event)
		  {
		     System.exit(0);
		  }
	  });

      JTabbedPane tabPane = new JTabbedPane();
	  tabPane.addTab("Basic AAA Service", new BasicAAAServicePanel());

      frame.getContentPane().setLayout(new BorderLayout());
      frame.getContentPane().add(tabPane, BorderLayout.CENTER);
      frame.setSize(500, 500);
      frame.setVisible(true);
  }

  /**
   * The service panel must be built first: getBasicCenterPanel ends by calling updateButtonState,
   * which uses primaryCB and backupCB.
   */
  public BasicAAAServicePanel() {
	setLayout(new BorderLayout());
	add(getServicePanel(), BorderLayout.NORTH);
	add(getBasicCenterPanel(), BorderLayout.CENTER);
  }

  /**
   * Replaces the combo popup's scroller with one that shows vertical and horizontal scroll bars as
   * needed, so long entries can scroll sideways.
   */
  public class ScrollComboUI extends BasicComboBoxUI {
	protected ComboPopup createPopup() {
		BasicComboPopup popup = new BasicComboPopup(comboBox) {
			protected JScrollPane createScroller() {
				return new JScrollPane(list,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			}
		};
		return popup;
	}
  }

  /**
   * Dispatches on the button's action command ignoring case. The buttons set "Add", "Modify" and
   * "Remove", which match the upper-case constants only because equalsIgnoreCase is used.
   */
  public class ActionBarButtonListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		if (((JButton)e.getSource()).getActionCommand().equalsIgnoreCase(ACTION_ADD_STR)) {
			addRadius();
		} else if (((JButton)e.getSource()).getActionCommand().
							equalsIgnoreCase(ACTION_MODIFY_STR)) {
			modifyRadius();
		} else if (((JButton)e.getSource()).getActionCommand().
								equalsIgnoreCase(ACTION_REMOVE_STR)) {
			removeRadius();
		}
	}
  }

  /**
   * primaryCB starts empty; updateButtonState and setPrimaryAAA add its choices according to which
   * server tables have rows.
   */
  public JPanel getServicePanel() {
    	BPanel servicePanel = new BPanel();
	JLabel pLabel = new JLabel("Primary AAA Service", SwingConstants.LEFT);
	JLabel bLabel = new JLabel("Secondary AAA Service", SwingConstants.LEFT);
	primaryCB = new JComboBox();
	primaryCB.setBorder(BorderFactory.createLineBorder(Color.gray));
	primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
	
	// The tooltip shows the selected backup service's text.
	backupCB = new JComboBox() {
		public String getToolTipText(MouseEvent evt) {
			return getSelectedItem().toString();
		}
	};  

	backupCB.setBorder(BorderFactory.createLineBorder(Color.gray));
	servicePanel.add(pLabel, BPanel.LABEL_CONSTRAINTS);
	servicePanel.add(primaryCB, BPanel.TEXT_FILED_CONSTRAINTS);
	servicePanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
	servicePanel.add(bLabel, BPanel.LABEL_CONSTRAINTS);
	servicePanel.add(backupCB, BPanel.TEXT_FILED_CONSTRAINTS);
	servicePanel.add(Box.createHorizontalGlue(), BPanel.FILLER_CONSTRAINTS);


	// Each change of primary service rebuilds the backup choices: primaryServiceChoice[1] leaves
	// only backupServiceChoice[2], primaryServiceChoice[0] offers all three backupServiceChoice
	// entries, and primaryServiceChoice[2] offers all three backupADServiceChoice entries. Entry 2
	// is selected each time.
	ActionListener al = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {

			if(((String)primaryCB.getSelectedItem()).equals(primaryServiceChoice[1])) {
				backupCB.removeAllItems();
				backupCB.addItem(backupServiceChoice[2]);
				backupCB.setSelectedItem(backupServiceChoice[2]);
			}
			else if(((String)primaryCB.getSelectedItem()).
							equals(primaryServiceChoice[0])) {
				backupCB.removeAllItems();
				backupCB.insertItemAt(backupServiceChoice[0],0);
				backupCB.insertItemAt(backupServiceChoice[1],1);
				backupCB.insertItemAt(backupServiceChoice[2],2);
				backupCB.setSelectedItem(backupServiceChoice[2]);
			}
			else if(((String)primaryCB.getSelectedItem()).
							equals(primaryServiceChoice[2])) {
				backupCB.removeAllItems();
				backupCB.insertItemAt(backupADServiceChoice[0],0);
				backupCB.insertItemAt(backupADServiceChoice[1],1);
				backupCB.insertItemAt(backupADServiceChoice[2],2);
				backupCB.setSelectedItem(backupADServiceChoice[2]);
			}
		}
	};
	primaryCB.addActionListener(al);

	// Each combo is tied to a named permission key and activated here; updateButtonState calls
	// render on them and finalize deactivates them.
	r_primaryCB = new DefaultUIContextRenderer(primaryCB, "SA_AAA_PrimaryService_Selection");
	r_primaryCB.beforeActive();
	r_backupCB = new DefaultUIContextRenderer(backupCB, "SA_AAA_SecondaryService_Selection");
	r_backupCB.beforeActive();
	return new TitledPanel(servicePanel, "AAA Service");
  }

  /**
   * Builds the two stacked tables with the button column. getDownPanel is called from here and
   * creates adldapModel and adldapTable, which must exist before updateButtonState runs near the
   * end and before either selection listener fires.
   */
  private JPanel getBasicCenterPanel(){
	JPanel basePanel = new JPanel(new BorderLayout());
	basePanel.setBorder(BorderFactory.createLineBorder(Color.black,1));
	JPanel tablesPanel = new JPanel(new GridLayout(2,1));
        radiusModel = new RADIUSTableModel();
        radiusTable = new BSortedTable(radiusModel,  0,  0, true, true);
      	radiusTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	radiusTable.setToolTipText("Click Add, Modify and Remove buttons to manipulate the RADIUS servers");
	renderRadiusTable(radiusTable);
	tablesPanel.add(new TitledPanel(radiusTable.getTableWithCustomHeader(), "RADIUS Configuration"));
	ActionBarButtonListener listenerClass = new ActionBarButtonListener();
	addBtn = new JButton("Add...");
	addBtn.setToolTipText("Add RADIUS/ADLDAP server configuration");
	addBtn.setActionCommand("Add");
	addBtn.setMnemonic(KeyEvent.VK_A);
	addBtn.addActionListener(listenerClass);
	modifyBtn = new JButton("Modify...");
	modifyBtn.setToolTipText("Modify RADIUS/ADLDAP server configuration");
	modifyBtn.setActionCommand("Modify");
	modifyBtn.addActionListener(listenerClass);
	modifyBtn.setMnemonic(KeyEvent.VK_M);
	removeBtn = new JButton("Remove");
	removeBtn.setToolTipText("Remove RADIUS/ADLDAP server configuration");
	removeBtn.setActionCommand("Remove");
	removeBtn.addActionListener(listenerClass);
	removeBtn.setMnemonic(KeyEvent.VK_R);
	BPanel buttonBar = new BPanel();
	buttonBar.add(addBtn, BPanel.TEXT_FILED_CONSTRAINTS);
	buttonBar.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	buttonBar.add(modifyBtn, BPanel.TEXT_FILED_CONSTRAINTS);
	buttonBar.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	buttonBar.add(removeBtn, BPanel.TEXT_FILED_CONSTRAINTS);
	buttonBar.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	JPanel upDownPnl = new JPanel(new GridLayout(2, 1));
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 1;
	gc.insets = new Insets(0,5,0,2);

	// Both icons are loaded as resources relative to this class's package. The up and down icon
	// objects are shared by the RADIUS and the ADLDAP arrow buttons.
	ImageIcon upIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(BasicAAAServicePanel.class.getResource("images/tool_up_16.gif")));
	ImageIcon downIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(BasicAAAServicePanel.class.getResource("images/tool_down_16.gif")));
 	upBtn = new JButton(upIcon); 
	upBtn.setToolTipText("Move RADIUS server up");
	upBtn.setFocusPainted(false);
	upBtn.setMargin(new Insets(0, 0, 0, 0));
	upBtn.setActionCommand("up");
	upBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			moveUpRadius();
		}
	});
	// All four arrow buttons start disabled; updateButtonState enables them from the current
	// selection.
	upBtn.setEnabled(false);
	upDownPnl.add(upBtn);
 	downBtn = new JButton(downIcon); 
	downBtn.setToolTipText("Move RADIUS server down");
	downBtn.setFocusPainted(false);
	downBtn.setMargin(new Insets(0, 0, 0, 0));
	downBtn.setActionCommand("down");
	downBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			moveDownRadius();
		}
	});
	downBtn.setEnabled(false);
	upDownPnl.add(downBtn);
	JPanel adUpDownPnl1 = new JPanel(new GridLayout(2, 1));
 	upBtn1 = new JButton(upIcon); 
	upBtn1.setToolTipText("Move ADLDAP server up");
	upBtn1.setFocusPainted(false);
	upBtn1.setMargin(new Insets(0, 0, 0, 0));
	// Uses the same "up" command as upBtn, but each arrow button has its own listener, so the
	// commands are not used to tell them apart.
	upBtn1.setActionCommand("up");
	upBtn1.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			moveUpAdldap();
		}
	});
	upBtn1.setEnabled(false);
	adUpDownPnl1.add(upBtn1);
 	downBtn1 = new JButton(downIcon); 
	downBtn1.setToolTipText("Move ADLDAP server down");
	downBtn1.setFocusPainted(false);
	downBtn1.setMargin(new Insets(0, 0, 0, 0));
	downBtn1.setActionCommand("down");
	downBtn1.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			moveDownAdldap();
		}
	});
	downBtn1.setEnabled(false);
	adUpDownPnl1.add(downBtn1);
	JPanel arrowPanel = new JPanel(new BorderLayout());

	arrowPanel.add(upDownPnl, "North");
	arrowPanel.add(adUpDownPnl1, "South");
	arrowPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5) ));
	JPanel buttonPnl = new JPanel(new BorderLayout());
	buttonPnl.add(arrowPanel, "West");
	buttonPnl.add(buttonBar, "Center");
	tablesPanel.add(getDownPanel());
	basePanel.add(buttonPnl, "East");
	basePanel.add(tablesPanel,"Center");

	//applies the access permissions to the server buttons
	r_radiusPanel = new AbstractUIContextRenderer(this, "SA_AAA_Radius_Panel") {
		
		public void addStateChangeListener() {}
		public void removeStateChangeListener() {}

		public void renderReadOnlyView() {
			renderView(PermissionType.ReadOnly);
		}

		public void renderNoAccessView() {
			renderView(PermissionType.NoAccess);
		}

		public void renderFullAccessView() {
			renderView(PermissionType.FullAccess);
		}

		public void renderFilterNeededView() {
		}

		private void renderView(PermissionType type) {
			boolean enable = false;
			String tip = "";

			if (type == PermissionType.FullAccess) {
				enable = true;
				tip = DefaultUIContextRenderer.FullAccess_Tip;
			}
			else if (type == PermissionType.NoAccess) {
				enable = false;
				upBtn.setEnabled(enable);
				upBtn1.setEnabled(enable);
				downBtn1.setEnabled(enable);
				downBtn.setEnabled(enable);
				addBtn.setEnabled(enable);
				modifyBtn.setEnabled(enable);
				removeBtn.setEnabled(enable);
				
				tip = DefaultUIContextRenderer.NoAccess_Tip;
			}
			else if (type == PermissionType.ReadOnly) {
				enable = false;
				upBtn.setEnabled(enable);
				upBtn1.setEnabled(enable);
				downBtn1.setEnabled(enable);
				downBtn.setEnabled(enable);
				addBtn.setEnabled(enable);
				modifyBtn.setEnabled(enable);
				removeBtn.setEnabled(enable);

				tip = DefaultUIContextRenderer.ReadOnly_Tip;
			}

			//clear the button selection when there is no access
			if (type == PermissionType.NoAccess) {
				upBtn.setSelected(false);
				downBtn.setSelected(false);
				addBtn.setSelected(false);
				modifyBtn.setSelected(false);
				removeBtn.setSelected(false);
			}
			
			DefaultUIContextRenderer.attachPermissionInToolTip(upBtn, tip);
			DefaultUIContextRenderer.attachPermissionInToolTip(downBtn, tip);
			DefaultUIContextRenderer.attachPermissionInToolTip(addBtn, tip);
			DefaultUIContextRenderer.attachPermissionInToolTip(modifyBtn, tip);
			DefaultUIContextRenderer.attachPermissionInToolTip(removeBtn, tip);

		}
	};

	// Activated before updateButtonState below, because that method ends by calling render on this
	// renderer.
	r_radiusPanel.beforeActive();

	updateButtonState();

	radiusTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent evt) {
			// Events that leave this table with no selection are ignored, so clearSelection on the
			// other table does not make that table's listener clear this one in turn. After
			// a selection change in either table, only one of the two indexes stays ≥ 0.
			if (radiusTable.getSelectedRow() >= 0) {
				// Records this table's row, then clears the other table and its index so modify
				// and remove act on one list only.
				selectedRadiusIndex = radiusTable.getSelectedRow();
				adldapTable.clearSelection();
				selectedAdLdapIndex = -1;
				updateButtonState();
			}
          }});
	return basePanel;
  }

/**
 * Builds the ADLDAP model and table. Its selection listener mirrors the RADIUS one, so choosing an
 * ADLDAP row clears the RADIUS selection and index.
 */
public JPanel getDownPanel() {
	BPanel adldapPanel = new BPanel();
        adldapModel = new ADLDAPTableModel();
        adldapTable = new BSortedTable(adldapModel,  0,  0, true, true);
	adldapTable.setToolTipText("Click Add, Modify and Remove buttons to manipulate the ADLDAP servers");
      	adldapTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	renderAdldapTable(adldapTable);
	
	adldapPanel.add(adldapTable.getTableWithCustomHeader(), BPanel.FILLER_CONSTRAINTS);
	adldapTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent evt) {
			if (adldapTable.getSelectedRow() >= 0) {
				selectedAdLdapIndex = adldapTable.getSelectedRow();
				radiusTable.clearSelection();
				selectedRadiusIndex = -1;
				updateButtonState();
			}
          }});
	return new TitledPanel(adldapPanel, "ADLDAP Configuration");
  }

  /**
   * Centers the Server, Port and Timeout columns. Columns are found by header text, so the model's
   * column names must match the table headers. The Domain column keeps the default renderer.
   */
  private void renderAdldapTable(JTable t) {
	
		ADLDAPTableModel  adldapM = (ADLDAPTableModel)
              		((BSortedTable) t).getTableSorter().getTableModel();
		TableColumn    tc1, tc2;
		DefaultTableCellRenderer    dtcr1;
		dtcr1 = new DefaultTableCellRenderer();
		dtcr1.setHorizontalAlignment(SwingConstants.CENTER);
		tc1 = t.getColumn(adldapM.getColumnName(SERVER_COLUMN));
		tc1.setCellRenderer(dtcr1);
		tc1 = t.getColumn(adldapM.getColumnName(PORT_COLUMN));
		tc1.setCellRenderer(dtcr1);
		tc2 = t.getColumn(adldapM.getColumnName(TIMEOUT_COLUMN));
		tc2.setCellRenderer(dtcr1);
  }

/*
 * isPresent returns if an item is present in the primary AAA combo box.
 */
public boolean isPresent(String item) {
	// Case-insensitive linear scan over primaryCB's items. Each item is cast to String.
	boolean isPresent = false;

	for(int i = 0;i < primaryCB.getItemCount();++i){
		if(((String)primaryCB.getItemAt(i)).equalsIgnoreCase(item)) {
			isPresent = true;
			break;
		}
	}
	return isPresent;

}
/*
 * It enables and disables buttons based on conditions and fields selected
 * in this current panel.
 */
  public void updateButtonState() {
	// The RADIUS primary choice is offered only while RADIUS rows exist. Removing an absent item
	// does nothing, and isPresent prevents adding it twice.
	if(radiusModel.getRowCount() == 0){
		primaryCB.removeItem(primaryServiceChoice[0]);
		primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP2);
	} else {
		primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
		if(!isPresent(primaryServiceChoice[0])) {
			primaryCB.addItem(primaryServiceChoice[0]);
		}
	}
	// The tooltip set in this block overrides the one set above. For example, with RADIUS rows but
	// no ADLDAP rows, PRIMARYCB_TOOL_TIP2 is what remains.
	if(adldapModel.getRowCount() == 0){
		primaryCB.removeItem(primaryServiceChoice[2]);
		primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP2);
	} else {
		primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
		if(!isPresent(primaryServiceChoice[2])) {
			primaryCB.addItem(primaryServiceChoice[2]);
		}
	}
	// With no servers of either kind only primaryServiceChoice[1] can work, so it is selected, and
	// through the primary listener the backup choices are rebuilt.
	if(radiusModel.getRowCount() == 0 && adldapModel.getRowCount() == 0) {
		primaryCB.setSelectedItem(primaryServiceChoice[1]);
	}
      // Add is disabled only when both tables are full, for example five and five with the default
      // limits. With only one full, setAction locks the dialog to the other type.
      if((radiusTable.getRowCount() == MAX_RADIUS_COUNT) &&
	(adldapTable.getRowCount() == MAX_ADLDAP_COUNT)) {
		addBtn.setEnabled(false);
	} else {
		addBtn.setEnabled(true);
	}
	// Remove and Modify need a selected row that is in range in either table; otherwise every
	// server button except Add is disabled.
	if ((selectedRadiusIndex >= 0 && selectedRadiusIndex <= 
		(radiusModel.getRowCount()-1))||(selectedAdLdapIndex >= 0 && selectedAdLdapIndex <= 
		(adldapModel.getRowCount()-1))) {
		removeBtn.setEnabled(true);
		modifyBtn.setEnabled(true);
		// The up arrow is disabled when the RADIUS table has one row or row 0 is selected. For
		// example, with four rows and row 3 selected, up is enabled and down is disabled because 3
		// equals the row count minus one.
		if(radiusModel.getRowCount()==1 || selectedRadiusIndex == 0) {
			upBtn.setEnabled(false);
		} else if(selectedRadiusIndex >= 0 && 
						selectedRadiusIndex <= radiusModel.getRowCount()) {
			upBtn.setEnabled(true);
		} else {
			upBtn.setEnabled(false);
		}
		if(radiusModel.getRowCount()==1 || selectedRadiusIndex == (radiusModel.getRowCount()-1)) {
			downBtn.setEnabled(false);
		} else if(selectedRadiusIndex >= 0 && 
				selectedRadiusIndex <= radiusModel.getRowCount()) {
			downBtn.setEnabled(true);
		} else {
			downBtn.setEnabled(false);
		}
		// The ADLDAP arrows follow the same rules using selectedAdLdapIndex and adldapModel.
		if(adldapModel.getRowCount()==1 || selectedAdLdapIndex == 0) {
			upBtn1.setEnabled(false);
		} else if(selectedAdLdapIndex >= 0 &&
				selectedAdLdapIndex <= adldapModel.getRowCount()) {
			upBtn1.setEnabled(true);
		} else {
			upBtn1.setEnabled(false);
		}
		if(adldapModel.getRowCount()==1 || selectedAdLdapIndex == (adldapModel.getRowCount()-1)) {
			downBtn1.setEnabled(false);
		} else if(selectedAdLdapIndex >= 0 && 
				selectedAdLdapIndex <= adldapModel.getRowCount()) {
			downBtn1.setEnabled(true);
		} else {
			downBtn1.setEnabled(false);
		}
	} else {
		removeBtn.setEnabled(false);
		modifyBtn.setEnabled(false);
		upBtn.setEnabled(false);
		downBtn.setEnabled(false);
		upBtn1.setEnabled(false);
		downBtn1.setEnabled(false);
	}

	// Permissions are rendered after the states above are set, so a ReadOnly or NoAccess view
	// disables buttons even where this method has just enabled them.
	r_radiusPanel.render();
	r_primaryCB.render();
	r_backupCB.render();
  }

  /**
   * Centers all four RADIUS columns, found by their header names.
   */
  private void renderRadiusTable(JTable t) {
	
		RADIUSTableModel  radiusM = (RADIUSTableModel)
              		((BSortedTable) t).getTableSorter().getTableModel();
		TableColumn    tc1, tc2;
		DefaultTableCellRenderer    dtcr1;
		dtcr1 = new DefaultTableCellRenderer();
		dtcr1.setHorizontalAlignment(SwingConstants.CENTER);
		tc1 = t.getColumn(radiusM.getColumnName(SERVER_COLUMN));
		tc1.setCellRenderer(dtcr1);
		tc2 = t.getColumn(radiusM.getColumnName(AUTHENTICATION_COLUMN));
		tc2.setCellRenderer(dtcr1);
		tc1 = t.getColumn(radiusM.getColumnName(PORT_COLUMN));
		tc1.setCellRenderer(dtcr1);
		tc2 = t.getColumn(radiusM.getColumnName(TIMEOUT_COLUMN));
		tc2.setCellRenderer(dtcr1);
  }
  
  /**
   * The dialog is made on first use and reused afterwards. Later calls reset it to add mode
   * through setAction, which clears the server field and reloads the defaults.
   */
  public void addRadius() {

	if(radiusDialog == null) {
		radiusDialog = new RADIUSDialog(ACTION_ADD);
		radiusDialog.setSize(new Dimension(500, 270));

		if (pContext != null) {
			radiusDialog.setLocationRelativeTo(pContext.getAppletParentFrame());
		}
	} else {
		radiusDialog.setAction(ACTION_ADD);
	}

		radiusDialog.showRadiusDialog(true);
	// Runs after showRadiusDialog(true) returns, so the primary choices and button states are
	// recomputed from the row counts at that point.
	updateButtonState();
  }


  public void modifyRadius() {

	Debug.print("Call modify Radius, index=" + selectedRadiusIndex);

	// The table listeners never leave both indexes set; only setSelectedRadiusIndex together with
	// setSelectedAdLdapIndex can, and that case is refused here.
	if ((selectedRadiusIndex > -1) && (selectedAdLdapIndex > -1)) {
		if (pContext != null) {
			pContext.showException("Please select either RADIUS server or ADLDAP " +
												"server for modification.");
		}
		return;
	}
	if ((selectedRadiusIndex > -1 && selectedRadiusIndex < radiusModel.getRowCount())
									||(selectedAdLdapIndex > -1 && 
									selectedAdLdapIndex < adldapModel.getRowCount())) {
		if(radiusDialog == null) {
			radiusDialog = new RADIUSDialog(ACTION_MODIFY);
			radiusDialog.setSize(new Dimension(500, 270));

			if (pContext != null) {
			   radiusDialog.setLocationRelativeTo(pContext.getAppletParentFrame());
			}
		}
		// Called even when the dialog has just been created, so the fields always load the
		// currently selected row.
		radiusDialog.setAction(ACTION_MODIFY);
		radiusDialog.showRadiusDialog(true);
		// Selects the edited row again so the table highlight matches the index this panel keeps.
		if (selectedRadiusIndex > -1) {
			radiusTable.setRowSelectionInterval(selectedRadiusIndex, selectedRadiusIndex);
		} else if (selectedAdLdapIndex > -1) {
			adldapTable.setRowSelectionInterval(selectedAdLdapIndex, selectedAdLdapIndex);
		}
	} else {
		needToSelectARow();
	}
  }

  public void removeRadius() {
	String s1 = (String)primaryCB.getSelectedItem();
	String s2 = (String)backupCB.getSelectedItem();
	String errMsg = "", dbName = "Switch Database";

	// Refuses to remove the last RADIUS server while primaryServiceChoice[0] is the primary
	// service. For example, with one RADIUS row and two ADLDAP rows, the message also offers
	// Active Directory as an alternative primary. Otherwise the row is removed and the index
	// reset.
	if (selectedRadiusIndex > -1 && selectedRadiusIndex < radiusModel.getRowCount()) {
		if((radiusModel.getRowCount() == 1) && s1.equals(primaryServiceChoice[0])) {
			if(adldapModel.getRowCount() >= 1) {
				errMsg = "Can not remove the last RADIUS server in use. Please select " +
									"\n" + dbName + " or Active Directory as Primary " +
									"AAA Service first.";
			} else {
				errMsg = "Can not remove the last RADIUS server in use. Please select " +
									"\n" + dbName + " as Primary AAA Service first.";
			}

			if (pContext != null) {
				pContext.showException(errMsg);
				return;
			}
		} else {
      			radiusModel.removeRadius(selectedRadiusIndex);
			selectedRadiusIndex = -1;
			// With the list possibly empty now, updateButtonState can drop the RADIUS choice from
			// the primary combo and disable the selection buttons.
			updateButtonState();
		}
	}
	if (selectedAdLdapIndex > -1 && selectedAdLdapIndex < adldapModel.getRowCount()) {
		// Applies the same rule to the last ADLDAP server while primaryServiceChoice[2] is the
		// primary service.
		if((adldapModel.getRowCount() == 1) && s1.equals(primaryServiceChoice[2])) {
			if(radiusModel.getRowCount() >= 1) {
				errMsg = "Can not remove the last Active Directory server in use. " +
						"Please select " +"\n" + dbName + " or Radius as Primary " +
						"AAA Service first.";
			} else {
				errMsg = "Can not remove the last Active Directory server in use. " +
						"Please select \n" + dbName + " as Primary AAA Service first.";
			}
			if (pContext != null) {
				pContext.showException(errMsg);
				return;
			}
		} else {
			adldapModel.removeAdLdap(selectedAdLdapIndex);
			selectedAdLdapIndex = -1;
			updateButtonState();
		}
	}
	if((selectedRadiusIndex < 0 && selectedRadiusIndex >= radiusModel.getRowCount()) || 
				(selectedAdLdapIndex < 0 && 
				selectedAdLdapIndex >= adldapModel.getRowCount())) {
		needToSelectRow();
	}
  }

  /**
   * Example: with rows 0..3 and row 2 selected, rows 1 and 2 swap and the selection follows to row
   * 1. setRowSelectionInterval also updates the index through the listener, and the index is set
   * here as well.
   */
  public void moveUpRadius() {
	int temp;
	if (selectedRadiusIndex < radiusModel.getRowCount() && selectedRadiusIndex > 0) {
		temp = selectedRadiusIndex;
		radiusModel.swapRadiusRow(selectedRadiusIndex-1, selectedRadiusIndex);
		selectedRadiusIndex--;
		temp--;
		radiusTable.setRowSelectionInterval(temp, temp);
		selectedRadiusIndex = temp;
		updateButtonState();
	} else {
		needToSelectARow();
	}
  }

/**
 * Mirrors moveUpRadius for the ADLDAP list: the row swaps with the one above it and the selection
 * follows.
 */
public void moveUpAdldap() {
	int temp;
	if (selectedAdLdapIndex < adldapModel.getRowCount() && selectedAdLdapIndex > 0) {
		temp = selectedAdLdapIndex;
		adldapModel.swapAdLdapRow(selectedAdLdapIndex-1, selectedAdLdapIndex);
		selectedAdLdapIndex--;
		temp--;
		adldapTable.setRowSelectionInterval(temp, temp);
		selectedAdLdapIndex = temp;
		updateButtonState();
	} else {
		needToSelectAAdLdapRow();
	}
}

  /**
   * Example: with four rows and row 1 selected, rows 1 and 2 swap and the selection moves to row
   * 2. On the last row, or with nothing selected, the "select a radius server" prompt is shown
   * instead.
   */
  public void moveDownRadius() {
	int temp;
	if (selectedRadiusIndex < (radiusModel.getRowCount()-1) && selectedRadiusIndex >= 0) {
		temp = selectedRadiusIndex;
		radiusModel.swapRadiusRow(selectedRadiusIndex+1, selectedRadiusIndex);
		selectedRadiusIndex++;
		temp++;
		radiusTable.setRowSelectionInterval(temp, temp);
		selectedRadiusIndex = temp;
		updateButtonState();
	} else {
		needToSelectARow();
	}
  }
  
/**
 * Mirrors moveDownRadius for the ADLDAP list. The last row, or no selection, gets the ADLDAP
 * prompt.
 */
public void moveDownAdldap() {
	int temp;
	if (selectedAdLdapIndex < (adldapModel.getRowCount()-1) && selectedAdLdapIndex >= 0) {
		temp = selectedAdLdapIndex;
		adldapModel.swapAdLdapRow(selectedAdLdapIndex+1, selectedAdLdapIndex);
		selectedAdLdapIndex++;
		temp++;
		adldapTable.setRowSelectionInterval(temp, temp);
		selectedAdLdapIndex = temp;
		updateButtonState();
	} else {
		needToSelectAAdLdapRow();
	}
}

 /**
  * Shows the prompt through the context when one is set and always writes it to Debug.
  */
 public void needToSelectARow() {
	String s = "Please select a radius server first";
	if (pContext != null) {
		pContext.showException(s);
	}
	Debug.print(s);
 }

public void needToSelectAAdLdapRow() {
	String s = "Please select an adldap server first";
	if (pContext != null) {
		pContext.showException(s);
	}
	Debug.print(s);
}

 public void needToSelectRow() {
	String s = "Please select a radius/adldap server first";
	if (pContext != null) {
		pContext.showException(s);
	}
	Debug.print(s);
 }

  /**
   * Takes effect only for a dialog built after this call, because RADIUSDialog reads pFrame in its
   * constructor.
   */
  public void setParentFrame(Frame f) {
	pFrame = f;
  }

  public void setParentContext(SwitchAdminContextIf f) {
	pContext = f;
  }

  public String getPrimaryAAA() {
	return (String)  primaryCB.getSelectedItem();
  }

/**
 * Adds each choice that is missing and valid before selecting, because on this non-editable combo
 * setSelectedItem ignores an item that is not in the list. For example, asking for
 * primaryServiceChoice[0] while the RADIUS table is empty leaves the selection unchanged, so
 * server lists should be loaded before this is called.
 */
public void setPrimaryAAA(String i) {
	if (radiusModel.getRowCount()> 0 && !isPresent(primaryServiceChoice[0])) {
		primaryCB.addItem(primaryServiceChoice[0]);
	}
	if (adldapModel.getRowCount()> 0 && !isPresent(primaryServiceChoice[2])) {
		primaryCB.addItem(primaryServiceChoice[2]);
	}
	if (!isPresent(primaryServiceChoice[1])) {
		primaryCB.addItem(primaryServiceChoice[1]);
	}
	primaryCB.setSelectedItem(i);
}

public String getBackupAAA() {
	return (String) backupCB.getSelectedItem();
}

	public void setBackupAAA(String i) {
		// An empty backup combo is first filled according to the current primary: two
		// backupServiceChoice entries for primaryServiceChoice[0], two backupADServiceChoice
		// entries for primaryServiceChoice[2], and entry 2 of backupServiceChoice in every case.
		if(backupCB.getItemCount() == 0) {
			if (primaryServiceChoice[0].equals(primaryCB.getSelectedItem())){
				Debug.print("add Backup AAA 2");
				backupCB.addItem(backupServiceChoice[0]);
				backupCB.addItem(backupServiceChoice[1]);
			}
			if (primaryServiceChoice[2].equals(primaryCB.getSelectedItem())) {
				backupCB.addItem(backupADServiceChoice[0]);
				backupCB.addItem(backupADServiceChoice[1]);
			}
		   	backupCB.addItem(backupServiceChoice[2]);
		}
		
		// These branches compare the primary selection with the literals "RADIUS" and "Active
		// Directory", ignoring case. The value i is matched to an index, and a literal spelled
		// "Switch Dababase" is also accepted for index 1. For example, with three items and i
		// equal to backupServiceChoice[2], index 2 is selected. Item counts other than 3 and 1
		// leave the selection unchanged.
		if((backupCB.getItemCount() == 3) && ((String)primaryCB.
				getSelectedItem()).equalsIgnoreCase("RADIUS")) {
			if(i.equalsIgnoreCase(backupServiceChoice[0])){
				backupCB.setSelectedIndex(0);
			} else if(i.equalsIgnoreCase("Switch Dababase")||i.equalsIgnoreCase(
					backupServiceChoice[1])) {
				backupCB.setSelectedIndex(1);
			} else if(i.equalsIgnoreCase(backupServiceChoice[2])) {
				backupCB.setSelectedIndex(2);
			}
		} else if((backupCB.getItemCount() == 3) && ((String)primaryCB.
				getSelectedItem()).equalsIgnoreCase("Active Directory")) {
			if(i.equalsIgnoreCase(backupADServiceChoice[0])){
				backupCB.setSelectedIndex(0);
			} else if(i.equalsIgnoreCase("Switch Dababase")||i.equalsIgnoreCase(
					backupADServiceChoice[1])) {
				backupCB.setSelectedIndex(1);
			} else if(i.equalsIgnoreCase(backupADServiceChoice[2])) {
				backupCB.setSelectedIndex(2);
			}
		} else if((backupCB.getItemCount() == 1) &&
				((String)primaryCB.getSelectedItem()).equalsIgnoreCase("RADIUS")) {
			backupCB.setSelectedItem(backupServiceChoice[2]);
		} else if((backupCB.getItemCount() == 1) && ((String)primaryCB.
				getSelectedItem()).equalsIgnoreCase("Active Directory")) {
			backupCB.setSelectedItem(backupADServiceChoice[2]);
		}
		Debug.print("getSelectedIndex="+backupCB.getSelectedIndex());
	}

  /**
   * Gives callers the RADIUS model itself, not a copy.
   */
  public RADIUSTableModel getRadiusTableModel()
  {
    return radiusModel;
  }

  public AAAServiceDoc.RadiusList getServerList() {
  	return radiusModel.getRadiusList();
  }

  /**
   * Replaces the list and refreshes the table, but does not call updateButtonState, so the primary
   * choices and button states stay as they were until that method or setPrimaryAAA runs.
   */
  public void setServerList(AAAServiceDoc.RadiusList al) {
  	radiusModel.setRadiusList(al);
  }

  public void setAdLdapServerList(AAAServiceDoc.RadiusList al) {
  	adldapModel.setRadiusList(al);
  }

  public AAAServiceDoc.RadiusList getAdLdapServerList() {
  	return adldapModel.getRadiusList();
  }

  /**
   * Sets the index directly, without selecting a table row or clearing the ADLDAP index.
   */
  public void setSelectedRadiusIndex(int i) {
  	selectedRadiusIndex = i;
  }

  public void setSelectedAdLdapIndex(int i) {
  	selectedAdLdapIndex = i;
  }

  /**
   * Read by setAction and updateButtonState through equality tests, so it should be set before the
   * table reaches the limit.
   */
  public void setMaxRADIUSCount(int i) {
	MAX_RADIUS_COUNT = i;
  }

  public void setMaxADLDAPCount(int i) {
	MAX_ADLDAP_COUNT = i;
  }

  public void setSelectedServer(int i) {
	this.selectedServer = i;
  }

  public int getSelectedServer() {
	return selectedServer;
  }

  /**
   * Shows the RADIUS list as four read-only columns. setRadiusList keeps the given list reference,
   * and getRadiusList returns it, so edits made through the dialog change the caller's list
   * object.
   */
  private class RADIUSTableModel extends AbstractTableModel
  {
    final String[]  columnNames = {
				      "Server", "Port", "Timeout(s)", "Authentication"
				      };

    /**
     * Holds the last entry appended by addNewRadius.
     */
    private AAAServiceDoc.RadiusInfo		newRadius;
    private AAAServiceDoc.RadiusList     	radiusList;
    private RADIUSTableModel()
    {
    }

    public void clearRadiusData()
    {
      if (radiusList == null)
		return;

      radiusList.clear();

      fireTableDataChanged();
    }

    /**
     * Out-of-range rows or a null list are ignored without an event; otherwise the row is removed
     * and the table refreshed.
     */
    public void removeRadius(int row)
    {
      if (radiusList == null)
		return;

       if ((row < 0) || (row >= radiusList.size()))
		 return;

      radiusList.remove(row);

      fireTableDataChanged();
    }

    /**
     * Swaps two entries when both indexes are below the list size. A change event fires whether or
     * not a swap took place.
     */
    public void swapRadiusRow(int row1, int row2) {

      if (radiusList == null)
	  return;

      if ((row1 < radiusList.size()) && (row2 < radiusList.size())) {
		AAAServiceDoc.RadiusInfo ri 	= (AAAServiceDoc.RadiusInfo) radiusList.get(row1);

		radiusList.set(row1, radiusList.get(row2));
		radiusList.set(row2, ri);
      }
      fireTableDataChanged();
    }

    public int getColumnCount()
    {
      return columnNames.length;
    }

    public int getRowCount()
    {
      if (radiusList != null)
		return radiusList.size();
      return 0;
    }

    public String getColumnName(int col)
    {
      return columnNames[col];
    }

    /**
     * Returns an empty string for a null list, an out-of-range row, a null entry or an unknown
     * column. Port and timeout are formatted as decimal text.
     */
    public Object getValueAt(int row, int col) {
      String str = "";
      if (radiusList != null) {
		if (row < radiusList.size()) {
			AAAServiceDoc.RadiusInfo rInfo = (AAAServiceDoc.RadiusInfo) radiusList.get(row);
			if (rInfo != null) {
	      		switch (col) {
				case 0 :   
					str = rInfo.getServer();
					break;
		  		case 1 : 
					str = String.valueOf(rInfo.getPort());
					break;
		  		case 2 :   
		  			str = String.valueOf(rInfo.getTimeout());
					break;
		  		case 3 :   
		  			str = (rInfo.getAuth());
					break;
				}
			}
		}
      }
      return str;
    }

    /**
     * Null or blank text is ignored. For columns 1 and 2 the text is parsed as an int before it is
     * stored. No change event is fired here; callers fire it themselves.
     */
    public void  setValueAt(Object val, int row, int col) {
      String s = null;
      if (val == null)
	  return;

      s = (String) val;
      if ((s != null) && !s.trim().equals(""))
       	if (row < radiusList.size()) {
			AAAServiceDoc.RadiusInfo rInfo = (AAAServiceDoc.RadiusInfo) radiusList.get(row);
			if (rInfo != null) {
	      			switch (col) {

	      			case 0 :   
					rInfo.setServer(s);
					break;
		  		case 1 : 
					rInfo.setPort(Integer.parseInt(s));
					break;
		  		case 2 :   
		  			rInfo.setTimeout(Integer.parseInt(s));
					break;
		  		case 3 :   
		  			rInfo.setAuth(s);
					break;
				}
			}
		}
     }

    /**
     * Takes the class of row 0's value. With no rows getValueAt returns an empty string, so the
     * result is String.class.
     */
    public Class getColumnClass(int c)
    {
      return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
      return false;
    }

    public AAAServiceDoc.RadiusInfo getNewRadius()
    {
      return newRadius;
    }

    /**
     * Creates the list when needed, then appends a blank RadiusInfo and keeps it in newRadius.
     */
    public void addNewRadius()
    {
      if (radiusList == null)
		radiusList = new AAAServiceDoc.RadiusList();

      newRadius = new AAAServiceDoc.RadiusInfo();

      radiusList.add(newRadius);

      fireTableDataChanged();
    }

    public void setRadiusList(AAAServiceDoc.RadiusList r)
    {
      radiusList = r;
      fireTableDataChanged();
    }

    public AAAServiceDoc.RadiusList getRadiusList()
    {
      return radiusList;
    }

    /**
     * Uses the list's key-based containment; with no list nothing counts as a duplicate.
     */
    public boolean isDuplicated(AAAServiceDoc.RadiusInfo rInfo)
    {
		if (radiusList != null)
			return radiusList.containsByKey(rInfo);
		else
			return false;
    }
  }
	/**
	 * Same shape as the RADIUS model, but column 3 shows the domain, and there is no setValueAt
	 * override, so its cells can only change through the RadiusInfo objects themselves.
	 */
	private class ADLDAPTableModel extends AbstractTableModel
	{
		final String[]  columnNames = {
								"Server", "Port", "Timeout(s)", "Domain"
								};

		private int     	maxAdldap;
		private AAAServiceDoc.RadiusInfo		newADldap;
		private AAAServiceDoc.RadiusList     	adldapList;
		private ADLDAPTableModel()
		{
		}

		/**
		 * Unlike the RADIUS version, fires a change event even when there is no list.
		 */
		public void clearAdldapData()
		{
			if (adldapList != null)
				adldapList.clear();
			fireTableDataChanged();
		}

		public void removeAdLdap(int row)
		{
			if (adldapList == null)
				return;

			if ((row < 0) || (row >= adldapList.size()))
				return;

			adldapList.remove(row);

			fireTableDataChanged();
		}

		public void swapAdLdapRow(int row1, int row2) {

			if (adldapList == null)
			return;

		if ((row1 < adldapList.size()) && (row2 < adldapList.size())) {
			AAAServiceDoc.RadiusInfo ri 	= (AAAServiceDoc.RadiusInfo) adldapList.get(row1);

			adldapList.set(row1, adldapList.get(row2));
			adldapList.set(row2, ri);
		}
			fireTableDataChanged();
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			if (adldapList != null)
				return adldapList.size();
			return 0;
		}

		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		/**
		 * Returns an empty string for missing data, the same as the RADIUS model, with column 3
		 * taken from getDomain.
		 */
		public Object getValueAt(int row, int col) {
			String str = "";
			if (adldapList != null) {
				if (row < adldapList.size()) {
					AAAServiceDoc.RadiusInfo rInfo = (AAAServiceDoc.RadiusInfo) adldapList.get(row);
					if (rInfo != null) {
		      			switch (col) {
					case 0 :   
						str = rInfo.getServer();
						break;
				  		case 1 : 
						str = String.valueOf(rInfo.getPort());
						break;
				  		case 2 :   
				  			str = String.valueOf(rInfo.getTimeout());
						break;
				  		case 3 :   
				  			str = (rInfo.getDomain());
						break;
					}
				}
			}
		}
		return str;
		}

		public Class getColumnClass(int c)
		{
			return getValueAt(0, c).getClass();
		}

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		public AAAServiceDoc.RadiusInfo getNewRadius()
		{
			return newADldap;
		}

		public void addNewRadius()
		{
			if (adldapList == null)
			adldapList = new AAAServiceDoc.RadiusList();

			newADldap = new AAAServiceDoc.RadiusInfo();

			adldapList.add(newADldap);

			fireTableDataChanged();
		}

		public void setRadiusList(AAAServiceDoc.RadiusList r)
		{
			adldapList = r;
			fireTableDataChanged();
		}

		public AAAServiceDoc.RadiusList getRadiusList()
		{
			return adldapList;
		}

		public boolean isDuplicated(AAAServiceDoc.RadiusInfo rInfo)
		{
			if (adldapList != null)
			return adldapList.containsByKey(rInfo);
			else
			return false;
		}
	}
  
  /**
   * Deactivates the three permission renderers when the panel is garbage-collected; the JVM sets
   * when, or whether, finalize runs.
   */
  protected void finalize() throws Throwable {
	  
	  r_primaryCB.afterDeactive();
  	  r_backupCB.afterDeactive();
	  r_radiusPanel.afterDeactive();
	  super.finalize();
   }

   /**
    * Keeps a reference to backupServiceChoice rather than a copy.
    */
   public void setServices() {
	   this.secondaryService = backupServiceChoice;
   }
}
