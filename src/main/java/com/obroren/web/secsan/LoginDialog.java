/*
 * Collects the user name, password and context choice for a login and hands them back once it is
 * hidden. Fields are laid out from changePwd and contextLabel, and update sets the header and
 * title. OK and Cancel set proceed and hide the dialog. Callers such as SecureSANLogin show it,
 * read canProceedWithAuthentication, then the getters, and call clearPassword between tries.
 */
package com.obroren.web.secsan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The modal login dialog: user name and password, in password-change mode the current, new and
 * confirmed password, and, where the switch has admin domains or logical fabrics, the one to log
 * in to (empty for the home one).
 */
public class LoginDialog extends JDialog implements ActionListener {

    /**
     * Kept, like secure, so setChangePwd can call update again with the same values.
     */
    private String resource;
    private boolean changePwd;
    /**
     * True only after OK, or Enter in the password field, passes the check; setVisible(true)
     * resets it.
     */
    private boolean proceed;
    private boolean secure;

    private JLabel resourceLabel = new JLabel();
    /**
     * The single space keeps the error row's height when there is no message; setErrorMessage maps
     * null or empty text back to it.
     */
    private JLabel errorLabel = new JLabel(" ");
    private JTextField userField = new JTextField(16);
    private JPasswordField passwordField = new JPasswordField(16);
    private JPasswordField newPasswordField = new JPasswordField(16);
    private JPasswordField confirmField = new JPasswordField(16);
    /**
     * Holds the admin domain name or logical fabric ID; it is shown only outside password-change
     * mode and only when contextLabel is set.
     */
    private JTextField adField = new JTextField(16);
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
    private JPanel fields = new JPanel(new GridBagLayout());
    /**
     * Null means no context row; vfEnabled wins over adCapable, so both true gives the logical
     * fabric label.
     */
    private String contextLabel;

    /**
     * @param changePwd open in password-change mode
     */
    public LoginDialog(Frame owner, String resource, boolean secure, boolean changePwd,
            boolean adCapable, boolean vfEnabled) {
        super(owner, "Authentication", true);
        this.resource = resource;
        this.changePwd = changePwd;
        if (vfEnabled) {
            contextLabel = "Logical Fabric ID:";
        } else if (adCapable) {
            contextLabel = "Admin Domain:";
        }
        // changePwd and contextLabel must be set before build, since the rows depend on them; pack
        // comes last so the size fits the rows and the header.
        build();
        update(resource, secure);
        pack();
    }

    public LoginDialog(Frame owner, boolean changePwd, String resource) {
        this(owner, resource, false, changePwd, false, false);
    }

    private void build() {
        getContentPane().setLayout(new BorderLayout());
        JPanel north = new JPanel(new BorderLayout());
        north.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        north.add(resourceLabel, BorderLayout.NORTH);
        errorLabel.setForeground(Color.red);
        north.add(errorLabel, BorderLayout.SOUTH);
        getContentPane().add(north, BorderLayout.NORTH);
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(fields, BorderLayout.CENTER);
        layoutFields();
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Enter in the password field fires actionPerformed with a source other than cancelButton,
        // so it counts as OK.
        passwordField.addActionListener(this);
        getRootPane().setDefaultButton(okButton);
        // Closing from the title bar bypasses actionPerformed, so proceed stays false and the
        // caller sees a cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private void layoutFields() {
        // Clearing first lets setChangePwd call this again without duplicating rows.
        fields.removeAll();
        int row = 0;
        addRow("User Name:", userField, row++);
        // In change mode the rows are user, old, new and confirm (rows 0 to 3); otherwise user and
        // password, plus the context row at 2 when contextLabel is set.
        addRow(changePwd ? "Old Password:" : "Password:", passwordField, row++);
        if (changePwd) {
            addRow("New Password:", newPasswordField, row++);
            addRow("Confirm Password:", confirmField, row++);
        } else if (contextLabel != null) {
            addRow(contextLabel, adField, row++);
        }
        fields.revalidate();
    }

    private void addRow(String label, java.awt.Component field, int row) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridy = row;
        gc.insets = new Insets(2, 2, 2, 2);
        gc.anchor = GridBagConstraints.WEST;
        fields.add(new JLabel(label), gc);
        gc.gridx = 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // GridBagLayout falls back to minimum sizes when space is short, so pinning them to the
        // preferred size keeps the fields from collapsing.
        field.setMinimumSize(field.getPreferredSize());
        fields.add(field, gc);
    }

    /**
     * Shows the switch the login is for.
     */
    public void update(String resource, boolean secure) {
        this.resource = resource;
        this.secure = secure;
        // For example, secure true with resource sw1 gives "Secure login to sw1".
        resourceLabel.setText((secure ? "Secure login to " : "Login to ") + resource);
        setTitle(changePwd ? "Change Password" : "Authentication");
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {
            proceed = false;
        } else {
            // A mismatch keeps the dialog open with proceed unchanged. The old password is not
            // checked here.
            if (changePwd && !new String(newPasswordField.getPassword()).equals(new String(confirmField.getPassword()))) {
                setErrorMessage("The new and the confirmed password differ.");
                return;
            }
            proceed = true;
        }
        // Hiding ends a modal setVisible(true), or the secondary loop in ModalFrameUtil through
        // componentHidden.
        setVisible(false);
    }

    public void setVisible(boolean b) {
        if (b) {
            // Resetting only on show keeps an earlier OK from carrying into a later showing, while
            // the result stays readable after hiding.
            proceed = false;
        }
        super.setVisible(b);
    }

    /**
     * @return true when the dialog was closed with OK
     */
    public boolean canProceedWithAuthentication() {
        return proceed;
    }

    public String getSwitchAddress() {
        return resource;
    }

    public void setErrorMessage(String msg) {
        // pack resizes the dialog so a long message fits.
        errorLabel.setText(msg == null || msg.length() == 0 ? " " : msg);
        pack();
    }

    public String getUsername() {
        // Only the user name is trimmed; passwords are returned exactly as typed.
        return userField.getText().trim();
    }

    public void setUserName(String name) {
        userField.setText(name);
    }

    public String getPassword() {
        return new String(passwordField.getPassword());
    }

    /**
     * In change mode passwordField holds the old password, so this is the same value.
     */
    public String getCurPassword() {
        return getPassword();
    }

    public void setOldPassword(String pwd) {
        passwordField.setText(pwd);
    }

    public String getNewPassword() {
        return new String(newPasswordField.getPassword());
    }

    public boolean getChangePwd() {
        return changePwd;
    }

    public void setChangePwd(boolean changePwd) {
        // Re-layout only on a real mode change, then update to retitle and pack to resize.
        if (this.changePwd != changePwd) {
            this.changePwd = changePwd;
            layoutFields();
            update(resource, secure);
            pack();
        }
    }

    /**
     * @return true when no admin domain or logical fabric is given, so the login is to the home one
     */
    public boolean isHomeADSelected() {
        // Without a context row this is true whatever adField holds.
        return contextLabel == null || adField.getText().trim().length() == 0;
    }

    public String getADName() {
        return adField.getText().trim();
    }

    /**
     * The user name stays, so a retry only needs the password typed again.
     */
    public void clearPassword() {
        passwordField.setText("");
        newPasswordField.setText("");
        confirmField.setText("");
    }

    public void clear() {
        userField.setText("");
        clearPassword();
    }
}
