/*
 * Shows a dialog that binds a port address to a Port, or, without showing it, confirms and unbinds
 * the address. In bind mode the constructor builds a panel with a hex-only Port ID field and an
 * Auto Mode check box. The OK handler runs doBind, which assembles a port ID string, stores it on
 * the port and saves it through PortWizardController. In unbind mode the constructor calls
 * doUnBind, which replaces the first two characters of the port's current ID with "00" and saves
 * it. A save that returns without a DaoException triggers the general refresher; a DaoException is
 * shown as a warning, split into one line per sentence. Several fields are static and so are
 * shared by every instance of the dialog.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.PropertyException;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.Port;
import com.obroren.util.debug.Debug;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PortIDDlg extends BOkCancelDialog {

	private final JPanel		panelBind				= new BPanel();
	private JLabel				labelPortID				= new JLabel( "Port ID" );

	private JCheckBox			autoBox					= new JCheckBox( "Auto Mode" );

	/**
	 * Holds the answer to the unbind confirmation. It is static, so it is shared by all instances.
	 */
	private static int			option;

	private static String		portID					= "";
	private static String		headerMessage			= "Port Address Binding";

	private static PortWizardController	portWizard	= null;
	private static StringTokenizer		stringTokenizer	= null;

	/**
	 * Static: each createMainPanel call replaces this field and its document for every instance,
	 * and doBind reads whichever field was created last.
	 */
	private static BTextField	formattedPortID			= null;
	private static PortIDFieldsDocument	portIDDoc		= null;

	public transient Port		port;
	private Component			parent;
	public transient boolean	isChassisBased			= false;
	private static boolean		postSuccess				= false;
	private transient int		sourceSlotNum;
	private transient int		sourcePortNum;
	private transient String	bindPortID				= null;
	private transient String	unBindPortID			= null;

	/**
	 * @param portObj
	 * @param parentCom
	 * @param isChassisBased
	 * @param isBind
	 */
	public PortIDDlg( Port portObj, Component parentCom, boolean isChassisBased, boolean isBind ) {

		// headerMessage is static, so it can be used in this call before any instance field is
		// set.
		super( (Frame) parentCom, true, headerMessage, false );

		port = portObj;
		this.isChassisBased = isChassisBased;

		Debug.setDebug( false );

		this.setResizable( false );

		// to create bind dialog
		if ( isBind ) {
			try {
				initializeAndLaunch();
				bindPortID = "01";
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
		// to unbind a portID
		else {
			// The unbind path never calls initializeAndLaunch, so this dialog itself is not shown;
			// only the confirm and message boxes in doUnBind appear.
			unBindPortID = "00";
			sourceSlotNum = port.getSlotNumber();
			sourcePortNum = port.getPortNumber();

			doUnBind( sourceSlotNum, sourcePortNum, unBindPortID );
		}

	}

	private void doUnBind( int sourceSlotNum, int sourcePortNum, String unBindPortID ) {
		// If the user answers No, nothing is saved and the dialog is neither hidden nor disposed
		// here.
		option = JOptionPane
				.showConfirmDialog( PortIDDlg.this, "This operation will Un-Bind Prot Address for " + sourceSlotNum
						+ "/" + sourcePortNum + " \nDo you want to continue?", headerMessage, JOptionPane.YES_NO_OPTION );

		if ( option == JOptionPane.YES_OPTION ) {
			portID = port.getPortId();
			// Example: a current ID of "0100001A" keeps "00001A" after substring(2) and is saved
			// as "0000001A". An ID shorter than two characters makes substring throw.
			portID = portID.substring( 2 );
			String unbindData = unBindPortID + portID;
			port.setPortId( unbindData, true );

			portWizard = new PortWizardController();
			try {
				portWizard.savePort( port, true );
				// postSuccess is set just before it is tested, so the refresh runs whenever
				// savePort returns without a DaoException.
				postSuccess = true;
				if ( postSuccess ) {
					FCTabRefreshController.getInstance().getRefresher( "com.obroren.web.port.refresh.GeneralRefresher" )
							.runImmediately();
				}
			}
			catch ( DaoException e ) {

				String message = "";

				if ( e.getCause() instanceof PropertyException ) {
					PropertyException pe = (PropertyException) e.getCause();
					// StringTokenizer skips empty tokens, so "Save failed. Retry" becomes "Save
					// failed.\n Retry.\n" and "a..b" becomes "a.\nb.\n".
					stringTokenizer = new StringTokenizer( pe.getExceptionDescription(), "." );

					while ( stringTokenizer.hasMoreTokens() ) {
						message = message + stringTokenizer.nextToken() + ".\n";
					}
					JOptionPane.showMessageDialog( PortIDDlg.this, message, headerMessage, JOptionPane.WARNING_MESSAGE );
				}
				else {
					stringTokenizer = new StringTokenizer( e.getMessage(), "." );

					while ( stringTokenizer.hasMoreTokens() ) {
						message = message + stringTokenizer.nextToken() + ".\n";
					}
					JOptionPane.showMessageDialog( PortIDDlg.this, message, headerMessage, JOptionPane.WARNING_MESSAGE );
				}

			}
			finally {
				// Runs after both success and failure and releases the dialog's resources.
				PortIDDlg.this.setVisible( false );
				PortIDDlg.this.dispose();
			}
		}
	}

	/**
	 * @throws Exception
	 */
	private void initializeAndLaunch() throws Exception {
		initialize();
		this.setOkButtonText( "Ok" );
		this.setSize( 300, 200 );
		this.setVisible( true );
	}

	/**
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
	 */
	@Override
	protected BPanel createMainPanel() throws Exception {
		BPanel panel = super.createMainPanel();
		panel.setLayout( new BorderLayout() );
		panel.add( panelBind, BorderLayout.CENTER );

		formattedPortID = new BTextField();

		portIDDoc = new PortIDFieldsDocument( formattedPortID );
		formattedPortID.setDocument( portIDDoc );
		formattedPortID
				.setHelpText( "Invalid number,Port ID value should be hexa decimal and length >=1 and <=4" );
		panelBind.add( labelPortID, BPanel.LABEL_CONSTRAINTS );
		panelBind.add( formattedPortID, BPanel.TEXT_FILED_CONSTRAINTS );
		panelBind.add( new JLabel(), BPanel.H_FILLER_CONSTRAINTS );

		// doBind reads this box to choose the auto field "01" (checked) or "00" (unchecked).
		panelBind.add( autoBox, BPanel.H_FILLER_CONSTRAINTS );

		return panel;
	}

	/**
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#okButtonHandler()
	 */
	@Override
	protected void okButtonHandler() throws Exception {
		doBind();
	}

	/**
	 * @see com.obroren.common.ui.dialog.BOkCancelDialog#cancelButtonHandler()
	 */
	@Override
	protected void cancelButtonHandler() throws Exception {
		doCancel();
	}

	/**
	 * With no parent, the dialog is centred on the screen. Example: a 300x200 dialog on a
	 * 1920x1080 screen goes to (810, 440), because ploc stays at (0, 0).
	 */
	private void setDialogLocation() {
		if ( parent != null ) {
			this.setLocationRelativeTo( parent );
		}
		else {
			Dimension sz = getSize();
			int lx = 0;
			int ly = 0;

			Dimension psz = this.getToolkit().getScreenSize();
			Point ploc = new Point( lx, ly );
			lx = ( lx + 10 ) % sz.width;
			ly = ( ly + 10 ) % sz.height;
			this.setLocation( ploc.x + ( psz.width / 2 - sz.width / 2 ), ploc.y
					+ ( psz.height / 2 - sz.height / 2 ) );
		}
	}

	public void doCancel() {
		setVisible( false );
		dispose();
	}

	public void doBind() {
		String pid_value = formattedPortID.getText().toString();
		// Blank or whitespace-only input shows a warning and leaves the dialog open for another
		// try.
		if ( pid_value.trim().length() < 1 ) {
			JOptionPane.showMessageDialog( PortIDDlg.this, "Please enter PortID.", "Warning",
					JOptionPane.WARNING_MESSAGE );
		}
		else {
			portWizard = new PortWizardController();
			String data = null;
			boolean autoMode = autoBox.isSelected();

			// pad the port ID to four hex digits
			int i = 0;
			// Left-pads with zeros to four characters: "1A" becomes "001A". Values of four or more
			// characters pass unchanged.
			while ( pid_value.length() < 4 ) {
				pid_value = "0" + pid_value;
				i++;
			}

			String auto;
			if ( autoMode ) {
				auto = "01";
			}
			else {
				auto = "00";
			}

			bindPortID = "01";
			// Example: "1A" with Auto Mode checked gives "01" + "01" + "001A" = "0101001A".
			data = bindPortID + auto + pid_value;
			port.setPortId( data, true );
			// The dialog is hidden and disposed before savePort, so any warning appears after it
			// is gone; the finally block repeats the hide.
			PortIDDlg.this.setVisible( false );
			PortIDDlg.this.dispose();
			try {
				portWizard.savePort( port, true );
				postSuccess = true;
				if ( postSuccess ) {
					FCTabRefreshController.getInstance().getRefresher( "com.obroren.web.port.refresh.GeneralRefresher" )
							.runImmediately();
				}
			}
			catch ( DaoException e ) {
				String message = "";

				if ( e.getCause() instanceof PropertyException ) {
					PropertyException pe = (PropertyException) e.getCause();
					stringTokenizer = new StringTokenizer( pe.getExceptionDescription(), "." );

					while ( stringTokenizer.hasMoreTokens() ) {
						message = message + stringTokenizer.nextToken() + ".\n";
					}
					JOptionPane.showMessageDialog( PortIDDlg.this, message, headerMessage, JOptionPane.WARNING_MESSAGE );
				}
				else {
					stringTokenizer = new StringTokenizer( e.getMessage(), "." );

					while ( stringTokenizer.hasMoreTokens() ) {
						message = message + stringTokenizer.nextToken() + ".\n";
					}
					JOptionPane.showMessageDialog( PortIDDlg.this, message, headerMessage, JOptionPane.WARNING_MESSAGE );
				}
			}
			finally {
				PortIDDlg.this.setVisible( false );
				PortIDDlg.this.dispose();
			}
		}
	}

	/**
	 * Document that accepts only up to four hexadecimal digits.
	 */
	private class PortIDFieldsDocument extends BBasicDocument {

		String	validChars	= "[0-9a-fA-F]+";

		public PortIDFieldsDocument( BTextField field ) {

			super( field );
		}

		/**
		 * Checks each growing prefix of str against the hex pattern and rejects any string longer
		 * than four characters on the first pass. Example: "12G" fails at its third character, and
		 * "12345" fails at once. Null or empty input is accepted.
		 */
		public boolean isValid( String str ) {
			if ( null == str || str.length() == 0 ) {
				return true;
			}

			int length = str.length();
			String tmp = "";
			for ( int idx = 0; idx < length; idx++ ) {
				tmp += str.charAt( idx );

				if ( !Pattern.matches( validChars, tmp ) || length > 4 ) {
					return false;
				}
			}
			return true;
		}

	}
}
