package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.gui.common.BrcdJEditorPane;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Final read-only summary step. It shows the model's name, its CHAP state when editing, and its
 * LUNs, and it records whether DD configuration should be opened.
 */
public class VtConfirmationStep extends DefaultWizardStep {
    VtWizardModel myObject;

    BrcdJEditorPane editorPane;
    LunMappingTablePanel lunTablePanel = null;
    JCheckBox openDDCheckBox = null;

    /**
	 * Construct the confirmation step with its summary pane, LUN table and
	 * DD checkbox.
	 * 
	 * @param stepName
	 *        Name of the step->Wizard specific
	 * @param label
	 * @param description
	 *        not used
	 */
    public VtConfirmationStep( String stepName, String label, String description ) {
        // Only this constructor builds the summary pane, the table and the checkbox. Every method
        // below dereferences them.
        super( stepName, label, false );
        super.add( getConfirmatoryPane(), BorderLayout.NORTH );
        super.add( getCustomizedTablePanel(), BorderLayout.CENTER );
        super.add( getCheckBoxPanel(), BorderLayout.SOUTH );
    }

    /**
     * Builds no components. getCurrentStepInfo, setPreviousStepInfo and validateInput need the
     * three-argument constructor.
     */
    public VtConfirmationStep( String stepName, String label ) {
        super( stepName, label, false );
    }

    /**
	 * Return the current step information. This information may be given to the
	 * next step if necessary.
	 */
    public Object getCurrentStepInfo() {
       
        if ( myObject != null ) {
        	// The checkbox state is stored in the model so that the dialog sees it when it
        	// finishes.
        	myObject.setOpenDD( openDDCheckBox.isSelected() );
        }      
        
        return myObject;
    }

    /**
	 * This method is called by the previous step to set its info. Use this
	 * information to populate your wizard step.
	 * 
	 * @param previousInfo -
	 *        is returned by the previous wizard step's getCurrentStepInfo()
	 *        method.
	 */
    public void setPreviousStepInfo( Object previousInfo ) {

        myObject = ( VtWizardModel ) previousInfo;

        // A null model leaves the previous summary and table unchanged.
        if ( myObject != null ) {
            editorPane.setText( myObject.confirmation() );
            lunTablePanel.setTableModel( myObject.getVT() );
            lunTablePanel.fireTableModelChanged();
            // The table is disabled so that LUNs can be reviewed but not changed in this step.
            lunTablePanel.setTableDisabled();
        }
    }

    private JScrollPane getConfirmatoryPane() {
        JPanel confirmatoryPanel = new JPanel();
        editorPane = new BrcdJEditorPane();
        editorPane.setContentType( "text/html" );
        editorPane.setEditable( false );
        // Matching the step background makes the HTML summary look like a label rather than an
        // input.
        editorPane.setBackground( this.getBackground() );

        confirmatoryPanel.add( editorPane );
        confirmatoryPanel.setLayout( new FlowLayout( FlowLayout.LEFT ) );
        // Long IQN names scroll horizontally. The height is never scrolled.
        JScrollPane scrollPane = new JScrollPane( confirmatoryPanel,
                                                  JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                                                  JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        return scrollPane;
    }

    private JPanel getCustomizedTablePanel() {
       
        
        // Starts with no VT. setPreviousStepInfo fills it in once the model arrives.
        lunTablePanel = new LunMappingTablePanel( null );

        return lunTablePanel;

    }

    private JPanel getCheckBoxPanel() {
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout( new BorderLayout() );

        openDDCheckBox = new JCheckBox( "I want to open DD configuration." );

        checkBoxPanel.add( openDDCheckBox, BorderLayout.NORTH );

        return checkBoxPanel;
    }

    public void validateInput() throws ValidationError {
        if ( myObject != null ) {
            myObject.setOpenDD( openDDCheckBox.isSelected() );
        }

    }

}
