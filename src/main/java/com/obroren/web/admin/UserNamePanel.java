/*
 * Shows user names in a single-selection scrolling list with an OK button that hides the panel.
 * The constructor copies each entry of the given vector into the list model in order and selects
 * the first row. The button's anonymous listener forwards to actionPerformed, which hides the
 * panel on the OK command, and showUserNamePanel sets visibility directly. Selection events reach
 * valueChanged but do nothing, and main builds a five-name sample window on the event dispatch
 * thread.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserNamePanel extends JPanel implements ListSelectionListener {

    private JList list;
    /**
     * Created at declaration so it exists before the constructor loop fills it.
     */
    private DefaultListModel listModel = new DefaultListModel();
    private static final String OkString = "OK";
    private JButton OkButton;

    public UserNamePanel(Vector userList) {
        super(new BorderLayout());

        //Create the list of users.
        for (int i = 0; i < userList.size(); i++) {
            listModel.addElement(userList.get(i));
            Debug.print("UserNamePanel.userlist=" + userList.get(i));
        }
        //Create the list and put it in a scroll pane.
        list = new JList(listModel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With an empty vector this leaves nothing selected, because JList ignores an index beyond
        // the model size.
        list.setSelectedIndex(0);
        list.addListSelectionListener(this);
        list.setVisibleRowCount(5);
        JScrollPane listScrollPane = new JScrollPane(list);

        OkButton = new JButton(OkString);
        OkButton.setActionCommand(OkString);
        // The class itself does not implement ActionListener, so this adapter routes clicks to
        // actionPerformed.
        OkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                UserNamePanel.this.actionPerformed(e);
            }
        });

        //Create the button panel.
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BorderLayout());

        buttonPane.add(OkButton, BorderLayout.CENTER);
        buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        add(listScrollPane, BorderLayout.CENTER);
        add(buttonPane, BorderLayout.PAGE_END);
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = "";

        cmd = e.getActionCommand();

        // Case-insensitive match against "OK", the command set on the OK button.
        if (cmd.equalsIgnoreCase(OkString)) {
            // Hides only this panel, not the window that contains it.
            setVisible(false);
        }
    }

    public void showUserNamePanel(boolean b) {
        this.setVisible(b);

    }

    //This method is required by ListSelectionListener.
    public void valueChanged(ListSelectionEvent e) {
    }

    /**
     * Builds the sample list of five names and must run on the event dispatch thread, as main
     * arranges.
     */
    private static void createAndShowGUI() {
        JFrame.setDefaultLookAndFeelDecorated(true);
        JFrame frame = new JFrame("User Name Panel");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        String[] ulist = {"admin1", "admin2", "admin3", "admin4", "admin5"};
        Vector alist = new Vector();
        for (int i = 0; i < ulist.length; i++) {
            alist.add(ulist[i]);
        }

        //Create and set up the content pane.
        JComponent newContentPane = new UserNamePanel(alist);

        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }
}
