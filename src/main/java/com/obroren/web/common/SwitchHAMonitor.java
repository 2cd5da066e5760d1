/*
 * Shows a modal dialog that polls the switch until it can be reached again after a failed request,
 * then reports firmware version, switch time and the latest HA event. A single static instance,
 * made by init for each applet, records the firmware version when it is built and derives a
 * hardware capability wrapper from the same switch information. The checkSwitchStatus overloads
 * map a failed Response's status either to the polling dialog or to an error box. showDialog
 * starts a background thread that runs run(), which hands its results to the Swing thread through
 * invokeLater. Cancel stops that thread by clearing m_pollThread.
 */
package com.obroren.web.common;

import com.obroren.util.CommonProgressBar;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.web.common.hc.HardwareCharCreationException;
import com.obroren.web.common.hc.HardwareCharImpl;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchPos;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.net.SWCommException;
import com.obroren.web.secsan.AwtUtil;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The dialog is both the listener for its single command button and the Runnable body of the
 * polling thread.
 */
public class SwitchHAMonitor extends JDialog implements ActionListener, Runnable
{
	//=============================================
	//             Static Attributes
	//=============================================

	private static SwitchHAMonitor s_instance = null;

	/**
	 * Besides being the polled page, this constant is the lock for init and getHardwareCapWrapper,
	 * so the two never run at the same time.
	 */
	private static final String HA_STATUS_FILE_NAME = "/HaCp.html";
	/**
	 * m_swType is compared only with this value, to choose whether the status text includes the
	 * active CP line.
	 */
	private static final int SWITCH_ULYSSES = 10;
	private static final int SWITCH_TERMINATOR = 12;

	/**
	 * Results of showDialog and checkSwitchStatus; S_ERROR is returned only when no instance
	 * exists yet.
	 */
	public static final int S_OK = 0;
	public static final int S_CANCEL = 1;
	public static final int S_ERROR = -1;

	//=============================================
	//             Instance Attributes
	//=============================================

	private int m_option = S_OK;
	/**
	 * Holds the status text, which is replaced when polling succeeds or fails.
	 */
	private JTextArea m_msgArea = new JTextArea(8, 14);
	private JButton m_cmdButton = null;
	private CommonProgressBar m_progressBar = new CommonProgressBar();
	private JPanel m_progressPane = new JPanel();
	private String m_dialogTitle = "WebTools";

	/**
	 * "Unknown" if the switch could not be reached at construction or sent no swFWVersion line.
	 */
	private String m_origFirmware = null;
	private String m_currFirmware = null;
    /**
     * Overwritten whenever switch information carries a numeric swType line; a non-numeric value
     * keeps the previous type.
     */
    private int m_swType = SWITCH_ULYSSES;
	private JApplet m_applet = null;
	/**
	 * Written by the Swing thread on Cancel and read by the polling thread, which stops once it is
	 * no longer the thread stored here.
	 */
	private volatile Thread m_pollThread = null;

	/**
	 * Whenever createHardwareCapWrapper runs, it sets exactly one of these two fields; the stored
	 * exception is rethrown later by getHardwareCapWrapper.
	 */
	private HardwareCapWrapper m_hwcapWrapper = null;
	private Exception m_hwcharException = null;

	//=============================================
	//  Constants
	//=============================================

	private static final String MSG_CONNECTION_LOST =
		"The switch is not currently accessable. Your" + '\n' +
		"request has failed due to network IP connection" + '\n' +
		"loss or the switch not running at this moment." + '\n';

	/**
	 * The dialog title goes between the two parts, e.g. "Webtools" gives "...at this
	 * moment.\nWebtools is trying to regain the...".
	 */
	private static final String MSG_CONNECTION_LOST_PART2 =
		" is trying to regain the" + '\n' +
		"connection and check the switch status." + '\n' +
		"Click Cancel at any time if you want to cancel this" + '\n' +
		"request and try again later.";

	/**
	 * Ends with "continue with", and haStatusRetrieved appends the title and a period.
	 */
	private static final String MSG_CONNECTION_RESTORED =
		"\n\n" +
		"Switch connection is restored. You can now resubmit" + '\n' +
		"your request." + '\n' +
		"Click OK to close this dialog and continue with" + '\n';

	private static final String MSG_CONNECTION_RESTORED_WITH_NEW_FIRMWARE =
		"\n\n" +
		"Switch connection is restored. The firmware version" + '\n' +
		"you are running is not in sync with the version" + '\n' +
		"currently on switch. Close your browser and" + '\n' +
		"relaunch Webtools." + '\n';


