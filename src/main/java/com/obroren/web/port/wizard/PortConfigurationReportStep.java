/*
 * Shows the final outcome of the port wizard as a read-only HTML message. When the wizard hands
 * over the model through setPreviousStepInfo, the step builds its scrollable panel on first use,
 * fills it from the model's post status and message, and relabels the dialog's finish button as
 * Close.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.Switch.Port;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PortConfigurationReportStep extends AbstractWizardStep {

    private PortWizardDlg wizardDlg;
    private PortWizardModel wizardModel;
    private Port port;
    private JPanel summaryPanel;
    private JEditorPane editorPane;
    private JScrollPane m_TextAreaSrollPane;
    private boolean m_errorFlagForALL = false;
    private JLabel disclaimerLable;

    /**
     * Creates a new instance of PortConfigurationReportStep
     */
    public PortConfigurationReportStep(WizardDlg wizardDlg,
            String name) {
        super(wizardDlg, name);

        // The dialog must be a PortWizardDlg, since setPreviousStepInfo calls
        // changeFinishButtonText on it.
        this.wizardDlg = (PortWizardDlg) wizardDlg;
    }

    public Object getCurrentStepInfo() {
        return wizardModel;
    }

    public void setPreviousStepInfo(Object previousInfo) {

        this.wizardModel = (PortWizardModel) previousInfo;

        ArrayList portArray = wizardModel.getSelectedPorts();
        for (int i = 0; i < portArray.size(); i++) {
            // After the loop, port holds the last selected port.
            port = (Port) portArray.get(i);
        }
        // The panel is created once; later calls only refresh the text.
        if (summaryPanel == null) {
            createSummaryPanel();
        }
        editorPane.setText(getConfirmationDataString());

        wizardDlg.changeFinishButtonText("Close");
    }

    private void createSummaryPanel() {
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BorderLayout());

        disclaimerLable = new JLabel("");

        // add the label to the labelPanel
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;
        labelPanel.add(disclaimerLable, BorderLayout.WEST);

        summaryPanel = new JPanel();
        summaryPanel.setLayout(new BorderLayout());
        summaryPanel.add(labelPanel, BorderLayout.NORTH);

        editorPane = new JEditorPane();
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(editorPane);

        summaryPanel.add(scrollPane, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(summaryPanel, BorderLayout.CENTER);
    }

    private String getConfirmationDataString() {
        String htmlHeadTags = "<HTML><BODY><B><FONT SIZE=4>";
        // A false post status turns the heading red, so a failed post shows its message in bold,
        // size 4, red text.
        if (!wizardModel.getPostStatus()) {
            htmlHeadTags = "<HTML><BODY><B><FONT SIZE=4 COLOR=RED>";
        }
        StringBuffer finalDataString = new StringBuffer(htmlHeadTags);
        finalDataString.append(wizardModel.getPostStatusMessage());
        finalDataString.append("</B></FONT></BODY></HTML>");

        return finalDataString.toString();

    }
}
