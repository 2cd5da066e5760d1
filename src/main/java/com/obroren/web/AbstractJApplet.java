package com.obroren.web;

import com.obroren.util.debug.Debug;

import javax.swing.JApplet;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * A super class for JApplets that sets the system look and feel and allows
 * checking which look and feel is current.
 */
public abstract class AbstractJApplet extends JApplet
    {
    /** For Unix. */
    private static final String MOTIF_ID = "Motif";

    /** For a more non-Java look and feel. */
    private static final String WINDOWS_ID = "Windows";

    /** For MAC OS X Native L&F. */
    private static final String MAC_ID = "Mac";

    /** The Metal look and feel is the swing look and feel. */
    private static final String METAL_ID = "Metal";

    /** The windows look and feel class. */
    private static final String WINDOWS_CLASS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

    /** The Motif look and feel class. */
    private static final String MOTIF_CLASS = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";

    /**
     * The metal look and feel class.
     */
    private static final String METAL_CLASS = "javax.swing.plaf.metal.MetalLookAndFeel";

    /**
     * This method sets the look and feel of the currently executing platform.
     * The system look and feel is only used if it is among the installed
     * look and feels.
     */
    public AbstractJApplet()
        {
        // The system look and feel is applied only if its class is among the installed ones.
        // Otherwise the current default stays.
        UIManager.LookAndFeelInfo[] lafInfos = UIManager
                .getInstalledLookAndFeels();

        String systemLAF = UIManager.getSystemLookAndFeelClassName();

        /* Check for a matching L&F using the name of the L&F. */
        for (int i = 0; i < lafInfos.length; i++)
            {
            // Entries are matched by class name. The first successful set ends the search. A
            // failure is logged and the search goes on, but later entries match only if the same
            // class is listed twice.
            if (systemLAF.equals(lafInfos[i].getClassName()))
                {
                /* We found a match. Use it. */
                try
                    {
                    UIManager.setLookAndFeel(systemLAF);
                    // This refreshes the components this applet already holds so they pick up the
                    // new look and feel.
                    SwingUtilities.updateComponentTreeUI(AbstractJApplet.this);
                    break;
                    }
                catch (UnsupportedLookAndFeelException unsupportedEx)
                    {
                    unsupportedEx.printStackTrace(Debug.log);
                    }
                catch (ClassNotFoundException classNotFoundEx)
                    {
                    classNotFoundEx.printStackTrace(Debug.log);
                    }
                catch (InstantiationException instantiationEx)
                    {
                    instantiationEx.printStackTrace(Debug.log);
                    }
                catch (IllegalAccessException illegalAccessEx)
                    {
                    illegalAccessEx.printStackTrace(Debug.log);
                    }
                }
            }
        }

    /**
     * Gets the isLAFMotif attribute of the AbstractJApplet object.
     *
     * @return The motif attribute.
     */
    public boolean isLAFMotif()
        {
        return checkForLAF(MOTIF_ID);
        }

    /**
     * Gets the isLAFWindows attribute of the AbstractJApplet object.
     *
     * @return The isLAFWindows attribute value.
     */
    public boolean isLAFWindows()
        {
        return checkForLAF(WINDOWS_ID);
        }

    /** 
     * Gets the isLAFMetal attribute of the AbstractJApplet object.
     *
     * @return The isLAFMetal attribute value.
     */
    public boolean isLAFMetal()
        {
        return checkForLAF(METAL_ID);
        }

    /**
     * Gets the isLAFMac attribute of the AbstractJApplet object.
     *
     * @return The isLAFMac attribute value.
     */
    public boolean isLAFMac()
        {
        return checkForLAF(MAC_ID);
        }

    /**
     * Checks for a look-and-feel by looking at the current look-and-feel id.
     * This method can only be used with known id's.
     *
     * @param id
     *            The name as in the id of the L&F.
     * @return True if the current look and feel has the given id.
     */
    private boolean checkForLAF(final String id)
        {
        LookAndFeel laf = UIManager.getLookAndFeel();
        // The comparison is exact and case-sensitive against the known ids. With no current look
        // and feel, the result is false.
        if (laf != null && id.equals(laf.getID()))
            return true;
        return false;
        }
    }
