package com.obroren.web.switchview.actions;

import com.obroren.web.switchview.PortStatusModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;

/**
 * A port action of the switch view that posts one setting of the port, e.g. "state=0" to disable
 * it, to PortSetting.html.
 */
public class PortSettingAction extends PortAction {

	private final String setting;

	/**
	 * @param name the text of the action, e.g. "Disable Port"
	 * @param setting the name=value line posted in the port's block
	 */
	public PortSettingAction(URL baseURL, PortStatusModel psm, Component context, String name, String setting) {
		super(baseURL, psm, context);
		this.setting = setting;
		putValue(NAME, name);
	}

	public void actionPerformed(ActionEvent actionEvent) {
		doPost(setting);
	}
}
