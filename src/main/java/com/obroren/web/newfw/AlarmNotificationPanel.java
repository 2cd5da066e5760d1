/*
 * Builds the alarm notification screen: an area selector on top and a card stack of alarm detail
 * panels taken from the shared DocFactory. When the selected class changes, it flips between the
 * threshold card and the FRU card. It passes show and hide calls only to the card currently
 * selected. prePanel holds the card last made visible and newPanel the one chosen; they differ
 * only while the screen is hidden.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class AlarmNotificationPanel extends JPanel 
										implements IndexedPanelBase, FabricWatchConstants, 
											ClassChangeListener {

	private FabricWatchContext context;
    
    private JPanel alarmP;
    private ThresholdAlarmPanel threshPanel;
	private FRUAlarmPanel fruPanel;
    private JComboBox areaCombo = new JComboBox();
    private CardLayout alarmCard = new CardLayout();
    private DocFactory df;
    private ArrayList docList;
    
    private IndexedPanelBase prePanel;
    private IndexedPanelBase newPanel;
    
    private boolean visible = false;
	
	public AlarmNotificationPanel(FabricWatchContext context) {
		this.context = context;
        
        // One DocFactory is kept under the context attribute DocFactory so every panel using this
        // context shares it; the first panel to run creates and stores it.
        df = (DocFactory) context.getAttribute("DocFactory");
        if(df == null) {
            df = DocFactory.getInstance(context);
            context.setAttribute("DocFactory", df);
        }
		
		initComponents();
		
		// The threshold card is the starting choice, so the alarm list must hold a
		// ThresholdAlarmPanel, otherwise threshPanel is still null here.
		alarmCard.show(alarmP, threshPanel.getDisplayName());
		newPanel = prePanel = threshPanel;
	}
	
	private void initComponents() {
        JPanel areaList = new JPanel();
        areaList.setLayout(new FlowLayout(FlowLayout.LEADING));
        areaList.add((JComboBox)context.getAttribute("AlarmAreaList"));
		TitledPanel areaP = new TitledPanel(areaList, "Area Selection");
        
        alarmP = new JPanel();
        alarmP.setLayout(alarmCard);
		docList = df.getAlarmFeatures();
		for(Iterator it = docList.iterator(); it.hasNext(); ) {
			DocPanel d = (DocPanel)it.next();
			if(d instanceof ThresholdAlarmPanel)
				threshPanel = (ThresholdAlarmPanel)d;
			else if(d instanceof FRUAlarmPanel)
				fruPanel = (FRUAlarmPanel)d;
			// Each card listens for area changes itself and is keyed in the card layout by its
			// display name, which show uses to flip to it.
			context.addAreaChangeListener(d);
			alarmP.add(d, d.getDisplayName());
		}

        TitledPanel detailsPanel = new TitledPanel(alarmP, "Details");

        setLayout(new BorderLayout());
        add(areaP, BorderLayout.NORTH);
        add(detailsPanel, BorderLayout.CENTER);

	}


	public void setContentVisible(boolean visible) {
		Debug.traceTask(getDisplayName() + " set visible " + visible);
		// Repeat calls with the same state do nothing, so child panels are not shown or hidden
		// twice.
		if(this.visible == visible)
			return;
		
		this.visible = visible;
		if(visible) {
			// A card chosen while hidden is switched in here: the old card is hidden first, then
			// the new one shown and recorded in prePanel.
			if(prePanel == newPanel)
				prePanel.setContentVisible(true);
			else {
				prePanel.setContentVisible(false);
				newPanel.setContentVisible(true);
				prePanel = newPanel;
			}
		}
		else {
			prePanel.setContentVisible(false);
		}
	}
	
	public boolean allowUpdate() {
		return true;
	}
	
	public void classChanged(ClassChangeEvent ce) {
		Debug.traceTask(getDisplayName() + " class changed " + ce);
		int selectedClassID = ce.getNewClassId();
		Object[] areaObjs = context.getThresholds()[selectedClassID];
		// Class id 13 gets the FRU card, whose doc is first pointed at this class and at the first
		// area listed for it in the context thresholds table.
		if(selectedClassID == 13) { // FRU class
			fruPanel.getDoc().setClassId(selectedClassID);
			fruPanel.getDoc().setAreaId(((AreaItem)areaObjs[0]).areaId);
			alarmCard.show(alarmP, fruPanel.getDisplayName());
			newPanel = fruPanel;
		}
		else {
			alarmCard.show(alarmP, threshPanel.getDisplayName());
			newPanel = threshPanel;
		}
		if(visible) {
			if(prePanel == newPanel)
				prePanel.setContentVisible(true);
			else{
				prePanel.setContentVisible(false);
				newPanel.setContentVisible(true);
				prePanel = newPanel;
			}
		}
	}
	
	public String getDisplayName() {
		return "Alarm Notification";
	}
	
	public String getTip() {
		return "Display alarm notification events";
	}

}
