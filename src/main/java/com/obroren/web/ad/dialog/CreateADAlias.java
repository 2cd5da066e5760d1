/*
 * A modal OK/Cancel dialog that creates a new alias or changes the members of an existing one,
 * using the passed FabricTreePanel to pick members. Constructors without an alias argument start
 * in create mode with a fresh ADAlias. Constructors with one work on a clone and keep a second
 * clone in currentAlias. Each constructor calls initialize, which prepares the fabric panel and,
 * in create mode only, wires live name checking. On OK, okButtonHandler copies the panel's member
 * list into the alias, replaces the config entry and tree node, and so needs setADTree to have
 * been called first.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.ADTree;
import com.obroren.web.ad.view.FabricTreePanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog to create a new alias
 *
 */
public class CreateADAlias extends BOkCancelDialog implements DocumentListener {

    /**
     * Text field to input Alias Name
     */
    private BTextField aliasNameTxtFld;
    /**
     * Alias to create
     */
    private ADAlias alias;
    /**
     * Current alias when modifying
     */
    private ADAlias currentAlias;
    /**
     * True only for the constructors without an alias argument. It decides whether the name field
     * is editable, whether live name checking runs, and whether OK removes an existing alias
     * first.
     */
    private boolean isCreate;

    /**
     * Set only through setADTree and read only in okButtonHandler, so it must be set before the
     * user presses OK.
     */
    private ADTree adTree;
    /**
     * Supplies both the member picker shown in the dialog and the member list read on OK.
     */
    private FabricTreePanel fabricPanel;

    /**
     * Constructor
     *
     * @param owner     Window
     * @param title     Label on the title bar
     * @param fabricTree Fabric Tree Panel
     * @throws Exception catch exception
     */
    public CreateADAlias(JDialog owner, String title, FabricTreePanel fabricTree) throws Exception {
        super(owner, true, title, 560, 550, false);
        fabricPanel = fabricTree;
        isCreate = true;
        // Create mode starts from an alias built with a null argument; its name is set from the
        // text field on OK.
        alias = new ADAlias(null);
        initialize();
    }

    public CreateADAlias(JFrame owner, String title, FabricTreePanel fabricTree) throws Exception {
        super(owner, true, title, 560, 550, false);
        fabricPanel = fabricTree;
        isCreate = true;
        alias = new ADAlias(null);
        initialize();
    }

    public CreateADAlias(Frame owner, String title, FabricTreePanel fabricTree) throws Exception {
        super(owner, true, title, 560, 550, false);
        fabricPanel = fabricTree;
        isCreate = true;
        alias = new ADAlias(null);
        initialize();
    }

    /**
     * Constructor
     *
     * @param owner       Window
     * @param title       Label on the title bar
     * @param alias       Alias
     * @param fabricTree Fabric Tree Panel
     * @throws Exception catch exception
     */
    public CreateADAlias(JDialog owner, String title, ADAlias alias, FabricTreePanel fabricTree) throws Exception {
        super(owner, true, title, 560, 550, false);
        fabricPanel = fabricTree;
        isCreate = false;
        // The edited alias and currentAlias are separate clones, so okButtonHandler can still look
        // up and remove the old config entry and tree node by currentAlias's name.
        this.alias = (ADAlias) alias.clone();
        currentAlias = (ADAlias) alias.clone();
        initialize();
    }

    public CreateADAlias(Frame owner, String title, ADAlias alias, FabricTreePanel fabricTree) throws Exception {
        super(owner, true, title, 560, 550, false);
        fabricPanel = fabricTree;
        isCreate = false;
        this.alias = (ADAlias) alias.clone();
        currentAlias = (ADAlias) alias.clone();
        initialize();
    }

    /**
     * @param e DocumentEvent handler for text fields
     * @see DocumentListener#insertUpdate(DocumentEvent)
     */
    public void insertUpdate(DocumentEvent e) {
        // Every insertion or removal rechecks the name, so the OK button tracks the text as it is
        // typed.
        validateAliasName();
    }

    /**
     * Attribute changes leave the text unchanged, so no recheck is needed here.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * @param e DocumentEvent handler for text fields
     * @see DocumentListener#removeUpdate(DocumentEvent)
     */
    public void removeUpdate(DocumentEvent e) {
        validateAliasName();
    }

    public void initialize() throws Exception {
        super.initialize();
        showProgressWhenProcessing(true);

        // Empties the panel's member tree before it is reused for this alias, then makes this
        // dialog its owner.
        fabricPanel.clearMemberTree();
        fabricPanel.setOwner(this);
        fabricPanel.showMakeFixedButton(false);
        fabricPanel.changeMemberPanelText(false);

        if (isCreate) {
            // Create mode keeps OK disabled until validateAliasName accepts a typed name. Edit
            // mode adds no listener because the name field is read-only.
            aliasNameTxtFld.getDocument().addDocumentListener(this);
            okButton.setEnabled(false);
        } else {
            // Edit mode preloads the panel with the members of the cloned alias.
            fabricPanel.setMemberList(alias.getMembers());
        }

        fabricPanel.removeAliases();
        fabricPanel.reloadFabricTree();
        fabricPanel.setAddSwitch(false);
        fabricPanel.selectFirstSwitchNode();
    }

