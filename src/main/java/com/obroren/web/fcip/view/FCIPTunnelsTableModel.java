package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/*************************************************
 * 
 * This class defines the Table Model for the fcip tunnel module
 * @see 	javax.swing.table
 *************************************************/
public class FCIPTunnelsTableModel extends AbstractTableModel
{
	
	public static final int TUNNEL_ID = 0;		
	public static final int TUNNEL_STATUS = 1;				
	public static final int FCIP_PORTS = 2;
	public static final int FCIP_PORT_STATUS = 3;				
	public static final int LOCAL_IP = 4;				
	public static final int REMOTE_IP = 5;				
	public static final int REMOTE_WWN = 6;					
	public static final int LOCAL_WWN = 7;			
	public static final int COMPRESSION = 8;			
	public static final int COMMITTED = 9;			
	public static final int FASTWRITE = 10;						
	public static final int TAPE_PIPELINING = 11;			
	public static final int IPSECPOLICY_NUMBER = 12;			
	public static final int IKEPOLICY_NUMBER = 13;	
	public static final int PRESHARED_KEY = 14;
	public static final int VLAN_ID = 15;
	public static final int DESCRIPTION = 16;
	
	public static final int NUM_COLS = 17;	
	
	private ArrayList		m_tunnelsModel; 	
	GigEPort				m_portObj;
	
	
	/*************************************************************
	 * 
	 * Function:		public FCIPTunnelsTableModel ()
	 * 
	 * Description:		Constructs the table 
	 * Affects:			Nothing
	 * @param:			portObj - Object which represents the port.
	 * @return:			Nothing
	 *************************************************************/
	public FCIPTunnelsTableModel (GigEPort portObj)
	{
		super();
		m_tunnelsModel = new ArrayList();
		m_portObj = portObj;
		createTableModel(m_portObj);	// Create the table model
	}
	
	
	
	/************************************************************
	 * 
	 * Function:		public String getColumnName (int column)
	 * 
	 * Description:		returns the name of the column based on the column number given 
	 * 
	 * @param:			column 
	 * @return:			String
	 *************************************************************/
	public String getColumnName (int column)
	{
		String add = null;
        
		switch (column)
        {
		    case	TUNNEL_ID : 			add = "ID";
                                    		break;
            
            case    FCIP_PORT_STATUS :      add = "FCIP Port State";
                                            break;

            case    TUNNEL_STATUS :         add = "Status";
                                            break;

            case    FCIP_PORTS :            add = "FCIP Port";
                                            break;

            case    LOCAL_IP :              add = "Local IP";
                                            break;

            case    REMOTE_IP :             add = "Remote IP";
                                            break;

            case    REMOTE_WWN :            add = "Remote WWN";
                                            break;

            case    LOCAL_WWN :             add = "Local WWN";
                                            break;

            case    COMPRESSION :           add = "Compression";
                                            break;

            case    COMMITTED :             add = "Communication Rate";
                                            break;

            case    FASTWRITE :             add = "Fastwrite";
                                            break;

            case    TAPE_PIPELINING :       add = "Tape Pipelining";
                                            break;

            case    IPSECPOLICY_NUMBER :    add = "IPSec Policy #";
                                            break;

            case    IKEPOLICY_NUMBER  :     add = "IKE Policy #";
                                            break;

            case    PRESHARED_KEY :         add = "Preshared Key";
                                            break;
                
            case     VLAN_ID :              add = "VLan Tagging ID";
                                            break;
                
            case     DESCRIPTION :          add = "Description";
                                            break;
                                            
		    default : 						add = "???";	
                                    		break;
		}
        
		return add;
	}
	
	
	
	/************************************************************
	 * 
	 * Function:		public int getColumnCount ()
	 * 
	 * Description:		returns the number of the columns 
	 * 
	 * @return:			int
	 *************************************************************/
	public int getColumnCount()
	{
		return NUM_COLS;
	}

    
	
	/************************************************************
	 * 
	 * Function:		public int getRowCount()
	 * 
	 * Description:		Returns the number of rows
	 * 
	 * @return:			int
	 *************************************************************/
	public int getRowCount()
	{	
		return m_tunnelsModel.size();
	}
	
    
    
	/****************************************************************************
	 * 
	 * Function:		public boolean isCellEditable(int row,int col)
	 * 
	 * Description:		Determines if the cell given is editable.
	 * Note:			Ensures that we do not edit the tables
	 * @param:			row 	Value which represents the row
     * @param:          col     Value which represents the column
	 * @return:			boolean 
	 ***************************************************************************/
	public boolean isCellEditable (int row, int col)
	{
		return false;
	}
	
    
    
	/****************************************************************************
	 * 
	 * Function:		public FCIPTunnel getRowObject(int row)
	 * 
	 * Description:		Returns the FCIPTunnel object correspoding to the row in the table
	 * @param:			row 	Value which represents the row
	 * @return:			FCIPTunnel object 
	 ***************************************************************************/
	public FCIPTunnel getRowObject(int row)
	{
		return (FCIPTunnel)m_tunnelsModel.get(row);
	}


