package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.net.URL;

/**
 * Reads "PortStats.html?slot=S&amp;port=P" and fills the model of that port from its
 * "--BEGIN PORT_STATISTICS S P" block.
 */
public class PortStatisticParser
{
    private URL m_codeBase;
    private PortStatisticModel m_model;

    public PortStatisticParser(URL codeBase)
    {
        m_codeBase = codeBase;
    }

    public void setPortStatisticModel(PortStatisticModel model)
    {
        m_model = model;
    }

    /**
     * Fetches the page for the model's port and stores the block's values on the model. A
     * refused or failed request leaves the model as it was.
     */
    public void parseHtmlData(PortStatisticModel model)
    {
        try {
            model.read(m_codeBase, "PortStats.html", "PORT_STATISTICS");
        } catch (Exception ex) {
            Debug.print("PortStatisticParser: " + ex.getMessage());
        }
    }
}
