/*
 * Shows a modal, read-only dialog that lists the route from one input port as pairs of destination
 * domain and output port. The constructor stores the three strings and calls showDialog, which
 * builds a styled text pane in a scroll pane, registers the regular and bold styles, and fills the
 * text through display. display writes a bold header, then one row per domain and port pair.
 * Closing the window hides and disposes the dialog.
 */
package com.obroren.web.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

class LineDialog extends JDialog {
  String inputPort;
  String destDomains;
  String outputPorts;
  Style def;

  Style boldStyle;

  private JTextPane pane;
  private StringBuffer textArea;
  private StyledDocument doc;
  private JScrollPane scrollPane;

  public final static String REGULAR = "regular";
  public final static String BOLD = "bold";
  
  public LineDialog(Component owner, String inPort, String domains, String outPorts){
    // The owner must be a Frame or the cast fails. showDialog fills the content but never makes
    // the dialog visible, so showInCenter or setVisible must follow.
    super((Frame)owner, true);
    inputPort = inPort;
    destDomains = domains;
    outputPorts = outPorts;
    showDialog();
  }

  /**
   * Centers this dialog on the screen and shows it.
   */
  public void showInCenter() {
    // A temporary Frame is used only to reach the toolkit's screen size, and it is disposed at
    // once.
    Frame f = new Frame();
    Rectangle r = new Rectangle(f.getToolkit().getScreenSize());
    f.dispose(); f = null;
    Dimension d = getSize();
    // For a 1280x1024 screen and a 500x300 dialog, x = 390 and y = 362. A dialog larger than the
    // screen is clamped to 0.
    int x = r.x + (r.width - d.width) / 2;
    int y = r.y + (r.height - d.height) / 2;
    setLocation(x < 0 ? 0 : x, y < 0 ? 0 : y);
    super.show(); // Flip visibility
  }
  
  protected void initStylesForTextPane(JTextPane textPane){
    def = StyleContext.getDefaultStyleContext().
                          getStyle(StyleContext.DEFAULT_STYLE);

    Style regular = textPane.addStyle(REGULAR, def);
    // The font is set on def, which both regular and bold resolve through.
    StyleConstants.setFontFamily(def, "SansSerif");

    boldStyle = textPane.addStyle(BOLD, regular);
    StyleConstants.setBold(boldStyle, true);
  }

  public void appendHeader(){
    appendBOLD("\tRoute from input port " + inputPort + "\n\n");
    appendBOLD("\tTo destination domain:" + "\t" + "Through output port:" + "\n");
  }

  public void appendValue(String domain, String outPort){
    append("\t\t"+domain + "\t              " + outPort + "\n");
  }

  public void append(String text){
    // Inserting at getLength always appends at the end.
    try { doc.insertString(doc.getLength(), text, pane.getStyle(REGULAR));
    } catch (BadLocationException ble) {}
  }

  public void appendBOLD(String text){
    try {
      doc.insertString(doc.getLength(), text, pane.getStyle(BOLD));
    } catch (BadLocationException ble) {}
  }

  private void display(){
    // Both commas and spaces split tokens, so "1, 2" yields two tokens.
    StringTokenizer domains = new StringTokenizer(destDomains, ", \n");
    StringTokenizer ports = new StringTokenizer(outputPorts, ", \n");
    // The header is written only when a list has a token, so empty input leaves the pane blank.
    boolean bEnded =  domains.hasMoreElements() || ports.hasMoreElements();

    if(bEnded) appendHeader();
    // The shorter list is padded with " ": domains "1,2,3" and ports "4,5" give the rows (1,4),
    // (2,5) and (3, ).
    while(domains.hasMoreElements() || ports.hasMoreElements()) {
      String domain;
      if(domains.hasMoreElements()) {
        domain = domains.nextToken();
      } else domain = " ";

      String port;
      if(ports.hasMoreElements()) {
        port = ports.nextToken();
      } else port = " ";

      appendValue(domain, port);
    }
  }
    
  public void showDialog(){
    JPanel p = new JPanel();
    this.getContentPane().add(p, "South");

    doc = new DefaultStyledDocument();
    pane = new JTextPane (doc);
    pane.setBackground(p.getBackground());
    pane.setMargin(new Insets(40, 40, 20, 20));
    pane.setEditable(false);

    def = StyleContext.getDefaultStyleContext().
                          getStyle(StyleContext.DEFAULT_STYLE);

    scrollPane = new JScrollPane(pane);
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    // doc is reassigned to the pane's new document, so appends land in the text that is shown.
    pane.setStyledDocument(doc = new DefaultStyledDocument());
    // The styles must exist before display, because append looks them up by name.
    initStylesForTextPane(pane);
    
    setTitle("Row Value");
    setSize(500, 300);
    display();
    pane.setCaretPosition(0);
 
    addWindowListener(new WindowAdapter(){
        @Override
		public void windowClosing(WindowEvent e){
          LineDialog.this.setVisible(false);
          LineDialog.this.dispose();
      }
    });
  }
}
