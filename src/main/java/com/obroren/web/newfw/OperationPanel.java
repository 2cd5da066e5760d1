/*
 * Holds the alarm, threshold and e-mail panels as tabs, registers each with the context for class
 * changes, and shows the content of the selected tab only. Leaving a tab is vetoed, and the old
 * tab reselected, when that tab reports that it cannot be left; for the threshold tab, its active
 * sub-panel decides. start must run before stop so that preTabIndex names a real tab.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OperationPanel extends JPanel {

	private FabricWatchContext context;
	private JTabbedPane mainTab;
	/**
	 * Shared through the context attribute "DocFactory", so the first panel creates it and later
	 * ones reuse it.
	 */
	private DocFactory df;  

	private AlarmNotificationPanel alarmPanel;
	private ThresholdConfigPanel threshPanel;
	private DocPanel emailPanel;

	/**
	 * Index of the tab whose content is visible; stays -1 until start or the first tab change.
	 */
	private int preTabIndex = -1;

	public OperationPanel(FabricWatchContext cxt) {
		context = cxt;
		df = (DocFactory)context.getAttribute("DocFactory");
		if (df == null) {
			df = DocFactory.getInstance(context);
			context.setAttribute("DocFactory", df);
		}
		initComponents();
	}
	private void initComponents() {
		mainTab = new JTabbedPane();
		alarmPanel = new AlarmNotificationPanel(context);
		context.addClassChangeListener(alarmPanel);

		mainTab.addTab(alarmPanel.getDisplayName(), null, alarmPanel, alarmPanel.getTip());

		threshPanel = new ThresholdConfigPanel(context);
		context.addClassChangeListener(threshPanel);
		mainTab.addTab(threshPanel.getDisplayName(), null, threshPanel, 
				threshPanel.getTip());

		emailPanel = df.getDocPanel(7);
		context.addClassChangeListener((ClassChangeListener) emailPanel);
		mainTab.addTab(emailPanel.getDisplayName(), null, emailPanel, emailPanel.getTip());

		mainTab.addChangeListener(new ChangeListener() {
						public void stateChanged(ChangeEvent e) {
							mainTab_stateChanged(e);
						}
					});

		setLayout(new BorderLayout());
		add(mainTab, BorderLayout.CENTER);
	}

	/**
	 * Runs the same veto check as a tab change, against the tab that is currently shown, without
	 * switching away from it.
	 */
	public boolean allowUpdate(){
		mainTab.getSelectedIndex();
		if (preTabIndex != -1) {
			IndexedPanelBase oldp = (IndexedPanelBase) mainTab.getComponentAt(preTabIndex); 
			if(oldp instanceof ThresholdConfigPanel){
				IndexedPanelBase configPanel = ((ThresholdConfigPanel)oldp).getActivePanel();
				if(!((DocPanel)configPanel).allowUpdate()){
					((DocPanel)configPanel).getContext().setQuickHelp("Cancel tab selection");
					mainTab.setSelectedComponent((JPanel)oldp);
					return false;
				}
			}else if(oldp instanceof DocPanel){          
				if(!((DocPanel)oldp).allowUpdate()){
					((DocPanel)oldp).getContext().setQuickHelp("Cancel tab selection");
					mainTab.setSelectedComponent((JPanel)oldp);
					return false;
				}
			}
		}
		return true;
	}

	private void mainTab_stateChanged(ChangeEvent e) {

		Debug.traceTask("Main tab selection " + e);
		int newTabIndex = mainTab.getSelectedIndex();
		// Reselecting the old tab after a veto raises this event again with the old index, and
		// that event ends here.
		if (newTabIndex == preTabIndex) { // no real change
			return;
		}

		if (preTabIndex != -1) { // not initial selection
			IndexedPanelBase oldp = (IndexedPanelBase) mainTab.getComponentAt(preTabIndex); 
			if(oldp instanceof ThresholdConfigPanel){
				IndexedPanelBase configPanel = ((ThresholdConfigPanel)oldp).getActivePanel();
				if(!((DocPanel)configPanel).allowUpdate()){
					((DocPanel)configPanel).getContext().setQuickHelp("Cancel tab selection");
					mainTab.setSelectedComponent((JPanel)oldp);
					return;
				}
			}else if(oldp instanceof DocPanel){          
				if(!((DocPanel)oldp).allowUpdate()){
					((DocPanel)oldp).getContext().setQuickHelp("Cancel tab selection");
					mainTab.setSelectedComponent((JPanel)oldp);
					return;
				}

			}
			// The old content is hidden only after the veto check passes.
			oldp.setContentVisible(false);
		}
		IndexedPanelBase newp = (IndexedPanelBase) mainTab.getComponentAt(newTabIndex);
		newp.setContentVisible(true);

		preTabIndex = newTabIndex;
	}

	public void start() {

		Debug.traceTask("Init Operation");

		// Tab 0 is normally already selected once the first tab is added, so no change event may
		// follow; the alarm panel is therefore shown directly.
		mainTab.setSelectedIndex(0);
		alarmPanel.setContentVisible(true); // complete init first time

		preTabIndex = 0;
	}

	public void stop() {

		// Hides whichever tab was last shown.
		IndexedPanelBase oldp = (IndexedPanelBase) mainTab.getComponentAt(preTabIndex);
		oldp.setContentVisible(false);
	}

}
