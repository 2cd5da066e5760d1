/*
 * Holds the port wizard's state: clones of the selected ports, the EX-Port and FC settings chosen
 * for them, and the result of the POST to the switch. setSelectedPorts must run before the other
 * setters, because each setter writes its value into every cloned port (passing true as the last
 * argument) and only then records it on the model. confirmation() then builds an HTML summary
 * table from the recorded values and from the protocol and capabilities of the last selected port.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.ExPortProperties;

import java.util.ArrayList;

/**
 * Model class representing the data of the port wizard.
 */

public class PortWizardModel {

	/**
	 * The list exactly as passed to setSelectedPorts; the setters never touch it and work on the
	 * clones in selectedPorts instead.
	 */
	ArrayList originalSelectedPorts = new ArrayList();

	ArrayList selectedPorts = new ArrayList();

	int intFabricId;

	int intInterOpMode;

	String strSpeed;

	String strRateLimit;

	String m_strEstimatedDistance;

	int intLinkCost;

	String strLinkCostMode;

	String strAllowedPortType = "EX-Port";

	boolean m_allowedExPortsOnly = false;

	boolean m_TrunkingEnabled = false;

	String m_LDMode = null;

	/**
	 * Opening font tag placed before each value cell; every use closes it with "</FONT>".
	 */
	String valueFont = "<FONT COLOR=black>";

	/**
	 * Filled by the constructor with the strings "1" to "128"; setAllowedFabricIDList replaces the
	 * whole array.
	 */
	String[] allowedFabricIDList = new String[128];

	private boolean isBasicMode = false;

	// postStatus is maintained to indicate the status of the POST command to
	// the switch.
	private boolean postStatus = false;

	// statusMesage stores the error/success message returned
	// from the switch when the POST is executed.

	private String postStatusMessage = "";

	/**
	 * Only stored and returned by its getter and setter here.
	 */
	boolean isPortStateSetEnabled = false;

	public PortWizardModel() {
		// Writes i + 1, so index 0 holds "1" and index 127 holds "128".
		for (int i = 0; i < 128; i++)
			allowedFabricIDList[i] = (i + 1) + "";
	}