	//=============================================
	//             Public Methods
	//=============================================

	private SwitchHAMonitor(JApplet applet, String title)
	{
        // Modal, so setVisible(true) blocks its caller until the dialog is hidden.
        super(AwtUtil.getParentFrame(applet), true);

		// A null or blank title falls back to "Webtools".
		if (title == null || title.trim().length() == 0)
			title = "Webtools";

		setTitle(title + ": Switch Status Checking");
		m_applet = applet;
		m_dialogTitle = title;

		// Construction makes a network request for the switch information and builds the
		// capability wrapper, so it waits until sendWithRetry returns.
		m_origFirmware = getCurrentFirmwareVersion(true);

		initComponents();
	}


	/**
	 * Returns the shared monitor, making it on the first call or replacing it when a different
	 * applet calls; the same applet with a new title keeps the old instance and its old title.
	 */
	public static SwitchHAMonitor init(JApplet applet, String title)
	{
		synchronized (HA_STATUS_FILE_NAME)
		{
			if (s_instance == null)
				s_instance = new SwitchHAMonitor(applet, title);

			else if (s_instance.m_applet != null &&
					s_instance.m_applet != applet)
			{
				// Do not reuse the same instance created for a
				// previous applet.

				s_instance.dispose();
				s_instance = null;
				s_instance = new SwitchHAMonitor(applet, title);
			}

			try
			{
				// Only surfaces a stored wrapper-creation failure as a printed line; the exception
				// stays stored for later callers.
				getHardwareCapWrapper();
			}
			catch (Exception ex)
			{
				System.out.println("Wrapper Exception: " + ex);
			}

			return s_instance;
		}
	}


	// Checks the firmware version
	public static boolean isFirmwareVersionChanged()
	{
		// Get current firmware and store it in getInstance().m_currFirmware
		getInstance().m_currFirmware =
			getInstance().getCurrentFirmwareVersion();

		// "Unknown" equals "Unknown", so a switch unreachable both times counts as unchanged.
		return !getInstance().m_currFirmware.equals( getInstance().m_origFirmware );
	}


	/**
	 * The code base of the applet the monitor was started with; null before init.
	 */
	public static java.net.URL getCodeBase()
	{
		return s_instance == null ? null : s_instance.m_applet.getCodeBase();
	}

	//=============================================
	//             Private Methods
	//=============================================

	private static SwitchHAMonitor getInstance()
	{
		return s_instance;
	}


