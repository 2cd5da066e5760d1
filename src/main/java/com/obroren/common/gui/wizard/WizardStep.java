package com.obroren.common.gui.wizard;

import java.awt.Component;

/**
 * One step of a {@link WizardDlg}. The wizard shows {@link #getComponent()}, calls
 * {@link #activated()} when the step is entered and {@link #deactivated()} when it is left,
 * {@link #preNextStep()} or {@link #prePrevStep()} before moving on (a ValidationError keeps the
 * step) and hands each step the information of the one before.
 */
public interface WizardStep {
    String getName();

    Component getComponent();

    void activated();

    void deactivated();

    /**
     * Called on the step about to be shown, before it is activated.
     */
    void preActivate();

    void preNextStep() throws ValidationError;

    void prePrevStep() throws ValidationError;

    /**
     * Checks the step's input.
     */
    void validateInput() throws ValidationError;

    Object getCurrentStepInfo();

    void setPreviousStepInfo(Object info);

    boolean getNextButtonEnabled();

    boolean getPreviousButtonEnabled();

    boolean getCancelButtonEnabled();

    /**
     * Whether the wizard may finish on this step although steps follow it.
     */
    boolean isFinalStep();
}
