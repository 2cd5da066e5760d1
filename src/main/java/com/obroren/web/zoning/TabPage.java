/*
 * Base panel for the Zone Admin pages that edit one kind of zoning object. A subclass fills
 * commonButtons, sets fabric, leftTreeModel and nameBoxModel, and then calls refresh. Choosing in
 * nameBox sets currentComboItem, which every member operation and button state reads. Adding
 * copies the left tree's selected nodes into the current object through isValidAddition, removing
 * takes top-level nodes from the right tree, and each edit rebuilds the right tree and the
 * buttons. Create, delete and rename run inside change, which turns transaction exceptions into a
 * retry or an error report, then updates the buttons, the member count and the applet's save menu.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tab of Zone Admin: a combo box of the objects of one kind with their buttons at the top, the
 * tree of what may be added on the left, the members of the selected object on the right, and the
 * add / remove buttons between them. Button slots: 0 create, 1 delete, 2 rename, 4 remove, 5 add,
 * 7 add by hand, 9 copy; the others are free for a page.
 */
public abstract class TabPage extends JPanel
{
    /**
     * Texts for labels and dialogs; StringInputDialog reads it too for name errors.
     */
    protected ResourceBundle res = ProgramResource.getBundle();

    /**
     * Set by the subclass; copy and rename use it here, and the subclasses' createElement and
     * removeElement use it.
     */
    protected Fabric fabric;

    /**
     * Indexed by the slots listed in the class comment. Empty slots stay null, and every enable
     * routine skips them.
     */
    protected ActionButton[] commonButtons = new ActionButton[10];

    /**
     * A subclass may replace this tree; refresh then puts the new one in the scroll pane and
     * registers its renderer and listener once.
     */
    protected JTree leftView = new JTree(new DefaultMutableTreeNode());

    protected JTree rightView = new JTree(new DefaultMutableTreeNode());

    /**
     * Must be set by the subclass before refresh.
     */
    protected TreeModel leftTreeModel;

    /**
     * refreshComboBox replaces it with a sorted copy.
     */
    protected DefaultComboBoxModel nameBoxModel;

    protected JComboBox nameBox = new JComboBox();

    /**
     * The object being edited, or null when the box is empty. The combo listener, refresh, copy,
     * create and delete keep it in step with nameBox.
     */
    protected ZoningElement currentComboItem = null;

    protected JLabel leftViewLabel = new JLabel();

    protected JLabel rightViewLabel = new JLabel();

    protected JLabel itemCountLabel = new JLabel();

    private String title;

    private boolean expandMembers;

    private JPanel buttonPanel = new JPanel(new GridBagLayout());

    private JPanel middlePanel = new JPanel(new GridBagLayout());

    private JScrollPane leftScroll = new JScrollPane();

    /**
     * Constraints of the most recent top-row button, so that a separator can go right after it.
     */
    private GridBagConstraints lastButton = null;

    /**
     * The tree that already has the renderer and selection listener, so refresh adds them only
     * once per tree.
     */
    private JTree listenedTree = null;

