/*
 * Reads one zone member from a text field as a port, WWN or AL_PA member. getInputs tries
 * "domain,port" first, and a parse failure falls through to a strict WWN parse and then to an
 * AL_PA parse; each stage is entered by catching the previous stage's IllegalArgumentException. In
 * interop mode, read from the switch when the dialog is built, only WWN input is accepted and the
 * prompt text changes.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;

import java.awt.Color;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class MixedInputDialog extends ZoningOtherElementInputDialog
    implements ZoneConstants
{
    /**
     * Null until getInputs succeeds.
     */
    private ZoneMember input = null;
    private JTextField textField = new JTextField();
    boolean isInterOpMode = false;
    private Fabric fabric;
    
    public MixedInputDialog(Frame parent, String title)
    {
        super(parent, title);
        
        ResourceBundle res = ZoneAdministration.getInstance().getResource();
        textField.addKeyListener(this);
        textField.setBackground(Color.white);
        BPanel inputPanel = new BPanel();
        inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        String labelCaption = res.getString("MIXED_INPUT_PROMPT");
        
        //ask the switch whether it runs in interop mode
        isInterOpMode = AdvSwitchFactory.getInstance().getSwitch(false).isInterOpMode();
        if(isInterOpMode)
        	labelCaption = res.getString("INTEROP_MODE_MIXED_INPUT_PROMPT");
        
        JLabel label = new JLabel(labelCaption);
        inputPanel.add(label, LABEL_CONSTRAINTS);
        inputPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);
        inputPanel.add(textField, FIELD_CONSTRAINTS);
        inputPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);
        fabric =  ZoneAdministration.getInstance().getDocument();
        addMainPanel(inputPanel);
    }

    /**
     * Returns false after showing an error for rejected input. NumberFormatException from the
     * Integer parses is an IllegalArgumentException, so non-numeric text such as a WWN leaves the
     * port stage and is tried as the other kinds.
     */
    public boolean getInputs()
    {
		String inputString = textField.getText();
		Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        try
        {
        	// In interop mode, text with a comma after its first character, no colon, or fewer
        	// than 23 characters is sent on to the WWN stage.
        	if(isInterOpMode &&  (inputString.indexOf(",") > 0 || inputString.indexOf(":") < 0 ||
        			inputString.length() < 23 || inputString.length() == 0 ))
        		throw new IllegalArgumentException("Wrong WWN format");

        	if (inputString.indexOf(",") < 0)
        		throw new IllegalArgumentException(" \",\" missing in port string");
            StringTokenizer sk = new StringTokenizer(inputString, ",");
            int i  =sk.countTokens();
            // "5,12" gives two tokens; "5,12,3" gives three and ",5" gives one, so both move to
            // the next stage.
            if(i != 2)
				throw new IllegalArgumentException("Port not in Domain,port format.");
            String domainStr =  sk.nextToken().trim();
            String portStr =  sk.nextToken().trim();
			// Domains outside 1..239 are reported here and end the call.
			if( ( ((new Integer(domainStr)).intValue() > 239)  || ((new Integer(domainStr)).intValue() < 1) ) )
			{
				JOptionPane.showMessageDialog(parent, res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"),
					"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			int maxZonePort = fabric.getZoneMaxPort();
			try
			{
				// The port must be within 0 and the fabric's maximum zone port. A non-numeric port
				// gets the same range message instead of moving to the WWN stage.
				if(((new Integer(portStr)).intValue() > maxZonePort) || ((new Integer(portStr)).intValue() < 0) )
				{
					String range = " 0-"+maxZonePort+".";
					JOptionPane.showMessageDialog(parent, 
						res.getString("TOO_LARGE_PORT_NUMBER") +  range, "Error",
					    JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			catch(NumberFormatException e)
			{
				String range = " 0-"+maxZonePort+".";
				JOptionPane.showMessageDialog(parent, 
					res.getString("TOO_LARGE_PORT_NUMBER") +  range, "Error",
				    JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Checked after the range test, so "0005,12" passes 1..239 but is rejected for its
			// four-character domain, while "005,12" is accepted.
			if(domainStr.length() > 3)
            {
				JOptionPane.showMessageDialog(parent,
					res.getString("INVALID_ZONE_MEMBER"),
					"Error", JOptionPane.ERROR_MESSAGE);
				textField.requestFocus();
				return false;
			}
			// Rebuilding through Integer normalises the text, e.g. "005, 12" becomes "5,12".
			input = ZonePort.fromString((new Integer(domainStr)).toString() +
				"," + (new Integer(portStr)).toString());
        }
        catch(IllegalArgumentException e)
        {

            /* not a domain,port member: handle an out-of-bound domain number or try a WWN */
			try
			{
				/* in interop mode the input is always treated as a WWN */
				if(!(isInterOpMode) && e.getMessage().equals(res.getString("DOMAIN_NUMBER_OUT_OF_BOUND")) )
				{
						JOptionPane.showMessageDialog(parent, res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"),
							"Error", JOptionPane.ERROR_MESSAGE);
						return false;
				}
				else
				{
					// Text failing the strict WWN check goes on to the AL_PA stage.
					if(!WWN.isFormatStrictlyValid(inputString))
						throw new IllegalArgumentException("Wrong WWN format");
	                input = WWN.fromString(inputString);
				}
            }

            catch(IllegalArgumentException e1)
            {
                /* report a WWN that is already present in the fabric */
                String msg = e1.getMessage();
				// Only a duplicate WWN ends the call here; any other WWN failure falls through to
				// the AL_PA attempt.
				if(msg.equals("WWN already Present in Fabric")){
					JOptionPane.showMessageDialog(parent, msg, "Error", JOptionPane.ERROR_MESSAGE);
					textField.requestFocus();
					return false;
				}

                try
                {
                    // Throwing here skips AL_PA in interop mode, so the input gets the
                    // WWN-specific message below.
                    if(isInterOpMode)
                        throw new IllegalArgumentException("Wrong WWN format");
                    input = ALPA.fromString(inputString);

					String str = inputString.trim();
					try
					{
						int i = str.indexOf("[");
						// The text between the first '[' and the last character is split on
						// commas, and each token is read as hex after an optional 0x prefix is
						// stripped. "1A" (26) and "EF" (239) pass and "1FF" (511) fails; non-hex
						// tokens or a missing closing ']' also end as "Wrong AL_PA code."
						String alpaString = str.substring(i+1,str.length()-1);

						if(!str.endsWith("]"))
							throw new NumberFormatException("");
						StringTokenizer stk = new StringTokenizer(alpaString,",");
						while(stk.hasMoreTokens())
						{
							String alpaToken = stk.nextToken().trim();
							if( alpaToken.startsWith("0x") || alpaToken.startsWith("0X") )
								alpaToken = alpaToken.substring(2);

							if(alpaToken != null && !alpaToken.equals(""))
							{
								if( Integer.parseInt(alpaToken,16) > 255) // AL_PA must not exceed 0xFF
									throw new NumberFormatException("Wrong AL_PA");
							}
						}
					}
					catch(NumberFormatException excp)
					{
						throw new IllegalArgumentException("Wrong AL_PA code.");
					}
                }
                catch(IllegalArgumentException e2)
                {
                    if(isInterOpMode){
						JOptionPane.showMessageDialog(parent,
							res.getString("INVALID_WWN"),
							"Error", JOptionPane.ERROR_MESSAGE);
						textField.requestFocus();
						return false;
					}
                    JOptionPane.showMessageDialog(parent,
                        res.getString("INVALID_ZONE_MEMBER"),
                        "Error", JOptionPane.ERROR_MESSAGE);
                    textField.requestFocus();
                    return  false;
                }
            }
        }

        return true;
    }

    /**
     * The member from the last successful getInputs, or null.
     */
    public ZoneMember getInputZoneMember()
    {
        return input;
    }
}
