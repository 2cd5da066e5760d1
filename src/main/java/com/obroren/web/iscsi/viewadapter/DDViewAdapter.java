/*
 * Builds the Swing views for DD and DD set data and keeps the one built last as the current
 * component, which getComponent returns and registerWithDomainObject hooks to its domain object.
 * setModel must run first. It unpacks the two containers from a map, and the tree view and the
 * set, sets and detail panels read the stored DD container. Each make-style call replaces the
 * current component, so registerWithDomainObject acts on whichever view was built last.
 */
package com.obroren.web.iscsi.viewadapter;

import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.views.dd.DDDetailPanel;
import com.obroren.web.iscsi.views.dd.DDGeneralView;
import com.obroren.web.iscsi.views.dd.DDInfoPanel;
import com.obroren.web.iscsi.views.dd.DDSetPanel;
import com.obroren.web.iscsi.views.dd.DDSetsPanel;
import com.obroren.web.iscsi.views.dd.DDTreeView;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * The DDViewAdapter is responsible for setting DDGeneral information and 
 * DDSetContainer information into components. 
 */

public class DDViewAdapter implements ViewAdapter {

	private JComponent component = null;

	/**
	 * Read by the tree, sets, set and detail panels; getDDGeneralPanel and getDDInfoPanel use
	 * their own container argument instead.
	 */
	private DDContainer ddContainer = null;
	private DDTreeView ddTreeView = null;
	private DDSetContainer ddSetContainer = null;
	private DDDetailPanel ddDetailView = null;
	private DDGeneralView ddGeneralViwePanel = null;
	private DDInfoPanel ddInfoPanel = null;
	private DDSetsPanel ddSetsPanel = null;
	private DDSetPanel ddSetPanel = null;

	/**
	 * Makes a DDTreeView
	 */

	public void getDDTreeView() throws Exception {

		// The tree is built once and then reused, so a later setModel does not rebuild it and it
		// keeps the containers it was first given.
		if (ddTreeView == null) {

			ddTreeView = new DDTreeView(ddSetContainer, ddContainer);
		}
		component = ddTreeView;
	}

	/**
	 * Makes a DDGeneralView panel
	 */

	public void getDDGeneralPanel(DDContainer ddContainer) throws Exception {

		ddGeneralViwePanel = new DDGeneralView(ddContainer);

		component = ddGeneralViwePanel;
	}

	/**
	 * Makes a DDInfoPanel
	 */

	public void getDDInfoPanel(
		DDSetContainer ddSetContainer,
		DDContainer ddContainer) {
		ddInfoPanel = new DDInfoPanel(ddSetContainer, ddContainer);

		component = ddInfoPanel;
	}

	/**
	 * Makes a DDSetsPanel
	 */

	public void getDDSetsPanel(DDSetContainer ddSetContainer) {

		// The set container comes from the argument and the DD container from the field filled by
		// setModel.
		ddSetsPanel = new DDSetsPanel(ddSetContainer, this.ddContainer);
		component = ddSetsPanel;

	}

	/**
	 * Makes a DDSetPanel
	 */

	public void getDDSetPanel(DDSetContainer ddSetContainer, DDSet ddSet) {

		ddSetPanel = new DDSetPanel(ddSetContainer, ddSet, ddContainer);
		component = ddSetPanel;

	}

	/**
	 * Makes a DDDetailPanel
	 */

	public void getDDDetailViewPanel(DD obj) {

		this.ddDetailView = new DDDetailPanel(obj, this.ddContainer);

		component = ddDetailView;

	}

	public void registerWithDomainObject() {
		// Checks each view type in turn. Since component holds one object, at most one branch
		// runs, and nothing happens while no view has been built.
		if (component instanceof DDTreeView) {
			((DDTreeView) component).registerWithDomainObject();
		}
		if (component instanceof DDGeneralView) {
			((DDGeneralView) component).registerWithDomainObject();
		}
		if (component instanceof DDInfoPanel) {
			((DDInfoPanel) component).registerWithDomainObject();
		}
		if (component instanceof DDSetsPanel) {
			((DDSetsPanel) component).registerWithDomainObject();
		}
		if (component instanceof DDSetPanel) {
			((DDSetPanel) component).registerWithDomainObject();
		}
		if (component instanceof DDDetailPanel) {
			((DDDetailPanel) component).registerWithDomainObject();
		}

	}

	/**
	 * Returns the component on which this adapter is working
	 */

	public JComponent getComponent() {
		return component;
	}

	/**
	 * @param obj map holding the "DDSetContainer" and "DDContainer" entries
	 */

	public void setModel(Object obj) {
		// Anything but a HashMap throws ClassCastException here, and a missing key leaves the
		// matching field null.
		HashMap elementMap = (HashMap) obj;
		 this.ddSetContainer =
				(DDSetContainer)elementMap.get("DDSetContainer");
		this.ddContainer = (DDContainer)elementMap.get("DDContainer");

	}

	protected void deleteAction(ActionEvent ae) {

	}
}
