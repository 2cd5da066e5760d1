package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A wizard step that is its own panel. The hooks do nothing by default, the step information is
 * passed through unchanged, and the Next and Back buttons are enabled.
 */
public abstract class AbstractWizardStep extends JPanel implements WizardStep {
    /** Whether Cancel is enabled while this step is shown. */
    protected boolean m_cancelButtonEnabled = true;
    /** The wizard the step belongs to. */
    protected WizardDlg m_wizardDlg;
    private Object info;
    private boolean nextEnabled = true;
    private boolean previousEnabled = true;
    private boolean finalStep;

    public AbstractWizardStep(WizardDlg wizard, String name) {
        this(name);
        m_wizardDlg = wizard;
    }

    public AbstractWizardStep(String name) {
        super(new BorderLayout());
        setName(name);
    }

    /**
     * A step whose description is its tool tip.
     */
    public AbstractWizardStep(WizardDlg wizard, String name, String description) {
        this(wizard, name);
        setToolTipText(description);
    }

    public WizardDlg getWizardDlg() {
        return m_wizardDlg;
    }

    void setWizardDlg(WizardDlg wizard) {
        m_wizardDlg = wizard;
    }

    public Component getComponent() {
        return this;
    }

    public void activated() {
    }

    public void deactivated() {
    }

    public void preActivate() {
    }

    public void preNextStep() throws ValidationError {
    }

    public void prePrevStep() throws ValidationError {
    }

    public void validateInput() throws ValidationError {
    }

    public Object getCurrentStepInfo() {
        return info;
    }

    public void setPreviousStepInfo(Object info) {
        this.info = info;
    }

    public boolean getNextButtonEnabled() {
        return nextEnabled;
    }

    /**
     * Enables Next while this step is shown.
     */
    public void setNextButtonEnabled(boolean enabled) {
        nextEnabled = enabled;
        stepStatusChanged();
    }

    public boolean getCancelButtonEnabled() {
        return m_cancelButtonEnabled;
    }

    public void setCancelButtonEnabled(boolean enabled) {
        m_cancelButtonEnabled = enabled;
        stepStatusChanged();
    }

    public boolean getPreviousButtonEnabled() {
        return previousEnabled;
    }

    public void setPreviousButtonEnabled(boolean enabled) {
        previousEnabled = enabled;
        stepStatusChanged();
    }

    public boolean isFinalStep() {
        return finalStep;
    }

    public void setFinalStep(boolean finalStep) {
        this.finalStep = finalStep;
        stepStatusChanged();
    }

    /**
     * Lets the wizard update its buttons when this step is shown.
     */
    protected void stepStatusChanged() {
        if (m_wizardDlg != null && m_wizardDlg.getCurrentStep() == this) {
            m_wizardDlg.stepStatusChanged(this);
        }
    }
}
