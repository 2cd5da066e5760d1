package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A status bar showing the switch host, with a graphical lock if the Web Tools
 * connection to the switch is encrypted, as well as the domain, user and role.
 */
public class WTStatusBar extends BStatusBar
{

    private JComponent debugTriggerComp;

	private JLabel adLabel;

	private SessionContext context;

	/**
	 * Loaded once, when the class loads, from the classpath root.
	 */
	private static final ImageIcon IMAGE_LOCK = new ImageIcon(Toolkit.getDefaultToolkit().getImage(WTStatusBar.class.getResource("/tool_lock.gif")));

	private static final String STR_URL_PROTOCOL = "urlProtocol";

	private static final String STR_URL_HTTP = "http";

	private static final String STR_URL_HTTPS = "https";

	private static final String STR_ENCRYPTED = "The connection to the switch is encrypted";

    private String upSellMessage = "<HTML>Several features previously available in Web Tools have now<BR>" +
    		"migrated to our Professional Management tool.<BR>" +
    		"Contact your preferred storage supplier for more information<BR>" +
    		"or to receive our Professional Management tool, which is<BR>" +
    		"included with your switches.</HTML>";
    private BButton upSellButton;

    /**
	 * <P>
	 * Constructor. Creates the entire status bar fully initialized for the current environment.
	 * </P>
	 */
	public WTStatusBar() {
	    this(true);
	}
	
    /**
     * <P>
     * Constructor. Creates the status bar, initializing it only if <code>initialize</code>
     * is <code>true</code>. Subclasses that don't want the default behavior should call
     * this constructor with <code>false</code>.
     * </P>
     */
    public WTStatusBar(boolean initialize)
    {
        // With false nothing is built; the subclass must call init itself before the bar is used.
        if (initialize) {
            init(null, null);
        }
    }
    
    /**
     * <p>Constructor, just initializes the component.</p>
     * 
     * @param leftComponents the array of components to add to the left part of the status bar
     * @param rightComponents the array of components to add to the right part of the status bar
     */
    public WTStatusBar( JComponent[] leftComponents, JComponent[] rightComponents ) {
        init(leftComponents, rightComponents);
    }

    /**
     * <p>Constructor, just initializes the component.</p>
     * 
     * @param leftComponents the List of components to add to the left part of the status bar
     * @param rightComponents the List of components to add to the right part of the status bar
     */
    public WTStatusBar( List leftComponents, List rightComponents ) {
        // Every element must be a JComponent, or toArray throws ArrayStoreException.
        init((JComponent[])leftComponents.toArray(new JComponent[0]), (JComponent[])rightComponents.toArray(new JComponent[0]));
    }
    
	/**
	 * <P>
	 * Creates the status bar and initializes the environment related state.
	 * </P>
	 */
	public void init(JComponent[] leftComponents, JComponent[] rightComponents) {
		// Trigger the debug dialog
		debugTriggerComp = this.getMessageLabel();
		// Clicking the message label opens the debug log; finalize removes this trigger again.
		WTLogger.addLogTrigger(debugTriggerComp);
		// The context must be set before addStandardComponents, which reads it.
		this.context = AccessController.getContext().getSessionContext();
		// Create layout components
		// Left Side Data
		if (leftComponents != null) {
		    // Order on the bar: left components, then the standard ones, then the right
		    // components.
		    for (JComponent component : leftComponents) {
		        addRightComponent(component);
		    }
		}
		// Add the Standard/Default right hand StatusBar Components
		this.addStandardComponents();
		// Right Side Data
        if (rightComponents != null) {
            for (JComponent component : rightComponents) {
                addRightComponent(component);
            }
        }
	}

	public void addStandardComponents() {
        // Standard order: up-sell button, host, domain label, user, role.
        BButton button = getEGMUpSellButton();
	    addRightComponent(button);
		addRightComponent(getHostLabel());
		// Created even when it is not added, so the update and hide methods never see null.
		adLabel = new JLabel();
		// The domain label is shown only in AD-capable or VF-enabled sessions.
		if (this.context.isADCapable() || this.context.isVFEnabled())
			addRightComponent(adLabel);
		JLabel userName = new JLabel("User: " + this.context.getUserName());
		JLabel userRole = new JLabel("Role: " + this.context.getUserRole().getName());
		userName.setToolTipText("User Name: " + this.context.getUserName());
		userRole.setToolTipText("User Role: " + this.context.getUserRole().getName());
		addRightComponent(userName);
		addRightComponent(userRole);
		// VF mode takes precedence over AD mode when filling the domain label.
		if (this.context.isVFEnabled())
			updateVFLabel();
		else
			updateADLabel();
	}
	
	public BButton getEGMUpSellButton() {
        // Created once, so repeated calls return the same button with a single listener.
        if (this.upSellButton == null) {
            this.upSellButton = new BButton("Free Professional Management Tool");
            this.upSellButton.makeLinkable();
            this.upSellButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JOptionPane.showMessageDialog(getParentFrame(), 
                            upSellMessage, 
                            "New Management Offering - Professional",
                            JOptionPane.INFORMATION_MESSAGE);
                }
            });
        }
        return this.upSellButton;
	}

    /**
     * Creates a label with the switch host. If the system property shows an encrypted
     * HTTPS connection, a graphical lock and a tooltip are added to the label.
     * 
     * @return a JLabel to add to the status bar.
     */
    private JLabel getHostLabel() {
        JLabel host = new JLabel(this.context.getSessionPeer().getHost());
        // Falls back to "http" when the property is unset; only "https", in any case, adds the
        // lock.
        String property = System.getProperty(STR_URL_PROTOCOL, STR_URL_HTTP);
        if (property != null && property.equalsIgnoreCase(STR_URL_HTTPS)) {
            host.setIcon(IMAGE_LOCK);
            host.setToolTipText(STR_ENCRYPTED);
        }
        return host;
    }

	public void updateADLabel() {
		this.adLabel.setText(this.context.getSelectedADName());
		this.adLabel.setToolTipText("Admin Domain Name: " + this.context.getSelectedADName() + " ID: "
				+ this.context.getSelectedADId());
	}

	public void updateVFLabel() {
		// For selected VF id 128 the label reads "FID 128".
		this.adLabel.setText("FID " + this.context.getSelectedVFId());
		this.adLabel.setToolTipText("Fabric ID: " + this.context.getSelectedVFId());
	}

	public void makeADLabelInvisible() {
		this.adLabel.setVisible(false);
	}

    @Override
    protected void finalize() throws Throwable {
        WTLogger.removeLogTrigger(debugTriggerComp);
        super.finalize();
    }
}
