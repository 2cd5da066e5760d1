package com.obroren.web.common;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.accessibility.AccessibleState;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

/**
 * Base class for panels that display and edit a Doc
 * retrieved from the switch.
 *
 */
public abstract class DocPanel extends JPanel implements
SwitchConstantsIf {

    public static final int BUTTON_OK      = 0;
    public static final int BUTTON_APPLY   = 1;
    public static final int BUTTON_CLOSE   = 2;
    public static final int BUTTON_RESET   = 3;
    public static final int BUTTON_REFRESH = 4;
    private static final int MAX_BUTTON = 4;

    public static final int BLADE_HEALTHY = 1;
    public static final int BLADE_ABSENT  = 0;
    public static final int BLADE_INVALID = -1;

    private String[]         buttonLabel;
    private String[]         buttonLabelTip;
    private ActionListener[] buttonListener;

    private int        docType;
    /**
     * Fixed at ten entries; indexes outside 0 to 9 throw in every accessor except
     * getSlotByTabIndex.
     */
    private int[] slotNum = {0,0,0,0,0,0,0,0,0,0};
    /**
     * Every entry starts at 0, the value of BLADE_ABSENT.
     */
    private int[] bladeState = {0,0,0,0,0,0,0,0,0,0};

    private SwitchContextIf context;

    private Doc  doc;      // current set of values in display panel
    private Doc  backupDoc;// backup set of values before any new edits
                           // are made to display panel
    private DocClient client;

    private String         applyMsg = null; // message shown in the apply confirmation dialog
    private String         applyTitle = null;
    private boolean        applyShowDialog = true;
    private boolean busy;

    /**
     * Progress bar modes for retrieving and saving data.
     */
    public final int GET = 1;
    public final int SET = 2;

    private JPanel actionPanel;
    private BitSet activeButtons;
    private JButton applyButton;

    /**
     * Set to false when the user declines the apply
     * confirmation dialog.
     */

    protected boolean confirmFlag = true;
    private static final String summaryMsg = "There are multiple warnings or errors during configuration changes.\n" +
        "Please review the log message window for detail message.\n";

    private static final String refreshMsg = "Please click refresh button to get the current information.";

    protected DocPanel() {
        // Arrays are indexed by the BUTTON_ constants, 0 to MAX_BUTTON, hence MAX_BUTTON+1
        // entries.
        buttonLabel    = new String[MAX_BUTTON+1];
        buttonLabelTip = new String[MAX_BUTTON+1];
        buttonListener = new ActionListener[MAX_BUTTON+1];

        buttonLabel[BUTTON_OK] = "OK";
        buttonLabelTip[BUTTON_OK] = "Apply changes and close dialog";
        buttonListener[BUTTON_OK] = new ActionListener()
                                    {
                                        public void actionPerformed(ActionEvent e)
                                        {
                                            ok();
                                        }
                                    };

        buttonLabel[BUTTON_APPLY]  = "Apply";
        buttonLabelTip[BUTTON_APPLY] = "Apply the changes";
        buttonListener[BUTTON_APPLY] = new ActionListener()
                                       {
                                           public void actionPerformed(ActionEvent e)
                                           {
                                               apply();
                                           }
                                       };

        buttonLabel[BUTTON_CLOSE]  = "Close";
        buttonLabelTip[BUTTON_CLOSE] = "Close the dialog";
        buttonListener[BUTTON_CLOSE] = new ActionListener()
                                       {
                                           public void actionPerformed(ActionEvent e)
                                           {
                                               closeAll();
                                           }
                                       };

        buttonLabel[BUTTON_RESET]  = "Reset";
        buttonLabelTip[BUTTON_RESET] = "Restore last saved values";
        buttonListener[BUTTON_RESET] = new ActionListener()
                                       {
                                           public void actionPerformed(ActionEvent e) {
                                               ((JComponent)e.getSource()).requestFocus();
                                               reset();
                                           }
                                       };

        buttonLabel[BUTTON_REFRESH]  = "Refresh";
        buttonLabelTip[BUTTON_REFRESH] = "Replace current view with new data from switch";
        buttonListener[BUTTON_REFRESH] = new ActionListener()
                                         {
                                             public void actionPerformed(ActionEvent e) {
                                                 ((JComponent)e.getSource()).requestFocus();
                                                 refresh();
                                             }
                                         };
    }

    /**
     * Walks the components present at call time, so the layout must be built first; components
     * added later get no quick-help listener.
     */
    public final void init()
    {
        addFocusListeners(this, new FocusAdapter()
                          {
                              public void focusGained(FocusEvent e)
                              {
                                  // Temporary focus changes, such as switching windows, do not
                                  // change the quick help.
                                  if(!e.isTemporary())
                                  {
                                      Component c = e.getComponent();
                                      if(c instanceof JComponent)
                                      {
                                          JComponent component = (JComponent)c;
                                          getContext().setQuickHelp(component);
                                      }
                                  }
                              }
                          });

    }

    protected void setActiveButtons(BitSet activeButtons)
    {
        this.activeButtons = activeButtons;
    }


    /**
     * Toggles only buttons whose index is set in activeButtons, or every button when activeButtons
     * is null. Errors are only logged.
     */
    public void setActionPanel(boolean b)
    {
        if (actionPanel != null)
        {
            Component comp[] = actionPanel.getComponents();
            try
            {

                for ( int i = 0; i < comp.length; ++i )
                {
                    if (comp[i] instanceof JButton){
                        JButton button = (JButton)comp[i];
                        int action = SwitchUtil.getInt(button.getActionCommand());
                        if(activeButtons != null){
                            if(activeButtons.get(action)){
                                button.setEnabled(b);
                            }
                        }else{
                            button.setEnabled(b);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                Debug.print("Exception in setActionButton: " + e.getMessage());
            }
        }
    }

    /**
     * Set the buttons by given status
     * @param b (True:enable),(False:disable)
     */
    public void setButtons(boolean b){
        this.setActionPanel(b);
    }

    protected void setButtonToolTip(int actionCode, String tooltip)
    {
        if (actionPanel == null)
            return;
        // Valid codes are 0 to MAX_BUTTON; anything else is ignored, as is a call before the
        // buttons exist.
        if (actionCode < 0 || actionCode > MAX_BUTTON)
            return;
        Component comp[] = actionPanel.getComponents();
        for ( int i = 0; i < comp.length; ++i )
        {
            if (comp[i] instanceof JButton){
                JButton button = (JButton)comp[i];
                int action = SwitchUtil.getInt(button.getActionCommand());
                if(actionCode == action){
                    button.setToolTipText(tooltip);
                }
            }
        }
    }


    /**
     * Recurses into panels and tabbed panes without attaching to them. Other children get the
     * listener only if focusable, and each must be a JComponent or the cast throws.
     */
    private void addFocusListeners(JComponent component, FocusListener listener) {
        Component[] comps = component.getComponents();
        for (int i=0; i<comps.length; i++) {
            if (comps[i] instanceof JPanel) {
                addFocusListeners((JPanel) comps[i], listener);
            } else if (comps[i] instanceof JTabbedPane) {
                addFocusListeners((JTabbedPane) comps[i], listener);
            } else if ( ((JComponent) comps[i]).getAccessibleContext().getAccessibleStateSet().contains(AccessibleState.FOCUSABLE) ){
                comps[i].addFocusListener(listener);
            }
        }
    }

    /**
     * Checks if a table has a cell under edit. If so, stop the
     * cell edit procedure.
     */
    public void stopTableEdits(JTable targetTable)
    {
        // A row or column below 0 means no cell is being edited.
        int editingRow = targetTable.getEditingRow();
        int editingCol = targetTable.getEditingColumn();
        if (!(editingRow < 0 || editingCol < 0))
        {
            // get the cell editor at editingRow, editingCol
            // and stop editing
            TableCellEditor cellEditor = targetTable.getCellEditor(editingRow, editingCol);
            cellEditor.stopCellEditing();

            Debug.print("Editing stopped at (" + editingRow + "," + editingCol + ")");
        }
        return;
    }

    /**
     * Verifies that the tab being left has no pending changes before
     * the newly selected tab is shown, asking the user what to do
     * otherwise.
     *
     * @param currentTabbedPane the tabbed pane, may be null
     * @param selectedTab the index of the tab that was selected before the change
     * @return the index of the tab to be selected
     */
    public int verifyStateChange(JTabbedPane currentTabbedPane, int selectedTab){
        //return value: select tab index
        int seletedIndex = 0;
        //local variables
        DocPanel nextTabPanel = null;
        DocPanel currentTabPanel = null;
        Object currentTab = null;
        Object selectedPanel = null;

        // selectedTab is the tab shown before the change. The result is the tab that should end up
        // selected: 0 for a null pane, an out-of-range index or no selection, and selectedTab when
        // the user is sent back.
        try{
            if(currentTabbedPane == null){
                return seletedIndex;
            }

            //if the tab count < selectedTab, means there is no tab needs to change
            if(selectedTab >= currentTabbedPane.getTabCount()){
                return seletedIndex;
            }

            //get selected tab index of the <code>currentTabbedPane</code> JTabbedPane
            seletedIndex = currentTabbedPane.getSelectedIndex();
            if(seletedIndex < 0){
                seletedIndex = 0; //set back to first tab for the doc
                return seletedIndex;
            }

            //get the tab that was selected before the change
            selectedPanel = currentTabbedPane.getComponentAt(selectedTab);
            if(selectedPanel == null){
                return seletedIndex;
            }
            // Both tabs must be DocPanels; any other component makes the cast throw, which the
            // last catch shows as an exception.
            currentTabPanel = (DocPanel) selectedPanel;

            //get the tab that is now selected in currentTabbedPane
            currentTab = currentTabbedPane.getComponentAt(seletedIndex);
            if(currentTab == null){
                return seletedIndex;
            }
            nextTabPanel = (DocPanel) currentTab;

            //verify if any changes before showing new tab
            if(seletedIndex != selectedTab){
                // Throws if the tab being left has unsaved or invalid edits; the catches below ask
                // the user what to do.
                currentTabPanel.verifyApplied();
                //if no errors or exceptions, show the tab requested follows.

                //new tab to get focus.
                nextTabPanel.requestFocus();
                nextTabPanel.showContent();

                //change the quickhelp to next tab
                this.getContext().setQuickHelp(nextTabPanel.getTip());
            }
        }catch(ChangesNotAppliedException change){
            //if pending changes in the tab being left..
            String summary = getDisplayName() + ": Changes Not Applied";
            int choice = this.showDialog(summary, null);

            if(choice == JOptionPane.YES_OPTION){
                //if confirmed, apply the changes of the tab being left
                int apply = currentTabPanel.apply(null, null, false);
                if(apply == 0){
                    //show the new tab
                    nextTabPanel.showContent();
                    //change the quickhelp to next tab
                    this.getContext().setQuickHelp(nextTabPanel.getTip());
                }else{
                    //if apply() failed, go back to the previous tab
                    seletedIndex = selectedTab;
                    currentTabbedPane.setSelectedComponent(currentTabPanel);
                    //change the quickhelp back to the previous tab
                    this.getContext().setQuickHelp(currentTabPanel.getTip());
                }
            }else if(choice == JOptionPane.NO_OPTION){
                //reset the previous tab back to the old config attributes
                currentTabPanel.reset();
                //show the new tab
                nextTabPanel.showContent();
                //change the quickhelp to next tab
                this.getContext().setQuickHelp(nextTabPanel.getTip());
            }else{
                //stay on the previous tab
                seletedIndex = selectedTab;
                currentTabbedPane.setSelectedComponent(currentTabPanel);
                //change the quickhelp back to the previous tab
                this.getContext().setQuickHelp(currentTabPanel.getTip());
            }//if or not apply
        }catch(DataFormatException dataFormat){
            String msg = dataFormat.getMessage() + "\nThe changes can not be saved.";
            msg += "\nDo you want to go back?";
            String summary = getDisplayName() + ": Changes Not Applied";

            int choice = this.showDialog(summary, msg);
            // Here yes means go back and correct the input; no throws the edits away.
            if(choice == JOptionPane.YES_OPTION){
                //go back to the previous tab
                seletedIndex = selectedTab;
                currentTabbedPane.setSelectedComponent(currentTabPanel);
                //change the quickhelp back to the previous tab
                this.getContext().setQuickHelp(currentTabPanel.getTip());
            }else{
                //reset the previous tab back to the old config attributes
                currentTabPanel.reset();
                //show the new tab
                nextTabPanel.showContent();
                //change the quickhelp to next tab
                this.getContext().setQuickHelp(nextTabPanel.getTip());
            }
        }catch (SwitchClientException exception){
            this.showException(exception);
        }catch (Exception other){
            this.showException(other);
        }
        return seletedIndex;
    }


    /**
     * Common method used by all level 1 panels to show
     * its content in the form of GUI fields that maps
     * to their corresponding attributes.
     */
    public void showContent()
    {
        synchronized (this)
        {
            if (this.isBusy())
            {
                Debug.print("showContent (busy) ....");
                return;
            }
            setBusy(true);
        }

        Runnable runner = new Runnable()
        {
            public void run()
            {
                try
                {
                    getContext().setWaitCursor();
                    // Busy must be set before the progress thread starts, because that thread
                    // animates only while isBusy() is true; setting it afterwards could let the
                    // animation end at once.
                    setBusy(true);
                    showProgressBar(GET);
                    setActionPanel(false);
                    // set the doc data
                    setDocFromServer();

                    if ( getDoc() == null )
                    {
                        StringBuffer buf = new StringBuffer();
                        buf.append("Failed to retrieve [" +
                                   DocPanel.this.getDisplayName() +
                                   "] data from switch.\n");
                        getContext().showError(buf.toString());
                    }
                    else
                    {
                        setPanelFromDoc();
                        setActionPanel(true);
                    }
                }
                catch(Exception exception)
                {
                    Debug.printTrace(exception);
                }
                finally
                {
                    getContext().setNormalCursor();
                    // Clearing busy here stops the progress animation, which then shows getTip()
                    // as its final message.
                    setBusy(false);
                    // postSetPanelFromDoc runs whenever a doc was loaded, even if setPanelFromDoc
                    // threw.
                    if( getDoc() != null )
                        postSetPanelFromDoc();
                    setActionPanel(true);
                }

            } // run
        }; // Runnable

        (new Thread(runner)).start();

    } // showContent

    public void verifyApplied()
        throws ChangesNotAppliedException, DataFormatException
    {
        try
        {
            // With no doc loaded there is nothing to verify, so leaving is always allowed.
            if (getDoc() == null)
                return;

            // Copies the panel fields into doc. Comparing doc with the backup afterwards then
            // shows whether anything was edited.
            setDocFromPanel();

        }
        catch (DataFormatException e)
        {
            DataFormatException dfe;
            BitSet bs = e.getFields();
            if ( bs != null )
            {
                // Appends the labels of the fields flagged in the bitset so the user sees which
                // inputs were rejected; title and severity carry over.
                dfe =  new DataFormatException(e.getMessage() + getDoc().getLabelList(bs));
            }
            else
            {
                dfe =  new DataFormatException(e.getMessage());
            }
            dfe.setTitle(e.getTitle());
            dfe.setSeverity(e.getSeverity());
            throw dfe;
        }

        // check if current doc and backup doc are different
        if ( !getDoc().equals(getBackupDoc()) )
        {
            ChangesNotAppliedException e = new ChangesNotAppliedException();
            e.setTitle(getDisplayName());
            throw e;
        }
    } // verifyApplied

    // Common button=related methods

    protected final BitSet getEmptyCommonButtons()
    {
        // constructs a bitset with all 0 bits

        return new BitSet(MAX_BUTTON+1);
    }

    /**
     * Specifies a list of common action buttons (OK/Reset/etc.)
     * to add to given panel.
     *
     * @param bitSet a BitSet where set bits represent which buttons
     *               are to appear and unset means otherwise
     *               Example: (1,0,1,1,0) will produce a
     *               panel with OK, Close, and Reset buttons.
     */

    protected final void appendCommonButtons(JPanel container, BitSet bitSet)
    {
        if (bitSet.size() < MAX_BUTTON)
            throw new IllegalArgumentException();
        // The container is remembered for later enabling and tooltip changes; a second call
        // replaces it.
        actionPanel = container;
        JButton actionButton;

        // Buttons are added in index order (OK, Apply, Close, Reset, Refresh) whatever order the
        // bits were set in. The action command is the index as text, which setActionPanel and
        // setButtonToolTip parse back.
        for (int i = 0; i <= MAX_BUTTON; i++)
        {
            if (bitSet.get(i))
            {
                actionButton = new JButton(buttonLabel[i]);
                actionButton.setToolTipText(buttonLabelTip[i]);
                actionButton.addActionListener(buttonListener[i]);
                actionButton.setActionCommand(String.valueOf(i));
                container.add(actionButton);
                if (i == BUTTON_APPLY)
                    applyButton = actionButton;
            }
        }
    }

    protected final EmptyBorder getCommonButtonBorder()
    {
        // Adds 17 pixels above the button row only.
        return new EmptyBorder(new Insets(17, 0, 0, 0));
    }

    protected final EmptyBorder getTabPanelBorder()
    {
        return new EmptyBorder(new Insets(12, 12, 12, 12));
    }


    // Abstract methods to be implemented by derived class

    // sets the values in current doc from panel text boxes
    protected abstract void setDocFromPanel() throws DataFormatException;

    // sets the values of text boxes from current doc
    public abstract void setPanelFromDoc();

    public abstract String getDisplayName();

    public abstract String getTip();


    // other common methods

    public final int getType()
    {
        return docType;
    }

    public final void setType(int type)
    {
        docType = type;
    }

    /**
     * Returns the client used to read and write the doc
     * of this panel.
     */
    public DocClient getSwitchClient()
    {
        return client;
    }

    public void setSwitchClient(DocClient client)
    {
        this.client = client;
    }


    public void setDocFromServer()
    {
        Doc doc = null;

        try
        {
            doc = client.getDoc();
        }
        catch (Exception exception)
        {
            getContext().setQuickHelp("Data retrieval failed.");
            if ( exception.getMessage() == null )
                showException("Failed to retrieve data from Switch.");
            else
                showException(exception);

            getContext().showError(exception.getMessage());
            // On a failed fetch both docs become null; showContent then reports the failure
            // instead of filling the panel.
            setDoc(null);
            setBackupDoc(null);
            Debug.printTrace(exception);
            return;
        }

        try
        {
            // The editable doc is a deep copy and the backup keeps the object as received, so
            // panel edits never alter the backup.
            setDoc((Doc)Doc.deepCopy(doc));
        }
        catch (Exception exception)
        {
            showException(exception);
        }

        setBackupDoc(doc);
    } // setDocFromServer

    protected boolean syncModel(boolean flagLogChanges)
    {

        Doc newDoc = null;
        boolean wasChanged = false;

        try
        {
            Debug.print("Trying to sync model...\n");

            newDoc = client.getDoc();


            if (newDoc != null){
                setState(newDoc);
            }

            // True only when the switch returned a doc that differs from the backup. setState runs
            // for any non-null doc, clearState only for a changed one.
            if ( newDoc != null && !newDoc.equals(getBackupDoc()) )
            {
                wasChanged = true;
                Debug.print("Model has changed.");
                if ( flagLogChanges )
                {
                    logChanges(getBackupDoc(), newDoc);
                    Debug.print("Changes logged.");
                }
                clearState(newDoc);
                setDoc((Doc)Doc.deepCopy(newDoc));
                setBackupDoc(newDoc);
                // Reloading the panel replaces any unsaved edits with the switch's values.
                setPanelFromDoc();
            }
            else
            {
                Debug.print("No changes to Model.");
            }
        }
        catch (Exception exception)
        {
            // Any failure is only logged, and the result stays false.
            Debug.print("Model sync operation failed: " + exception.getMessage());
        }

        return wasChanged;

    } // syncModel

    // callback executed by syncModel before doc is synchronize
    protected void setState(Doc newDoc)
    {
    }

    // callback executed by syncModel when a changed doc is about to be applied
    protected void clearState(Doc newDoc)
    {
    }

    /**
     * Provides the context which defines an enclosing scenario
     * within which this object operates. Mostly for getting
     * access to its parent applet.
     */
    public final SwitchContextIf getContext()
    {
        return context;
    }

    public final void setContext(SwitchContextIf context)
    {
        this.context = context;
    }

    /**
     * Returns the current copy of the document panel
     */
    public final Doc getDoc()
    {
        return doc;
    }

    /**
     * Set the current doc panel
     * @param doc Doc
     */
    protected final void setDoc(Doc doc)
    {
        this.doc = doc;
    }

    /**
     * Returns the backup copy of the document panel
     */
    public final Doc getBackupDoc()
    {
        return backupDoc;
    }

    protected void setBackupDoc(Doc doc)
    {
        backupDoc = doc;
        // The client keeps its own backup reference in step, so the client must be set before this
        // is called.
        client.setBackupDoc(doc);
    }

    protected void ok()
    {
        if(this.apply() == 0){
            // Closes only when apply succeeds; a declined confirmation or any error keeps the
            // dialog open.
            context.close();
        }
    }

    /**
     * This method sets its boolean flag to
     * true at for example the entry point of a button push
     * and then turns to false at its exit point.
     * This mechanism can in turn be used to do
     * busy-check when one action is triggered when
     * another is already active.
     *
     * @param b boolean value to for setting
     *
     */
    public synchronized void setBusy(boolean b)
    {
        // Synchronized because the progress thread reads the flag while the loading thread writes
        // it.
        busy = b;
    } // busy

    protected synchronized boolean isBusy()
    {
        return busy;
    } // isBusy


    /**
     * A mode other than GET or SET gives an empty progress message.
     */
    protected void showProgressBar(int mode)
    {
        String message = "";

        // set message to get
        if ( mode == GET )
            message = "Retrieving [" + getDisplayName() + "] data from switch";
        else if ( mode == SET )
            message = "Saving [" + getDisplayName() + "] changes to switch";

        showProgressBar(message, getTip());
    }

    /**
     * Show Progress status bar
     *
     * @param msg the progress message
     * @param congratulateMsg the message after done the action
     */
    protected void showProgressBar(final String msg, final String congratulateMsg){
        Runnable runner = new Runnable()
        {
            public void run()
            {
                int MAX_LENGTH = 100;
                int i = 0;
                StringBuffer sb = new StringBuffer();
                sb.append(msg);

                try
                {
                    // The loop ends when busy is cleared; the finally block always puts up
                    // congratulateMsg.
                    while( isBusy() )
                    {
                        i = sb.length();
                        if ( i > MAX_LENGTH )
                        {
                            // Keeps msg plus one dot, and the insert below adds a second one.
                            // Example: a 60-character msg grows one dot every 500 ms to 101
                            // characters after 41 ticks, about 20 seconds, then drops back to 62.
                            sb.delete(msg.length()+1,i);
                            i = msg.length();
                        }
                        sb.insert(i,".");
                        getContext().setQuickHelp(sb.toString());
                        Thread.sleep(500);
                    }
                }catch (Exception exception)
                { // stop animating, the final message is set below
                }
                finally
                { // always execute this code
                    getContext().setQuickHelp(congratulateMsg);
                }

            } // run
        }; // Runnable

        (new Thread(runner)).start();
    }

    /**
     * set up apply change message prior to giving user the
     * pop up dialog
     */

    protected void setDialogMessage(String title, String message)
    {
        // Takes effect for the next apply only, since apply() clears it afterwards.
        applyMsg   = message;
        applyTitle = title;
    }

    /**
     * set up dialog popup decisions. Applied to apply()
     * and applyNoResp()
     *
     * @param dialog whether the confirmation dialog is shown
     */
    protected void setShowDialog(boolean dialog){
        // Takes effect for the next apply only, since apply() sets it back to true afterwards.
        applyShowDialog = dialog;
    }

    /**
     * set up apply change message prior to giving user the
     * pop up dialog and turns on or off the dialog
     */
    protected int apply(String title, String message, boolean dialog){
        // These settings are one-shot: apply() restores the defaults when it finishes.
        applyMsg = message;
        applyTitle = title;
        applyShowDialog = dialog;
        return this.apply();
    }

    protected int applyNoResp(String title, String message, boolean dialog){
        applyMsg = message;
        applyTitle = title;
        applyShowDialog = dialog;
        return this.applyNoResp();
    }

    /**
     * Sends the changes to the switch without checking
     * the response of the switch.
     */

    protected int applyNoResp(){

        // Same steps as apply() up to putDoc. After that it only logs the changes and takes the
        // current doc as the new backup.
        try
        {
            getContext().setWaitCursor();
            setActionPanel(false);

            // check if user has root or admin privilege
            if ( !getContext().hasPostPrivilege())
                throw new SwitchException("Set permission denied.\n" +
                                          "Only admin or root user can perform this operation.");

            HashMap response;

            setDocFromPanel();
            getDoc().validate();

            // Equal docs mean nothing to send: no dialog, no put, and the call counts as a
            // success.
            if ( getDoc().equals(getBackupDoc()) )
            {
                getContext().setQuickHelp("No changes sent to Switch.");
                return 0;
            }

            getContext().setQuickHelp("Saving [" + getDisplayName() + "] changes to switch...");

            // Declining returns -7, as in apply(); the switch's response is never checked.
            if ( applyShowDialog && showDialog(applyTitle, applyMsg, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )
            {
                getContext().setQuickHelp("No changes sent to Switch.");
                confirmFlag = false;

                // confirm NO
                return -7;
            }

            confirmFlag = true;
            response = (HashMap) getSwitchClient().putDoc(getDoc());

            logChanges(getBackupDoc(), getDoc());
            setBackupDoc((Doc)Doc.deepCopy(getDoc()));
            getContext().setQuickHelp("Changes saved to switch.");

        }
        catch (DataFormatException dfe)
        {
            BitSet bs = dfe.getFields();
            SwitchClientException sce;
            if ( bs == null )
                sce = dfe;
            else
            {
                sce = new DataFormatException(dfe.getMessage() +
                                              getDoc().getLabelList(bs));
                sce.setTitle(dfe.getTitle());
            }
            showException(sce);
            getContext().setQuickHelp("");
            return -2;
        }
        catch (DataConflictException dce)
        {
            BitSet bs = dce.getConflictFields();
            SwitchClientException sce;

            // commit option failed. give warning
            if ( bs == null )
                sce = dce;
            else
            {
                sce = new DataConflictException(dce.getMessage() +
                                                getDoc().getLabelList(bs));
                sce.setTitle(dce.getTitle());
            }
            showException(sce);
            getContext().setQuickHelp("");
            return -2;
        }
        catch(Exception exception)
        {
            showException(exception);
            getContext().setQuickHelp("");
            return -1;
        }
        finally
        {
            getContext().setNormalCursor();
            applyMsg = null;
            applyTitle = null;
            applyShowDialog = true;
            setActionPanel(true);
        }
        return 0;

    } // applyNoResp

    /**
     * Method invoked when applying changes has been
     * requested either by pressing "APPLY" or "OK"
     * buttons.
     */

    protected int apply(){

        String       errorMessage = "";

        try
        {
            getContext().setWaitCursor();
            setActionPanel(false);

            // check if user has root or admin privilege
            if ( !getContext().hasPostPrivilege())
                throw new SwitchException("Set permission denied.\n" +
                                          "Only admin or root user can perform this operation.");

            HashMap response;

            setDocFromPanel();
            getDoc().validate();

            if ( getDoc().equals(getBackupDoc()) )
            {
                getContext().setQuickHelp("No changes sent to Switch.");
                return 0;
            }

            getContext().setQuickHelp("Saving [" + getDisplayName() + "] changes to switch...");

            // Declining returns -7, so OK does not close; confirmFlag records the refusal for
            // callers. Without a set message the dialog lists the changes.
            if ( applyShowDialog && showDialog(applyTitle, applyMsg != null ? applyMsg : getChangeMessage(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )
            {
                getContext().setQuickHelp("No changes sent to Switch.");
                confirmFlag = false;

                // confirm NO
                return -7;
            }

            confirmFlag = true;
            response = (HashMap) getSwitchClient().putDoc(getDoc());

            // if not get post response then no committed and sync ui with switch
            if (! (client.hasPostResponse(response) || this.syncModel(true)) )
            {
                String noResponseMsg = "Failed to receive response from switch.\n" +
                    "Changes for [" + this.getDisplayName() + "] " +
                    " may not have been committed.\n" +
                    "Click on Refresh button to update view.";
                this.showException(noResponseMsg);
                getContext().setQuickHelp("Changes may not have been committed, Please refresh UI");
                getContext().showWarning(noResponseMsg);
                return -4;
            }

            int  ecode = client.getErrorCode(response);
            errorMessage = client.getErrorMessage(response);

            Debug.print("ecode=" + ecode + " emsg=" + errorMessage);

            // A negative code with a message is an error: the backup is not updated and false is
            // returned, so OK keeps the dialog open.
            if (ecode < 0 && errorMessage.length()>0)
            {
                getContext().showError(errorMessage);
                SwitchClientException summarySE;
                // Messages under 300 characters are shown in full; longer ones are replaced by
                // summaryMsg, which points to the log window. The full text always goes to
                // showError above.
                if (errorMessage.length()  < 300)
                    summarySE = new SwitchException(errorMessage + refreshMsg);
                else
                    summarySE = new SwitchException(summaryMsg + refreshMsg);
                summarySE.setTitle("Error");
                this.showException(summarySE);
                getContext().setQuickHelp("");
                return -1;
            }

            // A positive code with a message is only a warning; the changes still count as saved
            // and the backup is updated below.
            if (ecode > 0 && errorMessage.length()>0)
            {
                getContext().showWarning(errorMessage);
                SwitchClientException summarySE;
                if (errorMessage.length() < 300)
                    summarySE = new SwitchException(errorMessage);
                else
                    summarySE = new SwitchException(summaryMsg);
                summarySE.setTitle("Warning");
                this.showException(summarySE);
                getContext().setQuickHelp("");
            }

            // Changes are logged before the backup is replaced, so the diff compares the old
            // backup with the new values. The backup is a deep copy, so later panel edits do not
            // reach it.
            logChanges(getBackupDoc(), getDoc());
            setBackupDoc((Doc)Doc.deepCopy(getDoc()));
            getContext().setQuickHelp("Changes saved to switch.");

        }
        catch (DataFormatException dfe)
        {
            BitSet bs = dfe.getFields();
            SwitchClientException sce;
            if ( bs == null )
                sce = dfe;
            else
            {
                sce = new DataFormatException(dfe.getMessage() +
                                              getDoc().getLabelList(bs));
                sce.setTitle(dfe.getTitle());
            }
            showException(sce);
            getContext().setQuickHelp("");
            return -2;
        }
        catch (DataConflictException dce)
        {
            BitSet bs = dce.getConflictFields();
            SwitchClientException sce;

            // commit option failed. give warning
            if ( bs == null )
                sce = dce;
            else
            {
                sce = new DataConflictException(dce.getMessage() +
                                                getDoc().getLabelList(bs));
                sce.setTitle(dce.getTitle());
            }
            showException(sce);
            getContext().setQuickHelp("");
            return -2;
        }
        catch(Exception exception)
        {
            showException(exception);
            getContext().setQuickHelp("");
            return -1;
        }
        finally
        {
            // The dialog title, message and show flag apply to one call only; they return to null,
            // null and true whatever the outcome.
            getContext().setNormalCursor();
            applyMsg = null;
            applyTitle = null;
            applyShowDialog = true;
            setActionPanel(true);
        }
        return 0;

    } // apply

    protected void closeAll()
    {
        try
        {
            // verifyApplied throws for pending or invalid edits; both are SwitchClientExceptions,
            // so both lead to the question.
            verifyApplied();
        }
        catch(SwitchClientException exception)
        {
            // pending or invalid changes: ask before closing
            if ( showDialog("Close Switch Admin", "Do you want to exit without saving changes to [" + getDisplayName() + "] ?", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )
                return;
        }
        context.close();
    }

    protected void reset()
    {
        try
        {
            // The deep copy keeps later edits from reaching the backup. clearTransient runs before
            // setPanelFromDoc so subclasses can drop state before the panel is refilled.
            setDoc((Doc)Doc.deepCopy(getBackupDoc()));
        }
        catch (Exception e)
        {
            showException(e);
        }
        clearTransient();
        setPanelFromDoc();
    }

    protected void refresh()
    {
        try
        {
            // showContent returns at once while a load is already running, so repeated clicks
            // start no second fetch.
            showContent();
        }
        catch (Exception exception)
        {
            Debug.print("Exception in refresh: " + exception.getMessage());
        }
    }

    protected void logChanges(Doc backupDoc, Doc doc)
    {
        StringBuffer log = new StringBuffer();
        String border = "|--------------------------------------------------|\n";
        BitSet bs = doc.getDifference();


        // Only docs implementing ChangeLoggableIf are logged, and only the fields flagged in
        // getDifference(); each bit indexes the same position in both attribute lists.
        if ( !(doc instanceof ChangeLoggableIf) )
            return;

        if (bs == null)
            return;

        ArrayList backupAttributes = backupDoc.getAttributes();
        ArrayList attributes = doc.getAttributes();
        log.append(border);

        for ( int i = 0; i < bs.size(); i++ )
            if ( bs.get(i) )
            {
                String entry = logChange(i,
                		backupAttributes.get(i),
                		attributes.get(i), true);
                // A null entry from an overriding logChange leaves that field out of the log.
                if ( entry != null )
                log.append(entry);
            }

        log.append(border);
        context.addLog(log.toString());
    } // logChanges

    /**
     * Example: a Boolean field that turns true logs "<label> has been turned on". Lists and maps
     * use the doc's log value, and anything else logs "Changed <label> from <old> to <new>".
     * Before the commit (afterCommit false, for the confirmation dialog) the verb is "Change".
     */
    protected String logChange(int field,
                                      Object oldValue,
                                      Object newValue, boolean afterCommit)
    {
        String entry = "";

        if ( oldValue instanceof Boolean &&
             newValue instanceof Boolean )
        {
            String boolValue = ((Boolean)newValue).booleanValue() ? "on" : "off";
            entry = afterCommit ? ((ChangeLoggableIf)getDoc()).getAttributeLabel(field) + " has been turned " + boolValue + "\n"
                                : "Turn " + ((ChangeLoggableIf)getDoc()).getAttributeLabel(field) + " " + boolValue + "\n";
        }
        else if ( oldValue instanceof ArrayList &&
                  newValue instanceof ArrayList )
            entry = "\nChanges to " + ((ChangeLoggableIf)getDoc()).getAttributeLabel(field) + "\n" +
                getDoc().getAttributeLogValue(field, oldValue, newValue, afterCommit) + "\n";
        else if ( oldValue instanceof HashMap &&
                  newValue instanceof HashMap )
            entry = "\nChanges to " + ((ChangeLoggableIf)getDoc()).getAttributeLabel(field) + "\n" +
                getDoc().getAttributeLogValue(field, oldValue, newValue, afterCommit) + "\n";
        else
            entry = (afterCommit ? "Changed " : "Change ") + ((ChangeLoggableIf)getDoc()).getAttributeLabel(field) +
		" from " + getBackupDoc().getAttributeLogValue(field,oldValue) +
		" to " + getDoc().getAttributeLogValue(field,newValue) + "\n";

        return entry;
    } // logChange


    public final void showException(Object obj)
    {
        getContext().showException(obj);
    }

    protected void clearTransient()
    {
    }

    // returns the JOptionPane answer: YES_OPTION applies, NO_OPTION discards, anything else stays
    protected int showDialog(String title, String message)
    {
        return showDialog(title, message, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    protected int showDialog(String title, String message, int optionType)
    {
        return showDialog(title, message, optionType, JOptionPane.WARNING_MESSAGE);
    }

    protected int showDialog(String title, String message, int optionType, int messageType)
    {
        // A null message or title falls back to a default text.
        return JOptionPane.showConfirmDialog(
            context.getAppletParentFrame(),
            message != null ? message : "Do you want to save the changes ?",
            title != null ? title : getDisplayName() + ": Confirm Action",
            optionType,
            messageType);
    }

    /**
     * The pending changes in present tense, as logChange words them before the commit, followed
     * by the question of the apply dialog.
     */
    private String getChangeMessage()
    {
        StringBuffer msg = new StringBuffer();
        BitSet bs = getDoc().getDifference();
        if ( getDoc() instanceof ChangeLoggableIf && bs != null )
            for ( int i = 0; i < bs.size(); i++ )
                if ( bs.get(i) )
                {
                    String entry = logChange(i, getBackupDoc().getAttributes().get(i), getDoc().getAttributes().get(i), false);
                    if ( entry != null )
                        msg.append(entry);
                }
        return msg.append("\nDo you want to save the changes ?").toString();
    }

    /**
     * The Apply button of the common buttons, or null when none was appended.
     */
    public JButton getApplyButton()
    {
        return applyButton;
    }

    /**
     * Enables or disables the panel's action buttons with the switch admin state, e.g. when the
     * Web license is lost.
     */
    public void setSWAdminState(boolean enabled)
    {
        setActionPanel(enabled);
    }

    /**
     * While the switch is enabled, pressing on c (a field that may only change with the switch
     * disabled) shows the warning to disable the switch first.
     */
    protected void setSWEnabledWarning(final JComponent c)
    {
        c.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if ( getContext().isSwitchEnabled() )
                    getContext().setQuickHelp("Please disable the switch before make changes");
            }
        });
    }

    protected void showMessage(String title, String message)
    {
        // A null message or title falls back to a default text.
        JOptionPane.showMessageDialog(context.getAppletParentFrame(),
                                      message != null ? message : "Message dialog.",
                                      title != null ? title : getDisplayName() + ": Message Dialog",
                                      JOptionPane.INFORMATION_MESSAGE);
        return ;
    }

    /**
     * postSetPanelFromDoc to be called after a successful set panel from Doc
     */
    protected void postSetPanelFromDoc()
    {

    }

    protected void setSlotNum(int tabIndex, int sNum) {
        slotNum[tabIndex] = sNum;
    }

    protected int getSlotByTabIndex(int tabIndex){
        // Returns -1 for any index outside the array instead of throwing.
        return (tabIndex >= 0 && tabIndex < slotNum.length) ? slotNum[tabIndex] : -1; // if cannot find slotNum, return -1
    }

    protected int getBladeState(int blade) {
        return bladeState[blade];
    }

    protected void setBladeState(int blade,int bState) {
        bladeState[blade] = bState;
    }
}
