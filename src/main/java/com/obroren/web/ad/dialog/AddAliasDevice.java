package com.obroren.web.ad.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.MoreInfoPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.FabricTreePanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * This is a addAliasDevice which is used to collect the member details and
 * return the instance of ADMember to FabricTreePanel.<br><br>
 *
 * This shows up the dialog with Type selection option and Member text field.<br><br>
 * 
 * It shows the radio button based on the boolean value enable to type, i.e device
 * switch, port, adAlias or only selected types alone. Also this can do the validation
 * with respect to type of member and update the validation change in the member
 * text field by each and every key pressed event or just before shows up the
 * dialog with default type on the text field as per type.<br><br>
 *
 * This also creates an error dialog with message pane and detail's panel which shows
 * the list of ports that are failed to add, if it is applicable.
 */
public class AddAliasDevice extends BOkCancelApplyDialog {

    private static final String STR_TITLE                   = "Add Member";

    /**
     * Accepts domain IDs 1 to 239 written without leading zeros: 1-9, 10-99, 100-199 and 200-239.
     */
    private static final String RE_DOMAIN_ID                = "([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-3][0-9])";
    /**
     * Accepts port indexes 0 to 447 without leading zeros. The last two alternatives cover 400-439
     * and 440-447.
     */
    private static final String RE_AREA	                    = "([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-9][0-9]|3[0-9][0-9]|4[0-3][0-9]|44[0-7])";

    private BTextField          memberTextField;
    private boolean             showSwitch;
    private boolean             showDevice;
    private boolean             showPort;
    private boolean             showAdminDomainAlias;
    private JRadioButton        switchRadioButton;
    private JRadioButton        portRadioButton;
    private JRadioButton        deviceRadioButton;
    private JRadioButton        adAliasRadioButton;
    private FabricTreePanel     fabricTree;

    /**
     * Created by createMainPanel for this instance, each bound to this instance's
     * memberTextField.
     */
    private BBasicDocument switchDocument;
    private BBasicDocument portDocument;
    private BBasicDocument deviceDocument;
    private BBasicDocument adAliasDocument;

    	/**
	 * Constructs a AddAliasDevice with the specified parent dialog and
	 * specified fabricTree panel.
	 *
	 * @param owner the Dialog from which this dialog is invoked;
	 * @param fabricTree the FabricTreePanel from which this dialog is invoked;
	 * @exception Exception if unable to initialize some stuff
	 */
    public AddAliasDevice(JDialog owner, FabricTreePanel fabricTree) throws Exception {
        super(owner, true, STR_TITLE, 380, 285, false);
        showProgressWhenProcessing(true);
        this.fabricTree   = fabricTree;
    }
    
    public void initialize() throws Exception {
        super.initialize();
        // Needs memberTextField and the radio buttons, which exist only after createMainPanel has
        // run.
        setFocusTraversalPolicy(new TraversalPolicy(memberTextField));
        // Installs the document and help text matching the button preselected in createMainPanel.
        updateDocument();
    }

    	/**
	 * To get the ADMember instance as per the selected type eg, switch,
	 * device, port, adAlias.<br><br>
	 *
     * This will get based on the type selection and return correct instance.
     *
	 * @return ADMember the returned instance.
	 */
    public ADMember getADMember() {
        // Any clicked button id other than 1 or 3 yields null, as does a state with no type
        // selected.
        if(getClickedButtonId() != 1 && getClickedButtonId() != 3) return null;
        String str = memberTextField.getText();
        if(switchRadioButton.isSelected()) {
            SwitchMember switchMember = new SwitchMember(str);
            return switchMember;
        } else if(portRadioButton.isSelected()) {
            // Only the d,p form parses here. A d,p1-p2 range makes parseInt throw
            // NumberFormatException on the part after the comma.
            String domainID = str.substring(0, str.indexOf(","));
            int domainNum = Integer.parseInt(domainID);
            String portStr = str.substring(str.indexOf(",") + 1);
            int portIndex = Integer.parseInt(portStr);
            PortMember portDevice = new PortMember(domainNum, portIndex);
            return portDevice;
        } else if(deviceRadioButton.isSelected()) {
            DeviceMember swDevice = new DeviceMember(str);
            return swDevice;
        } else if(adAliasRadioButton.isSelected()) {
            AliasMember adDevice = new AliasMember(str);
            return adDevice;
        }
        return null;
    }

