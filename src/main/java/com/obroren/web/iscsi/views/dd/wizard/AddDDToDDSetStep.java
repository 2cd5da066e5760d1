/*
 * Second wizard step, where the user chooses which discovery domain sets the DD being created or
 * edited belongs to. The panel is built lazily on the first activated call. It shows the DD name
 * from the shared DDWizardModel, a sorted list of every DD set, and the currently effective set.
 * In edit mode it also looks up the sets already associated with the selected DD, records them in
 * the model as the original sets, and preselects them. preNextStep then stores the chosen sets in
 * the same model, where the dialog's setDDObject reads them on finish.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

public class AddDDToDDSetStep extends AbstractWizardStep implements ActionListener {

    private WizardDlg _parent = null;

    DefaultListModel _listModel;
    JList _ddSetNamesList;
    /**
     * Set at the start of initializeGUI and cleared again if the build fails, so a build that fails
     * partway is retried on the next activation.
     */
    boolean isBuilt = false;
    /**
     * Owned by CreateDDWizardDlg and shared with the other steps, so the constructor only works
     * when wizDlg is a CreateDDWizardDlg.
     */
    DDWizardModel _wizardModel;
    /**
     * Null in create mode. In edit mode it is the DD being edited, and initializeGUI casts it to
     * DD.
     */
    Object _selectedObject;
    JLabel _ddNameValueLbl;

    public AddDDToDDSetStep(WizardDlg wizDlg, String stepTitle, Object selectedObject) throws Exception {
        super(wizDlg, stepTitle);
        _selectedObject = selectedObject;
        _wizardModel = ((CreateDDWizardDlg) wizDlg).getWizardModel();
        this._parent = wizDlg;
        setLayout(new FlowLayout(FlowLayout.LEFT));

    }

    private void initializeGUI() {
        try {
            isBuilt = true;
            JPanel mainPanel = new JPanel(new BorderLayout());
            mainPanel.setPreferredSize(new Dimension(400, 250));

            JPanel ddNamePanel = new JPanel(new FlowLayout());
            JLabel ddNameLbl = new JLabel("<html><b>DD Name :</b></html>");
            ddNamePanel.add(ddNameLbl);
            _ddNameValueLbl = new JLabel();

            _ddNameValueLbl.setBackground(mainPanel.getBackground());
            _ddNameValueLbl.setText(" " + _wizardModel.getDDName());
            _ddNameValueLbl.setToolTipText(_wizardModel.getDDName());

            // The name label sits in a 300-pixel scroll pane, so a long DD name can scroll instead
            // of widening the panel.
            JScrollPane pane = new JScrollPane(_ddNameValueLbl);
            pane.setBorder(BorderFactory.createLineBorder(mainPanel.getBackground()));
            pane.setPreferredSize(new Dimension(300, 35));
            ddNamePanel.add(pane);

            JPanel ddSetNamePanel = new JPanel(new GridBagLayout());
            JLabel ddSetNameLbl = new JLabel(
                    "<html><b>DDSet Names :&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b></html>");

            _listModel = new DefaultListModel();

            _ddSetNamesList = new JList(_listModel) {
                // locationToIndex gives the entry nearest the pointer, so hovering over the list
                // shows that entry's toString as its tooltip.
                public String getToolTipText(MouseEvent evt) {
                    // Get item index
                    int index = locationToIndex(evt.getPoint());

                    // Get item
                    Object item = getModel().getElementAt(index);
                    return item.toString();
                }
            };
            // Register component with tool tip manager so that the tool tip gets displayed
            ToolTipManager.sharedInstance().registerComponent(_ddSetNamesList);

            GridBagConstraints gc = new GridBagConstraints();
            gc.gridy = 0;
            gc.gridx = 0;
            gc.ipady = 0;

            gc.weightx = 0.0;
            gc.weighty = 1.0;
            gc.anchor = GridBagConstraints.NORTH;
            ddSetNamePanel.add(ddSetNameLbl, gc);

            DDSetContainer ddSetContainer = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
            if (ddSetContainer != null) {
                Object[] ddSetNames = ddSetContainer.getDDSets().values().toArray();
                // Sorting requires the DD set objects to be Comparable. The edit branch below
                // sorts the same values again, so its indices line up with the order of this list.
                Arrays.sort(ddSetNames);
                for (int i = 0; i < ddSetNames.length; i++) {
                    DDSet element = (DDSet) ddSetNames[i];
                    _listModel.addElement(element);
                }
            }
            gc.gridy = 0;
            gc.gridx = 1;
            // When there are no DD sets, the list is never added to the panel and a red notice
            // takes its place.
            if (_listModel.size() == 0) {

                ddSetNamePanel.add(new JLabel("<html><font color=red> No DDSet.</font></html>"), gc);
            } else {

                JScrollPane ddSetNamesSPane = new JScrollPane(_ddSetNamesList);
                ddSetNamesSPane.setPreferredSize(new Dimension(150, 130));
                ddSetNamePanel.add(ddSetNamesSPane, gc);
            }

            JPanel btmPnl = new JPanel();
            JLabel enabledDDSetLbl = new JLabel("<html><b>Currently Enabled DDSet : </b></html>");
            JLabel enabledDDSetValueLbl = new JLabel();
            DDSet effectiveDDSet = ddSetContainer.getEffectiveDDSet();
            if (effectiveDDSet != null)
                enabledDDSetValueLbl.setText(effectiveDDSet.getName());
            else
                enabledDDSetValueLbl.setText("<html><font color=red> No effective DDSet.</font></html>");
            btmPnl.add(enabledDDSetLbl);
            btmPnl.add(enabledDDSetValueLbl);


            if (_selectedObject != null) {
                _wizardModel.setEdit(true);
                DD dd = (DD) _selectedObject;
                // In edit mode the associations are fetched fresh by DD name and written onto the
                // DD object before they are read back.
                Collection associatedDDSetCollection = (DiscoveryDomainFactory.getInstance())
                        .createAssociatedDDsetsForDD(dd.getName());
                dd.setAssociatedDDSets(associatedDDSetCollection);
                Object[] ddSets = dd.getAssociatedDDSets().toArray();

                _wizardModel.setOriginalDDSets(ddSets);

                Object[] ddSetNames = ddSetContainer.getDDSets().values().toArray();
                Arrays.sort(ddSetNames);

                // Maps each associated set to its position in the sorted list by equals. For
                // example, sorted sets [A, B, C] with associations {C, A} give indices [2, 0],
                // which selects C and A.
                int[] indices = new int[ddSets.length];
                for (int i = 0; i < ddSets.length; i++) {

                    for (int j = 0; j < ddSetNames.length; j++) {
                        DDSet element = (DDSet) ddSetNames[j];

                        if (element.equals((DDSet) ddSets[i])) {
                            indices[i] = j;
                            break;
                        }

                    }

                }
                _ddSetNamesList.setSelectedIndices(indices);

            }

            mainPanel.add(ddNamePanel, BorderLayout.NORTH);
            mainPanel.add(ddSetNamePanel, BorderLayout.CENTER);
            mainPanel.add(btmPnl, BorderLayout.SOUTH);

            this.add(mainPanel);

        } catch (Exception e) {
            e.printStackTrace();
            isBuilt = false;


        }

    }

    /**
     * Called each time the step is shown. The first call builds the panel, and later calls only
     * reread the DD name from the model into the label.
     */
    public void activated() {
        if (!isBuilt) {
            initializeGUI();
        } else {
            _ddNameValueLbl.setText(" " + _wizardModel.getDDName());
            _ddNameValueLbl.setToolTipText(_wizardModel.getDDName());
        }
        // Resets the dialog's cursor to the default pointer on every activation.
        _parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void preNextStep() throws ValidationError {
        // A ValidationError from validateInput propagates before the selection is copied.
        // getSelectedValues returns the chosen sets in list order, which is the sorted order.
        validateInput();
        try {
            _wizardModel.setSelectedDDSets(_ddSetNamesList.getSelectedValues());
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void actionPerformed(ActionEvent event) {


    }
}