	public String confirmation() {
		StringBuffer sb = new StringBuffer();
		// Any protocol other than FC (case-insensitive) puts "V" in front of the port type, so
		// "EX-Port" shows as "VEX-Port"; with no ports selected the protocol is "FC" and nothing
		// is added.
		String temp = "FC".equalsIgnoreCase(getSelectedPortProtocol()) ? ""
				: "V";
		sb.append("<HTML><BODY>");
		sb.append("<TABLE border=0 width=100%>");
		sb.append("<TR valign =Top ><TD colspan=2><B>Allowed Port Type:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"
				+ valueFont + temp + getStrAllowedPortType() + "</FONT></TD></TR>");
		sb.append("<TR valign =Top ><TD colspan=3><B>Selected Port:</B></td><TD>&nbsp;</TD><TD>"
				+ this.getSelectedPortString() + "</TD></TR>");

		// Fabric ID and interop rows appear only when the stored type is exactly "EX-Port", which
		// is also the default.
		if (this.getStrAllowedPortType().equals("EX-Port")) {
			sb.append("<TR valign =Top ><TD>&nbsp;</TD><TD><B>Fabric Id:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"
					+ valueFont + this.getIntFabricId() + "</FONT></TD></TR>");
			sb.append("<TR><TD>&nbsp;</TD><TD><B>Interop Mode:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>"
					+ valueFont
					+ this.getStrInterOpMode() + "</FONT></TD></TR>");
		}

		// Case-sensitive check on the last port's protocol; an empty selection counts as "FC".
		if (this.getSelectedPortProtocol().equals("FC")) {
			sb.append("<TR valign =Top ><TD colspan=2><B>FC Parameters:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");

			// Uses the last selected port.
			Port port = null;
			// The loop leaves port set to the last element, or null when nothing is selected.
			for (int i = 0; i < selectedPorts.size(); i++) {
				port = ((Port) selectedPorts.get(i));
			}
			// The speed row needs a port whose isOnXenon is false; the rate-limit row further
			// needs isRateLimitCapable.
			if (port != null && !port.isOnXenon()) {
				sb.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Speed:</B></TD><TD>&nbsp;</TD><TD>"
						+ valueFont + this.strSpeed + "</FONT></TD></TR>");
				if (port.isRateLimitCapable()){
					sb.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Ingress Rate Limit:</B></TD><TD>&nbsp;</TD><TD>"+ valueFont + this.strRateLimit+"</FONT></TD></TR>");
				}
			}

			// Long-distance rows are hidden in basic mode; the distance row shows only for the
			// labels setLDMode gives codes "5" and "6".
			if (!isBasicMode) {
				sb.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Long Distance Mode:</B></TD><TD>&nbsp;</TD><TD>"
						+ valueFont + this.m_LDMode + " </FONT></TD></TR>");

				if ("LD:Auto".equalsIgnoreCase(m_LDMode)
						|| "LS:Static".equalsIgnoreCase(m_LDMode))
					sb.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Desired Distance (km):</B></TD><TD>&nbsp;</TD><TD>"
							+ valueFont
							+ this.m_strEstimatedDistance + "</FONT></TD></TR>");

			}

		} else { // Make the rows blank.
			// Non-FC ports get two empty rows in place of the FC section.
			sb
					.append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
			sb
					.append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
		}

		sb.append("</TABLE>");

		sb.append("<BR><BR><BR>");
		sb.append("</HTML></BODY>");

		return sb.toString();
	}

	/**
	 * @return Returns the selectedPorts.
	 */
	public ArrayList getSelectedPorts() {
		return selectedPorts;
	}

	/**
	 * Stores clones of the given ports as the selected ports.
	 * 
	 * @param Ports
	 *            The ports to set.
	 */
	public void setSelectedPorts(ArrayList Ports) {
		// Keeps the caller's list, then clears selectedPorts and refills it with clones so later
		// setters change copies rather than the passed ports.
		originalSelectedPorts = Ports;
		Port port = null;
		selectedPorts.clear();
		for (int i = 0; i < Ports.size(); i++) {
			try {
				// If cloning throws, the trace is printed and the previous iteration's port (null
				// on the first) is added at this index.
				port = (Port) ((Port) originalSelectedPorts.get(i)).clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			selectedPorts.add(i, port);
		}
	}

	public void setSelectedPort(Port port) {
		ArrayList alist = new ArrayList();
		alist.add(port);
		// Wraps one port in a new list so it goes through the same cloning path.
		setSelectedPorts(alist);
	}

	/**
	 * Port labels are appended with no separator; on chassis-based switches each gets its slot and
	 * "/" first, so slot 2 port 5 gives "2/5".
	 */
	public String getSelectedPortString() {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < selectedPorts.size(); i++) {
			Port port = (Port) selectedPorts.get(i);
			if (port.getSlot().getSwitch().isChassisBased()) {
				ret.append(port.getSlotNumber());
				ret.append("/");
			}
			ret.append(port.getPortNumber());
		}
		return ret.toString();
	}

	public boolean isLogicalPortPresent() {
		boolean isVExPortPresent = false;
		// Returns true at the first port whose protocol is "FCIP", ignoring case.
		for (int i = 0; i < selectedPorts.size(); i++) {

			Port port = (Port) selectedPorts.get(i);
			if ("FCIP".equalsIgnoreCase(port.getProtocol())) {
				isVExPortPresent = true;
				break;
			}
		}
		return isVExPortPresent;
	}

	public String getSelectedPortProtocol() {
		// Each iteration overwrites ret, so the result is the last port's protocol; "FC" stays
		// when the list is empty.
		String ret = "FC";
		for (int i = 0; i < selectedPorts.size(); i++) {
			ret = ((Port) selectedPorts.get(i)).getProtocol();
		}
		return ret;
	}

	/**
	 * @return Returns the intFabricId.
	 */

	public int getIntFabricId() {
		return intFabricId;
	}

	/**
	 * @param intFabricId
	 *            The intFabricId to set.
	 */
	public void setIntFabricId(int intFabricId) {
		Port port = null;
		ExPortProperties ex_portProp = null;
		// For each port, fetches its EX-Port properties with false; if none exist, creates them
		// and attaches them before setting the fabric ID.
		for (int i = 0; i < selectedPorts.size(); i++) {
			port = (Port) selectedPorts.get(i);
			ex_portProp = port.getExPortProperties(false);
			if (ex_portProp == null) {
				ex_portProp = new ExPortProperties(port);
				port.setExPortProperties(ex_portProp);
			}
			Debug.print("fabric ID to set :  " + intFabricId);
			Debug.print("fabric ID from port :  "
					+ ex_portProp.getFabricID());
			ex_portProp.setFabricID(intFabricId, true);
		}
		// Stored after the loop so confirmation shows the value just pushed to the ports.
		this.intFabricId = intFabricId;
	}

	public boolean getPortSateSetFlag() {
		return isPortStateSetEnabled;
	}

	public void setPortSateSetFlag(boolean isPortStateSetEnabled) {
		this.isPortStateSetEnabled = isPortStateSetEnabled;
	}


	/**
	 * @return Returns the intInterOpMode.
	 */
	public int getIntInterOpMode() {
		return intInterOpMode;
	}

	/**
	 * @param intInterOpMode
	 *            The intInterOpMode to set.
	 */
	public void setInterOpMode(int intInterOpMode) {
		Port port = null;
		ExPortProperties ex_portProp = null;
		// Same fetch-or-create step as setIntFabricId, here for the interop mode.
		for (int i = 0; i < selectedPorts.size(); i++) {
			port = (Port) selectedPorts.get(i);
			ex_portProp = port.getExPortProperties(false);
			if (ex_portProp == null) {
				ex_portProp = new ExPortProperties(port);
				port.setExPortProperties(ex_portProp);
			}
			ex_portProp.setInteropMode(intInterOpMode, true);
		}
		this.intInterOpMode = intInterOpMode;
	}

	/**
	 * @return Returns the m_strEstimatedDistance.
	 */
	public String getEstimatedDistance() {
		return m_strEstimatedDistance;
	}

	/**
	 * @param estimatedDistance
	 *            The m_strEstimatedDistance to set.
	 */
	public void setEstimatedDistance(String estimatedDistance) {
		Port port = null;
		// Every selected port receives the same distance string; the model keeps it for the
		// confirmation row.
		for (int i = 0; i < selectedPorts.size(); i++) {
			port = (Port) selectedPorts.get(i);
			port.setEstimatedDistance(estimatedDistance, true);
		}
		m_strEstimatedDistance = estimatedDistance;
	}

	// Long Distance Mode.
	/**
	 * @param strLinkDistance
	 *            The long distance mode to set.
	 */
	public void setLinkedDistance(String strLinkDistance) {
		Port port = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			port = (Port) selectedPorts.get(i);
			// The raw code goes to each port, while the model keeps the label that setLDMode
			// derives for confirmation.
			port.setLinkDistance(strLinkDistance, true);
			System.out.println("\n Debug LinkDistance :" + strLinkDistance);
		}
		this.setLDMode(strLinkDistance);
	}

	/**
	 * @return Returns the strSpeed.
	 */
	public String getStrSpeed() {
		return strSpeed;
	}

	public String getStrRateLimit() {
		return strRateLimit;
	}

	/**
	 * @return Returns the strAllowedPortType.
	 */
	public String getStrAllowedPortType() {
		return strAllowedPortType;
	}

	/**
	 * @param strAllowedPortType
	 *            The strAllowedPortType to set.
	 */
	public void setStrAllowedPortType(String strAllowedPortType) {
		Port port = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			port = (Port) selectedPorts.get(i);
			if (!m_allowedExPortsOnly)
				;
		}
		// This value decides whether confirmation shows the fabric ID and interop rows.
		this.strAllowedPortType = strAllowedPortType;
	}

	public String[] getAllowedFabricIDList() {
		return allowedFabricIDList;
	}

	public void setAllowedFabricIDList(String[] allowedFabricIDList) {
		this.allowedFabricIDList = allowedFabricIDList;
	}

	public String getLinkCostMode() {
		return strLinkCostMode;
	}

	public void setLinkCostMode(String linkCostMode) {
		Port port = null;
		// Every selected port gets the same link-cost mode before the model records it.
		for (int i = 0; i < selectedPorts.size(); i++) {
			port = (Port) selectedPorts.get(i);
			port.setLinkCostMode(linkCostMode, true);
		}
		strLinkCostMode = linkCostMode;
	}

	public void setAllowedExPortOnly(boolean exPortsOnly) {
		m_allowedExPortsOnly = exPortsOnly;
	}

	public boolean getAllowedExPortOnly() {
		return m_allowedExPortsOnly;
	}

	public void setSelectedPortsType(boolean status) {
		Port port = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			port = ((Port) selectedPorts.get(i));
			// Each port's EX lock is set to status; only when locking are the G and L locks also
			// cleared, so false clears just the EX lock.
			port.setIsExPortLocked(status, true);
			if (status) {
				port.setIsGPortLocked(false, true);
				port.setIsLPortLocked(false, true);
			}
		}
	}

	/**
	 * method returns string type interop mode
	 * 
	 * @return
	 */
	private String getStrInterOpMode() {
		String ret = "";
		// Codes 0 to 3 each have a label; any other value falls back to the label for 0.
		switch (intInterOpMode) {
		case 0:
			ret = "Obroren Native Mode";
			break;
		case 1:
			ret = "Open Mode";
			break;
		case 2:
			ret = "McData Fabric Mode";
			break;
		case 3:
			ret = "McDATA Fabric Legacy";
			break;
		default:
			ret = "Obroren Native Mode";
			break;
		}
		return ret;
	}

	/**
	 * @param strSpeed
	 *            The strSpeed to set.
	 */

	public void setStrSpeed(String strSpeed) {

		Port port = null;
		int speed = 0;
		// strSpeed is the same on every pass, so speed is computed the same way each time: "4G"
		// gives 4, while text matching none of the four, such as "Auto", leaves it at 0.
		for (int i = 0; i < selectedPorts.size(); i++) {
			// Starts as changed and is cleared when the port negotiates and "Auto" is chosen, or
			// when the port is fixed at the chosen number.
			boolean isSpeedChanged = true;
			port = (Port) selectedPorts.get(i);
			if (port.isSpeedNegotiated() && "Auto".equals(strSpeed))
				isSpeedChanged = false;

			if (strSpeed.equalsIgnoreCase("1G"))
				speed = 1;
			else if (strSpeed.equalsIgnoreCase("2G"))
				speed = 2;
			else if (strSpeed.equalsIgnoreCase("4G"))
				speed = 4;
			else if (strSpeed.equalsIgnoreCase("8G"))
				speed = 8;

			// Compares the port's speed text with the number as a string, so a fixed port at "4"
			// with "4G" chosen counts as unchanged.
			if (port.getSpeed().equals(String.valueOf(speed)))
				if (!port.isSpeedNegotiated())
					isSpeedChanged = false;

			port.setPortSpeed(speed, isSpeedChanged, true);
		}

		this.strSpeed = strSpeed;
	}

	/**
	 * @param strRateLimit
	 *            The strRateLimit to set.
	 */
	public void setStrRateLimit(String strRateLimit) {
		Port port = null;
		int ratelimit = 0;
		for (int i = 0; i < selectedPorts.size(); i++) {
			boolean isSpeedChanged = true;
			port = (Port) selectedPorts.get(i);

			try {
				// "Not Initialized" skips parsing and leaves 0; other non-numeric text also yields
				// 0, while "200" yields 200.
				if(!strRateLimit.equalsIgnoreCase("Not Initialized"))ratelimit = Integer.parseInt(strRateLimit);				
			} catch (NumberFormatException nfe) {
				ratelimit =0;				
			}
			System.out.println("\n Debug Ratelimit :" + ratelimit);
			port.setRateLimit(ratelimit, true);
		}

		// The raw text, not the parsed number, is what confirmation shows.
		this.strRateLimit = strRateLimit;
	}

	/**
	 * Maps a link-distance code to its label. Unknown codes, and null, fall back to "L0:Normal".
	 * "&lt" is written as an entity because the label is placed in HTML.
	 */
	private void setLDMode(String linkDistance) {
		m_LDMode = "L0:Normal";
		if ("0".equalsIgnoreCase(linkDistance))
			m_LDMode = "L0:Normal";
		else if ("3".equalsIgnoreCase(linkDistance))
			m_LDMode = "LE:&lt=10 Km";
		else if ("5".equalsIgnoreCase(linkDistance))
			m_LDMode = "LD:Auto";
		else if ("6".equalsIgnoreCase(linkDistance))
			m_LDMode = "LS:Static";
	}

	/**
	 * In basic mode confirmation omits the long-distance and distance rows.
	 */
	public void setBasicMode(boolean isBasicMode) {
		this.isBasicMode = isBasicMode;
	}

	public boolean isBasicMode() {
		return isBasicMode;
	}

	/**
	 * returns if the last erfo flow had a Post attempt if yes whether it was
	 * success/failure.
	 * 
	 * @return
	 */
	public boolean getPostStatus() {
		return postStatus;
	}

	/*
	 * returns error/success message of the post().
	 */
	public String getPostStatusMessage() {
		return postStatusMessage;
	}

	/**
	 * Flag and message are always replaced together so they describe the same POST.
	 */
	public void setPostStatus(boolean poststatus, String postStatusMessage) {
		this.postStatus = poststatus;
		this.postStatusMessage = postStatusMessage;
	}

}
