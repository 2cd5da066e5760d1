package com.obroren.web.common.gui;

import com.obroren.web.common.Debug;

import java.util.HashMap;

/**
 * Hands out the view adapter of a kind of view, e.g. "SwitchInfo", "SlotInfo" or "PortInfo",
 * with the model set. One adapter is made per kind and reused until clearInstance.
 */
public class ViewAdapterFactory {

	private static ViewAdapterFactory instance = null;

	/** The view adapter class of each kind of view. */
	private static final String[][] ADAPTERS = {
			{ "FCTreeInfo", "com.obroren.web.port.view.TreeVAImpl" },
			{ "SwitchInfo", "com.obroren.web.port.view.SwitchVAImpl" },
			{ "SlotInfo", "com.obroren.web.port.view.SlotVAImpl" },
			{ "PortInfo", "com.obroren.web.port.view.PortVAImpl" },
			{ "FCIPTreeInfo", "com.obroren.web.fcip.view.FCIPTreeVA" },
			{ "GigESwitchInfo", "com.obroren.web.fcip.view.SwitchGigEVAImpl" },
			{ "FCIPMain", "com.obroren.web.fcip.FCIPMain" },
			{ "FCRGeneralInformation", "com.obroren.web.fcr.viewadapters.FCRGeneralInfoViewAdapter" },
			{ "VirtualTargetInformation", "com.obroren.web.iscsi.viewadapter.VTViewAdapter" },
			{ "ISCSICHAPInformation", "com.obroren.web.iscsi.viewadapter.CHAPViewAdapter" },
			{ "ISCSIDDInformation", "com.obroren.web.iscsi.viewadapter.DDViewAdapter" },
			{ "ISCSIPortInformation", "com.obroren.web.iscsi.viewadapter.ISCSIPortViewAdapter" },
			{ "ISCSIInitiatorInformation", "com.obroren.web.iscsi.viewadapter.ISCSIInitiatorViewAdapter" } };

	private HashMap adapters = new HashMap();

	public static synchronized ViewAdapterFactory getInstance() {
		if (instance == null) {
			instance = new ViewAdapterFactory();
		}
		return instance;
	}

	/**
	 * The next getInstance starts with new adapters.
	 */
	public static synchronized void clearInstance() {
		instance = null;
	}

	/**
	 * @param kind the kind of view
	 * @param model the domain object to show; null leaves the adapter's model as it is
	 * @return the adapter, null for an unknown kind or one that cannot be made
	 */
	public synchronized ViewAdapter getViewAdapter(String kind, Object model) {
		ViewAdapter adapter = (ViewAdapter) adapters.get(kind);
		if (adapter == null) {
			for (int i = 0; i < ADAPTERS.length && adapter == null; i++) {
				if (ADAPTERS[i][0].equals(kind)) {
					try {
						adapter = (ViewAdapter) Class.forName(ADAPTERS[i][1]).getDeclaredConstructor().newInstance();
						adapters.put(kind, adapter);
					} catch (Exception e) {
						Debug.printTrace(e);
						return null;
					}
				}
			}
		}
		if (adapter != null && model != null) {
			adapter.setModel(model);
		}
		return adapter;
	}
}
