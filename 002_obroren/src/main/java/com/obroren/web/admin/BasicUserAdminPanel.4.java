package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.UserRole;
import com.obroren.web.admin.UserAdminDoc.AccountInfo;
import com.obroren.web.admin.UserAdminDoc.AccountList;
import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class BasicUserAdminPanel extends JPanel
{
    /**
     * One table row: a logical fabric id and the role name shown for it.
     */
    private class VFRoleMapping
    {
    	private int vfId;
    	private String role;
    	
		public VFRoleMapping() {
			
		}
		
    	public VFRoleMapping(int id, String rol) {
    		vfId = id;
    		role = rol;
    	}
    	
		public int getVfId() {
			return vfId;
		}
		public void setVfId(int vfId) {
			this.vfId = vfId;
		}
		public String getRole() {
			return role;
		}
		public void setRole(String role) {
			this.role = role;
		}
    	
    }

    /**
     * Permission list
     */
    private UserRole role[] = UserRole.getBaseAccountRoles();

    /**
     * loginUserADList for which selected at present user
     */
    private Vector loginUserADList;

    /**
     * Account table, used to display the account list.
     */
    private BSortedTable accountTable;

    private JRadioButton allADBtn;

    private JRadioButton visibleADBtn;

    /**
     * Remember which row is selected on the table
     */
    private int selectedAccountIndex = -1;

    // will be set true if current user is PF Admin
    boolean isCurUserPfAdmin = false;

    /**
     * private final class AccountDialog extends BOkCancelApplyDialog
     */
    private final class AccountDialog extends BOkCancelApplyDialog
    {

        private JButton ok;

        private JButton cancel;

        private JButton help;

        private JComboBox cbHomeAD;

        private JComboBox cbHomeVF;

        private JComboBox cbChassisRole;

        private ButtonGroup cbADSelection;

        /*
         * Refreshes the AD radio buttons when a radio button or, without
         * VF support, a combo box fires an action.
         */
        class CustomListener implements ActionListener
        {

            public void actionPerformed(ActionEvent evt)
            {
                if (evt.getSource() instanceof JRadioButton)
                {
                    JRadioButton rButton = (JRadioButton) evt.getSource();

                    // Only the two AD scope buttons trigger a refresh. Any other radio button is
                    // ignored.
                    if ((rButton == allADBtn) || (rButton == visibleADBtn))
                    {
                        updateADRadioButton();
                    }
                }
                else if (evt.getSource() instanceof JComboBox)
                {
                    // When VF support is on, combo box actions do not refresh the AD buttons.
                    if (!isVFEnabled)
                        updateADRadioButton();
                }
            }

        }

        /**
         * 
         * @return VFs list panel
         */
        private JPanel getVFPanel()
        {
            JPanel vfPanel = new JPanel(new BorderLayout());
            JPanel tablePanel = new JPanel(new BorderLayout());

            tablePanel.add(new JScrollPane(createVFRoleMapTable()));
            
            BPanel chassisRoleHomeVFPanel = new BPanel();
            JLabel homeVFLbl = new JLabel("Home Logical Fabric Id");
            JLabel chassisRoleLbl = new JLabel("Chassis Access Role",
                    SwingConstants.LEFT);

            // Slot 0 is "No Access", so each base role sits one index above its position in role.
            String[] availableRoles = new String[role.length + 1];
            availableRoles[0] = "No Access";

            for (int i = 0; i < role.length; i++) {
                availableRoles[i + 1] = role[i].getStringValue();
            }

            cbChassisRole = new JComboBox(availableRoles);

            // Holds LF ids 1 through 128. The table rows are built in this order, and the role
            // lookup for existing accounts depends on it.
            Integer[] lfIds = new Integer[128];

            for (int j = 1; j <= lfIds.length; j++) {
                lfIds[j - 1] = j;
            }

            // The ids are already ascending, so the sort leaves the order that the id - 1 lookup
            // relies on unchanged.
            Arrays.sort(lfIds);

            cbHomeVF = new JComboBox(lfIds);

            // The available list holds Strings, as the cast below shows, so the test uses "128"
            // rather than an Integer. The default home LF is 128 when it is available, otherwise
            // the first available entry. An empty list throws here.
            if (getAllAvailableVFsList().contains("128")) {
                cbHomeVF.setSelectedItem(Integer.valueOf("128"));
            } else {
                cbHomeVF
                        .setSelectedItem(Integer
                                .parseInt((String) (getAllAvailableVFsList()
                                        .get(0))));
            }

            chassisRoleHomeVFPanel.add(homeVFLbl, BPanel.LABEL_CONSTRAINTS);
            chassisRoleHomeVFPanel.add(cbHomeVF,
                    BPanel.TEXT_FILED_CONSTRAINTS);
            chassisRoleHomeVFPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
            chassisRoleHomeVFPanel.add(chassisRoleLbl,
                    BPanel.LABEL_CONSTRAINTS);
            chassisRoleHomeVFPanel.add(cbChassisRole,
                    BPanel.TEXT_FILED_CONSTRAINTS);
            chassisRoleHomeVFPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            chassisRoleHomeVFPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

            vfPanel.add(tablePanel, BorderLayout.CENTER);
            vfPanel.add(chassisRoleHomeVFPanel, BorderLayout.SOUTH);
            
            /*
             * Populate the table model
             */
            
            java.util.List<VFRoleMapping> mapping = new ArrayList<VFRoleMapping>(); 
            
            // Every LF id starts as "No Access". For a modified account the roles are overwritten
            // below.
            for (Integer id : lfIds) {
            	mapping.add(new VFRoleMapping(id, "No Access"));
            }
            
            // Shows the default "No Access" rows before any existing roles are applied.
            vfRoleTableModel.updateDataModel(mapping);
            
            vfRoleTableModel.fireTableDataChanged();

            this.VFRoleTable.updateUI();
            
            // modify an existing account
        	if (action == 1)
            {
                UserTableModel accountm = (UserTableModel) accountTable
                        .getTableSorter().getTableModel();

                AccountList list = accountm.getAccountList();
                AccountInfo accountInfo = (AccountInfo) list
                        .get(selectedAccountIndex);

                Vector vfList = accountInfo.getVFList();

                Vector vfRoleList = accountInfo.getVfRoleMapList();
                if(vfRoleList.size() ==1){                	
                	for (int i = 0; i < vfList.size(); i++) {                	
                	// Each mapping entry sits at index id - 1, because the list was filled from
                	// lfIds in ascending order 1..128, so LF id 5 is entry 4. A VF id outside
                	// 1..128 throws IndexOutOfBoundsException. When the account has exactly one
                	// role, that role is applied to every VF in its list.
                	mapping.get(Integer.valueOf(vfList.get(i).toString())-1).setRole(vfRoleList.get(0).toString());
                	}
                }
                else{
                	for (int i = 0; i < vfList.size(); i++) {                    
                    	// With more than one role, the role at position i belongs to the VF at
                    	// position i, so vfRoleList must be at least as long as vfList.
                    	mapping.get(Integer.valueOf(vfList.get(i).toString())-1).setRole(vfRoleList.get(i).toString());

                	} 
                }
                
                vfRoleTableModel.updateDataModel(mapping);
                
                vfRoleTableModel.fireTableDataChanged();
                
                this.VFRoleTable.updateUI();

                cbHomeVF.setSelectedItem(Integer.parseInt(accountInfo
                        .getHomeVF()));

                String chassisRole = (String) accountInfo.getChassisAccess();

                cbChassisRole
                        .setSelectedItem(((chassisRole.length() == 0) ? "No Access"
                                : chassisRole));
            }

            cbHomeVF.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent evt)
                {
                    Object selectedItem = cbHomeVF.getSelectedItem();

                    // Warns only on a SELECTED event for an Integer item whose text is not in the
                    // available list. After updateHomeVFCB the items are the available Strings, so
                    // this check no longer fires.
                    if ((evt.getStateChange() == ItemEvent.SELECTED)
                            && (selectedItem instanceof Integer)
                            && !getAllAvailableVFsList().contains(
                                    String.valueOf(selectedItem)))
                    {
                        // Closes the popup first so it is not left open over the modal warning.
                        cbHomeVF.setPopupVisible(false);

                        JOptionPane
                                .showMessageDialog(
                                        AccountDialog.this,
                                        "The selected LF Id \""
                                                + selectedItem.toString()
                                                + "\" is not associated with a switch.\nUser will not be able to login in Home LF.",
                                        "LF Id Not Available",
                                        JOptionPane.WARNING_MESSAGE);

                    }
                }
            });

            return vfPanel;
        }

        /**
         * Replaces the 1..128 Integer items with the currently available VF entries, and clears
         * the selection made in getVFPanel.
         */
        public synchronized void updateHomeVFCB()
        {
            cbHomeVF.removeAllItems();

            for (Iterator allVFsItr = getAllAvailableVFsList().iterator(); allVFsItr
                    .hasNext();)
            {
                cbHomeVF.addItem(allVFsItr.next());
            }

            cbHomeVF.validate();
            cbHomeVF.getItemCount();

            // Only run() is used, queued on the event dispatch thread so the repaint follows the
            // item changes.
            SwingUtilities.invokeLater(new Thread()
            {
                public void run()
                {
                    cbHomeVF.repaint();
                }
            });
        }

        // 0 = add, 1 = modify, 2 = sysadmin modify
        private int action = 0;

        private BCheckBoxList bcklist;

        private JPanel ADSelectionPanel;

        private BSortedTable VFRoleTable = null;

        private VFRoleMappingTableModel vfRoleTableModel = null;

        /**
         * 
         * @return panel containing list of ADs
         */
        private JPanel getADPanel()
        {
            JPanel p = new JPanel(new GridLayout(2, 1, 0, 0));
            CustomListener cl = new CustomListener();
            cbADSelection = new ButtonGroup();
            allADBtn = new JRadioButton("All", false);
            allADBtn.setActionCommand("ALLAD");
            allADBtn.setToolTipText("Access to all Admin Domains");
            allADBtn.addActionListener(cl);
            cbADSelection.add(allADBtn);

            visibleADBtn = new JRadioButton("Select Admin Domain", false);
            visibleADBtn.setActionCommand("ASSIENDAD");
            visibleADBtn.setToolTipText("Assign visible Admin Domains");
            visibleADBtn.addActionListener(cl);
            cbADSelection.add(visibleADBtn);

            p.add(allADBtn);
            p.add(visibleADBtn);
            p.setToolTipText("Please assign Admin Domain for user");

            // Get the AD list for the current login user
            loginUserADList = getLoginUserADList();

            JLabel l = new JLabel("Home AD");

            // The popup rebuilds its items each time it opens, so it always reflects the current
            // All choice or the checked ADs.
            cbHomeAD = new JComboBox()
            {
                public void showPopup()
                {
	                System.out.println("show pop up for home ad");
                    updateHomeADCB();
                    super.showPopup();
                }
            };

            // Clicking the arrow button refreshes the list as well, in case the popup opens
            // through that button.
            AbstractButton button2 = extractButton(cbHomeAD);

            if (button2 != null)
            {
                button2.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        updateHomeADCB();
                    }
                });
            }

            cbHomeAD.setPreferredSize(new Dimension(150, 20));
            UserTableModel accountm = (UserTableModel) accountTable
                    .getTableSorter().getTableModel();
            AccountList list = accountm.getAccountList();
            Vector mixADList = null;
            Vector possibleADList = null;

            if (action == 0)
            {
                Debug.print("loginUserADList,size()=" + loginUserADList.size());
                Debug.print("loginUserADList.get(0)=" + loginUserADList.get(0));
                // A new account cannot be given All. It starts with the Select Admin Domain
                // choice.
                allADBtn.setSelected(false);
                allADBtn.setEnabled(false);
                visibleADBtn.setSelected(true);

                // A login user whose first AD is "ALL", or a PF admin, may assign any defined AD
                // plus "Physical Fabric", which is added only if it is missing. Other users may
                // assign only the ADs they share with the defined list.
                if (((loginUserADList.size() > 0)
                        && loginUserADList.get(0).equals("ALL"))
                        || isCurUserPfAdmin)
                {
                    Debug.print("add Physical Fabric");
                    possibleADList = getDefinedADList();

                    if (!possibleADList.contains("Physical Fabric"))
                    {
                        possibleADList.add("Physical Fabric");
                    }

                    Debug.print("possibleADList,size()=" + possibleADList.size());
                }
                else
                {
                    possibleADList = getIntersetADList(loginUserADList,
                            getDefinedADList());
                }

                cbHomeAD.removeAllItems();

                if ((possibleADList != null) && (possibleADList.size() > 0))
                {
                    bcklist = new BCheckBoxList(new Vector(possibleADList));
                    bcklist.setFixedCellWidth(400);
                    bcklist.setEnabled(true);

                    int indexsize = possibleADList.size();
                    Debug.print("indexsize=" + indexsize);

                    if (isCurUserPfAdmin && allADBtn.isSelected())
                    {
                        bcklist.clearCheckBoxIndices();

                        for (int i = 0; i < possibleADList.size(); i++)
                        {
                            String tmp = (String) possibleADList.get(i);
                            Debug.print("HomeAD selection list=" + tmp);

                            if (!("ALL".equals(tmp)))
                            {
                                cbHomeAD.addItem(tmp);
                            }
                        }

                        cbHomeAD.addItem("Physical Fabric");

                        if (cbHomeAD.getItemCount() > 0)
                        {
                            cbHomeAD.setSelectedItem(possibleADList.get(0));
                        }
                    }
                    else
                    {
                        // By default only the first possible AD is checked, and the Home AD list
                        // is filled from the checked entries, skipping "ALL".
                        int[] selectedADIndices = { 0 };
                        bcklist.setSelectedCheckBoxIndices(selectedADIndices);

                        selectedADIndices = bcklist
                                .getSelectedCheckBoxIndices();

                        Debug.print("possibleADList.size()=" + possibleADList.size());
                        Debug.print("possibleADList=" + possibleADList);
                        Debug.print("selectedADIndices.length="
                                + selectedADIndices.length);

                        for (int i = 0; i < selectedADIndices.length; i++)
                        {
                            String tmp = (String) possibleADList
                                    .get(selectedADIndices[i]);
                            Debug.print("HomeAD selection list=" + tmp);

                            if (!("ALL".equals(tmp)))
                            {
                                cbHomeAD.addItem(tmp);
                            }
                        }

                        if (cbHomeAD.getItemCount() > 0)
                        {
                            cbHomeAD.setSelectedItem(possibleADList
                                    .get(selectedADIndices[0]));
                        }
                    }
                }
            }
            else if (action == 1)
            {

                AccountInfo accountInfo = (AccountInfo) list
                        .get(selectedAccountIndex);

                if (((loginUserADList.size() > 0)
                        && loginUserADList.get(0).equals("ALL"))
                        || isCurUserPfAdmin)
                {
                    Debug.print("modify, add Physical Fabric");
                    possibleADList = getDefinedADList();

                    if (!possibleADList.contains("Physical Fabric"))
                    {
                        possibleADList.add("Physical Fabric");
                    }
                }
                else
                {
                    possibleADList = getIntersetADList(loginUserADList,
                            getDefinedADList());
                }

                Vector adList = accountInfo.getADList();

                // An account holding "ALL" in its AD list opens with the All choice selected.
                if (adList.contains("ALL"))
                {
                    allADBtn.setSelected(true);
                    visibleADBtn.setSelected(false);
                }
                else
                {
                    allADBtn.setSelected(false);
                    visibleADBtn.setSelected(true);
                }

                mixADList = getCombineADList(possibleADList, accountInfo
                        .getADList());

                Debug.print("mixADList.=" + mixADList);
                Debug.print("a.getADList()=" + accountInfo.getADList());

                if (mixADList != null)
                {
                    bcklist = new BCheckBoxList(new Vector(mixADList));
                    bcklist.setFixedCellWidth(400);

                    int indexsize = mixADList.size();
                    int[] selectedADIndices = getSelectedADIndices(mixADList,
                            accountInfo.getADList());
                    int[] newIndex = null;

                    // If none of the account's ADs are in the combined list, the first entry is
                    // checked so the list never opens with nothing checked.
                    if (selectedADIndices.length == 0)
                    {
                        newIndex = new int[1];
                        newIndex[0] = 0;
                    }
                    else
                    {
                        newIndex = new int[selectedADIndices.length];

                        for (int i = 0; i < selectedADIndices.length; i++)
                        {
                            newIndex[i] = selectedADIndices[i];
                        }
                    }

                    Debug.print("newIndex.length=" + newIndex.length);
                    Debug.print("newIndex =" + newIndex);

                    cbHomeAD.removeAllItems();

                    // With All selected, every combined entry except "ALL" can be the home AD, and
                    // nothing is checked in the list.
                    if (allADBtn.isSelected())
                    {
                        for (int i = 0; i < mixADList.size(); i++)
                        {
                            String tmp = (String) mixADList.get(i);
                            Debug.print("HomeAD selection list 1=" + tmp);

                            if (!("ALL".equals(tmp)))
                            {
                                cbHomeAD.addItem(tmp);
                            }
                        }
                    }
                    else
                    {
                        bcklist.setSelectedCheckBoxIndices(newIndex);
                        bcklist.setEnabled(true);

                        for (int i = 0; i < selectedADIndices.length; i++)
                        {
                            String tmp = (String) mixADList
                                    .get(selectedADIndices[i]);
                            Debug.print("HomeAD selection list 2=" + tmp);

                            if (!("ALL".equals(tmp)))
                            {
                                cbHomeAD.addItem(tmp);
                            }
                        }
                    }

                    // A home AD that is not among the combo items leaves the selection unchanged,
                    // because the combo box is not editable.
                    cbHomeAD.setSelectedItem(accountInfo.getHomeAD());
                }
            }

            cbHomeAD.validate();

            cbHomeAD.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    Debug.print("Mouse click Home AD******* ");
                    updateHomeADCB();
                }
            });

            cbHomeAD.addActionListener(this);

            JPanel p1 = new JPanel(new BorderLayout());
            p1.add(l, BorderLayout.WEST);
            p1.add(cbHomeAD, BorderLayout.CENTER);
            p1.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

            JButton viewUser = new JButton("View User List");
            JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
            p2.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

            viewUser.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    Debug.print("Click view AD list button, select AD="
                            + bcklist.getModel()
                            .getElementAt(bcklist.getSelectedIndex()));
                    Debug.print("selected AD=" + (String) bcklist.getSelectedValue());
                    displayUserList((String) bcklist.getSelectedValue());
                }
            });

            viewUser.setActionCommand("AD_PERUSER");
            p2.add(viewUser);

            ADSelectionPanel = new JPanel();
            ADSelectionPanel.setMinimumSize(new Dimension(830, 200));
            ADSelectionPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

            // Requires bcklist to have been built above: for add that needs a non-empty possible
            // AD list, and for modify a non-null combined list.
            JScrollPane checkBoxList = bcklist.getCheckBoxList();
            checkBoxList.setBorder(BorderFactory.createLoweredBevelBorder());
            bcklist.setBorder(BorderFactory.createEmptyBorder());

            ADSelectionPanel.add(checkBoxList);

            // Clicks on the list and on its check box component both rebuild the Home AD choices
            // from the current check state.
            bcklist.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    Debug.print("Mouse click bcklist******* ");
                    int[] count = bcklist.getSelectedIndices();
                    updateHomeADCB();

                    if (count.length == 0)
                    {
                        System.out.println("Remove the last AD");
                    }
                }
            });

            bcklist.getListCheckBox().addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    Debug.print("Mouse click bcklist******* ");
                    int[] count = bcklist.getSelectedIndices();
                    updateHomeADCB();

                    if (count.length == 0)
                    {
                        System.out.println("Remove the last AD");
                    }
                }
            });

            JPanel p4 = new JPanel(new BorderLayout());
            p4.add(p, BorderLayout.NORTH);
            p4.add(ADSelectionPanel, BorderLayout.CENTER);
            p4.add(p1, BorderLayout.SOUTH);

            return p4;
        }

        /**
         * 
         * @return JPanel containing dialog buttons
         */
        public JPanel getDialogSouthPanel()
        {
            JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
            p.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
            ok = new JButton("OK");
            cancel = new JButton("Cancel");
            help = new JButton("Help...");
            p.add(ok);
            p.add(cancel);

            // Help is offered only for add and sysadmin modify, not for a plain modify.
            if ((action == 0) || (action == 2))
            {
                p.add(help);
            }

            return p;
        }

        /**
         * With All selected, offers every defined AD except "ALL". Otherwise it offers only the
         * checked entries, again skipping "ALL".
         */
        public synchronized void updateHomeADCB()
        {
            cbHomeAD.removeAllItems();

            Vector adlist = null;

            if (allADBtn.isSelected())
            {
                adlist = getDefinedADList();
                Debug.print("Call updateHomeADCB , adlist.size()=" + adlist.size());

                for (int i = 0; i < adlist.size(); i++)
                {
                    if (!adlist.get(i).equals("ALL"))
                    {
                        cbHomeAD.addItem(adlist.get(i));
                    }
                }
            }
            else
            {
                int[] index = bcklist.getSelectedCheckBoxIndices();
                Debug.print("Call updateHomeADCB , bcklist.size()=" + index.length);

                for (int i = 0; i < index.length; i++)
                {
                    String s = (String) bcklist.getModel()
                            .getElementAt(index[i]);

                    if (!s.equals("ALL"))
                    {
                        cbHomeAD.addItem(s);
                    }
                }
            }

            cbHomeAD.validate();
            cbHomeAD.getItemCount();

            SwingUtilities.invokeLater(new Thread()
            {
                public void run()
                {
                    cbHomeAD.repaint();
                }
            });
        }
    }

}