    public void setADTree(ADTree adTree) {
        this.adTree = adTree;
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel panel = new BPanel();

        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        panel.setLayout(new BorderLayout(0, 0));

        panel.add(BorderLayout.NORTH, createGeneralPanel());
        panel.add(BorderLayout.CENTER, createMembersPanel());

        return panel;
    }

    /**
     * Rejects an empty name or an empty member list with a message. Duplicate names are checked
     * only by validateAliasName.
     */
    protected void validateUserInputs() throws Exception {
        setProgressActivity("Validating Inputs");
        if (aliasNameTxtFld.getText().length() == 0) {
            throw new Exception("Alias Name cannot be empty");
        }
        List memberList = fabricPanel.getMemberList();

        if (memberList.isEmpty()) {
            throw new Exception("Alias must have members");
        }
    }

    /**
     * Members are rebuilt from scratch: the alias is cleared, then each member of the panel list
     * is added, so members removed in the panel disappear. super.okButtonHandler runs only after
     * every update succeeds. Any failure is printed and rethrown to the caller.
     */
    protected void okButtonHandler() throws Exception {
        try {
            if (isCreate) {
                // Only create mode takes the typed name; an edited alias keeps the name of its
                // clone.
                alias.setName(aliasNameTxtFld.getText());
            }
            setProgressActivity("Updating members...");
            alias.clearMembers();
            List memberList = fabricPanel.getMemberList();

            for (Iterator iter = memberList.iterator(); iter.hasNext(); ) {
                ADMember member = (ADMember) iter.next();
                alias.addMember(member);
            }

            // Delete alias if it is modification
            // Create alias if it is new
            //Remove from model and updating node with a new alias object
            if (!isCreate) {
                setProgressActivity("Updating configuration...");
                // The old entry and its type-3 tree node are found by the original name and
                // removed before the new alias is added, so the old entry is not left alongside
                // the new one.
                ADConfig.getInstance().removeADAlias(currentAlias);
                ADTreeModel adTreeModel = (ADTreeModel) adTree.getModel();
                // 3: alias node type
                ADTreeNode adNode = adTreeModel.getNode(3, currentAlias.getName());
                adTreeModel.removeNode(adNode);
            }
            setProgressActivity("Adding alias...");
            ADConfig.getInstance().addADAlias(alias);
            // The second argument is true only when an existing alias is being replaced.
            adTree.addAliasNode(alias, !isCreate);
            super.okButtonHandler();

        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Validate if ADAlias name is good
     */
    private void validateAliasName() {
        // Scans every configured alias for an exact, case-sensitive name match. A failure while
        // reading the list is printed and treated as "no duplicate". The OK button and error
        // display are then reset before being re-disabled. For example, typing "a1" while alias
        // "a1" exists disables OK and shows: Alias "a1" already exists.
        String name = aliasNameTxtFld.getText();
        boolean duplicate = false;
        try {
            List list = ADConfig.getInstance().getAliases();
            for (Iterator iter = list.iterator(); iter.hasNext(); ) {
                // This local variable hides the alias field inside the loop.
                ADAlias alias = (ADAlias) iter.next();
                if (alias.getName().equals(name)) {
                    duplicate = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        statusBar.clearMessage();
        okButton.setEnabled(true);

        aliasNameTxtFld.showError(false);
        if (name.length() == 0) {
            okButton.setEnabled(false);
            aliasNameTxtFld.setErrorText("Alias name cannot be empty.");
            aliasNameTxtFld.showError(true);
        }
        if (duplicate) {
            okButton.setEnabled(false);
            aliasNameTxtFld.setErrorText("Alias \"" + name + "\" already exists.");
            aliasNameTxtFld.showError(true);
        }
    }

    /**
     * Creates a panel containing a label and a text field for Alias name
     *
     * @return A JPanel
     * @throws Exception
     */
    private JPanel createGeneralPanel() throws Exception {
        BPanel panel = new BPanel();
        GridBagConstraints gc = new GridBagConstraints();

        gc.weightx = 0;
        gc.weighty = 0.0;

        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(5, 5, 5, 5);

        JLabel label = new JLabel("Alias Name");
        panel.add(label, gc);

        gc.weightx = 0.5;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = GridBagConstraints.RELATIVE;

        // The field is editable only in create mode.
        aliasNameTxtFld = new BTextField(20);
        aliasNameTxtFld.setEditable(isCreate);
        // setDocument replaces the field's document. Any document listener must be added after
        // this call, because listeners on the replaced document are not carried over.
        aliasNameTxtFld.setDocument(new BBasicDocument(aliasNameTxtFld));
        aliasNameTxtFld.setHelpText("The alias name should start with an Alphabet and may contain alpha-numerics " +
                "characters and underscore (_) character.");
        aliasNameTxtFld.setText(alias.getName());
        panel.add(aliasNameTxtFld, gc);
        label.setLabelFor(aliasNameTxtFld);
        label.setDisplayedMnemonic('N');

        // The glue takes the rest of the row, so the label and field keep their natural widths.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(Box.createHorizontalGlue(), gc);

        return panel;
    }

    /**
     * Returns the fabric panel itself, so it is embedded directly as the members area.
     */
    private JPanel createMembersPanel() throws Exception {
        return fabricPanel;
    }

}
