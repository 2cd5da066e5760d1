package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * The wizard that puts the devices a configuration leaves unzoned into zones: select the
 * configuration, the devices, an alias, a new zone or existing zones, then confirm. Its steps
 * change with the choices (adjustSteps).
 */
public class AddUnzonedDevicesWizardDlg extends WizardDlg implements AddUnzonedDevicesWizardConstants
{
    private WizardStep selectCfgStep;

    private WizardStep zonePolicyStep;

    private WizardStep zoneSelectStep;

    private WizardStep[] round;

    private DefaultTextStep noDeviceStep = new DefaultTextStep("No Unzoned Devices",
        "Every device of the fabric is zoned in this configuration.",
        "<html><body>Click \"Finish\" to close this wizard.</body></html>");

    public AddUnzonedDevicesWizardDlg(Frame parent)
    {
        super(parent, "Add Unzoned Devices", true);
        noDeviceStep.setFinalStep(true);
        selectCfgStep = new AddUnzonedDevicesSelectCfgStep(this);
        addStep(selectCfgStep);
        // the steps of a configuration with unzoned devices, until step 1 finds which it is
        adjustSteps(STEPS_UNZONED_DEVICES);
        setDefaultDlgSize(new Dimension(620, 450));
    }

    /**
     * Shows the steps the wizard takes now (see the STEPS_ codes).
     */
    public void adjustSteps(int code)
    {
        switch (code)
        {
            case STEPS_NO_UNZONED_DEVICE:
                removeRound();
                if (!isStepPresent(noDeviceStep))
                    addStep(noDeviceStep);
                break;
            case STEPS_UNZONED_DEVICES:
                removeStep(noDeviceStep);
                if (round == null)
                    addRound(selectCfgStep);
                break;
            case STEPS_DEVICES_LEFT:
                addRound(round[round.length - 1]);
                break;
            case STEPS_EXISTING_ZONES:
                insertStep(zoneSelectStep, zonePolicyStep);
                break;
            case STEPS_NEW_ZONE:
                removeStep(zoneSelectStep);
                break;
        }
    }

    /**
     * Adds the steps from the choice of devices to the save after the step given.
     */
    private void addRound(WizardStep after)
    {
        zonePolicyStep = new AddUnzonedDevicesZonePolicyStep(this);
        zoneSelectStep = new AddUnzonedDevicesZoneSelectStep(this);
        round = new WizardStep[] { new AddUnzonedDevicesSelectDevicesStep(this), new AddUnzonedDevicesAliasStep(this),
            zonePolicyStep, new AddUnzonedDevicesSummaryStep(this), new AddUnzonedDevicesSaveStep() };
        for (int i = 0; i < round.length; i++)
        {
            insertStep(round[i], after);
            after = round[i];
        }
    }

    private void removeRound()
    {
        for (int i = 0; round != null && i < round.length; i++)
            removeStep(round[i]);
        removeStep(zoneSelectStep);
        round = null;
    }

    /**
     * Shows the changes made in the Zone Admin page when the wizard closes.
     */
    public void dispose()
    {
        super.dispose();
        if (ZoneAdministration.getInstance() != null && ZoneAdministration.getInstance().getCurrentPage() != null)
            ZoneAdministration.getInstance().getCurrentPage().refresh();
    }
}
