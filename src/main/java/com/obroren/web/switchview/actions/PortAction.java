/*
 * Base for port configuration actions: a subclass implements actionPerformed and passes its
 * name=value settings to doPost, which posts them to the port settings page and shows any error in
 * a dialog. The target port comes from the PortStatusModel, which setPortStatusModel can replace
 * so one action can serve different ports.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.switchview.PortStatusModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public abstract class PortAction extends AbstractAction {
	
	protected PortStatusModel portStatusModel;
	 protected Component       context;
     protected URL     baseURL;
        private final String HTML_PAGE        = "PortSetting.html";

	public PortAction(URL baseURL, PortStatusModel psm, Component context) {
		this.baseURL = baseURL;
		this.portStatusModel = psm;
		this.context = context;	
		
	}
	
	/**
	 * Wraps the settings between BEGIN PORT and END PORT marker lines that carry the blade and
	 * port numbers, then URL-encodes the whole block as the value of the PortSetting form field. A
	 * GigE port is numbered after the FC ports, so its number is reduced by the FC port count:
	 * with 16 FC ports, port 18 becomes 2, and a portType=GigEPort line is added.
	 */
	private String getPostFormatString(String data) {
		StringBuffer sb = new StringBuffer();
		
		boolean isGigEPort = false;
		
		if(portStatusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
			isGigEPort = true;
		}
		
		int slotNum = portStatusModel.getBladeNumber();
		int portNum = portStatusModel.getPortNumber();
		if(isGigEPort) {
		    portNum -= portStatusModel.getFCPortCount();	
		}
		
		sb.append("\n--BEGIN PORT "+slotNum+" "+portNum+"\n");					
		if(isGigEPort)
		    sb.append("\nportType=GigEPort\n");
		sb.append(data);		
		sb.append("\n--END PORT "+slotNum+" "+portNum);
    
		StringBuffer dataBuff = new StringBuffer();
        dataBuff.append("PortSetting=" + URLEncoder.encode(sb.toString()));

		return dataBuff.toString();
	}

	protected boolean doPost(String data) {
		boolean ret = true;
		try {
			HashMap resultMap = new HashMap();						

			String postData=getPostFormatString(data);

			Hashtable params = new Hashtable();
			params.put("Content-Type", "application/x-www-form-urlencoded");
			
			SecureRequest request = new SecureRequest (HTML_PAGE, params, postData);

			Response response = request.sendWithRetry(baseURL);			
			
			Iterator resultItr = SwitchUtil.parseInputStream(response.getData());						
			
			// Only the last map the parser yields is kept. If it yields none, resultMap stays
			// empty, get returns null, and the resulting exception is reported by the catch block
			// below.
			while ((resultItr != null) && (resultItr.hasNext())) {							
				resultMap = (HashMap)resultItr.next();				
			}
			
			// analyze the result..
			int errorCode = Integer.parseInt((resultMap.get("ErrorCode")).toString());
			// Zero and positive codes count as success. The error message is split on semicolons
			// into one line per part, so a;b is shown as a and b on separate lines.
			if(errorCode < 0) {	// some thing went wrong...
								
				String errorMessage = (String) resultMap.get("ErrorMessage");
				StringTokenizer tok = new StringTokenizer(errorMessage, ";");
				String tokenizedMessage = "";
     	       
       			while (tok.hasMoreTokens()) {
          			tokenizedMessage = tokenizedMessage + tok.nextToken() + "\r\n";
       			}
				
				JOptionPane.showMessageDialog(context,tokenizedMessage, "Error", JOptionPane.ERROR_MESSAGE);
				ret = false;				
			}
		} catch (Exception de) {
			de.printStackTrace();
			JOptionPane.showMessageDialog(context,de.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);			
			ret = false;
		}
		return ret;
	}

	abstract public void actionPerformed(ActionEvent actionEvent);	
	
	public void setPortStatusModel(PortStatusModel psm) {
		 if(psm == null) {
		 	throw new IllegalArgumentException("Invalid value for PortStatusModel");		 	
		 }
		this.portStatusModel = psm;
	}	

}
