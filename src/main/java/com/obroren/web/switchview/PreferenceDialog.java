package com.obroren.web.switchview;

import com.obroren.web.common.Debug;
import com.obroren.web.switchexplorer.gui.ProtocolPreferenceDialog;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Opens a Telnet or SSH session to the switch in the system's client. The protocol chosen last
 * for a switch is remembered. When the switch does not answer on the chosen protocol's port, the
 * user may take the other protocol instead (ProtocolPreferenceDialog).
 */
public class PreferenceDialog extends JDialog implements ActionListener {

    private static final String TELNET = "Telnet";
    private static final String SSH = "SSH";

    private final Preferences prefs = Preferences.userNodeForPackage(PreferenceDialog.class);
    private final String host;
    private final JRadioButton telnetButton = new JRadioButton(TELNET);
    private final JRadioButton sshButton = new JRadioButton(SSH);

    public PreferenceDialog(Frame owner, SwitchExplorerApplet context) {
        super(owner, "Telnet/SSH Client", false);
        host = context.getCodeBase().getHost();
        ButtonGroup group = new ButtonGroup();
        group.add(telnetButton);
        group.add(sshButton);
        (SSH.equals(getProtocol()) ? sshButton : telnetButton).setSelected(true);

        JPanel choices = new JPanel(new GridLayout(0, 1));
        choices.setBorder(BorderFactory.createTitledBorder("Connect to " + host + " with"));
        choices.add(telnetButton);
        choices.add(sshButton);
        JPanel buttons = new JPanel();
        JButton connect = new JButton("Connect");
        JButton cancel = new JButton("Cancel");
        connect.addActionListener(this);
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(connect);
        buttons.add(cancel);
        getContentPane().add(choices, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * @return the protocol remembered for this switch, Telnet when none is
     */
    String getProtocol() {
        return prefs.get("protocol." + host, TELNET);
    }

    /**
     * Connect: opens the session with the chosen protocol, or with the other one when the switch
     * does not support the chosen one and the user agrees.
     */
    public void actionPerformed(ActionEvent e) {
        String protocol = sshButton.isSelected() ? SSH : TELNET;
        if (!isSupported(protocol)) {
            String other = SSH.equals(protocol) ? TELNET : SSH;
            ProtocolPreferenceDialog ask = new ProtocolPreferenceDialog((Frame) getOwner(), getTitle(), true, protocol, other);
            ask.setLocationRelativeTo(this);
            ask.setVisible(true);
            if (ask.operationCancelled()) {
                return;
            }
            protocol = other;
            if (ask.saveSetting()) {
                prefs.put("protocol." + host, protocol);
            }
        } else {
            prefs.put("protocol." + host, protocol);
        }
        dispose();
        try {
            Desktop.getDesktop().browse(new URI(protocol.toLowerCase() + "://" + host));
        } catch (Exception ex) {
            Debug.printTrace(ex);
            JOptionPane.showMessageDialog(getOwner(), "No " + protocol + " client could be started for " + host + ".",
                getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * @return true when the switch accepts connections on the protocol's port (22 for SSH, 23 for
     *         Telnet)
     */
    boolean isSupported(String protocol) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, SSH.equals(protocol) ? 22 : 23), 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
