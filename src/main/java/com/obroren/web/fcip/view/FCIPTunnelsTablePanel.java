/*
 * Hosts the FCIP tunnel table for one GigE port and keeps it in step with the port's model. The
 * constructor builds an FCIPTunnelsTableModel, wraps it in an FCIPTunnelsTable, and places that
 * table's custom-header component in the center. Port events arrive through modelChanged: error
 * events push the port's tunnel errors to the status bar, plain change events repaint, and other
 * events about tunnel children reload the model and then refresh the owning FCIPTunnelsVA's edit
 * button.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class FCIPTunnelsTablePanel extends JPanel implements ModelChangeListener
{

	private static final boolean DEBUG = true;


	private FCIPTunnelsTableModel	m_tableModel = null;
	private FCIPTunnelsTable		m_tableFCIPTunnels;
	private FCIPTunnelsVA			m_FCIPTunnelsVA = null;
	GigEPort						m_portObj = null;


	public FCIPTunnelsTablePanel(GigEPort portObj, FCIPTunnelsVA m_FCIPTunnelsVA)
	{
		m_portObj = portObj;

		this.m_FCIPTunnelsVA = m_FCIPTunnelsVA;

		createTableModel(portObj);
		createTable();
		// This registration pairs with removeNotify, which unregisters, so the panel stops
		// receiving port events once it leaves its container.
		m_portObj.addModelChangeListener(this);
		this.setLayout(new BorderLayout());
		add(m_tableFCIPTunnels.getTableWithCustomHeader(), BorderLayout.CENTER);
	}



	/**
	 * A non-GigEPort argument keeps the current port. The constructor must call this before
	 * createTable, because the table wraps m_tableModel.
	 */
	public void createTableModel(Object obj)
	{
		if( obj instanceof GigEPort )
		    m_portObj = (GigEPort)obj;
		
		m_tableModel = new FCIPTunnelsTableModel(m_portObj);

    } //End of public void createTableModel()


	public FCIPTunnelsTable createTable()
	{
		m_tableFCIPTunnels = new FCIPTunnelsTable(m_tableModel);

		ListSelectionModel lsm = m_tableFCIPTunnels.getSelectionModel();

		m_tableFCIPTunnels.setSelectionModel(lsm);

		return m_tableFCIPTunnels;

	} // End of createTable()


	public FCIPTunnelsTable getTable()
	{
		return m_tableFCIPTunnels;
	}


	public void updateDisplay()
	{
	} // End of updateDisplay()


	public void addTableSelectionListener(ListSelectionListener l)
	{
		ListSelectionModel lsm = m_tableFCIPTunnels.getSelectionModel();

		lsm.addListSelectionListener(l);

	}


	public void removeTableSelectionListener(ListSelectionListener l)
	{
		ListSelectionModel lsm = m_tableFCIPTunnels.getSelectionModel();

		lsm.removeListSelectionListener(l);

	}



	public void modelChanged(final ModelChangeEvent mce)
	{
		// Events are ignored while the panel is not on screen, so a hidden panel's rows are not
		// reloaded.
		if ( isShowing() )
        {
		
			if ( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR )
	        {         	      
	              HashMap errors = m_portObj.getErrorsFor("com.obroren.dm.ip.fcip.FCIPTunnel");   
	              if( errors == null )  
	                 errors = m_portObj.getErrorsFor("com.obroren.dm.ip.fcip.FCIPTunnelImpl"); 
	             
	              if ( errors != null && errors.size() > 0 )
	              {
	            	  StatusBar.getInstance().setStatusBar(errors.values());
	                  Debug.print("FCIPTunnelsTableModel.modelChanged() - error: " + errors.values());
	              }			
		          else
		        	  GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	         } 	
			else if ( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED )
	        {
				// Plain change events only repaint the table on the event thread; the model is not
				// reloaded.
				SwingUtilities.invokeLater( new Runnable() {
					public void run()
					{
						m_tableFCIPTunnels.updateUI();
					}
				});
	        }
			else
			{
				// Other event types reload rows only when they concern FCIPTunnelImpl children.
				if ( ( mce.getChildClassName() != null ) && ( mce.getChildClassName().equals( "com.obroren.dm.ip.fcip.FCIPTunnelImpl" ) ) )
		        {
					try {
						// invokeAndWait completes the reload and repaint before the edit-button
						// update is queued, so the button sees the new rows. If it fails, the
						// exception is printed and the button update still runs.
						SwingUtilities.invokeAndWait( new Runnable() {
			                public void run()
			                {	                    
			                	m_tableModel.fireTableModelChanged();
			                	m_tableFCIPTunnels.updateUI();
			                }
			            });
			        }
			        catch (Exception ex)
			        {
			            ex.printStackTrace();
			        }
		            
					 SwingUtilities.invokeLater( new Runnable() {
						 public void run()
						 {
							 m_FCIPTunnelsVA.setEditButtonEnabled(FCIPTunnelsTablePanel.this);
						 }
					 });
		        }
			}
        }			
	} // End of modelChanged()


	public void removeNotify()
	{
		if(m_portObj != null)
	  {
			m_portObj.removeModelChangeListener(this);
		}

		super.removeNotify();
	}

} // End public class FCIPTunnelsTablePanel extends JPanel
