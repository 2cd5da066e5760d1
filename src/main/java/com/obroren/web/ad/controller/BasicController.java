package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.view.ADBasicView;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADTree;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The base of the controllers of the admin domain views: it holds the view's action bar, tree,
 * main panel and read-only state, and listens to the view's buttons, table and keys (the
 * listener methods a controller does not need do nothing).
 */
public abstract class BasicController implements ActionListener, MouseListener, KeyListener, ListSelectionListener {
	protected BActionBarI actionBar;
	protected ADTree adTree;
	protected ADTreeModel adTreeModel;
	protected ADMainPanel mainPanel;
	protected ADBasicView view;
	private Container parentContainer;
	private boolean readOnly;

	/**
	 * Shows or hides the buttons for the user's permission.
	 */
	public abstract void update(boolean readOnly);

	public void setActionBar(BActionBarI actionBar) {
		this.actionBar = actionBar;
	}

	public BActionBarI getActionBar() {
		return actionBar;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setADTree(ADTree tree) {
		adTree = tree;
	}

	public void setADTreeModel(ADTreeModel model) {
		adTreeModel = model;
	}

	public void setMainPanel(ADMainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}

	public void setView(ADBasicView view) {
		this.view = view;
	}

	public void setParentContainer(Container container) {
		parentContainer = container;
	}

	public Container getParentContainer() {
		return parentContainer;
	}

	/**
	 * Shows the busy cursor while a dialog is being built.
	 */
	protected void showProgressBar(boolean show) {
		if (parentContainer != null) {
			parentContainer.setCursor(Cursor.getPredefinedCursor(show ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		}
	}

	public void valueChanged(ListSelectionEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
