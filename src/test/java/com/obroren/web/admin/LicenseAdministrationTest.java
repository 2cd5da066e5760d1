/*
 * Tests the licence tab and its Add License dialog in two ways. The first uses clients whose
 * requests go to the test switch's page map and post list. There the tab lists no key, Remove with
 * no selection shows a prompt, a blank key is refused before any post, and a padded key is
 * trimmed, posted as an add action and answered with the switch's error message. The second uses a
 * plain client aimed at the logged-in applet's code base. It runs addLicense on its own thread and
 * presses the dialogs it raises until the call returns.
 */
package com.obroren.web.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.web.common.Doc;
import com.obroren.web.common.gui.Windows;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * J15: the License tab (LicenseAdmin.html) and its Add License dialog. The switch lists no
 * licence, as the stand-in always does; a key goes through the dialog's client and is refused.
 */
class LicenseAdministrationTest {
    final TestSwitch sw = new TestSwitch();

    /**
     * Each call builds a fresh client and sets its context here, because the dialog uses the
     * client without going through TestSwitch.open.
     */
    LicenseAdministrationClient client() {
        LicenseAdministrationClient c = new LicenseAdministrationClient() {
            public Iterator doGet(String uri, boolean poll) { return sw.get(uri); }
            public Iterator doSet(String data, String uri) { return sw.post(data); }
            public Doc getDocInstance() { return TestSwitch.doc(new LicenseAdministrationDoc(), 4); }
        };
        c.setContext(sw.context);
        return c;
    }

    @Test
    void listsNoKeyAndAddsOneThroughTheDialog() throws Exception {
        sw.pages.put("LicenseAdmin.html", "--BEGIN LICENSE_INFO\nisFabricSecured=0\nisFcsPrimary=0\n--END LICENSE_INFO\n");
        LicenseAdministrationPanel p = sw.open(new LicenseAdministrationPanel(), client(),
            SwitchAdminDocFactory.DOC_LICADMIN);
        assertEquals(0, ((JTable) TestSwitch.field(p, "licenseTable")).getRowCount());
        // With no row selected, the "remove" command reaches the context's show method, and the
        // proxy records the message in shown.
        p.actionPerformed(new ActionEvent(p, 0, "remove"));
        assertEquals(List.of("Please select a license key from the table"), sw.shown);

        AddLicenseDialog dialog = new AddLicenseDialog(null, null, "10:00:00:05:1e:00:00:01", "sw1");
        // A whitespace-only key is rejected before any request, as the empty post list below
        // confirms.
        assertEquals("Please enter a license key.", dialog.addLicense(client(), "  "));
        assertTrue(sw.posts.isEmpty());
        // like every licence server here, the switch refuses the key
        sw.reply = "--BEGIN STATUS\nErrorCode=-1\nErrorMessage=Invalid license key\n--END STATUS\n";
        // The key is trimmed before posting, and the result is the reply's ErrorMessage followed
        // by a newline.
        assertEquals("Invalid license key\n", dialog.addLicense(client(), " SbRcQeTdSe9d "));
        assertEquals(List.of("LicenseAdmin=--BEGIN LICENSE_INFO\naction=add\nkey=SbRcQeTdSe9d\n--END LICENSE_INFO\n"),
            sw.posts);
    }

    @Test
    void aKeyPostedToASwitchThatRefusesTheWebLicenceShowsItsLicenceDialogOnly() throws Exception {
        // The context hands out a URL built from base, so pointing base at the applet's code base
        // sends this client's real requests to a listening switch.
        sw.base = TestSwitch.start.getCodeBase().toString();
        LicenseAdministrationClient toSwitch = new LicenseAdministrationClient();
        toSwitch.setContext(sw.context);
        toSwitch.setType(SwitchAdminDocFactory.DOC_LICADMIN);
        AddLicenseDialog dialog = new AddLicenseDialog(null, null, "10:00:00:05:1e:00:00:01", "sw1");
        // addLicense blocks while its dialogs are open, so it runs in a FutureTask on another
        // thread while this thread presses their buttons.
        FutureTask<String> add = new FutureTask<>(() -> dialog.addLicense(toSwitch, "SbRcQeTdSe9d"));
        new Thread(add).start();
        Window licence = Windows.await("Switch Admin: WebTools License Dialog");
        // Dismiss is pressed repeatedly until the next Switch Admin window shows, so a press that
        // comes before the dialog is ready is retried.
        Windows.pressUntil(licence, "Dismiss", () -> Windows.showing("Switch Admin") != null);
        Window warning = Windows.await("Switch Admin");
        // OK is pressed until addLicense has returned.
        Windows.pressUntil(warning, "OK", add::isDone);
        // nothing more to show: not the client's "QUIT"
        assertEquals("", add.get());
    }
}
