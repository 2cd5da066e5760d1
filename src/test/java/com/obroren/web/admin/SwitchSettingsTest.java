/*
 * Tests the switch tab. open registers the settings page and the switch.html block page, then
 * wires a SwitchSettingsPanel to a client whose sets, including the one that ignores the response,
 * all record into posts. One test checks the loaded doc and the name reported to the context, then
 * reboots with Yes answered. The other checks that apply refuses a name starting with a digit and
 * posts nothing.
 */
package com.obroren.web.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.web.common.Doc;

import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** J12: the Switch tab (SwitchSetting.html) and its reboot (rebootAdmin.html). */
class SwitchSettingsTest {
    final TestSwitch sw = new TestSwitch();

    SwitchSettingsPanel open() {
        sw.pages.put("SwitchSetting.html", "--BEGIN SWITCH_SETTING\nname=sw1\ndomainId=1\nssn=ABC123\n"
            + "status=1\nwwn=10:00:00:05:1e:00:00:01\ntype=34\nminDomain=1\nmaxDomain=239\nagMode=0\n"
            + "--END SWITCH_SETTING\n");
        // This page must be registered because the client's get throws on any page not in the map.
        sw.pages.put("switch.html?switchBlockOnly=1", "--BEGIN SWITCH\nMcDataFabricMode=0\n--END SWITCH\n");
        return sw.open(new SwitchSettingsPanel(), new SwitchSettingsClient() {
            public Iterator doGet(String uri, boolean poll) { return sw.get(uri); }
            public Iterator doSet(String data, String uri) { return sw.post(data); }
            // The response-ignoring set still records its data, so the reboot shows up in posts.
            public void doIgnoreResponseSet(String data, String uri) { sw.post(data); }
            public Doc getDocInstance() { return TestSwitch.doc(new SwitchSettingsDoc(), 0); }
        }, SwitchAdminDocFactory.DOC_SWITCHSETTINGS);
    }

    @Test
    void showsTheSwitchAndRebootsIt() throws Exception {
        SwitchSettingsPanel p = open();
        // The context proxy records each single-argument call as its name, a space and the
        // argument, so the name the panel reports appears as this string.
        assertTrue(sw.calls.contains("setSwitchName sw1"), sw.calls.toString());
        SwitchSettingsDoc d = (SwitchSettingsDoc) p.getDoc();
        assertEquals("1", d.getDomainID());
        assertEquals(SwitchSettingsDoc.ENABLE, d.getStatus());

        Timer yes = TestSwitch.answer(JOptionPane.YES_OPTION);
        JButton reboot = TestSwitch.field(p, "rebootButton");
        SwingUtilities.invokeAndWait(reboot::doClick);
        yes.stop();
        // The reboot posts a fixed body that contains nothing from the settings page.
        assertEquals(List.of("RebootSwitch=RebootSwitch"), sw.posts);
    }

    @Test
    void refusesANameThatStartsWithADigit() throws Exception {
        SwitchSettingsPanel p = open();
        ((JTextField) TestSwitch.field(p, "swNameTf")).setText("9bad");
        ((JTextField) TestSwitch.field(p, "domainIdTf")).setText("1");
        // Clearing shown drops any message from opening, so index 0 below is the one apply raised.
        sw.shown.clear();
        // apply returns -2 for the refused name and stops before posting.
        assertEquals(-2, p.apply());
        assertTrue(sw.posts.isEmpty());
        assertTrue(sw.shown.get(0).contains("Switch Name"), sw.shown.toString());
    }
}
