/*
 * Reads and writes the remote switch enable flag of a RemoteSwitchDoc through the switch's web
 * page. getDoc fetches the page and reads its first result map, failing if there is no map or if
 * the map holds a posted error. putDoc sends the flag back as one status line between begin and
 * end markers. The document field is shared between both methods, so after putDoc, later getDoc
 * calls update the document that was passed in.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Class RemoteSwitchClient.
 *
 */
public class RemoteSwitchClient extends DocClient
{
    private RemoteSwitchDoc rsd;
	private RemoteSwitchDoc brsd;
    private final String swHtml = "RemoteSwitch.html";
	private final String setKey = "RemoteSwitch";
    private final String STATE = "status";

    public Doc getDoc() throws SwitchException
    {
        HashMap result = null;
        Iterator it = null;
		// Created only once and then reused, so each getDoc call refreshes the same document
		// object.
		if (rsd == null)
        {
			rsd = (RemoteSwitchDoc) getDocInstance();
		}

        try
        {
            it = doGet(swHtml);
            if (it != null && it.hasNext())
            {
                result = (HashMap) it.next();
            }
            if (result == null)
            {
                throw new SwitchException("RemoteSwitch: doGet Failed.");
            }
            // An error response becomes a SwitchException whose text is the message followed by
            // the code in brackets.
            if (hasPostResponse(result))
            {
                int ec = getErrorCode(result);
                String msg = getErrorMessage(result);
                throw new SwitchException(msg + "[" + ec + "]");
            }
            else
            {
                // Only the exact trimmed string "1" enables the switch; null, "0" or any other
                // text disables it.
                String s = (String) result.get(STATE);
                rsd.setEnable(s != null && s.trim().equals("1") ? true : false);
            }
        }
        catch (Exception e)
        {
            // Any failure here, including the exceptions thrown just above, is rethrown with its
            // message only.
            Debug.print("Remote Switch: getDoc failed: " + e.getMessage());
            throw new SwitchException(e.getMessage());
        }
        return rsd;
    }

    public Object putDoc(Doc d)throws SwitchException
    {
        HashMap response = null;
        Iterator it = null;
		rsd = (RemoteSwitchDoc) d ;
		// The backup document is only checked for null; its contents are not sent.
		brsd = (RemoteSwitchDoc) getBackupDoc();
        if (rsd != null && brsd != null)
        {
            try
            {
				StringBuffer sb = new StringBuffer();
				sb.append("--BEGIN REMOTE_SWITCH\n");
				sb.append("status=" + (rsd.getEnable() ? "1" : "0") + "\n");


                sb.append("--END REMOTE_SWITCH\n");

                it = doSet(setKey, sb.toString(), swHtml);
                // The loop drains the iterator, so the last response map is returned, or null if
                // there is none.
                while (it != null && it.hasNext())
                {
                    response = (HashMap) it.next();
                }
                return response;
            }
            catch (Exception e)
            {
                Debug.print("RemoteSwitch putDoc failed: " + e.getMessage());
                throw new SwitchException(e.getMessage());
            }
        }
        else
        {
			throw new SwitchException("RemoteSwitch: Doc objects are null");
		}
	}
}
