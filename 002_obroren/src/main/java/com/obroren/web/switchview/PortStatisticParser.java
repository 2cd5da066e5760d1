package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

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
            String page = "PortStats.html?slot=" + model.getBladeNumber() + "&port=" + model.getPortNumber();
            SecureRequest req = new SecureRequest(page, new Hashtable(), null,
                    AdvSwitchFactory.getInstance().getContext());
            Response res = req.sendWithRetry(m_codeBase);
            if (res.getStatus() == 401 || res.getStatus() == 403)
                return;
            String blockId = "PORT_STATISTICS_" + model.getBladeNumber() + "_" + model.getPortNumber();
            Iterator it = SwitchUtil.parseInputStream(res.getData());
            while (it.hasNext()) {
                HashMap block = (HashMap) it.next();
                if (blockId.equals(block.get("BLOCK_ID")))
                    model.setValues(block);
            }
        } catch (Exception ex) {
            Debug.print("PortStatisticParser: " + ex.getMessage());
        }
    }
}
