package com.obroren.web.newperf;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The expand/contract handle drawn beside a slot row of a snapshot graph. A click
 * toggles the slot's status in its model, whose listeners redraw the graph.
 */
public class SlotNodeView extends JLabel {

    private SlotExpandStatusModel m_model;

    public SlotNodeView(SlotExpandStatusModel model) {
        super(model.getSlotStatus() == SlotExpandStatusModel.SLOT_NODE_EXPANDED ? "[-]" : "[+]");
        m_model = model;
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                m_model.setSlotStatus(
                    m_model.getSlotStatus() == SlotExpandStatusModel.SLOT_NODE_EXPANDED
                        ? SlotExpandStatusModel.SLOT_NODE_CONTRACTED
                        : SlotExpandStatusModel.SLOT_NODE_EXPANDED);
            }
        });
    }

    public SlotExpandStatusModel getSlotStatusModel() {
        return m_model;
    }
}
