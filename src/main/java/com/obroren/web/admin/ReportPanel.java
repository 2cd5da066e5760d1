package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * GUI component for displaying a switch report.
 */
public class ReportPanel extends DocPanel
                     implements SwitchAdminConstantsIf, ActionListener {

    private static final String DISPLAY_NAME = "Report";
    private static final String TIP_TEXT     = "Switch Report";

    private JEditorPane reportPane;
    private JButton printButton;
    private boolean firstTime = true;

    /**
     * Create a new ReportPanel.
     */
    public ReportPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(newCenterPanel(), BorderLayout.CENTER);
        add(newSouthPanel(), BorderLayout.SOUTH);
    }

    private JPanel newCenterPanel() {
        JPanel result = new JPanel(new GridLayout(1,1));

        reportPane = new JEditorPane();
        reportPane.setEditable(false);
        reportPane.setEnabled(false);
        reportPane.setToolTipText("Click on \"Print Report\" Button to Save or Print Report");

        JScrollPane scrollPane = new JScrollPane(reportPane);

        result.add(scrollPane);

        return result;
    }

    private JPanel newSouthPanel() {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        result.setBorder(getCommonButtonBorder());

        printButton = new JButton("Print Report...");
        printButton.setToolTipText("This displays a browser window for the report."); 
        printButton.addActionListener(this);
        result.add(printButton);
        
        BitSet membership = getEmptyCommonButtons();
        membership.set(2);
        membership.set(4);
        appendCommonButtons(result, membership);

        return result;
    }
    

    /**
     * Sets the attributes of the <code>Doc</code> from the
     * contents of the GUI component.
     * 
     */
    public final void setDocFromPanel() {
        //nothing to do
    }


    /**
     * Sets the contents of the GUI component from the attributes
     * of the <code>Doc</code>.
     * 
     */
    public final void setPanelFromDoc() {
        try {
            ReportDoc rd = (ReportDoc) getDoc(); 
            // Content type is set before the text so the report is parsed as HTML.
            reportPane.setContentType("text/html");
            String text = formatText(rd.getText());
            reportPane.setText(text);
        } catch (Exception e) {
            showException(e);
        }
    }

    /**
     * Loads the report from the switch into the panel the first time
     * it is shown. The loading is done on a separate thread so that awt
     * can return to its event loop meanwhile.
     * 
     */
    public void showContent() {
        // Only the first showing, or the first after a confirmed refresh, loads the report; later
        // calls return at once.
        if (!firstTime) {
            return;
        }
        
        // The load runs on its own thread so the event loop stays free while the switch builds the
        // report.
        Runnable doThis = new Runnable() {
		
            public void run() {//interface Runnable method
                try {
                    if (reportPane != null) {

		  	// Editor kit and content type are set before the text so the wait message is rendered
		  	// as HTML.
		  	reportPane.setEditorKit(new HTMLEditorKit());
	                reportPane.setContentType("text/html");
	                reportPane.setText("<html><body text=green><h1><b>" 
                       		+ "Generating Report ..... Please wait"
                       		+ "</b></h1></body></html>");
		    }
                    // Busy state is cleared in the finally block, so a failed load never leaves
                    // the panel busy.
                    setBusy(true);
                    showProgressBar(1);
                    setDocFromServer();
                    // The action panel is enabled only after a Doc has arrived.
                    if (getDoc() != null) {
		    	setPanelFromDoc();
                        setActionPanel(true);
		    } else {
                        getContext().showError("Failed to retrieve report from switch.");
		    }
		    // Reached even when no Doc came back, so a missing report is not reloaded until
		    // refresh; an exception skips this line and the next showContent call tries again.
		    firstTime = false;
                } catch (Exception e) {
                    firstTime = true;
                    showException(e);
                } finally {
                    setBusy(false);
                }
            }
        };

        if (firstTime) {
            firstTime = false;
            new Thread(doThis).start();
        }
    }
    
    
    /**
     *  Asks for confirmation before generating the switch report again.
     */ 
    public void refresh() {
       int value = showDialog("Generate Switch Report", //title 
                "Report generation may take a while..\n"
                        + "Do you want to continue ?");
       if (value == JOptionPane.YES_OPTION) {
           // Resetting firstTime lets showContent load the report again.
           firstTime = true;
           super.refresh();
       }
    }
        

    
    /**
     * Gets the unique name to be used to identify this panel in a tabbed pane.
     */
    public final String getDisplayName() {
        return DISPLAY_NAME;
    }
    
    
    /**
     * Gets the tooltip text to be used for this panel.
     */
    public final String getTip() {
        return TIP_TEXT;
    }


    /**
     * Invoked when the print button has been pressed.
     */
    public void actionPerformed(ActionEvent ae) {
        try {
            URL urlContext = getContext().getDocumentBase();
            // The Doc's URL is relative (e.g. "SwitchInfo.html") and is resolved against the
            // page's document base, then opened in a new window. A null Doc ends up in
            // showException.
            URL reportUrl = new URL(urlContext, ((ReportDoc)getDoc()).getUrl());

            Debug.print("Report url: " + reportUrl);
            getContext().showDocument(reportUrl, "_blank");
        } catch (Exception e) {
            showException(e);
        }
    }
    
    /**
     * Replaces every tab in the text with six spaces.
     * 
     * @param text String to be formatted.
     * @return String formatted text.
     */
    private String formatText(String text) {
        // Null passes through unchanged, so setPanelFromDoc then sets the pane text to null.
        if (text == null) {
            return null;
        }
        int len = text.length();
        // Each tab adds five chars; the 200 spare slots hold 40 tabs before the buffer grows. E.g.
        // "a\tb" (3 chars) becomes "a      b" (8 chars).
        StringBuffer buffer = new StringBuffer(len + 200);
        for (int i = 0; i < len; i++) {
            if (text.charAt(i) == '\t') {
                buffer.append("      ");
            } else {
                buffer.append(text.charAt(i));
            }
        }
        return buffer.toString();
    }

}
