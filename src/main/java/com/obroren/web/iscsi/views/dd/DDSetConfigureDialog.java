/*
 * Dialog for creating a discovery domain set, or for changing the DD membership of an existing
 * one; passing a non-null DDSet selects edit mode. The left list holds every DD from
 * DiscoveryDomainFactory and the right list holds the chosen members, with selectedSet as the
 * sorted working copy that Add and Remove rebuild the right list from. On OK, create mode
 * validates the name and list, then asks DDSetController to create the set and optionally enable
 * it. Edit mode compares the chosen members with originalMembers and sends only the removed and
 * added DDs. The constructor builds the components, initializes, centers the dialog and shows it.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJCheckBox;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJList;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJScrollPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDSetConfigureDialog   extends BOkCancelDialog implements ListSelectionListener{

    private DDSet ddSetImpl = null;
    private BTextField ddSetNameField = null;
    private BBasicDocument document = null;
    private BrcdJLabel ddSetNameLabel = null;
    private BrcdJLabel ddSetName = null;//if edit mode
    private BrcdJList ddList = null;
    private BrcdJList ddSelectedList = null;
    private BrcdJButton addButton = null;
    private BrcdJButton removeButton = null;
    private BrcdJLabel currentDDSetLabel = null;
    private BrcdJCheckBox enableCheckBox = null;
    private BrcdJButton createButton = null;
    private BrcdJButton cancelButton = null;
    /**
     * Sorted, duplicate-free working copy of the right list, rebuilt by Add and Remove. In edit
     * mode it starts empty even though the right list is filled, so removeSelectedDDs seeds it
     * first.
     */
    private TreeSet selectedSet = null;

    private final String ADD_ACTION_CMD = "Add";
    private final String REMOVE_ACTION_CMD = "Remove";
    private final String CREATE_ACTION_CMD = "Create";
    private final String OK_ACTION_CMD = "Ok";
    private final String CANCEL_ACTION_CMD = "Cancel";

    private final String DDSET_NAME_LABEL = "DD Set Name    : ";
    private final String TEXT_ERR_MSG = "Maximum length of 64 characters reached or invalid character entered. Valid Characters are a-z, 0-9, .,:,-,";
    private final String ADD_LABEL = " Add >>        ";
    private final String REMOVE_LABEL = "<< Remove";
    private final String CURRENT_EFFECTIVE_DDSET_LABEL = "Currently Enabled DDSet : ";
    private final String CHECKBOX_LABEL = " Enable this DDSet";
    private static final Font font = new Font("Arial", Font.BOLD, 12);
    private boolean isEdit = false;
    /**
     * DDs the set held when loaded, assigned by getAllDDsForDDSet; editDDSet strips shared names
     * from it so that it ends up holding only the removed DDs.
     */
    private Collection originalMembers = null;

    public DDSetConfigureDialog(DDContainer ddContainer, String title, DDSet ddSet) {
        super(((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().getParentFrame(), true,title, 550, 500, false);
        ddSetImpl = ddSet;
        if(ddSetImpl != null) {
        	isEdit = true;
        }
        // initPanel runs first so the labels, lists and buttons exist before initialize. Any
        // failure goes to the main panel's error handler, and the dialog is still centered and
        // shown.
        try {
            initPanel();
            initialize();
        } catch (Exception e) {
            ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(e);
        }
        // Centers on the screen. For example, a 1920x1080 screen and a 550x500 dialog give the
        // location (960-275, 540-250) = (685, 290).
        setDialogLocation();
        setVisible(true);
    }

    /**
     * Handles Cancel button action.
     */
    protected void cancelButtonHandler() throws Exception {
        setVisible(false);
        dispose();
    }

    protected void okButtonHandler() throws Exception {

    	if(isEdit && ddSetImpl != null) {
    		 int numMembers = ddSelectedList.getModel().getSize();

    		 // An edit that leaves the set empty is refused, and the dialog stays open.
    		 if (numMembers == 0) {
    			 JOptionPane.showMessageDialog(this, "DDSet cannot be empty.",
						"Error in User Input",
						JOptionPane.ERROR_MESSAGE);
    			 return;
    		 }

    		    Collection newDDList = new ArrayList();
    	        for(int i=0; i < numMembers; i++)
    	            newDDList.add((DDImpl)ddSelectedList.getModel().getElementAt(i));

    	        //check if anything is in set that is not in original list
    	        boolean membersChanged = true;
    	        // Members count as unchanged only when the sizes match and every chosen DD is in
    	        // originalMembers. For example, original {a,b} and chosen {b,a} is no change,
    	        // while {a,b} to {a,c} is a change.
    	        if(newDDList.size() == originalMembers.size()){
    	        	if(originalMembers.containsAll(newDDList)) {
    	        		membersChanged = false;
    	        	}
    	        }
    	        if(!membersChanged){
                    JOptionPane.showMessageDialog(this, "No change in DDSet Configuration.",
						"Error in User Input",
						JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

    	    // The dialog closes only after editDDSet returns; editDDSet reports its own errors.
    	    editDDSet(newDDList, membersChanged);

            setVisible(false);
            dispose();
    	} else {
	        String errMsg = validateInputs();
	        // An empty string from validateInputs means every check passed; any other text is the
	        // message of the first failing check.
	        if (!(("".equals(errMsg)) || (errMsg.equals("")))) {
				JOptionPane.showMessageDialog(this, errMsg,
						"Error in User Input",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

	        // Both buttons are greyed out while createDDSet runs and re-enabled once it returns.
	        createButton.setEnabled(false);
	        cancelButton.setEnabled(false);

	        createDDSet();

	        createButton.setEnabled(true);
	        cancelButton.setEnabled(true);

            // After a create, the name, both lists, selectedSet and the enable box are reset. The
            // box ends up unticked, though it starts ticked.
            clearSelections();
            getContentPane().repaint();
	        getContentPane().invalidate();
    	}

        super.okButtonHandler();
    }

    //Sets the OK button text for edit or create mode.
    public void initialize() throws Exception{
    	super.initialize();
    	// Create mode labels the OK button "Create" with mnemonic R, and edit mode labels it "OK".
    	if(isEdit){
    		setOkButtonText("OK");
    	} else{
    		setOkButtonText("Create");
    		okButton.setMnemonic('R');
    	}

    }

    private void initPanel() {

        ddSetNameLabel = new BrcdJLabel(DDSET_NAME_LABEL);
        ddSetNameLabel.setFont(font);

    	// In edit mode the name cannot change, so it is shown as a label with a tooltip rather
    	// than a text field.
    	if(isEdit && ddSetImpl != null) {
    		ddSetName = new BrcdJLabel(ddSetImpl.getName());
    		ddSetName.setToolTipText(ddSetImpl.getName());
    		ddSetName.setFont(new Font("Arial", Font.PLAIN, 12));
    	} else {
	        ddSetNameField = new BTextField(30);

	        // The document lower-cases every inserted string before storing it. isValid accepts
	        // only names of 1 to 64 characters made entirely of the pattern's character class, so
	        // an empty name or a 65-character name fails.
	        document = new BBasicDocument(ddSetNameField) {
						public void insertString(int offset, String str,
								AttributeSet attr)
								throws BadLocationException {
							super.insertString(offset, str == null ? str : str
									.toLowerCase(), attr);
						}

						public boolean isValid(String str) {

							if (str == null || str.length() == 0
									|| str.length() > 64) {
								return false;
							} else {
								return Pattern.matches("[a-z0-9-.:]*", str);
							}
						}
					};

	        ddSetNameField.setDocument(document);
	        ddSetNameField.setHelpText(TEXT_ERR_MSG);
    	}

        ddList = new BrcdJList();
        ddList.setListData(getAllDDs());
        ddList.setVisibleRowCount(20);
        ddList.setFixedCellWidth(200);
        ddList.addListSelectionListener(this);
        ddList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // A double-click on the available list acts like the Add button.
        ddList.addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e) {
                if ( e.getClickCount() == 2 ){
                	addSelectedDDs();
                }
        	}
        });

        selectedSet = new TreeSet();

        ddSelectedList = new BrcdJList();
        // Only edit mode pre-fills the right list; that call also records originalMembers.
        if(isEdit && ddSetImpl != null)
        ddSelectedList.setListData(getAllDDsForDDSet());
        ddSelectedList.setVisibleRowCount(20);
        ddSelectedList.setFixedCellWidth(200);
        ddSelectedList.addListSelectionListener(this);
        // A double-click on the chosen list acts like the Remove button.
        ddSelectedList.addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e) {
                if ( e.getClickCount() == 2 ){
                	removeSelectedDDs();
                }
        	}
        });

        addButton = new BrcdJButton(ADD_LABEL);
        // Remove takes Add's preferred size so the two buttons match.
        Dimension preferrredSize = addButton.getPreferredSize();
        addButton.setActionCommand(ADD_ACTION_CMD);
        addButton.setMnemonic('A');
        // Both buttons start disabled; valueChanged enables each one once its list has a
        // selection.
        addButton.setEnabled(false);
        addButton.addActionListener(this);

        removeButton = new BrcdJButton(REMOVE_LABEL);
        removeButton.setMnemonic('M');
        removeButton.setPreferredSize(preferrredSize);
        removeButton.setActionCommand(REMOVE_ACTION_CMD);
        removeButton.setEnabled(false);
        removeButton.addActionListener(this);

        currentDDSetLabel = new BrcdJLabel(CURRENT_EFFECTIVE_DDSET_LABEL + getEnabledDDSet());
        currentDDSetLabel.setFont(font);

        // The enable box starts ticked, but createMainPanel adds it only in create mode.
        enableCheckBox = new BrcdJCheckBox(CHECKBOX_LABEL, true);
        if(isEdit) {

        }
        enableCheckBox.setFont(font);

        if(!isEdit) {
			createButton = new BrcdJButton("Create");
			createButton.setActionCommand(CREATE_ACTION_CMD);
		} else {
			okButton = new BrcdJButton("Ok");
			okButton.setActionCommand(OK_ACTION_CMD);
		}

        cancelButton = new BrcdJButton("Cancel");
        cancelButton.setActionCommand(CANCEL_ACTION_CMD);
    }

    /**
     * Scans every set in the container and returns the name of an enabled one. It returns "None"
     * when the container is null or no set is enabled; if several are enabled, the last one met in
     * HashMap order wins.
     */
    private String getEnabledDDSet(){
        String ddSetName  = "None";
        DDSetContainer ddSetContainer = null;

        ddSetContainer = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
        if(ddSetContainer != null){
            HashMap ddSetMap = ddSetContainer.getDDSets();
            Iterator ddSetIterator = ddSetMap.values().iterator();
            while(ddSetIterator.hasNext()){
                DDSetImpl ddSet = (DDSetImpl)ddSetIterator.next();
                if(ddSet.isEnabled()){
                    ddSetName = ddSet.getName();
                }
            }

        }
        return ddSetName;
    }


    /**
     * Returns every DD sorted by TreeSet's natural ordering; a null map from getDDs gives an empty
     * array.
     */
    private Object[] getAllDDs() {
        TreeSet dds = new TreeSet();
        HashMap ddMap = null;
        ddMap = DiscoveryDomainFactory.getInstance().getAllDDs(false).getDDs();
        if(ddMap != null) {
            dds.addAll(ddMap.values());
        }
        return dds.toArray() ;
    }

    /**
     * Asks the factory to load the members for ddSetImpl, then reads its associated DDs. Besides
     * returning them as a sorted array, it reassigns originalMembers to the map's values, so every
     * call resets that baseline.
     */
    private Object[] getAllDDsForDDSet() {
        TreeSet dds = new TreeSet();
        HashMap ddMap = null;
        DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSetImpl,true);
        ddMap = ddSetImpl.getAssociatedDDs();
        if(ddMap != null) {
            dds.addAll(ddMap.values());
            originalMembers = ddMap.values();
        }
        return dds.toArray() ;
    }

    protected BPanel createMainPanel() throws Exception {

        BPanel cp = super.createMainPanel();

        GridBagConstraints gc = new GridBagConstraints();

        BPanel panel = new BPanel();
        panel.setLayout(new FlowLayout());
        // The first row shows the name label, then the text field in create mode or the fixed name
        // label in edit mode.
        panel.add(ddSetNameLabel, 0);
        if(!isEdit) {
			panel.add(ddSetNameField, 1);
		} else {
			panel.add(ddSetName, 1);
		}

        BrcdJPanel buttonPanel = new BrcdJPanel ();
        buttonPanel.setLayout(new EqualsLayout(1, 1, 5));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);

        BPanel ddPanel = new BPanel ();

        // The two lists get weight 1 and fill both ways, so they share any extra space. The button
        // column between them keeps its own size with 5-pixel insets, and REMAINDER ends the row
        // after the chosen list.
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets (0,0,0,0);
        ddPanel.add(new BrcdJScrollPane (ddList), gc);

        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets (5,5,5,5);
        ddPanel.add(buttonPanel, gc);

        gc.weightx = 1;
        gc.weighty = 1;
        gc.insets = new Insets (0,0,0,0);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        ddPanel.add(new BrcdJScrollPane (ddSelectedList), gc);

        cp.add(panel, BPanel.H_FILLER_CONSTRAINTS);
        cp.add(ddPanel, BPanel.FILLER_CONSTRAINTS);

        cp.add(currentDDSetLabel, BPanel.LABEL_CONSTRAINTS);
        cp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        if(!isEdit){
        	cp.add(enableCheckBox, BPanel.LABEL_CONSTRAINTS);
        	cp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        }

        return cp;
    }

    private void setDialogLocation()
    {
        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        setLocation(psz.width/2 - sz.width/2,
                    psz.height/2 - sz.height/2);
    }

    /**
     * Add and Remove are handled here; every other command, such as OK and Cancel, goes to the
     * superclass.
     */
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();
        if(ADD_ACTION_CMD.equals(cmd)) {
            addSelectedDDs();
        }
        else if(REMOVE_ACTION_CMD.equals(cmd)) {
            removeSelectedDDs();
        }
        else {
            super.actionPerformed(ae);
        }
    }

    /**
     * Only reached in create mode, where ddSetNameField exists.
     */
    private void clearSelections(){
        ddSetNameField.setText("");
        enableCheckBox.setSelected(false);
        selectedSet.clear();
        ddList.clearSelection();
        ddSelectedList.setModel(new DefaultListModel());
    }

    /**
     * The checks run in order and only the first failure is reported: an empty name, a name
     * already in use, no chosen DDs, and then, in create mode only, a container already holding 4
     * sets.
     */
    private String validateInputs() {
        String ddSetName = ddSetNameField.getText();
        DDSetContainer ddSetContainer = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
        StringBuffer errorMesg = new StringBuffer("");
        if(ddSetName == null || "".equals(ddSetName)) {
            errorMesg.append("DDSet name cannot be empty.");
        }
        else if(ddSetContainer != null && isDuplicate(ddSetContainer, ddSetName)) {
            errorMesg.append("DDSet name already exists. Please try with a different name.");
        }
        else if(ddSelectedList.getModel().getSize() == 0) {
            errorMesg.append("DDSet cannot be created without DD(s). Select DD(s) from " +
                    "\nthe available lst and add it to the selected list. ");
        }
        else if(!isEdit && (ddSetContainer != null) && ddSetContainer.getDDSetCount() == 4) {
            errorMesg.append("Operation failed because maximum number of ddsets that can be created is 4.");
        }

        return errorMesg.toString();
    }

    /**
     * Compares names case-insensitively, so "Set1" clashes with an existing "set1". Null entries
     * in the map are skipped.
     */
    private boolean isDuplicate(DDSetContainer ddSetContainer, String ddSetName){
        boolean isDuplicateName = false;
        HashMap ddSetMap = null;

        ddSetMap = ddSetContainer.getDDSets();
        Iterator itr = null;
        if(ddSetMap != null) {
            itr = ddSetMap.values().iterator();
        }
        while(itr.hasNext()) {
            DDSetImpl ddSet = (DDSetImpl)itr.next();
            if(ddSet != null && ddSetName.equalsIgnoreCase(ddSet.getName())) {
                isDuplicateName = true;
            }
        }
        return isDuplicateName;
    }

    /**
     * Builds the new set from the typed name and the right list's DDs, in list order, with the
     * member count taken from that list's size.
     */
    private void createDDSet() throws DaoException{
        ddSetImpl = new DDSetImpl(ddSetNameField.getText()) ;
        int numMembers = ddSelectedList.getModel().getSize();
        ddSetImpl.setMemberCount(numMembers);

        Collection ddList = new ArrayList();
        for(int i=0; i < numMembers; i++)
            ddList.add((DDImpl)ddSelectedList.getModel().getElementAt(i));
        ddSetImpl.setAssociatedDDs(ddList);

        try {
            // The set goes to the controller with object state 1 for creation, then state 2 for
            // enabling. It is also recorded as DDTreeView's last selected node.
            ddSetImpl.setObjectState(1);
            DDSetController.getInstance().createDDSet(ddSetImpl);
            DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(ddSetImpl);
            //Activates the new DD Set when the enable box is checked
	    if(isCheckBoxSelected()) {
                // When the box is ticked, disableEffectiveDDset runs before the new set is
                // enabled.
                DDSetController.getInstance().disableEffectiveDDset();
                ddSetImpl.setStatus(isCheckBoxSelected());
                ddSetImpl.setObjectState(2);
                DDSetController.getInstance().enableDDSet(ddSetImpl);
            }
            ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getDDUpdater().setDDSetForMembersRetrieval(ddSetImpl);

        }  catch (Exception ex) {
            // A TransactionInProgressException is passed over without a message. Any other failure
            // goes to the main panel's handler and is shown in an error box, with the exception
            // message passed through ErrorInfo.getGUIFriendlyString with 40.
            if(!isTransactionInProgressException(ex)) {
                ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
                StringBuffer userMessage = new StringBuffer("Failed");
                userMessage.append("\nReason: ").append(ErrorInfo.getGUIFriendlyString(
                        ex.getMessage(), 40));
                JOptionPane.showMessageDialog(this, userMessage.toString(), userMessage
                        .toString(), JOptionPane.ERROR_MESSAGE);

            }
        }
    }

    private boolean isCheckBoxSelected(){
        return enableCheckBox.isSelected();
    }

   /**
    * Works out the difference by name. For example, original {a,b,c} and chosen {b,c,d}: b and c
    * are removed from both collections, leaving originalMembers {a} to drop and newDDList {d} to
    * add.
    */
   private void editDDSet(Collection newDDList, boolean membersChanged) {

     try {
        // The clone, not ddSetImpl, carries the new member count to the controller; ddSetImpl
        // itself is what the DD updater receives.
        DDSet ddSetClone = (DDSet)((DDSetImpl)ddSetImpl).clone();
   	    ddSetClone.setMemberCount(newDDList.size());
   	    if (!membersChanged) {
   	    	return;
   	    }

   	    Object[] origDDs = originalMembers.toArray();
   	    Object[] newDDs = newDDList.toArray();

        // Removal goes through the arrays taken beforehand, so the collections can shrink while
        // the loops run.
        for(int i = 0; i < origDDs.length; i++) {
            DD origDD =(DD)origDDs[i];
	        for(int j = 0; j < newDDs.length; j++) {
	        	DD newDD = (DD)newDDs[j];
	            if(origDD != null && newDD != null && (origDD.getName()).equals(newDD.getName())) {
	            	originalMembers.remove(origDD);
	            	newDDList.remove(newDD);
	            }
	        }
        }

        ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getDDUpdater().setDDSetForMembersRetrieval(ddSetImpl);
        DDSetController.getInstance().editDDSet(ddSetClone, originalMembers, newDDList);
      }  catch (Exception ex) {
          // The error handling matches createDDSet: TransactionInProgressException is skipped, and
          // anything else is reported and shown.
          if(!isTransactionInProgressException(ex)) {
              ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
              StringBuffer userMessage = new StringBuffer("Failed");
              userMessage.append("\nReason: ").append(ErrorInfo.getGUIFriendlyString(ex
                              .getMessage(), 40));
              JOptionPane.showMessageDialog(this, userMessage.toString(), userMessage.toString(),
                                      JOptionPane.ERROR_MESSAGE);

          }
          return;
      }
    }

    /**
     * Looks one level deep only. If a cause exists, only the cause is tested; for example, a
     * wrapper exception whose cause is a TransactionInProgressException returns true.
     */
    public boolean isTransactionInProgressException(Exception ex) {
		if (ex.getCause() == null) {
			return (ex instanceof TransactionInProgressException);
		}
		return (ex.getCause() instanceof TransactionInProgressException);
	}

    /**
     * Merges the left-list selection with the current right list through the TreeSet, so
     * duplicates are dropped and order is sorted. For example, right {b} plus selected {a,b} gives
     * {a,b}.
     */
    private void addSelectedDDs() {
        Object[] dds = ddList.getSelectedValues();

        for(int i = 0; i < dds.length; i++) {
           selectedSet.add(dds[i]);
        }

        for(int i = 0; i < ddSelectedList.getModel().getSize(); i++) {
            selectedSet.add(ddSelectedList.getModel().getElementAt(i));
        }

        ddSelectedList.setListData(selectedSet.toArray()) ;

        ddList.transferFocus();
        if(selectedSet.isEmpty())
          addButton.setEnabled(false);
    }

    private void removeSelectedDDs() {
    	// In edit mode the right list was filled without selectedSet, so an empty selectedSet is
    	// first reloaded from the set's stored DDs. That call also resets originalMembers.
    	if(isEdit && ddSetImpl != null && selectedSet.isEmpty()) {
    		Object[] obj = getAllDDsForDDSet();
    		for(int i = 0; i < obj.length; i++) {
    			selectedSet.add(obj[i]);
    		}
    	}

        // Removing the right-list selection from selectedSet then redrawing from it keeps the
        // remaining DDs sorted.
        Object[] dds = ddSelectedList.getSelectedValues();

        for(int i=0; i < dds.length; i++) {
            selectedSet.remove(dds[i]);
        }

        ddSelectedList.setListData(selectedSet.toArray( ));

        ddSelectedList.transferFocus();
        // Remove is disabled only once nothing is left; otherwise it stays enabled until the next
        // selection change.
        if(selectedSet.isEmpty())
          removeButton.setEnabled(false);
    }

    /**
     * Enables Add or Remove when its list gains a selection. It never disables either button; that
     * happens only in addSelectedDDs and removeSelectedDDs when selectedSet is empty.
     */
    public void valueChanged(ListSelectionEvent e) {
        BrcdJList selectedlist = (BrcdJList) e.getSource();
        if(selectedlist == ddList && !selectedlist.isSelectionEmpty())
            addButton.setEnabled(true);
        else  if (selectedlist == ddSelectedList && !selectedlist.isSelectionEmpty())
            removeButton.setEnabled(true);
    }


}
