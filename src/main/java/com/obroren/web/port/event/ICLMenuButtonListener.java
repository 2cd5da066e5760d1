/*
 * Routes port menu commands from the ICL admin window to overridable handlers. actionPerformed
 * matches the action command while ignoring case. "View Details" calls viewDetailsAction directly,
 * the six port commands are mapped to an action number and run inside a SwingWorker's construct,
 * and any other command goes to doAction. Every handler here is empty, so a subclass supplies
 * behaviour by overriding the ones it needs. Exceptions from either path are passed to
 * parentFrame.handleError.
 */
package com.obroren.web.port.event;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.port.view.ICLAdminWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class ICLMenuButtonListener implements ActionListener {

	private String actionCommand = "";

	private ActionEvent event;

	private static final int PORT_ENABLE_ACTION = 0;

	private static final int PORT_DISABLE_ACTION = 1;

	private static final int PORT_PERSIST_ENABLE_ACTION = 2;

	private static final int PORT_PERSIST_DISABLE_ACTION = 3;

	private static final int PORT_RENAME_ACTION = 4;

	private static final int PORT_AUTHENTICATE_ACTION = 5;

	/**
	 * 100 matches no case, so the switch does nothing until a port command has set it. Each worker
	 * uses the event and actionNum copied at the click, not the later values of these fields.
	 */
	private int actionNum = 100;

	/**
	 * Must be assigned before events arrive, since both catch blocks call handleError on it.
	 */
	public ICLAdminWindow parentFrame = null;

	public void actionPerformed(ActionEvent ae) {
		actionCommand = ae.getActionCommand();
		event = ae;
		try {
			if (actionCommand.equalsIgnoreCase("View Details")) {
				viewDetailsAction(event);
			} else if (actionCommand.equalsIgnoreCase("Enable Port")
					|| actionCommand.equalsIgnoreCase("Disable Port")
					|| actionCommand.equalsIgnoreCase("Persistent Enable")
					|| actionCommand.equalsIgnoreCase("Persistent Disable")
					|| actionCommand.equalsIgnoreCase("Rename")
					|| actionCommand.equalsIgnoreCase("Re-Authenticate")) {
				// The commands are distinct, so only one of these separate ifs matches and sets
				// actionNum; for example "persistent disable" in any case gives 3.
				if (actionCommand.equalsIgnoreCase("Enable Port")) {
					actionNum = PORT_ENABLE_ACTION;
				}
				if (actionCommand.equalsIgnoreCase("Disable Port")) {
					actionNum = PORT_DISABLE_ACTION;
				}
				if (actionCommand.equalsIgnoreCase("Persistent Enable")) {
					actionNum = PORT_PERSIST_ENABLE_ACTION;
				}
				if (actionCommand.equalsIgnoreCase("Persistent Disable")) {
					actionNum = PORT_PERSIST_DISABLE_ACTION;
				}
				if (actionCommand.equalsIgnoreCase("Rename")) {
					actionNum = PORT_RENAME_ACTION;
				}
				if (actionCommand.equalsIgnoreCase("Re-Authenticate")) {
					actionNum = PORT_AUTHENTICATE_ACTION;
				}

				// The anonymous worker can capture only final locals, hence these copies.
				final int workerActionNum = actionNum;
				final ActionEvent workerEvent = event;
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						try {

							switch (workerActionNum) {
							case PORT_ENABLE_ACTION:
								enablePort(workerEvent);
								break;
							case PORT_DISABLE_ACTION:
								disablePort(workerEvent);
								break;
							case PORT_PERSIST_ENABLE_ACTION:
								persistentEnablePort(workerEvent);
								break;
							case PORT_PERSIST_DISABLE_ACTION:
								persistentDisablePort(workerEvent);
								break;
							case PORT_RENAME_ACTION:
								renamePort(workerEvent);
								break;
							case PORT_AUTHENTICATE_ACTION:
								authenticatePort(workerEvent);
								break;
							default:
								break;
							}
						} catch (Exception ex) {
							parentFrame.handleError(ex);
						}
						return null;
					}

					// Nothing runs after construct completes, and construct always returns null.
					public void finished() {
					}
				};
				worker.start();
			} else {
				doAction(event);
			}

		} catch (Exception ex) {
			parentFrame.handleError(ex);
		}
	}

	/**
	 * Receives any command other than the seven matched above, with the event unchanged.
	 */
	protected void doAction(ActionEvent ae) {

	}

	protected void renamePort(ActionEvent ae) {

	}

	protected void viewDetailsAction(ActionEvent ae) {

	}

	protected void enablePort(ActionEvent ae) {

	}

	protected void disablePort(ActionEvent ae) {

	}

	protected void persistentEnablePort(ActionEvent ae) {

	}

	protected void persistentDisablePort(ActionEvent ae) {

	}

	protected void authenticatePort(ActionEvent event) {

	}

}