	private void initComponents()
	{
		// Together with the empty windowClosing, this leaves the Cancel or OK button as the only
		// way to hide the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// cannot close while waiting for the result
			}
		});

		getContentPane().setLayout(new BorderLayout());

		String msg = MSG_CONNECTION_LOST + m_dialogTitle + MSG_CONNECTION_LOST_PART2;

		m_msgArea.setText(msg);
		m_msgArea.setBackground(Color.lightGray);
		m_msgArea.setEditable(false);
		m_msgArea.setLineWrap(true);

		getContentPane().add(new JScrollPane(m_msgArea), BorderLayout.NORTH);

		m_progressPane.add(m_progressBar);
		getContentPane().add(m_progressPane, BorderLayout.CENTER);

		JPanel btnPane = new JPanel();
		m_cmdButton = getCmdButton("Cancel");
		btnPane.add(m_cmdButton);
		btnPane.setPreferredSize(new Dimension(375, 60));

		getContentPane().add(btnPane, BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocation(300, 200);
	}


	/**
	 * Restores the lost-connection text and the Cancel button after an earlier check changed them
	 * to OK, so a reused instance starts each check the same way.
	 */
	private void resetComponents()
	{
		String msg = MSG_CONNECTION_LOST + m_dialogTitle + MSG_CONNECTION_LOST_PART2;
		m_msgArea.setText(msg);
		m_cmdButton.setActionCommand("Cancel");
		m_cmdButton.setText("Cancel");
		m_progressBar.setVisible(true);
	}


	/**
	 * Runs on the polling thread and makes two more requests (firmware and time) before building
	 * the text; any exception except missing CP markers replaces the whole message with the
	 * failure text.
	 */
	private void haStatusRetrieved(String haStatusData)
	{
		StringBuffer msgBuf = new StringBuffer(
			"Firmware version you are running: ");

		msgBuf.append(m_origFirmware);

		try
		{
			m_currFirmware = getCurrentFirmwareVersion();
			String currSwitchTime = getCurrentSwitchTime();

			msgBuf.append("\nCurrent Firmware Version on the switch: ");
			msgBuf.append(m_currFirmware);
			msgBuf.append("\nCurrent switch time: ");
			msgBuf.append(currSwitchTime);

			try
			{
				// Missing CP markers throw IllegalArgumentException, caught below, so the text
				// keeps the firmware and time lines but has no CP or HA lines.
				String haInfo =
					getTextBetween(haStatusData, "--BEGIN CP",  "--END CP");

				StringTokenizer st = new StringTokenizer(haInfo, "\n");

				String cpName = null;
				String cpStatus = null;
				String haEvent = null;
				String haEventTime = null;

				// Each line is checked for all four keys, and a later line with the same key
				// overwrites an earlier one; a key that never appears is appended as the text
				// "null".
				while (st.hasMoreTokens())
				{
					String line = st.nextToken();

					if (line.indexOf("cpName=") != -1)
						cpName = getTextAfter(line, "cpName=");

					if (line.indexOf("cpStatus=") != -1)
						cpStatus = getTextAfter(line, "cpStatus=");

					if (line.indexOf("haEvent=") != -1)
						haEvent = getTextAfter(line, "haEvent=");

					if (line.indexOf("haEventTime=") != -1)
						haEventTime = getTextAfter(line, "haEventTime=");
				}

				if (m_swType == SWITCH_ULYSSES)
				{
					msgBuf.append("\nCurrent Active CP: ");
					msgBuf.append(cpName);
					msgBuf.append(" (");
					msgBuf.append(cpStatus);
					msgBuf.append(")" + "\nMost recent HA event: ");
					msgBuf.append(haEvent);
					msgBuf.append(" occurred at ");
					msgBuf.append(haEventTime);
				}
				else
				{
					msgBuf.append("\nMost recent ");
					msgBuf.append(haEvent);
					msgBuf.append(" occurred at ");
					msgBuf.append(haEventTime);
				}
			}
			catch (IllegalArgumentException ex)
			{
				// intentionally ignore
			}

			// A changed version, e.g. "Unknown" at start and a real version now, tells the user to
			// quit instead of resubmitting.
			if (m_currFirmware.equals( m_origFirmware ))
			{
				msgBuf.append(MSG_CONNECTION_RESTORED);
				msgBuf.append(m_dialogTitle);
				msgBuf.append(".");
			}
			else
			{
				msgBuf.append(MSG_CONNECTION_RESTORED_WITH_NEW_FIRMWARE);
				msgBuf.append("Click OK to close this dialog and immediately");
				msgBuf.append("\nquit ").append( m_dialogTitle).append(".");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			haStatusRetrieveFailed();
			return;
		}

		final String msg = msgBuf.toString();

		// The UI change is posted to the event dispatch thread because this method runs on the
		// polling thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_msgArea.setText(msg);
				m_cmdButton.setActionCommand("OK");
				m_cmdButton.setText("OK");
				m_progressBar.stop();
				m_progressBar.setVisible(false);
				repaint();
			}
		});
	}


	/**
	 * Reached when polling ends with status -3 or when building the status text throws.
	 */
	private void haStatusRetrieveFailed()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_msgArea.setText("Failed to retrieve the switch status." +
								'\n' + "Switch connection can not be resumed yet." +
								'\n' + "Please click OK to close this window and try again later.");
				m_cmdButton.setActionCommand("OK");
				m_cmdButton.setText("OK");
				m_progressBar.stop();
				m_progressBar.setVisible(false);
			}
		});
	}


	//=============================================
	//    Implementation of ActionListener
	//=============================================

	private JButton getCmdButton(String cmd)
	{
		JButton button = new JButton(cmd);
		button.setPreferredSize(new Dimension(120, 40));
		button.setActionCommand(cmd);
		button.addActionListener(this);

		return button;
	}

	/**
	 * Hiding the modal dialog releases the caller blocked in setVisible(true); notifyAll wakes any
	 * other callers waiting in showDialog's loop.
	 */
	private void closeDialog()
	{
		setVisible(false);
		synchronized (this) { notifyAll(); }
	}


	/**
	 * Cancel clears m_pollThread so the polling thread exits at its next check without touching
	 * the dialog; OK keeps the S_OK result.
	 */
	public void actionPerformed(ActionEvent e)
	{
		final String command = e.getActionCommand();

		if (command.equals("Cancel"))
		{
			m_option = S_CANCEL;
			m_pollThread = null;
			m_progressBar.stop();
			closeDialog();
		}
		else if (command.equals("OK"))
		{
			m_option = S_OK;
			closeDialog();
		}
	}


	//=============================================
	//          Implementation of Runnable
	//=============================================

	public void run()
	{
		// Body of the polling thread started by showDialog; it sends one request, then retries
		// while the status is -1 or -2.
		Response resp = null;
		Request req = null;

		// The same request is sent again every 5 seconds.
		req = new Request(HA_STATUS_FILE_NAME, null);

		resp = req.send(m_applet.getCodeBase());

		// keep polling while the switch cannot be reached
		while ((resp.getStatus() == -1
			|| resp.getStatus() == -2) && Thread.currentThread() == m_pollThread)
		{
			// Interrupts are ignored; the identity check after sleeping is what ends the loop, so
			// a Cancel during the sleep is seen within about 5 seconds.
			try { Thread.sleep(5000); } catch (InterruptedException e) {}
			if (Thread.currentThread() != m_pollThread)
				return;
			resp = req.send(m_applet.getCodeBase());
		}

		// Covers a Cancel that arrives while a request is in flight or after the loop ends.
		if (Thread.currentThread() != m_pollThread)
			return;

		// Status -3 ends the check at once; any other status that ends the loop is treated as
		// received data.
		if (resp.getStatus() == -3)
		{
			haStatusRetrieveFailed();
			return;
		}

		String haStatusData = resp.getData();
		m_option = S_OK;

		haStatusRetrieved(haStatusData);
	}


	//=============================================
	//             Static Methods
	//=============================================

	private int showDialog()
	{
		// If another caller already has the dialog open, this caller waits until it closes and
		// returns that result without starting a new poll.
		boolean canShow = true;

		while (isVisible())
		{
			canShow = false;

			synchronized (this)
			{
				try { wait(); } catch (InterruptedException ie) {}
			}
		}

		if (canShow && !isVisible())
		{
			resetComponents();
			m_progressBar.start();

			m_pollThread = new Thread(this);
			m_pollThread.start();

			// Blocks until closeDialog hides the dialog; by then m_option holds S_OK or S_CANCEL.
			setVisible(true);
		}

		return m_option;
	}


	// Shows the status dialog and returns the user's choice

	public static int checkSwitchStatus()
	{
		// S_ERROR when init has not yet been called.
		if (getInstance() == null)
			return S_ERROR;

		return getInstance().showDialog();
	}



	// Called at the status update stage after the communication between
	// applet and switch failed

	public static int checkSwitchStatus(Response resp)
	{
		return checkSwitchStatus(resp, false, false);
	}


	// Called at the status update stage after the communication between
	// applet and switch failed

	public static int checkSwitchStatus(Response resp, boolean secondTry)
	{
		return checkSwitchStatus(resp, secondTry, false);
	}


	// Called at the status update stage after the communication between
	// applet and switch failed

	public static int checkSwitchStatus(Response resp, boolean secondTry, boolean auto)
	{
		// A non-negative status returns S_OK with no UI; e.g. status -1 with secondTry false opens
		// the polling dialog and returns its result, while -1 with secondTry true and auto true
		// returns S_CANCEL silently.
		int status = resp.getStatus();

		if (status >= 0)
			return S_OK;

		// The exception's message, or empty text when none is attached, is added to the error
		// text.
		String msg = resp.getException() == null ? "" : resp.getException().getMessage();

		if (status == -1)
		{
			if (secondTry && !auto)
			{
				JOptionPane.showMessageDialog(
					AwtUtil.getParentFrame(getInstance().m_applet),
					"Failed to get switch response. " + msg + '\n' +
					"Please verify the status of your last operation and " +
					"try again if necessary.",
					"Communication Failed",
					JOptionPane.ERROR_MESSAGE);
			}
			else if (!secondTry)
			{
				return checkSwitchStatus();
			}
		}
		else if (status == -3)
		{
			// Status -3 shows its error even when auto is true.
			JOptionPane.showMessageDialog(
				AwtUtil.getParentFrame(getInstance().m_applet),
				"Security fatal error: " + msg,
				"Communication Failed",
				JOptionPane.ERROR_MESSAGE);

			if (resp.getException() instanceof SWCommException)
				try
				{
					Applet applet = getInstance().m_applet;
					// Asks the browser, through the applet context, to load the page that hosts
					// the applet again.
					applet.getAppletContext().showDocument(applet.getDocumentBase());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

		}
		else if ((status == -2) && !auto)
		{
			JOptionPane.showMessageDialog(
					AwtUtil.getParentFrame(getInstance().m_applet),
				"Failed to get switch response. Please verify the status" +
				'\n' + "of your last operation and try again if necessary.",
				"Communication Failed",
				JOptionPane.ERROR_MESSAGE);
		}
		else if (!auto)
		{
			JOptionPane.showMessageDialog(
					AwtUtil.getParentFrame(getInstance().m_applet),
				"Failed to get switch response. " + msg,
				"Communication Failed",
				JOptionPane.ERROR_MESSAGE);
		}

		// Every failure path except the first-try -1 case ends here with S_CANCEL.
		return S_CANCEL;
	}


	private String getCurrentFirmwareVersion()
	{
		return getCurrentFirmwareVersion(false);
	}


	/**
	 * Statuses -1, -2 and -3 return "Unknown" before parsing, so in that case no wrapper is built
	 * even when one is requested and the wrapper fields keep their earlier values.
	 */
	private String getCurrentFirmwareVersion(boolean constructWrapper)
	{
		Request request = new Request("NewSwitch.html", null);
		String firmwareVersion = "Unknown";
		Response resp = request.sendWithRetry(m_applet.getCodeBase());

		int status = resp.getStatus();
		if (status == -1)
			return firmwareVersion;

		else if (status == -3)
			return firmwareVersion;

		else if (status == -2)
			return firmwareVersion;

		String responseData = resp.getData();
		String infoData = getTextBetween(
				responseData, "--BEGIN SWITCH INFORMATION",
							  "--END SWITCH INFORMATION");

		String sw_firm_name = "swFWVersion=";
		String sw_type_name = "swType=";
		String maxport_name = "maxPort=";
		String subswitch_name = "subSwitch=";

		// Splitting on both \r and \n handles CRLF and LF lines; empty lines produce no tokens.
		StringTokenizer st_outer = new StringTokenizer(infoData, "\r\n");
		String swTypeStr = null;
		String maxportStr = null;
		String subswitchStr = null;

		while (st_outer.hasMoreTokens())
		{
			String line = st_outer.nextToken();

			// The else-if chain means a line that matches the firmware key is not checked for the
			// other keys.
			if (line.indexOf(sw_firm_name) != -1)
				firmwareVersion =
					getTextAfter(line, sw_firm_name).trim();

			else if (line.indexOf(sw_type_name) != -1)
			{
				try
				{
					swTypeStr =
						getTextAfter(line, sw_type_name).trim();
					// A non-numeric value leaves m_swType as it was, but swTypeStr stays set and
					// is rejected later in createHardwareCapWrapper.
					m_swType = new Integer(swTypeStr).intValue();
				}
				catch (Exception ex)
				{
					// intentionally ignore
				}
			}
			else if (line.indexOf(maxport_name) != -1)
			{
				maxportStr =
					getTextAfter(line, maxport_name).trim();
			}
			else if (line.indexOf(subswitch_name) != -1)
			{
				subswitchStr =
					getTextAfter(line, subswitch_name).trim();
			}
		}

		if (constructWrapper)
			createHardwareCapWrapper(swTypeStr, maxportStr, subswitchStr);

		return firmwareVersion;
	}


	/**
	 * Checks the three raw values; any failure is stored in m_hwcharException instead of thrown,
	 * and m_hwcapWrapper keeps its earlier value.
	 */
	private void createHardwareCapWrapper(String swTypeStr,
										String maxportStr,
										String subswitchStr)
	{
		try
		{
			if (swTypeStr == null)
				throw new HardwareCharCreationException("Missing swType");

			SwType swType = SwType.UNKNOWN;
			int maxPort = -1;
			SwitchPos restrictSubSwitch = SwitchPos.NONE;

			try
			{
				swType = SwType.getInstance(Integer.parseInt(swTypeStr));
			}
			catch (NumberFormatException ex)
			{
				throw new HardwareCharCreationException("Invalid swType=" + swTypeStr);
			}

			if (maxportStr == null)
			{
				// Without a maxPort line, the type's default is used; a default of -1 means none,
				// which counts as missing.
				if ((maxPort = HardwareCapabilityImpl.getDefaultMaxPort(swType)) == -1)
					throw new HardwareCharCreationException("Missing maxPort");
			}
			else
			{
				try
				{
					maxPort = Integer.parseInt(maxportStr);
				}
				catch (NumberFormatException ex)
				{
					throw new HardwareCharCreationException("Invalid maxPort=" + maxportStr);
				}
			}

			if (subswitchStr == null)
				throw new HardwareCharCreationException("Missing subSwitch");

			try
			{
				restrictSubSwitch = SwitchPos.getInstance(Integer.parseInt(subswitchStr));
			}
			catch (NumberFormatException ex)
			{
				throw new HardwareCharCreationException("Invalid subSwitch=" + subswitchStr);
			}

			m_hwcapWrapper = new HardwareCapWrapper(
					new HardwareCharImpl(swType, maxPort, restrictSubSwitch));
		}
		catch (Exception ex)
		{
			m_hwcharException = ex;
		}
	}


	/**
	 * The first swTime line is read as seconds since the epoch, e.g. "swTime=60" gives 60000 ms,
	 * and is formatted in the default locale and time zone; every failure yields "Unknown".
	 */
	private String getCurrentSwitchTime()
	{
		Request request = new Request("DynamicData.html", null);
		Response resp = request.sendWithRetry(m_applet.getCodeBase());

		int status = resp.getStatus();

		if ((status == -1) ||
			(status == -3) ||
			(status == -2))
		{
			return "Unknown";
		}

		String responseData = resp.getData();

		String infoData = getTextBetween(
			responseData, "--BEGIN SWITCH INFO",  "--END SWITCH INFO");

		String sw_time_name = "swTime=";

		StringTokenizer st_outer = new StringTokenizer(infoData, "\r\n");
		while (st_outer.hasMoreTokens())
		{
			String line = st_outer.nextToken();

			if (line.indexOf( sw_time_name ) != -1)
			{
				try
				{
					String swTime =
						getTextAfter(line, sw_time_name);

					// The int 1000 is widened to long before multiplying, so large second counts
					// do not overflow int.
					long swTimeInMilis = 1000 * (new Long(swTime)).longValue();

					Date swDate = new Date(swTimeInMilis);
					SimpleDateFormat myFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy");

					return myFormat.format(swDate);
				}
				catch (Exception ex)
				{
					return "Unknown";
				}
			}
		}

		return "Unknown";
	}


	/**
	 * Returns untrimmed text from the end of the first start tag to the first end tag, e.g. "x--A
	 * foo--B" with "--A" and "--B" gives " foo".
	 */
	public static String getTextBetween(String in, String startTag, String endTag) throws IllegalArgumentException
	{
		int start = in.indexOf(startTag);
		int end = in.indexOf(endTag);

		if (start == -1 || end == -1)
			throw new IllegalArgumentException("Delimiter not found");

		return in.substring((start + startTag.length()), end);
	}


	/**
	 * Text after the first occurrence of the tag, trimmed, e.g. "cpName= CP0 " gives "CP0".
	 */
	public static String getTextAfter(String in, String startTag) throws IllegalArgumentException
	{
		int start = in.indexOf( startTag );

		if (start == -1)
			throw new IllegalArgumentException();

		return in.substring( (start + startTag.length() ) ).trim();
	}


	/**
	 * Text before the first end tag, trimmed, e.g. "a b;c" with ";" gives "a b".
	 */
	public static String getTextUpto(String in, String endTag) throws IllegalArgumentException
	{
		int end = in.indexOf(endTag);

		if (end == -1)
			throw new IllegalArgumentException();

		return in.substring(0, end).trim();
	}


	/**
	 * Rethrows a stored creation failure, and otherwise returns the wrapper, which is null if the
	 * firmware request failed before any wrapper was built.
	 */
	public static HardwareCapWrapper getHardwareCapWrapper() throws Exception
	{
		synchronized (HA_STATUS_FILE_NAME)
		{
			if (s_instance == null)
			{
				// The stack trace is printed from a separate exception, and then a new one is
				// thrown to the caller.
				new NullPointerException("No SwitchHAMonitor instance").
					printStackTrace();

				throw new NullPointerException("No SwitchHAMonitor instance");
			}

			if (s_instance.m_hwcharException != null)
				throw s_instance.m_hwcharException;

			return s_instance.m_hwcapWrapper;
		}
	}


	/**
	 * Reads the stored creation failure without throwing it, unlike getHardwareCapWrapper.
	 */
	public Exception getHardwareCapException()
	{
		return m_hwcharException;
	}
}
