package com.obroren.web.common.gui;

import java.awt.Component;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane with one tab for each component of the list, titled by the component's
 * toString().
 */
public class MainTabbedPane extends JTabbedPane {

	public MainTabbedPane(List tabs) {
		for (int i = 0; i < tabs.size(); i++) {
			add(tabs.get(i).toString(), (Component) tabs.get(i));
		}
	}
}
