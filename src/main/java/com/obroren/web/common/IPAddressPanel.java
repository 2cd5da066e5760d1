package com.obroren.web.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

/**
 * IPAddressPanel
 *
 */
public class IPAddressPanel extends JPanel implements ClipboardOwner, Transferable, ActionListener {
    protected JTextField field0;
    protected JTextField field1;
    protected JTextField field2;
    protected JTextField field3;
    /**
     * Used as the typed key that moves focus on. getText always joins with DOT_CHAR, whatever this
     * holds.
     */
    protected char delimter;
    protected static final char DOT_CHAR = '.';

    /**
     * create a IP address panel
     *
     */
    public IPAddressPanel() {
        super();
        // Must be set before initFields and initLayout, which read it for the focus listeners and
        // the separator labels.
        delimter = DOT_CHAR;
        initFields();
        initLayout();
    }

    /**
     * init fields
     *
     */
    protected void initFields() {
        // Each field is an empty three-column field backed by a BoundedNumberDocument limited to
        // 0..255.
        field0 = createBoundedField(new Integer(0), new Integer(255));
        registerDelimterListener(field0, delimter);
        field1 = createBoundedField(new Integer(0), new Integer(255));
        registerDelimterListener(field1, delimter);
        field2 = createBoundedField(new Integer(0), new Integer(255));
        registerDelimterListener(field2, delimter);
        // field3 gets no FocusTransferListener, so typing the delimiter or pressing Ctrl+V in the
        // last field is not intercepted.
        field3 = createBoundedField(new Integer(0), new Integer(255));
    }

    /**
     * when the delimiter is typed with the cursor at the end of the field, then put the cursor in the next field.
     * The IPAddressPanel is the action listener of the field listener. It handles the paste action from users.
     *
     * @param fld
     * @param delimter
     */
    protected void registerDelimterListener(JTextField fld, char delimter) {
        fld.addKeyListener(new FocusTransferListener(fld, delimter, this));

    }

    /**
     * Per-field key hook. The delimiter typed at the end of the text moves focus to the next
     * component, and Ctrl+C or Ctrl+V are forwarded to the panel as "copy" and "paste" commands.
     */
    class FocusTransferListener implements KeyListener {
        private JTextField f; // Text component to watch
        private char delimter; // . character
        ActionListener ac; // action listener

