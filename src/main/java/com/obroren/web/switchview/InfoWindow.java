/*
 * Shows a fixed-size frame holding a SwitchInfoView bound to a SwitchModel, and keeps the frame
 * title in step with the switch name reported through modelChanged. The constructor sets the first
 * title, then buildWindow sizes, fills and shows the frame.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;

public class InfoWindow extends JFrame implements SwitchListener {

    public InfoWindow(
        String   switchName, 
            URL  urlCodeBase,
    SwitchModel  model
    ) {
        super(switchName + " - Switch Information");
        // Field initializers run after super and before this line, so the null default of
        // switchName is already applied and this value is the one that stays.
        this.switchName = switchName;
        buildWindow(switchName, urlCodeBase, model);
    }
    
    private void buildWindow(

        String  name, 
           URL  urlCodeBase,
    SwitchModel model) {
        this.urlCodeBase = urlCodeBase;
        setSize(480, 170);
        SwitchInfoView switchInfoView = new SwitchInfoView();
        switchInfoView.setModel(model);
        switchInfoView.updateViewData();
        switchInfoView.setBackground(SystemColor.control);
        switchInfoView.setMaximumSize(new Dimension(480,170));
        switchInfoView.setMinimumSize(new Dimension(480,170));
        switchInfoView.setPreferredSize(new Dimension(480,170));
        getContentPane().add(switchInfoView, BorderLayout.CENTER);
        this.setVisible(true);
        this.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    this_windowClosing(e);
                }
            });
	}
    
    void this_windowClosing(WindowEvent e) {}
    
    String switchName = null;
             
    protected SwitchParser switchParser;
    
	public void modelChanged(SwitchEvent e) {
		SwitchModel	m		= (SwitchModel) e.getSource();
		String 		newname = m.getSwitchName();
		// The frame is retitled only when the name really differs, and switchName must not be null
		// here because equals is called on it. The new title uses the 'Switch Information for'
		// form, not the constructor's form.
		if(!switchName.equals(newname)) {
			switchName = newname;
			setTitle("Switch Information for " + switchName);
		}
	}
	private URL urlCodeBase = null;
}
