/*
 * Shows the resource-usage table panel in a window with Refresh and Cancel buttons. The
 * constructor gets the panel from DocFactory and calls setContext and setModel on it before adding
 * it, so the table model exists before any refresh fills it. Refresh loads data on a separate
 * thread, while Cancel hides and disposes the window.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ResourceUsageFrame extends JFrame implements PerfConstants,ActionListener
{

    private final String REFRESH= "Refresh";
    private final String CANCEL = "Cancel";
    private ResourceUsePanel m_resPanel;

    private PerfContext context;
    public ResourceUsageFrame(PerfContext context)
    {
        super("Resource Usage for " + context.getSwitchData().getSwitchName());
        this.context = context;

        DocFactory df = DocFactory.getInstance(context);
        m_resPanel = (ResourceUsePanel)df.getDocPanel(17);
	m_resPanel.setContext(context);
	m_resPanel.setModel();

        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(m_resPanel,BorderLayout.CENTER);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton m_refreshBtn = new JButton(REFRESH);
        p.add(m_refreshBtn);
        m_refreshBtn.addActionListener(this);
        JButton m_cancelBtn = new JButton(CANCEL);
        p.add(m_cancelBtn);
        m_cancelBtn.addActionListener(this);
 
        c.add(p,BorderLayout.SOUTH);
        this.setBounds(50,50,549,493);
    }
    public void showContentSync() throws Exception
    {
        m_resPanel.showContentSync();
    }
    public void showContent(){
        m_resPanel.showContent();
    }

    public void actionPerformed(ActionEvent e)
    {
	String cmd = e.getActionCommand();
	if (cmd.equals(REFRESH))
	{
            // Loading runs on its own thread so the event thread stays free while showContentSync
            // waits; the wait cursor is reset after the try and after either catch path.
            Thread t = new Thread() {
                public void run() {
                    ResourceUsageFrame.this.setCursor( new Cursor( Cursor.WAIT_CURSOR ));
                    try {
                        showContentSync();
                    }
		    catch (IllegalStateException ise){
				// Only the SWITCH_STATUS_BAD message goes to the context's lost-connection
				// handling; any other IllegalStateException produces no dialog.
				if( "SWITCH_STATUS_BAD".equals(ise.getMessage())){
                              context.handleConnectionLost();
				}
				
			}
		    catch ( Exception ex ) {
                       context.showError(ResourceUsageFrame.this, "Error", ex.getMessage());
			Debug.print("dialog shown");
		    }
		    // reset cursor when done
		     ResourceUsageFrame.this.setCursor(Cursor.getDefaultCursor());
		}
		
	    };
	        t.start();
	}
	else if (cmd.equals(CANCEL))
        {
            this.setVisible(false);
            this.dispose();
        }
    }
}
