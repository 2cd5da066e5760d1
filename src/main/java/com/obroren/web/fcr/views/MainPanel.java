/*
 * Hosts the FCR tab set and a right-aligned status line that reads FCR is Disabled whenever the
 * switch reports FCR as off. The constructor fetches the switch from AdvSwitchFactory and
 * subscribes to it. createGUI then adds the tabbed pane and the label, and setParentContainer
 * supplies the frame that receives errors from later refreshes. Every switch model event reruns
 * the status check on the Swing event thread.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.gui.MainTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public class MainPanel extends JPanel implements ModelChangeListener {
	private ArrayList m_tabPaneHeaders = null;
	private FCRFrame parentContainer;
	private MainTabbedPane m_tabbedPane = null;
	/**
	 * Created together with the field, so the status text can be set even before createGUI adds
	 * the label to the panel.
	 */
	private JLabel  lbl_fcrEnablestatus = new JLabel("");
	private Switch switchObj =  null;

	public MainPanel() {
		setLayout(new BorderLayout());
		switchObj =  AdvSwitchFactory.getInstance().getSwitch(false);
		switchObj.addModelChangeListener(this);
	}

	public void createGUI(ArrayList tabPaneHeaders, ChangeListener listener){ 
		m_tabPaneHeaders = tabPaneHeaders;
		m_tabbedPane = new MainTabbedPane(m_tabPaneHeaders);
		add(m_tabbedPane, BorderLayout.CENTER);
		m_tabbedPane.addChangeListener(listener);
		
		lbl_fcrEnablestatus.setHorizontalAlignment(JLabel.RIGHT);
		Font fnt = new Font("Arial",Font.BOLD,15);
		lbl_fcrEnablestatus.setFont(fnt);
		lbl_fcrEnablestatus.setForeground(Color.BLUE);
		add(lbl_fcrEnablestatus, BorderLayout.NORTH);
		
		setFCRStatusLabel();
	}

	private void setFCRStatusLabel() {
		if(switchObj.isFCREnabled()) {
			lbl_fcrEnablestatus.setText("");
		} else {
			// The trailing spaces keep the right-aligned text away from the panel edge.
			lbl_fcrEnablestatus.setText("FCR is Disabled    ");
		}
		lbl_fcrEnablestatus.updateUI();
	}

	public void setTabIndex(int tabIndex) {
		// Requires createGUI to have run first; before that, the tabbed pane is null.
		m_tabbedPane.setSelectedIndex(tabIndex);
	}

	public String getDisplayName() {
		return "FCR";
	}

	public String getTip() {
		return "FC Routing";
	}

	protected void setDocFromPanel() throws DataFormatException	{
	}

	public void setPanelFromDoc() {
	}
	
	public JTabbedPane getTabPane() {
		return m_tabbedPane;
	}

	public void modelChanged(ModelChangeEvent mce) {
			mce.getModel();
			SwingUtilities.invokeLater(
					new Runnable() {
						// Refreshes the FCR status label
						public void run()
						{
							try {
								setFCRStatusLabel();
							} catch(Exception ex) {
								// parentContainer stays null until setParentContainer is called.
								parentContainer.handleError(ex);
							}
						}
					}
			);
	}
	
	public void setParentContainer(FCRFrame container){
		this.parentContainer = container;
	}
}
