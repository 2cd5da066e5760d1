/*
 * Shows a bold result line, an optional progress row with a Stop button, and a read-only scrolling
 * output area with search and copy-to-clipboard buttons. The output area is a wrapping JTextArea
 * or an HTML JEditorPane, picked once at construction from isPlainText. Every message helper ends
 * in the four-argument showMessage, which adds text at the end of the output document and moves
 * the caret near the end. showProgressVisible shows or hides the progress row and then calls
 * afterShowProgressVisible, a hook that subclasses can override.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.actions.TextComponentSearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Property page for error output and Message Panel
 */
public class OutputArea extends BPanel
{
    public static final String CopyToClip_Action_Name = "Copy to Clipboard";
    public static final char CopyToClip_Mnemonic = 'y';

    public static final String Stop_Action_Name = "Stop";
    public static final char Stop_Mnemonic = 's';

    /**
     * Action command set on the Stop button, so a listener added through getStopButton can tell
     * its events apart.
     */
    public static final String Stop_Action_Cmd = "StopAction";

    private JLabel   resultLabel;
    private JLabel   infoLabel;
    private JTextComponent  outArea;
    
    private BButton  copyBtn;

    private JProgressBar progressBar;
    private BButton          stopBtn;
    private BButton          searchBtn;
    private BPanel       progressPanel;

    /**
     * Default style for messages added without their own attributes: black italic text.
     */
    private SimpleAttributeSet attrs;
    private StringBuffer outBuffer;

    /**
     * Read by initComponents, so both flags must be set before initialize runs; false builds an
     * HTML JEditorPane instead of a JTextArea.
     */
    private boolean isPlainText = true;
    /**
     * When false, initialize never adds the result label and progress row to the panel.
     */
    private boolean hasVerify = true;
    private TextComponentSearchAction searchAction;

    public OutputArea(boolean isPlainText, boolean hasVerify)
    {
        // Fields are assigned before initialize because initComponents and initialize branch on
        // them.
        this.isPlainText = isPlainText;
        this.hasVerify = hasVerify;
        initialize();
    }

    public OutputArea()
    {
        // Defaults to plain text with the result and progress row shown.
        this(true, true);
    }

    public void cleanup()
    {
        // Clears only the result label and the output; the info label keeps its text.
        resultLabel.setText("");
        outArea.setText("");
    }

    public void setResultEnabled(boolean enabled)
    {
        resultLabel.setVisible(enabled);
    }

    public void setResultMessage(String msg)
    {
        resultLabel.setText(msg);
    }
    
    public void setResultErrorMessage(String msg)
    {
        setResultMessage(Color.red, msg);
    }
    
    public void setResultSuccessMessage(String msg)
    {
        setResultMessage(Color.green, msg);
    }
    
    public void setResultMessage(Color msgColor, String msg)
    {
        resultLabel.setForeground(msgColor);
        resultLabel.setText(msg);
    }

    public void setOutput(String text)
    {    
        outArea.setText(text);
    }

    public void setOutputLabel(String info)
    {
        infoLabel.setText(info);
    }

    /**
     * Has effect only in plain-text mode; revalidate makes the layout recompute from the new
     * preferred size.
     */
    public void setTextSize(int row, int column) {
        if ( outArea instanceof JTextArea ) {
            ((JTextArea)outArea).setColumns(column);
            ((JTextArea)outArea).setRows(row);
            revalidate();
        }
    }
    
    /**
     * The bar animates as indeterminate only while shown, and the hook runs after every change,
     * including when Stop is pressed.
     */
    public void showProgressVisible(boolean visible)
    {
        progressPanel.setVisible(visible);
        progressBar.setIndeterminate(visible);
        afterShowProgressVisible(visible);
    }
    
    /**
     * Empty hook for subclasses, called at the end of showProgressVisible.
     */
    public void afterShowProgressVisible(boolean visible)
    {
        
    }

    public void showOperation(String op)
    {
        // For "Scan" this passes "\n>Scan\n", and showMessage then adds one more newline, so the
        // output ends "\n>Scan\n\n".
        showMessage("\n>" + op + "\n");
    }

    public void showResult(String result)
    {
        // Text ends with two newlines: this one plus the one added on the newLine path.
        showMessage(result + "\n");
    }

    public void showErrorResult(String result)
    {
        showMessage(result + "\n", true);
    }

    public void showMessage(String msg)
    {
        showMessage(msg, false);
    }

    public void showMessage(String msg, boolean error)
    {
        showMessage(msg, error, true, null);
    }

    public void appendMessage(String msg)
    {
        // Same path as showMessage but without the added trailing newline.
        showMessage(msg, false, false, null);
    }

    public void showMessage(String msg, boolean error, boolean newLine, SimpleAttributeSet newAttrs)
    {
        try
        {
            Document doc = outArea.getDocument();
            // A null, empty or whitespace-only message is dropped before any newline is added, so
            // such input never changes the document.
            if ((msg == null) || (msg.trim().equals(""))) {
                return;
            }
            if (newLine) {
                msg += "\n";
            }

            // Text is always inserted at the current end of the document, so earlier output is
            // never overwritten.
            if (newAttrs == null) {
                doc.insertString(doc.getLength(), msg, attrs);
            } else {
                doc.insertString(doc.getLength(), msg, newAttrs);
            }
            int len = doc.getLength();
            // Moving the caret two characters before the end keeps the scroll pane following new
            // text; e.g. at length 50 the caret goes to 48. Documents shorter than 2 characters
            // leave the caret alone.
            if (len >= 2) {
                outArea.setCaretPosition(len - 2);
            }
        }
        catch (Exception e) {
        }
    }

