/*
 * Shows the CP details as a scrollable row of per-CP panels. The constructor wraps the shared
 * cpPanels container in a scroll pane. Each updatePanel call then empties that container and
 * refills it from the doc's CP list: one titled HaSingleCpPanel per non-null entry, placed left to
 * right in list order.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * HaCpPanel
 *
 *
 * @see HaPanel
 */
public class HaCpPanel extends HaPanel {

    private static final String DISPLAY_NAME = "CP";

    private static final String TIP_TEXT = "Display CP information and status.";

    /**
     * Shared between construction and updates: the scroll pane built once holds this container,
     * and updatePanel only swaps its children.
     */
    JPanel cpPanels = new JPanel();
    
	/**
    * construct the control panel
    */
    public HaCpPanel() {
			// set the layout
            setLayout(new BorderLayout());
            setBorder(getTabPanelBorder());

			// add the main panels
            add(newCenterPanel(), BorderLayout.CENTER);
    }

    /**
     * add panels to the status/status panel
     */
    private JPanel newCenterPanel() {
        return newStatusPanel();
    }

	/**
	 * add panels to the status/status panel
	 */
	private JPanel newStatusPanel() {

		JPanel result = new JPanel(new GridLayout(1, 1));
				
		JScrollPane scrollPane = new JScrollPane(cpPanels);
		
		result.add(scrollPane);

		return result;
	}

	/**
	 * Update the display panel from the data.
	 * @param doc - the panel data.
	 */
	public void updatePanel(HaDoc doc) {

		int i = 0;
		int panelPreferredSize = 0;

		HaSingleCpData data = null;
		
		if (doc == null) {
			Debug.print("HaCpPanel: setPanelFromDoc: doc is null");
			throw new NullPointerException("HaCpPanel: setPanelFromDoc: doc is null");
		}

		// A null doc or CP list is rejected with a NullPointerException instead of leaving the
		// previous panels in place.
		ArrayList cpData = doc.getCpData();
		
		if (cpData == null) {
			Debug.print("HaCpPanel: setPanelFromDoc: cpData is null");
			throw new NullPointerException("HaCpPanel: setPanelFromDoc: cpData is null");
		}
		
		int size = cpData.size();
		
		// The grid gets one column per list entry, with null entries counted too.
		cpPanels.setLayout(new GridLayout(1, size, 0, 0));
		
		// Clearing first keeps repeated updates from piling new panels onto the old ones.
		cpPanels.removeAll();
		
		panelPreferredSize = 0;
		
		i = 0;
			
		// The list must hold at least one entry; an empty list makes this get throw
		// IndexOutOfBoundsException.
		data = (HaSingleCpData)cpData.get(i++);
		
		if (data != null) {
			HaSingleCpPanel activePanel = new HaSingleCpPanel();
			activePanel.setData(data);
			activePanel.setPanel(data);

			cpPanels.add(activePanel);
			panelPreferredSize += activePanel.getPreferredSize().height;
			// Each panel is titled with its CP name, such as "CP0".
			activePanel.setBorder(BorderFactory.createTitledBorder(data.getCpName()));
		}
				
		// Every remaining entry goes through the same steps as the first, so all panels look alike
		// and differ only in position.
		while (i < size) {
		
			data = (HaSingleCpData)cpData.get(i++);
			
			if (data != null) {
				HaSingleCpPanel standbyPanel = new HaSingleCpPanel();
				standbyPanel.setData(data);
				standbyPanel.setPanel(data);

				cpPanels.add(standbyPanel);
				panelPreferredSize += standbyPanel.getPreferredSize().height;
				standbyPanel.setBorder(BorderFactory.createTitledBorder(data.getCpName()));
			}
		}

	}

    public String getDisplayName() { return DISPLAY_NAME; }

    public String getTip() { return TIP_TEXT; }


}
