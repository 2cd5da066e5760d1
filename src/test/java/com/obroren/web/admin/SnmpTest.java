/*
 * Opens the SNMP tab on a generated page and checks that the name and location reach their fields.
 * It then changes only the location and applies with Yes answered, expecting a post that carries
 * the location key alone.
 */
package com.obroren.web.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obroren.web.common.Doc;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** J19: the SNMP tab (SnmpConfig.html). */
class SnmpTest {
    final TestSwitch sw = new TestSwitch();

    @Test
    void showsTheAgentAndPostsTheNewLocation() throws Exception {
        StringBuilder page = new StringBuilder("--BEGIN SNMP_INFO\nname=Field Support\n"
            + "description=Fibre Channel Switch\nlocation=Lab 1\ntrapEnabled=1\nsnmpv1Enabled=true\n"
            + "isSnmpInformsEnabled=0\nsnmpv3users=snmpadmin1,snmpuser1\n");
        for (int i = 1; i <= 6; i++)
            page.append("communityString" + i + "=public" + i + ",0.0.0.0,1,1,162\nacl" + i + "=0.0.0.0,1\n"
                + "snmpv3trap" + i + "=snmpuser1,0.0.0.0,1\n");
        sw.pages.put("SnmpConfig.html", page.append("--END SNMP_INFO\n").toString());
        SnmpPanel p = sw.open(new SnmpPanel(), new SnmpClient() {
            public Iterator doGet(String uri, boolean poll) { return sw.get(uri); }
            public Iterator doSet(String data, String uri) { return sw.post(data); }
            public Doc getDocInstance() { return TestSwitch.doc(new SnmpDoc(), 3); }
        }, SwitchAdminDocFactory.DOC_SNMP);
        JTextField location = TestSwitch.field(p, "locTf");
        assertEquals("Lab 1", location.getText());
        assertEquals("Field Support", ((JTextField) TestSwitch.field(p, "nameTf")).getText());

        location.setText("Lab 2");
        Timer yes = TestSwitch.answer(JOptionPane.YES_OPTION);
        // The click runs on the event thread so the timer can answer the confirmation it opens.
        SwingUtilities.invokeAndWait(() -> p.getApplyButton().doClick());
        yes.stop();
        // Unchanged fields such as the name stay out of the body, and the shown messages serve as
        // the failure text.
        assertEquals(List.of("SnmpConfig=--BEGIN SNMP_INFO\nlocation=Lab 2\n--END SNMP_INFO\n"), sw.posts,
            sw.shown.toString());
    }
}
