package com.obroren.web.fcip;

/**
 * Texts shared by the FCIP dialogs and wizard steps.
 */
public class FCIPStringConstants {

	public static final String IPInterfaceCfgStep_Title_Msg = "Configure IP Interfaces";

	public static final String mtuWarningMsg = "An MTU above 1500 bytes needs every device on the IP path to support jumbo frames.";
}
