package com.obroren.web.switchview;

import com.obroren.web.common.hc.SwType;

/**
 * Provides a helper class for creating the cartesian representations
 * of the ports for a given switch type
 */
public class DrawModelFactory
{
	private final static int SWITCH_BLAZER2 = 37;
	private final static int SWITCH_BLAZER = 22;
	private final static int SWITCH_BLAZER3 = 73;

    private final static String BLADE_CENTER_CHASSIS = "BladeCenter";
    private final static String BLADE_CENTER_TELCO_CHASSIS = "BladeCenter T";
    private final static String BLADE_CENTER_HT_CHASSIS = "BladeCenter HT";
    private final static String BLADE_CENTER_S_CHASSIS = "BladeCenter S";

	/**
	 * Shared by all callers. Holds the type from the most recent createDrawModelForSwitch call,
	 * and createDrawModelForBlade reads it.
	 */
	private static int switchType = 0;  //Original switch type


	// Keep this class from being instantiated
	private DrawModelFactory() {}


	/**
	 * Builds "platform_<type>", adding "_<maxPort>" for chassis other than type 77. For example,
	 * type 10 as a chassis with 64 ports loads "platform_10_64". Returns null if loading fails.
	 */
	public static DrawModel createDrawModelForSwitch(SwType swType, boolean isChassis, int maxPort) {

		String bundleName = "platform_" + swType.getType();

        switchType = swType.getType();

		// Is this a chassis? Switch type 77 uses no port-count suffix
		if ((isChassis == true) && (switchType != 77))
		{
			// Yes
			bundleName = bundleName + "_" + maxPort;
		}

		DrawModel drawModel = null;
		try {
			DrawModelAdapter drawModelAdapter = new DrawModelAdapter();

			drawModelAdapter.load(bundleName);

			drawModel = drawModelAdapter;
		}
		catch(Exception e) {
			System.out.println("Fails to instantiate DrawModel: " + e);
		}
		return drawModel;
	}

    //using the enclosure model name and switch mode to determine the BladeCenter variant
	public static DrawModel createDrawModelForSwitch(SwType swType, boolean isChassis, int maxPort, int swMode, String swEnclosureModel)
    {
		// Non-chassis types 22, 37 and 73 get an enclosure suffix. Mode 3 or a "BladeCenter T"
		// enclosure is checked first, so type 37 in mode 3 loads "platform_37_t". A null or
		// unmatched enclosure model keeps the plain name.
		String bundleName = "platform_" + swType.getType();

        System.out.println("swType.getType()="+swType.getType()+", mode="+swMode);

        switchType = swType.getType();  //Original switch type

		// Is this a chassis? Switch type 77 uses no port-count suffix
		if ((isChassis == true) && (switchType != 77))
		{
			// Yes
			bundleName = bundleName + "_" + maxPort;
		}
        else if ((swType.getType() == SWITCH_BLAZER2) || (swType.getType() == SWITCH_BLAZER) || (swType.getType() == SWITCH_BLAZER3))
        {
            // Telco blade server?
            if ((BLADE_CENTER_TELCO_CHASSIS.equalsIgnoreCase(swEnclosureModel)) || (swMode == 3))
            {
                bundleName += "_t";
            }
            else if (BLADE_CENTER_HT_CHASSIS.equalsIgnoreCase(swEnclosureModel))
            {
                bundleName += "_bcht";
            }
            else if (BLADE_CENTER_S_CHASSIS.equalsIgnoreCase(swEnclosureModel))
            {
                bundleName += "_bcs";
            }
        }

		DrawModel drawModel = null;
		try {
			DrawModelAdapter drawModelAdapter = new DrawModelAdapter();

			drawModelAdapter.load(bundleName);

			drawModel = drawModelAdapter;
		}
		catch(Exception e) {
			System.out.println("Fails to instantiate DrawModel: " + e);
		}
		return drawModel;
	}


	public static DrawModel createDrawModelForBlade(int bladeId) {

		String bundleName = "bladeid_" + bladeId;
		
		// The "_h" variant depends on switchType, so a switch draw model must be created before
		// any blade model.
		if (switchType == 77) {
			bundleName = "bladeid_" + bladeId+"_h";			
		}

		DrawModel drawModel = null;
		
		    try {
			DrawModelAdapter drawModelAdapter = new DrawModelAdapter();

			drawModelAdapter.load(bundleName);

			drawModel = drawModelAdapter;
		}
		catch(Exception e) {
			System.out.println("Fails to instantiate DrawModel: " + e);
			e.printStackTrace();
	}
		return drawModel;
	}

}
