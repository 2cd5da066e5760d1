package com.obroren.web.iscsi.views.target.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;

import org.junit.jupiter.api.Test;

/**
 * The virtual target wizard's name step: its IQN field refuses characters an IQN cannot hold, and
 * the step rejects a name shorter than "iqn.yyyy-mm.x".
 */
class VtConfigureParameterStepTest {

    @Test
    void rejectedAndAcceptedIqn() throws Exception {
        VtWizardModel model = new VtWizardModel();
        VtConfigureParameterStep step = (VtConfigureParameterStep) VtWizardStepFactory
                .createVTConfigurationParameterStep(new WizardDlg(), model);

        step.vtNameTxt.setText("iqn.2006-01.com.obroren vt");
        assertEquals("", step.vtNameTxt.getText());
        step.vtNameTxt.setText("iqn.2006-01");
        assertTrue(assertThrows(ValidationError.class, step::preNextStep).getErrMsg().startsWith("Invalid IQN Name"));
        assertNull(model.getVT().getIqnName());

        // a valid name is taken; the step then asks for a LUN
        step.vtNameTxt.setText("iqn.2006-01.com.obroren:vt2");
        assertTrue(assertThrows(ValidationError.class, step::preNextStep).getErrMsg().contains("LUN"));
        assertEquals("iqn.2006-01.com.obroren:vt2", model.getVT().getIqnName());
    }
}
