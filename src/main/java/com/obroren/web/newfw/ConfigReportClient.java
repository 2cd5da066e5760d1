/*
 * Serves the report doc read-only: getDoc returns the existing instance or fails, and putDoc
 * always rejects writes.
 */
package com.obroren.web.newfw;

public class ConfigReportClient extends DocClient
{
    private static final String swHtml = "FWAreaCfg.html";

    public Doc getDoc() throws SwitchException {
        ConfigReportDoc ecd = (ConfigReportDoc)getDocInstance();
        // No doc instance means the client has not been initialized, so the call fails with
        // SwitchException.
        if(ecd == null)
            throw new SwitchException("Invalid operation: object is not initialized");

        return ecd;
    }
    public Object putDoc (Doc ed) throws SwitchException {
        throw new UnsupportedOperationException("Invalid operation: should not call this function");
    }
}
