/*
 * Dialog that collects a domain and a port number. getInputs checks the two fields in a fixed
 * order: empty or too long, then domain range 1 to 239, then port range 0 to the fabric's maximum
 * port. At the first failure it shows an error box and returns false; otherwise it builds a
 * ZonePort. getInputPort and getInputZoneMember both return that port.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Input dialog to input a port number.
 */
public class PortInputDialog extends ZoningOtherElementInputDialog implements ZoneConstants
{
	/**
	 * Stays null until getInputs succeeds; a failed call keeps the previous value.
	 */
	private ZonePort		input		=null;

	private JTextField		textFields[]=new IntTextField[2];

	private Fabric			fabric;

	/**
	 * Constructor.
	 */

	public PortInputDialog ( Frame parent, String title )
	{
		super ( parent, title );

		textFields[0] = new IntTextField ( 5, 3, 10 );// domain
		textFields[1] = new IntTextField ( 5, 5, 10 );// port number

		// The dialog itself receives key events from both fields.
		textFields[0].addKeyListener ( this );
		textFields[1].addKeyListener ( this );

		textFields[0].setBackground ( Color.white );
		textFields[1].setBackground ( Color.white );

		BPanel inputPanel = new BPanel ();
		inputPanel.setBorder ( BorderFactory.createEmptyBorder ( 10, 10, 10, 10 ) );
		inputPanel.add ( new JLabel ( res.getString ( "DOMAIN" ) ), LABEL_CONSTRAINTS );
		inputPanel.add ( textFields[0], LABEL_CONSTRAINTS );
		inputPanel.add ( new JLabel ( res.getString ( "PORT" ) ), LABEL_CONSTRAINTS );
		inputPanel.add ( textFields[1], LABEL_CONSTRAINTS );
		inputPanel.add ( Box.createHorizontalGlue (), FIELD_CONSTRAINTS );

		// The fabric is captured once at construction, so the maximum port comes from the document
		// current at that time.
		fabric = ZoneAdministration.getInstance ().getDocument ();

		addMainPanel ( inputPanel );

	}

	/**
	 * get user inputs.
	 */
	public boolean getInputs ()
	{
		Frame parent = ZoneAdministration.getInstance ().getTopMostFrame ();

		String domain = textFields[0].getText ();
		String port = textFields[1].getText ();

		// Length is checked before parsing, so a domain like "1000" fails here with INVALID_DOMAIN
		// rather than the range check.
		if (  domain == null || domain.trim ().length () == 0 || domain.trim ().length () > 3 ) {
			JOptionPane.showMessageDialog ( parent, res.getString ( "INVALID_DOMAIN" ), "Error",
			        JOptionPane.ERROR_MESSAGE );
			return false;
		}
		if (  port == null || port.trim ().length () == 0 || port.trim ().length () > 5 ) {
			JOptionPane.showMessageDialog ( parent, res.getString ( "INVALID_PORT" ), "Error",
			        JOptionPane.ERROR_MESSAGE );
			return false;
		}
		// A domain of "0" or "240" gets the out-of-bound message.
		if ( ( new Integer ( domain ) ).intValue () > 239 || ( new Integer ( domain ) ).intValue () < 1 ) {
			JOptionPane.showMessageDialog ( parent, res.getString ( "DOMAIN_NUMBER_OUT_OF_BOUND" ), "Error",
			        JOptionPane.ERROR_MESSAGE );
			return false;
		}
		int maxZonePort = fabric.getZoneMaxPort ();
		if ( ( new Integer ( port ) ).intValue () > maxZonePort || ( new Integer ( port ) )
		    .intValue () < 0 ) {
			// The range is appended to the message, e.g. a maximum of 255 gives " 0-255.".
			String range = " 0-" + maxZonePort + ".";
			JOptionPane.showMessageDialog ( parent, res.getString ( "TOO_LARGE_PORT_NUMBER" ) + range,
			        "Error", JOptionPane.ERROR_MESSAGE );
			return false;

		}

		// Parsing and then calling toString removes leading zeros, so "007" becomes "7". The port
		// type is passed as null and the last argument as an empty string.
		this.input = ZonePortFactory.getInstance ().createPort ( ( new Integer ( domain ) ).toString (),
		        ( new Integer ( port ) ).toString (), null, "" );// default
		// port
		// type is
		// NULL
		return true;
	}

	public ZonePort getInputPort ()
	{
		return this.input;
	}

	public ZoneMember getInputZoneMember ()
	{
		return this.input;
	}

}
