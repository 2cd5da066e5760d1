/*
 * Provides the Swing form for one IP filter rule, with fields for rule order, source IP,
 * destination service or port, protocol and action, and checks its input. The components are
 * created lazily by public getters, which the owning dialog also uses to read and fill the fields.
 * Choosing a service from the port combo selects its protocol, while typing in that combo clears
 * the protocol so that one must be picked by hand. validateData runs four checks in a fixed order,
 * each throwing RuleValidationException, and shows the first failure message in an error dialog.
 * The IP type and rule count passed to the constructor select the IPv4 or IPv6 rules and help text
 * and set the upper bound of the rule order.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import sun.net.util.IPAddressUtil;

public final class IPFilterRulePanel extends BPanel
{
    /**
     * Every failing port or port-range check reports this same message, including badly formed
     * ranges.
     */
    private static final String SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151 = "Select a numerical value in the range 0 to 49151";

    /* Labels */
    private JLabel     ruleLabel         = null;
    private JLabel     sourceIPLabel     = null;
    private JLabel     destPortLabel     = null;
    private JLabel     protocolLabel     = null;
    private JLabel     actionLabel       = null;

    /* Text Boxes */
    private JTextField  ruleTextFld      = null;

    private JTextField  sourceIPTxtFld   = null;

    private JComboBox   destPortCombo    = null;

    private JComboBox   protocolCombo    = null;

    private JComboBox   actionCombo      = null;

    private BButton     sourceIPinfoButton = null;

    /**
     * Decides both which address validator runs and which help text the Info button shows; any
     * value other than IPV4 is handled as IPv6.
     */
    private IPFilterPolicy.IP_TYPE type;
    /**
     * The number of rules already in the policy. Rule order may run from 1 to this value plus one,
     * so a new rule can be placed at the end.
     */
    private int     ruleCount;

    /**
     * Creates the panel for the given IP type and current rule count.
     */
    public IPFilterRulePanel( IPFilterPolicy.IP_TYPE type, int ruleCount )
    {
        super();
        this.type      = type;
        this.ruleCount = ruleCount;
        // Runs after type and ruleCount are stored, so the components and listeners built here can
        // read them.
        initialize();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize()
    {
        actionLabel = new JLabel();
        actionLabel.setText("Action");
        protocolLabel = new JLabel();
        protocolLabel.setText("Protocol");
        destPortLabel = new JLabel();
        destPortLabel.setText("Service/Destination Port");
        sourceIPLabel = new JLabel();
        sourceIPLabel.setText("Source IP Address");
        ruleLabel = new JLabel();
        ruleLabel.setText("Rule Order");
        this.setSize( 300,200 );

        // Each row is a label, its input component and a horizontal glue filler; the source IP row
        // also gets a strut and the Info button before its filler.
        add(ruleLabel,          LABEL_CONSTRAINTS);
        add(getRuleTextFld(),   TEXT_FILED_CONSTRAINTS );
        add(Box.createHorizontalGlue(),  H_FILLER_CONSTRAINTS );
        add(sourceIPLabel,      LABEL_CONSTRAINTS);
        add(getSourceIPTxtFld(),  TEXT_FILED_CONSTRAINTS );
        add(Box.createHorizontalStrut(10));
        add(getSourceInfoButton(), LABEL_CONSTRAINTS);
        add(Box.createHorizontalGlue(),  H_FILLER_CONSTRAINTS );
        add(destPortLabel,      LABEL_CONSTRAINTS);
        add(getDestPortCombo(),  TEXT_FILED_CONSTRAINTS );
        add(Box.createHorizontalGlue(),  H_FILLER_CONSTRAINTS );
        add(protocolLabel,      LABEL_CONSTRAINTS);
        add(getProtocolCombo(),  TEXT_FILED_CONSTRAINTS );
        add(Box.createHorizontalGlue(),  H_FILLER_CONSTRAINTS );
        add(actionLabel,        LABEL_CONSTRAINTS);
        add(getActionCombo(),    TEXT_FILED_CONSTRAINTS );
        add(Box.createHorizontalGlue(),  H_FILLER_CONSTRAINTS );
    }

    /**
     * This method initializes ruleTextFld
     *
     * @return javax.swing.JTextField
     */
    public JTextField getRuleTextFld()
    {
        // Every lazy getter creates its component once and then returns that same instance, so the
        // dialog's reads and writes reach the components that are on screen.
        if(ruleTextFld == null)
        {
            ruleTextFld = new JTextField(20);
        }
        return(ruleTextFld);
    }

    /**
     *  This method initializes a info button
     *
     * @return com.obroren.common.ui.components.BButton
     */
    public BButton                  getSourceInfoButton()
    {
        if ( sourceIPinfoButton == null )
        {
            sourceIPinfoButton = new BButton("Info");
            sourceIPinfoButton.makeLinkable();
            sourceIPinfoButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String text = "";
                    // The type is read at click time, but it never changes after construction.
                    if( type == IPFilterPolicy.IP_TYPE.IPV4)
                    {
                        text = sourceIPV4Text;
                    }
                    else
                    {
                        text = sourceIPV6Text;
                    }
                    JOptionPane.showMessageDialog(
                            IPFilterRulePanel.this, text);
                }
            });
        }
        return( sourceIPinfoButton );
    }

    /**
     * This method initializes sourceIPTxtFld
     *
     * @return javax.swing.JTextField
     */
    public JTextField        getSourceIPTxtFld()
    {
        if ( sourceIPTxtFld == null )
        {
            sourceIPTxtFld = new JTextField();
        }
        return( sourceIPTxtFld );
    }

    /**
     * This method initializes destPortCombo
     *
     * @return javax.swing.JComboBox
     */
    public JComboBox        getDestPortCombo()
    {
        if ( destPortCombo == null )
        {
            // Sorts the shared service array in place, so the list shows sorted names and the
            // binarySearch calls in isValidService and in the dialog get the sorted order they
            // need.
            Arrays.sort( IPFilterConstants.Services );
            // EditableComboBox forwards key listeners to the text editor, where the typing
            // actually happens.
            destPortCombo = new EditableComboBox( IPFilterConstants.Services );
            destPortCombo.setEditable(true);
            // The listener is attached before the first selection is set, so the starting service
            // also gets its protocol chosen.
            destPortCombo.addActionListener(new MyActionListener ());
            destPortCombo.setSelectedIndex(0);
            // Must come after setEditable(true), since only then does an editor component exist to
            // receive the listener.
            destPortCombo.addKeyListener( new MyKeyListener() );
        }
        return( destPortCombo );
    }

    /**
     * This method initializes protocolCombo
     *
     * @return javax.swing.JComboBox
     */
    public JComboBox    getProtocolCombo()
    {
        if ( protocolCombo == null )
        {
            protocolCombo = new JComboBox();
            protocolCombo.addItem("tcp");
            protocolCombo.addItem("udp");
            // The empty entry stands for "no protocol chosen"; it is the initial selection, and
            // isProtocolValid rejects it.
            protocolCombo.addItem("");
            protocolCombo.setSelectedItem( "" );
        }
        return( protocolCombo );
    }

    /**
     * This method initializes actionCombo
     *
     * @return javax.swing.JComboBox
     */
    public JComboBox        getActionCombo()
    {
        if ( actionCombo == null )
        {
            actionCombo = new JComboBox();
            // The items are enum constants, not strings, which is why the dialog's getAction uses
            // toString.
            actionCombo.addItem(IPFilterRule.IPFilterRule_PERMISSION.Permit);
            actionCombo.addItem(IPFilterRule.IPFilterRule_PERMISSION.Deny);
        }
        return( actionCombo );
    }

    /**
     * Clears the protocol selection on any key event in the
     * destination port field.
     */
    public class MyKeyListener implements KeyListener
    {
         /**
          * Any key activity in the port editor (typed, pressed or released) clears the protocol,
          * so a port entered by hand needs an explicit protocol choice.
          */
         public void keyTyped(KeyEvent e)
         {
             protocolCombo.setSelectedItem("");
         }
         public void keyPressed(KeyEvent e)
         {
             protocolCombo.setSelectedItem("");
         }
         public void keyReleased(KeyEvent e)
         {
             protocolCombo.setSelectedItem("");
         }
    }



    /**
     * This is used as ActionListener.
     *
     *
     */
    class MyActionListener  implements ActionListener
    {
        Object oldItem;
        public void actionPerformed(ActionEvent evt)
        {
            JComboBox cb = (JComboBox) evt.getSource();
            Object newItem = cb.getSelectedItem();
            newItem.equals( oldItem );
            oldItem = newItem;
            // Only selection changes, with the command "comboBoxChanged", drive the protocol
            // choice; edits committed with Enter arrive as "comboBoxEdited" and are ignored here.
            if (  "comboBoxChanged".equals(evt.getActionCommand()) )
            {
                // toString covers both list entries and typed text.
                selectProtocol( newItem.toString() );
            }
        }
    }

    /**
     * This function selects the protocol based on the destination port.
     * @param service
     */
    private void selectProtocol( String service )
    {
        String     selectProtocol;

        selectProtocol = "";
        // The match ignores case, so "ssh" or "Https" also select tcp. Any other service name or a
        // number such as "53" resets the protocol to "", which forces a manual choice.
        if( service.equalsIgnoreCase("HTTPS") ||
            service.equalsIgnoreCase("WWW") ||
            service.equalsIgnoreCase("SSH") ||
            service.equalsIgnoreCase("TELNET") )
        {
            selectProtocol = "tcp";
        }
        getProtocolCombo().setSelectedItem( selectProtocol );
    }

    /**
     * This function is used to validate the rule fields.
     * If the data is invalid, pop up error message.
     * @return true if it is a valid data.
     */
    public boolean validateData()
    {
        try
        {
            // Checks run as rule order, source IP, service, then protocol; the first one that
            // throws stops the rest, so only one error is reported at a time.
            isRuleOrderValid();
            isSourceIPValid();
            isValidService();
            isProtocolValid();
            return( true );
        }
        catch ( RuleValidationException e )
        {
            JOptionPane.showMessageDialog(
                    this, e.getMessageString(), "Error Message", JOptionPane.ERROR_MESSAGE);

            return( false );
        }
    }

    /**
     * This function performs service value check.
     * It can be either service name in the combo box
     * or service value in the range 0 to 49151
     * @throws RuleValidationException
     */
    private void isValidService() throws RuleValidationException
    {
        // Reads the field directly; it has been set since initialize ran in the constructor.
        String    service       = destPortCombo.getSelectedItem().toString();
        int       serviceValue;

        if ( service.indexOf( '-' ) != -1 )
        {
           // validateRange either returns true or throws, so text containing a dash never reaches
           // the single-number parse below.
           if ( validateRange( service ) == true )
           {
               return;
           }
        }

        try {
            // A single port must lie between 0 and 49151 inclusive: "443" passes and "50000"
            // throws.
            serviceValue    = Integer.parseInt( service );
            if ( ( serviceValue < 0 ) || ( serviceValue > 49151 ) )
            {
                throw new RuleValidationException( SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151 );
            }
        }
        catch ( NumberFormatException e )
        {
             // Non-numeric text passes only on an exact, case-sensitive match with a service list
             // entry; the search relies on the sort done when the combo was built.
             if ( Arrays.binarySearch( IPFilterConstants.Services, service) < 0 )
             {
                 throw new RuleValidationException( "Select a Valid Service" );
             }
        }
    }

    /**
     * This function validates the IP port range
     * @param text
     * @throws RuleValidationException
     */
    private boolean validateRange( String text ) throws RuleValidationException
    {
        int                index;
        int                lowValue;
        int                highValue;
        StringTokenizer    st;
        String             lowStr;
        String             highStr;

        index           = text.indexOf( '-' );
        if ( index != -1 )
        {
            st = new StringTokenizer( text, "-");
            // StringTokenizer skips empty tokens, so "-5" yields only the token "5" and is
            // rejected here, as is "1-2-3" with three tokens.
            if ( st.countTokens() != 2 )
            {
                throw new RuleValidationException( SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151 );
            }
            lowStr          = st.nextToken();
            highStr         = st.nextToken();
            try
            {
                lowValue        = Integer.parseInt( lowStr );
                highValue       = Integer.parseInt( highStr );
                // The low end must be strictly below the high end: "80-80" and "90-80" are both
                // rejected.
                if ( lowValue >= highValue )
                {
                    throw new RuleValidationException( SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151 );
                }
                // When both ends are within 0 to 49151 the range is accepted; otherwise control
                // falls through to the throw at the end, so "100-60000" fails there.
                if ( ( lowValue >= 0 ) && ( lowValue <= 49151 ) && ( highValue >= 0 ) && ( highValue <= 49151 ))
                return ( true );
            }
            catch ( NumberFormatException e )
            {
                throw new RuleValidationException( SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151 );
            }
        }
        throw new RuleValidationException( SELECT_A_NUMERICAL_VALUE_IN_THE_RANGE_0_TO_49151 );
    }


    /************************************************************
     * This function will validate the source IP field.
     * The field accepts "any", or an IPv4 or IPv6 address
     * (depending on the policy type) with an optional prefix.
     *
     **********************************************************/
    private void isSourceIPValid() throws RuleValidationException
    {
        String             ipText;

        // Trimmed the same way the dialog trims when it reads this value, so surrounding spaces
        // are ignored.
        ipText = getSourceIPTxtFld().getText().trim();
        if ( ipText.equals("") )
        {
            throw new RuleValidationException( "Source IP Address cannot be empty" );
        }
        // Only the exact lowercase keyword skips address checks; "ANY" goes on to address
        // validation and fails there.
        if ( ipText.equals("any") )
        {
           return;
        }
        if( type == IPFilterPolicy.IP_TYPE.IPV4)
        {
            validateIPV4Address( ipText );
        }
        else
        {
            validateIPV6Address( ipText );
        }
    }

    /**
     * This function validates the protocol.
     * @throws RuleValidationException
     */
    private void isProtocolValid() throws RuleValidationException
    {
        // A non-editable combo with items always has a selection, so the value compared here is
        // never null.
        if( getProtocolCombo().getSelectedItem().equals("") )
        {
            throw new RuleValidationException("Protocol cannot be empty");
        }
    }

    /**
     * This function validates the rule order field.
     * @throws RuleValidationException
     */
    private void isRuleOrderValid() throws RuleValidationException
    {
        int    value;
        int    maxRange;
        String Range_txt;
        String Range_1_txt;
        String msg;

        // With ruleCount 3, orders 1 through 4 are valid and the message reads "between 1 and 4";
        // with ruleCount 0 only 1 is valid and the message changes to the "value of 1" form.
        maxRange    = ruleCount + 1;
        Range_txt   = "Rule Order Field should be a number between 1 and "+maxRange;
        Range_1_txt = "Rule Order Field should have a value of 1";
        msg         = Range_txt;
        if ( maxRange == 1)
        {
            msg = Range_1_txt;
        }
        try
        {
            value = Integer.parseInt( ruleTextFld.getText() );
            if ( value <= 0 )
            {
               throw new RuleValidationException( msg );
            }
            // Converted to zero-based form, so the comparison with ruleCount below means the
            // one-based value may be at most ruleCount plus one.
            value--;
            if ( value > ruleCount  )
            {
                throw new RuleValidationException( msg );
            }
            // Also caps the zero-based value at 255, so one-based orders above 256 fail whatever
            // the rule count is.
            if ( value > 255  )
            {
                throw new RuleValidationException( msg );
            }
        }
        catch ( NumberFormatException e )
        {
            throw new RuleValidationException( msg );
        }
    }

    /**
     * This class implements an exception for the rule validations
     *
     */
    class RuleValidationException extends Exception
    {
        /**
         * Holds the same text as getMessage; validateData shows it through getMessageString.
         */
        String      msg;

        RuleValidationException( String msg )
        {
            super( msg );
            this.msg = msg;
        }

        String getMessageString()
        {
            return( msg );
        }
    }

    /**
     * Editable combo box.
     *
     */
    class EditableComboBox extends JComboBox
    {
        EditableComboBox( Object[] items )
        {
             super( items );
        }

        @Override
        public void addKeyListener(KeyListener lsn)
        {
            super.addKeyListener(lsn);
            // In an editable JComboBox, key events go to the editor component and not to the combo
            // itself, so the listener must also be attached there. The null check covers a combo
            // that has no editor component.
            if (getEditor().getEditorComponent() != null)
            {
                getEditor().getEditorComponent().
                                addKeyListener(lsn);
            }
        }
    }


    /*
        Help texts shown by the source IP info button.
    */
    String sourceIPV4Text = "<html> <BODY>" +
            "\tFor an IPv4 filter policy, the source address should be a 32 bit IPv4 address in dot notation." +
            "\t<BR> \tThe group prefix should be a CIDR style prefix representation. For example, 203.0.113.0/24" +
            "\t<BR>\trepresents a 24 bit IPv4 prefix starting from the most significant bit." +
            "\t<BR>\tThe special prefix 0.0.0.0/0 matches any IPv4 address." +
            "\t<BR>\tIn addition, the keyword any is supported to represent any IPv4 address." +
            "\t\t</BODY>" +
            "\t</html>";

    /**
     * Both help texts are HTML so that JOptionPane shows their line breaks; the Info button picks
     * one of them by policy type.
     */
    String sourceIPV6Text = "<html> <BODY>" +
            "\tFor an IPv6 filter policy, the source address should be a 128 bit IPv6 address," +
            "\t<BR>\tin a format acceptable in RFC 3513. The group prefix should also be a CIDR style prefix representation." +
            "\t<BR>\t For example, 12AB:0:0:CD30::/60 represents a 60 bit IPv6 prefix starting from the most significant bit." +
            "\t<BR>\t In addition, the keyword any is supported to represent any IPv6 address." +
            "\t<BR>\t</BODY>" +
            "\t</html>";

    /*
     *  Validation Code
     */
    public void validateIPV4Address(String str) throws RuleValidationException
    {
        /* Parse the address and prefix */
        String      address;
        String      prefix;
        int         num;

        address = extractAddress( str );
        if( !validateIpValue(address) )
        {
            throw new RuleValidationException("Invalid IP Address");
        }
        prefix = extractPrefix( str );
        // Without a slash there is no prefix, so a plain host address is accepted once its four
        // octets are valid.
        if( prefix != null )
        {
            try
            {
                num = Integer.parseInt( prefix );
                if( num < 0 )
                {
                    throw new RuleValidationException("Invalid IP Prefix");
                }
                if( num > 32)
                {
                    throw new RuleValidationException("Invalid IP Prefix");
                }
            }
            catch( NumberFormatException n)
            {
                throw new RuleValidationException("Invalid IP Prefix");
            }
        }
    }

    public void validateIPV6Address( String str) throws RuleValidationException
    {
        /* Parse the address and prefix */
        String      address;
        String      prefix;
        int         num;

        address = extractAddress( str );
        // Uses the JDK's internal IPv6 literal parser to accept or reject the address part.
        if( !IPAddressUtil.isIPv6LiteralAddress(address) )
        {
            throw new RuleValidationException("Invalid IP Address");
        }
        prefix = extractPrefix( str );
        if( prefix != null )
        {
            try
            {
                num = Integer.parseInt( prefix );
                // IPv6 prefixes must be between 8 and 128, so "::/4" is rejected while
                // "12AB:0:0:CD30::/60" passes.
                if( num < 8 )
                {
                    throw new RuleValidationException("Invalid IP Prefix");
                }
                if (num > 128)
                    throw new RuleValidationException("Invalid IP Prefix");
            }
            catch( NumberFormatException n)
            {
                throw new RuleValidationException("Invalid IP Prefix");
            }
        }
    }

    /**
     * IP address is expected to have a prefix as part
     * of it. This function is used to extract the
     * prefix from IP address.
     */
    public String extractPrefix( String str )
    {
        int       index;
        String    prefix;

        if( str.contains("/"))
        {
            index  = str.indexOf('/');
            prefix = str.substring( index+1, str.length() );

            return( prefix );
        }
        return( null );
    }

    /**
     * This is used to extract the IP address
     * without prefix.
     */
    public String extractAddress( String str )
    {
        int       index;
        String    prefix;

        if( str.contains("/"))
        {
            index  = str.indexOf('/');
            // Everything before the first slash; with no slash the whole string is returned
            // unchanged.
            prefix = str.substring( 0, index );

            return( prefix );
        }
        return( str );
    }

    /**
     * This method is used to check the IP
     * format of a string containing an IP address (no prefix)
     */
    public boolean validateIpValue(String str)
    {
        String      string;
        String[]    ipstrs;

        if (str == null)
        {
            return( false );
        }

        string = str.trim();
        // The -1 limit keeps trailing empty parts, so "1.2.3." splits into four parts whose last
        // one is empty and then fails parseInt, instead of appearing as three parts.
        ipstrs = string.split("\\.", -1);

        if (ipstrs.length != 4)
        {
            return( false );
        }

        for (int i = 0; i < ipstrs.length; i++)
        {
            String strVal = ipstrs[i];
            int value = 0;
            try
            {
                value = Integer.parseInt(strVal);
                if (value < 0 || value > 255)
                {
                    return( false );
                }
            }
            catch (NumberFormatException nfe)
            {
                return( false );
            }
        }
        return( true );
    }

    /**
     * Splits a string into tokens using a StringTokenizer.
     * This method is not synchronized.
     * @param in the string to parse
     * @param tokenSeparators the list of characters that are used as tokens
     * @return an array containing the tokens
     * @throws IllegalArgumentException if either in or tokenSeparators is null.
     */
    public String[] split(String in, String tokenSeparators)
    {
        // Null input or null separators are rejected before any tokenizing is done.
        if (in == null || tokenSeparators == null)
        {
            throw new IllegalArgumentException();
        }

        // StringTokenizer drops empty tokens, so split("a,,b", ",") returns {"a", "b"} and an
        // input made only of separators returns an empty array.
        StringTokenizer tokenizer = new StringTokenizer(in, tokenSeparators);
        ArrayList list            = new ArrayList(); /* String input tokens */
        int i                     = 0;

        /* Get each of the tokens from the string into a list */
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            list.add(token);
            i++;
        }
        /* Copy the tokens into the result array */
        String[] retArray = new String[list.size()];
        int i1 = 0;
        // The collected tokens are copied in their original order into an array sized to the list.
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
          {
              retArray[i1] = (String)iterator.next();
              i1++;
          }
        return retArray;
    }

}
