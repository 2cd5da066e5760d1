/*
 * A Swing dialog for editing one FCIP port: its type (shown as VE-Port or VEX-Port), the fabric ID
 * and interop mode that apply only to the VEX case, the port name and the enabled state.
 * createConfigPanel builds the widgets, setSelectedFCIPPort copies a port's values into them, and
 * the getters read the user's choices back. hasChanged compares those choices with the stored
 * port, and getFCIPPort hands them to the controller to build a new port. The text of _portTypeLbl
 * is shared state that decides whether the fabric ID and interop mode count at all. The widget
 * fields stay null until createConfigPanel has run, and setTunnelID should come before
 * setSelectedFCIPPort because the title reads the tunnel id.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FCIPPortCfgDialog extends BaseFCIPDialog
{
	/**
	 * Port last passed to setSelectedFCIPPort. It is the baseline for hasChanged and the state
	 * that cancel restores, and it may be null.
	 */
	private FCIPPort _selectedPort;
	/**
	 * Ex-port properties of the selected port; when null, setSelectedFCIPPort leaves the fabric ID
	 * and mode widgets as they were.
	 */
	private ExPortProperties _exPortProps;

	private JLabel _portTypeLbl;
	private JLabel _interopmodeLbl;
	private ButtonGroup _typeGroup;
	private JComboBox _fabricIDCombo;
	private JRadioButton _brcdNativeBtn;
	private JRadioButton _mcdtNativeBtn;
	private JRadioButton _openModeBtn;
	private JRadioButton _mcdtLegacyBtn;
	private ButtonGroup _modeGroup;


	private JTextField _portNameField;

	private JRadioButton _enableBtn;
	private JRadioButton _disableBtn;
	private ButtonGroup _enableGroup;

	private JLabel _fabricIDLbl;

	/**
	 * When true, OK and Cancel only hide the dialog instead of calling the base handlers, so the
	 * same instance can be shown again; every constructor overwrites this default.
	 */
	private boolean _noDispose = true;

	/**
	 * Tunnel number used in the title; it stays 0 until setTunnelID is called.
	 */
	private int _tunnelId;

	/**
	 * Each constructor forwards to the base dialog and stores noDispose; the overloads without an
	 * option pass Option.Basic.
	 */
	public FCIPPortCfgDialog(JDialog owner, boolean bModal, String strTitle, BaseFCIPDialog.Option option, FCIPController controller, boolean noDispose)
	{
		super(owner, bModal, strTitle, option, controller);
		_noDispose = noDispose;

	}

	public FCIPPortCfgDialog(JDialog owner, boolean bModal, String strTitle, FCIPController controller, boolean noDispose)
	{
		super(owner, bModal, strTitle, Option.Basic, controller);
		_noDispose = noDispose;

	}

	public FCIPPortCfgDialog(JDialog owner, String strTitle, FCIPController controller, boolean noDispose)
	{
		super(owner, strTitle, Option.Basic, controller);
		_noDispose = noDispose;

	}

	public FCIPPortCfgDialog(Frame owner, boolean bModal, String strTitle, BaseFCIPDialog.Option option, FCIPController controller, boolean noDispose)
	{
		super(owner, bModal, strTitle, option, controller);
		_noDispose = noDispose;

	}

	public FCIPPortCfgDialog(Frame owner, boolean bModal, String strTitle, FCIPController controller, boolean noDispose)
	{
		super(owner, bModal, strTitle, Option.Basic, controller);
		_noDispose = noDispose;

	}

	public FCIPPortCfgDialog(Frame owner, String strTitle, FCIPController controller, boolean noDispose)
	{
		super(owner, strTitle, Option.Basic, controller);
		_noDispose = noDispose;

	}

	public FCIPPort getSelectedFCIPPort()
	{
		return _selectedPort;
	}

	/**
	 * A null port is stored and returns at once, leaving the widgets unchanged. Example title:
	 * baseTitle "Tunnel" with _tunnelId 2 gives "Tunnel 2 : Port " followed by the controller's
	 * port string.
	 */
	public void setSelectedFCIPPort(FCIPPort port)
	{
		_selectedPort = port;
		if (port == null)
			return;
		_exPortProps = port.getExPortProperties(false);

		/* Setting title message */
		String str = baseTitle + " " + _tunnelId + " : Port " + FCIPController.getPortString(port);
		setTitle(str);

		if (_selectedPort.isExPortLocked() == false)
		{
			_portTypeLbl.setText("VE-Port");
			showFabricID(false);
		}
		else
		{
			_portTypeLbl.setText("VEX-Port");
			showFabricID(true);
		}

		setExPortFieldsEditable(_selectedPort.isExPortLocked());

		if (_exPortProps != null)
		{
			// The ID is wrapped as an Integer so it equals one of the combo items 1 to 128; an ID
			// outside that range matches no item and the selection stays unchanged.
			_fabricIDCombo.setSelectedItem(new Integer(_exPortProps.getFabricID()));

			// interop mode codes: 0 Obroren native, 1 open, 2 McDATA fabric, 3 McDATA legacy
			switch (_exPortProps.getInteropMode())
			{
			case 0:
				_brcdNativeBtn.setSelected(true);
				break;

			case 1:
				_openModeBtn.setSelected(true);
				break;

			case 2:
				_mcdtNativeBtn.setSelected(true);
				break;

			case 3:
				_mcdtLegacyBtn.setSelected(true);
				break;

			// An unknown interop code is shown as Obroren native mode.
			default:
				_brcdNativeBtn.setSelected(true);
				break;

			}
		}

		// Name and enabled state are loaded even when the port has no ex-port properties.
		_portNameField.setText(port.getPortName());

		if (port.isPortEnabled())
		{
			_enableBtn.setSelected(true);
		}
		else
		{
			_disableBtn.setSelected(true);
		}

	}

	public void setExPortFieldsEditable(boolean flag)
	{
		_fabricIDCombo.setEnabled(flag);
		_brcdNativeBtn.setEnabled(flag);
		_mcdtNativeBtn.setEnabled(flag);
		_openModeBtn.setEnabled(flag);
		_mcdtLegacyBtn.setEnabled(flag);
		_brcdNativeBtn.setEnabled(flag);
	}

	/**
	 * Only the label and widget visibility change, not the stored port. Because isExPortLocked
	 * reads the label, this switch decides what the getters, hasChanged and getFCIPPort see.
	 */
	public void setExPortLocked(boolean flag) throws FCIPException
	{
		if (flag)
		{
			_portTypeLbl.setText("VEX-Port");
			showFabricID(true);
		}
		else
		{
			_portTypeLbl.setText("VE-Port");
			showFabricID(false);
		}

	}

	/**
	 * Read from the label rather than from the port, so it reflects the pending choice in the
	 * dialog.
	 */
	public boolean isExPortLocked()
	{
		if (_portTypeLbl.getText().equalsIgnoreCase("VEX-Port"))
			return true;
		else
			return false;
	}

	public void setPortTypeEditable(boolean flag)
	{
	}

	/**
	 * Visibility and enabled state move together, so hidden controls are also disabled and shown
	 * ones are re-enabled.
	 */
	public void showFabricID(boolean show)
	{
		_fabricIDLbl.setVisible(show);
		_fabricIDCombo.setVisible(show);
		_fabricIDCombo.setEnabled(show);
		_interopmodeLbl.setVisible(show);
		_brcdNativeBtn.setVisible(show);
		_mcdtNativeBtn.setVisible(show);
		_openModeBtn.setVisible(show);
		_mcdtLegacyBtn.setVisible(show);

		_brcdNativeBtn.setEnabled(show);
		_mcdtNativeBtn.setEnabled(show);
		_openModeBtn.setEnabled(show);
		_mcdtLegacyBtn.setEnabled(show);

	}

	/**
	 * A VE port always yields -1, whatever the combo holds. For a VEX port, a selection that is
	 * not an Integer raises FCIPException.
	 */
	public int getFabricID() throws FCIPException
	{
		Object obj = _fabricIDCombo.getSelectedItem();

		if (_portTypeLbl.getText().equalsIgnoreCase("VEX-Port"))
		{
			if (obj instanceof Integer)
				return ((Integer) obj).intValue();
			else
				throw new FCIPException("Fabric ID is undefined.");
		}
		else
			return -1;

	}

	/**
	 * The ButtonGroup keeps at most one button selected, so the first match decides the code. A
	 * VEX port with no selection throws, and a VE port always gets 0.
	 */
	public int getInteropMode() throws FCIPException
	{
		if (_portTypeLbl.getText().equalsIgnoreCase("VEX-Port"))
		{

			if (_brcdNativeBtn.isSelected())
				return 0;

			else if (_mcdtNativeBtn.isSelected())
				return 2;

			else if (_openModeBtn.isSelected())
				return 1;

			else if (_mcdtLegacyBtn.isSelected())
				return 3;

			else
				throw new FCIPException("Fabric Interop Mode is undefined.");
		}
		else
			return 0;

	}

	/**
	 * Surrounding blanks are trimmed and an empty result becomes null, so a blank field compares
	 * equal to a port with no name in hasChanged.
	 */
	public String getPortName()
	{
		String str = _portNameField.getText().trim();
		if (str.length() == 0)
			return null;
		else
			return str;
	}

	public boolean isPortEnabled()
	{
		return _enableBtn.isSelected();
	}


	/**
	 * The checks run in this order and stop at the first difference: type, then mode and fabric ID
	 * (VEX only), then name, then enabled state. Any exception raised along the way is printed and
	 * the result is false.
	 */
	public boolean hasChanged()
	{
		try
		{
			if (_selectedPort.isExPortLocked() != isExPortLocked())
				return true;

			if (isExPortLocked())
			{

				if (_exPortProps.getInteropMode() != getInteropMode())
					return true;

				if (_exPortProps.getFabricID() != getFabricID())
					return true;

			}
			// Example: a stored name "p1" against a field holding " p1 " is unchanged, because
			// getPortName trims the text to "p1".
			if (_selectedPort.getPortName() == null)
			{
				if (getPortName() != null)
					return true;
			}
			else
			{
				if (_selectedPort.getPortName().equals(getPortName()) == false)
					return true;
			}

			if (_selectedPort.isPortEnabled() != isPortEnabled())
				return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}


	/**
	 * FCIPException from getFabricID or getInteropMode propagates to the caller. For a VE port the
	 * controller receives -1 and 0.
	 */
	public FCIPPort getFCIPPort() throws FCIPException
	{

		FCIPPort newport;

		String name = getPortName();
		boolean enabled = isPortEnabled();
		int fabricID = getFabricID();
		int interopMode = getInteropMode();
		boolean isExPort = isExPortLocked();

		newport = controller.createFCIPPort(_selectedPort,isExPort,fabricID,interopMode,enabled,name);
		return newport;
	}

	/**
	 * Resets the widgets to their defaults without touching the type label or the stored port.
	 */
	public void cleanConfigPanel()
	{
		_fabricIDCombo.setSelectedItem("");
		_brcdNativeBtn.setSelected(true);
		_mcdtNativeBtn.setSelected(false);
		_openModeBtn.setSelected(false);
		_mcdtLegacyBtn.setSelected(false);
		_portNameField.setText("");
		_enableBtn.setSelected(true);
		_disableBtn.setSelected(false);
	}

	/**
	 * Assigns every widget field, so it must run before any setter or getter that touches them.
	 */
	public BPanel createConfigPanel()
	{

		BPanel p = new BPanel(new GridBagLayout());
		BPanel tpanel = new BPanel(new GridBagLayout());
		BPanel bpanel = new BPanel(new GridBagLayout());

		EtchedBorder eb = new EtchedBorder();
		TitledBorder tb = new TitledBorder(eb, ("Basic Parameters"));
		bpanel.setBorder(tb);

		_portTypeLbl = new JLabel("VE-Port");
		_typeGroup = new ButtonGroup();

		Vector v = new Vector();
		// Fabric IDs offered are the Integers 1 to 128.
		for (int i = 1; i <= 128; i++)
			v.add(new Integer(i));

		_fabricIDCombo = new JComboBox(v);
		_brcdNativeBtn = new JRadioButton("Obroren Native Mode");
		_brcdNativeBtn.setSelected(true);
		_mcdtNativeBtn = new JRadioButton("McData Fabric Mode");
		_openModeBtn = new JRadioButton("Open Mode");
		_mcdtLegacyBtn = new JRadioButton("McDATA Fabric Legacy");

		_modeGroup = new ButtonGroup();
		_modeGroup.add(_brcdNativeBtn);
		_modeGroup.add(_mcdtNativeBtn);
		_modeGroup.add(_openModeBtn);
		_modeGroup.add(_mcdtLegacyBtn);

		_portNameField = new JTextField(30);
		Dimension d = _portNameField.getPreferredSize();
		// Setting the preferred width to 30 pixels overrides the width derived from 30 columns;
		// with fill NONE, GridBagLayout sizes the field from this value.
		d.width = 30;
		_portNameField.setPreferredSize(d);

		_enableBtn = new JRadioButton("Enable");
		// Setting the values
		_enableBtn.setSelected(true);
		_disableBtn = new JRadioButton("Disable");

		_enableGroup = new ButtonGroup();
		_enableGroup.add(_enableBtn);
		_enableGroup.add(_disableBtn);

		// One constraints object is reused for every cell. Each row ends with REMAINDER glue so
		// the next add starts a new row.
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets(5, 5, 5, 5);

		gc.gridwidth = 1;
		tpanel.add(new JLabel("Selected Port Type : ", JLabel.LEFT), gc);
		tpanel.add(_portTypeLbl, gc);
		tpanel.add(Box.createHorizontalGlue(), gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		tpanel.add(Box.createHorizontalGlue(), gc);

		gc.gridwidth = 1;
		tpanel.add(Box.createHorizontalGlue(), gc);
		this._fabricIDLbl = new JLabel("Fabric ID", JLabel.LEFT);
		tpanel.add(_fabricIDLbl, gc);
		tpanel.add(_fabricIDCombo, gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		tpanel.add(Box.createHorizontalGlue(), gc);
		gc.gridwidth = 1;
		tpanel.add(Box.createHorizontalGlue(), gc);
		_interopmodeLbl = new JLabel("Interop Mode");
		tpanel.add(_interopmodeLbl, gc);
		tpanel.add(_brcdNativeBtn, gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		tpanel.add(Box.createHorizontalGlue(), gc);
		// The width-2 glue spans the indent and label columns, which lines each later mode button
		// up under the Obroren native button in column 2.
		gc.gridwidth = 2;
		tpanel.add(Box.createHorizontalGlue(), gc);
		tpanel.add(_mcdtNativeBtn, gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		tpanel.add(Box.createHorizontalGlue(), gc);
		gc.gridwidth = 2;
		tpanel.add(Box.createHorizontalGlue(), gc);
		tpanel.add(_openModeBtn, gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		tpanel.add(Box.createHorizontalGlue(), gc);
		gc.gridwidth = 2;
		tpanel.add(Box.createHorizontalGlue(), gc);
		tpanel.add(_mcdtLegacyBtn, gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		tpanel.add(Box.createHorizontalGlue(), gc);

		gc.gridwidth = 1;
		bpanel.add(new JLabel("Port Name", JLabel.LEFT), gc);
		gc.gridwidth = 2;
		bpanel.add(_portNameField, gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		bpanel.add(Box.createHorizontalGlue(), gc);

		gc.gridwidth = 1;
		bpanel.add(new JLabel("Port Enable", JLabel.LEFT), gc);
		gc.gridwidth = 1;
		bpanel.add(_enableBtn, gc);
		bpanel.add(_disableBtn, gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		bpanel.add(Box.createHorizontalGlue(), gc);

		// In the outer panel, tpanel spans three grid rows from y=0 and bpanel sits at y=3; both
		// fill their cells and share the extra space.
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(5, 5, 12, 5);

		gc.gridheight = 3;
		p.add(tpanel, gc);
		gc.gridheight = 1;
		gc.gridy += 3;
		p.add(bpanel, gc);

		return p;
	}

	/**
	 * The base panel's layout is replaced with BorderLayout so the config panel fills the center.
	 */
	protected BPanel createMainPanel() throws Exception
	{
		BPanel panel = super.createMainPanel();
		panel.setLayout(new BorderLayout());
		panel.add(createConfigPanel(), BorderLayout.CENTER);
		return panel;
	}

	protected void okButtonHandler() throws Exception
	{
		// check for type change
		if (_selectedPort != null && _selectedPort.isExPortLocked() != isExPortLocked())
		{
			// Type change
			if (getParent() instanceof FCIPTunnelCfgDialog)
			{
				FCIPTunnelCfgDialog tunnelDialog = (FCIPTunnelCfgDialog) getParent();
			}
		}
		// With _noDispose set the dialog is only hidden, and its widgets and stored port are kept
		// for the next showing.
		if (_noDispose)
		{
			setVisible(false);

		}
		else
		{
			super.okButtonHandler();
		}
	}

	/**
	 * Edits are discarded by reloading the widgets from the stored port. Without a stored port,
	 * the base class's cleanup runs instead.
	 */
	protected void cancelButtonHandler() throws Exception
	{
		if (_selectedPort != null)
			setSelectedFCIPPort(_selectedPort);
		else
			cleanup();
		if (_noDispose)
		{
			setVisible(false);
		}
		else
		{
			super.cancelButtonHandler();
		}
	}

	class SelectionPerform implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
		}
	}

	public void setTunnelID(int id)
	{
		_tunnelId = id;

	}

	/**
	 * The dialog is packed before showing when either dimension is under the threshold. For
	 * example, a 0x0 dialog gets packed, while a 500x350 one keeps its size.
	 */
	@Override
	public void setVisible(boolean flag)
	{
		if (flag)
		{
			Dimension d = getSize();
			if (d.width < 400 || d.height < 300)
			{
				pack();
			}
		}
		super.setVisible(flag);
		
	}

	/**
	 * Unlike showFabricID, this changes only the enabled state. It also covers the name field and
	 * the enable buttons, and it leaves the type label alone.
	 */
	@Override
	public void setConfigPanelEditable(boolean flag)
	{
		_fabricIDCombo.setEnabled(flag);
		_brcdNativeBtn.setEnabled(flag);
		_mcdtNativeBtn.setEnabled(flag);
		_openModeBtn.setEnabled(flag);
		_mcdtLegacyBtn.setEnabled(flag);

		_portNameField.setEnabled(flag);
		_portNameField.setEditable(flag);
		_enableBtn.setEnabled(flag);
		_disableBtn.setEnabled(flag);
		
	
	}
}