    	/**
	 * Handles an action generated by clicking  apply button or ok button or
	 * cancel button, while handling it. when the radio button is selected which
	 * causes the action on type and it will mark the correct document in the
	 * member text field, by checking with which type of radio button is
	 * selected, otherwise delegates the action to base class.
	 *
	 * @param event for the type of action performed.
	 */
    public void actionPerformed(ActionEvent event) {
        // Any radio button event swaps the document. Events from other sources, such as the dialog
        // buttons, go to the base class.
        if(event.getSource() instanceof JRadioButton) {
            updateDocument();
        } else {
            super.actionPerformed(event);
        }
    }

    	/**
	 * Sets the switch enable or disable state.
	 *
	 * @param state for the enable or disable the switch.
	 */
     public void showSwitch(boolean state) {
        // The show flags are read only when createMainPanel builds the panel, so set them before
        // initialize. Changes made afterwards have no effect.
        showSwitch = state;
    }

	/**
	 * Sets the device enable or disable state.
	 *
	 * @param state for the enable or disable the device.
	 */
    public void showDevice(boolean state) {
        showDevice = state;
    }

	/**
	 * Sets the port enable or disable state.
	 *
	 * @param state for the enable or disable the port.
	 */
    public void showPort(boolean state) {
        showPort = state;
    }

	/**
	 * Sets the adAlias enable or disable state.
	 *
	 * @param state for the enable or disable the adAlias.
	 */
    public void showAdminDomainAlias(boolean state) {
        showAdminDomainAlias = state;
    }

