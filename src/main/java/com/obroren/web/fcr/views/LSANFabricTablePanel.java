/*
 * Shows a container's fabrics in a sortable table. Once registerWithDomainObject adds the panel as
 * a listener, each container change makes the model read the whole fabric map again. removeNotify
 * removes the listener when the panel leaves the component tree.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabricsContainer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * The table of the fabrics of a container; it follows the container's changes once registered.
 */
public class LSANFabricTablePanel extends JPanel implements ModelChangeListener {

	private LsanFabricsContainer m_container;
	private LSANFabricTableModel m_model;
	private LSANFabricTable m_table;

	public LSANFabricTablePanel(LsanFabricsContainer container) {
		super(new BorderLayout());
		m_container = container;
		m_model = new LSANFabricTableModel(container.getLsanFabrics());
		m_table = new LSANFabricTable(m_model);
		add(m_table.getTableWithCustomHeader(), BorderLayout.CENTER);
	}

	public LSANFabricTable getTable() {
		return m_table;
	}

	public void addTableSelectionListener(ListSelectionListener l) {
		m_table.getSelectionModel().addListSelectionListener(l);
	}

	public void registerWithDomainObject() {
		m_container.addModelChangeListener(this);
	}

	/**
	 * Unregistering here stops the container from refreshing a model whose panel is no longer
	 * shown.
	 */
	public void removeNotify() {
		m_container.removeModelChangeListener(this);
		super.removeNotify();
	}

	public void modelChanged(ModelChangeEvent mce) {
		// The model update and its table event are moved onto the event dispatch thread, since the
		// change may arrive on another thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Every change replaces all rows with the container's current fabrics, sorted
				// again.
				m_model.setModel(m_container.getLsanFabrics());
			}
		});
	}
}
