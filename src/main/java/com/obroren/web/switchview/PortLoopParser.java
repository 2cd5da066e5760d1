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
 * Reads "PortLoop.html?slot=S&amp;port=P" for the loopback state of a port, the loopState of its
 * "--BEGIN PORT_LOOP S P" block.
 */
public class PortLoopParser
{
    private URL m_codeBase;

    public PortLoopParser(URL codeBase)
    {
        m_codeBase = codeBase;
    }

    /**
     * @return the loopback state of the port, "" when the switch does not report it
     */
    public String parseHtmlData(PortStatusModel port)
    {
        try {
            String page = "PortLoop.html?slot=" + port.getBladeNumber() + "&port=" + port.getPortNumber();
            SecureRequest req = new SecureRequest(page, new Hashtable(), null,
                    AdvSwitchFactory.getInstance().getContext());
            Response res = req.sendWithRetry(m_codeBase);
            String blockId = "PORT_LOOP_" + port.getBladeNumber() + "_" + port.getPortNumber();
            Iterator it = SwitchUtil.parseInputStream(res.getData());
            while (res.getStatus() == 200 && it.hasNext()) {
                HashMap block = (HashMap) it.next();
                if (blockId.equals(block.get("BLOCK_ID")))
                    return SwitchUtil.getSafeStringValue(block, "loopState");
            }
        } catch (Exception ex) {
            Debug.print("PortLoopParser: " + ex.getMessage());
        }
        return "";
    }
}
