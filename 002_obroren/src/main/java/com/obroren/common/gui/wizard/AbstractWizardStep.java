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
    private WizardDlg wizard;
    private Object info;
    private boolean nextEnabled = true;
    private boolean previousEnabled = true;
    private boolean finalStep;

    public AbstractWizardStep(WizardDlg wizard, String name) {
        this(name);
        this.wizard = wizard;
    }

    public AbstractWizardStep(String name) {
        super(new BorderLayout());
        setName(name);
    }

    /** The wizard, kept by the steps that take it with a description. */
    protected WizardDlg m_wizardDlg;

    public AbstractWizardStep(WizardDlg wizard, String name, String description) {
        this(wizard, name);
        m_wizardDlg = wizard;
    }

    public WizardDlg getWizardDlg() {
        return wizard;
    }

    void setWizardDlg(WizardDlg wizard) {
        this.wizard = wizard;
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
        if (wizard != null && wizard.getCurrentStep() == this) {
            wizard.stepStatusChanged(this);
        }
    }
}
