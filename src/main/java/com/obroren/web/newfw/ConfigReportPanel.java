/*
 * Builds a combined configuration report from a registered list of DocPanels and shows it in a
 * read-only text area.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ConfigReportPanel extends DocPanel
{
    private boolean first = true;
    /**
     * Panels whose reports are gathered, in the order they were added.
     */
    private ArrayList docPanels = new ArrayList();
    private JTextArea reportArea = new JTextArea();

    public ConfigReportPanel() {
	initComponents();
    }

    private void initComponents() {

	setLayout(new BorderLayout());

	reportArea.setFont(new Font("Monospaced", 0, 12));
	reportArea.setText("");
	reportArea.setEditable(false);
	reportArea.setBackground(Color.white);
	add (new JScrollPane(reportArea), BorderLayout.CENTER);
    }

    public void addDocPanel(DocPanel docPanel) {
	docPanels.add(docPanel);
    }

    public void removeDocPanel(DocPanel docPanel) {
	docPanels.remove(docPanel);
    }

    public void removeAllDocPanels() {
        docPanels.clear();
    }

    protected void setDocFromPanel() throws DataFormatException {
    }

    /**
     * Replaces the shown text only when the report differs from what is displayed, then moves the
     * selection back to the start of the text.
     */
    public void setPanelFromDoc() {
    	ConfigReportDoc doc = (ConfigReportDoc) getDoc();
	String report = doc.getContent();

	String oldReport = reportArea.getText();

	if (oldReport.compareTo(report) != 0) {
            reportArea.setText(report);
            reportArea.select(0,0);
            reportArea.revalidate();
	}
    }

    /**
     * Clears the report, then refreshes each registered panel from the server and appends that
     * panel's doc report followed by a newline.
     */
    public void setDocFromServer() {
        Debug.traceTask("Update report doc");

	ConfigReportDoc doc = (ConfigReportDoc)getDoc();
	doc.clearContent();

	Iterator iter = docPanels.iterator();
	try {
	    while (iter.hasNext()) {
		DocPanel docPanel = (DocPanel) iter.next();
		Debug.startTask("Update report " + docPanel.getDisplayName());
		docPanel.setDocFromServer();
		Doc d = docPanel.getDoc();
		doc.appendContent(d.getReport() + "\n");
		Debug.endTask("Update report " + docPanel.getDisplayName());
	    }
	    // Reached only when every panel succeeds; on an error the reports appended so far stay in
	    // the doc.
	    updateDoc = true;
	}
	catch (SwitchInterruptedException e) {
            Debug.print(e);
	}
	catch (ExitException e) {
            Debug.print(e);
            showException(e);
        }
        catch (Exception e) {
            Debug.printTrace(e);
	    // Shows the exception when it has a message; otherwise shows a generic failure text.
	    if (e.getMessage() != null)
		showException(e);
	    else
		showException("Failed to communicate with Switch\n");
        }
    }

    public String getDisplayName() {
	return "Configuration Report";
    }

    public String getTip() {
	return "Display configuration reports";
    }
}
