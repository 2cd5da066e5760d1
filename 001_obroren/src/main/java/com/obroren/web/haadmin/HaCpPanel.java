/*
 * Swing tab that shows one titled sub-panel per CP and offers two actions, initiate failover and
 * synchronize services. A button press raises a transient flag and calls applyNoResp with a
 * warning, then clears the flags, writes false into the document and stores a deep copy as the
 * backup document. setDocFromPanel copies the current flags into the document, and setPanelFromDoc
 * rebuilds the CP list, with the first entry shown as the active CP and the rest as standby CPs.
 * The document factory is fetched once, in the constructor, from the panel's context.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class implements the HA CP admin panel
 */

public class HaCpPanel extends DocPanel implements ActionListener
{
    private static final String DISPLAY_NAME = "CP";
    private static final String TIP_TEXT = "Display CP information and status.";
    /**
     * These labels double as the buttons' action commands, so actionPerformed compares against the
     * same strings.
     */
    private final String FORCEFAILOVER = "Initiate Failover";
    private final String SYNCSERVICES = "Synchronize Services";
    private HaDocFactory df;
    private JButton forceFailoverButton, syncServicesButton;
    /**
     * True only during a button press; clearTransient sets both back to false.
     */
    private boolean isForceFailover = false;
    private boolean isSyncServices = false;

    /**
     * Holds the per-CP sub-panels; newStatusPanel wraps it in a scroll pane and setPanelFromDoc
     * refills it.
     */
    JPanel cpPanels = new JPanel();

    /**
     * Constructor for the HA CP panel
     */
    public HaCpPanel()
    {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(newCenterPanel(), BorderLayout.CENTER);
        add(newSouthPanel(), BorderLayout.SOUTH);
        // The cast requires that the factory held for this context is an HaDocFactory.
        df = (HaDocFactory)HaDocFactory.getInstance(getContext());
    }

    /**
     * Creates a panel added to the center of this HA panel/
     *
     * @return JPanel     The center panel.
     */
    private JPanel newCenterPanel()
    {
        return newStatusPanel();
    }

    /**
     * Creates the status panel.
     *
     * @return JPanel      The status panel.
     */
    private JPanel newStatusPanel()
    {
        JPanel panel = new JPanel(new GridLayout(1,1));
        JScrollPane scrollPane = new JScrollPane(cpPanels);
        panel.add(scrollPane);
        return panel;
    }

    /**
     * Create southern panel with the action buttons and the common buttons.
     *
     * @return JPanel     The panel with the buttons.
     */
    private JPanel newSouthPanel()
    {
    	JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(getCommonButtonBorder());

        syncServicesButton = new JButton(SYNCSERVICES);
        syncServicesButton.setToolTipText("Synchronize standby services");
        syncServicesButton.setActionCommand(SYNCSERVICES);
        syncServicesButton.addActionListener(this);
        panel.add(syncServicesButton);
        
        forceFailoverButton = new JButton(FORCEFAILOVER);
        forceFailoverButton.setToolTipText("Failover to the standby CP and services");
        forceFailoverButton.setActionCommand(FORCEFAILOVER);
        forceFailoverButton.addActionListener(this);
        panel.add(forceFailoverButton);
        // Starts from an empty set and turns on bits 2 and 4, choosing which common buttons
        // appendCommonButtons adds after the two action buttons.
        BitSet bs = getEmptyCommonButtons();
        bs.set(2);
        bs.set(4);
        appendCommonButtons(panel, bs);
        return panel;
    }
    
    public void actionPerformed(ActionEvent e)
    {
     	Debug.print("HaCpPanel:");
    	if (e.getActionCommand().equals(FORCEFAILOVER)){
     		Debug.print("actionPerformed: FORCEFAILOVER");    		
			// The flag is raised before applyNoResp, so it is true while that call runs; the code
			// below clears it again.
			isForceFailover = true;
            applyNoResp("Warning", "Initiate Failover will change the active CP.\n"+
            		"There will be a brief management outage.", true);
    		
	    }else if (e.getActionCommand().equals(SYNCSERVICES)){
     		Debug.print("actionPerformed: SYNCSERVICES");    		
			isSyncServices = true;
            applyNoResp("Warning", "All standby services will be synchronized\n"+
            		"with their active services.", true);
	    }

     	// This runs after either branch: the flags are cleared and both document flags are set to
     	// false, so the document no longer carries the request.
     	HaCpDoc curdoc = (HaCpDoc)getDoc();
     	clearTransient();
     	curdoc.setForceFailover(new Boolean(isForceFailover));
     	curdoc.setSyncServices(new Boolean(isSyncServices));

 		try
 		{
 			// The backup holds the reset document; if copying fails, the error is shown and the
 			// earlier backup stays in place.
 			Doc copiedDoc = (Doc) Doc.deepCopy(curdoc);
 			setBackupDoc(copiedDoc);
 		}
		catch (Exception ex)
		{
			showException(ex);
		}

		Debug.print("actionPerformed: After taking ACTION, reset");
     	Debug.print("actionPerformed: doc.getForceFailover = "+curdoc.getForceFailover());
     	Debug.print("actionPerformed: doc.getSyncServices = "+curdoc.getSyncServices());
    }
    
