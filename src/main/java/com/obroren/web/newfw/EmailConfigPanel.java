/*
 * Builds a Swing form for one class's email alert: an Enabled/Disabled radio pair, a recipient
 * address field and a test-email button, with permission rendering applied on top. setPanelFromDoc
 * copies the EmailConfigDoc into the widgets and then renders permissions, while setDocFromPanel
 * validates the widgets and writes them back. verifyChanges compares the widgets against the
 * backup doc. classChanged points the doc at a new class and reloads when visible. A test send
 * marks the panel busy under a lock and flags the doc, then runs SendTask on its own thread, which
 * puts the doc to the switch, reads the error code, and always clears the busy and blocking state.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class EmailConfigPanel extends DocPanel implements ClassChangeListener {

    /**
     * The "NONE" word is accepted as an address, but setDocFromPanel rejects it when alerts are
     * enabled.
     */
    public static final String ADDR_FIELD_TOOLTIP    = "Enter single recipient address or \"NONE\" word";
    public static final String ENABLE_TOOLTIP        = "Enable email alert for the class";
    public static final String DISABLE_TOOLTIP       = "Disable email alert for the class";
    public static final String TESTMAIL_TOOLTIP      = "Send a test email";
    
    public static final String TESTMAIL_MSG = 
    	"Test Email Alert provides a way to verify your email configuration."+ "\n" + 
    	"Only after user configures mail server on the switch and enables " + "\n" + 
    	"alert for the class, the test email can reach to recipient.";

    /**
     * getRecipient trims this field's text, but verifyChanges compares the raw text, so added
     * spaces count as a change.
     */
    private JTextField addrField = new JTextField();
    private JRadioButton enableButton = new JRadioButton();
    private JRadioButton disableButton = new JRadioButton();
    private JButton testButton = new JButton("Send Test Email");
    
    private UIContextRenderer r_emailPanel;
    /**
     * Stays null when getApplyButton returns null, because it is only created when an apply button
     * exists.
     */
    private UIContextRenderer r_applyBtn;
    private JToolBar toolBar = null;
    
    public EmailConfigPanel() {
    	initComponents();
    }
    
	private void initComponents() {
		this.setLayout(new BorderLayout());
		
		JLabel addrLabel = new JLabel("Recipient Email Address", JLabel.LEFT);
		addrLabel.setToolTipText("Recipient Email Address");
		addrLabel.setLabelFor(addrField);

		addrField.setColumns(128);
		addrField.setHorizontalAlignment(JTextField.LEFT);
		addrField.setToolTipText(ADDR_FIELD_TOOLTIP);
		 
		JPanel addrPanelOld =new JPanel();
		addrPanelOld.setLayout(new GridBagLayout());
		addrPanelOld.add(addrLabel, AwtUtil.getGBConstraints(0, 0, 0.0, 0.1, 1, 1, new Insets(6, 6, 6, 6), true, true));
		addrPanelOld.add(addrField, AwtUtil.getGBConstraints(1, 0, 0.1, 0.1, 2, 1, new Insets(6, 0, 6, 6), true, false));
		
		TitledPanel addrPanel = new TitledPanel(addrPanelOld,"Email Information");		
		
		enableButton.setText("Enabled");
		enableButton.setToolTipText(ENABLE_TOOLTIP);

		disableButton.setText("Disabled");
		disableButton.setToolTipText(DISABLE_TOOLTIP);

		// Final so the renderer below can clear both radios under no access; the group keeps
		// exactly one of the two selected otherwise.
		final ButtonGroup bgroup= new ButtonGroup();	
		bgroup.add(enableButton);
		bgroup.add(disableButton);

		JPanel stPanelOld = new JPanel();

		stPanelOld.setLayout(new BoxLayout(stPanelOld, BoxLayout.LINE_AXIS));
		stPanelOld.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		stPanelOld.add(Box.createRigidArea(new Dimension(5, 0)));
		stPanelOld.add(enableButton);
		stPanelOld.add(Box.createRigidArea(new Dimension(5, 0)));
		stPanelOld.add(disableButton);
		stPanelOld.add(Box.createHorizontalGlue());

		TitledPanel stPanel = new TitledPanel(stPanelOld,"Email Alert Status");		
		
		testButton.setToolTipText(TESTMAIL_TOOLTIP);
		testButton.addActionListener( new ActionListener () {
			public void actionPerformed(ActionEvent ae) {
				sendTestEmail();
			}
		});

		// A read-only text area coloured like the label, so the multi-line message reads as plain
		// text and not as an input.
		JTextArea text = new JTextArea(TESTMAIL_MSG);         

		text.setEditable(false);
		text.setBackground(addrLabel.getBackground());
		text.setForeground(addrLabel.getForeground());

		JPanel testPanelOld = new JPanel(new GridBagLayout());
		testPanelOld.add(text, AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 1, new Insets(6, 6, 6, 6), GridBagConstraints.WEST, false, false));
		testPanelOld.add(testButton, AwtUtil.getGBConstraints(0, 1, 1.0, 1.0, 1, 1, new Insets(6, 6, 6, 6), GridBagConstraints.WEST, false, false));

		TitledPanel testPanel = new TitledPanel(testPanelOld,"Test Email Alert");		
		/* Main Panel */
		JPanel cfgPanel = new JPanel(new GridBagLayout());

		// y advances one row per titled panel, so the status, address and test panels stack in
		// that order, with an empty filler label in the last row.
		int y = 0;
		cfgPanel.add(stPanel, AwtUtil.getGBConstraints(0, y, 1.1, 0.1, 3, 1, new Insets(5, 0, 5, 0), true, true));
		++y; 
		cfgPanel.add(addrPanel, AwtUtil.getGBConstraints(0, y, 1.1, 0.1, 3, 1, new Insets(5, 0, 5, 0), true, true));
		++y; 
		cfgPanel.add(testPanel, AwtUtil.getGBConstraints(0, y, 1.0, 0.1, 3, 1, new Insets(5, 0, 5, 0), true, true));
		JLabel label = new JLabel("");
		y++;
		cfgPanel.add(label,AwtUtil.getGBConstraints(0,y,1.0,1.0,1,1,true,true));

		JPanel buttonPanel = new JPanel();
		// Bits 0 and 1 choose which two of the common buttons appendCommonButtons adds to the
		// bottom bar.
		BitSet membership = getEmptyCommonButtons();
		membership.set(0);
		membership.set(1);
		appendCommonButtons(buttonPanel, membership);
		

		add(cfgPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		// Applies the user's permission to the widgets. Full access enables the inputs again.
		// Read-only and no-access disable the inputs, and no-access also blanks the shown values.
		r_emailPanel = new AbstractUIContextRenderer(this,"FW_Email_Panel"){

			public void addStateChangeListener() {
			}
			public void removeStateChangeListener() {
			}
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
			// An unrecognised type leaves enable false and tip empty, so it takes the disabling
			// branch.
			private void renderView(PermissionType type){
				boolean enable=false;
				String tip="";

				if (type == PermissionType.FullAccess){
					enable=true;
					tip=DefaultUIContextRenderer.FullAccess_Tip;
				}
				else if (type == PermissionType.NoAccess){
					enable=false;
					tip=DefaultUIContextRenderer.NoAccess_Tip;
				}
				else if (type == PermissionType.ReadOnly){
					enable=false;
					tip=DefaultUIContextRenderer.ReadOnly_Tip;
				}
				
				// Full access leaves the test button in the state setPanelFromDoc gave it. For
				// example, the test button stays disabled when alerts are off.
				if (type != PermissionType.FullAccess){
					enableButton.setEnabled(enable);
					disableButton.setEnabled(enable);
					testButton.setEnabled(enable);
					addrField.setEnabled(enable);
					addrField.setEditable(enable);
				} else {
					enableButton.setEnabled(true);
					disableButton.setEnabled(true);
					addrField.setEnabled(true);
					addrField.setEditable(true);
				}
				if (type  == PermissionType.NoAccess){
					// With neither radio selected, isEmailEnabled returns false until the doc is
					// shown again.
					bgroup.clearSelection();
					addrField.setText("");
				}

				// The test button gets no permission tooltip; only the three inputs do.
				DefaultUIContextRenderer.attachPermissionInToolTip(enableButton  ,tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(disableButton ,tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(addrField,tip);
			}
		};
		// Paired with afterDeactive in finalize, for both renderers.
		r_emailPanel.beforeActive();


		final JButton applyBtn=getApplyButton();
		if (applyBtn != null){
			r_applyBtn = new DefaultUIContextRenderer(applyBtn,"FW_Apply_Action");
			r_applyBtn.beforeActive();
		}
	}

    
    public void classChanged(ClassChangeEvent ce) {
	// Clears updateDoc before switching the class id. The reload happens only while the panel is
	// visible.
	updateDoc = false;
	getDoc().setClassId(ce.getNewClassId());

	if(visible) {
	    showContent();
	}
    }
    
    public void areaChanged(AreaChangeEvent ae) {
	//ignore
    }
    
    /**
     * Returns null when nothing differs, otherwise the changed section names one per line; if both
     * differ the result is "Recipient Email Address\nEmail Alert Status" after trimming the final
     * newline.
     */
    public String verifyChanges() {
		StringBuffer sb = new StringBuffer();
		EmailConfigDoc doc = (EmailConfigDoc) getBackupDoc();
		if(!addrField.getText().equals(doc.getRecipient())) {
	    	sb.append("Recipient Email Address\n");
		}
		if(isEmailEnabled() != doc.isEmailEnabled()){
			sb.append("Email Alert Status\n");
		}
		if(sb.length() == 0) {
	    	return null;
		} 
		else {
		    return sb.toString().trim();
		}
    }
    
    /**
     * The busy check and set share one synchronized block, so a second click while a send runs
     * returns without doing anything. On success the busy flag and the blocked context are
     * released by SendTask's finally; if anything throws before the thread starts, the catch below
     * releases them here instead.
     */
    public void sendTestEmail() {

    	Debug.startTask("[TestMail] " + getDisplayName());
    	try {
    		synchronized(this) {
    		    Debug.endTask("Enter synchronize");
    		    if(isBusy()) {
    				Debug.traceTask("Application is (busy) ....");
    				return;
    			} else {
    				setBusy(true);
    			}
    		}
    	}
        finally {
        	Debug.endTask("Exit synchronize");
        }
    
    

	try {
	    EmailConfigDoc doc = (EmailConfigDoc) getDoc();
	    getContext().setBlockEnabled(true);
	    // Called on the doc before the send thread fetches it with getDoc and passes it to putDoc.
	    doc.sendTestEmail(1);

	    getContext().setQuickHelp("Send test email ...");
	    
	    SendTask sendTask = new SendTask();
	    // The send runs on its own thread, so the caller, such as the button's event handler,
	    // returns at once.
	    Thread sendThread = new Thread((Runnable)sendTask);
	    sendThread.start();
	} 	   

	catch(Exception e) {
	    Debug.printTrace(e);
	    getContext().setBlockEnabled(false);
	    setBusy(false);

	    Debug.endTask("[TestEmail] "+ getDisplayName());

	    showException(e);
	}
    }

    
    /**
     * Interprets the putDoc response: a missing post response or a negative error code fails with
     * the switch's message. Code 1 is the only success. Any other code, such as 0 or 2, is
     * reported as unknown. Every exception is caught and shown, and the finally always releases
     * blocking and busy and closes the task traces.
     */
    class SendTask implements Runnable { 	
    	public void run() {
    	    Debug.startTask("[SendTask] " + getDisplayName());

    	    getContext().setQuickHelp("Send test email  ...");
    	    try {
    			/* do the operation */
    			HashMap resp = (HashMap) getDocClient().putDoc(getDoc());
    			if(!getDocClient().hasPostResponse(resp)) {
    			    throw new SwitchException("Send Failed: Cannot receive response from switch.\n" +
    	                    "Please check if switch is responding.");
    			}
    			
    			int errCode = getDocClient().getErrorCode(resp);
    			if(errCode < 0) {
    		    	Debug.print("Send error: "+resp);
    		    	throw new SwitchException("Send Failed: " + getDocClient().getErrorMessage(resp) + ".");
    			} else if (errCode == 1) {
    				Debug.print("Send sucessful");
    		    	getContext().setQuickHelp("Send test email done");

    		    } else {
    		    	throw new SwitchException("Send Failed: Unknown response error code " + errCode + ".");
    		    }
    	    } catch(BusyException e) {
    			showException(e.getMessage() + "\nPlease retry the last operation.");
    	    } catch(SwitchInterruptedException e) {
    			Debug.printTrace(e);
    		    getContext().setQuickHelp("Operation interrupted");
    	    } catch (ExitException e) {
        		showException(e);
        		getContext().setQuickHelp(e.getMessage());
        	} catch (Exception e) { 
    			getContext().setQuickHelp(e.getMessage());
    			showException(e);
    	    } finally {
	    		getContext().setBlockEnabled(false);
	    		setBusy(false);
				Debug.endTask("[SendTask] " + getDisplayName());
				Debug.endTask("[SendEmail] "+ getDisplayName());
    		}
	
	}
    }


    
	/**
	 * Checks the trimmed address with isValidEmailAddress, then rejects "NONE" in any case while
	 * Enabled is chosen; for example "none" with Enabled throws DataConflictException. The doc is
	 * changed only after both checks pass, and any exception is traced and rethrown to the caller.
	 */
	protected void setDocFromPanel() throws Exception {
		try {
			EmailConfigDoc doc = (EmailConfigDoc)getDoc();
			String recipient = getRecipient();
			boolean enabled = isEmailEnabled();

			if(!FabricWatchUtil.isValidEmailAddress(recipient)){
				//invalid address
				throw new DataConflictException("Invalid Setting: Recipient Email Address is not valid.");
			}
			if(recipient.equalsIgnoreCase("NONE") && enabled){
				throw new DataConflictException("Invalid Setting: Email Alert cannot be enabled for NONE recipient.");
			}
			doc.setRecipient(recipient);
			doc.setEmailEnabled(enabled);
	 	} catch(Exception e) {
		    Debug.printTrace(e);
		    throw e;
	    }
	}
	
    public void setPanelFromDoc() {
	try {
	    EmailConfigDoc doc = (EmailConfigDoc) getDoc();
	    if(doc == null) {
			throw new SwitchException("Email configuration has no data.");
	    }

	    setRecipient(doc.getRecipient());
	    setEmailEnabled(doc.isEmailEnabled());
	    // The test button is enabled only when alerts are on and the recipient is not NONE; a
	    // full-access render keeps this state.
	    setTestEnabled(doc.isEmailEnabled() && !doc.getRecipient().equalsIgnoreCase("NONE"));
	    // Rendered after the values are set, so no-access blanking overrides the doc's values.
	    r_emailPanel.render();
	} 
	catch(Exception e) {
	    Debug.printTrace(e);
	    showException(e);
	    // On failure the address is blanked and the error is shown; validate in the finally lays
	    // the panel out again on both paths.
	    setRecipient("");
	    
	}
	finally{
	    validate();
	}
    }
    
    public String getDisplayName() {
		return "Email Configuration";
    }
    
    
    public String getTip() {
		return "Configure recipient address and email alert status";
    }

    private void setRecipient(String addr) {
		addrField.setText(addr);
    }
    private String getRecipient() {
		return addrField.getText().trim();
    }

    /**
     * Selecting one radio deselects the other through the button group.
     */
    private void setEmailEnabled(boolean enabled) {
		if (enabled) {
			enableButton.setSelected(true);
		} else {
			disableButton.setSelected(true);
		}
    }
    private boolean isEmailEnabled() {
		return enableButton.isSelected();
    }   

    private void setTestEnabled(boolean enabled){
		testButton.setEnabled(enabled);
    }

	/**
	 * Releases both permission renderers before the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable {
		r_emailPanel.afterDeactive();
        r_applyBtn.afterDeactive();
		super.finalize();
	}
    
}
