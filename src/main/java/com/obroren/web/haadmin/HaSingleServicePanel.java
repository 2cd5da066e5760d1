/*
 * Shows one service's HA record as a five-row grid of captions and values, with a coloured status
 * cell and a Detail button. The constructor builds the layout once through jbInit. Callers give
 * the record twice: setData stores it for the Detail dialog, and setPanel copies its fields into
 * the labels, so a panel that gets only one of the two shows stale labels or an empty dialog. The
 * last two rows show either the HA event and its time or, when these are absent, the last sync and
 * last out-of-sync times.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A control which arranges single service data into a two column layout of labels and values.
 */
public class HaSingleServicePanel extends JPanel implements ActionListener
{
    /**
     * Action command of the Detail button, matched again in actionPerformed.
     */
    final private String DETAIL="Detail";
    
    private static String EVENT_LABEL = "Event:";
    private static String EVENT_TIME_LABEL = "Event Time:";
    private static String LAST_SYNC_TIME_LABLE = "Last Sync Time:";
    private static String LAST_OUT_SYNC_TIME_LABEL = "Last Out of Sync Time:";
    
    /**
     * Set only by setData and read only by actionPerformed; setPanel does not store it.
     */
    private HaSingleSvcData data = null;

    JLabel roleLabel = new JLabel ("Role:");
    JLabel roleValue = new JLabel();

    JLabel statusLabel = new JLabel("Status:");
    JLabel statusValue =new JLabel();

    JLabel locationLabel = new JLabel("Location:");
    JLabel locationValue = new JLabel();

    /**
     * Captions of the fourth and fifth rows start empty and are chosen in setPanel.
     */
    JLabel label3=new JLabel();
    JLabel labelValue3=new JLabel();

    JLabel label4=new JLabel();
    JLabel labelValue4=new JLabel();
       
    JButton detailButton=new JButton("Detail");
  
/**
 * Construct the single service panel
 */

    public HaSingleServicePanel()
    {
	// If building fails, the stack trace is printed and the panel may stay partly built.
	try  {
	    jbInit();
	}
	catch(Exception ex)
	    {
		ex.printStackTrace();
	    }
    }//public HaSingleServicePanel()

/**
  * Creates the panel.
  */
    
    void jbInit() throws Exception
    {
	this.setBorder(BorderFactory.createTitledBorder("Service"));
	this.setLayout(new BorderLayout());
	// Five rows, one per caption and value pair added below; adding a pair needs a larger row
	// count here.
	JPanel jp = new JPanel(new GridLayout(5,2,0,0));

        statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
        statusValue.setForeground(Color.white);  
        // A JLabel paints its background only when opaque, so the status colour shows only because
        // of this.
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(statusValue.CENTER);
        statusValue.setHorizontalTextPosition(statusValue.CENTER);

        JPanel  statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
	statusPanel.add(statusValue);
  
        JPanel sjp = new JPanel(new BorderLayout());
	sjp.add(statusPanel, BorderLayout.CENTER);
  	sjp.add(detailButton, BorderLayout.EAST); 
	detailButton.setToolTipText("Detail status");
	detailButton.setActionCommand(DETAIL);
	detailButton.addActionListener(this);
  
	jp.add(roleLabel);
	jp.add(roleValue);
      
	jp.add(locationLabel);
	jp.add(locationValue);
      
	jp.add(statusLabel);
	jp.add(sjp);
      
	jp.add(label3);
	jp.add(labelValue3);
      
	jp.add(label4);
	jp.add(labelValue4);
    
	this.add(jp, BorderLayout.NORTH);
    }//void jbInit() throws Exception

/**
  *
  * respond the action for detail status button.
  * popup a dialog which contain more detailed status 
  */

    public void  actionPerformed(ActionEvent ae)
    {
	// Reacts only to the Detail command; any other command does nothing.
	if (ae.getActionCommand().equals(DETAIL)) {
	    if (data != null) {
		SwitchUtil.showMessageDialog(this, // parent component
					      "      " + data.getSvcStatusDetails() + "      ", // message
					      "Detail Service Status: "+data.getSvcName(), // title
					      JOptionPane.INFORMATION_MESSAGE); // icon
	    } else {
		SwitchUtil.showMessageDialog(this, // parent component
					      "No detail status is available.", // message
					      "Detail Service Status: ", // title
					      JOptionPane.INFORMATION_MESSAGE); // icon
	    }
	}//if(ae.getActionCommand())
    }//public void  actionPerformed(ActionEvent ae)


    /**
     * Throws on a null record; the role and status must also be non-null, since they are compared
     * with equals.
     */
    public void setPanel(HaSingleSvcData data)
    {
	if (data == null) {
	    Debug.print("Illegal argument: data = null");
	    throw new IllegalArgumentException("data = null");
	}

	roleValue.setText(data.getSvcRole());

	// Exact, case-sensitive match: only "Active" hides the Detail button, so "active" still shows
	// it.
	if (data.getSvcRole().equals("Active")) {
	    detailButton.setVisible(false);
	} else {
	    detailButton.setVisible(true);
	}

	locationValue.setText(data.getSvcLocation());
	String status=data.getSvcStatus();
	Color foregroundColor = Color.white;
	Color backgroundColor;
	// Status text maps to a colour: "Healthy" or "Non-Disruptive Failover Ready" gives green,
	// "Disruptive Failover Ready" gives yellow with black text, and any other text, "healthy"
	// included, gives red.
	if (status.equals("Healthy")) {
	    backgroundColor = HaAdminConstantsIf.COLOR_STATUS_GREEN;
	} else if (status.equals("Non-Disruptive Failover Ready")) {
	    backgroundColor = HaAdminConstantsIf.COLOR_STATUS_GREEN;
	} else if (status.equals("Disruptive Failover Ready")) {
            foregroundColor = Color.black;
	    backgroundColor = HaAdminConstantsIf.COLOR_STATUS_YELLOW;
	} else {
	    backgroundColor = HaAdminConstantsIf.COLOR_STATUS_RED;
	}
	statusValue.setForeground(foregroundColor);
	statusValue.setBackground(backgroundColor);
	statusValue.setText(status);
  
	String haEvent = data.getHaEvent(); 
	// The length must be above one, so a null, empty or one-character event shows the last sync
	// time instead.
	if (haEvent != null && haEvent.length()>1) {
	    label3.setText(EVENT_LABEL);
	    labelValue3.setText(haEvent);
	} else {
	    label3.setText(LAST_SYNC_TIME_LABLE);
	    labelValue3.setText(data.getSvcLastSyncTime());
	}
	
	String haEventTime=data.getHaEventTime();
	// Same rule as for the event: a time of at most one character shows the last out-of-sync time.
	if (haEventTime != null && haEventTime.length()>1) {
	    label4.setText(EVENT_TIME_LABEL);
	    labelValue4.setText(haEventTime);
	} else {
	    label4.setText(LAST_OUT_SYNC_TIME_LABEL);
	    labelValue4.setText(data.getSvcLastOutSyncTime());
	}
    }//setPanel(HaSingleSvcData data)


    public HaSingleSvcData getData() { return data; }

    /**
     * Only stores the record; the labels keep their old text until setPanel is called.
     */
    public void setData(HaSingleSvcData data)
    {
	this.data = data;
    }//public void setData(HaSingleSvcData data)

   
}//public class HaSingleServicePanel extends JPanel
