package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

/**
 * A wizard: a dialog that leads through its steps with Back and Next and ends with Finish or
 * Cancel. A road map beside the steps lists them and marks the current one.
 * <p>
 * Next calls the current step's preNextStep, then {@link #preStepActivate(WizardStep,
 * WizardStep)} (by default it hands the step's information on), deactivates the step and
 * activates the next; Back does the same with prePrevStep. A ValidationError from a hook keeps
 * the current step and is shown. Finish checks the current step's input, then runs
 * {@link #onFinishAsync()} on a worker thread when {@link #isOnFinishAsync()}, else
 * {@link #onFinish()}; both end in {@link #onOK()}, which closes the wizard. Cancel and the
 * window's close box close it through {@link #onCancel()} and {@link #onClose()}.
 */
public class WizardDlg extends JDialog implements ActionListener {
    protected JButton m_btnPrev = new JButton("< Back");
    protected JButton m_btnNext = new JButton("Next >");
    protected JButton m_btnFinish = new JButton("Finish");
    protected JButton m_btnCancel = new JButton("Cancel");
    protected JButton m_btnPrint = new JButton("Print");
    protected Vector m_steps = new Vector();
    protected int m_currStep = -1;
    protected JPanel m_pnlCenter = new JPanel(new BorderLayout());
    protected boolean m_useOptimalSize;
    protected boolean m_isAutoSize;
    protected boolean hasPrintBtn;
    /** Run, when set, by subclasses once the wizard has closed its container. */
    protected Runnable containerCloser;
    /** A background job of a subclass, interrupted on cleanup. */
    protected Thread proc;
    protected JSplitPane m_jsp;

    private JPanel roadMap = new JPanel();
    private JPanel main;
    private boolean useRoadMap = true;
    private boolean useSplitPane = true;
    private int roadMapType;
    private double roadMapRatio = 0.25;
    private Dimension defaultSize;
    private boolean cancelInLastStep;
    private boolean ok;
    private Component blockGlass;

    public WizardDlg(Frame owner, String title) {
        this(owner, title, true);
    }

    public WizardDlg(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        setup();
    }

    public WizardDlg(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        setup();
    }

    public WizardDlg() {
        this((Frame) null, "", true);
    }

