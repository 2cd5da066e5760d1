/*
 * Holds one slot and whether its tree node is expanded or contracted. Each setter fires a
 * ModelChangeEvent to the listeners kept by ModelChangeBase.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;

public class SlotExpandStatusModel extends ModelChangeBase {
    private int m_slotnum;
    private Slot m_slot;

    public static final int SLOT_NODE_EXPANDED = 0;
    public static final int SLOT_NODE_CONTRACTED = 1;
    
    /**
     * The constructor always sets this from its argument, so the default applies only before that
     * assignment.
     */
    private int m_slotStatus = SLOT_NODE_CONTRACTED;
    
    public SlotExpandStatusModel(Slot slot, int slotStatus) {
	m_slot = slot;
	m_slotStatus = slotStatus;
    }
    
    public Slot getSlot() {
	return m_slot;
    }

    public void setSlot(Slot slot) {
	m_slot = slot;
	fireModelChanged(new ModelChangeEvent(this));
    }
    
    public int getSlotStatus() {
	return m_slotStatus;
    }
    
    public void setSlotStatus(int status) {
	m_slotStatus = status;
	fireModelChanged(new ModelChangeEvent(this));
    }

}
