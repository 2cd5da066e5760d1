/*
 * Fetches the agportgroup.html data page through a secure request and turns it into port groups
 * and a port group policy, both cached in a lazily created single instance. Both public getters
 * are synchronized on that instance. Whichever one refreshes clears the group list and reparses
 * the whole page, so a policy refresh also rebuilds the groups. fetchFile maps selected HTTP
 * statuses and a missing web license to exceptions. parsePortGroupDetails walks the parsed blocks
 * and sends each one to setPortGroupPolicyInfo or createPortGroup according to its BLOCK_ID
 * prefix.
 */
package com.obroren.web.ag;

import com.obroren.da.SessionInfo;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * PortGroupFactory is a Singleton factory that returns list of Port Groups
 */
public class PortGroupFactory {
	public static final  String dataPage = "agportgroup.html";
	
	private static final String BLOCKID  = "BLOCK_ID";
	private static final String PORTGROUPKEY  ="PORTGROUP";
	private static final String AGPORTCFGKEY  ="AGPORTCFG";
	
	/**
	 * Created on the first getInstance call; that method is synchronized, so two threads cannot
	 * create two instances.
	 */
	private static PortGroupFactory instance;
	   
	/**
	 * Set by the first parse that finds a PORTGROUP block. Later parses update the same object in
	 * place, so references handed out earlier stay the live policy.
	 */
	private  PortGroupPolicy pgPolicy;
	   
    /**
     * Cache of parsed groups. getAllPortGroups hands out a copy of this list, so callers do not
     * see later clears and refills.
     */
    private ArrayList<PortGroup> grps = new ArrayList<PortGroup>();
    
    /**
     * Create and return the singleton instance
     * 
     * @return PortGroupFactory
     */
	public static synchronized PortGroupFactory getInstance() {
		if (instance == null)
			instance = new PortGroupFactory();
		return instance;
	}
    
	/**
     * Creates and returns list of port groups.
     * 
     * @param refresh whether to refresh list of port groups
     * @return ArrayList of port groups
     * @throws SwitchException
     * @throws WebLicenseMissingException
     */
    public synchronized ArrayList<PortGroup> getAllPortGroups(boolean refresh) throws SwitchException, WebLicenseMissingException {
    	// An empty list counts as not loaded, so a page with no AGPORTCFG blocks is fetched again
    	// on every call.
    	if (refresh || grps.size() == 0) {
    		grps.clear();
            parsePortGroupDetails(fetchFile(dataPage));
        }
    	
        return new ArrayList<PortGroup>(grps);
    }

    public synchronized PortGroupPolicy getPortGroupPolicyInfo(boolean refresh) throws SwitchException, WebLicenseMissingException {
    	// Reloads when no policy has been parsed yet. If the page has no PORTGROUP block, pgPolicy
    	// stays null, null is returned and each later call fetches again.
    	if (refresh || pgPolicy == null) {
    		// Cleared first because the reparse appends groups again; without this, each policy
    		// refresh would duplicate every group.
    		grps.clear();
            parsePortGroupDetails(fetchFile(dataPage));
        }
        
    	return pgPolicy;
    }

    private PortGroup createPortGroup(HashMap map) 
    {
        PortGroup grp=null;
        // A null map gives null, which parsePortGroupDetails skips.
        if ( map != null )
        {
        	grp = new PortGroup(SwitchUtil.getSafeStringValue(map, "groupID"));
        	grp.setGroupName(SwitchUtil.getSafeStringValue(map, "groupName"));
        	grp.setGroupMembers(SwitchUtil.getSafeStringValue(map, "memberNports"));
        }
     
        return grp;
    }
    
    private void setPortGroupPolicyInfo (HashMap map) {
    	if ( map != null )
        {
        	PortGroupPolicy newPGPolicy ;
        	newPGPolicy = new PortGroupPolicy();

        	newPGPolicy.setPGRPEnabled(SwitchUtil.getSafeBooleanValue(map, "isPGRPEnabled"));
        	newPGPolicy.setAutoEnabled(SwitchUtil.getSafeBooleanValue(map, "isAutoEnabled"));
        	String polType = SwitchUtil.getSafeStringValue(map, "setPolicyType");
        	// The comma list is split as is, so "A,B" becomes {"A","B"}. An empty or absent value
        	// leaves that array null on the new object.
        	if ((polType != null) && (polType.length() > 0))
        		newPGPolicy.setPolicyTypes(polType.split(","));
        	String polNames = SwitchUtil.getSafeStringValue(map, "setPolicyName");
        	if ((polNames != null) && (polNames.length() > 0))
        		newPGPolicy.setPolicyTypeNames(polNames.split(","));
        	
        	// The first parse stores the new object; later ones copy into the existing one through
        	// the two-argument updateFrom with true.
        	if (pgPolicy == null) {
        		pgPolicy = newPGPolicy;
        	} else {
        		pgPolicy.updateFrom(newPGPolicy, true);
        	}
        }
     
    }

    private void parsePortGroupDetails(String data)
    {
        	Iterator deviceIterator = SwitchUtil.parseInputStream(data);
            while ( deviceIterator.hasNext() ) {
            	HashMap m = (HashMap)deviceIterator.next();
                Iterator it = m.keySet().iterator();
                while ( it.hasNext() )       
                {   
                	String key = (String)it.next();
                    key = key.trim();
                    String blockType = "";
                    // Only the BLOCK_ID entry, matched without regard to case, gives a non-empty
                    // block type. Every other key leaves blockType empty and neither branch runs,
                    // so a map is acted on once per BLOCK_ID key.
                    if (key.equalsIgnoreCase(BLOCKID)) {
                    	blockType = (String)m.get(key);
                    }
                    // These are prefix tests, so a longer block type that starts with PORTGROUP or
                    // AGPORTCFG also matches.
                    if (blockType.startsWith(PORTGROUPKEY)) {
                    	setPortGroupPolicyInfo(m);
                    }
                    if (blockType.startsWith(AGPORTCFGKEY)) {
                    	// Groups are appended in the order their blocks appear in the page.
                    	PortGroup grp=createPortGroup(m);
                    	if ( grp!= null )
                    		grps.add(grp);
                    }
                }
            }   
    }
       
    
	/**
	 * Fetch URL information in "input file format".
	 * 
	 * It will return the retrieved information as a String
	 * 
	 * @return
	 * @throws SwitchException
	 * @throws WebLicenseMissingException
	 */
	private String fetchFile(String file) throws SwitchException, WebLicenseMissingException {
		Hashtable<String, URL> parameters = new Hashtable<String, URL>();
		URL codeBase = null;

		try {
			if (codeBase == null) {
				// The session URL serves as the code base twice, as a request parameter and as the
				// target of sendWithRetry. A failure here is only printed.
				codeBase = new URL(SessionInfo.getSessionUrl());
			}
			parameters.put("CodeBase", codeBase);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SecureRequest req = new SecureRequest(file, parameters);
		Response res = req.sendWithRetry(codeBase);

		int status = res.getStatus();
		// Only 400, 404, 403 and 408 become exceptions; any other status goes on to the license
		// check.
		if (status == 400)
			throw new SwitchException("Bad Request for data page");
		if (status == 404)
			throw new SwitchException("Data page not found");
		if (status == 403)
			throw new SwitchException("Data page forbidden");
		if (status == 408)
			throw new SwitchException("Request for data page timed out");
		// Checked after the status, so a missing license is reported only for responses that
		// passed those checks.
		if (!LicenseHandler.getInstance().hasWebLicense(res))
			throw new WebLicenseMissingException("Web License is not present");
		return res.getData();
	}
    
}
