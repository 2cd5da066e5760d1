/*
 * Wizard step where the user picks how virtual targets are created: an auto method, with
 * one-to-one or fixed-number LUN mapping and a system or custom IQN prefix, or a manual method.
 * The constructor builds the panel, and the step listens to its own radio buttons and skip
 * checkbox. Those events enable or disable the dependent controls, and a skip toggle removes or
 * re-inserts the shared VT create step from the factory. On moving forward, preNextStep validates
 * the input, writes the choices into the wizard model, opens an FC target selection dialog for
 * auto mode, and sets the model's forward flag.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.wizard.VtWizardStepFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class VTConfigureStep extends DefaultWizardStep implements ItemListener{

	/**
	 * Built by the first getConfigurablePanel call and returned as is afterwards.
	 */
	private BPanel configurablePanel = null;
	private JLabel textLabel = null;
	private BButton infoButton = null;
	/**
	 * When ticked, the VT create step is taken out of the dialog and preNextStep writes nothing to
	 * the model.
	 */
	private JCheckBox skipCheckBox = null;
	
	/*****************************************************************
	 * 	Radio Buttons and their groups
	 * ***************************************************************/
	private ButtonGroup autoManualGrp = null;
	private ButtonGroup prefixGrp = null;
	private ButtonGroup oneFixedGrp = null;
	private JRadioButton autoRadioBtn = null;
	private JRadioButton manualRadioBtn = null;
	private JRadioButton one_oneRadioBtn = null;
	private JRadioButton fixedNoRadioBtn = null;
	private JRadioButton systemPrefixRadioBtn = null;
	private JRadioButton customPrefixRadioBtn = null;
	/******************************************************************/
	private BTextField fixedLunNoText = null;
	private JTextField customPrefixText = null;

	/**
	 * Cast from the constructor's WizardDlg, so any other dialog type makes the constructor throw
	 * ClassCastException.
	 */
	private UsabilityWizardDlg vtWizardDlg = null;
	private UsabilityWizardModel wizardModel;

	/**
	 * Info popup, built on the first Info click and shown again on later clicks instead of being
	 * rebuilt.
	 */
	private JDialog win = null;

	public VTConfigureStep(WizardDlg wizardDlg, String stepTitle, String name){
		super(stepTitle, "", false);
		setSize(UsabilityWizardConstant.STEP_DIMENSION);
		setLayout(new GridBagLayout());
		vtWizardDlg  = (UsabilityWizardDlg) wizardDlg;
		// The model must be set before initialize, because getConfigurablePanel reads and may
		// store the prefix value in it.
		wizardModel = vtWizardDlg.getWizardModel();
		initialize();
           wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Next");
	}

	/**
	 * Serves both the Info button and the popup's Close button; the action command string picks
	 * the branch.
	 */
	class BtnAction implements ActionListener{

		public void actionPerformed(ActionEvent e){
			// Close only hides the popup, which keeps win non-null so the next Info click reuses
			// it.
			if (e.getActionCommand().equals("Close")){
				win.setVisible(false);
			}else if (e.getActionCommand().equals("Info")){
				if (win == null){
					win = new JDialog();
					win.setUndecorated(true);
					win.setTitle("Info");
					// Modal, so setVisible(true) blocks until Close hides the popup.
					win.setModal(true);
					BPanel pan = new BPanel(new BorderLayout());
					pan.setBorder(new LineBorder(Color.blue));
					win.getContentPane().add(pan, BorderLayout.CENTER);
					pan.add(new JScrollPane( new JLabel("<html>&nbsp;The Auto VT creation method supports one-to-one " +
							"and fixed number LUN mapping schemes,<br>" +
							"&nbsp;and automatically generates IQN names using either a default or custom prefix.<br><br>" +     
							"&nbsp;The Manual method requires the manual specification of each IQN name to be mapped to " +
							"each FC target.</html>")), BorderLayout.CENTER);
					JButton closeBtn = new JButton("Close"); 
					JPanel panel = new JPanel();
					panel.add(closeBtn);
					pan.add(panel, BorderLayout.SOUTH);
					closeBtn.setActionCommand("Close");
					// A new BtnAction still acts on the outer win field, so Close hides this same
					// popup.
					closeBtn.addActionListener(new BtnAction());
					Dimension sz = vtWizardDlg.getSize();
					// Half the wizard's size is used as screen coordinates, e.g. an 800x600 wizard
					// puts the popup at (400,300) whatever the wizard's own position.
					win.setLocation(sz.width/2, sz.height/2);
					win.setSize(400,150);
					win.setVisible(true);
				}else{
					win.setVisible(true);
				}
			}
		}
	}

	private void initialize() {
		this.removeAll();
		
		BPanel mainPanel = new BPanel();
		mainPanel.setLayout(new BorderLayout());
		/*************************************************************************
		 * 	 Adding panel for info button & text label
		 * ****************************************************************/
		infoButton = new BButton("Info");
		infoButton.setActionCommand("Info");
		infoButton.makeLinkable();     
		infoButton.addActionListener(new BtnAction());
		textLabel = new JLabel("Select the method you would like to use for creating Virtual Targets");
		BPanel textPanel = new BPanel(new FlowLayout(FlowLayout.LEADING));
		textPanel.add(textLabel);
		textPanel.add(infoButton);

		/********************************************************************
		 *  Adding skip step checkbox
		 * ******************************************************************/
		skipCheckBox = new JCheckBox("<html><b>Skip VT Create Step</b></html>");
		skipCheckBox.addItemListener(this);

		/*******************************************************************
		 * 	Adding all sub panels
		 * *****************************************************************/
		mainPanel.add(textPanel, BorderLayout.NORTH);
		mainPanel.add(getConfigurablePanel(), BorderLayout.CENTER);
		mainPanel.add(skipCheckBox, BorderLayout.SOUTH);
		// Replaces the GridBagLayout set in the constructor, so the titled panel fills the step.
		this.setLayout(new BorderLayout());
		this.add(new TitledPanel(mainPanel, "Configure Virtual Target"), BorderLayout.CENTER);
	}

	private BPanel getConfigurablePanel() {
		if(configurablePanel == null) {
			configurablePanel = new BPanel();
			autoRadioBtn = new JRadioButton("Use Auto Method");
			manualRadioBtn = new JRadioButton("Use Manual Method");
			autoManualGrp = new ButtonGroup();
			autoManualGrp.add(autoRadioBtn);
			autoManualGrp.add(manualRadioBtn);

			one_oneRadioBtn = new JRadioButton("One to One Lun Mapping");
			fixedNoRadioBtn = new JRadioButton("Fixed Number Lun Mapping");
			oneFixedGrp = new ButtonGroup();
			oneFixedGrp.add(one_oneRadioBtn);
			oneFixedGrp.add(fixedNoRadioBtn);

			systemPrefixRadioBtn = new JRadioButton("Use default System prefix :");
			customPrefixRadioBtn = new JRadioButton("Use custom prefix :");
			prefixGrp = new ButtonGroup();
			prefixGrp.add(systemPrefixRadioBtn);
			prefixGrp.add(customPrefixRadioBtn);

			fixedLunNoText = VtWizardStepFactory.getThreeDigitTextField();
			fixedLunNoText.setPreferredSize(new Dimension(40, 20));
			customPrefixText = IscsiMainPanel.getIQNTextField();
			
			//For Auto Panel
			BPanel autoCreatePanel = new BPanel();
			autoCreatePanel.setBorder(new TitledBorder("Auto Create Parameters"));
			autoCreatePanel.add(one_oneRadioBtn, BPanel.H_FILLER_CONSTRAINTS);
			autoCreatePanel.add(fixedNoRadioBtn, BPanel.LABEL_CONSTRAINTS);
			autoCreatePanel.add(new JLabel("  -- Number of LUNs:"), BPanel.LABEL_CONSTRAINTS);
			autoCreatePanel.add(fixedLunNoText, BPanel.H_FILLER_CONSTRAINTS);
			autoCreatePanel.add((new JSeparator()), BPanel.H_FILLER_CONSTRAINTS);
			autoCreatePanel.add(systemPrefixRadioBtn, BPanel.LABEL_CONSTRAINTS);
			// The system prefix is fetched only when the model holds none, so a prefix stored
			// earlier is shown again; a null result is stored as "" and will be fetched again next
			// time.
			if(wizardModel.getPrefixTypeValue().equals(""))
			{
				String systemPrefix = null;
				systemPrefix = VTFactory.getInstance().getSystemPrefix(true);
				if(systemPrefix == null) systemPrefix = "";
				wizardModel.setPrefixTypeValue(systemPrefix);
			}
			autoCreatePanel.add(new JLabel(wizardModel.getPrefixTypeValue()), BPanel.H_FILLER_CONSTRAINTS);
			autoCreatePanel.add(customPrefixRadioBtn, BPanel.LABEL_CONSTRAINTS);
			autoCreatePanel.add(customPrefixText, BPanel.H_FILLER_CONSTRAINTS);

			// Rows go from gridy 1 to 3; GridBagLayout gives the empty row 2 no height, so the
			// manual button sits right below the auto panel.
			GridBagConstraints gbCenter = new GridBagConstraints();
			gbCenter.gridx = 0;
			gbCenter.gridy = 0;
			gbCenter.fill = GridBagConstraints.HORIZONTAL;
			configurablePanel.setLayout(new GridBagLayout());

			configurablePanel.add(autoRadioBtn, gbCenter);
			gbCenter.gridx = 0;
			gbCenter.gridy = 1;
			gbCenter.insets = new Insets(20,30,20,10);//top,left,bottom,right
			configurablePanel.add(autoCreatePanel, gbCenter);
			// gbCenter is reused, so the insets are reset to keep the manual button from taking
			// the auto panel's indent.
			gbCenter.insets = new Insets(0,0,0,0);//top,left,bottom,right
			gbCenter.gridx = 0;
			gbCenter.gridy = 3;
			gbCenter.fill = GridBagConstraints.HORIZONTAL;
			configurablePanel.add(manualRadioBtn, gbCenter);

			//for default selection in main panel
			autoRadioBtn.setSelected(true);
			fixedLunNoText.setEnabled(false);
			customPrefixText.setEnabled(false);
			systemPrefixRadioBtn.setSelected(true);
			one_oneRadioBtn.setSelected(true);

			//adding listeners to the radio buttons
			manualRadioBtn.addItemListener(this);
			autoRadioBtn.addItemListener(this);
			systemPrefixRadioBtn.addItemListener(this);
			one_oneRadioBtn.addItemListener(this);
			customPrefixRadioBtn.addItemListener(this);
			fixedNoRadioBtn.addItemListener(this);			
		}
		return configurablePanel;
	}

	public void preNextStep() throws ValidationError{
		validateInput();
		// With skip ticked, nothing below runs: the model is left untouched and the forward flag
		// is not set.
		if(skipCheckBox.isSelected() == false){
			/**********************************************************
			 *  IF auto-create is selected
			 ***********************************************************/

			if(autoRadioBtn.isSelected()) {
				wizardModel.setCreationMode("Auto create");
				if(systemPrefixRadioBtn.isSelected()){
					wizardModel.setPrefixType("System Prefix");
					// The prefix is fetched again here, so the model gets the current system value
					// even if the label shows an older one.
					String systemPrefix = VTFactory.getInstance().getSystemPrefix(true);
					wizardModel.setPrefixTypeValue(systemPrefix == null ? "" : systemPrefix);
				}
				
			if(customPrefixRadioBtn.isSelected()){
				wizardModel.setPrefixType("Custom Prefix");
				String iqn = customPrefixText.getText().trim();
				if(iqn.length() < 14){
					customPrefixText.grabFocus();
					throw new ValidationError("Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn", this, this);
				}
				wizardModel.setPrefixTypeValue(iqn);
			}
			if(one_oneRadioBtn.isSelected()) {
				wizardModel.setMappingRule("One-to-One");
				// showModal blocks until the selection dialog closes; it works on the same wizard
				// model this step has just filled.
				new SelectFCTargetsDialog(wizardModel, "Select FC Target").showModal();
			}
			if(fixedNoRadioBtn.isSelected()) {
				String no = fixedLunNoText.getText().trim();
				if(no.equals("")){
					fixedLunNoText.grabFocus();
					throw new ValidationError("Enter Number of LUNs", this, this);
				}
				int value = Integer.parseInt(fixedLunNoText.getText());
				wizardModel.setMappingRule("Fixed number of "+value+" LUN(s)");
				wizardModel.setMappingRule("Fixed Number Lun Mapping");
				wizardModel.setFixedValue(value);
				new SelectFCTargetsDialog(wizardModel, "Select FC Target").showModal();
			}
		}
		// Reached only when skip is not ticked.
		if(manualRadioBtn.isSelected()) {
			wizardModel.setCreationMode("Mode of Virtual Target creation selected : Manual Create");
		}
		wizardModel.setForwardFlag(true);
		}
	}

	public void setPreviousStepInfo(Object previousInfo){
		wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Next");
	}

	/**
	 * Only the auto method with a custom prefix is checked; a trimmed prefix under 14 characters
	 * fails, e.g. "iqn.2006-01.x" has 13.
	 */
	public void validateInput() throws ValidationError{
		if(autoRadioBtn.isSelected() && customPrefixRadioBtn.isSelected()){
			if(customPrefixText.getText().trim().length() < 14){
				customPrefixText.grabFocus();
				throw new ValidationError("Enter valid Custom prefix", this, this);
			}
		}
	}	

	/**
	 * One listener serves every control, and the event source picks the branch; radio buttons fire
	 * on both selection and deselection.
	 */
	public void itemStateChanged(ItemEvent ie) {
		// Runs on either state change of the manual button; when switching to auto, the group
		// fires the manual button's deselection before the auto button's selection, so the auto
		// branch below has the final say.
		if(ie.getSource().equals(manualRadioBtn)){
			fixedNoRadioBtn.setEnabled(false);
			customPrefixRadioBtn.setEnabled(false);
			one_oneRadioBtn.setEnabled(false);
			systemPrefixRadioBtn.setEnabled(false);
			
			fixedLunNoText.setEnabled(false);
			customPrefixText.setEnabled(false);
		}
		if(ie.getSource().equals(autoRadioBtn)){
			// Text fields are re-enabled only if their radio button is still selected, restoring
			// the state from before manual was chosen.
			if(fixedNoRadioBtn.isSelected()) fixedLunNoText.setEnabled(true);
			if(customPrefixRadioBtn.isSelected()) customPrefixText.setEnabled(true);

			fixedNoRadioBtn.setEnabled(true);
			customPrefixRadioBtn.setEnabled(true);
			one_oneRadioBtn.setEnabled(true);
			systemPrefixRadioBtn.setEnabled(true);
		}
		if(ie.getSource().equals(fixedNoRadioBtn)){
			if(ie.getStateChange() == ItemEvent.SELECTED){
				fixedLunNoText.setEnabled(true);
			}
			if(ie.getStateChange() == ItemEvent.DESELECTED){
				fixedLunNoText.setEnabled(false);
			}
		}
		if(ie.getSource().equals(customPrefixRadioBtn)){
			if(ie.getStateChange() == ItemEvent.SELECTED){
				customPrefixText.setEnabled(true);
			}
			if(ie.getStateChange() == ItemEvent.DESELECTED){
				customPrefixText.setEnabled(false);
			}
		}

		if(ie.getSource().equals(skipCheckBox)){
			// The current virtual targets are queried from VTFactory on every skip toggle.
			VTContainer vtContainer = VTFactory.getInstance().getAllVirtualTargets(false);
			if ( (vtContainer.getVirtualTargets().size() == 0) && (ie.getStateChange() == ItemEvent.SELECTED) ){
				JOptionPane.showMessageDialog(vtWizardDlg, "Cannot Skip VT Creation Step.\nReason: No VT(s) Configured.", "Warning", JOptionPane.WARNING_MESSAGE);
				// Unticking fires a DESELECTED event that re-enters this method; with no targets
				// neither branch acts, and only stepStatusChanged runs.
				skipCheckBox.setSelected(false);
			}
            else if (vtContainer.getVirtualTargets().size() != 0) {
                // Fetches the cached step, the same object that was added to or removed from the
                // dialog before.
                WizardStep vtCreateStep =  UsabilityWizardStepFactory.getInstance().createVTCreateStep(vtWizardDlg);
                if(ie.getStateChange() == ItemEvent.SELECTED) {
                    vtWizardDlg.removeStep(vtCreateStep);
                }
                if(ie.getStateChange() == ItemEvent.DESELECTED) {
                    // Put back directly after this step.
                    vtWizardDlg.insertStep(vtCreateStep,this);
                }
            }
            // Runs after every skip toggle, so the dialog learns of this step's new state.
            vtWizardDlg.stepStatusChanged(this);
		}
	}
}
