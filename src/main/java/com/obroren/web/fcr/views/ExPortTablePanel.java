/*
 * Shows the EX-Port and VEX-Port rows of a Switch or Slot in a sortable Swing table and keeps the
 * action bar's "New" button and popup menu in step with it. The constructor stores the domain
 * object, decides whether new EX-Ports may be configured, and then builds the table over an
 * ExPortTableModel. Callers attach listeners with registerWithDomainObject and registerAllPorts.
 * Each change event seen while the panel is showing re-evaluates the button, subscribes newly
 * added slots, and reloads the table on the event thread. removeNotify detaches every listener
 * when the panel leaves its container.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * This class is the abstraction for the table to display EX-Ports
 */

public class ExPortTablePanel extends JPanel implements ModelChangeListener {

	private ExPortTable exPortTable; 	 
	
	/**
	 * underlying model (Switch or Slot object)
	 */
	private DomainObjectI model = null;
	
	/**
	 * buttonPanel
	 */
	private MenuItemPanel buttonPanel = null;
		
	/**
	 * parent applet
	 */
	private FCRFrame parentApplet;
	
	private ExPortTableModel exPortTableModel;
	/**
	 * This flag is written as a side effect of isExPortConfigSupported, so it is only current
	 * after that method has run.
	 */
	private boolean isFCRLicensePresent = false;
	
	
	/**
	 * The listener is created only once, so calling createTable again reuses it and does not
	 * install a second context-menu listener.
	 */
	private BTableListener listener = null;
    

    public ExPortTablePanel(Object obj,MenuItemPanel buttonPan)
    {
    	super();
    	setLayout(new BorderLayout());
    	setModel((DomainObjectI) obj);
    	buttonPanel = buttonPan;
    	// This call must come before the tooltip line because it refreshes isFCRLicensePresent,
    	// which chooses between the two tooltip texts.
    	buttonPan.setButtonEnabled("New", isExPortConfigSupported());
    	buttonPan.getBFoldableActionBar().getButton("New").setToolTipText(isFCRLicensePresent ? 
    	"Configure New EX-Port" : "Configure New EX-Port (FCR License not available)");
    	parentApplet = (FCRFrame) GUIServices.getInstance().getTopLevelParent();
    	buildExPortTable();
    }
    
