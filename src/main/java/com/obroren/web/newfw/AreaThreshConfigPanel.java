/*
 * Edits one area's threshold traits: read-only system default values and editable custom values
 * sit side by side, and a pair of radio buttons picks which set is active. setPanelFromDoc copies
 * an AreaThreshConfigDoc into the two ThComponent columns and then applies the permission
 * renderer. setDocFromPanel parses and validates the custom column and writes it back to the doc.
 * verifyChanges reports which custom values differ from the doc. The r_traitPanel renderer locks
 * or clears the custom column and the buttons by permission, and the apply button gets its own
 * renderer when the base panel has one.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public class AreaThreshConfigPanel extends DocPanel
    implements FabricWatchConstants
{
    private static final String DISPLAY_NAME = "Trait Configuration";
    private static final String DOC_TIP = "Configure area based threshold traits";

    private static final String DEFAULT_TOOLTIP = "Configuration of System Default Traits";
    private static final String CUSTOM_TOOLTIP = "Configuration of Custom Defined Traits";
    private static final String UNIT_TOOLTIP = "Unit String of Threshold";
    private static final String TIMEBASE_TOOLTIP = "Basic Unit Time to Record Event";
    private static final String LOW_TOOLTIP = "Lowest Boundary of normal zone";
    private static final String HIGH_TOOLTIP = "Highest Boundary of normal zone";
    private static final String BZ_TOOLTIP = "Buffer Size of Boundary Zone";

    /**
     * One column of threshold fields; isCustom decides whether the time base is a combo box over
     * TIMEBASES or a plain text field, and every other method branches on that same flag.
     */
    class ThComponent {
        public JTextField unitField = new JTextField(10);
        /**
         * Typed as JComponent because its concrete class depends on isCustom, so every access
         * casts according to that flag.
         */
        public JComponent timebaseField;
        public JTextField highField = new JTextField(10);
        public JTextField lowField = new JTextField(10);
        public JTextField bzField = new JTextField(10);
        public boolean enabled = true;
        public boolean isCustom = true;

        /**
         * A custom column starts editable and a default column starts locked, because enabled is
         * copied from isCustom before setEnabled applies it.
         */
        public ThComponent(boolean isCustom) {
            this.isCustom = isCustom;
            enabled = isCustom;
            if (isCustom) {
                timebaseField = new JComboBox(FabricWatchConstants.TIMEBASES);
            } else {
                timebaseField = new JTextField(10);
            }
            setEnabled(enabled);
        }

        /**
         * Text fields are locked with setEditable, so their values stay readable, while the combo
         * box must use setEnabled; the unit field is disabled in every case, so users never type a
         * unit here.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            unitField.setEnabled(false);
            if (isCustom) {
                timebaseField.setEnabled(enabled);
            } else {
                ((JTextField)timebaseField).setEditable(enabled);
            }
            highField.setEditable(enabled);
            lowField.setEditable(enabled);
            bzField.setEditable(enabled);
            // Re-lays out the enclosing panel, which holds these fields, after their state
            // changes.
            AreaThreshConfigPanel.this.validate();
        }

        public void setUnit(String unit) {
            unitField.setText(unit);
        }

        /**
         * The raw text goes through FabricWatchUtil.getThFieldValue with the field's label and
         * zeros for the last two arguments; a conversion failure surfaces as DataFormatException.
         */
        public String getUnit(int classId, int areaId) throws DataFormatException {
            return (String)FabricWatchUtil.getThFieldValue(classId, areaId, "Unit",
                                                           unitField.getText(), 0, 0);
        }

        public void setHigh(int high) {
            highField.setText(String.valueOf(high));
        }

        /**
         * Same conversion as getUnit, with the result unboxed from the Integer that
         * getThFieldValue returns for this field.
         */
        public int getHigh(int classId, int areaId) throws DataFormatException {
            return ((Integer)FabricWatchUtil.getThFieldValue(classId, areaId, "High Boundary",
                                                             highField.getText(), 0, 0)).intValue();
        }

        public void setLow(int low) {
            lowField.setText(String.valueOf(low));
        }

        public int getLow(int classId, int areaId) throws DataFormatException {
            return ((Integer)FabricWatchUtil.getThFieldValue(classId, areaId, "Low Boundary",
                                                             lowField.getText(), 0, 0)).intValue();
        }

        public void setBufferSize(int bz) {
            bzField.setText(String.valueOf(bz));
        }

        /**
         * Unlike the other getters, this one forwards the already parsed high and low values, so
         * callers must read those two first, as setDocFromPanel does.
         */
        public int getBufferSize(int classId, int areaId, int high, int low) throws DataFormatException {
            return ((Integer)FabricWatchUtil.getThFieldValue(classId, areaId, "Buffer Size",
                                                             bzField.getText(), high, low)).intValue();
        }

        /**
         * timebase is an index into TIMEBASES: the custom column selects that combo entry and
         * enables the combo only if FabricWatchUtil.isTimeBaseChangeable allows it for this class
         * and area, while the default column shows the entry's text.
         */
        public void setTimeBase(int classId, int areaId, int timebase) {
            if (isCustom) {
                ((JComboBox)timebaseField).setSelectedIndex(timebase);
                ((JComboBox)timebaseField).setEnabled(FabricWatchUtil.isTimeBaseChangeable(classId,
                                                                                           areaId));
            } else {
                ((JTextField)timebaseField).setText(FabricWatchConstants.TIMEBASES[timebase]);
            }
        }

        /**
         * Reads the combo index, so it is used only on the custom column, whose time base field is
         * the combo box.
         */
        public int getTimeBase() {
            return ((JComboBox)timebaseField).getSelectedIndex();
        }

        /**
         * Empties the text fields and resets the custom combo to its first entry, index 0, rather
         * than leaving it with no selection.
         */
        public void clearAll() {
            unitField.setText("");
            highField.setText("");
            lowField.setText("");
            bzField.setText("");
            if (isCustom) {
                ((JComboBox)timebaseField).setSelectedIndex(0);
            } else {
                ((JTextField)timebaseField).setText("");
            }
        }
    }

    /**
     * Read-only column showing the system default values.
     */
    private ThComponent defaultTh = new ThComponent(false);
    /**
     * Editable column; only these values are read back in setDocFromPanel and compared in
     * verifyChanges.
     */
    private ThComponent customTh = new ThComponent(true);
    private JRadioButton defaultButton = new JRadioButton("System Default");
    private JRadioButton customButton = new JRadioButton("Custom Defined");
    private JLabel unitLabel = new JLabel("Unit", SwingConstants.LEFT);
    private JLabel highLabel = new JLabel("High Boundary", SwingConstants.LEFT);
    private JLabel lowLabel = new JLabel("Low Boundary", SwingConstants.LEFT);
    private JLabel bzLabel = new JLabel("Buffer Size", SwingConstants.LEFT);
    private JLabel timebaseLabel = new JLabel("Time Base", SwingConstants.LEFT);

    /**
     * Built on first use by createToolBar and cached here.
     */
    private JPanel toolBar = null;

    public AreaThreshConfigPanel() {
        initComponents();
    }

    /**
     * Lays out the trait grid, the activate-level buttons and the toolbar, then creates and
     * activates the permission renderers.
     */
    private void initComponents() {
        JLabel defaultLabel = new JLabel("System Default", SwingConstants.CENTER);
        defaultLabel.setToolTipText(DEFAULT_TOOLTIP);
        JLabel customLabel = new JLabel("Custom Defined", SwingConstants.CENTER);
        customLabel.setToolTipText(CUSTOM_TOOLTIP);
        customTh.unitField.setToolTipText("Enter " + UNIT_TOOLTIP);
        customTh.timebaseField.setToolTipText("Select " + TIMEBASE_TOOLTIP);
        customTh.lowField.setToolTipText("Enter " + LOW_TOOLTIP);
        customTh.highField.setToolTipText("Enter " + HIGH_TOOLTIP);
        customTh.bzField.setToolTipText("Enter " + BZ_TOOLTIP);

        // The low fields are left at their constructor width of 10 columns.
        defaultTh.unitField.setColumns(15);
        defaultTh.highField.setColumns(15);
        defaultTh.bzField.setColumns(15);
        customTh.unitField.setColumns(15);
        customTh.highField.setColumns(15);
        customTh.bzField.setColumns(15);

        Insets inst = new Insets(2,6,2,6);
        JPanel thPanel = new JPanel(new GridBagLayout());
        // Each row places its label at column x, the default field at x+1 and the custom field at
        // x+2; y is post-incremented only on the custom cell, so the next row starts one line
        // down.
        int x = 0;
        int y = 0;
        // A blank label fills the corner above the label column in the header row.
        thPanel.add(new JLabel(" "),
                    AwtUtil.getGBConstraints(x, y, 0, 1, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        thPanel.add(defaultLabel,
                    AwtUtil.getGBConstraints(x+1, y, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, true));
        thPanel.add(customLabel,
                    AwtUtil.getGBConstraints(x+2, y++, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, true));
        unitLabel.setToolTipText(UNIT_TOOLTIP);
        unitLabel.setLabelFor(customTh.unitField);
        thPanel.add(unitLabel,
                    AwtUtil.getGBConstraints(x, y, 0, 1, 1, 1, inst, GridBagConstraints.WEST,
                                             false, false));
        thPanel.add(defaultTh.unitField,
                    AwtUtil.getGBConstraints(x+1, y, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        thPanel.add(customTh.unitField,
                    AwtUtil.getGBConstraints(x+2, y++, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        timebaseLabel.setToolTipText(TIMEBASE_TOOLTIP);
        timebaseLabel.setLabelFor(customTh.timebaseField);
        thPanel.add(timebaseLabel,
                    AwtUtil.getGBConstraints(x, y, 0, 1, 1, 1, inst, GridBagConstraints.WEST,
                                             false, false));
        thPanel.add(defaultTh.timebaseField,
                    AwtUtil.getGBConstraints(x+1, y, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        thPanel.add(customTh.timebaseField,
                    AwtUtil.getGBConstraints(x+2, y++, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        lowLabel.setToolTipText(LOW_TOOLTIP);
        lowLabel.setLabelFor(customTh.lowField);
        thPanel.add(lowLabel,
                    AwtUtil.getGBConstraints(x, y, 0, 1, 1, 1, inst, GridBagConstraints.WEST,
                                             false, false));
        thPanel.add(defaultTh.lowField,
                    AwtUtil.getGBConstraints(x+1, y, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        thPanel.add(customTh.lowField,
                    AwtUtil.getGBConstraints(x+2, y++, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        highLabel.setToolTipText(HIGH_TOOLTIP);
        highLabel.setLabelFor(customTh.highField);
        thPanel.add(highLabel,
                    AwtUtil.getGBConstraints(x, y, 0, 1, 1, 1, inst, GridBagConstraints.WEST,
                                             false, false));
        thPanel.add(defaultTh.highField,
                    AwtUtil.getGBConstraints(x+1, y, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        thPanel.add(customTh.highField,
                    AwtUtil.getGBConstraints(x+2, y++, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        bzLabel.setToolTipText(BZ_TOOLTIP);
        bzLabel.setLabelFor(customTh.bzField);
        thPanel.add(bzLabel,
                    AwtUtil.getGBConstraints(x, y, 0, 1, 1, 1, inst, GridBagConstraints.WEST,
                                             false, false));
        thPanel.add(defaultTh.bzField,
                    AwtUtil.getGBConstraints(x+1, y, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        // The last row does not advance y, so the filler label below shares the buffer size row in
        // a fourth column.
        thPanel.add(customTh.bzField,
                    AwtUtil.getGBConstraints(x+2, y, 0, 0, 1, 1, inst, GridBagConstraints.WEST,
                                             true, false));
        thPanel.add(new JLabel(),
                    AwtUtil.getGBConstraints(x+3, y, 1, 1, 1, 1, inst, GridBagConstraints.WEST,
                                             true, true));

        JPanel activatePanel = new JPanel();
        activatePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        // Grouping makes the two radio buttons mutually exclusive; the renderer below also uses
        // the group to clear both selections.
        ButtonGroup bgroup = new ButtonGroup();
        bgroup.add(defaultButton);
        bgroup.add(customButton);
        defaultButton.setToolTipText("Activate " + DEFAULT_TOOLTIP);
        customButton.setToolTipText("Activate " + CUSTOM_TOOLTIP);
        activatePanel.add(defaultButton);
        activatePanel.add(customButton);

        TitledPanel titledThPanel = new TitledPanel(thPanel, "Traits");
        TitledPanel titledactivatePanel = new TitledPanel(activatePanel, "Activate Level");

        // Stacks the traits box, the activate box and a filler label vertically in one column.
        JPanel p = new JPanel(new GridBagLayout());
        p.add(titledThPanel,
              AwtUtil.getGBConstraints(0, 0, 1, 0, 1, 1, new Insets(2,1,2,1),
                                       true, true));
        p.add(titledactivatePanel,
              AwtUtil.getGBConstraints(0, 1, 1, 0, 1, 1, new Insets(2,1,2,1),
                                       true, false));
        p.add(new JLabel(""),
              AwtUtil.getGBConstraints(0, 2, 1, 1, 1, 1, true, true));

        setLayout(new BorderLayout());
        add(p, BorderLayout.CENTER);
        add(createToolBar(), BorderLayout.SOUTH);

        // Permission renderer keyed "FW_Trait_Panel"; each of its three view callbacks maps to one
        // PermissionType and shares renderView, and the filter and listener hooks are left empty.
        r_traitPanel = new AbstractUIContextRenderer(this, "FW_Trait_Panel")  {
            public void addStateChangeListener() { }
            public void removeStateChangeListener() { }

            public void renderReadOnlyView() {
                renderView(PermissionType.ReadOnly);
            }

            public void renderNoAccessView() {
                renderView(PermissionType.NoAccess);
            }

            public void renderFullAccessView() {
                renderView(PermissionType.FullAccess);
            }

            public void renderFilterNeededView() { }

            // Only the custom column, both radio buttons and the panel tooltip are touched here;
            // the default column keeps the locked state it got from its constructor.
            private void renderView(PermissionType type) {
                // With a type outside the three branches below, the fields stay locked and the
                // tooltip suffix is empty.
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

                // Full access unlocks the boundary fields and both buttons, and leaves the time base
                // to setTimeBase. Read-only and no-access lock every custom field and both buttons.
                if (type != PermissionType.FullAccess) {
                    customTh.unitField.setEditable(enable);
                    if (customTh.timebaseField instanceof JTextComponent)
                        ((JTextComponent)customTh.timebaseField).setEditable(enable);
                    else customTh.timebaseField.setEnabled(enable);
                    customTh.lowField.setEditable(enable);
                    customTh.highField.setEditable(enable);
                    customTh.bzField.setEditable(enable);
                    defaultButton.setEnabled(enable);
                    customButton.setEnabled(enable);
                } else {
                    customTh.lowField.setEditable(true);
                    customTh.highField.setEditable(true);
                    customTh.bzField.setEditable(true);
                    defaultButton.setEnabled(true);
                    customButton.setEnabled(true);
                }
                // With no access the custom values and the active-level choice are blanked, so
                // loaded values are not shown; a custom time base combo keeps its selection
                // because only text components are cleared.
                if (type == PermissionType.NoAccess) {
                    customTh.unitField.setText("");
                    if (customTh.timebaseField instanceof JTextComponent)
                        ((JTextComponent)customTh.timebaseField).setText("");
                    customTh.lowField.setText("");
                    customTh.highField.setText("");
                    customTh.bzField.setText("");
                    bgroup.clearSelection();
                }

                // Adds the permission tip to the tooltip of each touched component and of the
                // whole panel.
                DefaultUIContextRenderer.attachPermissionInToolTip(customTh.unitField, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customTh.timebaseField, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customTh.lowField, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customTh.highField, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customTh.bzField, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(defaultButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(customButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(AreaThreshConfigPanel.this, tip);
            }
        };

        // Activates the renderer once at construction; finalize calls afterDeactive to end it.
        r_traitPanel.beforeActive();

        // The apply button comes from the base panel and may be null, in which case no apply
        // renderer is created.
        JButton applyBtn = getApplyButton();
        if (applyBtn != null) {
            r_applyBtn = new DefaultUIContextRenderer(applyBtn, "FW_Apply_Action");
            r_applyBtn.beforeActive();
        }

    }

    /**
     * Builds the toolbar only on the first call and returns the cached panel after that.
     */
    private JPanel createToolBar() {
        if (toolBar == null) {
            toolBar = new JPanel();
            // Starts from an empty set of common buttons and turns on bits 0 and 1 before
            // appendCommonButtons adds the chosen ones.
            BitSet membership = getEmptyCommonButtons();
            membership.set(0);
            membership.set(1);
            appendCommonButtons(toolBar, membership);
        }
        return toolBar;
    }

    /**
     * Level 1 selects System Default and level 2 Custom Defined; any other value leaves the
     * current selection as it is.
     */
    public void setActivateLevel(int level) {
        switch (level) {
        case 1:
            defaultButton.setSelected(true);
            break;
        case 2:
            customButton.setSelected(true);
            break;
        default:
            break;
        }
    }

    /**
     * Any state other than System Default selected, including no selection after a no-access
     * render, reads as level 2.
     */
    public int getActivateLevel() {
        if (defaultButton.isSelected()) return 1;
        else return 2;
    }

    /**
     * Returns null when nothing differs, otherwise the names of the changed items one per line;
     * for example, a changed low value and activate level gives "Low Boundary\nActivate Level".
     */
    public String verifyChanges() {
        StringBuffer sb = new StringBuffer();
        AreaThreshConfigDoc doc = (AreaThreshConfigDoc)getDoc();
        // Fields are compared as text against String.valueOf of the stored numbers, so "010"
        // counts as changed from a stored low of 10 even though it parses to the same value.
        if (!customTh.unitField.getText().equals(doc.getCustomUnit()))
            sb.append("Unit\n");
        if (customTh.getTimeBase() != doc.getCustomTimeBase())
            sb.append("Time Base\n");
        if (!customTh.lowField.getText().equals(String.valueOf(doc.getCustomLow())))
            sb.append("Low Boundary\n");
        if (!customTh.highField.getText().equals(String.valueOf(doc.getCustomHigh())))
            sb.append("High Boundary\n");
        if (!customTh.bzField.getText().equals(String.valueOf(doc.getCustomBufferSize())))
            sb.append("Buffer Size\n");
        if (getActivateLevel() != doc.getActivateLevel())
            sb.append("Activate Level\n");

        // trim drops the final newline.
        if (sb.length() == 0) return null;
        else return sb.toString().trim();
    }

    /**
     * Every field is parsed and the threshold validated before any doc setter runs, so a failed
     * parse or validation leaves the doc as it was.
     */
    public void setDocFromPanel() throws Exception {
        try {
            // Get panel data 1st and validate it
            AreaThreshConfigDoc doc = (AreaThreshConfigDoc)getDoc();
            // A missing doc or one without valid data aborts before any field is read.
            if (doc == null || !doc.hasValidData())
                throw new SwitchException("Trait configuration has no data.");

            String unit = customTh.getUnit(doc.getClassId(), doc.getAreaId());
            int low = customTh.getLow(doc.getClassId(), doc.getAreaId());
            int high = customTh.getHigh(doc.getClassId(), doc.getAreaId());
            // Buffer size is parsed last among the boundaries because its conversion receives the
            // high and low values read just above.
            int bz = customTh.getBufferSize(doc.getClassId(), doc.getAreaId(), high, low);
            int timebase = customTh.getTimeBase();
            int level = getActivateLevel();
            // Checks high, low and buffer size together for this class and area, after each has
            // parsed on its own.
            FabricWatchUtil.validateThreshold(doc.getClassId(),
                                              doc.getAreaId(), high, low, bz);

            doc.setCustomUnit(unit);
            doc.setCustomHigh(high);
            doc.setCustomLow(low);
            doc.setCustomBufferSize(bz);
            doc.setCustomTimeBase(timebase);
            doc.setActivateLevel(level);
        } catch (Exception e) {
            Debug.printTrace(e);
            throw e;
        }
    }

    /**
     * Fills both columns and the activate choice from the doc; on any failure it shows the error,
     * blanks both columns and disables the action panel.
     */
    public void setPanelFromDoc() {
        try {
            // Get valid data from doc
            AreaThreshConfigDoc doc = (AreaThreshConfigDoc)getDoc();
            if (doc == null || !doc.hasValidData()) {
                throw new SwitchException("Trait configuration has no data.");
            }

            defaultTh.setUnit(doc.getDefaultUnit());
            defaultTh.setHigh(doc.getDefaultHigh());
            defaultTh.setLow(doc.getDefaultLow());
            defaultTh.setBufferSize(doc.getDefaultBufferSize());
            defaultTh.setTimeBase(doc.getClassId(), doc.getAreaId(), doc.getDefaultTimeBase());
            customTh.setUnit(doc.getCustomUnit());
            customTh.setHigh(doc.getCustomHigh());
            customTh.setLow(doc.getCustomLow());
            customTh.setBufferSize(doc.getCustomBufferSize());
            // setTimeBase may enable the custom combo here, which is why render runs afterwards.
            customTh.setTimeBase(doc.getClassId(), doc.getAreaId(), doc.getCustomTimeBase());
            setActivateLevel(doc.getActivateLevel());

            // Rendering after the values are loaded lets permission locking override the enable
            // state that setTimeBase set, and lets no-access clearing blank the freshly loaded
            // text.
            r_traitPanel.render();

        } catch (Exception e) {
            Debug.printTrace(e);
            showException(e);
            defaultTh.clearAll();
            customTh.clearAll();
            disableActionPanel();
        } finally {
            validate();
        }
    }

    /**
     * Renderer for the trait fields and buttons, created in initComponents.
     */
    private UIContextRenderer r_traitPanel;
    /**
     * Renderer for the apply button, created only when getApplyButton returns a button.
     */
    private UIContextRenderer r_applyBtn;

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

    /**
     * Ends both renderers before the base finalizer runs.
     */
    protected void finalize() throws Throwable {
        r_traitPanel.afterDeactive();
        r_applyBtn.afterDeactive();
        super.finalize();
    }
}
