package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Shows the HA data of a single CP.
 */

public class HaSingleCpPanel extends JPanel implements ActionListener
{
    final private String DETAIL="Detail";
    private HaSingleCpData data = null;

    JLabel roleLabel = new JLabel ("Role:");
    
    JLabel roleValue = new JLabel();
    JLabel statusLabel = new JLabel("Status:");
    JLabel statusValue = new JLabel();
    
    JLabel slotLabel = new JLabel("Slot:");
    JLabel slotValue = new JLabel();
    
    JLabel typeLabel = new JLabel("Type:");
    JLabel typeValue = new JLabel();
    
    JLabel versionLabel=new JLabel("Fabric OS Version:");
    JLabel versionValue=new JLabel();
    
    JLabel eventLabel = new JLabel("Event:");
    JLabel eventValue = new JLabel();
    
    JLabel eventTimeLabel = new JLabel("Event Time:");
    JLabel eventTimeValue = new JLabel();
    
     JButton detailButton=new JButton("Detail");

/**
   * Construct the single CP panel
   */

public HaSingleCpPanel()
{
  try  {
      jbInit();
  }
  catch(Exception ex)
  {
      ex.printStackTrace();
  }
}//public HaSingleCpPanel()

/**
  * Creates the panel.
  */

  void jbInit() throws Exception
  {
   
  this.setLayout(new BorderLayout());
  // Seven rows of label/value pairs; the order of the adds below sets the row order.
  JPanel jp = new JPanel(new GridLayout(7,2,0,0));
  // Shows Healthy in green until setPanel supplies the real status.
  statusValue.setText("Healthy");
  statusValue.setOpaque(true);
  statusValue.setHorizontalAlignment(statusValue.CENTER);
  statusValue.setHorizontalTextPosition(statusValue.CENTER);
  statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
  statusValue.setForeground(Color.white);
  
  JPanel  statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
  statusPanel.add(statusValue);
  
  
  detailButton.setToolTipText("Detail status");
  detailButton.setActionCommand(DETAIL);
  detailButton.addActionListener(this);
  JPanel sjp = new JPanel(new BorderLayout());
  sjp.add(statusPanel, BorderLayout.CENTER);
  sjp.add(detailButton, BorderLayout.EAST);
      
  jp.add(roleLabel);
  jp.add(roleValue);
     
  jp.add(slotLabel);
  jp.add(slotValue);
       
  jp.add(typeLabel);
  jp.add(typeValue);
      
  jp.add(versionLabel);
  jp.add(versionValue);
      
  jp.add(statusLabel);
  // The status cell is a left-aligned FlowLayout wrapper, so the coloured label keeps its
  // preferred width instead of filling the grid cell.
  jp.add(sjp);
      
  jp.add(eventLabel);
  jp.add(eventValue);
       
  jp.add(eventTimeLabel);
  jp.add(eventTimeValue);
      
  this.add(jp, BorderLayout.NORTH);
 
  
}//void jbInit() throws Exception

/**
    *
    * respond the action for detail status button.
    * popup a dialog which contain more detailed status 
    */

public void  actionPerformed(ActionEvent ae) 
{
  // Any action opens the dialog, and it uses the data given to setData; setPanel does not store
  // its argument.
  if (data != null)
      SwitchUtil.showMessageDialog(this, // parent component
				    data.getCpStatusDetails(), // message
				    "Detail CP Status: "+data.getCpName(), // title
				    JOptionPane.INFORMATION_MESSAGE); // icon
  else
      SwitchUtil.showMessageDialog(this, // parent component
				    "No detail status is available.", // message
				    "Detail CP Status: ", // title
				    JOptionPane.INFORMATION_MESSAGE); // icon
}//public void  actionPerformed(ActionEvent ae) 



/**
  *
  * Sets the panel fields from the given CP data. */

public void setPanel(HaSingleCpData data)
{
    if (data == null) {
        Debug.print("Illegal argument: data = null");
        throw new IllegalArgumentException("data = null");
    }
    
    roleValue.setText(data.getCpRole());
    slotValue.setText(data.getCpSlot());
    typeValue.setText(data.getCpType());
	
    versionValue.setText(data.getCpFOSVersion());
    
    String haEvent = data.getHaEvent();
    // With an empty or null event, the caption and the value are blanked.
    if(haEvent != null && haEvent.length() > 0) {
        eventLabel.setText("Event:");
        eventValue.setText(data.getHaEvent());
    } else {
        eventLabel.setText("");
        eventValue.setText("");
    }
    
    String haEventTime = data.getHaEventTime();
    if(haEventTime != null && haEventTime.length() > 0) {
        eventTimeLabel.setText("Event Time:");
        eventTimeValue.setText(data.getHaEventTime());
    } else {
        eventTimeLabel.setText("");
        eventTimeValue.setText("");
    }

    
    String status=data.getCpStatus();
    
    Color color = null;
    // Only an exact "Healthy" is green and every other status is red; the status must not be null.
    if (status.equals("Healthy"))
	color=HaAdminConstantsIf.COLOR_STATUS_GREEN;
    else
	color=HaAdminConstantsIf.COLOR_STATUS_RED;


    
    statusValue.setBackground(color);
    
    statusValue.setText(data.getCpStatus());
    
}//public void setPanel(HaSingleCpData data)

/** 
  * Returns the data assigned to this CP panel 
  */

public HaSingleCpData getData()
{
    return(data);
}//public HaSingleCpData getData()

public void setData(HaSingleCpData data)
{
    this.data = data;
}//public void setData(HaSingleCpData data)

   
}//public class HaSingleCpPanel extends JPanel