     	/**
	 * To get the main panel to this dialog.<br><br>
	 *
	 * This is overridden from base class, here it gets the radio button of
	 * switch, port, device and adAlias and enable or disable as per the state
	 * and also type label with mnemonics and member label with mnemonics and
	 * name of the label set.
	 * 
	 * @return BPanel containing the main panel to this dialog.
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel tmpPanel = super.createMainPanel();
        ButtonGroup bGroup = new ButtonGroup();

        JLabel typeLabel = new JLabel("Type");
        tmpPanel.add(typeLabel, BPanel.LABEL_CONSTRAINTS);

        switchRadioButton = new JRadioButton("Switch (WWN)");   
        portRadioButton = new JRadioButton("Port (Domain,Port Index or Domain,PortIndex1-PortIndex2)");  
        deviceRadioButton = new JRadioButton("Device (WWN)");
        adAliasRadioButton = new JRadioButton("Admin Domain Alias"); 

        switchRadioButton.setMnemonic('S');
        portRadioButton.setMnemonic('P');
        deviceRadioButton.setMnemonic('D');
        adAliasRadioButton.setMnemonic('A');

        memberTextField = new BTextField(20);
        // Switch and device share the WWNDocument rules but get separate instances, so each keeps
        // its own text.
        switchDocument = new WWNDocument(memberTextField);
        portDocument = new PortDocument(memberTextField);
        deviceDocument = new WWNDocument(memberTextField);
        adAliasDocument = new BBasicDocument(memberTextField);

        if(showSwitch) {
            tmpPanel.add(switchRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
            tmpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            tmpPanel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
            bGroup.add(switchRadioButton);
        }

        if(showPort) {
            tmpPanel.add(portRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
            tmpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            tmpPanel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
            bGroup.add(portRadioButton);
        }

        if(showDevice) {
            tmpPanel.add(deviceRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
            tmpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            tmpPanel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
            bGroup.add(deviceRadioButton);
        }

        // The alias type also needs ADMainPanel.isADAliasSupported(). When that is false the
        // button is neither shown nor grouped, so it stays unselected.
        if(showAdminDomainAlias && ADMainPanel.isADAliasSupported()) {
            tmpPanel.add(adAliasRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
            tmpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            tmpPanel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
            bGroup.add(adAliasRadioButton);
        }

        tmpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        JLabel nameLabel = new JLabel("Member");
        nameLabel.setDisplayedMnemonic('M');
        nameLabel.setLabelFor(memberTextField);
        tmpPanel.add(nameLabel, BPanel.LABEL_CONSTRAINTS);
        tmpPanel.add(memberTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        tmpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        // Listeners go on all four buttons, hidden ones included. The next statement selects the
        // first button added to the group, in the order switch, port, device, alias. It throws
        // NoSuchElementException when no type was enabled.
        switchRadioButton.addActionListener(this);
        portRadioButton.addActionListener(this);
        deviceRadioButton.addActionListener(this);
        adAliasRadioButton.addActionListener(this);

        (bGroup.getElements().nextElement()).setSelected(true);

        tmpPanel.setBorder(BorderFactory.createCompoundBorder(tmpPanel.getBorder(),BorderFactory.createEmptyBorder(10, 10, 10, 10))); 

        return tmpPanel;
    }

    	/**
	 * To validate the user inputs and shows the error dialog, if no correct
     * changes.<br><br>
	 *
	 * This is overridden from base class, here it validates for type correct
     * switch, device, port, adAlias.
     * 
	 * @exception Exception if some validation goes wrong.
     */
    protected void validateUserInputs() throws Exception {
        String member = memberTextField.getText().trim();

        if(member.length() == 0) {
            throw new Exception("Value cannot be empty.");
        }

        if(switchRadioButton.isSelected()) {
            // One or two hex digits per group, with eight groups separated by colons.
            if(!Pattern.matches("([0-9a-fA-F]{1,2}\\:){7}[0-9a-fA-F]{1,2}", member)) {
                throw new Exception("Invalid switch member. The syntax should hh:hh:hh:hh:hh:hh:hh:hh (where h is hexa-decimal)");
            } else if(member.equals("00:00:00:00:00:00:00:00")) {
                throw new Exception("Invalid switch member.");
            }
        } else if(portRadioButton.isSelected()) {
            // Digits are not range-checked here. The order of a range's ends is checked later in
            // addMultiplePorts.
            if(!Pattern.matches("[0-9]+[,][0-9]+", member) && !Pattern.matches("[0-9]+\\,[0-9]+\\-[0-9]+", member)) {
                throw new Exception("Invalid port member. The syntax should be d,p or d,p1-p2");
            }
        } else if(deviceRadioButton.isSelected()) {
            if(!Pattern.matches("([0-9a-fA-F]{1,2}\\:){7}[0-9a-fA-F]{1,2}", member)) {
                throw new Exception("Invalid device member. The syntax should hh:hh:hh:hh:hh:hh:hh:hh (where h is hexa-decimal)");
            } else if(member.equals("00:00:00:00:00:00:00:00")) {
                throw new Exception("Invalid device member.");
            }
        } else if(adAliasRadioButton.isSelected()) {
        }
    }

        /**
	 * To add the member and shows on the fabric explorer tree by processing
     * the OK button handler.
     *
	 * @exception Exception if some error has occurred on adding the members.
     */
    protected void okButtonHandler() throws Exception {
        // An exception from addMembers skips the base OK handling.
        addMembers();
        super.okButtonHandler();
    }

