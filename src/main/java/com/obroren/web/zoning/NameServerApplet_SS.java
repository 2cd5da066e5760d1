/*
 * Starts the Name Server module either as a browser applet or as a standalone application in its
 * own frame. initModule runs the parent module's initialization on a SwingWorker while a progress
 * window is shown, then loads three polling intervals from properties into ZoneAdministration.
 * When that work finishes, the progress window stops and, in application mode, the frame gets its
 * icon, title, size and saved preferences before it is shown. checkWebLicenseAndSendRequest sends
 * a request to the fabric and returns only a response that succeeded and carries a web license.
 * close either sends the browser to a closing page or disposes the frame and may exit the JVM, and
 * main builds the application frame and ties window closing to destroy, dispose, close and exit.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Entry class for the Name Server applet. This class provides a GUI front end to the Name Server
 * module.
 */

public class NameServerApplet_SS extends NameServerApplet implements ZoneConstants
{

	/**
	 * Lets the anonymous SwingWorker below reach the superclass initModule, since super inside
	 * that class would mean SwingWorker and a plain initModule() call would recurse into the
	 * override.
	 */
	public void initParentModule()
	{
		super.initModule();
	}

	
	public void initModule( )
	{
		final Frame frame = getParentFrame(this);
		SwingWorker worker = new SwingWorker() 
		{   	
			public Object construct() 
			{
				String message= "Please wait ...";
				String module= "Name Server";

				// The progress window is assigned to an inherited field so finished() can stop it
				// after construct returns.
				progressWindow = new BProgressWindow( message, module, frame );
				progressWindow.start( 7 );
 				progressWindow.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
				progressWindow.increaseProgress();
				progressWindow.setActivity("Authenticating the user ...");

				initParentModule();

				// For each of the polling slots 0, 1 and 2, the property named at that index in
				// POLLING_PROPERTIES is read, with the slot's current interval passed as the
				// fallback value, and the result is stored back into the same slot.
				ZoneAdministration.setPollingInterval( 
					0, 
					WTProperties.getPropInt(
						ZoneConstants.POLLING_PROPERTIES[0], 
						ZoneAdministration.getPollingInterval( 
							0 ) ));
				ZoneAdministration.setPollingInterval( 
					1, 
					WTProperties.getPropInt(
						ZoneConstants.POLLING_PROPERTIES[1], 
						ZoneAdministration.getPollingInterval( 
							1 ) ));
				ZoneAdministration.setPollingInterval( 
					2, 
					WTProperties.getPropInt(
						ZoneConstants.POLLING_PROPERTIES[2], 
						ZoneAdministration.getPollingInterval( 
							2 ) ));
				return null;
			}

			public void finished()
			{
				progressWindow.stop();
				if ( isApplication() )
				{
					try 
					{ 
						Image icon = Toolkit.getDefaultToolkit().getImage( 
							this.getClass().getResource( "/tool_nameserver_16.gif" ));
						frame.setIconImage(icon);
						// A failure while building the title is swallowed so the icon, size,
						// preferences and visibility steps still run.
						try
						{
							frame.setTitle( getTitle(WTModule.NameServer.getDescription()));
						}catch ( Exception e ){}
						frame.setSize( 800, 440 ); 
						frame.validate(); 
						// Preferences are restored after the default 800 by 440 size is applied
						// and before the frame becomes visible.
						restorePreferences();
						frame.setVisible( true );
	    			} 
    				catch ( Exception ex ) 
    				{
	        			ex.printStackTrace();
	   			}  			

				}
			}	
		};	
		worker.start();
	} 

	/**
	 * Sends with retry to the fabric base URL; a negative status is passed to SwitchHAMonitor and
	 * then ends in IllegalStateException, so callers only ever receive a licensed, non-negative
	 * response.
	 */
	public Response checkWebLicenseAndSendRequest( SecureRequest req) throws WebLicenseMissingException
	{
		Response resp  = 	req.sendWithRetry(Fabric.getBaseUrl());
		if ( resp.getStatus() < 0 )
		{
			SwitchHAMonitor.checkSwitchStatus( resp,  isPollingOn(), isPollingOn()); 
			throw new IllegalStateException();
		}
		if ( !LicenseHandler.getInstance().hasWebLicense(resp))
		{
			throw new WebLicenseMissingException("Web License Missing - Request");
		}
		return resp;
	}
	
	/**
	 * Registers this instance with ZoneAdministration.
	 */
	void setApplet()
	{
		ZoneAdministration.setNameServerApplet(this);
	}

	/*
	   Disposes the applet and then closes its window.
	*/
	public void dispose( )
	{
		super.dispose();
		close( );
	}

	/*
		Close the applet window when the user exits.
		As an applet, the browser is sent to closewin.html;
		as an application, the frame is disposed and the
		process exits unless running as a sub module.
	*/
	public void close( )
	{
	    if (!isApplication())
	    {
		String closewinURL = "closewin.html";
		try 
		{
		    URL url = new URL( getDocumentBase(), closewinURL );
		    getAppletContext().showDocument( url );
		}
		catch( MalformedURLException e )
		{ 
		    e.printStackTrace();
		}
	    }
	    else
	    {
                final Frame frame = getParentFrame(this);

                frame.setVisible( false );
                frame.dispose();
		// A sub module shares the JVM with its host, so only a standalone run exits.
		if ( !isSubModule() )
		{
			System.exit( 0 );
		}
	    }
	}

	/**
	 * args[0] is required as the IP address; running without arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void main( String args[] )
	{
            WTApplet.setLookAndFeel(); 			 
            String title = "Name Server";

            JFrame f = new JFrame( title );
            NameServerApplet_SS a = new NameServerApplet_SS();
	    a.setParameter( "ipAddress", args[0] );
	    a.setParameter( "isResourceEditable", "false" );
    	    a.setApplication( true );
            f.getContentPane().add( a );
            a.init();
            a.start();
            // Default closing is disabled so the listener alone decides the shutdown order.
            f.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
	    final JFrame frame1 = f;
	    final NameServerApplet_SS applet = a;
            f.addWindowListener(new WindowAdapter() 
            {
                public void windowClosing( WindowEvent e ) 
                {
                    frame1.setVisible( false );
	            applet.destroy();
                    frame1.dispose();
		    applet.close();
                    System.exit(0);
                }
            });
        }
}
