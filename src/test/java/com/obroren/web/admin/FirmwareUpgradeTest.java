/*
 * Checks the firmware download tab against FileXfer pages held by the test switch. The test opens
 * the panel and fills the network option subpanel's host, user, password and file by reflection.
 * It then applies with confirmations answered Yes and checks the single posted FILE_XFER body.
 * Last, it builds a Poll on the panel and reads the status page at index 0 to check the progress
 * fields it parses.
 */
package com.obroren.web.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.web.common.Doc;

import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** J14: firmware download (FileXfer.html) and the status polls that follow it. */
class FirmwareUpgradeTest {
    final TestSwitch sw = new TestSwitch();

    @Test
    void showsTheVersionsPostsTheDownloadAndPollsItsProgress() throws Exception {
        // The three pages are the download-type query, the version query and the first status
        // poll, whose URI carries statusIndex=0 to match doGet(0) below.
        sw.pages.put("FileXfer.html?type=3", "--BEGIN FILE_XFER\nstatus=single\nisHADownloadPossible=1\n--END FILE_XFER\n");
        sw.pages.put("FileXfer.html?fosversion=1", "--BEGIN FILE_XFER\nactiveCPPrimaryFWVersion=v6.2.0\n"
            + "activeCPSecondaryFWVersion=v6.1.0\n--END FILE_XFER\n");
        sw.pages.put("FileXfer.html?type=4,statusIndex=0", "--BEGIN STATUS\nstatus=downloading\nstatusIndex=1\n"
            + "statusString=Firmware is being downloaded\nfwdlFinalState=running\nstatusMore=1\n--END STATUS\n");
        FirmwareUpgradePanel p = sw.open(new FirmwareUpgradePanel(), new FirmwareUpgradeClient() {
            public Iterator doGet(String uri, boolean poll) { return sw.get(uri); }
            // Raw reads get an empty string here, never null.
            public String doRawGet(String uri) { return ""; }
            public Iterator doSet(String data, String uri) { return sw.post(data); }
            public Doc getDocInstance() { return TestSwitch.doc(new FirmwareUpgradeDoc(), 2); }
        }, SwitchAdminDocFactory.DOC_FIRMWRUPGD);
        // The primary and secondary versions differ, so a label filled from the wrong key would
        // fail this check.
        assertEquals("v6.2.0", ((JLabel) TestSwitch.field(p, "JLFOSVersionPrimary")).getText());

        Object net = TestSwitch.field(p, "firmwareUpgradeNetworkOptionPanel");
        ((JTextField) TestSwitch.field(net, "hostipTextField")).setText("10.0.0.20");
        ((JTextField) TestSwitch.field(net, "userTextField")).setText("ftpuser");
        ((JTextField) TestSwitch.field(net, "pswdTextField")).setText("secret");
        ((JComboBox) TestSwitch.field(net, "networkFirmwareList")).setSelectedItem("/fw/v6.2.1");
        Timer yes = TestSwitch.answer(JOptionPane.YES_OPTION);
        // apply runs on the event thread so the timer can answer the modal confirmation it opens.
        SwingUtilities.invokeAndWait(p::apply);
        yes.stop();
        p.stopProgressMonitor();
        // The failure message lists the shown errors, so a refused apply reports why nothing was
        // posted.
        assertEquals(1, sw.posts.size(), sw.shown.toString());
        String post = sw.posts.get(0);
        assertTrue(post.startsWith("FileXfer=--BEGIN FILE_XFER\nhost=10.0.0.20\nuser=ftpuser\nfilename=/fw/v6.2.1\n"), post);
        // The type and action keys are only checked as a pair somewhere after the prefix, not at a
        // fixed position.
        assertTrue(post.contains("\ntype=1\naction=3\n"), post);

        // The poll is driven by hand from index 0, and isReplied confirms that the status page was
        // read and parsed.
        Poll poll = new Poll(p);
        poll.doGet(0);
        assertTrue(poll.isReplied());
        assertEquals("Firmware is being downloaded", poll.getStatusString());
        assertEquals(Poll.FINAL_RUNNING, poll.getFwdlFinalState());
    }
}
