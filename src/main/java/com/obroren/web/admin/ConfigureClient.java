/*
 * Reads switch configuration into a ConfigureDoc and writes edited settings back. getDoc fetches
 * three pages: the switch settings block, Configure.html, and FileXfer.html with type 3. It fills
 * the doc from those maps and from the access context's mode flags. putDoc compares the edited doc
 * with the backup doc from getBackupDoc and sends key=value lines for the selected tab. The
 * Upload/Download tab and a changed Interoperability mode send their own blocks and return early.
 * On switches below firmware 6.2.0, a successful interoperability change also calls doReboot,
 * which posts a reboot request and shuts down the applet.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.EMMode;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class ConfigureClient extends DocClient implements SwitchAdminConstantsIf{
	
	/**
	 * Created once by getDoc and refilled on each later call; putDoc replaces it with the doc it
	 * is given.
	 */
	private ConfigureDoc doc;
	/**
	 * Baseline copy from getBackupDoc; putDoc sends a field only when it differs from this copy,
	 * except on the Firmware tab.
	 */
	private ConfigureDoc bdoc;
	/**
	 * First map returned by Configure.html; supplies most doc fields.
	 */
	private HashMap result;
	/**
	 * First map from the switch settings block; supplies only the AG and FCR flags.
	 */
	private HashMap switchSettings;
	/**
	 * First map from FileXfer.html with type 3; supplies only the isCfgSecure flag.
	 */
	private HashMap secureConfigSetting;
	private final String swHtml = "Configure.html";
	private final String setKey = "Configure";
	private final String settingsHTML = "switch.html?switchBlockOnly=1";
	private final String BBC = "BBC";
	private final String RAT = "RAT";
	private final String EDT = "EDT";
	private final String DS = "DataSize";
	private final String TACHY = "Tachy";
	private final String DDEV = "DisableDev";
	private final String PFR = "PFR";
	private final String SCF = "SCF";
	private final String INSISTENTDOMAINIDMODE = "InsistentDomainIdMode";
	private final String PIDFORMAT = "PIDFormat";
	private final String VCP2 = "VCP2";
	private final String VCP3 = "VCP3";
	private final String VCP4 = "VCP4";
	private final String VCP5 = "VCP5";
	private final String VCP6 = "VCP6";
	private final String VCP7 = "VCP7";
	private final String NOFANF = "noFANF";
	private final String RSCN = "RSCN";
	private final String NOX = "NOX";
	private final String RSTATD = "RSTATD";
	private final String RUSERD = "RUSERD";
	private final String RAPID = "Rapid";
	private final String RLS = "RLS";
	private final String MINDFSIZE = "minDFSize";
	private final String MAXDFSIZE = "maxDFSize";
	private final String MINBBCREDIT = "minBBCredit";
	private final String MAXBBCREDIT = "maxBBCredit";
	
	private final String AGMODE = "isAGEnabled";
	private final String FCRENABLE = "isFCREnabled";
	// constants for upload/download
	private final String swHtmlXfer = "FileXfer.html";
	private final String setKeyXfer = "FileXfer";
	private final String HOST = "host";
	private final String USER = "user";
	private final String PASS = "passwd";
	private final String TYPE = "type";     
    private final String FILE = "filename";
	private final String FILESOURCE = "fileSource";
	private final String ACTION = "action";
	private final String PROTOCOL = "protocol";
	private final String FORCEINSTALL = "forceinstall";
	private final String REBOOT = "reboot";
	private final String AUTOCOMMIT = "autoCommit";
	/**
	 * Sent as the type value of every file transfer block and set as the doc's initial action
	 * type.
	 */
	private final int CONFIGFILE = 2;
	private final String ENABLE_SIGN_FWDL = "enableSignedFirmware";
	private final String MCDATAFABRICMODE = "McDataFabricMode";
	private final String SYSTEM_REBOOT = "SystemReboot";
	private final String ISCFGSECURE = "isCfgSecure";
	private final String swHtml_Reboot = "rebootAdmin.html";
	
	private final String FABRICID = "fabricID";
	
	private final String TEMPLATEFABRICID = "templateFabricID";

	
	/** Retrieve the configure settings from the switch
	* @throws SwitchException
	* @return  Doc ConfigureDoc object 
	*/
	public Doc getDoc() throws SwitchException {
		// Lazy creation, so repeated reads overwrite the same doc object rather than building new
		// ones.
		if (doc == null) {
			doc = (ConfigureDoc) getDocInstance();
		}
		
		// All three reads are issued before any result is checked; each must yield at least one
		// map, or a SwitchException is thrown.
		Iterator settings = doGet(this.settingsHTML);  
		Iterator conf = doGet(this.swHtml); 
		
		Iterator secureConfigItr = doGet(swHtmlXfer+"?type=3");

					
		// Cleared first so that maps from an earlier call cannot satisfy the null checks after a
		// failed read.
		result = null; switchSettings = null; secureConfigSetting = null;
		if (conf.hasNext())
			result = (HashMap) conf.next();
		if (result == null)
			throw new SwitchException("ConfigureClient: doGet Failed.");
		if (settings.hasNext()) {
			switchSettings = (HashMap) settings.next();
		}
		if (switchSettings == null){
			throw new SwitchException("ConfigureClient: doGet Failed.");
		}
		if ((secureConfigItr != null) && secureConfigItr.hasNext()){
			secureConfigSetting = (HashMap) secureConfigItr.next();
		}
		if (secureConfigSetting == null){
			throw new SwitchException("ConfigureClient: doGet Failed.");
		}
		try {
			// String-valued settings are stored exactly as the switch returned them; flags go
			// through toBool and limits through SwitchAdminUtil.getInt.
			doc.setBBCredit((String)result.get(BBC));         
			doc.setRATov((String)result.get(RAT));               
			doc.setEDTov((String)result.get(EDT));              
			doc.setDataFieldSize((String)result.get(DS));
			
			doc.setVCPriority2((String)result.get(VCP2));         
			doc.setVCPriority3((String)result.get(VCP3));         
			doc.setVCPriority4((String)result.get(VCP4));         
			doc.setVCPriority5((String)result.get(VCP5));
			doc.setVCPriority6((String)result.get(VCP6));
			doc.setVCPriority7((String)result.get(VCP7));
			
			doc.setInsistentDomainIdMode(toBool(result.get(INSISTENTDOMAINIDMODE)));
			doc.setNonSCSITachyon(toBool(result.get(TACHY)));
			doc.setDisableDeviceProbing(toBool(result.get(DDEV)));
			doc.setPerFrameRouting(toBool(result.get(PFR)));
			doc.setSuppressClassFTraffic(toBool(result.get(SCF)));
			
			doc.setSendFanFrames(toBool(result.get(NOFANF)));
			doc.setAlwaysSendRSCN(toBool(result.get(RSCN)));
			doc.setDoNotAllowALPA(toBool(result.get(NOX)));
			
			doc.setRstatd(toBool(result.get(RSTATD)));
			doc.setRapid(toBool(result.get(RAPID)));
			doc.setRusersd(toBool(result.get(RUSERD)));
			doc.setRLSProbing(toBool(result.get(RLS)));
			doc.setPIDFormat(SwitchAdminUtil.getInt((String)result.get(PIDFORMAT)));
			
			doc.setMinBBCredit(SwitchAdminUtil.getInt((String)result.get(MINBBCREDIT)));
			doc.setMaxBBCredit(SwitchAdminUtil.getInt((String)result.get(MAXBBCREDIT)));
			doc.setMinDFSize(SwitchAdminUtil.getInt((String)result.get(MINDFSIZE)));
			doc.setMaxDFSize(SwitchAdminUtil.getInt((String)result.get(MAXDFSIZE)));
			
			// new Boolean(String) is TRUE only for "true" in any case, so a "1" here gives FALSE,
			// unlike the numeric toBool used above.
			doc.setIsAGEnabled(new Boolean((String)switchSettings.get(AGMODE)));
			doc.setIsFCREnabled(new Boolean((String)switchSettings.get(FCRENABLE)));
			
			// Taken from the session's mode context, not from the switch response. The first
			// matching mode wins: McDATAFabric gives 2, McDATAOpenFabric gives 3, and anything
			// else gives 0.
			if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)){
				doc.setInteropMode(2);
			}
			else if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)){
				doc.setInteropMode(3);
			}
			else{  
				doc.setInteropMode(0);
			}
			doc.setADEnvironment(AccessController.getContext().getSessionContext().isTrueADEnvironment());
	
			// initialize the doc's setters for upload/download
			doc.setUserName("");
			doc.setHostIP("");
			doc.setPassword("");
			doc.setFileName("");
			doc.setActionType(CONFIGFILE);
			
			doc.setSignFWEnabled(toBool(result.get(ENABLE_SIGN_FWDL)));

			// Read from the FileXfer map rather than from Configure.html.
			doc.setCFGSecured(SwitchAdminUtil.getSafeBooleanValue(secureConfigSetting , ISCFGSECURE));
			
		} catch (Exception e) {
			// Any failure while filling the doc, such as a ClassCastException on a non-String
			// value, is logged and rethrown as a SwitchException with the same message.
			Debug.print("Configure Client getDoc failed: " + e.getMessage());
			throw new SwitchException(e.getMessage());
		}

		return doc;
	}
	
	
	/**
	 * Parses the value as an integer: any nonzero number is TRUE, while 0, null or non-numeric
	 * text is FALSE. For example, "1" and "2" give TRUE, and "yes" gives FALSE because the parse
	 * exception is caught.
	 */
	private Boolean toBool(Object o){
		int i = 0;
		try{
		   i = Integer.valueOf((String)o);
		}
		catch(Exception e){
			i=0;
		}
		return ((i==0)? Boolean.FALSE :Boolean.TRUE);
	}
	
	/**
	 * Inverse of toBool for sending: TRUE becomes "1" and FALSE becomes "0".
	 */
	private String toStr(Boolean b){
		return (b.booleanValue() ? "1" : "0");
	}
	
	
	/** Put the changed settings of the selected tab on the switch.
	* @param d a configure doc
	* @throws SwitchException if the doc or its backup is null, or the set fails
	* @return result results from calling doSet
	*/
	public Object putDoc (Doc d) throws SwitchException {
		Iterator it = null;
		HashMap response = null;
		// The doc field now refers to the caller's doc, so a later getDoc refills this same
		// object.
		doc = (ConfigureDoc)d;
		bdoc = (ConfigureDoc) getBackupDoc();
		if(doc == null || bdoc == null)
			throw new SwitchException("ConfigureClient: Doc objects are null");
		try{
		// Body format is one key=value line per changed setting, between BEGIN and END
		// CONFIGURE_INFO markers.
		StringBuffer sb = new StringBuffer();
		sb.append("--BEGIN CONFIGURE_INFO\n");
		  
		// The tab name is matched case-insensitively; an unmatched name adds no lines, and the
		// empty block is still sent below.
		String tabName = doc.getSelectedTabName();
		if("Fabric".equalsIgnoreCase(tabName)){ //in fabric tab
			// A change of BBCredit from "16" in the backup to "32" in the doc appends the line
			// BBC=32.
			if (!doc.getBBCredit().equals(bdoc.getBBCredit()))                  	
			{sb.append(BBC+"=" + doc.getBBCredit() + "\n");}
			
			if (!doc.getRATov().equals(bdoc.getRATov()))                         
			{sb.append(RAT+"=" + doc.getRATov() + "\n");}
			
			if (!doc.getEDTov().equals(bdoc.getEDTov()))                        
			{sb.append(EDT+"=" + doc.getEDTov() + "\n");}
			
			if (!doc.getDataFieldSize().equals(bdoc.getDataFieldSize()))
			{sb.append(DS+"=" + doc.getDataFieldSize() + "\n");}
			
			// Boolean settings are compared as Boolean objects and sent as "1" or "0" through
			// toStr.
			if (!doc.getNonSCSITachyon().equals(bdoc.getNonSCSITachyon()))
			{sb.append(TACHY + "=" + toStr(doc.getNonSCSITachyon()) + "\n");}
			
			if (!doc.getDisableDeviceProbing().equals(bdoc.getDisableDeviceProbing()))
			{sb.append(DDEV + "=" + toStr(doc.getDisableDeviceProbing()) + "\n");}
			
			if (!doc.getPerFrameRouting().equals(bdoc.getPerFrameRouting()))
			{sb.append(PFR + "=" + toStr(doc.getPerFrameRouting()) + "\n");}
			
			if (!doc.getSuppressClassFTraffic().equals(bdoc.getSuppressClassFTraffic()))
			{sb.append(SCF + "=" + toStr(doc.getSuppressClassFTraffic()) + "\n");}
			
			if (!doc.getInsistentDomainIdMode().equals(bdoc.getInsistentDomainIdMode()))
			{sb.append(INSISTENTDOMAINIDMODE+ "=" + toStr(doc.getInsistentDomainIdMode()) + "\n");}
			
			// PIDFormat is an int, so it is compared with != rather than equals.
			if(doc.getPIDFormat() != bdoc.getPIDFormat())
			{sb.append(PIDFORMAT+ "=" + doc.getPIDFormat()+ "\n");}
			
		}
		 
		else if("Virtual Channel".equalsIgnoreCase(tabName)){
			if (!doc.getVCPriority2().equals(bdoc.getVCPriority2()))
			{sb.append(VCP2+"=" + doc.getVCPriority2() + "\n");}
			
			if (!doc.getVCPriority3().equals(bdoc.getVCPriority3()))
			{sb.append(VCP3+"=" + doc.getVCPriority3() + "\n");}
			
			if (!doc.getVCPriority4().equals(bdoc.getVCPriority4()))
			{sb.append(VCP4+"=" + doc.getVCPriority4() + "\n");}
			
			if (!doc.getVCPriority5().equals(bdoc.getVCPriority5()))
			{sb.append(VCP5+"=" + doc.getVCPriority5()+ "\n");}
			
			if (!doc.getVCPriority6().equals(bdoc.getVCPriority6()))
			{sb.append(VCP6+"=" + doc.getVCPriority6()+ "\n");}
			
			if (!doc.getVCPriority7().equals(bdoc.getVCPriority7()))
			{sb.append(VCP7+"=" + doc.getVCPriority7()+ "\n");}
		}
		else if("Arbitrated Loop".equalsIgnoreCase(tabName)){ // in AL tab
			if (!doc.getSendFanFrames().equals(bdoc.getSendFanFrames()))
			{sb.append(NOFANF+"=" + toStr(doc.getSendFanFrames()) + "\n");}
      
			if (!doc.getAlwaysSendRSCN().equals(bdoc.getAlwaysSendRSCN()))
			{sb.append(RSCN+"=" + toStr(doc.getAlwaysSendRSCN()) + "\n");}
      
			if (!doc.getDoNotAllowALPA().equals(bdoc.getDoNotAllowALPA()))
			{sb.append(NOX+"=" + toStr(doc.getDoNotAllowALPA()) + "\n");}
		}
		 
		else if("System".equalsIgnoreCase(tabName)){
			if (!doc.getRstatd().equals(bdoc.getRstatd()))
			{sb.append(RSTATD+"=" + toStr(doc.getRstatd()) + "\n");}
      
			if (!doc.getRapid().equals(bdoc.getRapid()))
			{sb.append(RAPID+"=" + toStr(doc.getRapid()) + "\n");}
      
			if (!doc.getRusersd().equals(bdoc.getRusersd()))
			{sb.append(RUSERD+"=" + toStr(doc.getRusersd()) + "\n");}
      
			if (!doc.getRLSProbing().equals(bdoc.getRLSProbing()))
			{sb.append(RLS + "=" + toStr(doc.getRLSProbing())+ "\n");}   
		}
		else if("Firmware".equalsIgnoreCase(tabName)){ 
			// Sent whether or not the flag changed.
			sb.append(ENABLE_SIGN_FWDL+"=" + toStr(doc.isSignFWEnabled()) + "\n");	
		}
		// in Upload/Download tab, send using a different html
		else if("Upload/Download".equalsIgnoreCase(tabName)){
      		// Uses its own FILE_XFER block posted to FileXfer.html and returns from inside the
      		// branch; the CONFIGURE_INFO buffer started above is never sent.
      		try{
    			  StringBuffer sbc = new StringBuffer();
    			  sbc.append("--BEGIN FILE_XFER\n");
    			  sbc.append(HOST + "=" + doc.getHostIP() + "\n");
    			  sbc.append(USER + "=" + doc.getUserName() + "\n");
    			  sbc.append(FILE + "=" + doc.getFileName() + "\n");
    			  sbc.append(FILESOURCE + "=" + doc.getFileSource() + "\n");
    			  sbc.append(PASS + "=" + doc.getPassword() + "\n");
				  sbc.append(TYPE + "=" + CONFIGFILE + "\n");
    			  sbc.append(ACTION + "=" + doc.getActionType() + "\n");
				  sbc.append(PROTOCOL + "=" + doc.getProtocol() + "\n");
				  // forceinstall, reboot and autoCommit are always sent as 0 from this client.
				  sbc.append(FORCEINSTALL + "=" + 0 + "\n");
				  sbc.append(REBOOT + "=" + 0 + "\n");
				  sbc.append(AUTOCOMMIT + "=" + 0 + "\n");
				  sbc.append(FABRICID + "=" + doc.getFabricID() + "\n");
				  sbc.append(TEMPLATEFABRICID + "=" + doc.getTemplateID() + "\n");
    			  sbc.append("--END FILE_XFER\n");			  
    			
    			  // keep the password out of the log
    			  Debug.print("Sending data: \n" + sbc.toString().replace(PASS + "=" + doc.getPassword() + "\n", PASS + "=****\n"));
    			  	 
          		  // The password is masked only in the logged copy; the string actually sent still
          		  // holds it.
          		  it = doSet(setKeyXfer, sbc.toString() ,swHtmlXfer);
          		  // Only the last map from the iterator is kept; with no maps, null is returned.
          		  while (it != null && it.hasNext())
          			  response = (HashMap) it.next();
          		  return  response;
    		}catch (Exception e) {
        			Debug.print("ConfigClient: doPut failed:" + e.getMessage());
				throw new SwitchException(e.getMessage());
    		}
		} else if("Interoperability".equalsIgnoreCase(tabName)){
			// With an unchanged mode, nothing is sent here and control falls through to send an
			// empty CONFIGURE_INFO block.
			if (doc.getInteropMode() != bdoc.getInteropMode())
			{ 
				try{
					StringBuffer sbc = new StringBuffer();
	    			  sbc.append("--BEGIN CONFIGURE_INFO\n");
	    			  sbc.append(MCDATAFABRICMODE + "=" + doc.getInteropMode()+ "\n");
	    			  sbc.append("--END CONFIGURE_INFO\n"); 
	    			
	    			  Debug.print("Sending data: \n" + sbc.toString());
	    			  	 
	          		  it = doSet(setKey, sbc.toString() ,swHtml);
	          		  while (it != null && it.hasNext())
	          			  response = (HashMap) it.next();
	          		 // Reads ErrorCode from the last response map; a missing map or code raises an
	          		 // exception, which the catch below rethrows as a SwitchException.
	          		 int errorCode =  Integer.parseInt((String)response.get("ErrorCode"));
	          		 
	          		 // switches below 6.2.0 need a reboot for the mode change
	          		 FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();
	          		 // The reboot is attempted only on firmware older than 6.2.0, and doReboot
	          		 // acts only when the error code is 0.
	          		 if(switchFirmware.lessThan(new FirmwareVersion("6.2.0")))
	          		doReboot(errorCode);
	          		 
	          		  return  response;
				}catch (Exception e) {
						e.printStackTrace();	
		        			Debug.print("ConfigClient: doPut failed:" + e.getMessage());
					throw new SwitchException(e.getMessage());
	    		}
		}
		}
		
		
		
		// Reached by every tab except Upload/Download and a changed Interoperability mode, both of
		// which return earlier.
		sb.append("--END CONFIGURE_INFO\n");
		it = doSet(setKey, sb.toString(),swHtml);
	      	 while (it != null && it.hasNext())
	      	     response = (HashMap) it.next(); 
		return response;

		}catch(Exception e){
			Debug.print("Configure Client putDoc failed: " + e.getMessage());
			throw new SwitchException(e.getMessage());
		}
	}
	
  /**
   * Does nothing but clear the glass pane unless errorCode is 0. For 0, it blocks the desktop,
   * posts a reboot request, and schedules shutdown of the time service and the applet.
   */
  public void doReboot(int errorCode) throws SwitchException{
		  
			try {
	
				if (errorCode == 0){
	
					((SwitchAdminContextIf) getContext()).enableGlassPane(true);
					
					// Send a Reboot Request via HTML to the Switch
					StringBuffer sb = new StringBuffer();
					sb.append(SYSTEM_REBOOT);
					// Sends SYSTEM_REBOOT as both the key and the body to rebootAdmin.html.
					doIgnoreResponseSet(sb.toString(),sb.toString(),swHtml_Reboot);
					
					
					// Queued for the Swing event dispatch thread, so this shutdown work runs
					// separately from doReboot's own steps and its finally block.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							SwitchTimeInfoHandler tmInfoHandler;
							tmInfoHandler = SwitchTimeInfoHandler.getInstance();
							tmInfoHandler.stopService();
							
							// Shut down the applet after the system reboot request.
							((SwitchAdminContextIf)getContext()).getApplet().stop();
							((SwitchAdminContextIf)getContext()).getApplet().destroy();
						}
					});
				}
				
			} finally {
				// Enable the Desktop Views
				((SwitchAdminContextIf) getContext()).enableGlassPane(false);
			}
		}
	
}
