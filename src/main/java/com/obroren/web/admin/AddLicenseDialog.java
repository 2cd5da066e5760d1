package com.obroren.web.admin;

import com.obroren.web.common.gui.WTApplet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog of the License tab's Add button. It shows the switch name and WWN that a key is made
 * for, takes the license key and posts it to the switch through the License tab's client
 * (LicenseAdmin.html, action=add). The License tab refreshes after the dialog closes.
 */
public class AddLicenseDialog extends JDialog implements ActionListener {
    private static final String ADD_CMD = "add";

    private WTApplet applet;
    private JTextField keyTf = new JTextField(40);

    public AddLicenseDialog(Frame owner, WTApplet applet, String switchWwn, String switchName) {
        super(owner, "Switch Admin : Add License", true);
        this.applet = applet;

        JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Switch Name:"));
        fields.add(new JLabel(switchName));
        fields.add(new JLabel("WWN:"));
        fields.add(new JLabel(switchWwn));
        fields.add(new JLabel("License Key:"));
        fields.add(keyTf);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton add = new JButton("Add License");
        add.setActionCommand(ADD_CMD);
        add.addActionListener(this);
        JButton close = new JButton("Close");
        close.addActionListener(this);
        buttons.add(add);
        buttons.add(close);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent ae) {
        if (!ADD_CMD.equals(ae.getActionCommand())) {
            dispose();
            return;
        }
        LicenseAdministrationClient client = new LicenseAdministrationClient();
        client.setContext(((SwitchAdminApplet) applet).p);
        client.setType(SwitchAdminDocFactory.DOC_LICADMIN);
        String msg = addLicense(client, keyTf.getText());
        if (msg == null) {
            dispose();
        } else if (msg.length() > 0) {
            JOptionPane.showMessageDialog(this, msg, "Add License", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Posts the key; returns null when the switch took it, else the message to show: empty when
     * the licence dialog has told of the refusal (the client's "QUIT").
     */
    String addLicense(LicenseAdministrationClient client, String key) {
        key = (key == null) ? "" : key.trim();
        if (key.length() == 0) {
            return "Please enter a license key.";
        }
        try {
            LicenseAdministrationDoc doc = new LicenseAdministrationDoc();
            doc.setLicenseKey(key);
            doc.setIsRemoval(Boolean.FALSE);
            client.setBackupDoc(doc);
            HashMap response = (HashMap) client.putDoc(doc);
            if (client.getErrorCode(response) < 0) {
                return client.getErrorMessage(response);
            }
            client.getContext().showLog("Added license key \"" + key + "\".");
            return null;
        } catch (Exception e) {
            return "QUIT".equals(e.getMessage()) ? "" : e.getMessage();
        }
    }
}
