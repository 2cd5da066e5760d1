package com.obroren.web.admin;

import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

/**
 * Client side for managing Report displays.
 */
public class ReportClient extends DocClient {

    /**
     * Gets a new Report Doc instance from a servlet.
     * This is done by getting the report from the server as raw text.
     *  
     * @return Doc an instance of Doc.
     * @throws com.obroren.web.common.SwitchException
     */
    public Doc getDoc() throws SwitchException {
        ReportDoc result = (ReportDoc) getDocInstance();
        // set default error message
        String notAvailable = 
                  "<html>\n<body text=\"#FF0000\">\n" 
                +  "<center><h1>Report Not Available</h1></center>\n"
                + "</body>\n</html>";
 
        try {
            String url = "SwitchInfo.html"; 
            result.setUrl(url);
            // A null reply is not treated as an error; the red "not available" page is shown
            // instead.
            String s = doRawGet(url);
            result.setText((s != null) ? s : notAvailable);
        } catch (Exception e) {
            // The text is set, but the exception still leaves getDoc, so callers receive only a
            // SwitchException carrying the original message.
            result.setText(notAvailable);
            throw new SwitchException(e.getMessage());
        }
        return result;
    }
    
    
    /**
     * Client must not be used for putting doc.
     * 
     * @throws UnsupportedOperationException
     */
    public Object putDoc(com.obroren.web.common.Doc d) throws SwitchException  {
        throw new UnsupportedOperationException();    
    }
}
