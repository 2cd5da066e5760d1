package com.obroren.web.port;

import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.transport.Property;

import java.util.Iterator;
import java.util.Map;

/**
 * Saves the changes made to a port in Port Admin (port wizard, PID binding) on the switch.
 */
public class PortWizardController {

	/**
	 * Posts the settings the user changed on the port (the PortSetting.html keys its setters
	 * record, and those of its EX-port properties) to PortSetting.html, in the port's block
	 * after its blade's header. Nothing is posted when nothing changed.
	 *
	 * @param enablePort whether the port is also enabled
	 * @throws DaoException when the switch refuses the post
	 */
	public void savePort(Port port, boolean enablePort) throws DaoException {
		StringBuffer changes = new StringBuffer();
		appendChanges(changes, port.getModifiedProperties());
		ExPortProperties exPortProperties = port.getExPortProperties(false);
		if (exPortProperties != null) {
			appendChanges(changes, exPortProperties.getModifiedProperties());
		}
		if (enablePort) {
			changes.append("state=1\n");
		}
		if (changes.length() == 0) {
			return;
		}
		int slot = port.getSlotNumber();
		String block = "PORT " + slot + " " + port.getPortNumber();
		try {
			PostController.getInstance().postData("PortSetting.html",
					"\n--BEGIN BLADE " + slot + "\nportCount=" + port.getSlot().getPortCount() + "\n--END BLADE " + slot
							+ "\n--BEGIN " + block + "\n" + changes + "--END " + block,
					AdvSwitchFactory.getInstance().getContext());
		} catch (PortActionFailedException e) {
			throw new DaoException(e);
		}
	}

	private void appendChanges(StringBuffer changes, Map modified) {
		for (Iterator it = modified.values().iterator(); it.hasNext();) {
			Property property = (Property) it.next();
			changes.append(property.getName()).append('=').append(property.getValue()).append('\n');
		}
	}
}
