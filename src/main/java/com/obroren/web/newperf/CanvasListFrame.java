/*
 * A fixed-size window, titled with the switch name, that hosts the configuration panel obtained
 * from DocFactory and forwards its calls to that panel.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

public class CanvasListFrame extends JFrame implements PerfConstants
{

    private ConfigPanel m_cfgPanel;
    private PerfContext context;

    public CanvasListFrame(PerfContext context)
    {
        super("Canvas Configuration List for " + context.getSwitchData().getSwitchName());
        this.context = context;
        DocFactory df = DocFactory.getInstance(context);
        m_cfgPanel = (ConfigPanel) df.getDocPanel(16);
        // Gives the panel a reference back to this frame.
        m_cfgPanel.setParentFrame(this);
        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(m_cfgPanel, BorderLayout.CENTER);
        setBounds(50, 50, 470, 430);
        setResizable(false);
    }

    public void showContentSync() throws Exception
    {
        m_cfgPanel.showContentSync();
    } 

    public void selectCanvas(String name)
    {
        m_cfgPanel.selectCanvas(name);
    }

    public int getCanvasCount()
    {
        return m_cfgPanel.getCanvasCount();
    }

    public void update(Doc d)
    {
        Debug.print("update doc in canvaslistframe");
        // The new document is applied to the panel before the panel is refreshed from it.
        m_cfgPanel.updateDoc(d);
        m_cfgPanel.setPanelFromDoc();
    }

}