    /**
     * @param expandMembers true when the member tree shows the members of the members
     */
    public TabPage(String title, boolean expandMembers)
    {
        this.title = title;
        this.expandMembers = expandMembers;
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel top = new JPanel(new BorderLayout(5, 5));
        JPanel name = new JPanel(new BorderLayout(5, 5));
        name.add(new JLabel("Name"), BorderLayout.WEST);
        name.add(nameBox, BorderLayout.CENTER);
        top.add(name, BorderLayout.CENTER);
        top.add(buttonPanel, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);

        // Row 0 holds the two titles at columns 0 and 2. In row 1 both trees have weight 1 and
        // share the extra space, and the middle buttons in column 1 take none.
        JPanel center = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 0;
        gc.gridy = 0;
        center.add(leftViewLabel, gc);
        gc.gridx = 2;
        center.add(rightViewLabel, gc);
        gc.gridy = 1;
        gc.gridx = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        center.add(leftScroll, gc);
        gc.gridx = 2;
        center.add(new JScrollPane(rightView), gc);
        gc.gridx = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        center.add(middlePanel, gc);
        add(center, BorderLayout.CENTER);
        add(itemCountLabel, BorderLayout.SOUTH);

        // The hidden root makes members top-level nodes; removeMembers relies on this through its
        // path count of 2.
        rightView.setRootVisible(false);
        rightView.setShowsRootHandles(true);
        rightView.setCellRenderer(new LeftTreeCellRenderer());
        // The right tree's selection drives only the Remove button.
        rightView.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                updateRemoveButtons();
            }
        });
        // The whole page follows the box's selection; the cast requires every combo item to be a
        // ZoningElement.
        nameBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                currentComboItem = (ZoningElement)nameBox.getSelectedItem();
                refreshRightTree();
                updateButtons();
                setToolTips();
                updateLabel();
            }
        });
    }

    public String getTitle()
    {
        return title;
    }

    protected void setLeftViewTitle(String text)
    {
        leftViewLabel.setText(text);
    }

    protected void setRightViewTitle(String text)
    {
        rightViewLabel.setText(text);
    }

    /**
     * Places a button of the top row; row and col order the buttons.
     */
    protected void addButtonComponent(JComponent c, int row, int col)
    {
        // A new constraints object for each button; keeping it in lastButton lets
        // addSeparatorInButtonPanel sit right after it.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = col;
        gc.gridy = row;
        gc.insets = new Insets(1, 2, 1, 2);
        gc.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(c, gc);
        lastButton = gc;
    }

    /**
     * A separator after the last button of the top row.
     */
    protected void addSeparatorInButtonPanel()
    {
        GridBagConstraints gc = new GridBagConstraints();
        // The next column on the same row, or cell 0,0 when no button exists yet. For example, a
        // button at column 17 puts the separator at 18.
        gc.gridx = lastButton == null ? 0 : lastButton.gridx + 1;
        gc.gridy = lastButton == null ? 0 : lastButton.gridy;
        gc.fill = GridBagConstraints.VERTICAL;
        gc.insets = new Insets(1, 4, 1, 4);
        buttonPanel.add(new JSeparator(SwingConstants.VERTICAL), gc);
    }

    /**
     * Places a button between the two trees; row orders the buttons.
     */
    protected void addWideButtonComponent(JComponent c, int row, int col)
    {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = col;
        gc.gridy = row;
        gc.insets = new Insets(3, 2, 3, 2);
        gc.fill = GridBagConstraints.HORIZONTAL;
        middlePanel.add(c, gc);
    }

    /**
     * Shows the page again from fabric, leftTreeModel and nameBoxModel, which the subclass sets
     * before it calls this.
     */
    public void refresh()
    {
        // The scroll pane is switched only when leftView has been replaced.
        if (leftScroll.getViewport().getView() != leftView)
            leftScroll.setViewportView(leftView);
        if (listenedTree != leftView)
        {
            listenedTree = leftView;
            leftView.setCellRenderer(new LeftTreeCellRenderer());
            leftView.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            leftView.addTreeSelectionListener(new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent e)
                {
                    updateAddButtons();
                }
            });
        }
        leftView.setModel(leftTreeModel);
        // The selection is remembered before the model changes. The same object stays current if
        // the new model still holds it (getIndexOf uses equals); otherwise the first item becomes
        // current, or null when the model is empty.
        Object selected = currentComboItem;
        nameBox.setModel(nameBoxModel);
        currentComboItem = null;
        if (selected != null && nameBoxModel.getIndexOf(selected) >= 0)
            currentComboItem = (ZoningElement)selected;
        else if (nameBoxModel.getSize() > 0)
            currentComboItem = (ZoningElement)nameBoxModel.getElementAt(0);
        nameBox.setSelectedItem(currentComboItem);
        refreshRightTree();
        updateButtons();
        setToolTips();
    }

    /**
     * Shows the members of the selected object.
     */
    protected void refreshRightTree()
    {
        // Rebuilt from scratch each time. Setting a new model clears the right tree's selection,
        // so the updateRemoveButtons call below leaves Remove disabled.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        if (currentComboItem != null)
        {
            Object[] members = currentComboItem.getMemberArray();
            for (int i = 0; i < members.length; i++)
            {
                // With expandMembers, a member that is itself a ZoningElement adds its own
                // subtree; any other member is a single leaf.
                if (expandMembers && members[i] instanceof ZoningElement)
                    root.add(((ZoningElement)members[i]).toTreeNode());
                else
                    root.add(new DefaultMutableTreeNode(members[i]));
            }
        }
        rightView.setModel(new DefaultTreeModel(root));
        updateRemoveButtons();
    }

    /**
     * Sorts the combo box again, e.g. after a rename.
     */
    protected void refreshComboBox()
    {
        // Items are sorted by their natural order, so they must be mutually Comparable, or
        // Arrays.sort throws ClassCastException. The selection is then restored by object.
        Object selected = nameBox.getSelectedItem();
        Object[] items = new Object[nameBox.getItemCount()];
        for (int i = 0; i < items.length; i++)
            items[i] = nameBox.getItemAt(i);
        java.util.Arrays.sort(items);
        nameBoxModel = new DefaultComboBoxModel(items);
        nameBox.setModel(nameBoxModel);
        nameBox.setSelectedItem(selected);
    }

    protected void updateButtons()
    {
        boolean selected = currentComboItem != null;
        // Slots 1, 2, 7 and 9 (delete, rename, add by hand, copy) need a current object; create,
        // in slot 0, is left as it is.
        int[] needSelection = { 1, 2, 7, 9 };
        for (int i = 0; i < needSelection.length; i++)
        {
            if (commonButtons[needSelection[i]] != null)
                commonButtons[needSelection[i]].setEnabled(selected);
        }
        updateAddButtons();
        updateRemoveButtons();
    }

    /**
     * Add is enabled when an object is selected and every selected tree node may be added.
     */
    protected void updateAddButtons()
    {
        if (commonButtons[5] == null)
            return;
        TreePath[] paths = leftView.getSelectionPaths();
        boolean enable = currentComboItem != null && paths != null && paths.length > 0;
        // The loop stops at the first node that cannot be added. For example, one member selected
        // together with a node whose user object is a String leaves Add disabled.
        for (int i = 0; enable && i < paths.length; i++)
            enable = isValidAddition(((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject());
        commonButtons[5].setEnabled(enable);
    }

    protected void updateRemoveButtons()
    {
        if (commonButtons[4] != null)
            commonButtons[4].setEnabled(rightView.getSelectionCount() > 0);
    }

    protected void setToolTips()
    {
    }

    /**
     * The number of members of the selected object.
     */
    protected void updateLabel()
    {
        int count = currentComboItem == null ? 0 : currentComboItem.getMemberArray().length;
        // For example, 1 gives "1 Member.", 3 gives "3 Members.", and 0 or no current object gives
        // an empty label.
        itemCountLabel.setText(count > 0 ? count + " Member" + (count > 1 ? "s." : ".") : "");
    }

    /**
     * Whether the object may become a member of the selected object.
     */
    protected boolean isValidAddition(Object addition)
    {
        // Base rule: any ZoneMember. Pages narrow it by overriding, and addOther probes it to
        // choose its dialog.
        return addition instanceof ZoneMember;
    }

    protected void addMember(Object addition)
    {
        // Unlike addMembers, this checks neither for a null current object nor for an existing
        // member; addOther checks for null before calling it.
        currentComboItem.addMember(addition);
        refreshRightTree();
    }

    /**
     * Adds the nodes selected in the left tree that may be added.
     */
    protected void addMembers()
    {
        TreePath[] paths = leftView.getSelectionPaths();
        if (currentComboItem == null || paths == null)
            return;
        for (int i = 0; i < paths.length; i++)
        {
            Object selected = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
            // Nodes that cannot be added, or are already members, are skipped silently, so a mixed
            // selection adds what it can.
            if (isValidAddition(selected) && !currentComboItem.isMember(selected))
                currentComboItem.addMember(selected);
        }
        refreshRightTree();
        updateButtons();
    }

    /**
     * Removes the members selected in the right tree.
     */
    protected void removeMembers()
    {
        TreePath[] paths = rightView.getSelectionPaths();
        if (currentComboItem == null || paths == null)
            return;
        for (int i = 0; i < paths.length; i++)
        {
            // A path count of 2 means the hidden root plus a top-level node. Only direct members
            // are removed, and nodes inside an expanded member's subtree are ignored.
            if (paths[i].getPathCount() == 2)
                currentComboItem.removeMember(((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject());
        }
        refreshRightTree();
        updateButtons();
    }

    /**
     * Adds a member typed by hand: a port on the pages that take no WWN, else any member.
     */
    protected void addOther()
    {
        if (currentComboItem == null)
            return;
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        // A WWN instance probes whether this page accepts WWNs: if it does, the mixed dialog
        // opens; otherwise the port dialog opens.
        ZoningOtherElementInputDialog dlg = isValidAddition(new WWN("00:00:00:00:00:00:00:00"))
            ? new MixedInputDialog(parent, res.getString("MIXED_ADD_OTHER"))
            : new PortInputDialog(parent, res.getString("PORT_ADD_OTHER"));
        // The typed member must also pass isValidAddition before it is added.
        if (dlg.showDialog() && isValidAddition(dlg.getInputZoneMember()))
            addMember(dlg.getInputZoneMember());
        updateButtons();
    }

    /**
     * Copies the configuration or zone named from to a new one named to, and selects the copy.
     */
    protected void copyZoneConfig(String from, String to)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        // An exception from fabric.copy propagates before the combo changes, so a failed copy
        // leaves the page as it was. A successful copy is appended unsorted.
        ZoningElement copy = fabric.copy(from, to);
        nameBox.addItem(copy);
        nameBox.setSelectedItem(copy);
        currentComboItem = copy;
    }

    /**
     * Creates an object of the page's kind; pages with the generic Create button override it.
     */
    protected ZoningElement createElement(String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        // Thrown unchecked, so if it is reached through a Create button, change reports it with
        // handleZoneRelatedExceptions.
        throw new UnsupportedOperationException();
    }

    /**
     * Deletes an object of the page's kind; pages with the generic Delete button override it.
     */
    protected void removeElement(ZoningElement e)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Runs a change of the zone database; while another session holds a transaction, the user
     * may abort that one and the change is tried again.
     */
    private void change(Runnable change)
    {
        // On PendingZoneTransactionException the abort handler's result decides whether to run the
        // change again. For example, if the user aborts the other transaction and the handler
        // returns true, the change is retried. Any other failure is reported once, with no retry.
        boolean tryagain;
        do
        {
            tryagain = false;
            try
            {
                // Runnable.run cannot throw checked exceptions, so the buttons wrap transaction
                // exceptions in ChangeFailure and this method unwraps them.
                change.run();
            }
            catch (ChangeFailure f)
            {
                if (f.getCause() instanceof PendingZoneTransactionException)
                    tryagain = TransactionAbortHandler.getInstance().handle(
                        ZoneAdministration.getInstance().getTopMostFrame(),
                        (PendingZoneTransactionException)f.getCause());
                else
                    ZoneAdministration.getInstance().handleZoneRelatedExceptions((Exception)f.getCause());
            }
            catch (RuntimeException e)
            {
                // Reached by unchecked exceptions other than ChangeFailure, which the earlier
                // catch takes first, such as UnsupportedOperationException from a createElement
                // that is not overridden.
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
            }
        } while (tryagain);
        // Runs whether or not the change worked, so the buttons, the count and the save menu match
        // the fabric after the attempt.
        updateButtons();
        updateLabel();
        // Done only while a zone applet is registered.
        if (ZoneAdministration.getZoneApplet() != null)
            ZoneAdministration.getZoneApplet().modifySaveEnableMenuState();
    }

    /**
     * Carries a checked transaction exception out of Runnable.run; change catches it and unwraps
     * its cause.
     */
    private static class ChangeFailure extends RuntimeException
    {
        ChangeFailure(Exception cause)
        {
            super(cause);
        }
    }

    /**
     * The Create button of a page; kind names the objects in the dialog.
     */
    class CreateButton extends ActionButton
    {
        private String kind;

        CreateButton(String key, char mnemonic, String kind)
        {
            // The tool tip key is the button key followed by _TOOLTIP.
            super(key, null, key + "_TOOLTIP", mnemonic);
            this.kind = kind;
        }

        public void actionPerformed(ActionEvent eve)
        {
            final StringInputDialog dlg = new StringInputDialog(ZoneAdministration.getInstance().getTopMostFrame(),
                                                                "Create New " + kind, kind + " Name", TabPage.this);
            // Cancel, or closing the dialog, creates nothing.
            if (!dlg.showDialog())
                return;
            change(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // The dialog has already checked the name, but creation can still fail
                        // with a transaction exception. In that case the combo is left untouched,
                        // because addItem comes afterwards.
                        ZoningElement e = createElement(dlg.getInputString());
                        // The new object is appended at the end, not sorted, and then selected.
                        nameBox.addItem(e);
                        nameBox.setSelectedItem(e);
                    }
                    catch (PendingZoneTransactionException | StaleZoneTransactionException e)
                    {
                        throw new ChangeFailure(e);
                    }
                }
            });
        }
    }

    /**
     * The Delete button of a page.
     */
    class DeleteButton extends ActionButton
    {
        private String kind;

        DeleteButton(String key, char mnemonic, String kind)
        {
            super(key, null, key + "_TOOLTIP", mnemonic);
            this.kind = kind;
        }

        public void actionPerformed(ActionEvent eve)
        {
            // Captured before the confirmation so that the object named in the dialog is the one
            // removed.
            final ZoningElement e = currentComboItem;
            if (e == null || !ZoneAdministration.showConfirmDialog(TabPage.this, "You are about to delete "
                    + kind + " \"" + e + "\".\nDo you want to proceed?", "Confirm Deleting " + kind))
                return;
            change(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        removeElement(e);
                        // The combo is changed only after the fabric removal succeeds. Reading the
                        // box's selection afterwards makes the item it now selects current, or
                        // null when none is left.
                        nameBox.removeItem(e);
                        currentComboItem = (ZoningElement)nameBox.getSelectedItem();
                        refreshRightTree();
                    }
                    catch (PendingZoneTransactionException | StaleZoneTransactionException x)
                    {
                        throw new ChangeFailure(x);
                    }
                }
            });
        }
    }

    /**
     * The Rename button of a page.
     */
    class RenameButton extends ActionButton
    {
        private String kind;

        RenameButton(String key, char mnemonic, String kind)
        {
            super(key, null, key + "_TOOLTIP", mnemonic);
            this.kind = kind;
        }

        public void actionPerformed(ActionEvent eve)
        {
            final ZoningElement e = currentComboItem;
            if (e == null)
                return;
            // The old name is passed so the field starts with it and keeping it is accepted.
            final StringInputDialog dlg = new StringInputDialog(ZoneAdministration.getInstance().getTopMostFrame(),
                                                                "Rename " + kind, "New " + kind + " Name",
                                                                e.toString(), TabPage.this);
            if (!dlg.showDialog())
                return;
            change(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        fabric.rename(e, dlg.getInputString());
                        // The renamed object keeps its identity, so the sort in refreshComboBox
                        // restores the same selection.
                        refreshComboBox();
                    }
                    catch (PendingZoneTransactionException | StaleZoneTransactionException x)
                    {
                        throw new ChangeFailure(x);
                    }
                }
            });
        }
    }

    /**
     * Shows zoning elements with the icon of their kind and their named text.
     */
    public class LeftTreeCellRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                      boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus)
        {
            // The super call first sets the default text from toString and the default icon; WWN
            // and ZonePort then replace the text with their named form.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            if (value instanceof DefaultMutableTreeNode)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
                Object obj = node.getUserObject();
                if (obj instanceof WWN)
                    setText(((WWN)obj).toNamedString());
                else if (obj instanceof ZonePort)
                    setText(((ZonePort)obj).toNamedString());
                if (obj != null)
                {
                    // The icon comes from TreeNodeDataForDisplay for the node, using the unchanged
                    // flag; the default icon stays when it gives none.
                    TreeNodeDataForDisplay data =
                        new TreeNodeDataForDisplay(node, TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG);
                    if (data.getImageIcon() != null)
                        setIcon(data.getImageIcon());
                }
            }
            return this;
        }
    }
}
