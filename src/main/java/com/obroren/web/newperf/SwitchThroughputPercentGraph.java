/*
 * Draws per-port throughput as a percentage bar graph, and rebuilds its row lists from a
 * PerfSnapshotDoc each time setPanelFromDoc runs. setPanelFromDoc fills six parallel lists: port
 * labels, current, low, high and average values, and speeds. They must stay index-aligned, because
 * getYString reads the same index i from m_portStr, m_thruput and m_portSpeed. Rows come from the
 * ports chosen in Slot View, from the ports of one slot, or, on a chassis-based switch, from a
 * header row per slot followed by that slot's ports while it is expanded. getBarWidth maps a
 * percentage onto the 0 to 100% axis labels of getXCoord.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;

import java.util.ArrayList;

public class SwitchThroughputPercentGraph extends SwitchThroughputGraph {
	private static final String[] X_COORD = {"0", "10", "20", "30", "40", "50",
			"60", "70", "80", "90", "100%"};
	
	protected String[] getXCoord() {
		return X_COORD;
	}
	
	/**
	 * Scales a percentage linearly to pixels and truncates toward zero: d = 45 with wid = 200
	 * gives 9000 / 100 = 90.
	 */
	protected int getBarWidth(Double d, int wid) {
		return (int) ((d * wid) / 100);
	}
	
	/**
	 * Slot header rows (SlotNodeView entries) get no label. A port row joins its throughput and
	 * speed, so a value 45.0 with speed s reads "45.0%-s".
	 */
	protected String getYString(int i) {
		if (m_portStr.get(i) instanceof SlotNodeView)
			return "";
		else return m_thruput.get(i) + "%-" + m_portSpeed.get(i);
	}
	
	public void setPanelFromDoc() {
		super.setPanelFromDoc();
		PerfSnapshotDoc pd = (PerfSnapshotDoc) getDoc();
		// Throughput is recomputed before any of the document's lists are read below.
		pd.computeThruput();
		
		if (!isShowDefault()) {
			/* we will include only such ports that are chosen by Slot View
			 */
			m_thruput = 
				filterDataToSelectedPortsOnly(pd.getThroughputPercent());  
			// Metric selector 6 is passed to every low, high and average call in this graph, for
			// ports and blades alike.
			m_thruputLow = 
				filterDataToSelectedPortsOnly(pd.getPortGraphDataLow(6));
			m_thruputHigh = 
				filterDataToSelectedPortsOnly(pd.getPortGraphDataHigh(6));
			m_thruputAverage = filterDataToSelectedPortsOnly(
					pd.getPortGraphDataAverage(6));
			m_portStr = 
				filterDataToSelectedPortsOnly(pd.getPortString());  
			m_portSpeed = filterDataToSelectedPortsOnly(pd.getPortSpeed());  
		} else if (!getContext().isSwitchChassisBased()) {
			/* we will allow only the ports of one slot, skipping a leading
			 * logical-port slot
			 */
		    m_portStr = new ArrayList();
		    m_thruput = new ArrayList();
		    m_thruputLow = new ArrayList();
			m_thruputHigh = new ArrayList();
			m_thruputAverage = new ArrayList();
			m_portSpeed = new ArrayList();
			Slot[] slots = pd.getMonitoredSlots();
			int nonLogicalPortSlotNum = 0;
			// With exactly two monitored slots and a negative slot number on the first, the second
			// slot is used; in every other case slot 0 is used, so at least one monitored slot is
			// expected.
			if (slots.length==2 && slots[nonLogicalPortSlotNum].getSlotNumber()<0) {
			    nonLogicalPortSlotNum=1;
			}
            m_portStr.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum], 
    		        pd.getPortString()));  
            m_thruput.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum], 
            		pd.getThroughputPercent()));
			m_thruputLow.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum], 
					pd.getPortGraphDataLow(6)));
			m_thruputHigh.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum],
					pd.getPortGraphDataHigh(6)));
			m_thruputAverage.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum],
					pd.getPortGraphDataAverage(6)));
  			m_portSpeed.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum], 
  					pd.getPortSpeed()));  	
		} else {
			/* we will show every slot, plus the ports of expanded slots
			 */
			pd.getThroughputPercent();
			
			Slot[] slots = pd.getMonitoredSlots();
			m_portStr = new ArrayList();
		    m_thruput = new ArrayList();
		    m_thruputLow = new ArrayList();
			m_thruputHigh = new ArrayList();
			m_thruputAverage = new ArrayList();
			m_portSpeed = new ArrayList();
			for (int i = 0; i < slots.length; i++) {
				// Expansion models are cached by slot number in slotModelMap, so a slot keeps its
				// expanded state across rebuilds and this graph registers as listener only once
				// per slot. New models start with status 1.
				Integer slotkey = new Integer(slots[i].getSlotNumber());
				SlotExpandStatusModel slotModel = null;
				if (slotModelMap.containsKey(slotkey))
					slotModel = (SlotExpandStatusModel)slotModelMap.get(slotkey);
				else {
					slotModel = new SlotExpandStatusModel(slots[i], 1);
					slotModel.addModelChangeListener(this);
					slotModelMap.put(slotkey, slotModel);					
				}
				
				// Each slot adds one header row carrying blade-level data. Its speed entry is an
				// empty string, so every parallel list gains exactly one entry for the row.
				m_portStr.add(new SlotNodeView(slotModel));
				m_thruput.add(
	        			new Double(pd.getBladePerfData(slots[i], 6)));
	        	m_thruputLow.add(
	        			new Double(pd.getBladeLowPerfData(slots[i], 6)));
				m_thruputHigh.add(
						new Double(pd.getBladeHighPerfData(slots[i], 6)));
				m_thruputAverage.add(
						new Double(pd.getBladeAveragePerfData(slots[i], 6)));
				m_portSpeed.add("");
                
				// Status 0 marks an expanded slot, whose port rows follow its header in the same
				// order in all six lists.
				if (slotModel.getSlotStatus() == 0) {
					m_portStr.addAll(filterDataToSlot(slots[i], pd.getPortString()));
					ArrayList temp = new ArrayList();
					temp = (filterDataToSlot(slots[i], pd.getThroughputPercent()));
		        
		        	m_thruput.addAll(temp);
	            
		        	m_thruputLow.addAll(filterDataToSlot(slots[i],
		            	pd.getPortGraphDataLow(6)));
		        	m_thruputHigh.addAll(filterDataToSlot(slots[i],
		            	pd.getPortGraphDataHigh(6)));
		        	m_thruputAverage.addAll(filterDataToSlot(slots[i],
		            	pd.getPortGraphDataAverage(6)));
		            m_portSpeed.addAll(filterDataToSlot(slots[i],
		            		pd.getPortSpeed()));
				}
			}						
		}			
		// setGraphSize runs only after every list has been rebuilt, and repaint follows so that
		// the new rows are drawn.
		setToolTipText(getTip());
		m_title = REPORT_TITLE[5] 
		        + " Ref rate = " + m_refrate + " Secs";
	    setGraphSize();							
		repaint();		
	}
	
	/**
	 * Any exception while reading the document, including a failed cast, leaves an empty tooltip.
	 */
	public String getTip() {
		try{
            PerfSnapshotDoc pd = (PerfSnapshotDoc) getDoc();
            return pd.getTop5PortsInThruputPercent();
        }catch(Exception e){
            return "";
        }
	}

}
