package com.obroren.web.port.view;

import javax.swing.JSplitPane;

/**
 * The FC tab of Port Admin: the port tree on the left, the view of the selected switch, slot or
 * port on the right.
 */
public class PortSplitPane extends JSplitPane {

	private static PortSplitPane instance = null;

	/** The title of the port tab last selected, so the next port opens on the same tab. */
	private String prevSelectedTab = null;

	private PortSplitPane() {
		super(JSplitPane.HORIZONTAL_SPLIT);
		setDividerLocation(150);
	}

	public static synchronized PortSplitPane getInstance() {
		if (instance == null) {
			instance = new PortSplitPane();
		}
		return instance;
	}

	/**
	 * The next getInstance builds a new split pane.
	 */
	public static synchronized void clearInstance() {
		instance = null;
	}

	public void setPrevSelectedTab(String tabTitle) {
		prevSelectedTab = tabTitle;
	}

	public String getPrevSelectedTab() {
		return prevSelectedTab;
	}

	public String toString() {
		return "FC Ports";
	}
}
