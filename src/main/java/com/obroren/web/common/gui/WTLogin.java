/*
 * Logs a user in to a switch through the shared SecureSANManager and then changes that session's
 * context. The constructors bind the manager to the base URL. They then try a silent login from a
 * stored credential pair or a token, and can also move into an admin domain. When no silent login
 * succeeded, showDialog runs the interactive login loop on the Swing event thread, hands the
 * resulting token back to the manager and shows the switch's security banner. The password,
 * admin-domain and logical-fabric helpers build "--BEGIN/--END" text blocks and post them through
 * doSet, then read error codes and ids from the parsed response maps. The fields token,
 * isAuthenticated, smgr and ssLogin carry state between these steps.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.MultiLineOptionPane;
import com.obroren.util.Base64;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.common.Debug;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionHandler;

import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class WTLogin implements SecureSANConstants {
    /**
     * Parent for every dialog here; a fresh JFrame is used when the caller passes null.
     */
    private Frame rootFrame;
    private WTBannerDialog bannerDialog;
    /**
     * Passed to the login helper in loginDialogShow; it is only set by showDialog, so it is null
     * before that.
     */
    private String adCapable;
    /**
     * Set to true by showDialog and by showBanner when there is no banner or it failed;
     * setShowLoginDialog may also log out when it is cleared.
     */
    private boolean showLoginDialog;
    /**
     * Authentication token; null after showDialog means the login failed or was cancelled.
     */
    private String token;
    private URL baseUrl;
    private SecureSANManager smgr;
    private WTSecureSANLogin ssLogin;
    /**
     * Only ever printed in bindSecureSANManager, where it is still null.
     */
    private String lastAuth = null;
    private String secureBannerText = "";
    /**
     * Private copy of the user name and password pair; it stays null unless exactly two elements
     * were supplied.
     */
    private String credential[] = null;
    private String adName = null;
    /**
     * An adId of -1 means "do not change the admin domain context" in both init paths.
     */
    private int adId;
    /**
     * Result of the silent constructor login; when it is true, showDialog skips the dialog and
     * banner entirely.
     */
    private boolean isAuthenticated = false;
    /**
     * Kept as a string; setShowLoginDialog reads it with Boolean.parseBoolean, so only "true" in
     * any case counts.
     */
    private String isVFEnabled;
    private String twoEmptyLines = "\n\n";

    /**
     * Delegates to the token constructor with a null token, so initWithToken does nothing and
     * isAuthenticated stays false.
     */
    public WTLogin(Frame rootFrame,URL baseUrl) {
        this(rootFrame,baseUrl,(String)null,null,0);
    }

    public WTLogin(Frame rootFrame, URL baseUrl,String[] credential,String adName,int adId) {
        if (rootFrame != null) {
            this.rootFrame = rootFrame;
        } else {
            this.rootFrame = new JFrame();
        }
        this.baseUrl = baseUrl;
        // An array of any other length is ignored, which leaves credential null and skips the
        // silent login.
        if (credential != null && credential.length == 2) {
            this.credential = new String[2];
            this.credential[0] = credential[0];
            this.credential[1] = credential[1];
        }
        this.adName = adName;
        this.adId = adId;
        // The manager must be bound before initWithCredential, because that method calls smgr
        // directly.
        bindSecureSANManager();
        initWithCredential();
    }

    /**
     * Silently verifies the stored credential with the manager and, on success, takes its token
     * and optionally switches the admin domain.
     */
    private void initWithCredential() {
    	try {
    		if (credential != null) {
    			smgr.verifyAuthen(credential);
    			isAuthenticated = smgr.isAuthenticated();
    			if (isAuthenticated) {
    				token = smgr.getAuthenToken();
    				// The domain switch is attempted only when a name is given and adId is not the
    				// -1 sentinel.
    				if (adName != null && adId != -1) {
    					smgr.changeADContext(adName, adId);
    				}
    			}
    		}
    	} catch (IOException e) {
    		isAuthenticated = false;
    	} catch (SecureSANException e) {
    		isAuthenticated = false;
    	}
    }

    public WTLogin(Frame rootFrame,URL baseUrl,String token,String adName,int adId) {
        if (rootFrame != null) {
            this.rootFrame = rootFrame;
        } else {
            this.rootFrame = new JFrame();
        }
        this.baseUrl = baseUrl;
        this.token = token;
        this.adName = adName;
        this.adId = adId;
        bindSecureSANManager();
        initWithToken();
    }

    private void initWithToken()
    {
        // A null or blank token skips the silent login, so isAuthenticated stays false.
        if (token != null && token.trim().length() > 0) {
            smgr.initAuthen(token);
            isAuthenticated = smgr.isAuthenticated();
            // The domain change happens only after the token was accepted; if the switch rejects
            // the domain, the whole silent login counts as failed.
            if (isAuthenticated && adName != null) {
            	try {
					if (adName != null && adId != -1) {
						smgr.changeADContext(adName, adId);
					}
            	} catch (SecureSANException e) {
            		isAuthenticated = false;
            	}
            }
        }
    }

    /**
     * Binds the manager's peer name to the base URL before fetching the singleton, so the instance
     * talks to this switch.
     */
    private void bindSecureSANManager()
    {   // setup SecureSAN manager
        SecureSANManager.bindPeerName(baseUrl.toString());
        // create the manager
        smgr = SecureSANManager.getInstance();
        // The diagnostics are wrapped so that a failing getter cannot abort construction.
        try {
            Debug.print("smgr.isAuthen==>"+smgr.isAuthenticated());
            Debug.print("smgr.token==>"+smgr.getAuthenToken());
            Debug.print("smgr.errCode==>"+smgr.getErrorCode());
            Debug.print("lastAuth  ==>"+lastAuth);
        } catch (Exception e) {
        	Debug.printTrace(e);
        }
    }

    /**
     * Fetches securityBanner.html, stores the Base64-decoded "banner" value and shows it modally;
     * with no banner text the flow goes straight to showLoginDialog = true.
     */
    private void showBanner()
    {    // prepare secure banner
        try {
            SecureRequest req = new SecureRequest("securityBanner.html",new Hashtable<String,String>(),(String)null);
            Debug.print("Request object created");
            Response resp = req.sendWithRetry(baseUrl);
            Debug.print("Response obtained");
            Iterator sbIterator = SwitchUtil.parseInputStream(resp.getData());
            if (sbIterator.hasNext()) {
                // When several maps come back, each overwrites the text, so the last map's banner
                // is the one shown.
                while(sbIterator.hasNext()) {
                    HashMap m = (HashMap)sbIterator.next();
                    secureBannerText = new String(Base64.decode((String)m.get("banner")));
                }
            }
            Debug.print("Got the security banner");
        } catch (Exception ex) {
            Debug.print("exception while reading securebanner.html:"+ex.getMessage());
        }
        // show secure banner if set
        try {
            if (secureBannerText!=null && secureBannerText.trim().length()>0) {
                Debug.print("Security banner is set");
                // The dialog is reused across calls and only its message is replaced.
                if (bannerDialog == null) {
                    bannerDialog = new WTBannerDialog(this, secureBannerText);
                } else {
                    bannerDialog.setMessage(secureBannerText);
                }
                // Off the event thread, invokeAndWait makes the caller block until the modal
                // banner is closed.
                if (SwingUtilities.isEventDispatchThread()) {
                    ModalFrameUtil.showAsModal(bannerDialog, rootFrame);
                } else {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            ModalFrameUtil.showAsModal(bannerDialog, rootFrame);
                        }
                    });
                }
            }    else  {
            	showLoginDialog = true;
            }
        } catch(Exception ex) {
        	// banner has already failed - don't bother with an exception
        	showLoginDialog = true;
        }
    }
    
    /*
     * Show the login dialog and use the credentials entered by the user.
     * Returns the authentication token, or null if the login failed.
     */
	public String showDialog(String adCapable, String isVFEnabled, boolean debug) throws SecureSANException {
	    // After a silent constructor login, the manager's session is invalidated and the stored
	    // token is returned without any prompt or banner.
	    if (isAuthenticated) {
	        smgr.invalidAuthen();
	        return token;
	    }

	    // Cleared first, so a login that never sets it makes this call return null.
	    token = null;
        this.adCapable = adCapable;
        this.isVFEnabled = isVFEnabled;
        // Sets the global debug switch, which affects all Debug output, not just this object's.
        Debug.debug = debug;
        Debug.print("u7 baseUrl="+baseUrl);
        // Because the flag was just set, the block below runs on every call that gets this far.
        showLoginDialog = Boolean.TRUE;

		if (showLoginDialog) {
			Debug.print("Showing login dialog");
			// On the event thread a SecureSANException from the dialog reaches the caller. On any
			// other thread it is shown in a message box instead and the token is cleared.
			if(SwingUtilities.isEventDispatchThread()) {
				loginDialogShow();
			} else {
				try{
	            SwingUtilities.invokeAndWait(new Runnable() {
	                public void run() {
		                try {
		                	loginDialogShow();
		                } catch (SecureSANException exc) {
		                	exc.printStackTrace();
	                        JOptionPane.showMessageDialog(null, "Login Failed. "+exc.getMessage(), "Login Error", JOptionPane.ERROR_MESSAGE);
	                        token = null;
		                }
	                }
	            });
				} catch(InterruptedException ie) {
					ie.printStackTrace();
				} catch(InvocationTargetException ine) {
					ine.printStackTrace();
				}
			}
		}
        // if authenticated w/ token, initialize SecureSAN manager,then show the secure banner dialog
		if (token != null) {
			smgr.initAuthen(token);
			showBanner();
		}
		
        return token;
    }

    /**
     * Reads from the login helper created in loginDialogShow, so it has a value only after
     * showDialog has shown the dialog.
     */
    public String getSwitchAddress() {
        return ssLogin.getSwitchAddress();
    }

    /**
     * Prompt loop. Each pass first checks the manager: authenticated and authorised captures the
     * token and returns. Authenticated but not authorised shows an error and prompts again. Trace:
     * pass one is unauthenticated with notLogin true, so login() prompts and returns true, setting
     * notLogin false. Pass two then either returns the token or, if the manager is still
     * unauthenticated, throws. login() returning false also throws.
     */
    private void loginDialogShow() throws SecureSANException {
		boolean notLogin = true;
		ssLogin = new WTSecureSANLogin(this);
		ssLogin.setADCapable(adCapable);
		ssLogin.setVFEnabled(isVFEnabled);
		try {
			while (true) {
				if (smgr.isAuthenticated()) {
					if (smgr.isAuthorized()) {
						token = smgr.getAuthenToken();
						Debug.print("authen token==>" + token);
						// The manager session is dropped right after the token is read; showDialog
						// restores it later with initAuthen(token).
						smgr.invalidAuthen();
						return;
					} else {
						showErrorMessage("User is not authorized to access this module.");
						smgr.invalidAuthen();
						// Resetting the flag lets the next pass prompt again instead of throwing.
						notLogin = true;
					}
				}
				if (!notLogin) {
					throw new SecureSANException(
							"The user is not authenticated");
				}
				if (!ssLogin.login()) {
					throw new SecureSANException(
							"The user is not authenticated");
				}
				notLogin = false;
			}
		} catch (NoLicenseException e) {
			Debug.printTrace(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecureSANException e) {
			Debug.printTrace(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 // Reached only when the loop ended through an exception; a cancelled login ends quietly,
		 // any other failure shows an error.
		 if (!ssLogin.loginCancelled()) {
			showErrorMessage("Authentication required !!");
		}
		smgr.invalidAuthen();
    }

    /**
     * Page and form key for session changes; switchADName and switchVFContext post "--BEGIN
     * SESSION\naction=apply\n<key>=<value>\n--END SESSION\n".
     */
    private static final String SESSAPPLY_PAGE     = "session.html";
    private static final String SESSAPPLY_PAGE_KEY = "Session";
    private static final String SESSION_BEGIN      = "--BEGIN SESSION\n";
    private static final String SESSION_END        = "--END SESSION\n";

    /**
     * Change an expired password
     * @param name
     * @param pwd
     * @param newPwd
     * @return false if the switch reports an error, true otherwise
     * @throws SecureSANException
     *
     */
    public boolean changeExpiredPassword(String name, String pwd, String newPwd) throws SecureSANException,java.io.IOException
    {
        HashMap m = null;
        Iterator it = null;
        boolean result = true;
        Debug.print("Call WTLogin.changeExpiredPassword...");
        Base64 b64 = new Base64();

        try{
        StringBuffer sb = new StringBuffer();
        // If either password is empty the account block is skipped and an empty body is still
        // posted.
        if(pwd.length() > 0 && newPwd.length() > 0){
             sb.append(ACCOUNT_BEGIN);
             sb.append(ACTION_CHGPWD);
             sb.append(ACCOUNT_NAME + "=" + name + "\n");
             // With security enabled each password goes through the manager's encodeCredential
             // with an empty user slot. Otherwise it is sent as Base64 of its platform-default
             // bytes, marked encrypted=0.
             if (smgr.isSecurityEnabled())
             {
                 sb.append(ACCOUNT_ENCRYPTED);
                 if (pwd.length()>0)
                 {
                     String s0[] = new String[] { "", pwd};
                     String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
                     sb.append(ACCOUNT_PASSWD + "=" + s1 + "\n");
                 }
                 if (newPwd.length()>0)
                 {
                     String s0[] = new String[] { "", newPwd};
                     String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
                     sb.append(ACCOUNT_PASSWD1 + "=" + s1 + "\n");
                 }
             } else {
                 sb.append(ACCOUNT_NOTENCRYPTED);
                 if (pwd.length()>0)
                 {
                     sb.append(ACCOUNT_PASSWD + "=" + b64.encode(pwd.getBytes()) + "\n");
                 }

                 if (newPwd.length() > 0) {
                     sb.append(ACCOUNT_PASSWD1 + "=" + b64.encode(newPwd.getBytes()) + "\n");
                 }
             }
             // Example body without security: "--BEGIN
             // ACCOUNT\naction=changeExpiredPwd\nname=admin\nencrypted=0\npasswd=<b64>\nnewPasswd=<b64>\n--END
             // ACCOUNT\n".
             sb.append(ACCOUNT_END);
         }

         Debug.print("In login applet change password for account: "+name);

         // Posts under form key "UserAdmin" to changePassword.html, using the instance fields
         // setKey and swHtml.
         it = doSet(setKey, sb.toString(),swHtml);

         while(it!=null && it.hasNext()){
             m = (HashMap)it.next();

             Debug.print("response:"+m);
             Debug.print("response.getErrorCode=" + getErrorCode(m));
             Debug.print("response.getErrorMessage=" + getErrorMessage(m));

             // The first response map with a negative ErrorCode shows its message and returns
             // false; maps without an ErrorCode count as 0.
             if(getErrorCode(m)<0)
             {
                 result = false;
                 showErrorMessage(getErrorMessage(m));
                 Debug.setDebug(false);
                 return false;
             }
         }
        } catch (SwitchException e) {
            Debug.print("In login applet change password:"+e.getMessage());
            Debug.printTrace(e);
            e.printStackTrace();
        } catch (IOException ioex) {
            Debug.print("Network connection is interrupted");
            ioex.printStackTrace();
        }

         // Debug output is switched off on every normal exit.
         Debug.setDebug(false);
         return result;
    }

    /**
     * Switch the admin domain
     * @param adname
     * @return the admin domain id reported by the switch
     * @throws SecureSANException
     *
     */
    public int switchADName(String adname) throws SecureSANException,java.io.IOException
    {
        HashMap<String, String> m = null;
        int result = 0;
        Iterator<HashMap<String, String>> it = null;
        Debug.print("Call LoginApplet.switchADName...");

        try{
            StringBuffer sb = new StringBuffer();
            // Example body for "AD1": "--BEGIN SESSION\naction=apply\nadName=AD1\n--END
            // SESSION\n".
            sb.append(SESSION_BEGIN);
            sb.append("action=apply\n");
            sb.append("adName="+adname+"\n");
            sb.append(SESSION_END);

            Debug.print("In login applet sb.toString():"+sb.toString());
            Debug.print("In login applet sb.toString():"+sb.toString());
            it = doSet(SESSAPPLY_PAGE_KEY, sb.toString(),SESSAPPLY_PAGE);

            // Error maps are shown but the loop goes on, so m ends up as the last map returned.
            while(it!=null && it.hasNext()){
                m = it.next();
                Debug.print("response:"+m);
                Debug.print("response.getErrorCode=" + getErrorCode(m));
                Debug.print("response.getErrorMessage=" + getErrorMessage(m));
                if(getErrorCode(m)<0)
                 showErrorMessage(getErrorMessage(m));
            }
            // The domain id comes from the last map's "adId"; it is 0 when there was no map or the
            // value is missing or not numeric.
            result = getADID(m);
            Debug.print("adId ="+result);

        } catch (SwitchException e) {
            Debug.print("In login applet switch Admin Domain:"+e.getMessage());
            Debug.printTrace(e);
            e.printStackTrace();
        }
        Debug.setDebug(false);
        return result;
    }

    /**
     * Two passes: count the non-empty entries, then copy them in order; for example {"a","","b"}
     * becomes {"a","b"}.
     */
    public String[] filterADList(String[] s)
    {
        int size = 0;
        for (int i=0;i<s.length;i++) {
            if (s[i].length()>0) {
                size++;
            }
        }

        final String ret[]= new String[size];
        int k=0;
        for (int j=0;j<s.length;j++) {
            if (s[j].length()>0) {
                ret[k++]=s[j];
            }
        }
        Debug.print("ret.length="+ret.length);
        return ret;

    }

    /**
     * Keeps the entries of userADList that also occur in allADList, in userADList order, skipping
     * nulls on both sides.
     */
    private String[] filterADList(String allADList[], String userADList[])
    {
        ArrayList<String> finalADList = new ArrayList<String>();
        boolean isPresent = false;
        int size = 0;

        //Iterate over the complete list of defined admin domains
        for (int i = 0; i < userADList.length; i++) {
            isPresent = false;
            //Check if user defined ADList is a subset of effective AD list.
            if (userADList[i] != null) {
                for (int j=0; j < allADList.length; j++) {
                    if (allADList[j] != null && userADList[i].equals(allADList[j])) {
                        isPresent = true;
                        break;
                    }
                }
            }
            //If user defined admin domain is in effective AD List,
            // add it to final list
            if (isPresent) {
                finalADList.add(userADList[i]);
            }

        }

        // The list is copied element by element into an exactly sized array.
        size = finalADList.size();

        String[] retADList = new String[size];
        for (int i=0; i<size; i++) {
            retADList[i] = finalADList.get(i);
        }
        return retADList;
    }

    public String selectAD() throws java.io.IOException, SecureSANException
    {
        String[] definedADList = null;
        // Debug output is on while the domain list is prepared and shown, and off after the dialog
        // closes.
        Debug.setDebug(true);

        Map map = new SessionHandler().getSessionParams();
        String adName = (String) map.get("currentAD");
        String adString = (String) map.get("adList");

        Debug.print("adString"+adString);
        // The comma-separated "adList" is split and its empty entries dropped.
        String[] ADList = filterADList(adString.split(","));
        Debug.print("ADList="+ADList);
        adString = (String) map.get("effectiveADList");
        Debug.print("Effective AD List"+adString);
        if(adString != null)
        {
            definedADList = filterADList(adString.split(","));
            // A first entry of "ALL" (case-insensitive) offers every effective domain. Otherwise
            // only the effective ones also in the user's list are offered. Example: adList "1,2"
            // and effectiveADList "0,1,2,3" gives {"1","2"}.
            if(!ADList[0].equalsIgnoreCase("ALL"))
                definedADList = filterADList(ADList,definedADList);
        }
        else
        {
            // Without an effectiveADList the dialog offers a single placeholder entry.
            definedADList = new String[1];
            definedADList[0] = "No AD Available";
        }
        String s = (String) JOptionPane.showInputDialog(
                null,
                "You have entered an invalid admin domain. Please select one of"+"\n"
                        +"the domains listed below. If you click Cancel, you will login"+"\n"
                        +"to HOME Domain.",
                "Invalid Admin Domain",
                JOptionPane.PLAIN_MESSAGE,
                null,
                definedADList,
                definedADList[0]);
        Debug.setDebug(false);
        // Cancel (null) and an empty choice both yield an empty string.
        if ((s != null) && (s.length() > 0)) {
            return s;
        } else {
            return "";
        }
    }
    
    public int switchVFContext(String vf)  throws SecureSANException,IOException {
    	 HashMap<String, String> m = null;
         int result = 0;
         Iterator<HashMap> it = null;
         String validFabricIdMsg = "Invalid Logical Fabric Id. It should be a number between 1 and 128.";
         
         try {
        	 // The fabric id must parse as an integer from 1 to 128 inclusive after trimming; " 7
        	 // " passes, "0", "129" or "x" show the error and return -1.
        	 int lfNum = Integer.parseInt(vf.trim());
        	 if(lfNum < 1 || lfNum > 128) {
        		 JOptionPane.showMessageDialog(rootFrame, validFabricIdMsg, "Invalid Fabric Id", JOptionPane.ERROR_MESSAGE);
        		 return -1;
        	 }
         } catch(Exception exp) {
        	 JOptionPane.showMessageDialog(rootFrame, validFabricIdMsg, "Invalid Fabric Id", JOptionPane.ERROR_MESSAGE);
             return -1;
         }
         
         try{
             StringBuffer sb = new StringBuffer();
             sb.append(SESSION_BEGIN);
             sb.append("action=apply\n");
             sb.append("LFId="+vf.trim()+"\n");
             sb.append(SESSION_END);

             Debug.print("In WTLogin.switchVFContext() sb.toString():"+sb.toString());
             // Example body for "7": "--BEGIN SESSION\naction=apply\nLFId=7\n--END SESSION\n".
             it = doSet(SESSAPPLY_PAGE_KEY, sb.toString(),SESSAPPLY_PAGE);

             while(it!=null && it.hasNext()){
                 m = (HashMap<String, String>)it.next();
                 Debug.print("response:"+m);
                 Debug.print("response.getErrorCode=" + getErrorCode(m));
                 Debug.print("response.getErrorMessage=" + getErrorMessage(m));
                 if(getErrorCode(m)<0)
                 showErrorMessage(getErrorMessage(m));
             }
             // Like switchADName, the id comes from the last map's "sessionLFId", and it is 0 when
             // that is missing.
             result = getVFId(m);
             Debug.print("In WTLogin.switchVFContext(), VFId ="+result);

         } catch (Exception e) {
             Debug.print("In WTLogin.switchVFContext():"+e.getMessage());
             Debug.printTrace(e);
             e.printStackTrace();
         }
         return result;
    
    }

    /**
     * Offers the logical fabrics that are both active and accessible to the user, labelled with
     * the user's role. Cancelling falls back to the home fabric if it is active, and otherwise to
     * the lowest active id.
     */
    public String selectVF() throws java.io.IOException, SecureSANException {
   	
    	Map map = new SessionHandler().getSessionParams();
   	 	
    	String homeVFId = (String) map.get("HomeVF");
    	String availableVFList = (String) map.get("activeLFList");
    	String userVFListStr = (String) map.get("userAccessibleLFList");
    	String userVFRoleListStr = (String) map.get("userAccessibleLFRoleList");
   	
    	String[] availableVFArray = filterADList(availableVFList.trim().split(","));
    	Integer[] availableLfIds = new Integer[availableVFArray.length];
    	
    	String[] userVFArray = filterADList(userVFListStr.trim().split(","));
    	Integer[] userAccessibleLFIds = new Integer[userVFArray.length];
    	
    	String[] userVFRoleArray = filterADList(userVFRoleListStr.trim().split(","));
    	
    	// Roles are paired with fabric ids by position, so entry i of the role list belongs to
    	// entry i of the accessible list.
    	final HashMap<String, String> vfRoleMap = new HashMap<String, String>();
    	for(int i=0; i<userVFArray.length; i++) {
    		vfRoleMap.put(userVFArray[i], userVFRoleArray[i]);
    	}
   	
    	try {
    		for(int i=0; i<availableVFArray.length; i++)
    			availableLfIds[i] = Integer.parseInt(availableVFArray[i]);
   		
    		for(int j=0; j<userVFArray.length; j++)
    			userAccessibleLFIds[j] = Integer.parseInt(userVFArray[j]);
   		
    		// Sorting the available ids lets the cancel branch below use binarySearch.
    		Arrays.sort(availableLfIds);
    		Arrays.sort(userAccessibleLFIds);
   		
    	} catch (Exception e) {
    		Debug.print("In WTLogin.selectVF():"+e.getMessage());
    		Debug.printTrace(e);
    		e.printStackTrace(); 
    	}
       
   		// calculate the intersection between available LFs and Lfs accessible to the user 
    	Set<Integer> intSet = getIntersection(userAccessibleLFIds, availableLfIds);
    	final String[] vfDisplayStr = new String[intSet.size()];
    	int idx=0;
    	for(Integer str : intSet) {
    		// Labels look like "5 (Role: admin)"; the role lookup uses the id's decimal string as
    		// the key.
    		vfDisplayStr[idx++] = str + " (Role: " + vfRoleMap.get(str.toString()) + ")";
    	}
   	 
    	String errMsg = "You have entered an invalid Logical Fabric ID. Please select one of" + "\n"
                         +"the Logical Fabric IDs listed below. If you click Cancel, you will" + "\n"
                         +"login to HOME Logical Fabric.";
    	String res = (String) JOptionPane.showInputDialog(rootFrame, errMsg, "Invalid Logical Fabric ID",
    													JOptionPane.PLAIN_MESSAGE, null, vfDisplayStr, vfDisplayStr[0]);
    	
    	if ((res != null) && (res.length() > 0)) {
    		// The id is the text before "("; "5 (Role: admin)" gives "5 ", including the trailing
    		// space.
    		return res.substring(0, res.indexOf("("));
    	} else if(homeVFId == null || homeVFId.length() == 0 || 
    			Arrays.binarySearch(availableLfIds, Integer.parseInt(homeVFId)) < 0) {
    		// Example: active ids {3,1,7} sort to {1,3,7}; a home id of "9" is not found, so "1"
    		// is returned.
    		homeVFId = String.valueOf(availableLfIds[0]);
    	}
    	
   	 return homeVFId;
    }
 
    /**
     * Keys and markers for the account block built in changeExpiredPassword.
     */
    private final String ACCOUNT_NAME        = "name";
    private final String ACCOUNT_DESCRIPTION = "description";
    private final String ACCOUNT_ENCRYPTED   = "encrypted=1\n";
    private final String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";
    private final String ACCOUNT_BEGIN       = "--BEGIN ACCOUNT\n";
    private final String ACCOUNT_END         = "--END ACCOUNT\n";
    private final String ACCOUNT             = "ACCOUNT";
    private final String AD_NUM              = "ad_num";
    private final String NEW_AD_NUM          = "new_ad_num";
    private final String AD_NAME             = "adName";
    private final String AD_PHYSICAL_FABRIC  = "Physical Fabric";
    private final String SESSION_ID          = "sessionId";
    private static final String AD_CAPABLE         = "adCapable";

    private final String HEADER              = "USER_ADMIN";
    private final String ACTION_CHGPWD       = "action=changeExpiredPwd\n";
    private final String SECURED             = "isFabricSecured";
    /**
     * Page and form key that changeExpiredPassword passes to doSet.
     */
    private String swHtml    = "changePassword.html";
    private String setKey    = "UserAdmin";
    private final String ACCOUNT_PASSWD      = "passwd";
    private final String ACCOUNT_PASSWD1     = "newPasswd";
    private final String ACCOUNT_PASSWD2     = "confirmPasswd";
    private final String ACCOUNT_DAYTOEXP    = "daysToPwdExpiration";

    private static final String GTK_LOOK_AND_FEEL = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
    /**
     * Line width given to MultiLineOptionPane by the three message helpers.
     */
    private static final int MAX_CHARS_PER_LINE = 80;
    private static final String WARNING = "Warning";
    private static final String INFORMATION = "Information";
    private static final String ERROR = "Error";

    /**
     * Builds the form body "key=" + URL-encoded text using the platform default charset. Example:
     * "--BEGIN SESSION\n" becomes "--BEGIN+SESSION%0A".
     */
    public Iterator doSet(String setKey, String setStr, String html) throws SwitchException
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(setKey + "=" + URLEncoder.encode(setStr));
        return doSet(buffer.toString(), html);
    }

    /**
     * Posts an already-encoded form body to the given page on baseUrl with retries, and returns
     * the parsed response as an iterator of HashMaps.
     */
    public Iterator doSet(String setStr, String html) throws SwitchException
    {
        URL swUrl = null;
        Iterator result = null;
        Hashtable params = null;

        SecureRequest request = null;
        Response response = null;

        try 
        {
            params = new Hashtable();
            params.put("Content-Type", "application/x-www-form-urlencoded");
            request = new SecureRequest(html, params, setStr,rootFrame);
            Debug.print("doSet, html="+html);

            Debug.print("call sendWithRetry...baseUrl="+baseUrl);
            response = request.sendWithRetry(baseUrl);
            
            Debug.print("call sendWithRetry...response="+response);
          
            // A negative status is first passed to SwitchHAMonitor.checkSwitchStatus and then ends
            // the request with "QUIT", as does a response without a web licence.
            if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchException("QUIT");     	    	
            }
            if (!LicenseHandler.getInstance().hasWebLicense(response)) {
                throw new SwitchException("QUIT");
            }

            Debug.print("response.getData()= "+response.getData());

            result = SwitchUtil.parseInputStream(response.getData());

        } catch (InterruptionException e) {
            throw new SwitchException("QUIT");
        } catch(Exception e){
            Debug.printTrace(e);
            Debug.print(e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return result;
    }

    /**
     * Reads "ErrorCode" as an int; for example "-3" gives -3. A null map, a missing key or a
     * non-numeric value gives 0, which the callers treat as success.
     */
    public int getErrorCode(HashMap m)
    {
        int ec = 0;
        try {
            if(m != null)
            {
                String err = (String)m.get("ErrorCode");
                if(err != null)
                {
                 ec = Integer.valueOf(err).intValue();
                }
            }
        }
        catch (Exception e) 
        { 
        }

        return ec;
    }
    
    /**
     * Same parsing for "adId"; every failure gives 0.
     */
    public int getADID(HashMap m)
    {
        int ec = 0;
        try {
            if(m != null)
            {
                String err = (String)m.get("adId");
                if(err != null)
                {
                 ec = Integer.valueOf(err).intValue();
                }
            }
        }
        catch (Exception e) 
        { 
        }

        return ec;
    }

    /**
     * Same parsing for "sessionLFId", but a parse failure also prints its stack trace.
     */
    public int getVFId(HashMap m) {
        int id = 0;
        try {
            if(m != null)
            {
                String err = (String)m.get("sessionLFId");
                if(err != null)
                {
                	id = Integer.valueOf(err).intValue();
                }
            }
        }
        catch (Exception e) 
        { 
        	e.printStackTrace();
        }
        return id;
    }
    
    /**
     * Splits "ErrorMessage" on ';' and ends each piece with a newline, so "a;b" becomes "a\nb\n".
     * A missing message yields an empty string because the exception is swallowed.
     */
    public String getErrorMessage(HashMap m)
    {
     StringBuffer msg0 = new StringBuffer("");
     try {
         if(m != null)
         {
          String err = (String)m.get("ErrorMessage");

          StringTokenizer stk = new StringTokenizer(err, ";");

          while(stk.hasMoreTokens())
          {
           msg0.append(stk.nextToken()+"\n");
          }
         }

     } catch(Exception e) {
     }
     return msg0.toString();
    }
    
    /**
     * Both arrays go into TreeSets, so the result uses natural ordering, holds no duplicates and
     * keeps only elements present in both.
     */
    private <T> Set<T> getIntersection(T[] list1, T[] list2) {
    	Set<T> intSet = new TreeSet<T>(Arrays.asList(list1));
    	intSet.retainAll(new TreeSet<T>(Arrays.asList(list2)));
    	return intSet;
    }
    
    /**
     * Each message helper builds a wrapping option pane and shows it as a modal dialog over
     * rootFrame, blocking until it is dismissed.
     */
    private void showWarnMessage(String msg) {
        JOptionPane optionPane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
        optionPane.setMessage(msg);
        optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
        JDialog dialog = optionPane.createDialog(rootFrame, WARNING);
        dialog.setVisible(true);
    }

    private void showMessage(String msg) {
        JOptionPane optionPane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
        optionPane.setMessage(msg);
        optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
        JDialog dialog = optionPane.createDialog(rootFrame, INFORMATION);
        dialog.setVisible(true);
    }

    private void showErrorMessage(String msg) {
        JOptionPane optionPane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
        optionPane.setMessage(msg);
        optionPane.setMessageType(JOptionPane.ERROR_MESSAGE);
        JDialog dialog = optionPane.createDialog(rootFrame, ERROR);
        dialog.setVisible(true);
    }

	public boolean isShowLoginDialog() {
		return showLoginDialog;
	}

	/**
	 * Clearing the flag while the manager's session is valid and isVFEnabled is "true" also logs
	 * the user out of the switch.
	 */
	public void setShowLoginDialog(boolean showLoginDialog) {
		this.showLoginDialog = showLoginDialog;
		if((!showLoginDialog) && (smgr != null) && (smgr.isSessionValid())
		        && (Boolean.parseBoolean(isVFEnabled))) {
            smgr.logout();
		    System.out.println("Logged out user from Logical Switch on cancelling Banner dialog");
		}
	}
	
	public Frame getRootFrame() {
		return rootFrame;
	}

	public URL getBaseUrl() {
		return baseUrl;
	}
	
}