    private void buildExPortTable()
    {
    	try 
        {
            // The table is built only once per panel; later data changes reload the existing model
            // instead.
            if(exPortTable == null)
            {              
            	// The model's constructor loads the EX-Port and VEX-Port rows of the Slot, or of
            	// every slot of the Switch, so the rows exist before the table is created.
            	exPortTableModel = new ExPortTableModel(model);               
    	        createTable();
    	
    	        add( exPortTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            }
        }
        catch (Exception ex) 
        {
        	parentApplet.handleError(new Exception(ex.getMessage() + "\n" + "Error encountered in building LSANFabric table."));
        }
        
    }

    private boolean isExPortConfigSupported()
    {
    	boolean supported = false;
    	Switch sw = null;
    	boolean isMarathonPresent = false;
        boolean isFcrBladesPresent = false;
        
        
    	// The support check asks AdvSwitchFactory for the switch rather than using the panel's
    	// model, so the same rule is applied whether the panel shows a Switch or a Slot.
    	sw = AdvSwitchFactory.getInstance().getSwitch(false);
    	isFCRLicensePresent = sw.hasFCRLicense();
    	
    	// On a non-chassis switch, isSprint alone enables the button; otherwise both FCR feature
    	// support and the FCR license are required.
    	if (!sw.isChassisBased())
        {
    		if (sw.isSprint())
    			supported = true;
    		else
        		supported = sw.isFCRFeatureSupported() && isFCRLicensePresent;
        }
    	else
    	{
    			Slot[] slots;
				try {
					slots = sw.getSlots();
					for (int i = 0; i < slots.length; i++){
	    				// A slot with blade id 24 is counted separately from slots that report
	    				// EX-Port support, because it enables the button even without the license.
	    				if (slots[i].getBladeId() == 24)
	    				{
	    					isMarathonPresent = true;
	    				}
	    				else if(slots[i].isExPortSupported())
	    				{
	    					isFcrBladesPresent = true;
	    				}
	    					
	    			}
				}
				catch (Exception ex) 
		        {
		        	parentApplet.handleError(new Exception(ex.getMessage() + "\n" + "Error encountered in building Ex-Port table."));
		        }
    			
    			
    			// For example, a chassis with one EX-Port-capable slot and no license yields
    			// false, but adding a slot whose blade id is 24 yields true.
    			supported = isMarathonPresent ||  (isFcrBladesPresent && isFCRLicensePresent);
    	}
		return supported;
    	
    }
	
	
/**
	 *  Creates an ExPortTable instance and installs its context menu listener.
	 */
	
	
    public ExPortTable createTable()
	{
		
		try
		{
			this.exPortTable = new ExPortTable(exPortTableModel);
			
			ListSelectionModel lsm = exPortTable.getSelectionModel();
			lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			exPortTable.setSelectionModel(lsm);

			if(listener == null)
            {
			    // The popup comes from the shared action bar and is reused. defaultMenu remembers
			    // the "Default" submenu added last time so it can be removed before a fresh one is
			    // built for the new mouse event. Without this, a copy would pile up on every
			    // right-click. The separator is added only on the first popup.
			    listener = new BTableListener(this.exPortTable){JMenu defaultMenu = null;
                @Override
                protected JPopupMenu buildPopupMenu(MouseEvent me)
                {
                    //build the custom menu
                   
                 
                    JPopupMenu popupMenu = buttonPanel.getBFoldableActionBar().getPopup();
                   
                    if (defaultMenu == null)
                    {
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default");
                        popupMenu.addSeparator();
                        popupMenu.add(defaultMenu);
                    }
                    else
                    {
                        popupMenu.remove(defaultMenu);
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default");
                        popupMenu.add(defaultMenu);
                    }
                 
                    return popupMenu;
                }

               };
               this.exPortTable.installTableContextMenuListener(listener);
            }

		}
		catch(Exception e)
		{
			parentApplet.handleError(e);
		}
		
		return this.exPortTable;
	}
	
	/**
	 * Return the underlying logical table of this panel
	 * @return ExPortTable instance
	 */
	public ExPortTable getTable()
	{
		return this.exPortTable;
	}
	
	public void addTableSelectionListener(ListSelectionListener l)
    {
		if (this.exPortTable != null)
		{
			ListSelectionModel lsm = this.exPortTable.getSelectionModel();
			lsm.addListSelectionListener(l);
		}
	}
	public void removeTableSelectionListener(ListSelectionListener l){
		if (this.exPortTable != null){
			ListSelectionModel lsm = this.exPortTable.getSelectionModel();
			lsm.removeListSelectionListener(l);
		}
	}
	



	/**
     * Get  object selected in the table
     */
 
    public Object getSelectedPort()
    {
        // getSelectedRow returns a view row. getPort maps it to the model row through the
        // registered sort model, so a sorted table still returns the clicked port.
        int row = this.exPortTable.getSelectedRow();
        Object selectedObject = null;
        
        try
        {
            if (row >= 0)
            {
            	selectedObject = exPortTableModel.getPort(row);
            }
        }
        catch(Exception ex)
        {
            parentApplet.handleError(ex);
        }

        return selectedObject;
    }
    
    public void registerWithDomainObject()
    {
    	if(model != null)
    	{
    		model.addModelChangeListener(this);
    	}
    }
    
    /**
     * For a Switch, each port and each slot gets this listener added or removed. For a Slot, only
     * its ports are handled, because the slot itself is the model covered by
     * registerWithDomainObject and removeNotify.
     */
    public void registerAllPorts(boolean register)
    {
    	try
    	{
	    	if(model instanceof Switch)
	    	{
	    		Slot[] slotObj = ((Switch)model).getSlots();
	    		for(int i =0;i<slotObj.length;i++)
	    		{
	    			Port[] ports = slotObj[i].getPorts();
	    			for(int k=0;k<ports.length;k++)
	    			{
	    				if(register)
	    					ports[k].addModelChangeListener(this);
	    				else
	    					ports[k].removeModelChangeListener(this);
	    				
	    			}
	    			if(register)
	    				slotObj[i].addModelChangeListener(this);
	    			else
	    				slotObj[i].removeModelChangeListener(this);
	    			
	    		}
	    	
	    	}
	    	else if(model instanceof Slot)
	    	{
	    			Port[] ports = ((Slot)model).getPorts();
	    			for(int k=0;k<ports.length;k++)
	    			{
	    				if(register)
	    					ports[k].addModelChangeListener(this);
	    				else
	    					ports[k].removeModelChangeListener(this);
	    				
	    			}
	    	}
    	}
    	catch(Exception ex)
    	{
    		parentApplet.handleError(ex);
    	}
    }

	public void modelChanged(ModelChangeEvent mce) 
	{
	    // Events that arrive while the panel is hidden are dropped. The table is only reloaded
	    // here, so it refreshes on the next event received while it is showing.
	    if (!this.isShowing())
            return;
	
	    
	    buttonPanel.setButtonEnabled("New", isExPortConfigSupported());
	   buttonPanel.getBFoldableActionBar().getButton("New").setToolTipText(isFCRLicensePresent ? 
		"Configure New EX-Port" : "Configure New EX-Port (FCR License not available)");
		
				ModelChangeEventSource mces = mce.getModel() ;
				
		   	    // When slots are added to the switch, each new key is looked up in the switch's
		   	    // slot map. The new slot and all its ports are subscribed so that their later
		   	    // changes reach this panel.
		   	    if(( mces instanceof Switch ) && (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) )
		   	    {
		   	    	Collection newSlotKeys = mce.getChildModelKeys();
		   	    	
		   	    	for(Iterator it = newSlotKeys.iterator();it.hasNext();)
		   	    	{
		   	    		Object slotKey = it.next();
		   	    		
		   	    		HashMap map = ((Switch)model).getSlotsMap();
		   	    		Slot slot = (Slot)map.get(slotKey);
		   	    		slot.addModelChangeListener(this);
		   	    		Port[] ports = slot.getPorts();
		   	    		for(int k=0;k<ports.length;k++)
		   	    		{
		   	    			ports[k].addModelChangeListener(this);	
		   	    		}
		   	    	}
		   	    }
				// The reload is deferred to the Swing event thread. The selected ports are
				// captured before the model is rebuilt, and the same row indices are reselected
				// afterwards. The captured ports, not the reselected rows, are passed to
				// setMenuItemsBasedOnPorts.
				SwingUtilities.invokeLater(new Runnable() 
	            {
	                public void run()
	                {
	                	
	                	Vector selectedPorts = new Vector();

	                	try
	                	{
		                	ListSelectionModel lsm = exPortTable.getSelectionModel();
				            int[] selectedRows = exPortTable.getSelectedRows();
				            
				            for (int i = 0; i < selectedRows.length; i++) {
				            	  selectedPorts.add( exPortTableModel.getPort(selectedRows[i]));
				            }

				            // setDomainModel rebuilds the model's row list from the current Switch
				            // or Slot. fireTableDataChanged then makes the table re-read every
				            // row.
				            exPortTableModel.setDomainModel(model);
				            exPortTableModel.fireTableDataChanged();
		                	exPortTable.updateUI();
					    
				            for (int i = 0; i < selectedRows.length; i++) {
						        lsm.addSelectionInterval(selectedRows[i], selectedRows[i]);
				
						    }
	                	
				            buttonPanel.setMenuItemsBasedOnPorts(selectedPorts);
	                	}
	                      catch(Exception ex)
				            {
				            	parentApplet.handleError(ex);
				            }
	                	}
	    	
	            } );
		    
		revalidate();
		
	}

	public void setModel(DomainObjectI o) {
		this.model = o;
	}

	/**
	 * Removing the panel from its container unregisters it from the model and, through
	 * registerAllPorts(false), from every port and, for a Switch, every slot. This mirrors the
	 * registration calls so no listener remains attached.
	 */
	public void removeNotify() 
	{
		if ( model != null )
		{
			model.removeModelChangeListener( this );
			
			registerAllPorts(false);
			
		}
			super.removeNotify();	
	}



}
