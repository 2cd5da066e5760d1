package com.obroren.web.zoning.wizards.addunzoneddevice;

/**
 * Codes of the add-unzoned-devices wizard.
 */
public interface AddUnzonedDevicesWizardConstants
{
    /** Zone policy: put the devices in a new zone. */
    int ZONE_POLICY_NEW_ZONE = 3;

    /** Zone policy: add the devices to existing zones. */
    int ZONE_POLICY_EXISTING_ZONES = 4;

    /** adjustSteps: the configuration leaves no device unzoned. */
    int STEPS_NO_UNZONED_DEVICE = 0;

    /** adjustSteps: there are unzoned devices to zone. */
    int STEPS_UNZONED_DEVICES = 1;

    /** adjustSteps: devices are left after a save. */
    int STEPS_DEVICES_LEFT = 2;

    /** adjustSteps: existing zones are to be chosen. */
    int STEPS_EXISTING_ZONES = 3;

    /** adjustSteps: a new zone is made. */
    int STEPS_NEW_ZONE = 5;
}
