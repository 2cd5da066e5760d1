package com.obroren.web.newfw;

import com.obroren.common.ui.util.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.util.BitSet;
import java.util.HashMap;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

/** 
 * DocPanel is a abstract class for all panels that are composed with 
 * a document object which hold data of switch's properties (Configuration).
 *
 */
public abstract class DocPanel extends JPanel implements FabricWatchConstants,
	IndexedPanelBase,AreaChangeListener{
	
	// Common button
	public static final int BUTTON_APPLY = 0;
	public static final int BUTTON_REFRESH = 1;
	public static final int BUTTON_CLOSE= 2;
	
	private static final int MAX_BUTTON = 2;
	
	private static String[] buttonLabel;
	private static String[] buttonLabelTip;
	private static char[] buttonMnemonic;
	private static ActionListener[] buttonListener;
	
    private int docType;
	private FabricWatchContext context;
	private Doc doc;
	private Doc backupDoc;
    private DocClient client; 
    private String applyMsg = null;
    private String applyTitle = null;
    private boolean applyShowDialog = true;
	private boolean busy;
    
	// A wished operation code to operate against switch  
    protected final int GET = 1;
    protected final int SET = 2;

	private JPanel actionPanel; // common action buttons at the bottom of the panel
    
	protected boolean updateDoc = false;

	protected boolean visible = false;

	private PollTask pollTask;
	private static int pollInterval = -1;
	private JButton applyBtn;
    
	/**
	 * Constructor
	 */
	protected DocPanel() {
		
		// The arrays are static and are rebuilt by every constructor call. Each holds one entry
		// per BUTTON_* index, from 0 to MAX_BUTTON.
		buttonLabel = new String[MAX_BUTTON + 1];
		buttonLabelTip = new String[MAX_BUTTON + 1];
		buttonMnemonic = new char[MAX_BUTTON + 1];
		buttonListener = new ActionListener[MAX_BUTTON + 1];
		
		buttonLabel[BUTTON_APPLY] = "Apply"; 
		buttonLabelTip[BUTTON_APPLY] = "Apply the changes to switch";
		buttonMnemonic[BUTTON_APPLY] = 'A';
		buttonListener[BUTTON_APPLY] = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				requestFocus(); // make sure all text field commit the edit
				apply();
			}
		};        
        
		buttonLabel[BUTTON_REFRESH] = "Refresh"; 
		buttonLabelTip[BUTTON_REFRESH] = "Refresh current view with new data from switch";
		buttonMnemonic[BUTTON_REFRESH] = 'R';
		buttonListener[BUTTON_REFRESH] = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				requestFocus(); // make sure all text field commit the edit
				refresh();
			}
		};        		

		buttonLabel[BUTTON_CLOSE] = "Close"; 
		buttonLabelTip[BUTTON_CLOSE] = "Close the application";
		buttonMnemonic[BUTTON_CLOSE] = 'C';
		buttonListener[BUTTON_CLOSE] = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				requestFocus(); // make sure all text field commit the edit
				close();
			}
		};      	

	}
	
	public final void init() {
		
		FocusListener listener = new FocusAdapter() {
        	// Update the context with the focused component's quick help		
			public void focusGained(FocusEvent fe) {
				// Temporary focus changes, such as switching windows, are ignored, so the quick
				// help follows only real moves between fields.
				if (!fe.isTemporary()) {
				    Component c = fe.getComponent();
					if ( c instanceof JComponent) {
						JComponent jc = (JComponent)c;
						getContext().setQuickHelp(jc);
					}
				}
			}
		};
		
		// Only components present at this point get the listener; ones added later show no quick
		// help.
		addFocusListeners(this, listener);

		// -1 marks the shared interval as not yet set, and the first init() sets 3000 ms for every
		// panel. The PollTask built here is reused for every apply of this panel.
		if (pollInterval == -1) {
			// Set the milliseconds for polling interval
			pollInterval = 3000;
		}
		pollTask = new PollTask(pollInterval, this);
	}
	
	/**
	 * Enable/Disable the common button. 
	 * The method should be only called after panel initialization.
	 */
	protected void setActionButtonEnabled(String buttonCommand, boolean enable) {
		if (actionPanel != null) {
			Component[] members = actionPanel.getComponents();
			for (int i=0; i<members.length; i++) {
				if (members[i] instanceof JButton) {
					JButton button = (JButton)members[i];
					if (button.getActionCommand().equals(buttonCommand)) {
						button.setEnabled(enable);
						return;
					}
				}
			}
		}		
		return;
	}
    
	protected void disableActionPanel() {
		if( actionPanel != null ) {
			Component[] members = actionPanel.getComponents();
			for (int i=0; i<members.length; i++) {
				if ( (members[i] instanceof JButton ) && 
					(members[i].isEnabled()) ) {
					members[i].setEnabled(false);
				}
			}
		} 
	}
    
	protected void enableActionPanel() {
		if( actionPanel != null ) {
			Component[] members = actionPanel.getComponents();
			for (int i=0; i<members.length; i++) {
				if ( (members[i] instanceof JButton ) && 
					(!members[i].isEnabled()) ) {
					members[i].setEnabled(true);
				}
			}
		} 
	}
	/**
	 * Add FocusListener for components which are focusable and 
	 * belong to the JComponent's subtree as its root.  
	 */
	private void addFocusListeners(JComponent p, FocusListener fl) {
		Component[] members = p.getComponents();
		 for (int i=0; i<members.length; i++) {
			 // Containers are searched recursively rather than given the listener themselves.
			 if ( members[i] instanceof JPanel ) {
			 	addFocusListeners( (JPanel)members[i], fl );
			 }
			 else if ( members[i] instanceof JTabbedPane) {
				addFocusListeners((JTabbedPane) members[i], fl);
			 }
			 else {
				// Any child that is not a JPanel or JTabbedPane must be a JComponent, or this cast
				// throws ClassCastException. Only children that report FOCUSABLE get the listener.
				AccessibleContext ac = ((JComponent)members[i]).getAccessibleContext();
				AccessibleStateSet states = ac.getAccessibleStateSet();
				if (states.contains(AccessibleState.FOCUSABLE)) {
					members[i].addFocusListener(fl);
				}
			 }
		 }
	}

    /**
     * Stop cell editing by retrieving the editing table cell and trigger
     * cell editor to stop the editing session.
     * @param	t	the table component which has been edited.
     */
	protected void stopTableEdits(JTable t) {
		int row = t.getEditingRow();
		int col = t.getEditingColumn();
		// getEditingRow() and getEditingColumn() return -1 when no cell is being edited. Stopping
		// the editor commits the typed value to the table model so setDocFromPanel() can read it.
		if ( row >= 0 && col >= 0 ) {
			TableCellEditor tce = t.getCellEditor(row, col);
			tce.stopCellEditing();		
			Debug.print("Editing stopped at ("+row+","+col+")");
		}
		return;
	}
	
	/**
	 * Return a BitSet with no common button
	 * @return	BitSet	a BitSet with the size of (MAX_BUTTON+1)
	 */	
	protected final BitSet getEmptyCommonButtons() {
		return new BitSet(MAX_BUTTON + 1);
	}
	
	/**
	 * Set desirable common buttons for a panel.
	 * @param buttonPanel The panel to holds common buttons
	 * @param appendage A BitSet mask to indicates which button is on [1], off [0].
	 * @exception  IllegalArgumentException if the BitSet's size < MAX_BUTTON
	 *                    This will indicate a program flow error at design/code
	 *                    time. 	 
	 */
	protected final void appendCommonButtons(
				JPanel buttonPanel, BitSet appendage) {		

		// Replaces any layout the caller set on the panel.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		if ( appendage.size() < MAX_BUTTON ) {
			throw new IllegalArgumentException();
		}
		actionPanel = buttonPanel; // keep a reference for subclass usage
		// Buttons are added in index order (Apply, Refresh, Close), and each gets its index as its
		// action command, for example "1" for Refresh. getApplyButton() returns null when bit 0 is
		// not set.
		for (int i = 0; i <= MAX_BUTTON; i++) {
			if (appendage.get(i)) {
				JButton b = new JButton(buttonLabel[i]);
				b.setMnemonic(buttonMnemonic[i]);
				b.setToolTipText(buttonLabelTip[i]);
				b.addActionListener(buttonListener[i]);
				b.setActionCommand(String.valueOf(i));
				buttonPanel.add(b);
				if (i == 0) {					
					applyBtn = b;
				}
				
			}
		}
	} 
	
	// Return the 'Apply' button
	public JButton getApplyButton() {
		return applyBtn;	
	}
	
	protected final EmptyBorder getCommonButtonBorder() {
		return new EmptyBorder(new Insets(17, 0, 0, 0));
	}

	protected final EmptyBorder getTabPanelBorder() {
		return new EmptyBorder(new Insets(12, 12, 12, 12));
	}
	
    /**
     * Get the input from visual components of the panel, and 
     * set them to document instance which should be ready.
     * Usually called before apply to switch device.
     * @exception Exception Any general error. Upper method should handle it.
     */
	protected abstract void setDocFromPanel() throws Exception;
        
    /**
     * Set the input from document instance to visual components 
     * of the panel.  
     */           
	public abstract void setPanelFromDoc();
        
	/**
	 * Return a short text of the panel in context
	 */
	public abstract String getDisplayName();
   
	/**
	 * Return an descriptive text for the panel to tool tip.
	 */
	public abstract String getTip();
    
	/**
	 * Return the document type of the panel
	 */
	public final int getType() {
		return docType;
	}
    
	/**
	 * Set the document type for the panel
	 */
	public final void setType( int t ) {
	  docType = t;
	}
    
	/**
	 * Set/Get the DocClient
	 */
	public DocClient getDocClient() {
		return client;
	}
    
	public void setDocClient( DocClient sc ) {
		client = sc;
	}	
	
    /**
     * Subclass of DocPanel can use the method to retrieve 
     * data from switch for the Document instance.
     * @exception Exception Any general error. Upper method should handle it.
     */	
	public void setDocFromServer() throws Exception {
		Doc d = null;		
		try {
			Debug.startTask("[RetrieveData] " + this.getDisplayName());
			d = client.getDoc();
			this.setDoc(d);
			// The backup is a deep copy, so later edits to the live document do not reach it.
			// apply() and allowUpdate() detect user changes by comparing the two with equals().
			// updateDoc is set only when both steps succeed.
			this.setBackupDoc((Doc)Doc.deepCopy(d));
			updateDoc = true;
		}catch( SwitchException e ) {
			// A SwitchException passes through unchanged, and any other error is wrapped, so
			// callers only have to handle SwitchException.
			throw e;
		}catch(Exception e) {
			Debug.printTrace(e);
			throw new SwitchException("Failed to communicate with switch "+
			    "and updatet display:\n"+ e.getMessage());
		}finally { 
			Debug.endTask("[RetrieveData] " + this.getDisplayName());
		}
	}

	protected final FabricWatchContext getContext() {
		return context;
	}

	public final void setContext( FabricWatchContext c ) {
		context = c;
	}

	protected final Doc getDoc() {
		return doc;
	}
	
	protected final void setDoc(Doc d) {
		doc = d;
		if ( client != null )
		    client.setDocInstance( d );
	}

	protected final Doc getBackupDoc() {
		return backupDoc;
	}
	
	/*
	 * SubClass can directly set a backupDoc to override the original backupDoc copy
	 * generated by the setDocFromServer() method. Also passes the backupDoc object 
	 * to DocClient.
	 */
	public void setBackupDoc(Doc d) {
		backupDoc = d;
		// Requires a DocClient to be set first, unlike setDoc(), which tolerates a null client.
		client.setBackupDoc(d);
	}

	/**
	 * Set the cursor waiting status 
	 */
	protected void setWaitCursor() {
		getContext().getApplet().
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
    
	/**
	 * Set the cursor back to normal status
	 */ 
	protected void setNormalCursor() {
		getContext().getApplet().
			setCursor(Cursor.getDefaultCursor());
	}

	protected synchronized void setBusy(boolean b) {
		this.busy = b;
	}
	
	protected synchronized boolean isBusy() {
		return this.busy;
	}
	/**
	 * Create a thread to show busy dots in status bar 
	 * when the applet is in apply/refresh operations.
	 */
	protected void showProgressBar(int opCode, String msg) {		
		// An opCode other than GET or SET leaves the message empty. A null msg falls back to a
		// text built from the display name.
		String m = "";		
		if ( opCode==GET ) {
			if (msg != null) {
			  m = msg;
			} else {
			  m = "Retrieving ["+getDisplayName()+"] data from switch";
			}
		}else if ( opCode==SET ) {
			if (msg != null) {
			  m = msg;
			} else {
			  m = "Saving ["+getDisplayName()+"] changes to switch";			
			}
		}
		final String qHelp = m;
		
		Runnable r = new Runnable() {
			public void run() {
				int offset = 0;
				StringBuffer pmsg = new StringBuffer();
				pmsg.append(qHelp);
				try{					
					// Appends one dot every 500 ms until the busy flag is cleared. Once the text
					// passes 100 characters it is cut back to the message plus one dot, and then a
					// dot is added. With a 60-character message the length grows from 61 to 101,
					// then drops to 62. Any exception, including an interrupt during sleep, ends
					// the loop, and the status always ends with "done".
					while (isBusy()) {	    					
						offset = pmsg.length();						
						if ( offset > 100 ) {							
							pmsg.delete(qHelp.length()+ 1,offset);
							offset = qHelp.length();							
						} 
						pmsg.insert(offset, ".");
						getContext().setQuickHelp(pmsg.toString());
						Thread.sleep(500);						
					}	
				}catch (Exception e) {
				}finally {
					getContext().setQuickHelp("done");
				}					
			}						
		};
		Thread showBusy = new Thread(r);
		showBusy.start();				
	}		

	public final void showContent() {		
		Debug.startTask("[ShowContent] "+ getDisplayName());
		try {
			synchronized(this) {
				Debug.endTask("Enter synchronized");
				if ( isBusy() ) {
					Debug.traceTask("Application is (busy) ....");
					return;
				} else {
					setBusy(true);
				}
			}
		}finally {
			Debug.endTask("Exit synchronized");
		}
		// The busy flag is released in FetchTask.finished().
		getContext().setBlockEnabled(true);
		FetchTask fetchTask = new FetchTask();			
		getContext().setQuickHelp("Updating view of " + 
			getDisplayName() + " ...");  
		fetchTask.start();
	}
	
	protected void apply( String title, String msg, boolean b ) {
		this.applyMsg = msg;
		this.applyTitle = title;
		this.applyShowDialog = b;
		apply();
	}
	
	protected void apply() {
		
		Debug.startTask("[Apply] " + this.getDisplayName());
		try {
			// Checking and setting the busy flag in one synchronized block keeps two actions from
			// starting together. A second Apply, Refresh or show while busy is silently dropped.
			// From here on every exit must clear the flag: the early returns below do it, and
			// otherwise ApplyTask.finished() does.
			synchronized(this) {
				Debug.endTask("Enter synchronize");
				if ( isBusy() ) {
					Debug.traceTask("Application is (busy) ....");
					return;				
				} else { // set busy flag for a critical region access
					setBusy(true);        
				}
			}
		}finally {
			Debug.endTask("Exit synchronize");
		}
		// Now, this Panel is on busy 
		
		try {
			Debug.startTask("Apply--> get user inputs");
			setDocFromPanel(); 	
			Debug.endTask("Apply--> get user inputs");
			// Order matters here. The panel is read into the document, validated, and then
			// compared with the backup, so an unchanged view never reaches the confirmation dialog
			// or the switch. Any exception from these steps releases the busy flag and is shown to
			// the user.
			getDoc().validate();  				
			if ( getDoc().equals(getBackupDoc()) ) {
				Debug.print("No modification, no apply");				
				getContext().setBlockEnabled(false);  
			    setBusy(false); // release busy flag for other actions				
				Debug.endTask("[Apply] " + this.getDisplayName());
				getContext().setQuickHelp("No change to apply");						
				return;				
			}
			int ret = !applyShowDialog ? JOptionPane.OK_OPTION : JOptionPane.showConfirmDialog(this, 
				applyMsg != null ? applyMsg : "Do you want to apply the changes to switch?", 
				applyTitle != null ? applyTitle : "Apply", JOptionPane.OK_CANCEL_OPTION);
			// Closing the dialog counts as cancel.
			if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION ) {
				setBusy(false); // release busy flag for other actions
				Debug.endTask("[Apply] " + this.getDisplayName());					
				getContext().setQuickHelp("Cancel apply");		
				return;
			}
		} catch (Exception e) {
			Debug.printTrace(e);
			setBusy(false); // release busy flag for other actions
			Debug.endTask("[Apply] " + this.getDisplayName());
			showException(e.getMessage());
			return;
		}
		
		getContext().setBlockEnabled(true);			
		// The busy flag stays set until ApplyTask.finished(), which also closes the "[Apply]"
		// debug task opened above.
		ApplyTask applyTask = new ApplyTask();			
		getContext().setQuickHelp("Applying changes of " + 
			getDisplayName() + " ...");  	
	    applyTask.start(); // We should start after init instance
	}
	
	/**
	 * Update the view of the screen with fetching data from server.
	 */	
	protected final void refresh() {
		Debug.startTask("[Fresh] " + this.getDisplayName());
		try {
			synchronized(this) {
				Debug.endTask("Enter synchronized");
				if ( isBusy() ) {
					Debug.traceTask("Application is (busy) ....");
					return;
				} else { // set busy flag for a critical region access
					setBusy(true);        
				}
			}
		}finally {
			Debug.endTask("Exit synchronized");
		}		
		// Now, this Panel is on busy
		
		// deny the action if allowUpdate() return false
		if (!allowUpdate()) {
		    // allowUpdate() may ask the user, and declining releases the busy flag without
		    // fetching.
		    getContext().setQuickHelp("Cancel refresh"); 			
			setBusy(false); // release busy flag for other actions
			Debug.endTask("[Fresh] " + this.getDisplayName());			
			return;
		}		
		
		getContext().setBlockEnabled(true);
		getContext().setQuickHelp("Updating view of " + 
			getDisplayName() + " ...");  	
		FetchTask fetchTask = new FetchTask();
		fetchTask.start(); // We should start after init instance
	}
	
	/**
	 * SubClass can call reset() method to restore the modified
	 * Document from a backup.
	 */
	protected void reset() {		
		try {
			// Restores from a deep copy so that edits made after the reset do not change the
			// backup. clearTransient() runs before the panel is redrawn, even when the copy fails
			// and the current document is kept.
			setDoc((Doc)Doc.deepCopy(getBackupDoc()));
		} catch (Exception e) {
			showException(e);
		}
		clearTransient();
		setPanelFromDoc();
	}

	protected void close() {
		/* dummy */
	}

    protected void showException( Object e ) {
    	getContext().showException(e); 
	} 

	/**
	 * Called before reset.  If component has setting in transient
	 * data structure, then override this method to do the cleanup.
	 */
	protected void clearTransient() {
		/* dummy */
	}

	protected int showDialog( String title, String msg ) {
		int ret = JOptionPane.
			showConfirmDialog(AwtUtil.getParentFrame(this),
				msg != null ? msg : "Do you want to apply the changes ?",
				title != null ? title : "Confirm Action", 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE);		    	
		this.requestFocus();
		// Only Yes gives 1; No or closing the dialog gives 0.
		return ret == JOptionPane.YES_OPTION ? 1 : 0;
	}    

	/**
	 * Verify the user's change and compose error message and warning message
	 */
	public String verifyChanges() {
		/*dummy*/
		return null;
	}		

	/**
	 * Only a change from hidden to visible triggers a fetch. Hiding the panel, or showing one that
	 * is already visible, does nothing more.
	 */
	public void setContentVisible( boolean visible ) {
		Debug.print(getDisplayName()+" set visible "+visible); 
		if ( this.visible == visible ) 
			return;
		this.visible = visible;		
		if ( visible ) {
			showContent();
		}
	}
	
	/*
	 * Returns true if new data may be fetched from the switch. If the user has
	 * modified the current view, or reading the user inputs failed, the user is
	 * asked to confirm that the changes may be lost.
	 */
	public boolean allowUpdate() {
		boolean hasError = false;
		try {
			Debug.startTask("[AllowUpdate]--> get user inputs");
			setDocFromPanel(); 	
			Debug.endTask("[AllowUpdate]--> get user inputs");
		}  catch (Exception e) {
			hasError = true;
			if ( e instanceof SwitchException ) {
				// An exception with exactly this message allows the update without asking. Any
				// other SwitchException asks the user, showing its own message. Other exceptions
				// fall through and are treated as a modified view.
				if ( "Invalid element in current View.New tab selected.\n Do you want to continue? ".
					equals(e.getMessage()) ) {
					return true; 
			 	}
				int option = JOptionPane.showConfirmDialog(
					this, e.getMessage(), "Update/Change View",
					JOptionPane.OK_CANCEL_OPTION);
				return option == JOptionPane.OK_OPTION;
			}
		}
		if ( this.getDoc().equals(this.getBackupDoc()) && 
			( !hasError ) ) {
		    return true;
		}
		getContext().setQuickHelp("Current view has been modified");
		int option = JOptionPane.showConfirmDialog(
			this, "Current view has been modified by user."+
			"\nUpdate/Change view will lose all changes.\n\n"+
			"Do you want to continue?", "Update/Change View", 
			JOptionPane.OK_CANCEL_OPTION);
		return option == JOptionPane.OK_OPTION;		
	}
	
	public void areaChanged(AreaChangeEvent ae) {
		Debug.traceTask(getDisplayName() + " area changed" + ae);
		// The new class and area ids are written to the current document, so it must not be null.
		// A hidden panel keeps them until it is next shown.
		doc.setClassId(ae.getClassId());
		doc.setAreaId(ae.getNewAreaId());
		if ( visible ) {
			showContent();
		}
	}
	
    class PollTask extends JDialog implements ActionListener {
		private Timer timer;
		private HashMap respMap;
		private String respFile;
		private Exception exception;
		private long starttime;
		private JLabel label;
		private Cursor oldCursor;
		private Component parent;
		
		public PollTask( int delay, Component parent ) {
			this(delay, null, parent);
		}
		
		public PollTask(int delay, String respFile, Component parent) {
			super(AwtUtil.getParentFrame(parent), "Response Polling Task", true);
			setLocationRelativeTo(parent);
			this.parent = parent;
			label = new JLabel(" ",JLabel.CENTER);
			JPanel p = new JPanel(new BorderLayout());
			p.add(new JLabel(" Data in processing, wait please ... "),
									  BorderLayout.NORTH);
			p.add(label, BorderLayout.CENTER);		
			getContentPane().add(p);
			timer = new Timer(delay, this);
			this.respFile = respFile;
		}
            
		public void setPollFile(String respFile) {
			this.respFile = respFile;
		}
                
		/**
		 * Runs on every timer tick. A HashMap ends polling with a response, and null or Boolean
		 * false ends it with an exception. Any other value, such as Boolean true, keeps polling.
		 * Elapsed time is shown in whole seconds by integer division, so 7300 ms shows 7.
		 */
		public void actionPerformed(ActionEvent ae) {
			try {			
				label.setText("Elapse time: "+ 
					(System.currentTimeMillis() - starttime)/1000+" seconds");
				validate();
				DocClient docClient = getDocClient();
				Object resp = docClient.pollResponse(respFile);
				if (resp == null) {
					throw new Exception("Response polling get null response: ");
				} else if (resp instanceof HashMap) {   
					Debug.print("Get response...");                    
					this.respMap = (HashMap)resp;
					stopTask();
					return;
				}
				if (resp instanceof Boolean && !((Boolean)resp).booleanValue()) {
					throw new Exception("Unknown error");
				}
				Debug.print("Keep polling...");
			} catch (Exception e) {
				this.exception = e;
				stopTask();
			}    
		}
		
		void startTask() {
		   Debug.print("===>task start" );
	       exception = null;
	       starttime = System.currentTimeMillis();
	       timer.start();
	       oldCursor = getCursor();
	       setWaitCursor();
	       pack();
	       setVisible(true);
	    }
	    
	    private void stopTask() {
           timer.stop();
           setNormalCursor();
           setVisible(false);
           dispose();
           parent.requestFocus();
           Debug.print("===>task finished");
	    }
	                
		HashMap getResponse() {
			return this.respMap;
		}
		
		Exception getException() {
			return this.exception;
		}
		
		@Override
		protected void processWindowEvent(WindowEvent we) {
			// Don't allow window closing
			return;
		}
	}
	
	/*
	 * Retrieves the document from the switch in the background, then updates
	 * the panel, the date/time and the status message.
	 */
	class FetchTask extends SwingWorker {
	 
		public Object construct() {		
			Debug.startTask("[FetchTask] "+DocPanel.this.getDisplayName());
			// Cleared before fetching so that a failed fetch never redraws the panel from the
			// previous document.
			updateDoc = false;
			try {
				Debug.startTask("FetchTask--> Retrieve data from server");
				setDocFromServer();
				Debug.endTask("FetchTask--> Retrieve data from server");
			} catch (Exception e) {
				// The exception is returned rather than thrown so that finished() can rethrow it
				// and handle it by type.
				return e;
			}
			return "OK";
		}
	
		public void finished() {
			try {								
				Object value = getValue();
				if (value instanceof Exception) {
					throw (Exception) value;
				}
				if ( updateDoc && ( getDoc() != null) )  {
					setPanelFromDoc();
				}			
				getContext().setQuickHelp("Update view done");		    
				context.setDateTime(); 
				getContext().setBlockEnabled(false);  			
			} catch (SwitchInterruptedException e) {
				Debug.printTrace(e);
				getContext().setQuickHelp("Operation interrupted");
				// Marking the content hidden means the next setContentVisible(true) fetches again.
				setContentVisible(false);
				return;                 
			} catch (Throwable e) {    
				Debug.printTrace(e);
				showException(e);
				getContext().setBlockEnabled(false);  
			} finally {
				// Runs on every path, including the early return, so the busy flag taken in
				// showContent() or refresh() is always released.
				setBusy(false); // release busy flag
				Debug.endTask("[FetchTask] "+DocPanel.this.getDisplayName());
			}
		}
	}

	/*
	 * Apply the changes made to the document object to switch 
	 */
	class ApplyTask extends SwingWorker {

		String msg = "Apply changes done";

		public ApplyTask() {
		}
    
		public ApplyTask(String msg) {
			this.msg = msg;  
		}   

		/**
		 * An error code of 0 means the switch only acknowledged the request. The result is then
		 * fetched by polling the named response file, and that polled map replaces the first reply
		 * before the code is checked again. After that, only 1 counts as success, a negative code
		 * carries a message from the client, and any other value is reported as unknown. Failures
		 * are returned rather than thrown, so finished() can rethrow them and handle them by type.
		 */
		public Object construct() {
			Debug.startTask("[ApplyTask] "+ DocPanel.this.getDisplayName());
			try {				
				HashMap error = (HashMap)(getDocClient().putDoc(getDoc())); 
				if (!client.hasPostResponse(error)) { 
					throw new SwitchException("Operation Failed: Cannot receive response from switch.\n"+
					"Please check if switch is responding."); 
				}				
				int errCode = client.getErrorCode(error);
				if (errCode == 0) { // acknowledge from switch, poll for the result
					Debug.startTask("Poll response");
					String respFile = client.getPollingFile(error); 
					Debug.print("Response file==>" + respFile);  
					if (respFile == null) {
						throw new SwitchException("Operation Failed: Cannot get response file.");
					}   				
					pollTask.setPollFile(respFile);
					// The dialog is modal, so startTask() returns only after stopTask() has hidden
					// it. The exception and response read below are the ones left by the timer
					// callbacks.
					pollTask.startTask();
					Exception pollException = pollTask.getException();               
					if (pollException != null) {			
						throw new SwitchException(
						"Operation Failed: Cannot receive response from switch.\n"+
						pollException.getMessage() +".");
					}
					Debug.endTask("Poll response");
					error = pollTask.getResponse();
					if (!client.hasPostResponse(error)) {
						throw new SwitchException("Operation Failed: Failed to receive response from switch\n"+
						"Please check if switch is responding.");
					}
				} 				
				errCode = client.getErrorCode(error);
				if (errCode < 0) {
					Debug.print("Apply error: " + error); 
					throw new SwitchException("Operation Failed: "+client.getErrorMessage(error)+'.');
				} else if (errCode != 1) {
					throw new SwitchException("Operation Failed: Unknown response error code "+
						errCode+'.');
				}           
			} catch (Exception e) {
				return e;
			}     
			return "OK";
		}
    
    public void finished() {
			try {								
				Object value = getValue();
				if (value instanceof Exception) {
					throw (Exception) value;
				}
				Debug.print("Apply sucessful");      
				getContext().setQuickHelp(msg);
				// The applied document becomes the new backup, so the next comparison treats the
				// current view as unmodified.
				setBackupDoc((Doc)Doc.deepCopy(getDoc()));
        setPanelFromDoc();
        context.setDateTime();
        getContext().setBlockEnabled(false);
			}catch (BusyException e) {
				showException(e.getMessage() + 
					"\nPlease retry the last operation.");
				getContext().setBlockEnabled(false);
				return;
			}catch (SwitchInterruptedException e) { 
				Debug.printTrace(e);
				getContext().setQuickHelp("Operation interrupted");
				setContentVisible(false);
				return;
		    }catch (ExitException e) {
			    showException(e); // popup dialog to notify user of this
				getContext().setQuickHelp(e.getMessage());
				getContext().setBlockEnabled(false);
				return;
		    }catch (Exception e) {		
				getContext().setQuickHelp(e.getMessage());
				showException(e);
				getContext().setBlockEnabled(false);
				return;	
			} finally {
				setBusy(false); // release busy flag
				Debug.endTask("[ApplyTask] "+ DocPanel.this.getDisplayName());
				// Closes the "[Apply]" task opened in apply(), which stays open for the whole
				// background run.
				Debug.endTask("[Apply] " + DocPanel.this.getDisplayName());				
			}			
    }		
	}
}
