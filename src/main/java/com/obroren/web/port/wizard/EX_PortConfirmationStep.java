package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.dm.Switch.Port;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wizard step that shows the EX_Port confirmation, using the PortWizardModel passed on by the
 * previous step.
 */
public class EX_PortConfirmationStep extends DefaultTextStep {
	
	PortWizardModel myObject;
	JLabel lbSelPortVal;
	JLabel lbAllowedPortTypeVal;
	JLabel lbFabricIDVal;
	JLabel lbInteropModeVal;
	JLabel lbSummary;
	
	JLabel lbSpeedVal;
	JLabel lbMaxDisVal;
	JLabel lbTrunkingVal;
		
	/**
	 * Only this constructor fixes the preferred size, at 400x300. The two-argument form keeps the
	 * default.
	 */
	public EX_PortConfirmationStep(String Title, String sLabel,String Confirmation) {
		super(Title,sLabel,Confirmation);
		System.out.println("EX_PortConfirmationStep with 3 parm ");
		setPreferredSize(new Dimension(400,300));
	}

	public EX_PortConfirmationStep(String sTitle, String sLabel) {
		super(sTitle,sLabel);
		System.out.println("EX_PortConfirmationStep with 2 parm ");
	}
	
	/**
	 * Returns the model exactly as received, because this step makes no edits to it.
	 */
	public Object getCurrentStepInfo(){
		return myObject;
	}
	