    	/**
	 * To add the member and shows on the fabric explorer tree by processing
     * the APPLY button handler.
     *
	 * @exception Exception if some error has occurred on adding the members.
     */
    protected void applyButtonHandler() throws Exception {
        addMembers();
        // Reached only when addMembers returns normally, which includes a port range whose errors
        // were shown. A thrown exception keeps the text for correction.
        memberTextField.setText("");
    }

    	/**
	 * To add the member and shows on the fabric explorer tree by processing
     * the OK button handler.<br>
     *
     * This is separated as utility mostly used the above two methods handlers<br><br>
     *
     * This function check it is a port member and if so, it add the
     * multiple port member at once.
     *
	 * @exception Exception if some error has occurred on adding the members.
     */
    private void addMembers() throws Exception {
        try {
            ADMember admember = null;
            String memberText;

            boolean fireEvent = true;
            memberText = memberTextField.getText();

            if(switchRadioButton.isSelected()) {
                admember = new SwitchMember(memberText);
            } else if(portRadioButton.isSelected()) {
                // A dash marks the d,p1-p2 range form. Any other port text is parsed as a single
                // d,p.
                if(memberText.indexOf("-") != -1) {
                    if(addMultiplePorts(memberText)) {
                        // Skips the single add below, since every port of the range went through
                        // addMultiplePorts.
                        fireEvent = false;      // Already added by addMultiplePorts().
                    } else {
                        // Returns without throwing, so OK still reaches the base handler and Apply
                        // still clears the field, although some ports failed.
                        return;
                    }
                } else {
                    // Expects the d,p form. Text without a comma makes substring throw, and
                    // non-digit parts make parseInt throw NumberFormatException.
                    String domainID = memberText.substring(0, memberText.indexOf(","));
                    int domainNum = Integer.parseInt(domainID);
                    String portStr = memberText.substring(memberText.indexOf(",") + 1);
                    int portIndex = Integer.parseInt(portStr);
                    admember = new PortMember(domainNum, portIndex);
                }
            } else if(deviceRadioButton.isSelected()) {
                admember = new DeviceMember(memberText);
            } else if(adAliasRadioButton.isSelected()) {
                admember = new AliasMember(memberText);
            }

            // admember is assigned in every branch that keeps fireEvent true, as long as one type
            // button is selected.
            if(fireEvent) {
                admember.setDisplayText(memberText);
                fabricTree.addToAdminDomainMember(admember);
            }
        } catch(Exception exception) {
            throw exception;
        }
    }

    	/**
	 * To set the correct document to member text field when the radio button
     * toggled in between type.
	 */
    private void updateDocument() {
        if(switchRadioButton.isSelected()) {
            // Each type keeps its own document, so switching type shows the text last typed for
            // that type instead of carrying text over.
            memberTextField.setDocument(switchDocument);
            memberTextField.setHelpText("Invalid switch member. The syntax should hh:hh:hh:hh:hh:hh:hh:hh (where h is hexa-decimal)");
        } else if(portRadioButton.isSelected()) {
            memberTextField.setDocument(portDocument);
            memberTextField.setHelpText("Invalid port member. The syntax should be d,p or d,p1-p2");
        } else if(deviceRadioButton.isSelected()) {
            memberTextField.setDocument(deviceDocument);
            memberTextField.setHelpText("Invalid device member format. The syntax should hh:hh:hh:hh:hh:hh:hh:hh (where h is hexa-decimal)");
        } else if(adAliasRadioButton.isSelected()) {
            memberTextField.setDocument(adAliasDocument);
            memberTextField.setHelpText("The alias name should start with an Alphabet and may contain alpha-numerics characters and underscore (_) character.");
        }
    }

