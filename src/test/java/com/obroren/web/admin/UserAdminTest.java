/*
 * Covers the User tab in three tests. Each test serves UserAdmin.html from sw.pages and opens
 * UserAdminPanel through open(). open() sends reads to sw.get and writes to sw.post, so the test
 * can inspect sw.posts. The first test lists two accounts, expires one and checks the modify block
 * that apply posts. The second test checks that cancelling the password-rule dialog discards an
 * edit. The third test checks the error shown when focus leaves a too-short password.
 */
package com.obroren.web.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.web.common.Doc;
import com.obroren.web.common.gui.Windows;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Window;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** J16: the User tab (UserAdmin.html) with its BasicUserAdminPanel; expiring an account. */
class UserAdminTest {
    final TestSwitch sw = new TestSwitch();

    @Test
    void listsTheAccountsAndPostsAnExpiredOne() throws Exception {
        // Set before open(), so the panel is built under an admin session whose admin-domain list
        // is ALL.
        AccessController.getContext().getSessionContext()
            .updateSession(Map.of("user", "admin", "role", "admin", "adList", "ALL"));
        sw.pages.put("UserAdmin.html", "--BEGIN USER_ADMIN\nmaxAccountNo=15\ncurrentAccountNo=2\nminLength=8\n"
            + "repeat=1\nsequence=1\n--END USER_ADMIN\n"
            + "--BEGIN ACCOUNT 1\nname=admin\nrole=admin\ndescription=Administrator\nstatus=ENABLED\n--END ACCOUNT 1\n"
            + "--BEGIN ACCOUNT 2\nname=jdoe\nrole=user\ndescription=Operator\nstatus=ENABLED\n--END ACCOUNT 2\n");
        UserAdminPanel p = open();
        BasicUserAdminPanel accounts = TestSwitch.field(p, "buaPanel");
        JTable table = TestSwitch.field(accounts, "accountTable");
        assertEquals(2, table.getRowCount());
        // Reads through the model, so the row index does not depend on any view sorting.
        assertEquals("jdoe", table.getModel().getValueAt(1, 0));

        accounts.setSelectedAccountIndex(1);
        accounts.expireAccount();
        // Started before apply, so any confirmation apply raises gets YES while invokeAndWait
        // waits; it is stopped afterwards so it answers no later dialog.
        Timer yes = TestSwitch.answer(JOptionPane.YES_OPTION);
        // A one-element array, because the lambda can only capture effectively final locals.
        int[] rc = {-1};
        SwingUtilities.invokeAndWait(() -> rc[0] = p.apply());
        yes.stop();
        // apply must return 0; sw.shown reports what was displayed otherwise.
        assertEquals(0, rc[0], sw.shown.toString());
        String post = sw.posts.get(0);
        // The account is posted by name, with action=modify, and not as a new account.
        assertTrue(post.contains("--BEGIN ACCOUNT\naction=modify\nname=jdoe\n"), post);
        assertTrue(post.contains("expirationStatus=1"), post);
    }

    @Test
    void reopenedPasswordRulesShowTheRulesAndNotACancelledEdit() throws Exception {
        sw.pages.put("UserAdmin.html", "--BEGIN USER_ADMIN\nmaxAccountNo=15\ncurrentAccountNo=1\nminLength=8\n"
            + "repeat=1\nsequence=1\n--END USER_ADMIN\n"
            + "--BEGIN ACCOUNT 1\nname=admin\nrole=admin\ndescription=Administrator\nstatus=ENABLED\n--END ACCOUNT 1\n");
        UserAdminPanel p = open();
        BasicUserAdminPanel accounts = TestSwitch.field(p, "buaPanel");
        String title = "Switch Admin:Configure Password Rule";
        // invokeLater, not invokeAndWait, because the dialog may hold the calling thread until it
        // closes; Windows.await waits for its title instead.
        SwingUtilities.invokeLater(accounts::setPasswordRule);
        Window w = Windows.await(title);
        // The JTF array is read once and reused after reopening, so the final check holds only
        // while the dialog keeps the same text fields.
        JTextField[] fields = TestSwitch.field(TestSwitch.field(accounts, "setPasswdRuleDialog"), "JTF");
        // fields[3] goes from the page's minLength 8 to 12 and is then cancelled.
        SwingUtilities.invokeAndWait(() -> fields[3].setText("12"));
        Windows.pressUntil(w, "Cancel", () -> !w.isShowing());

        SwingUtilities.invokeLater(accounts::setPasswordRule);
        Windows.await(title);
        // After Cancel the field shows 8 again, the minLength of the served page, not the
        // cancelled 12.
        assertEquals("8", fields[3].getText());
        Windows.pressUntil(w, "Cancel", () -> !w.isShowing());
    }

    // J16: leaving a password field that holds a too-short password shows why.
    @Test
    void leavingATooShortPasswordShowsTheError() throws Exception {
        // "secret" has six characters, below the minimum of 8, so leaving the field yields exactly
        // this one message.
        assertEquals(List.of("Invalid Password, must be atleast 8chars."),
            TestSwitch.leave(new JPasswordLimitTextField(40, "secret")));
    }

    /** The User tab on the switch's UserAdmin.html. */
    UserAdminPanel open() throws Exception {
        // The poll flag of doGet is ignored, and doSet drops the URI; every write lands in
        // sw.posts in call order.
        UserAdminPanel p = sw.open(new UserAdminPanel(), new UserAdminClient() {
            public Iterator doGet(String uri, boolean poll) { return sw.get(uri); }
            public Iterator doSet(String data, String uri) { return sw.post(data); }
            public Doc getDocInstance() { return TestSwitch.doc(new UserAdminDoc(), 6); }
        }, SwitchAdminDocFactory.DOC_USERADMIN);
        return p;
    }
}