    protected void clearTransient() 
    {
    	isForceFailover = false;
    	isSyncServices = false;
    }
    	
    /**
     * Enables or disables both action buttons together.
     */
    public void setButtons(boolean enable)
    {
        forceFailoverButton.setEnabled(enable);
        syncServicesButton.setEnabled(enable);
    }
    
    public void setActionPanel(boolean enable)
    {
    }
    
    protected void refresh() 
    {
    	// A failure in either the redraw or the summary refresh is only logged, not shown to the
    	// user.
    	try {
    		showContent();
    		((HaAdminContextIf)(getContext())).refreshSummaryPanel();
    	}
    	catch (Exception e) {
        	Debug.print("Exception in refresh: "+e.getMessage());
     	}
    }
    
    protected void setDocFromPanel() throws DataFormatException
    {       	 
    	HaCpDoc curdoc = (HaCpDoc)getDoc();
     	// The primitive flags are wrapped as Booleans; outside a button press both are false.
     	curdoc.setForceFailover(new Boolean(isForceFailover));
     	curdoc.setSyncServices(new Boolean(isSyncServices));
     	Debug.print("setDocFromPanel: doc.getForceFailover = "+curdoc.getForceFailover());
     	Debug.print("setDocFromPanel: doc.getSyncServices = "+curdoc.getSyncServices());
    }

    /**
     * Sets the panel components from the document.
     */
    public void setPanelFromDoc()
    {

    	int row = 0;
    	int k = 0;
        HaCpDoc doc = (HaCpDoc)getDoc();

        // A null document or a null CP list is reported as NullPointerException instead of an
        // empty display.
        if (doc == null) {
        	Debug.print("HaCpPanel: setPanelFromDoc: doc is null");
        	throw new NullPointerException("HaCpPanel: setPanelFromDoc: doc is null");
        } else { 
        	ArrayList a = doc.getCpData();
        	if (a == null) {
        		Debug.print("HaCpPanel: setPanelFromDoc: cpData is null");
        		throw new NullPointerException("HaCpPanel: setPanelFromDoc: cpData is null");
        	} else {
	
	        	int count = a.size();    	
	        	// One grid row per list entry, with 10 px horizontal and 5 px vertical gaps; the
	        	// row count includes entries that are null and get no panel.
	        	cpPanels.setLayout(new GridLayout(count, 1, 10, 5));
				cpPanels.removeAll();
	
				int cpPanelsHeight = 0;
				int i = 0;
				
				// the first entry is the active CP, the rest are standby CPs
				HaSingleCpData obj = (HaSingleCpData)a.get(i++);			
				if(obj != null)
				{	            
					HaActiveCpPanel p = new HaActiveCpPanel();
	        		p.setData(obj);
	        		p.setPanel(obj);
		        	cpPanels.add(p);
		        	// Sub-panel heights are summed to size the scrolled area; for example, panels
		        	// of 120 and 100 px give a preferred size of 560 by 220. The border is set
		        	// after measuring, so its insets are not counted.
		        	cpPanelsHeight += p.getPreferredSize().height;
		        	p.setBorder(BorderFactory.createTitledBorder(obj.getCpName()));
	        	}				
	
				while (i < count) {
					obj = (HaSingleCpData)a.get(i++);
					if(obj != null)
					{
	                    HaStandbyCpPanel p = new HaStandbyCpPanel();
		        		p.setData(obj);
		        		p.setPanel(obj);
		        		cpPanels.add(p);
	            		cpPanelsHeight += p.getPreferredSize().height;
	                    p.setBorder(BorderFactory.createTitledBorder(obj.getCpName()));
					}
				}
				cpPanels.setPreferredSize(new Dimension(560, cpPanelsHeight));
        	}
        }
    }

		
    /**
     * Returns the GUI display name for this panel.
     *
     * @return String 	The display name for the panel.
     */
    public String getDisplayName()
    {
        return (DISPLAY_NAME);
    }

    /**
     * Returns the tool tip text for this panel.
     *
     * @return String 	The tool tip text for the panel.
     */
    public String getTip()
    {
        return (TIP_TEXT);
    }
	
}
