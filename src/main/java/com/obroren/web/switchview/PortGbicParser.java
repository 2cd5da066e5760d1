package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.net.URL;

/**
 * Reads "PortGbic.html?slot=S&amp;port=P" and fills the model of that port from its
 * "--BEGIN PORT_GBIC S P" block.
 */
public class PortGbicParser
{
    private URL m_codeBase;
    private PortGbicModel m_model;

    public PortGbicParser(URL codeBase)
    {
        m_codeBase = codeBase;
    }

    public void setPortGbicModel(PortGbicModel model)
    {
        m_model = model;
    }

    /**
     * Fetches the page for the model's port and stores the block's values on the model. A
     * refused or failed request leaves the model as it was.
     */
    public void parseHtmlData(PortGbicModel model)
    {
        try {
            model.read(m_codeBase, "PortGbic.html", "PORT_GBIC");
        } catch (Exception ex) {
            Debug.print("PortGbicParser: " + ex.getMessage());
        }
    }
}