    	/**
	 * To add the multiple port members to the admin domain tree as
     * port members.<br><br>
	 *
     * This will process the on ports between range and add it to admin domain
     * tree, this find the error if the port members added by show it in the
     * error dialog.
     *
	 * @exception Exception if some error has occurred on adding the members.
     */
    private boolean addMultiplePorts(String text) throws Exception {
        String domainID = text.substring(0, text.indexOf(","));
        int domainNum = Integer.parseInt(domainID);

        String newPortStr = text.substring(text.indexOf(",") + 1);
        String firstPortStr = newPortStr.substring(0, newPortStr.indexOf("-"));
        int firstPortIndex = Integer.parseInt(firstPortStr);

        String lastPortStr = newPortStr.substring(newPortStr.indexOf("-") + 1);
        int lastPortIndex = Integer.parseInt(lastPortStr);

        // Equal or descending ends are refused, so a range always covers at least two ports.
        if(firstPortIndex >= lastPortIndex) {
            throw new Exception("Invalid port range. Port 2 should be greater than port 1.");
        }

        // One progress step per port: 3,10-12 gives 12 - 10 + 1 = 3.
        int progressLimit = lastPortIndex - firstPortIndex + 1;
        setProgressLimit(progressLimit);

        StringBuffer errorBuffer = new StringBuffer();

        // Each port is added on its own. A failure is recorded and the loop goes on, and ports
        // already added stay added.
        for(int i = firstPortIndex; i <= lastPortIndex; i++) {
            String nextDevPortStr = domainNum + "," + i;
            PortMember port = new PortMember(domainNum, i);
            setProgressActivity("Adding " + nextDevPortStr + "...");
            port.setDisplayText(nextDevPortStr);
            try {
                fabricTree.addToAdminDomainMember(port);
            } catch (Exception exception) {
                errorBuffer.append("Error adding " + nextDevPortStr + ". " + exception.getMessage() + "\n");
            }
        }

        if(errorBuffer.length() != 0) {
            JLabel msgLabel = new JLabel("<html>Error adding some port members.<br>Click Details for more details.<br><br></html>");
            JTextPane messagePane = new JTextPane();
            messagePane.setText(errorBuffer.toString());
            JScrollPane jsc = new JScrollPane(messagePane);
            jsc.setPreferredSize(new Dimension(300, 100));
            MoreInfoPanel moreInfoPanel = new MoreInfoPanel(msgLabel, jsc);
            moreInfoPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
            JOptionPane.showMessageDialog(this, moreInfoPanel, "Error adding port members", JOptionPane.ERROR_MESSAGE);
            // False tells addMembers the error dialog was already shown, so it adds nothing more
            // and returns normally.
            return false;
        }

        return true;
    }

    public static void main(String[] args) throws Exception {
        AddAliasDevice d = new AddAliasDevice(new JDialog(), null);
        d.showSwitch(true);
        d.showAdminDomainAlias(true);
        d.showPort(true);
        d.showDevice(true);
        d.initialize();
        d.pack();
        d.setVisible(true);
    }

    class WWNDocument extends BBasicDocument {

        	/**
	 * Constructs a WWNDocument for validation of member text field with
	 * specified BTextField.
	 *
	 * @param bTextField the BTextField for the Document.
	 */
		public WWNDocument(BTextField bTextField) {
            super(bTextField);
            // 23 characters is eight two-digit hex groups plus seven colons, 8 x 2 + 7, the full
            // length of one WWN such as aa:bb:cc:dd:ee:ff:00:11.
            setLimit(23);
        }