	/****************************************************************************
	 * 
	 * Function:		public Object getValueAt ( int row , int col )
	 * 
	 * Description:		returns the value of the cell which is specified by row and col.
	 * @param:			row The row you want the value of.
     * @param:          col The column you want the value of.
	 * @return:			Object
	 ***************************************************************************/
	public Object getValueAt ( int row , int col )
	{
		FCIPTunnelImpl fcipTunnel = ((FCIPTunnelImpl)m_tunnelsModel.get(row));

		switch (col)
		{
		    case TUNNEL_ID		:	return new Integer(fcipTunnel.getTunnelIndex());
		    case TUNNEL_STATUS	:	return  fcipTunnel.getStatusDescription();
			case FCIP_PORTS     :   return new Integer(fcipTunnel.getFCIPPortNumber());
			case FCIP_PORT_STATUS : return fcipTunnel.getFCIPPort().getPortState();
		    case LOCAL_IP		:	return (String.valueOf(fcipTunnel.getLocalIPAddressString()));
            case REMOTE_IP		:	return (String.valueOf(fcipTunnel.getRemoteIPAddressString()));
            case REMOTE_WWN		:	
                                    String remote = (fcipTunnel.getRemoteWwn() == null) ? null : String.valueOf(fcipTunnel.getRemoteWwn());
                                    if ( remote == null || remote.equals("") )
                                        remote = "Not Configured";
                                    return remote;
            case LOCAL_WWN		:	return (String.valueOf(fcipTunnel.getLocalWwn()));
            case COMPRESSION	:	return (fcipTunnel.isCompressionEnabled() ? "on":"off");
            case COMMITTED		:	String committedRate = String.valueOf(fcipTunnel.getCommunicationRate());
					                if( committedRate.equals( "0" ) )
					                    return "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";
                                    else
                                        return new Long(committedRate);  
                                        
            case FASTWRITE		:	return (fcipTunnel.isTurbowriteEnabled() ? "on":"off");
            case TAPE_PIPELINING:	return (fcipTunnel.isTapePipeliningEnabled() ? "on":"off");
            case IPSECPOLICY_NUMBER		:
                                    if( fcipTunnel.getIPSecPolicy() > 0 )
                                        return new Integer(fcipTunnel.getIPSecPolicy());
                                    else
                                        return "Not Configured";
                                    
            case IKEPOLICY_NUMBER		:
                                    if( fcipTunnel.getIKEPolicy() > 0 )
                                        return new Integer(fcipTunnel.getIKEPolicy());
                                    else
                                        return "Not Configured";
            case PRESHARED_KEY		:
                                    if( fcipTunnel.getIKEPolicy() > 0 )
                                        return fcipTunnel.getPresharedKey();
                                    else
                                        return "Not Configured";
                                    
            case VLAN_ID		:	String vlanId = String.valueOf(fcipTunnel.getVlanId());	
		                            if (vlanId.equalsIgnoreCase("-1"))	
		                            	return "Not Configured";	
		                            else						
		                            	return vlanId;									
            
            case DESCRIPTION	:   String desc = fcipTunnel.getTunnelDescription();
                                    if( desc == null )
                                        desc = "";
                                    
                                    return desc;
                                    
            default:				return fcipTunnel;			
		}
    }


    
    /*************************************************************
	 * 
	 * Function:		private void loadTableModel(GigEPort portObj)
	 * 
	 * Description:		Load the table model with info from the FCIP objects
	 * Affects:			Nothing
	 * @param:			portObj - Object which represents the port.
	 * @return:			Nothing
	 *************************************************************/
	private void loadTableModel(GigEPort portObj)
	{
		FCIPTunnelImpl fcipTunnel;
		
		m_tunnelsModel.clear(); // Clean the model before loading
		                        
		HashMap fcipTunnels = ((FCIPGigEPort)portObj).getFCIPTunnels(false);
		
		for(Iterator it = fcipTunnels.values().iterator(); it.hasNext(); )
		{
		    fcipTunnel = (FCIPTunnelImpl)it.next();
		    
			// Skip tunnels whose object state is 3 (deleted)
			if(fcipTunnel.getObjectState() != 3)
		    {
			
			    m_tunnelsModel.add(fcipTunnel);
			
		    }
		}
		fireTableDataChanged();
    }
	
	
	
	/*************************************************************
	 * 
	 * Function:		private void createTableModel(GigEPort portObj)
	 * 
	 * Description:		Create the table model. 
	 * Affects:			Nothing
	 * @param:			portObj - Object which represents the port.
	 * @return:			
	 *************************************************************/
	private void createTableModel(GigEPort portObj)
	{		
		loadTableModel(portObj);
        
             /*** Display error info (if any) for the objects in the list table ***/
            HashMap errors = portObj.getErrorsFor("com.obroren.dm.ip.fcip.FCIPTunnel");   
             if( errors == null )  
                 errors = portObj.getErrorsFor("com.obroren.dm.ip.fcip.FCIPTunnelImpl"); 
             
            if ( errors != null && errors.size() > 0 )
             {
                 StatusBar.getInstance().setStatusBar(errors.values());
                Debug.print("FCIPTunnelTableModel.createTableModel() - error: " + errors.values());
             }			
             else
                 GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	}


	
	/*************************************************************
	 * 
	 * Function:		public void fireTableModelChanged()
	 * 
	 * Description:		Reload the Table Model.
	 * Affects:			Nothing
	 * @param:			
	 * @return:			Nothing
	 *************************************************************/
	public void fireTableModelChanged()
	{		
		loadTableModel(m_portObj);

    } // End public void fireTableModelChanged()		
} // End of Class FCIPTunnelsTableModel
