/*
 * Lets a user view and edit the alarm settings of one element at a time: an enabled or disabled
 * status, triggered or continuous behavior, and a time interval in seconds. Picking an element in
 * the selector points both the working and backup documents at it and reloads the controls through
 * setPanelFromDoc. setDocFromPanel writes the controls back, either to the current element or,
 * after Apply More, together with the selections made in the multiple selection dialog. A
 * permission renderer enables, disables or blanks the controls, and runs after each successful
 * reload so the access level overrides the enabling done there. Apply More is turned off when the
 * list holds a single element.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public final class ElementConfigPanel extends DocPanel {
    /** display name */
    private static final String DISPLAY_NAME = "Element Configuration";
    /** tool tip */
    private static final String DOC_TIP = "Configure threshold elements";
    /** default time intervals */
    private static final String[] DEFAULT_INTERVALS = new String[]{"1", "30", "60", "300", "600", "1000"};
    /** default non-focus border */
    private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    private JRadioButton enableRadioButton;
    private JRadioButton disableRadioButton;
    private JRadioButton triggerRadioButton;
    private JRadioButton continuousRadioButton;
    private ButtonGroup statusButtonGroup;
    private ButtonGroup behaTypeButtonGroup;
    private JComboBox timeIntervalComBox;

    private JComboBox elementsComBox;
    private JButton applyMoreButton;

    private UIContextRenderer r_elemPanel;
    private UIContextRenderer r_applyBtn;
    private UIContextRenderer r_applyMoreBtn;

    private JPanel buttonPanel;

    private int lastElementIndex = -1;
    /**
     * Index last picked in the selector and given to both documents; -1 until a selection is made.
     */
    private int elementIndex = -1;

    private GridBagLayout gridbag = new GridBagLayout();
    private EtchedBorder etchBorder = new EtchedBorder();
    private final Insets INSETS10 = new Insets(2, 2, 2, 2);

    /**
     * Selections returned by the multiple selection dialog. While null, setDocFromPanel writes
     * only the current element; setDocFromPanel sets it back to null whether the write succeeds or
     * fails.
     */
    private boolean[] applySelects = null;
    /**
     * Set by setElementList when the list has exactly one entry; setPanelFromDoc then disables
     * Apply More.
     */
    private boolean isSingleElement = false;

    /**
     * constructor
     */
    public ElementConfigPanel() {
        initComponents();
    }

    /**
     * Initialize components
     */
    private void initComponents() {
        setLayout(new BorderLayout());

        elementsComBox = new JComboBox();
        // Not editable, so only names supplied through setElementList can be chosen.
        elementsComBox.setEditable(false);
        elementsComBox.setToolTipText("Select Fabric Watch element");

        // add action listener
        elementsComBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                int index = elementsComBox.getSelectedIndex();

                // A negative index means nothing is selected, so the documents are left untouched.
                if (index < 0) {
                    return;
                }

                ElementConfigDoc doc = (ElementConfigDoc) getDoc();
                ElementConfigDoc backupDoc = (ElementConfigDoc) getBackupDoc();
                // Both documents are given the same index, so the working copy and the backup that
                // applyMore queries describe the element on screen.
                elementIndex = index;
                // update element index
                doc.setCurrentElementIndex(elementIndex);
                backupDoc.setCurrentElementIndex(elementIndex);
                // update panel to reflect the change
                setPanelFromDoc();
            }
        });
        elementsComBox.setPreferredSize(DEFAULT_COMBO_SIZE);

        timeIntervalComBox = new JComboBox();
        // Editable so any whole number can be typed, not just the defaults; setDocFromPanel later
        // accepts only 1 to 1000.
        timeIntervalComBox.setEditable(true);
        timeIntervalComBox.setToolTipText("Select/enter behavior interval (in seconds)");
        timeIntervalComBox.setModel(new DefaultComboBoxModel(DEFAULT_INTERVALS));

        Dimension d = new Dimension(150, 25);
        timeIntervalComBox.setMinimumSize(d);
        timeIntervalComBox.setPreferredSize(d);

        // enable button
        enableRadioButton = new JRadioButton("Enabled", true);
        enableRadioButton.setToolTipText("Enable element alarm behavior");
        // disable button
        disableRadioButton = new JRadioButton("Disabled", false);
        disableRadioButton.setToolTipText("Disable element alarm behavior");

        // button group of status
        statusButtonGroup = new ButtonGroup();
        statusButtonGroup.add(enableRadioButton);
        statusButtonGroup.add(disableRadioButton);

        // trigger button
        triggerRadioButton = new JRadioButton("Triggered", false);
        triggerRadioButton.setToolTipText("Set alarm behavior as triggered");
        // The two behavior listeners agree with each other: selecting Triggered makes this one see
        // true and the continuous one see false, and both switch the interval off; selecting
        // Continuous switches it on.
        triggerRadioButton.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent ce) {
                setTimeIntervalEnabled(!triggerRadioButton.isSelected());
            }
        });

        // continuous button
        continuousRadioButton = new JRadioButton("Continuous", true);
        continuousRadioButton.setToolTipText("Set alarm behavior as continuous");
        continuousRadioButton.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent ce) {
                setTimeIntervalEnabled(continuousRadioButton.isSelected());
            }
        });

        // button group of behavior type
        behaTypeButtonGroup = new ButtonGroup();
        behaTypeButtonGroup.add(triggerRadioButton);
        behaTypeButtonGroup.add(continuousRadioButton);


        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);


        // Custom renderer for the element controls: the three access levels all go through
        // renderView, while the filter-needed and listener hooks do nothing.
        r_elemPanel = new AbstractUIContextRenderer(this, "FW_Element_Panel") {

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

            private void renderView(PermissionType type) {
                boolean enable = false;
                String tip = "";

                if (type == PermissionType.FullAccess) {
                    enable = true;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (type == PermissionType.NoAccess) {
                    enable = false;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (type == PermissionType.ReadOnly) {
                    enable = false;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                // Full access enables the buttons but keeps the interval combo
                // disabled for triggered behavior instead of forcing it on.
                if (type != PermissionType.FullAccess) {
                    enableRadioButton.setEnabled(enable);
                    disableRadioButton.setEnabled(enable);
                    triggerRadioButton.setEnabled(enable);
                    continuousRadioButton.setEnabled(enable);
                    timeIntervalComBox.setEnabled(enable);
                } else {
                    enableRadioButton.setEnabled(true);
                    disableRadioButton.setEnabled(true);
                    triggerRadioButton.setEnabled(true);
                    continuousRadioButton.setEnabled(true);
                    timeIntervalComBox.setEnabled(continuousRadioButton.isSelected());
                }

                // With no access the values are blanked as well as disabled. Both groups lose
                // their selection and the interval shows an empty string, so getStatus would then
                // read 0 and getBehaviorType 1.
                if (type == PermissionType.NoAccess) {
                    statusButtonGroup.clearSelection();
                    behaTypeButtonGroup.clearSelection();
                    timeIntervalComBox.setSelectedItem("");
                }

                DefaultUIContextRenderer.attachPermissionInToolTip(enableRadioButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(disableRadioButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(triggerRadioButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(continuousRadioButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(timeIntervalComBox, tip);
            }
        };

        r_elemPanel.beforeActive();

        JButton applyBtn = getApplyButton();
        // No renderer is made when the inherited panel has no apply button.
        if (applyBtn != null) {
            r_applyBtn = new DefaultUIContextRenderer(applyBtn, "FW_Apply_Action");
            r_applyBtn.beforeActive();
        }

        // applyMoreButton exists only because getButtonPanel ran during the layout above; before
        // that call the field is still null.
        r_applyMoreBtn = new DefaultUIContextRenderer(applyMoreButton, "FW_Apply_Action");
        r_applyMoreBtn.beforeActive();
    }

    /**
     * @return north panel.
     */
    private JPanel getNorthPanel() {
        JPanel np = new JPanel(new FlowLayout(FlowLayout.LEADING));
        np.add(elementsComBox);

        return new TitledPanel(np, "Element Selection");
    }

    /**
     *
     * @return centre panel
     */
    private JPanel getCenterPanel() {
        JPanel cp = new JPanel(gridbag);

        // status panel
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        statusPanel.add(new JLabel("Status"));
        statusPanel.add(enableRadioButton);
        statusPanel.add(disableRadioButton);

        TitledPanel titledStatusPanel = new TitledPanel(statusPanel, "Status Details");

        // behavior type
        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        typePanel.add(new JLabel("Behavior Type"));
        typePanel.add(triggerRadioButton);
        typePanel.add(continuousRadioButton);

        // time interval
        JPanel intervalPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        intervalPanel.add(new JLabel("Time Interval (in seconds)"));
        intervalPanel.add(timeIntervalComBox);

        // behavior panel
        JPanel behaPanel = new JPanel(gridbag);
        // The type row and the interval row share the behavior panel equally, with weights of 0.5
        // each.
        behaPanel.add(typePanel, AwtUtil.getGBConstraints(
                0, 0, 0.5, 0.5, 1, 1, new Insets(1, 0, 1, 0), true, true));
        behaPanel.add(intervalPanel, AwtUtil.getGBConstraints(
                0, 1, 0.5, 0.5, 1, 1, new Insets(1, 0, 1, 0), true, true));


        TitledPanel titledbehaPanel = new TitledPanel(behaPanel, "Behavior Details");

        cp.add(titledStatusPanel, AwtUtil.getGBConstraints(
                0, 0, 1.0, 0.0, 1, 1, INSETS10, true, false));
        cp.add(titledbehaPanel, AwtUtil.getGBConstraints(
                0, 1, 1.0, 0.0, 1, 1, INSETS10, true, false));
        // An empty label in row 2 takes all the spare vertical weight, which pushes the two titled
        // panels to the top.
        cp.add(new JLabel(""), AwtUtil.getGBConstraints(0, 2, 1.0, 1.0, 1, 1, true, true));

        return cp;
    }

    /**
     * Built once and cached. initComponents calls it while laying out the panel, and this is where
     * applyMoreButton is created.
     */
    public JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();

            applyMoreButton = new JButton("Apply More");
            applyMoreButton.setMnemonic('M');
            applyMoreButton.setToolTipText("Apply current setting to more elements");
            applyMoreButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ae) {

                    ((JComponent) ae.getSource()).requestFocus();
                    applyMore();
                }
            });
            buttonPanel.add(applyMoreButton);

            BitSet membership = getEmptyCommonButtons();
            membership.set(0);
            membership.set(1);

            appendCommonButtons(buttonPanel, membership);

            JPanel usagePanel = new JPanel(gridbag);
        }

        return buttonPanel;
    }

    /**
     * Builds an element from the current panel values and asks the backup document which elements
     * differ from it. The user then picks among those indices in a dialog; a non-null pick is
     * stored in applySelects and applied, so setDocFromPanel hands the selection to the document.
     * Non-numeric interval text makes getTimeInterval throw, and that error is shown to the user.
     */
    private final void applyMore() {
        try {
            // Get current settings from panel
            AbstractFWElement elem = null;
            
            elem = new AbstractFWElement(getStatus(), getBehaviorType(), getTimeInterval());

            // Get matching elements
            int[] selectElems = ((ElementConfigDoc) getBackupDoc()).diffElements(elem);

            // No differing elements, whether the result is null or empty, means there is nothing
            // to distribute, so no dialog opens.
            if (selectElems == null || selectElems.length == 0) {
                return;
            }

            // launch multiple selection panel
            applySelects = MultiSelectionPanel.showDialog(AwtUtil.getParentFrame(this),
                    "Multiple Selection Dialog",
                    "Select valid elements to apply",
                    FabricWatchUtil.getElementType(getDoc().getClassId(),
                                                   getDoc().getAreaId()),
                    selectElems,
                    ((ElementConfigDoc) getDoc()).getElementList());

            // Update panel
            if (applySelects != null) {
                // Reached only with selections stored; a null dialog result leaves applySelects
                // null and nothing is applied.
                apply();
            }
        } catch (Exception e) {
            showException(e);
        }
    }

    private void disableApplyMore() {
        applyMoreButton.setEnabled(false);
        applyMoreButton.updateUI();
    }

    private void enableApplyMore() {
        applyMoreButton.setEnabled(true);
        applyMoreButton.updateUI();
    }

    private final void setElementIndex(int index) {
        elementsComBox.setSelectedIndex(index);
    }

    private final int getElementIndex() {
        return elementsComBox.getSelectedIndex();
    }

    /**
     * Rebuilds the selector from the given names. One name sets isSingleElement; two or more clear
     * it; none reports an error and disables the selector and the action panel. Selecting index 0
     * raises the combo's action event, whose listener points both documents at the first element
     * and reloads the controls. A null array fails on its length and is only traced.
     */
    private final void setElementList(String[] elems) {

        try {
            String[] newelems = new String[elems.length];
            System.arraycopy(elems, 0, newelems, 0, elems.length);

            elementsComBox.setModel(new DefaultComboBoxModel(newelems));

            if (newelems.length > 0) {
                if (newelems.length == 1) {
                    // only one element in list,
                    // so the APPLY MORE button gets disabled
                    isSingleElement = true;
                } else {
                    isSingleElement = false;
                }

                elementsComBox.setEnabled(true);
                // select the first element
                elementsComBox.setSelectedIndex(0);

            } else {
                showException("No element available");
                elementsComBox.setEnabled(false);
                clearAllFields();
                disableActionPanel();
            }

            validate();
        } catch (Exception e) {
            Debug.printTrace(e);
        }
    }

    private final int getElementCount() {
        if (elementsComBox == null) {
            return 0;
        }

        return elementsComBox.getItemCount();
    }

    // 1 = enabled, 0 = disabled
    private final int getStatus() {
        // Any state without Enabled selected, including a cleared group, reads as 0.
        if (enableRadioButton.isSelected()) {
            return 1;
        }

        return 0;
    }

    /**
     * Values other than 0 and 1 leave the radio buttons as they were.
     */
    private final void setStatus(int status) {
        switch (status) {
            case 0:
                disableRadioButton.setSelected(true);
                break;
            case 1:
                enableRadioButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    // 0 = triggered, 1 = continuous
    private final int getBehaviorType() {
        // Anything except Triggered, including an empty group after a no-access render, reads as 1
        // (continuous).
        if (triggerRadioButton.isSelected()) {
            return 0;
        }

        return 1;
    }

    /**
     * Unknown type values leave both buttons unchanged.
     */
    private final void setBehaviorType(int type) {
        switch (type) {
            case 0:
                triggerRadioButton.setSelected(true);
                break;
            case 1:
                continuousRadioButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the editor's text instead of the selected item, so a number typed but not yet
     * committed is used. Every failure, from a string such as "abc" to a non-String item, ends in
     * the DataConflictException below; the range itself is checked in setDocFromPanel.
     */
    private final int getTimeInterval() throws Exception {
        try {
            return Integer.parseInt((String) timeIntervalComBox.getEditor().getItem());
        } catch (Exception e) {
        }

        throw new DataConflictException("Invalid setting, time interval must be integer of (1..1000)");
    }

    /**
     * An editable combo accepts items missing from its list, so 45 is shown as "45" even though it
     * is not a default.
     */
    private final void setTimeInterval(int interval) {
        timeIntervalComBox.setSelectedItem(String.valueOf(interval));
    }

    private final void setTimeIntervalEnabled(boolean enable) {
        timeIntervalComBox.setEnabled(enable);
        validate();
    }

    private final boolean isTimeIntervalEnabled() {
        return timeIntervalComBox.isEnabled();
    }

    /**
     * Only the interval is reset, to 0, which setDocFromPanel refuses until 1 to 1000 is entered;
     * status and behavior keep their selection.
     */
    private final void clearAllFields() {
        setTimeInterval(0);
    }

    /**
     * set document from panel
     *
     * @throws Exception
     */
    protected void setDocFromPanel() throws Exception {
        ElementConfigDoc doc = (ElementConfigDoc) getDoc();

        try {
            // The element check comes first, so nothing is read or written for an invalid element.
            if(!doc.isValidElement()){
                throw new SwitchException("Invalid element in current View."+
                "New tab selected.\n Do you want to continue? ");
            }
                
            int status = getStatus();
            int type = getBehaviorType();
            int interval = getTimeInterval();
            // Bounds are inclusive: 1 and 1000 pass, while 0 and 1001 are refused.
            if (interval < 1 || interval > 1000) {
                throw new DataConflictException("Invalid setting, time interval must be integer of (1..1000)");
            }

            // Without dialog selections only the current element changes; with them, the same
            // three values go to the document along with the selection array.
            if (applySelects == null) {
                // singularity
                doc.setStatus(status);
                doc.setBehaviorType(type);
                doc.setTimeInterval(interval);
            } else {
                // Distribution
                doc.setStatus(status, applySelects);
                doc.setBehaviorType(type, applySelects);
                doc.setTimeInterval(interval, applySelects);
            }
        } catch (Exception e) {
            Debug.printTrace(e);
            throw e;
        } finally {
            // reset element selects
            applySelects = null;
        }
    }

    /**
     * set document to panel
     *
     */
    public void setPanelFromDoc() {
        ElementConfigDoc doc = (ElementConfigDoc) getDoc();

        try {
            // When updateDoc is set, this call only clears the flag and rebuilds the element list.
            // The selection of the first element in setElementList re-enters this method with the
            // flag off, and that second call fills the controls.
            if (updateDoc) {

            	updateDoc = false;

                setElementList(doc.getElementList());

                return;
            }

            lastElementIndex = elementIndex;
            
            // An invalid element ends in the catch below, which shows the error, resets the
            // interval and disables the action panel.
            if(!doc.isValidElement()) {
            	  throw new SwitchException("Invalid element, can not display configuration");
            }
            
            
            int status = doc.getStatus();
            int behaType = doc.getBehaviorType();
            int timeInterval = doc.getTimeInterval();
            
            

            setStatus(status);
            setBehaviorType(behaType);
            setTimeInterval(timeInterval);
            
            
            
            // The interval can be edited only for continuous behavior (type 1).
            setTimeIntervalEnabled(behaType == 1);
            enableActionPanel();
            // process distribution
            if (isSingleElement) {
                disableApplyMore();
            } else {
                enableApplyMore();
            }

            // Rendering comes last so that read-only or no-access levels can disable the interval
            // combo that setTimeIntervalEnabled has just enabled.
            r_elemPanel.render();

        } catch (Exception e) {
            Debug.printTrace(e);
            showException(e);
            clearAllFields();
            disableActionPanel();
        } finally {
            validate();
        }
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

    private class ToolButtonComboBoxUI extends BasicComboBoxUI {

        protected ComboPopup createPopup() {
            MyPopup popup = new MyPopup(comboBox);
            popup.getAccessibleContext().setAccessibleParent(comboBox);
            return popup;
        }

        private class MyPopup extends BasicComboPopup {

            public MyPopup(JComboBox comboBox) {
                super(comboBox);
                setLayout(new GridLayout(comboBox.getModel().getSize(), 1, 5, 5));
            }

            public Dimension getPreferredSize() {
                int rowCnt = comboBox.getModel().getSize();
                int width = 0;
                ListCellRenderer renderer = list.getCellRenderer();
                Object value = null;

                for (int i = 0; i < rowCnt; i++) {
                    value = list.getModel().getElementAt(i);
                    Component c = renderer.getListCellRendererComponent(list, value, i, false, false);
                    if (c.getPreferredSize().width > width) {
                        width = c.getPreferredSize().width;
                    }
                }
                Dimension size = super.getPreferredSize();
                if (size.width < width) {
                    size.width = width + 20;
                }

                return size;
            }
        }
    }

    protected void finalize() throws Throwable {
        // Releases the renderers set up in initComponents when the panel is finalized.
        r_elemPanel.afterDeactive();
        r_applyBtn.afterDeactive();
        r_applyMoreBtn.afterDeactive();

        super.finalize();
    }
}