    public void clearMessages(String msg)
    {
        // The argument is ignored; all output text is cleared.
        outArea.setText("");
    }
    
    public void setText(String msg)
    {
        outArea.setText(msg);
    }
    
    public BButton getStopButton()
    {
        return stopBtn;
    }

    protected void initComponents()
    {
        resultLabel = new JLabel("", SwingConstants.CENTER);
        // Result label font is the default family, bold, one point larger.
        Font lfont = resultLabel.getFont();
        Font sfont = new Font(lfont.getFamily(), Font.BOLD, lfont.getSize()+1);
        resultLabel.setFont(sfont);
        
        // Also creates progressBar and stopBtn, so those fields exist only after this call.
        progressPanel = createProgressPanel();
        progressPanel.setVisible(false);
        infoLabel = new JLabel("", SwingConstants.LEFT);

        if ( isPlainText ) {
            JTextArea textArea = new JTextArea();
            textArea.setEditable(false);
            textArea.setAutoscrolls(true);
            textArea.setLineWrap(true);
            outArea = textArea;
        } else {
            JEditorPane editorPane = new JEditorPane();
            // setText("") right after switching to HTML starts the editor from an empty HTML
            // document.
            editorPane.setContentType("text/html");
            editorPane.setText("");
            editorPane.setEditable(false);
            editorPane.setCaretPosition(0);
            outArea = editorPane;
        }

        attrs = new SimpleAttributeSet();
        StyleConstants.setForeground(attrs, Color.black);
        StyleConstants.setItalic(attrs, true);
        
        copyBtn = new BButton(CopyToClip_Action_Name);
        copyBtn.setMnemonic(CopyToClip_Mnemonic);
        copyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Copies the whole output, not the user's selection, and leaves all text selected
                // afterwards.
                outArea.selectAll();
                StringSelection selectedText = new StringSelection(
                        outArea.getSelectedText());
                Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
                cb.setContents(selectedText, selectedText);
            }
        });
        searchAction = new TextComponentSearchAction();
        // The search action is attached to the output area, and the button's COMPONENT client
        // property points it at the same component.
        searchAction.install(outArea);
        searchBtn = new BButton(searchAction);
        searchBtn.makeLinkable();
        searchBtn.putClientProperty("COMPONENT", outArea);
    }

    protected void initialize()
    {
        // Components must exist before the layout code below adds them.
        initComponents();
        
        setLayout(new BorderLayout());

        BPanel tpanel = new BPanel();
        if ( hasVerify ) {
            // Two equal rows: the result label above the progress panel.
            tpanel.setLayout(new GridLayout(2,1));
            tpanel.add(resultLabel);
            tpanel.add(progressPanel);
            add(tpanel, BorderLayout.NORTH);
        } 
        add(createOutputPanel(), BorderLayout.CENTER);
    }

    protected BPanel createOutputPanel()
    {
        // Top row holds the info label and search button, the center holds the scrolling output,
        // and the bottom row holds the copy button. Glue with weight 1.0 takes the spare width, so
        // the button stays at the left of its row.
        BPanel p = new BPanel(new BorderLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        
        gc.insets = new Insets(2, 0, 2, 0);
        BPanel p1 = new BPanel(new GridBagLayout());
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.gridwidth = 1;
        p1.add(infoLabel, gc);
        gc.gridwidth = 3;
        gc.weightx = 1.0;
        p1.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        p1.add(searchBtn, gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        p1.add(Box.createHorizontalGlue(), gc);
        
        BPanel p2 = new BPanel(new GridBagLayout());
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        p2.add(copyBtn, gc);

        gc.gridwidth = 4;
        gc.weightx = 1.0;
        p2.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        p2.add(Box.createHorizontalGlue(), gc);

        p.add(p1, BorderLayout.NORTH);
        p.add(new JScrollPane(outArea), BorderLayout.CENTER);
        p.add(p2, BorderLayout.SOUTH);
        return p;
    }

    protected BPanel createProgressPanel() 
    {
        BPanel p = new BPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.gridheight = 1;
        gc.weighty = 0.0;
        gc.insets = new Insets(2, 2, 2, 2);
        progressBar = new JProgressBar();
        Dimension size = progressBar.getPreferredSize();
        // Keeps the bar's preferred width but forces its height to 10 pixels.
        size.height = 10;
        progressBar.setPreferredSize(size);
        stopBtn = new BButton(Stop_Action_Name);
        stopBtn.setActionCommand(Stop_Action_Cmd);
        stopBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Only hides the progress row here; other work is stopped by listeners added
                // through getStopButton.
                showProgressVisible(false);
            }
        });
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        p.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = 3;
        // The bar inherits weightx 1.0, so it shares spare width with the glue around it, while
        // the Stop button (weight 0) keeps its own size.
        p.add(progressBar, gc);
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        p.add(stopBtn, gc);
        gc.weightx = 1.0;
        p.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        p.add(Box.createHorizontalGlue(), gc);
        return p;
    }
}
