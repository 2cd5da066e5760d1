/*
 * Collects a destination slot and port and swaps the selected source port with it by posting
 * port-setting blocks to the switch. The constructor opens the dialog directly if the switch's
 * port swap feature is already on; otherwise it asks first and opens it only on Yes. The Swap
 * button runs doSwap. doSwap validates the input against the source port, the switch's slots and
 * the trunk-area flag, and records which ports and features were already enabled. It then runs the
 * sequence of posts: enable the feature, disable the enabled ports, swap, re-enable the ports, and
 * reset the feature. doPost sends every block and records the outcome in m_postSuccess, which
 * doSwap reads after the swap post.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.util.debug.Debug;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.regex.Pattern;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PortSwapDlg extends BOkCancelDialog {
    //  panel
    JPanel			panelSwap				= new BPanel();

    JLabel			labelSlotNumber;
    JLabel			labelPortNumber;

    BTextField		formattedTextFieldSlotNumber;
    BTextField		formattedTextFieldPortNumber;
    
    private PortSwapFieldsDocument pSwapDoc;
    JButton			btnSwap;
    JButton			btnRestore;
    JButton			btnCancel;

    Component		parent;
    
    Port			port;
    Port			destPort;
    /**
     * Set by each doPost call: false until PostController.postData returns, and true only if it
     * does.
     */
    boolean			m_postSuccess;
    boolean			isChassisBased;
    /**
     * Cleared by any validation failure in doSwap; while it is false the post sequence is skipped
     * and the dialog stays open.
     */
    boolean			isPortValid;

    int				destSlotNum;
    int				destPortNum;
    /**
     * The destination port's user port number. It is sent in the swap block instead of
     * destPortNum.
     */
    int				destUserPortNum;
    int				sourceSlotNum;
    int				sourcePortNum;
    int				sourceUserPortNum;
    /**
     * Body lines for the port and switch blocks built by getPortActionStr and the feature methods.
     */
    final String	disableString				= "state=0";
    final String	enableString				= "state=1";
    final String	portSwapEnableFeature		= "portSwapEnable=1";
    final String	portSwapDisableFeature		= "portSwapEnable=0";

    Switch			currentSwitch				= null;
    /**
     * These flags capture state before the swap, so that the later enable and feature-disable
     * steps restore only what was on before.
     */
    boolean 		isSrcPortEnabled 			= false;
    boolean 		isDestPortEnabled 			= false;
    boolean			isPortSwapAlreadyEnabled 	= false;

    /**
     * 
     * Constructor with default title and parent Component
     */
    public PortSwapDlg( Port portObj, Component parentCom, boolean isSwitchChassisBased ) {
        super( (Frame) parentCom, true, "Port Swap", false );

        this.setResizable( false );

        // When the feature is already enabled, isPortSwapAlreadyEnabled later keeps doSwap from
        // toggling it.
        if ( AdvSwitchFactory.getInstance().getSwitch( false ).isPortSwapFeatureEnabled() ) {
            isChassisBased = isSwitchChassisBased;
            port = portObj;
            parent = parentCom;

            Debug.setDebug( false );

            try {
                initializeAndLaunch();
            }
            catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        else {
            // If the user answers No, no fields are set and the dialog is never shown.
            int m = JOptionPane.showConfirmDialog( parentCom,
                    "PortSwap feature will be enabled for this operation and would then be disabled."
                            + "\nDo you want to continue port swap?", "Confirmation", JOptionPane.YES_NO_OPTION );
            if ( m == JOptionPane.YES_OPTION ) {
                isChassisBased = isSwitchChassisBased;
                port = portObj;
                parent = parentCom;

                Debug.setDebug( false );

                try {
                    initializeAndLaunch();
                }
                catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * isChassisBased is assigned before this call in both constructor branches, which
     * createMainPanel relies on when it decides whether to add a slot field.
     */
    private void initializeAndLaunch() throws Exception {
        initialize();
        this.setOkButtonText( "Swap" );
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
        panel.add( panelSwap, BorderLayout.CENTER );

        // now we need to set the layout
        if ( isChassisBased ) {
            labelSlotNumber = new JLabel( "Slot Number" );
            formattedTextFieldSlotNumber = new BTextField();

            pSwapDoc = new PortSwapFieldsDocument( formattedTextFieldSlotNumber );
            formattedTextFieldSlotNumber.setDocument( pSwapDoc );
            formattedTextFieldSlotNumber.setHelpText( "Invalid slot number" );
            panelSwap.add( labelSlotNumber, BPanel.LABEL_CONSTRAINTS );
            panelSwap.add( formattedTextFieldSlotNumber, BPanel.TEXT_FILED_CONSTRAINTS );
            panelSwap.add( new JLabel(), BPanel.H_FILLER_CONSTRAINTS );
        }

        labelPortNumber = new JLabel( "Port Number" );
        formattedTextFieldPortNumber = new BTextField();
        
        // pSwapDoc is reassigned here, so afterwards it refers to the port field's document; each
        // field keeps its own document.
        pSwapDoc = new PortSwapFieldsDocument( formattedTextFieldPortNumber );
        formattedTextFieldPortNumber.setDocument( pSwapDoc );           
        formattedTextFieldPortNumber.setHelpText( "Invalid port number" );
        panelSwap.add( labelPortNumber, BPanel.LABEL_CONSTRAINTS );
        panelSwap.add( formattedTextFieldPortNumber, BPanel.TEXT_FILED_CONSTRAINTS );
        panelSwap.add( new JLabel(), BPanel.H_FILLER_CONSTRAINTS );

        return panel;
    }

    /**
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#okButtonHandler()
     */
    @Override
    protected void okButtonHandler() throws Exception {
        doSwap();
    }

    /**
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#cancelButtonHandler()
     */
    @Override
    protected void cancelButtonHandler() throws Exception {
        doCancel();
    }

    /**
     * With no parent, the dialog is centred on the screen; ploc stays at (0, 0), so it adds
     * nothing to the position.
     */
    private void setDialogLocation() {
        if ( parent != null )
            this.setLocationRelativeTo( parent );
        else {
            Dimension sz = getSize();
            int lx = 0;
            int ly = 0;

            Dimension psz = this.getToolkit().getScreenSize();
            Point ploc = new Point( lx, ly );
            lx = ( lx + 10 ) % sz.width;
            ly = ( ly + 10 ) % sz.height;
            this.setLocation( ploc.x + ( psz.width / 2 - sz.width / 2 ), ploc.y + (psz.height / 2 - sz.height / 2) );
        }
    }

    public void doCancel() {
        setVisible( false );
        this.dispose();
    }

    public void doSwap() {
        // for error handling cases
        Slot destSlot = null;

        try {
            // Reset on every attempt, so a failure from an earlier click does not block a
            // corrected retry.
            isPortValid = true;
            if ( isChassisBased ) {
                String slotNumber = formattedTextFieldSlotNumber.getText().toString();
                // Empty or non-numeric text throws NumberFormatException, which the catch below
                // turns into an error message and cleared fields.
                destSlotNum = Integer.parseInt( slotNumber );
            }
            else {
                destSlotNum = 0;
            }
            String portNumber = formattedTextFieldPortNumber.getText().toString();
            destPortNum = Integer.parseInt( portNumber );

            // do a check for source and destination ports
            sourceSlotNum = port.getSlotNumber();
            sourcePortNum = port.getPortNumber();

            // Swapping a port with itself returns early and leaves the dialog open; in chassis
            // mode the fields keep their text.
            if ( sourcePortNum == destPortNum && sourceSlotNum == destSlotNum ) {
                isPortValid = false;
                JOptionPane.showMessageDialog( parent, "Cannot swap the same port(" + sourcePortNum + ")", "Error",
                        JOptionPane.ERROR_MESSAGE );
                if ( isChassisBased ) {
                    formattedTextFieldSlotNumber.grabFocus();
                }
                else {
                	formattedTextFieldPortNumber.setText(null);
                	formattedTextFieldPortNumber.grabFocus();
                }
                return;
            }

            // check if the source and dest port are disabled or not
            isSrcPortEnabled = port.isPortEnabled();
            
            currentSwitch = port.getSlot().getSwitch();
            isPortSwapAlreadyEnabled = currentSwitch.isPortSwapFeatureEnabled();

            // A slot or port number that the switch cannot resolve ends in an exception here or on
            // the next access, which the catch below handles.
            destSlot = currentSwitch.getSlot( destSlotNum );
            destPort = destSlot.getPort( destPortNum );          

            // check if destination port is a trunk area
            StringBuffer errMsg = new StringBuffer();
            if ( destPort.isTrunkAreaPresent() ) {
                isPortValid = false;
                errMsg.append( "Cannot swap with a port which has trunk area enabled" );
            }

            // A trunk-area destination only flags the failure; the following lines still run, but
            // the post sequence below is skipped.
            if ( !isPortValid ) {
                JOptionPane.showMessageDialog( parent, errMsg, "Error", JOptionPane.ERROR_MESSAGE );
                formattedTextFieldPortNumber.setText(null);
                formattedTextFieldPortNumber.grabFocus();
            }
            destUserPortNum = destPort.getUserPortNumber();

            isDestPortEnabled = destPort.isPortEnabled();

        }
        catch ( Exception e ) {
            // The messages use destSlotNum and destPortNum as last assigned, and the wording
            // depends on which fields were left empty.
            isPortValid = false;
            if ( isChassisBased ) {
                if ( formattedTextFieldPortNumber.getText().length() != 0
                        && formattedTextFieldSlotNumber.getText().length() != 0 ) {
                	JOptionPane.showMessageDialog( parent, "Invalid Slot " + destSlotNum + ","
                            + "Port " + destPortNum, "Error", JOptionPane.ERROR_MESSAGE );
                }
				else {
					JOptionPane.showMessageDialog( parent, "Please retry with valid slot/port number", "Error",
							JOptionPane.ERROR_MESSAGE );
                }
            }
            else {
				if ( formattedTextFieldPortNumber.getText().length() == 0 ) {
					JOptionPane.showMessageDialog( parent, "Please retry with valid port", "Error", JOptionPane.ERROR_MESSAGE );
                }
				else {
					e.printStackTrace();
                	JOptionPane.showMessageDialog( parent, "Invalid Port " + destPortNum, "Error",
                            JOptionPane.ERROR_MESSAGE );
                }
            }
            if ( isChassisBased ) {
                formattedTextFieldSlotNumber.setText(null);
                formattedTextFieldPortNumber.setText(null);
                formattedTextFieldSlotNumber.grabFocus();
            }
            else {
                formattedTextFieldPortNumber.setText(null);
                formattedTextFieldPortNumber.grabFocus();
            }
        }

        // Order matters. The feature is enabled and the enabled ports are disabled before the
        // swap. Ports are re-enabled and the feature is reset whether or not the swap post
        // succeeded; the table is refreshed only if it did. m_postSuccess reflects only the latest
        // doPost call.
        if ( isPortValid ) {

            // Each step posts separately, and a failed post shows its own error dialog without
            // stopping the steps after it.
            try {
            	//Enable the portSwap Feature
                doSendPortSwapFeatureEnable();

                // disable the ports,which are enabled before as part of
                // portswap
                doSendDisableRequest( sourcePortNum, sourceSlotNum, destPortNum, destSlotNum );

                // get the post data
                String postData = getPostFormatString( sourceSlotNum, sourcePortNum, destUserPortNum );

                // do the portswap
                doPost( postData );

                // enable the ports which are disabled as part of portswap
                if ( m_postSuccess ) {
                    // The source is addressed by slot and port number, while the destination
                    // appears in the swap block only as its user port number.
                    doSendEnableRequest( sourcePortNum, sourceSlotNum, destPortNum, destSlotNum );
                    //disable the portSwap feature
                    doSendPortSwapFeatureDisable();

                    //Refresh the table
                    FCTabRefreshController.getInstance().getRefresher( "com.obroren.web.port.refresh.GeneralRefresher" )
                            .runImmediately();
                }
                else {
                    // Even after a failed swap, the ports and the feature are restored so that the
                    // switch is not left with ports disabled.
                    doSendEnableRequest( sourcePortNum, sourceSlotNum, destPortNum, destSlotNum );
                    doSendPortSwapFeatureDisable();
                }

            }
            finally {
                // The dialog closes after the sequence whatever the outcome; it is only kept open
                // for validation failures.
                setVisible( false );
                this.dispose();
            }
        }

    }

    /**
     * Enables the port swap feature on the switch if it was not already enabled.
     */
    private void doSendPortSwapFeatureEnable(){
        StringBuffer sb = new StringBuffer();
        //Enable the portSwap Feature, call postData with the string portSwapEnable=1 assuming it was disabled
        if (!isPortSwapAlreadyEnabled){
            sb.append( "--BEGIN SWITCH\n" );
            sb.append( this.portSwapEnableFeature+"\n" );
            sb.append( "--END SWITCH" );
        }
        // Nothing is posted when the feature was already on, because sb stays empty.
        if ( sb.length() != 0 ){
            String postPortSwapEnableFeatureData = sb.toString();
            doPost( postPortSwapEnableFeatureData );
        }
    }
    
    /**
     * Disables the port swap feature again if it was not enabled before.
     */
    private void doSendPortSwapFeatureDisable(){
        StringBuffer sb = new StringBuffer();
        //Disable the portSwap Feature, call postData with the string portSwapEnable=0 if it was not enabled before
        if (!isPortSwapAlreadyEnabled){
            sb.append( "--BEGIN SWITCH\n" );
            sb.append( this.portSwapDisableFeature+"\n" );
            sb.append( "--END SWITCH" );
        }
        if ( sb.length() != 0 ){
            String postPortSwapDisableFeatureData = sb.toString();
            // Resets the feature only when this dialog turned it on, leaving a switch whose
            // feature was already on unchanged.
            doPost( postPortSwapDisableFeatureData );
        }
    }
    
    /**
     * @param sourcePortNum
     * @param sourceSlotNum
     * @param destPortNum
     * @param destSlotNum
     */
    private void doSendDisableRequest(int sourcePortNum, int sourceSlotNum, int destPortNum,int destSlotNum) {

        StringBuffer sb = new StringBuffer();
        //Disable the source Port
        if ( isSrcPortEnabled ) {
            // Each getPortActionStr block begins with a newline, so two blocks appended here stay
            // separated in one post.
            sb.append( getPortActionStr( sourceSlotNum, sourcePortNum, this.disableString ) );
        }
        //Disable the Destination Port
        if ( isDestPortEnabled ) {
            sb.append( getPortActionStr( destSlotNum, destPortNum, this.disableString ) );
        }

        // If neither port was enabled the string is empty and no request is sent.
        String postPortDisableData = sb.toString();
        if ( postPortDisableData.length() != 0 ) {
            doPost( postPortDisableData );
        }
    }

    /**
     * @param sourcePortNum
     * @param sourceSlotNum
     * @param destPortNum
     * @param destSlotNum
     */
    private void doSendEnableRequest( int sourcePortNum, int sourceSlotNum, int destPortNum, int destSlotNum ) {

        // A port is re-enabled only if it was enabled before the swap and its isLicensed() value
        // equals "yes", ignoring case; an unlicensed port stays disabled.
        StringBuffer sb = new StringBuffer();
        //Enable the source Port
        if ( isSrcPortEnabled && "yes".equalsIgnoreCase( port.isLicensed() ) ) {
            sb.append( getPortActionStr( sourceSlotNum, sourcePortNum, this.enableString ) );
        }
        //Enable The Destination Port
        if ( isDestPortEnabled && "yes".equalsIgnoreCase( destPort.isLicensed() ) ) {
            sb.append( getPortActionStr( destSlotNum, destPortNum, this.enableString ) );
        }

        String postPortEnableData = sb.toString();
        if ( postPortEnableData.length() != 0 ) {
            doPost( postPortEnableData );
        }
    }

    /**
     * @param data
     */
    private void doPost( String data ) {
        System.out.println( "======================POST DATA=======================" );
        // The applet context from AdvSwitchFactory is passed on to PostController with each post.
        JApplet context = AdvSwitchFactory.getInstance().getContext();
        try {
            this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
            // Cleared before the call, so any exception, including unchecked ones that pass
            // through to the caller, leaves it false.
            m_postSuccess = false;
            // All posts, including the feature, enable, disable and swap blocks, go to the same
            // "PortSetting.html" target.
            PostController.getInstance().postData( "PortSetting.html", data, context );
            m_postSuccess = true;

        }
        catch ( PortActionFailedException e ) {
            e.printStackTrace();
            m_postSuccess = false;
            // Shows the failure to the user; the caller only sees it through m_postSuccess.
            showDialog( e.getMessage() );
        }
        finally {
            // Restores the cursor on success, on a PortActionFailedException, and on any other
            // exception.
            this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        }

    }

    private void showDialog( String message ) {
        JOptionPane.showMessageDialog( parent, message, "Port Action Failed", JOptionPane.ERROR_MESSAGE );
    }

    /**
     * prepare post format string
     * @param destUserPortNum
     */
    private String getPostFormatString( int srcSlotNumber, int srcPortNumber, int destUserPortNum ) {
        // Example: slot 1, port 5, destination user port 37 gives "\n--BEGIN PORT 1
        // 5\nswap=true\nuserPortNumber=37\n\n--END PORT 1 5".
        StringBuffer sb = new StringBuffer();
        sb.append( "\n--BEGIN PORT " + srcSlotNumber + " " + srcPortNumber + "\n" );
        sb.append( "swap=true\n" );
        sb.append( "userPortNumber=" + destUserPortNum + "\n" );
        sb.append( "\n--END PORT " + srcSlotNumber + " " + srcPortNumber );
        return sb.toString();
    }

    /**
     * @param slotNum
     * @param portNum
     * @param str
     */
    private String getPortActionStr( int slotNum, int portNum, String str ) {
        // Example: slot 0, port 3 and "state=0" give "\n--BEGIN PORT 0 3\nstate=0\n--END PORT 0
        // 3".
        return new StringBuilder().append( "\n--BEGIN PORT " ).append( slotNum ).append( " " ).append( portNum )
                .append( "\n" ).append( str ).append( "\n" ).append( "--END PORT " ).append( slotNum ).append( " " )
                .append( portNum ).toString();
    }

    /**
     * Document that blocks anything other than digits.
     */
    private class PortSwapFieldsDocument extends BBasicDocument {
        String		validChars	= new String( "[0-9]+" );

        public PortSwapFieldsDocument( BTextField field ) {

            super( field );
        }
        public boolean isValid( String str ) {

            // Accepts null or empty text and any run of decimal digits with no length limit; a
            // non-digit at any position, as in "12a", returns false.
            if ( null == str || str.length() == 0 ) return true;
            int length = str.length();
            String tmp = "";
            for ( int idx = 0; idx < length; idx++ ) {
                tmp += str.charAt( idx );
                if ( !Pattern.matches( validChars, tmp ) ) return false;
            }
            return true;
        }
    }
}