	/**
	 * Any type other than PortWizardModel throws ClassCastException. A null model leaves the text
	 * untouched. Otherwise the custom text label is filled from confirmation() and re-added at the
	 * center of its parent. That parent must be a JPanel, or the cast fails.
	 */
	public void setPreviousStepInfo(Object previousInfo){
		
		myObject=(PortWizardModel)previousInfo;
		if(myObject !=null)
		{
			JLabel labelHTMLContainer = getCustomText();
			labelHTMLContainer.setText(myObject.confirmation());
			JPanel panel = (JPanel)labelHTMLContainer.getParent();
			panel.setLayout(new BorderLayout());
			panel.add(labelHTMLContainer, BorderLayout.CENTER);
		}
	}

	
	/**
	 * Labels occupy columns 0 to 2 and values occupy column 3. Rows 5 and 10 hold no components,
	 * and GridBagLayout gives empty rows no height, so these gaps in gridy add no space.
	 */
	public JPanel init(){

		
		JLabel LabEmpty = new JLabel(" ");
		lbSummary = new JLabel();
		
		JPanel panRet=new JPanel();
		GridBagLayout gb=new GridBagLayout();
		GridBagConstraints gbc =new GridBagConstraints();
		panRet.setLayout(gb);
		
		panRet.setPreferredSize(new Dimension(200,200));

JLabel lbSelPorts = new JLabel("Selected Ports:");
// One GridBagConstraints object is reused for every component. setConstraints stores a copy, so
// each field left unset keeps the value from the previous component.
gbc.gridx		= 0;					// x-start position
gbc.gridy		= 1;					// y-start position
gbc.gridwidth	= 3;					// number of columns needed for this component
gbc.gridheight	= 1;					// number of rows needed for this component
gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
gbc.weightx		= 1.0;						// resize horizontally when resizing happens
gbc.weighty		= 1.0;						// resize vertically when resizing happens
gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
gbc.insets		= new Insets(0,0,0,0);	// padding around cell
gb.setConstraints(lbSelPorts, gbc);
panRet.add(lbSelPorts);		

lbSelPortVal = new JLabel("1,15");
gbc.gridx		= 3;					// x-start position
gbc.gridy		= 1;					// y-start position
gbc.gridwidth	= 1;					// number of columns needed for this component
gbc.gridheight	= 1;					// number of rows needed for this component
gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
gbc.weightx		= 1.0;						// resize horizontally when resizing happens
gbc.weighty		= 1.0;						// resize vertically when resizing happens
gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
gbc.insets		= new Insets(0,0,0,0);	// padding around cell
gb.setConstraints(lbSelPortVal, gbc);
panRet.add(lbSelPortVal);	

JLabel lbAllowedPortType = new JLabel("Allowed Port Type:");
gbc.gridx		= 0;					// x-start position
gbc.gridy		= 2;					// y-start position
gbc.gridwidth	= 3;					// number of columns needed for this component
gbc.gridheight	= 1;					// number of rows needed for this component
gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
gbc.weightx		= 1.0;						// resize horizontally when resizing happens
gbc.weighty		= 1.0;						// resize vertically when resizing happens
gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
gbc.insets		= new Insets(0,0,0,0);	// padding around cell
gb.setConstraints(lbAllowedPortType, gbc);
panRet.add(lbAllowedPortType);	

// Insets are not reset here, so the zero insets set for the label before it are carried over. The
// same applies to the other value labels.
lbAllowedPortTypeVal = new JLabel("EX_Port");
gbc.gridx		= 3;					// x-start position
gbc.gridy		= 2;					// y-start position
gbc.gridwidth	= 1;					// number of columns needed for this component
gbc.gridheight	= 1;					// number of rows needed for this component
gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
gbc.weightx		= 1.0;						// resize horizontally when resizing happens
gbc.weighty		= 1.0;						// resize vertically when resizing happens
gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
gb.setConstraints(lbAllowedPortTypeVal, gbc);
panRet.add(lbAllowedPortTypeVal);

/* ** Creating an Empty label at Row 3, Column 0 */

gbc.gridx		= 0;					// x-start position
gbc.gridy		= 3;					// y-start position
gbc.gridwidth	= 1;					// number of columns needed for this component
gbc.gridheight	= 1;					// number of rows needed for this component
// Only vertical fill is used, so this blank cell does not stretch sideways.
gbc.fill		= GridBagConstraints.VERTICAL;		// fill along vertical dimension
gbc.weightx		= 1.0;						// resize horizontally when resizing happens
gbc.weighty		= 1.0;						// resize vertically when resizing happens
gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
gbc.insets		= new Insets(0,0,0,0);	// padding around cell 
// The blank label occupies column 0 of row 3. This indents the Fabric ID and Interop Mode labels,
// which start at column 1.
gb.setConstraints(LabEmpty, gbc);
panRet.add(LabEmpty);

JLabel lbFabricID = new JLabel("Fabric ID:");
gbc.gridx		= 1;					// x-start position
gbc.gridy		= 3;					// y-start position
gbc.gridwidth	= 1;					// number of columns needed for this component
gbc.gridheight	= 1;					// number of rows needed for this component
gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
gbc.weightx		= 1.0;						// resize horizontally when resizing happens
gbc.weighty		= 1.0;						// resize vertically when resizing happens
gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
gbc.insets		= new Insets(0,0,0,0);	// padding around cell 
gb.setConstraints(lbFabricID, gbc);
panRet.add(lbFabricID);

lbFabricIDVal = new JLabel("10");
gbc.gridx		= 3;					// x-start position
gbc.gridy		= 3;					// y-start position
gbc.gridwidth	= 1;					// number of columns needed for this component
gbc.gridheight	= 1;					// number of rows needed for this component
gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
gbc.weightx		= 1.0;						// resize horizontally when resizing happens
gbc.weighty		= 1.0;						// resize vertically when resizing happens
gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
gb.setConstraints(lbFabricIDVal, gbc);
panRet.add(lbFabricIDVal);

JLabel lbInteropMode = new JLabel("Interop Mode:");
gbc.gridx		= 1;					// x-start position
gbc.gridy		= 4;					// y-start position
gbc.gridwidth	= 1;					// number of columns needed for this component
gbc.gridheight	= 1;					// number of rows needed for this component
gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
gbc.weightx		= 1.0;						// resize horizontally when resizing happens
gbc.weighty		= 1.0;						// resize vertically when resizing happens
gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
gbc.insets		= new Insets(0,0,0,0);	// padding around cell 
gb.setConstraints(lbInteropMode, gbc);
panRet.add(lbInteropMode);

lbInteropModeVal = new JLabel("Obroren Native Mode");
gbc.gridx		= 3;					// x-start position
gbc.gridy		= 4;					// y-start position
gbc.gridwidth	= 1;					// number of columns needed for this component
gbc.gridheight	= 1;					// number of rows needed for this component
gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
gbc.weightx		= 1.0;						// resize horizontally when resizing happens
gbc.weighty		= 1.0;						// resize vertically when resizing happens
gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
gb.setConstraints(lbInteropModeVal, gbc);
panRet.add(lbInteropModeVal);


// The FC rows are built only when a model is present. If myObject is still null, rows 6 to 9 are
// never added.
if(myObject !=null){
	ArrayList portArray = myObject.getSelectedPorts();
	// Only the first selected port decides whether the FC rows are shown. An empty selection
	// throws IndexOutOfBoundsException.
	Port port = (Port)portArray.get(0);
	// getProtocol() must not return null, because equals is called on its result.
	boolean showFCParameter = (port.getProtocol().equals("FC"))?true : false;
	
	System.out.println(" showFCParameter "+showFCParameter);
	final JLabel lbFCParam = new JLabel("FC Parameters");
	gbc.gridx		= 0;					// x-start position
	gbc.gridy		= 6;					// y-start position
	gbc.gridwidth	= 5;					// number of columns needed for this component
	gbc.gridheight	= 1;					// number of rows needed for this component
	gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
	gbc.weightx		= 1.0;						// resize horizontally when resizing happens
	gbc.weighty		= 1.0;						// resize vertically when resizing happens
	gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
	// The header row spans 5 columns with 5-pixel padding. The next component resets the padding
	// to zero.
	gbc.insets		= new Insets(5,5,5,5);	// padding around cell 
	gb.setConstraints(lbFCParam, gbc);
	panRet.add(lbFCParam);
	// The rows are added and then hidden rather than skipped. GridBagLayout ignores invisible
	// components, so a non-FC port leaves no gap.
	lbFCParam.setVisible(showFCParameter);
	
	final JLabel lbSpeed = new JLabel("Speed:");
	gbc.gridx		= 1;					// x-start position
	gbc.gridy		= 7;					// y-start position
	gbc.gridwidth	= 1;					// number of columns needed for this component
	gbc.gridheight	= 1;					// number of rows needed for this component
	gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
	gbc.weightx		= 1.0;						// resize horizontally when resizing happens
	gbc.weighty		= 1.0;						// resize vertically when resizing happens
	gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
	gbc.insets		= new Insets(0,0,0,0);	// padding around cell 
	gb.setConstraints(lbSpeed, gbc);
	panRet.add(lbSpeed);
	lbSpeed.setVisible(showFCParameter);
	
	lbSpeedVal = new JLabel("Auto");
	gbc.gridx		= 3;					// x-start position
	gbc.gridy		= 7;					// y-start position
	gbc.gridwidth	= 1;					// number of columns needed for this component
	gbc.gridheight	= 1;					// number of rows needed for this component
	gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
	gbc.weightx		= 1.0;						// resize horizontally when resizing happens
	gbc.weighty		= 1.0;						// resize vertically when resizing happens
	gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
	gb.setConstraints(lbSpeedVal, gbc);
	panRet.add(lbSpeedVal);
	lbSpeedVal.setVisible(showFCParameter);
	
	final JLabel lbMaxDis = new JLabel("Max Distance:");
	gbc.gridx		= 1;					// x-start position
	gbc.gridy		= 8;					// y-start position
	gbc.gridwidth	= 1;					// number of columns needed for this component
	gbc.gridheight	= 1;					// number of rows needed for this component
	gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
	gbc.weightx		= 1.0;						// resize horizontally when resizing happens
	gbc.weighty		= 1.0;						// resize vertically when resizing happens
	gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
	gbc.insets		= new Insets(0,0,0,0);	// padding around cell 
	gb.setConstraints(lbMaxDis, gbc);
	panRet.add(lbMaxDis);
	lbMaxDis.setVisible(showFCParameter);
	
	lbMaxDisVal = new JLabel("Less Than 10 Km");
	gbc.gridx		= 3;					// x-start position
	gbc.gridy		= 8;					// y-start position
	gbc.gridwidth	= 1;					// number of columns needed for this component
	gbc.gridheight	= 1;					// number of rows needed for this component
	gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
	gbc.weightx		= 1.0;						// resize horizontally when resizing happens
	gbc.weighty		= 1.0;						// resize vertically when resizing happens
	gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
	gb.setConstraints(lbMaxDisVal, gbc);
	panRet.add(lbMaxDisVal);
	lbMaxDisVal.setVisible(showFCParameter);
	
	final JLabel lbTrunking = new JLabel("Trunking:");
	gbc.gridx		= 1;					// x-start position
	gbc.gridy		= 9;					// y-start position
	gbc.gridwidth	= 1;					// number of columns needed for this component
	gbc.gridheight	= 1;					// number of rows needed for this component
	gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
	gbc.weightx		= 1.0;						// resize horizontally when resizing happens
	gbc.weighty		= 1.0;						// resize vertically when resizing happens
	gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
	gbc.insets		= new Insets(0,0,0,0);	// padding around cell 
	gb.setConstraints(lbTrunking, gbc);
	panRet.add(lbTrunking);
	lbTrunking.setVisible(showFCParameter);
	
	
	lbTrunkingVal = new JLabel("Disabled");
	gbc.gridx		= 3;					// x-start position
	gbc.gridy		= 9;					// y-start position
	gbc.gridwidth	= 1;					// number of columns needed for this component
	gbc.gridheight	= 1;					// number of rows needed for this component
	gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
	gbc.weightx		= 1.0;						// resize horizontally when resizing happens
	gbc.weighty		= 1.0;						// resize vertically when resizing happens
	gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
	gb.setConstraints(lbTrunkingVal, gbc);
	panRet.add(lbTrunkingVal);
	lbTrunkingVal.setVisible(showFCParameter);
	
	
}

// The summary starts out empty. It spans 4 columns on row 11, with 10-pixel padding at the top and
// left and 5-pixel padding at the bottom and right.
lbSummary.setText(""); 

	gbc.gridx		= 0;					// x-start position
	gbc.gridy		= 11;					// y-start position
	gbc.gridwidth	= 4;					// number of columns needed for this component
	gbc.gridheight	= 1;					// number of rows needed for this component
	gbc.fill		= GridBagConstraints.BOTH;		// fill both dimensions
	gbc.weightx		= 1.0;						// resize horizontally when resizing happens
	gbc.weighty		= 1.0;						// resize vertically when resizing happens
	gbc.anchor		= GridBagConstraints.NORTH;		// alignment within cell
	gbc.insets		= new Insets(10,10,5,5);	// padding around cell 
	gb.setConstraints(lbSummary, gbc);
	panRet.add(lbSummary);	
	
	
	return panRet;
}
}
