/*
 * Runs the Admin Domain module as an applet, or as a standalone frame through main(). init()
 * starts a SwingWorker whose construct() opens a progress window and points the switch factory at
 * the applet's code base. It then either shows a red message in place of the module, or builds and
 * initializes ADMainPanel. The message is shown in Access Gateway mode, in either McDATA interop
 * mode, or without the EGM license. finished() stops the progress window and, in application mode,
 * sets up and shows the frame. The same three mode checks decide in confirmLogout() whether to ask
 * about pending changes, and destroy() aborts any open ADConfig transaction.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AdminDomainApplet extends WTApplet {

	private ADMainPanel mainPanel;

	public AdminDomainApplet() {
		super(WTModule.AdminDomain);
	}

	/**
	 * Any exception from the superclass lookup is turned into a null result instead of being
	 * thrown.
	 */
	public Frame getParentFrame(Component c) {
		try {
			return super.getParentFrame(c);
		}
		catch (Exception e) {
			return null;
		}
	}

	public void init() {
		super.init();
		initModule();
	}

	public void initModule() {
		// The frame is read once, before the worker starts. construct() uses it as the owner of
		// the progress window, and finished() configures it in application mode.
		final Frame frame = getParentFrame(this);
		SwingWorker worker = new SwingWorker() {
			// Every branch returns the progress window, because finished() fetches it with get()
			// and stops it.
			public Object construct() {
				String message = "Please wait ...";
				String module = "Admin Domain";
				BProgressWindow window = new BProgressWindow(message, module,
						frame);
				window.start(9);
				// The code base must be set before getSwitch() is called in the Access Gateway
				// check below.
				AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());

				//check to see if the switch is in Access Gateway mode,
				//in AG Mode , we cannot show this Module
				if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
					setActivity("Initializing GUI ...", true);
					JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER,5,60));
					JLabel lbl = new JLabel("Switch is in Access Gateway mode, hence can't display Admin Domain Module");
					lbl.setFont(new Font(lbl.getFont().getFontName(),Font.BOLD,16));
					lbl.setForeground(Color.RED);
					pnl.add(lbl);
					getContentPane().add(pnl);
					return window;
				}

				// in McDATA interop modes, we cannot show this Module
				if ( AccessController.getContext().getModeContext().isModeOn
						(EMMode.Type.McDATAFabric) ||
					 AccessController.getContext().getModeContext().isModeOn
							(EMMode.Type.McDATAOpenFabric)) 
				{
					setActivity("Initializing GUI ...", true);
					StringBuffer sb = new StringBuffer("Switch is in ");
					// When both McDATA modes are on, the McDATAFabric display name is the one
					// shown.
					String mode = AccessController.getContext().getModeContext().
										isModeOn(EMMode.Type.McDATAFabric)?
											EMMode.McDATAFabric.getDisplayName(): EMMode.McDATAOpenFabric.getDisplayName();
					sb.append(mode).append(" mode, hence can't display Admin Domain Module");
					JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER,5,60));
					JLabel lbl = new JLabel(sb.toString());
					lbl.setFont(new Font(lbl.getFont().getFontName(),Font.BOLD,16));
					lbl.setForeground(Color.RED);
					pnl.add(lbl);
					getContentPane().add(pnl);
					return window;
				}
				
				// without the EGM license, show a message asking to install it
				if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.WTWithoutEGMLicense))
				{	
					setActivity("Initializing GUI ...", true);
					// displaying a message stating EGM/ ADD LICENSE required, with rules
					String label = "<HTML> Access to this and other advanced Web Tools features requires "
							+ "<BR>installation of the Enhanced Group Management (EGM) license on <BR>this switch."
							+ "<P>&nbsp</P> EGM also enables you to clone zones, manage Trunking and <BR>establish iSCSI settings and more. "
							+ "Contact your preferred <BR>storage vendor for more details. <P>&nbsp</P>After installing the license, please re-start WebTools to activate <BR> the affected features.</HTML>";

					// display this  non mouse sensitive text
					JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 60));
					JLabel lbl = new JLabel(label);
					lbl.setFont(new Font(lbl.getFont().getFontName(), Font.BOLD, 16));
					lbl.setForeground(Color.RED);
					pnl.add(lbl);
					getContentPane().add(pnl);

					return window;
				}

				// This point is reached only when none of the three blocking modes applies. A
				// failure in initializePanel() is printed, yet the size is still set and the
				// window still returned, so finished() runs as usual.
				mainPanel = new ADMainPanel(AdminDomainApplet.this, window);
				getContentPane().setLayout(new BorderLayout());
				getContentPane().add(mainPanel, BorderLayout.CENTER);
				try {
					mainPanel.initializePanel();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				setSize(750, 650);
				return window;
			}

			public void finished() {
				// get() yields the value returned by construct(), which is always the progress
				// window.
				BProgressWindow window = (BProgressWindow) get();
				window.stop();
				// Icon, title, size and visibility are set only in application mode; in a browser
				// the frame is left alone.
				if (isApplication()) {
					try {
						Image icon = Toolkit.getDefaultToolkit().getImage(
								ResourceManager.class
										.getResource("images/ob_ad_16.gif"));
						frame.setIconImage(icon);
						frame.setTitle(getTitle(WTModule.AdminDomain
								.getDescription()));
						frame.setSize(850, 715);
						frame.validate();
						restorePreferences();
						frame.setVisible(true);
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		};
		worker.start();
	}

	/**
	 * Any exception while reading the transaction state is treated as no pending changes.
	 */
	public boolean shouldShowWarningDialog() {
		try {
			return ADConfig.getInstance().isTransactionPending();
		}
		catch (Exception e) {
			return false;
		}
	}

	public boolean hasPendingChanges() {
		return shouldShowWarningDialog();
	}

 	/**
 	 * Closing is allowed without asking when one of the three blocking modes is on, when the
 	 * session has expired, or when no transaction is pending. Otherwise only a YES answer allows
 	 * it. The mode checks repeat the ones that stop initModule() from building the main panel.
 	 */
 	public boolean confirmLogout() {
		Frame frame = getParentFrame(this);
		// if In AG mode, we won't be displaying admin domain
       	boolean isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
       	boolean isMcDataInteropmodeOn =  AccessController.getContext().getModeContext().
       			isModeOn(EMMode.Type.McDATAFabric) || AccessController.getContext().getModeContext().
       			isModeOn(EMMode.Type.McDATAOpenFabric);

       	boolean isEGMLicenseModeOn = AccessController.getContext().getModeContext().
       			isModeOn(EMMode.Type.WTWithoutEGMLicense);

		if (!(isAGEnabled || isMcDataInteropmodeOn || isEGMLicenseModeOn) && !isSessionExpired() && ADConfig.getInstance().isTransactionPending()) {
			int choice = JOptionPane
					.showConfirmDialog(
							frame,
							"There are pending changes.\nThe changes will be lost if you do not apply/save these changes.\n\nAre you sure you want to close?",
							"Confirm close", JOptionPane.YES_NO_OPTION);
			if (choice != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Aborting the transaction drops uncommitted changes. Any failure is ignored so that
	 * super.destroy() still runs.
	 */
	public void destroy() {
		try {
			ADConfig.getInstance().abortTransaction();
		}
		catch (Exception e) {
		}
		super.destroy();
	}
	
	/**
	 * In a browser, closing loads closewin.html relative to the document base. As an application
	 * it hides and disposes the frame, and exits the JVM only when this is not a sub-module.
	 */
	public void close() {
		if (!isApplication()) {
			String closewinURL = "closewin.html";
			try {
				URL url = new URL(getDocumentBase(), closewinURL);
				getAppletContext().showDocument(url);
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		else {
			Frame frame = getParentFrame(this);
			frame.setVisible(false);
			frame.dispose();
			if (!isSubModule()) {
				System.exit(0);
			}
		}
	}

	/**
	 * args[0] is passed on as the ipAddress parameter, so launching without an argument throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {
		WTApplet.setLookAndFeel();
		String title = "AD Admin";
		final JFrame frame = new JFrame(title);
		final AdminDomainApplet ad = new AdminDomainApplet();
		ad.setParameter("ipAddress", args[0]);
		ad.setParameter("isResourceEditable", "false");
		ad.setApplication(true);
		frame.getContentPane().add(ad);
		ad.init();
		ad.start();
		// The window ignores the close button on its own, so the listener decides: if
		// confirmLogout() returns false, the frame stays open.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (ad.confirmLogout()) {
					frame.setVisible(false);
					// The frame is hidden first, then destroy() aborts any transaction, and only
					// after dispose() and close() does the JVM exit.
					ad.destroy();
					frame.dispose();
					ad.close();
					System.exit(0);
				}
			}
		});
	}
}
