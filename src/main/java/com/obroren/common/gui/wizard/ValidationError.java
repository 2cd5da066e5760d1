package com.obroren.common.gui.wizard;

import java.awt.Component;

/**
 * Thrown by a wizard step whose input is not acceptable: the wizard stays on the step, shows the
 * message (when there is one) and puts the focus on the component at fault.
 */
public class ValidationError extends Exception {
    private WizardStep step;
    private Component component;

    public ValidationError(String message, WizardStep step, Component component) {
        super(message);
        this.step = step;
        this.component = component;
    }

    public String getErrMsg() {
        return getMessage();
    }

    public WizardStep getStep() {
        return step;
    }

    public Component getComponent() {
        return component;
    }
}
