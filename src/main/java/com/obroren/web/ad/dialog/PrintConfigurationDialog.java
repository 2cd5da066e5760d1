package com.obroren.web.ad.dialog;

import com.obroren.common.ui.actions.TextComponentSearchAction;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.DocumentPrinter;
import com.obroren.common.ui.util.TraversalPolicy;

import java.awt.Frame;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Show the configuration for the part to be printed
 *
 */
public class PrintConfigurationDialog extends BOkCancelDialog {
    private JEditorPane editorPane;
    /**
     * Read once in createMainPanel. Later changes to the buffer do not reach the editor.
     */
    private StringBuffer content;
    private TextComponentSearchAction searchAction;

    /**
     * Display the given content.
     * The user can then choose to print it.
     *
     * @param owner   Parent Frame
     * @param modal   modal dialog
     * @param content editor content
     * @param title   title
     * @throws Exception Top level Exception
     */
    public PrintConfigurationDialog(Frame owner, boolean modal, StringBuffer content, String title)
            throws Exception {
        super(owner, modal, title, 720, 580, false);
        // Must be set before initialize(), which builds the editor from it.
        this.content = content;
        initialize();
    }

    /**
     * Initialize
     *
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#initialize()
     */
    public void initialize() throws Exception {
        super.initialize();
        //make the OK button to be the default button to be pressed when enter key is hit
        setFocusTraversalPolicy(new TraversalPolicy(okButton));

        setOkButtonText("Print");
        // editorPane exists only after the main panel is built. Moving the caret to 0 shows the
        // content from the top.
        editorPane.setCaretPosition(0);
    }

    /**
     * OK button event
     *
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#okButtonHandler()
     */
    protected void okButtonHandler() throws Exception {

        DocumentPrinter printer = new DocumentPrinter();
        // The dialog closes only when print returns true. Otherwise it stays open.
        if (printer.print(editorPane)) {
            super.okButtonHandler();
        }
    }

    /**
     * Main Panel
     *
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel m_pnlContent = super.createMainPanel();
        editorPane = new JEditorPane();
        // The content type is set before the text so the content is parsed as HTML.
        editorPane.setContentType("text/html");
        editorPane.setText(content.toString());
        editorPane.setEditable(false);

        searchAction = new TextComponentSearchAction();
        searchAction.install(editorPane);

        //add the editor pane to a scroll pane
        JScrollPane scrollPane = new JScrollPane(editorPane);

        m_pnlContent.add(scrollPane, BPanel.FILLER_CONSTRAINTS);

        return m_pnlContent;
    }
}
