package com.obroren.web.iscsi.views.ports;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.Windows;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * J37: the General tab of an iSCSI port shows the port's enable / disable actions above its
 * details, with the one its status allows turned on.
 */
class ISCSIPortGeneralInfoPanelTest {

    @Test
    void generalTabShowsThePortActions() throws Exception {
        ISCSIPortImpl port = new ISCSIPortImpl(1, 0, 2);
        port.setPersistentDisable(true);
        // the port actions belong to the iSCSI module
        GUIServices.getInstance().setTopLevelParent(new IscsiAdminApplet());
        ISCSIPortGeneralInfoPanel panel = new ISCSIPortGeneralInfoPanel(port, new ISCSIMenuButtonListener() {
        });
        SwingUtilities.invokeAndWait(() -> panel.loadGUIComponents(port));

        AbstractButton enable = Windows.find(panel, AbstractButton.class, "Persistent Enable");
        assertNotNull(enable);
        assertTrue(enable.isEnabled());
    }
}
