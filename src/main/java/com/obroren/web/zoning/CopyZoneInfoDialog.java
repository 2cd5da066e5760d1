package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CopyZoneInfoDialog extends BOkCancelDialog implements DocumentListener
{
    private static final int MAX_CHARACTERS = 64;
    private static final String SINGLE_QUOTE = "'";
    private static final String COLON = ":";
    private static final String EMPTY_STRING = "";
    private static final String UNDERSCORE = "_";

//copy zoneinfo labels
    private JLabel copyLabel;

    private BTextField nameTextField;

    private String newName, toBeCopied = "", errorText ="";
    private boolean okPressed;
    private char zoneInfoType;


    public CopyZoneInfoDialog(Frame parent, String dialogTitle) throws Exception
    {
        super(parent, true,  dialogTitle, false);
        initialize();
    }
    public CopyZoneInfoDialog(Frame parent,
                              String dialogTitle,
                              char zoneInfoType,
                              String toBeCopied) throws Exception
    {
        this(parent, dialogTitle);
        this.zoneInfoType = zoneInfoType;
        this.toBeCopied = toBeCopied;
        okPressed = false;
        newName = ProgramResource.getBundle().getString("NEW_NAME");

        initTextFieldValue();
        updateLabelText();
        setSize(new Dimension(350,150));
        setVisible(true);
    }

    protected void okButtonHandler()
    {
        okPressed = true;
        dispose();
    }

    protected BPanel createMainPanel() throws Exception
    {
       BPanel panel = super.createMainPanel();
       copyLabel = new JLabel();
       nameTextField = new BTextField(20);
       panel.add(copyLabel,BPanel.H_FILLER_CONSTRAINTS);
       panel.add(nameTextField,BPanel.H_FILLER_CONSTRAINTS);
       return panel;
    }

    private void updateLabelText()
    {
        String addedCaption = newName;
        switch (zoneInfoType)
        {
            case '\u0001':
                addedCaption+= " zone config ";
                break;
            case '\u0002':
                addedCaption+= " zone ";
                break;
        }
        addedCaption += new StringBuffer(SINGLE_QUOTE).
                               append(toBeCopied).
                               append(SINGLE_QUOTE).
                               append(COLON).toString();
        copyLabel.setText(addedCaption);
    }

    private void initTextFieldValue()
    {
        nameTextField.setDocument(new BBasicDocument(nameTextField));
        nameTextField.setHelpText("The new name should start with an " +
                                  "alphabet and may contain alpha-numeric " +
                                  "characters and underscore (_) character.");
        nameTextField.getDocument().addDocumentListener(this);
        generateNextPossibleName();
        nameTextField.selectAll();
    }

    private boolean validateName(String name)
    {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        ResourceBundle res = ZoneAdministration.getInstance().getResource();
        errorText = EMPTY_STRING;

        if(name.length() == 0)
        {
            errorText = res.getString("EMPTY_NAME");
        }
        else if(name.length() > MAX_CHARACTERS)
        {
            errorText = res.getString("MAX_LENGTH_EXCEEDED");
        }
        else if(fabric.findConfig(name) != null )
        {
            errorText = res.getString("CFG_ALREADY_EXSITS");
        }
        else if(fabric.findZone(name) != null)
        {
            errorText = res.getString("ZONE_ALREADY_EXSITS");
        }
        else if(fabric.findAlias(name) != null)
        {
            errorText = res.getString("ALIAS_ALREADY_EXSITS");
        }
        else if(fabric.findQuickLoop(name) != null)
        {
            errorText = res.getString("QL_ALREADY_EXSITS");
        }
        else if(fabric.findFabricAssistZone(name) != null)
    		{
    			errorText = res.getString("FA_ALREADY_EXSITS");
    		}
        else if(name.startsWith("d__efault__"))
        {
            errorText = res.getString("COPY_DEFAULT_CFG");
        }
        return errorText.length() == 0;
    }

    private void generateNextPossibleName()
    {
    	int copyCount = 0;
    	String defaultName = new StringBuffer("CopyOf").append(toBeCopied).toString();
        StringBuffer tempName = new StringBuffer(defaultName);
        if(defaultName.length() < MAX_CHARACTERS + 1)
        {
            do
            {
            	if(copyCount > 0)
            	{
            	  tempName.delete(0,tempName.length());
                  String suffix = UNDERSCORE + copyCount;
                  tempName.append(defaultName.substring(0, Math.min(defaultName.length(), MAX_CHARACTERS - suffix.length())));
                  tempName.append(suffix);
                }
                copyCount++;
            } while( validateName(tempName.toString()) == false);
            nameTextField.setText(tempName.toString());
        }
        else
        {
            nameTextField.setText(defaultName.substring(0,MAX_CHARACTERS));
        }
    }

    public void insertUpdate(DocumentEvent e)
    {
        validateZoneInfoName();
    }
    public void changedUpdate(DocumentEvent e)
    {
         // don't care
    }
    public void removeUpdate(DocumentEvent e)
    {
        validateZoneInfoName();
    }

    private void validateZoneInfoName()
    {
        boolean isValidName = true;
        okButton.setEnabled(true);
        nameTextField.showError(false);
        isValidName = validateName(nameTextField.getText());
        if(!isValidName)
        {
            okButton.setEnabled(false);
            nameTextField.setErrorText(errorText);
            if(isVisible())
            {
                nameTextField.showError(true);
            }
        }
    }
//  called from outside

    public boolean isOkPressed()
    {
        return okPressed;
    }

    public String getCopyName()
    {
        return nameTextField.getText();
    }

}
