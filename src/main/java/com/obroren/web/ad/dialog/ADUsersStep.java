/*
 * Lets the user pick user accounts for the admin domain from a checkbox list that is filled from
 * the server on each entry. activated loads all accounts through a UserAccountDao bound to the
 * session URL. It then re-checks the accounts chosen last time by matching names, since the list
 * holds fresh objects. preNextStep turns the checked indices back into accounts and keeps them in
 * selectedUsers, which the next activation restores. The Select All and Deselect All listeners are
 * added in activated and removed in deactivated, so they only act while the step is shown.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.user.UserAccount;
import com.obroren.dm.user.dao.UserAccountDao;
import com.obroren.dm.user.dao.UserAccountDaoImpl;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Selection of users for AD
 */
public class ADUsersStep extends AdminDomainWizardStep implements ActionListener {
    
    private final static String TITLE = "Users";
    
    private BCheckBoxList list;
    private JButton selectAllButton;
    private JButton deselectAllButton;
    /**
     * Rebuilt on each activation; its order must match the list data, since preNextStep reads it
     * by checkbox index.
     */
    private Vector userList;
    /**
     * Users chosen when this step was last left with Next.
     */
    private List selectedUsers = new ArrayList();
    
    /**
     * Creates a new instance of ADUsersStep.
     */
    public ADUsersStep(WizardDlg wizard) {
        super(wizard, TITLE);
        
        // Create a simple GUI.
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new Insets(12,12,12,12);
        list = new BCheckBoxList();
        add(list.getCheckBoxList(), gc);
        
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.insets = new Insets(12,0,0,12);
        // The button column gets no horizontal weight, so extra width goes to the list and the
        // trailing glue.
        JPanel buttonsPanel = new JPanel(new EqualsLayout(1, 1, 4));
        selectAllButton = new JButton("Select All");
        deselectAllButton = new JButton("Deselect All");
        buttonsPanel.add(selectAllButton);
        buttonsPanel.add(deselectAllButton);
        add(buttonsPanel, gc);       
        
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        add(Box.createHorizontalGlue(), gc);
        
    }
    
    @Override
    public void preNextStep() throws ValidationError {
        super.preNextStep();
        try {
            List selectedUserList = new ArrayList();
            // get a list of the selected users
            int[] indices = list.getSelectedCheckBoxIndices();
            // Each checked index is looked up in userList, so this relies on activated having
            // passed that same vector to the list.
            for (int idx=0; idx < indices.length;idx++) {
                UserAccount user = (UserAccount)userList.get(indices[idx]);
                selectedUserList.add(user);
            }
            // selectedUsers is replaced only after every index is read; an exception keeps the
            // previous selection and still lets the wizard move on.
            selectedUsers = selectedUserList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    @Override
    public void activated() {
        wizard.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        super.activated();
        // The saved selection is copied before userList is fetched again.
        List selectedUserList = new ArrayList(selectedUsers);
        String ipAddress = SessionInfo.getSessionUrl();

        // No session context is passed; the DAO gets only a data source for the session URL.
        UserAccountDao dao = new UserAccountDaoImpl((SessionContext) null, new UrlDataSource(ipAddress));
        Collection users = null;
        userList = new Vector();
        try {          
            users = dao.getAllUserAccounts();
            Iterator iter = users.iterator();
            while (iter.hasNext()) {
                UserAccount user = (UserAccount)iter.next();
                userList.add(user);
            }
        } catch(Exception e) {
            // After a failed fetch, userList keeps any accounts added before the error, and the
            // list is still filled with them below.
            e.printStackTrace();
            JOptionPane.showMessageDialog(wizard,
                                          "Error getting user list "+e.getMessage());  
        }
        list.setListData(userList);
        int size = selectedUserList.size();
        int[] rvTmp = new int[size];
        int n = 0;
        Iterator iter = selectedUserList.iterator();
        while (iter.hasNext()) {
            UserAccount user = (UserAccount)iter.next();
            // userList is fetched anew, so the user is found by name. One not found gives -1 and
            // is skipped, so n can be smaller than size.
            int idx = -1;
            // The loop stops at the first name match. For a saved selection of bob and carol and a
            // fresh list of alice and bob, bob maps to 1 and carol is dropped, giving n = 1 and rv
            // = {1}.
            for (int i = 0; i < userList.size() && idx == -1; i++) {
                idx = ((UserAccount)userList.get(i)).getName().equals(user.getName()) ? i : -1;
            }
            if (idx != -1) {
                rvTmp[n++] = idx;
            }
        }
        // rvTmp is trimmed to the n found indices, so no unused zero slot checks the first user.
        int[] rv = new int[n];
        System.arraycopy(rvTmp, 0, rv, 0, n);
        list.setSelectedCheckBoxIndices(rv);   
        
        // Adding here and removing in deactivated keeps each click from firing more than once
        // across repeated visits.
        selectAllButton.addActionListener(this);
        deselectAllButton.addActionListener(this);

        wizard.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   
    }
    
    @Override
    public void deactivated() {
        super.deactivated();
        selectAllButton.removeActionListener(this);
        deselectAllButton.removeActionListener(this);      
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The source is compared with the two button fields, so events from anything else do
        // nothing.
        if (e.getSource().equals(selectAllButton)) {
            list.selectAllIndices();
        } else if (e.getSource().equals(deselectAllButton)) {
            list.clearCheckBoxIndices();
        }
    }
    
}