            	/**
	 * This function checks if the final WWN string, for each character
     * then it will validate in sequence.<br><br>
	 *
     * if the string is null or length is zero it mean valid.<br><br>
	 *
	 * @param str the string which will be validate.
     *
	 * @return boolean variable contains whether the result is valid or not.
     */
        public boolean isValid (String str) {
            boolean valid =  true;
            // An empty or null string counts as valid, so the field can be cleared.
            if(str == null || str.length() == 0) {
                return valid;
            }

            String hex = new String("[0-9a-fA-F]");
            String colon = new String("\\:");

            int length = str.length();
            String regEx = "";
            String partialStr = "";
            char ch;

            for(int i = 0; i < length; i++) {
                ch = str.charAt(i);
                partialStr += ch;
                // Position i holds a colon when (i + 1) is a multiple of 3, so indexes 2, 5, 8 and
                // so on are colons and every other index is a hex digit. The pattern grows one
                // element per character.
                if(i == 0 || (i + 1) % 3 != 0) {
                    // Hex digit position
                    regEx += hex;
                } else {
                    // Every third character is a colon
                    regEx += colon;
                }
                // Each prefix is checked as it grows, so a partly typed WWN passes. "ab:c" is
                // accepted, but "ab:c:" fails at index 4 because that position needs a second hex
                // digit. Groups must have exactly two digits here, while validateUserInputs allows
                // one or two.
                if(!Pattern.matches(regEx, partialStr)) {
                    return false;
                }
            }

            return true;
        }
    }

    class PortDocument extends BBasicDocument {

        	/**
	 * Constructs a PortDocument for validation of member text field with
	 * specified BTextField.
	 *
	 * @param bTextField the BTextField for the Document.
	 */
        PortDocument(BTextField bTextField) {
            super(bTextField);
        }

            	/**
	 * This function checks if the final port string, for each character
     * then it will validate in sequence.<br><br>
	 *
     * if the string is null or length is zero it mean valid.<br><br>
	 *
	 * @param str the string which will be validate.
     *
	 * @return boolean variable contains whether the result is valid or not.
     */
        public boolean isValid(String str) {
            boolean valid =  true;
            if(str == null || str.length() == 0) {
                return valid;
            }

            // Each alternative is one prefix of a complete entry, so typing is accepted step by
            // step: domain, domain and comma, single port, port and dash, then the full range.
            // Input starting with 0, a domain above 239 or a port above 447 is refused as it is
            // typed.
            if(!Pattern.matches(RE_DOMAIN_ID, str) && // 234
                !Pattern.matches(RE_DOMAIN_ID + "\\,", str) && // 234,
                !Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA, str) && // 234,345
                !Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA + "\\-", str) && // 234,345-
                !Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA + "\\-" + RE_AREA, str)) { // 234,345-447
                return false;
            }
            return true;
        }
    }

    class SwitchDocument extends BBasicDocument {
        	/**
	 * Constructs a SwitchDocument for validation of member text field with
	 * specified BTextField.
	 *
	 * @param bTextField the BTextField for the Document.
	 */
        public SwitchDocument(BTextField bTextField) {
            super(bTextField);
        }

            	/**
	 * This function checks if the final switch string, for each character
     * then it will validate in sequence.<br><br>
	 *
     * if the string is null or length is zero it mean valid.<br><br>
	 *
	 * @param str the string which will be validate.
     *
	 * @return boolean variable contains whether the result is valid or not.
     */
        public boolean isValid(String str) {
            boolean valid =  true;
            if(str == null || str.length() == 0) {
                return valid;
            }

            // Uses the same position rule as WWNDocument, without the 23-character limit.
            if(!isValidWWN(str)) {
                return false;
            }
            return true;
        }

            	/**
	 * This function checks if the final WWN string, for each character
     * then it will validate in sequence.<br><br>
     *
	 * @param str the string which will be validate.
     *
	 * @return boolean variable contains whether the result is valid or not.
     */
       private boolean isValidWWN(String str) {
            String hex = new String("[0-9a-fA-F]");
            String colon = new String("\\:");

            int length = str.length();
            String regEx = "";
            String partialStr = "";
            char ch;

            for(int i = 0; i < length; i++) {
                ch = str.charAt(i);
                partialStr += ch;
                if(i == 0 || (i + 1) % 3 != 0) {
                    // Hex digit position
                    regEx += hex;
                } else {
                    // Every third character is a colon
                    regEx += colon;
                }
                if(!Pattern.matches(regEx, partialStr)) {
                    return false;
                }
            }

            return true;
        }
    }
}
