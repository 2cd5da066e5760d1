/*
 * Builds the wizard page where the user picks a port's speed, long distance mode, desired distance
 * and ingress rate limit, then writes those choices back into the shared PortWizardModel. The
 * first selected port in the model shapes the page: initGUI uses it to choose which rows and long
 * distance modes to offer, setPreviousStepInfo fills the combos from the port and the switch
 * license, and setBasicMode hides or greys out the advanced controls. A listener on the long
 * distance combo keeps the desired distance field in step with the chosen mode. preNextStep
 * validates that field and then copies the selections into the model.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.EMMode;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class FcParameterInputStep
        extends DefaultWizardStep implements
        ActionListener {

    /**
     * Filled by addSpeedSupportedToCombo with "Auto" followed by each supported speed carrying a
     * "G" suffix.
     */
    JComboBox cmbSpeed = null;
    /**
     * Created in initGUI only when the first selected port is not on Xenon and is rate limit
     * capable, so it and labRateLimit stay null otherwise and each use checks for null.
     */
    JComboBox cmbRateLimit = null;
    JLabel labDistance = null;
    JLabel desiredDistance = null;
    JLabel labRateLimit = null;
    /**
     * Long distance mode combo; its listener drives desiredDistanceText, and it stays disabled
     * when the port has a trunk area.
     */
    JComboBox cmbMaxDis = null;
    PortWizardModel myObject;
    /**
     * Holds the desired distance label and field; setPreviousStepInfo hides it when the switch
     * lacks the extended fabric license.
     */
    JPanel row5 = null;
    JPanel row6 = null;
    JPanel row7 = null;
    BTextField desiredDistanceText;

    /**
     * Set in initGUI when the first selected port has a trunk area; keeps cmbMaxDis disabled both
     * there and in setBasicMode.
     */
    boolean isTAEnabled = false;

    /** Creates a new instance of FcParameterInputStep */
    public FcParameterInputStep(String stepTitle,
                                String name,
                                PortWizardModel postWizardModel) {
        super(stepTitle, "", false);

        // The model must be stored before initGUI, which reads it through getCurrentStepInfo to
        // decide which rows and modes to build.
        this.myObject = postWizardModel;
        initGUI();
        // As setPreviousStepInfo method will be called for previous step,
        // we manually populate the newly added fields (like check boxes, text boxes something like that.)
        // so that the existing values will be set and displayed.
        setPreviousStepInfo(myObject);
    }

    public FcParameterInputStep(
            String stepTitle,
            String name) {
        // No model is set, so initGUI builds the page without the speed row or rate limit row and
        // offers all four long distance modes; values are filled only once setPreviousStepInfo is
        // called.
        super(stepTitle, "", false);

        initGUI();
    }

    private void initGUI() {

        setLayout(new GridBagLayout());
        setAlignmentY(Component.TOP_ALIGNMENT);

        JPanel row1 = new JPanel(new GridBagLayout());

        JPanel row2 = new JPanel(new GridBagLayout());
        JPanel row3 = new JPanel(new GridBagLayout());
        JPanel row4 = new JPanel(new GridBagLayout());
        this.row5 = new JPanel(new GridBagLayout());
        this.row6 = new JPanel(new GridBagLayout());
        this.row7 = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridy = 1;
        gc.insets = new Insets(5, 0, 5, 10);

        Dimension minDim = new Dimension(140, 20);
        JLabel labSpeed = new JLabel("Speed");
        labSpeed.setPreferredSize(minDim);
        gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.SOUTH;
        row1.add(labSpeed, gc);

        this.cmbSpeed = new JComboBox();
        minDim = new Dimension(20, 20);
        cmbSpeed.setPreferredSize(minDim);
        cmbSpeed.setVisible(true);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 10, 0, 50);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        row1.add(cmbSpeed, gc);

        gc.insets = new Insets(10, 10, 0, 10);
        // getCurrentStepInfo returns myObject itself, so this keeps the constructor's model; with
        // no model the speed row is never added.
        myObject = (PortWizardModel) this.getCurrentStepInfo();
        if(myObject!=null)
        {
            ArrayList alist = myObject.getSelectedPorts();
            // Only the first selected port is consulted, so the model must hold at least one
            // selected port; Xenon ports get no speed row.
            Port slectedSortObject = (Port) alist.get(0);
           if(!slectedSortObject.isOnXenon())
               add(row1, gc);
        }
        gc.gridy = 2;
        add(row2, gc);
        gc.insets = new Insets(10, 10, 10, 10);
        gc.gridy = 3;
        add(row3, gc);
        gc.gridy = 4;
        add(row4, gc);
        gc.insets = new Insets(10, 10, 20, 10);
        add(row5, gc);
        minDim = new Dimension(80, 20);
        gc = new GridBagConstraints();
        gc.insets = new Insets(0, 0, 0, 20);
        gc.anchor = GridBagConstraints.NORTH;
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 10, 0, 10);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.HORIZONTAL;

        labDistance = new JLabel("Long Distance Mode");
        minDim = new Dimension(140, 20);
        labDistance.setPreferredSize(minDim);
        labDistance.setVisible(true);
        gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.SOUTH;
        row3.add(labDistance, gc);

        // Xenon ports are cut down to L0 and LS below; LD and LS are the modes that take a desired
        // distance.
        String[] longDistanceModeforAllPlatform = {"L0:Normal", "LE:<=10 Km","LD:Auto", "LS:Static"};
        String[] longDistanceMode = null;
        longDistanceMode = longDistanceModeforAllPlatform;
        if (myObject != null) {
            ArrayList alist = myObject.getSelectedPorts();
            Port portObject = (Port) alist.get(0);
            
            if(portObject.isTrunkAreaPresent())
                this.isTAEnabled = true;
            if(portObject.isOnXenon())
            {
                String[] longDistanceModeforXenon = {"L0:Normal", "LS:Static"};
                longDistanceMode = longDistanceModeforXenon;
            }
            
        }


        desiredDistanceText = new BTextField() ;
        // Document for the desired distance field; isValid accepts "N/A" in any case, or a
        // non-empty digit string no greater than 65535, e.g. "120" passes while "65536" and "12a"
        // fail.
        BBasicDocument document = new BBasicDocument(this.desiredDistanceText) {
            @Override
            public void insertString(int off, String str, AttributeSet a)
                    throws BadLocationException {
                super.insertString(off, str, a);
            }

            public boolean isValid(String str) {
                if(str.equalsIgnoreCase("N/A"))
                    return true;
                boolean bool = Pattern.matches("[0-9]*", str);
                if (!bool || (str == null) || (str.length() == 0)
                        || new java.math.BigInteger(str).compareTo(java.math.BigInteger.valueOf(65535)) > 0)
                    return false;
                else
                    return true;
            }
        };

        cmbMaxDis = new JComboBox(longDistanceMode);
        // Runs on every selection change, including programmatic ones from setSelectedItem in
        // setPreviousStepInfo.
        cmbMaxDis.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent ae) {
                String selectedLDMode = (String) cmbMaxDis.getSelectedItem();
                if("LD:Auto".equals(selectedLDMode) || "LS:Static".equals(selectedLDMode)) {
                    //enable desired distance Text Box
                    desiredDistanceText.setEnabled(true);

                    // For LD or LS the field falls back to 10 unless the model holds an estimated
                    // distance that is neither null nor "N/A"; e.g. a stored " n/a " is trimmed,
                    // matches "N/A" and gives 10.
                    String eDistance = "10";
                    if(myObject != null) {
                        String estimateDistance = myObject.getEstimatedDistance();
                        if(estimateDistance != null && !"N/A".equalsIgnoreCase(estimateDistance.trim()))
                            eDistance = myObject.getEstimatedDistance();
                    }
                    desiredDistanceText.setText(eDistance);
                } else {
                    //disable desired distance
                    desiredDistanceText.setText("N/A");
                    desiredDistanceText.setEnabled(false);
                }
            }
        });
        minDim = new Dimension(40, 20);
        cmbMaxDis.setPreferredSize(minDim);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 10, 0, 50);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        row3.add(cmbMaxDis, gc);

        if(isTAEnabled)
        {
           cmbMaxDis.setEnabled(false);
           cmbMaxDis.setToolTipText("Long distance cannot be configured on F-Port Trunking enabled ports");
        }

        this.desiredDistance = new JLabel("Desired Distance (km)");
        minDim = new Dimension(140, 20);
        desiredDistance.setPreferredSize(minDim);
        desiredDistance.setVisible(true);
        gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.SOUTH;
        row5.add(desiredDistance, gc);
        minDim = new Dimension(40, 20);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 10, 0, 50);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        desiredDistanceText.setPreferredSize(minDim);
        row5.add(desiredDistanceText, gc);
        desiredDistanceText.setDocument(document);
        // Starts disabled; the combo listener or setBasicMode enables it only for LD or LS.
        desiredDistanceText.setEnabled(false);
        desiredDistanceText.setHelpText("Only numeric values allowed or entered value is invalid.");


        myObject = (PortWizardModel) this.getCurrentStepInfo();
        if(myObject!=null)
        {
            ArrayList alist = myObject.getSelectedPorts();
            Port slectedSortObject = (Port) alist.get(0);
            // The rate limit row is built only for non-Xenon, rate limit capable ports, which is
            // why cmbRateLimit is null-checked elsewhere.
            if((!slectedSortObject.isOnXenon()) && slectedSortObject.isRateLimitCapable())
            {

               minDim = new Dimension(140, 20);
               this.labRateLimit = new JLabel("Ingress Rate Limit(Mb/s)");
               labRateLimit.setPreferredSize(minDim);
               gc = new GridBagConstraints();
               gc.anchor = GridBagConstraints.SOUTH;
               row7.add(labRateLimit, gc);

               this.cmbRateLimit = new JComboBox();
               minDim = new Dimension(20, 20);
               cmbRateLimit.setPreferredSize(minDim);
               cmbRateLimit.setVisible(true);

               gc = new GridBagConstraints();
               gc.gridx = 1;
               gc.weightx = 1.0;
               gc.insets = new Insets(0, 10, 0, 50);
               gc.anchor = GridBagConstraints.SOUTH;
               gc.fill = GridBagConstraints.HORIZONTAL;
               row7.add(cmbRateLimit, gc);

               gc.insets = new Insets(10, 10, 0, 10);
               add(row7, gc);
            }
        }
        gc.gridy = 2;
        add(row2, gc);
        gc.insets = new Insets(10, 10, 10, 10);
        gc.gridy = 3;
        add(row3, gc);
        gc.gridy = 4;
        add(row4, gc);
        gc.insets = new Insets(10, 10, 20, 10);
        add(row5, gc);
        minDim = new Dimension(80, 20);
        gc = new GridBagConstraints();
        gc.insets = new Insets(0, 0, 0, 20);
        gc.anchor = GridBagConstraints.NORTH;
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 10, 0, 10);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
    }

    private void isValidDesiredDistanceRange() throws ValidationError {

        // Only LD and LS need a distance; the other modes leave "N/A" in the field.
        String selectedLDMode = (String) this.cmbMaxDis.getSelectedItem();
        if("LD:Auto".equals(selectedLDMode) || "LS:Static".equals(selectedLDMode)) {
            String desiredDistanceValue = desiredDistanceText.getText();

            // An empty field is rejected, and the field itself is passed to ValidationError
            // together with the message.
            if(desiredDistanceValue != null && desiredDistanceValue.length() == 0 ) {
                String errMsg = "Enter Desired Distance.";
                throw new ValidationError(errMsg, this, desiredDistanceText);
            }
        }
        
    }

    public void validateInput() throws ValidationError {
        isValidDesiredDistanceRange();
    }

    public void preNextStep() throws ValidationError {
        // Validation runs first so a failing check throws before anything is written to the model.
        validateInput();
        if (this.myObject == null) {
            this.myObject = new PortWizardModel();
        }
        String ldModeSelected = (String)cmbMaxDis.getSelectedItem();
        // The displayed mode label is converted by GeneralVAImpl before being stored as the link
        // distance.
        myObject.setLinkedDistance(GeneralVAImpl.convertLDModeToLinkedDistance(ldModeSelected));
        myObject.setEstimatedDistance(desiredDistanceText.getText());

        ArrayList alist = myObject.getSelectedPorts();
        Port portObject = (Port) alist.get(0);
        // Xenon ports have no speed row or rate limit combo, so their speed and rate limit are
        // left as they are in the model.
        if(!portObject.isOnXenon())
        {
            myObject.setStrSpeed(this.getStrSpeed());
            myObject.setStrRateLimit(this.getStrRateLimit());
        }
    }

    private void addSpeedSupportedToCombo() {

        if (this.myObject == null) {
            this.myObject = new PortWizardModel();
        }

        // Entries are added only while the speed combo is empty, so repeated setPreviousStepInfo
        // calls, such as returning to this step, do not duplicate them; the rate limit list is
        // filled under the same guard.
        if (this.cmbSpeed.getItemCount() == 0) {
            ArrayList alist = myObject.getSelectedPorts();
            Port portObject = (Port) alist.get(0); // getting only selected port.
            this.cmbSpeed.addItem("Auto");
            String tmp = null;
            if (portObject != null) {
                // A supported speed string of "1,2,4" yields the entries Auto, 1G, 2G, 4G, the
                // same format setPreviousStepInfo builds when selecting.
                StringTokenizer speedTokens = new StringTokenizer(portObject.getSpeedSupported(), ",");
                while (speedTokens.hasMoreTokens()) {
                    tmp = speedTokens.nextToken() + "G";
                    this.cmbSpeed.addItem(tmp);
                }

                StringTokenizer rateLimitTokens = new StringTokenizer(portObject.getRateLimitsSupported(), ",");
                if (cmbRateLimit != null) {
                    // "Not Initialized" goes first and is the entry selected when the port's rate
                    // limit is 0.
                    cmbRateLimit.addItem("Not Initialized");
                }
                while (rateLimitTokens.hasMoreTokens()) {
                    tmp = rateLimitTokens.nextToken();
                    if (cmbRateLimit != null) {
                        cmbRateLimit.addItem(tmp);
                    }
                }

            }
        }
    }

    public Object getCurrentStepInfo() {
        return myObject;
    }

    public void setPreviousStepInfo(Object previousInfo) {
        {
            // The passed model replaces any constructor model and becomes what getCurrentStepInfo
            // returns.
            myObject = (PortWizardModel) previousInfo;

            addSpeedSupportedToCombo();
            ArrayList portArray = myObject.getSelectedPorts();
            Port port = (Port) portArray.get(0);
            String speed = port.getSpeed();
            String rateLimit = String.valueOf(port.getRateLimit());
            String rateLimitStr = port.getRateLimitInMbps();

            String strSpeed = "";
            // A negotiated speed selects "Auto"; otherwise the speed gets a "G" suffix, e.g. "8"
            // selects "8G", matching the entries from addSpeedSupportedToCombo.
            if (port.isSpeedNegotiated()) {
                strSpeed = "Auto";
            } else {
                strSpeed = speed + "G";
            }
            cmbSpeed.setSelectedItem(strSpeed);
            if (cmbRateLimit != null) {
                // A rate limit of 0 maps to "Not Initialized"; any other value selects the port's
                // Mbps string, which takes effect only if it matches one of the supported rate
                // limit entries.
                if (port.getRateLimit() == 0) {
                    cmbRateLimit.setSelectedItem("Not Initialized");
                } else {
                    cmbRateLimit.setSelectedItem(rateLimitStr);
                }
            }

            String linkDistance = port.getLinkDistance();

            // Without the extended fabric license the mode list shrinks to modes that need no
            // distance (L0 alone on Xenon, L0 and LE elsewhere) and the desired distance row is
            // hidden.
            Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        if (port.isOnXenon())
        {
            if(!switchObj.hasExtendedFabricLicense())
            {
                cmbMaxDis.removeAllItems();
                cmbMaxDis.addItem("L0:Normal");
                this.row5.setVisible(false);
            }
        }

        else
        {
            if(!switchObj.hasExtendedFabricLicense())
            {
                cmbMaxDis.removeAllItems();
                cmbMaxDis.addItem("L0:Normal");
                cmbMaxDis.addItem("LE:<=10 Km");
                this.row5.setVisible(false);
            }
        }
         // setSelectedItem fires the combo listener, which rewrites the distance field, and the
         // next line then overwrites it with the port's own estimated distance; a mode missing
         // from a reduced list leaves the first remaining mode selected.
         String previousSelection = GeneralVAImpl.convertLinkDistanceToMaxDistance(linkDistance);
            cmbMaxDis.setSelectedItem(previousSelection);

            desiredDistanceText.setText(port.getEstimatedDistance());

            // Applied last so visibility and enabled states follow the final mode selection.
            setBasicMode(myObject.isBasicMode());
        }
    }

    /**
     * Basic mode hides the long distance and rate limit controls. Without the EGM license both
     * long distance controls are disabled with an explanatory tooltip; with it, the combo is enabled
     * unless the port has a trunk area, and the distance field only for LD or LS.
     */
    public void setBasicMode(boolean isBasicMode) {
        // Read from the access context on every call, so the license state is rechecked each time
        // basic mode is applied.
        boolean isEGMLicenseAbsent = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.WTWithoutEGMLicense);
        boolean visible = !isBasicMode;
        this.cmbMaxDis.setVisible(visible);
        this.desiredDistanceText.setVisible(visible);
        this.desiredDistance.setVisible(visible);
        this.labDistance.setVisible(visible);

        // Grey out the EGM features on EGM license absence
        if(isEGMLicenseAbsent) {

           String toolTipStr = "<html><body>Access to this and other advanced Web Tools features <br>requires installation  of the EGM license on this switch<br><br>EGM also enables you to clone zones,manage Trucking <br>and establish iSCSI settings and more.<br>Contact your preferredstorage vendor for more details.<br><br>After installing the license, please re-start<br> Web Tools to activate the affected features.</body></html>";
           cmbMaxDis.setToolTipText(toolTipStr);
           cmbMaxDis.setEnabled(false);
           desiredDistanceText.setEnabled(false);
           desiredDistanceText.setToolTipText(toolTipStr);
        } else {
           cmbMaxDis.setEnabled(!isTAEnabled);
           String selectedLDMode = (String) cmbMaxDis.getSelectedItem();
           desiredDistanceText.setEnabled("LD:Auto".equals(selectedLDMode) || "LS:Static".equals(selectedLDMode));
        }

        // The rate limit controls exist only for rate limit capable non-Xenon ports.
        if (cmbRateLimit != null && labRateLimit != null) {
            this.cmbRateLimit.setVisible(!isBasicMode);
            this.labRateLimit.setVisible(!isBasicMode);
        }

        updateUI();
    }

    /**
     * Returns the selected speed label as shown, e.g. "Auto" or "4G"; preNextStep stores it
     * unchanged.
     */
    public String getStrSpeed() {
        return (String) this.cmbSpeed.getSelectedItem();
    }

    /**
     * Returns "0" when no rate limit combo was built; otherwise the selected entry, which may be
     * "Not Initialized".
     */
    public String getStrRateLimit() {
        String tmp = "0";
        if(cmbRateLimit != null)
            return (String) this.cmbRateLimit.getSelectedItem();
        else 
            return tmp;
    }

    public void actionPerformed(ActionEvent e) {
    }
}