        public FocusTransferListener(JTextField f, char delimter, ActionListener ac) {
            this.f = f;
            this.ac = ac;
            this.delimter = delimter;
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // if users typed ctl + c which means copy then handle it.
            if ((e.getKeyCode() == KeyEvent.VK_C) && e.isControlDown()) {
                // The event source is this listener, not the field, so the receiver must dispatch
                // on the command string alone.
                ac.actionPerformed(new ActionEvent(this, 0, "copy"));
            } else if ((e.getKeyCode() == KeyEvent.VK_V) && e.isControlDown()) {
                // handle paste action
                ac.actionPerformed(new ActionEvent(this, 0, "paste"));
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {
            // A Swing document's end position is one past its length, so offset - 1 equal to the
            // caret means the caret sits after the last character.
            if ((e.getKeyChar() == delimter) && (f.getDocument().getEndPosition().getOffset() - 1 == f.getCaretPosition())) {
                f.transferFocus();
            }
        }
    }

    /**
     * Constructs a IP address panel.
     *
     * @param ip init ip address
     */
    public IPAddressPanel(String[] ip) {
        // Needs at least four elements; ip[0] to ip[3] go to field0 to field3 in order.
        this();
        field0.setText(ip[0]);
        field1.setText(ip[1]);
        field2.setText(ip[2]);
        field3.setText(ip[3]);
    }

    /**
     * init layout
     *
     */
    protected void initLayout() {
        setLayout(new GridBagLayout());
        setBackground(Color.white);
        setBorder(BorderFactory.createLoweredBevelBorder());

        // add the fields to the input composite panel
        GridBagConstraints gc = new GridBagConstraints();
        // layoutText and layoutDelimter increment gridx before adding, so the components land in
        // cells 1 to 7: fields at 1, 3, 5 and 7, separators at 2, 4 and 6.
        gc.gridx = 0;
        gc.ipadx = 0;
        gc.weightx = 1.0;
        layoutText(field0, gc);
        layoutDelimter(gc);
        layoutText(field1, gc);
        layoutDelimter(gc);
        layoutText(field2, gc);
        layoutDelimter(gc);
        layoutText(field3, gc);
    }

    /**
     * Lays out the input component in the container.
     */
    protected void layoutText(JTextField fld, GridBagConstraints gc) {
        fld.setBorder(null);
        gc.gridx++;
        add(fld, gc);
    }

    /**
     * Lays out the delimiter component in the container
     */
    protected void layoutDelimter(GridBagConstraints gc) {
        JLabel c = new JLabel(String.valueOf(delimter));
        Dimension dim = c.getPreferredSize();
        // Minimum and maximum are pinned to the delimiter glyph width plus one pixel, so the
        // separator stays narrow next to the fields.
        int width = c.getFontMetrics(c.getFont()).charWidth(delimter);
        dim.setSize(width + 1, dim.getHeight());
        c.setMaximumSize(dim);
        c.setMinimumSize(dim);
        c.setBorder(null);
        c.setBackground(Color.white);
        c.setForeground(Color.gray);
        c.setOpaque(true);
        gc.gridx++;
        add(c, gc);
    }

    /**
     * Creates and formats an input field to allow the entery of numbers which must be within a given range.
     *
     * @param n1 first possible numerical value
     * @param n2 last possible numerical value
     */
    public JTextField createBoundedField(Number n1, Number n2) {
        Document doc = new BoundedNumberDocument(n1, n2);
        JTextField field = new JTextField(doc, "", 3);
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        return field;
    }

    /**
     * Set the range of the input field by replacing its document. Unknown field indexes are ignored.
     *
     * @param fieldIndex index of the field, 0 to 3
     * @param minNumber first possible numerical value
     * @param maxNumber last possible numerical value
     */
    public void setRange(int fieldIndex, int minNumber, int maxNumber) {
        JTextField field = null;
        switch (fieldIndex) {
            case 0:
                field = field0;
                break;

            case 1:
                field = field1;
                break;

            case 2:
                field = field2;
                break;

            case 3:
                field = field3;
                break;

            default:
                break;
        }

        if (field != null) {
            // The new document starts empty, so the field's current text is dropped. The key
            // listener is on the field, not the document, so it survives.
            Document doc = new BoundedNumberDocument(new Integer(minNumber), new Integer(maxNumber));
            field.setDocument(doc);
        }
    }

    /**
     * Returns the field contents based on the input fields. If the entered address is only made of the delimters,
     * then an empty string will be returned.
     *
     * @return the text of the composite panel fields
     */
    public String getText() {
        // create return string
        StringBuffer sb = new StringBuffer();

        // get the text of the first field
        String data = field0.getText();
        if (data != null) {
            data = data.trim();
        } else {
            data = "";
        }

        // add first text and delimter to buffer
        sb.append(data + DOT_CHAR);
        data = field1.getText();
        if (data != null) {
            data = data.trim();
        } else {
            data = "";
        }

        // add other second text and delimter to buffer
        sb.append(data + DOT_CHAR);
        data = field2.getText();
        if (data != null) {
            data = data.trim();
        } else {
            data = "";
        }

        // add other third text and delimter to buffer
        sb.append(data + DOT_CHAR);
        data = field3.getText();
        if (data != null) {
            data = data.trim();
        } else {
            data = "";
        }

        // add other fourth text
        sb.append(data);
        // only delimters, clean the buffer and return empty string
        if (sb.toString().equals("...")) {
            // All four fields blank (after trimming) give "...", which is reported as "". Partly
            // filled input keeps its dots, e.g. "10", "", "", "1" gives "10...1".
            sb = new StringBuffer("");
        }

        // return buffer string
        return sb.toString();
    }

    /**
     * get address and return an array of ip
     */
    public int[] getIpInArray() {
        // Fields are parsed in order and parsing stops at the first non-numeric one. Earlier
        // values stay parsed and the rest keep these defaults, e.g. "10", "", "5", "1" gives {10,
        // 255, 255, 0}.
        int[] ip = {255, 255, 255, 0};
        try {
            ip[0] = Integer.parseInt(field0.getText());
            ip[1] = Integer.parseInt(field1.getText());
            ip[2] = Integer.parseInt(field2.getText());
            ip[3] = Integer.parseInt(field3.getText());
        } catch (NumberFormatException e) {

        }
        return ip;
    }

    /**
     * get the address and return an array of ip
     */

    public String[] getIpInString() {
        // Raw field text, not trimmed and not checked.
        String[] ip = {"", "", "", ""};
        ip[0] = field0.getText();
        ip[1] = field1.getText();
        ip[2] = field2.getText();
        ip[3] = field3.getText();

        return ip;
    }

    /**
     * Sets the contents of the input panel. The address is split around the dots - if there are fewer than four
     * parts, the remaining fields are left unchanged. A null or empty address clears all fields.
     *
     * @param ipAddress comprised of four numbers separated by dots
     */
    public void setText(String ipAddress) {
        if (ipAddress == null || ipAddress.equals("")) {
            // Empty string - clear fields
            field0.setText("");
            field1.setText("");
            field2.setText("");
            field3.setText("");
        } else {
            // StringTokenizer skips empty tokens, so "10..1" sets field0 to "10" and field1 to "1"
            // and leaves field2 and field3 unchanged. Tokens after the fourth are ignored.
            StringTokenizer stk = new StringTokenizer(ipAddress, ".");
            try {
                // Get first token, set field and continue
                String fieldData = "";
                fieldData = stk.nextToken();
                field0.setText(fieldData);
                // Repeat procedure with the other fields
                fieldData = stk.nextToken();
                field1.setText(fieldData);
                fieldData = stk.nextToken();
                field2.setText(fieldData);
                fieldData = stk.nextToken();
                field3.setText(fieldData);
            } catch (NoSuchElementException e) {

            }
        }
    }

    /**
     * Same field index rule as setText(int, String).
     */
    public void setText(int fieldIndex, int value) {
        setText(fieldIndex, Integer.toString(value));
    }

    public void setText(int fieldIndex, String value) {
        JTextField field = null;
        switch (fieldIndex) {
            case 0:
                field = field0;
                break;

            case 1:
                field = field1;
                break;

            case 2:
                field = field2;
                break;

            case 3:
                field = field3;
                break;

            default:
                break;
        }

        // Valid indexes are 0 to 3.
        field.setText(value);
    }

    /**
     * Returns the Inet Address based on the input fields.
     *
     * @return the InetAddress of the composite panel fields
     * @throws UnknownHostException if the address cannot be resolved
     */
    public InetAddress getAddress() throws UnknownHostException {
        StringBuffer sb = new StringBuffer();
        // Field text is joined untrimmed here, unlike getText.
        sb.append(field0.getText() + ".");
        sb.append(field1.getText() + ".");
        sb.append(field2.getText() + ".");
        sb.append(field3.getText());

        return (InetAddress.getByName(sb.toString()));
    }

    /**
     * enable or disable the panel and one IP address field
     *
     */
    public void setEnabled(int fieldIndex, boolean enabled) {
        // The panel itself always follows the flag. Only the indexed field changes, and the other
        // three keep their state.
        super.setEnabled(enabled);
        if (fieldIndex == 0) {
            field0.setEnabled(enabled);
        }
        if (fieldIndex == 1) {
            field1.setEnabled(enabled);
        }
        if (fieldIndex == 2) {
            field2.setEnabled(enabled);
        }
        if (fieldIndex == 3) {
            field3.setEnabled(enabled);
        }

    }

    /**
     * enable or disable whole IP address fields
     *
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field0.setEnabled(enabled);
        field1.setEnabled(enabled);
        field2.setEnabled(enabled);
        field3.setEnabled(enabled);
    }

    // implementation of java.awt.datatransfer.ClipboardOwner interface
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    // --- interface datatransfer.Transferable ---
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] df = {DataFlavor.stringFlavor};
        return df;
    }

    // --- interface datatransfer.Transferable ---
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return (flavor.equals(DataFlavor.stringFlavor));
    }

    // --- interface datatransfer.Transferable ---
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Other flavors get null rather than UnsupportedFlavorException.
        if (flavor.equals(DataFlavor.stringFlavor)) {
            return getText();
        } else {
            return null;
        }
    }

    private void paste() {
        try {
            Clipboard c = getToolkit().getSystemClipboard();
            Transferable t = c.getContents(this);
            if (t == null) {
                return;
            }
            try {
                // Only the first line of the clipboard text is used, and it goes through
                // setText(String). Any failure leaves the fields as they were.
                Reader rd = DataFlavor.stringFlavor.getReaderForText(t);
                if (rd != null) {
                    BufferedReader in = new BufferedReader(rd);
                    String str = in.readLine();
                    if (str != null) {
                        setText(str);
                    }
                }
            } catch (UnsupportedFlavorException fe) {
            }
        } catch (Exception e) {
        }
    }

    // --- interface java.awt.event.ActionListener ---
    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // Only "copy" and "paste" are acted on, and other commands do nothing.
        if (cmd.equals("paste")) {
            paste();
        } else if (cmd.equals("copy")) {
            getToolkit().getSystemClipboard().setContents(this, this);
        }
    }

    @Override
    public void requestFocus() {
        // Focus on the panel goes to the first octet field.
        field0.requestFocus();
    }
}