    private void setup() {
        JButton[] buttons = { m_btnPrev, m_btnNext, m_btnFinish, m_btnCancel, m_btnPrint };
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].addActionListener(this);
        }
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onClose();
            }
        });
    }

    // ------------------------------------------------------------------ steps

    public void addStep(WizardStep step) {
        insertStep(m_steps.size(), step);
    }

    /**
     * Puts the step right after another one; nothing happens when the step is already in the
     * wizard or the other one is not.
     */
    public void insertStep(WizardStep step, WizardStep after) {
        int index = m_steps.indexOf(after);
        if (index >= 0 && !m_steps.contains(step)) {
            insertStep(index + 1, step);
        }
    }

    private void insertStep(int index, WizardStep step) {
        m_steps.insertElementAt(step, index);
        if (step instanceof AbstractWizardStep && ((AbstractWizardStep) step).getWizardDlg() == null) {
            ((AbstractWizardStep) step).setWizardDlg(this);
        }
        if (index <= m_currStep) {
            m_currStep++;
        }
        updateRoadMap();
    }

    /**
     * Takes a step out of the wizard; the current step cannot be removed.
     */
    public void removeStep(WizardStep step) {
        int index = m_steps.indexOf(step);
        if (index < 0 || index == m_currStep) {
            return;
        }
        m_steps.removeElementAt(index);
        if (index < m_currStep) {
            m_currStep--;
        }
        updateRoadMap();
        updateButtons();
    }

    public boolean isStepPresent(WizardStep step) {
        return m_steps.contains(step);
    }

    public WizardStep getCurrentStep() {
        return m_currStep < 0 || m_currStep >= m_steps.size() ? null : (WizardStep) m_steps.get(m_currStep);
    }

    public int getStepCount() {
        return m_steps.size();
    }

    // ------------------------------------------------------------------ layout

    public void setUseRoadMap(boolean use) {
        useRoadMap = use;
    }

    public void setUseSplitPaneForSteps(boolean use) {
        useSplitPane = use;
    }

    /**
     * The road map's look; 0 is the list of step names.
     */
    public void setRoadMapType(int type) {
        roadMapType = type;
    }

    /**
     * The share of the width the road map takes.
     */
    public void setRoadMapRatio(double ratio) {
        roadMapRatio = ratio;
        if (m_jsp != null) {
            m_jsp.setResizeWeight(ratio);
        }
    }

    public JSplitPane getSplitPane() {
        getMain();
        return m_jsp;
    }

    /**
     * The wizard's content, made once: the road map and the step area side by side, the buttons
     * below.
     */
    public JComponent getMain() {
        if (main == null) {
            main = new JPanel(new BorderLayout());
            m_pnlCenter.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            roadMap.setLayout(new BoxLayout(roadMap, BoxLayout.Y_AXIS));
            roadMap.setBackground(Color.WHITE);
            roadMap.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            m_jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, roadMap, m_pnlCenter);
            m_jsp.setResizeWeight(roadMapRatio);
            if (!useSplitPane) {
                m_jsp.setDividerSize(0);
                m_jsp.setEnabled(false);
            }
            main.add(useRoadMap ? (Component) m_jsp : m_pnlCenter, BorderLayout.CENTER);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            buttons.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
            m_btnPrint.setVisible(hasPrintBtn);
            buttons.add(m_btnPrint);
            buttons.add(m_btnPrev);
            buttons.add(m_btnNext);
            buttons.add(m_btnFinish);
            buttons.add(m_btnCancel);
            main.add(buttons, BorderLayout.SOUTH);
            updateRoadMap();
        }
        return main;
    }

    private void updateRoadMap() {
        if (main == null) {
            return;
        }
        roadMap.removeAll();
        JLabel title = new JLabel("Steps");
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        roadMap.add(title);
        roadMap.add(Box.createVerticalStrut(8));
        for (int i = 0; i < m_steps.size(); i++) {
            JLabel label = new JLabel((i + 1) + ". " + ((WizardStep) m_steps.get(i)).getName());
            if (i == m_currStep) {
                label.setFont(label.getFont().deriveFont(Font.BOLD));
            } else {
                label.setFont(label.getFont().deriveFont(Font.PLAIN));
                label.setForeground(Color.GRAY);
            }
            roadMap.add(label);
            roadMap.add(Box.createVerticalStrut(4));
        }
        roadMap.revalidate();
        roadMap.repaint();
    }

    public void setDefaultDlgSize(Dimension size) {
        defaultSize = size;
    }

    /**
     * The size set by {@link #setDefaultDlgSize(Dimension)}; null for packing.
     */
    public Dimension getDefaultDlgWindowSize() {
        return defaultSize;
    }

    /**
     * The size that fits the largest step beside the road map.
     */
    public Dimension getStepPreferredSize() {
        Dimension d = new Dimension(0, 0);
        for (int i = 0; i < m_steps.size(); i++) {
            Dimension p = ((WizardStep) m_steps.get(i)).getComponent().getPreferredSize();
            d.width = Math.max(d.width, p.width);
            d.height = Math.max(d.height, p.height);
        }
        Dimension buttons = m_btnNext.getPreferredSize();
        return new Dimension((int) (d.width / (1 - roadMapRatio)) + 40, d.height + buttons.height + 80);
    }

    /**
     * Installs the glass pane that blocks input while the wizard finishes on a worker thread.
     */
    public void setBlockGlass(Component glass) {
        blockGlass = glass;
        setGlassPane(glass);
    }

    public void enableCancelButtonInLastStep(boolean enable) {
        cancelInLastStep = enable;
    }

    public void setNextButtonEnable(boolean enable) {
        m_btnNext.setEnabled(enable);
    }

    // ------------------------------------------------------------------ running

    /**
     * Shows the dialog, built and placed at its first step.
     */
    public void showDialog() {
        getContentPane().add(getMain(), BorderLayout.CENTER);
        Dimension size = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
        m_isAutoSize = size == null;
        if (m_isAutoSize) {
            pack();
        } else {
            setSize(size);
        }
        setLocationRelativeTo(getOwner());
        runWizard();
        setVisible(true);
    }

    /**
     * Places the wizard at its first step.
     */
    public void runWizard() {
        getMain();
        if (m_steps.isEmpty()) {
            return;
        }
        m_currStep = 0;
        WizardStep first = getCurrentStep();
        first.preActivate();
        showStep(first);
        first.activated();
        updateButtons();
    }

    private void showStep(WizardStep step) {
        m_pnlCenter.removeAll();
        m_pnlCenter.add(step.getComponent(), BorderLayout.CENTER);
        updateRoadMap();
        m_pnlCenter.revalidate();
        m_pnlCenter.repaint();
    }

    /**
     * Leaves the current step for the one at the index.
     */
    private void moveTo(int index) {
        WizardStep current = getCurrentStep();
        WizardStep next = (WizardStep) m_steps.get(index);
        preStepActivate(current, next);
        current.deactivated();
        m_currStep = index;
        showStep(next);
        next.activated();
        updateButtons();
    }

    /**
     * Called before a step is entered from another; hands on the step information by default.
     */
    protected void preStepActivate(WizardStep fromStep, WizardStep toStep) {
        toStep.setPreviousStepInfo(fromStep.getCurrentStepInfo());
    }

    protected void onNext() throws ValidationError {
        if (m_currStep + 1 >= m_steps.size()) {
            return;
        }
        getCurrentStep().preNextStep();
        moveTo(m_currStep + 1);
    }

    protected void onPrev() throws ValidationError {
        if (m_currStep <= 0) {
            return;
        }
        getCurrentStep().prePrevStep();
        moveTo(m_currStep - 1);
    }

    /**
     * Calls validateInput on every step; the first ValidationError is thrown.
     */
    protected void validateSteps() throws ValidationError {
        for (int i = 0; i < m_steps.size(); i++) {
            ((WizardStep) m_steps.get(i)).validateInput();
        }
    }

    /**
     * Whether Finish runs {@link #onFinishAsync()} on a worker thread instead of onFinish.
     */
    protected boolean isOnFinishAsync() {
        return false;
    }

    /**
     * Finishes on a worker thread while the blocking glass pane shows; the wizard closes when it
     * returns true.
     */
    protected boolean onFinishAsync() throws ValidationError {
        return true;
    }

    protected void onFinish() throws ValidationError {
        onOK();
    }

    /**
     * Whether closing with OK runs {@link #onOKAsync()} first, on a worker thread.
     */
    protected boolean isOnOKAsync() {
        return false;
    }

    protected boolean onOKAsync() throws ValidationError {
        return true;
    }

    /**
     * Closes the wizard as finished.
     */
    protected void onOK() {
        if (!isOnOKAsync()) {
            close(true);
            return;
        }
        runAsync(new Async() {
            public boolean run() throws ValidationError {
                return onOKAsync();
            }
        });
    }

    protected void onCancel() {
        close(false);
    }

    /**
     * Called when the window's close box is clicked; cancels by default.
     */
    public void onClose() {
        close(false);
    }

    /**
     * Called by the Print button, shown when hasPrintBtn is set.
     */
    protected void onPrint() {
    }

    private void close(boolean finished) {
        ok = finished;
        if (proc != null) {
            proc.interrupt();
        }
        setVisible(false);
        dispose();
    }

    /**
     * Whether the wizard was closed by finishing rather than cancelled.
     */
    public boolean isFinished() {
        return ok;
    }

    private interface Async {
        boolean run() throws ValidationError;
    }

    /**
     * Runs the job off the event thread with input blocked; closes as finished, or goes on with
     * onOK when asked, when it returns true and shows its ValidationError otherwise.
     */
    private void runAsync(Async job) {
        runAsync(job, false);
    }

    private void runAsync(final Async job, final boolean thenOK) {
        final Component glass = blockGlass != null ? blockGlass : getGlassPane();
        glass.setVisible(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new com.obroren.common.ui.util.SwingWorker() {
            public Object construct() {
                try {
                    return Boolean.valueOf(job.run());
                } catch (ValidationError e) {
                    return e;
                }
            }

            public void finished() {
                glass.setVisible(false);
                setCursor(Cursor.getDefaultCursor());
                Object result = get();
                if (result instanceof ValidationError) {
                    showError((ValidationError) result);
                } else if (Boolean.TRUE.equals(result)) {
                    if (thenOK) {
                        onOK();
                    } else {
                        close(true);
                    }
                }
            }
        }.start();
    }

    private void finish() throws ValidationError {
        getCurrentStep().validateInput();
        if (isOnFinishAsync()) {
            runAsync(new Async() {
                public boolean run() throws ValidationError {
                    return onFinishAsync();
                }
            }, true);
        } else {
            onFinish();
        }
    }

    /**
     * Shows the error's message, when it has one, and focuses its component.
     */
    protected void showError(ValidationError e) {
        if (e.getMessage() != null) {
            JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
        if (e.getComponent() != null) {
            e.getComponent().requestFocus();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        try {
            if (source == m_btnNext) {
                onNext();
            } else if (source == m_btnPrev) {
                onPrev();
            } else if (source == m_btnFinish) {
                finish();
            } else if (source == m_btnCancel) {
                onCancel();
            } else if (source == m_btnPrint) {
                onPrint();
            }
        } catch (ValidationError ve) {
            showError(ve);
        }
    }

    /**
     * Lets the buttons and the road map follow a change in a step.
     */
    public void stepStatusChanged(WizardStep step) {
        updateRoadMap();
        updateButtons();
    }

    /**
     * Enables Back, Next and Cancel as the current step allows; Finish on the last step or a final
     * step; Cancel not on the last step, unless enabled there.
     */
    protected void updateButtons() {
        WizardStep step = getCurrentStep();
        if (step == null) {
            return;
        }
        boolean last = m_currStep == m_steps.size() - 1;
        m_btnPrev.setEnabled(m_currStep > 0 && step.getPreviousButtonEnabled());
        m_btnNext.setEnabled(!last && step.getNextButtonEnabled());
        m_btnFinish.setEnabled(last || step.isFinalStep());
        m_btnCancel.setEnabled(step.getCancelButtonEnabled() && (!last || cancelInLastStep));
        getRootPane().setDefaultButton(last ? m_btnFinish : m_btnNext);
    }

    /**
     * A transparent pane that swallows mouse input and shows a wait cursor while it is visible.
     */
    public static class GlassPane extends JComponent {
        public GlassPane(Component owner) {
            addMouseListener(new MouseAdapter() {
            });
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     * The toolkit's worker, for wizards that prepare themselves in the background.
     */
    public abstract static class SwingWorker extends com.obroren.common.ui.util.SwingWorker {
    }
}
