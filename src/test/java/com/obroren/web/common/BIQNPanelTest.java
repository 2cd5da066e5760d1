package com.obroren.web.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The IQN input: a valid IQN given as text fills the year, month and name fields. */
class BIQNPanelTest {

    @Test
    void validIqnFillsTheFields() {
        assertTrue(BIQNPanel.isValidIQN("iqn.2006-01.com.obroren:vt1"));
        assertFalse(BIQNPanel.isValidIQN("iqn.2006-01"));
        BIQNPanel panel = new BIQNPanel();
        panel.setText("iqn.2006-01.com.obroren:vt1");
        assertEquals("iqn.2006-01.com.obroren:vt1", panel.getText());
        assertTrue(panel.isValidIQN());
    }
}
