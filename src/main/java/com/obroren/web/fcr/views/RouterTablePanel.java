package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.RoutersContainer;
import com.obroren.web.common.gui.GUIServices;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Builds and intializes a data table for the conflicted routers
 * of a routers container.
 */

public class RouterTablePanel extends JPanel implements ModelChangeListener
{
    //Container holding the routers shown in the table
    private RoutersContainer model = null;

    //Define a new router table to be displayed
    private RouterTable routerTable;

    // Define a model for the data table
    private RouterTableModel routerTableModel;

    //Get the top-level parent
    private FCRFrame parentApplet;


    //Constructor: Builds a new router table for the given routers
    public RouterTablePanel(RoutersContainer model) throws Exception
    {
        super();
        //Populate the table with the conflicted routers of the container
        setLayout(new BorderLayout());

        this.model = model;
        // The top-level parent must be an FCRFrame, or this cast throws ClassCastException.
        parentApplet = (FCRFrame)GUIServices.getInstance().getTopLevelParent();

        buildRouterTable();

        // The listener is registered only after the table and its model exist, so a change event
        // always finds both built.
        this.model.addModelChangeListener(this);
    }

    /**
     * Builds a new table for the Conflicted Routers displayed in the
     * visual topology.
     */
    private void buildRouterTable() throws Exception
    {
        try
        {
            // The table is built only once. Later calls leave the existing table in place.
            if(routerTable == null)
            {
                routerTableModel = new RouterTableModel(model.getConflictedRouters());
                createTable();
                add(routerTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            }

        }
        catch(Exception ex)
        {
            // The original exception is replaced, and only its message survives, followed by this
            // text.
            throw new Exception(ex.getMessage() + "\n" +
                "Error encountered in building conflicted router table.");
        }
    } //End buildRouterTable


    /**
     * Re-adds this panel as a listener, for example after removeNotify dropped it when the panel
     * left its container.
     */
    public void registerWithDomainObject()
    {
        if (model != null)
        {
            model.addModelChangeListener(this);
        }
    }

    /**
     * Creates the router table with single selection.
     *
     * @return RouterTable The created router table.
     */
    public RouterTable createTable()
    {
        try
        {
            //The table model is based on a list of routers
            routerTable = new RouterTable(routerTableModel);

            ListSelectionModel lsm = routerTable.getSelectionModel();
            // Only one router row can be selected at a time.
            lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            routerTable.setSelectionModel(lsm);
        }
        catch(Exception ex)
        {
            // Errors are reported through the applet instead of being thrown.
            parentApplet.handleError(ex);
        }

        return (routerTable);
    } //End createTable


    public RouterTable getTable()throws Exception
    {

       return routerTable;
    }

    /**
     * Stops listening when the panel leaves its container, so the container no longer refreshes
     * it.
     */
    public void removeNotify()
    {
        if(model != null)
            model.removeModelChangeListener(this);

        super.removeNotify();
    }

    //Refresh the table on the event dispatch thread.
    public void modelChanged(ModelChangeEvent mce)
    {

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Reloads the conflicted routers, then reports that all rows changed, since
                    // both the row count and the order may differ.
                    routerTableModel.setModel(model.getConflictedRouters());
                    routerTableModel.fireTableDataChanged();
                    routerTable.updateUI();
                }
                catch(Exception ex)
                {
                    parentApplet.handleError(ex);
                }
            }
        });

    }


}//End RouterTablePanel
