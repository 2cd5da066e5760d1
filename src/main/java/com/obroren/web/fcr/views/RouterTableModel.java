package com.obroren.web.fcr.views;

import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.RouterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Defines a router table model and the fields to be displayed.
 */

public class RouterTableModel extends AbstractTableModel
{
    //The data model for the router table
    private Vector dataModel = null;

    //Names of the table columns
    private ArrayList colHeaders = new ArrayList();



    //Constructor: initializes col names and loads the given routers into the model.
    public RouterTableModel(HashMap domainObj) throws Exception
    {
        //Do not create a model from null data

        if (domainObj == null)
            throw new Exception("The domain model received is null.");

        // Headers are set first, so the column count is fixed at three before any rows are loaded.
        setColHeaders();
        setModel(domainObj);
    }

    /**
     * Defines the headers for the router domain ID, router WWN and
     * backbone fabric ID fields that represent each column of the table.
     */
    private void setColHeaders()
    {

        // The order of these headers must match the case numbers in getValueForColumn: 0 domain
        // ID, 1 WWN, 2 backbone fabric ID.
        colHeaders.add("Router DomainID");
        colHeaders.add("Router WWN");
        colHeaders.add("Backbone FabricID");
    }

    /**
     * Returns the name of the column (header) for given column number.
     *
     * @param  colNumber Number of the column header.
     * @return String Name of the column header.
     */
    public String getColumnName(int colNumber)
    {
        //Set the column name.
        return (String)colHeaders.get(colNumber);
    }

    /**
     * Replaces all rows with the map's values, sorted by their natural order. The keys are
     * ignored. The values must be mutually comparable, or Collections.sort throws
     * ClassCastException.
     */
    public void setModel(HashMap routersMap) throws Exception
    {

        //Create a new vector to contain the new model.
        dataModel = new Vector();

        //Clear the vector.
        dataModel.clear();

        //Add the routers of the map to the vector.
        dataModel.addAll(routersMap.values());

        //Sort the model.
        Collections.sort(dataModel);
    }

    /**
     * Returns the number of columns in the model.
     *
     * @return int Number of columns in the model.
     */
    public int getColumnCount()
    {
        return colHeaders.size();
    }

    /**
     * Returns the number of rows in the model.
     *
     * @return int Number of rows in the model.
     */
    public int getRowCount()
    {
        return dataModel.size();
    }


   /**
    * The table only displays routers, so no cell can be edited.
    */
   public boolean isCellEditable(int row, int col)
   {
       return false;
   }

    /**
     * Returns the value to be displayed in the given row and column.
     *
     * @param  rowNumber Number of the row for which the value is requested.
     * @param  colNumber Number of the column for which the value is requested
     * @return Object Value for the given row and column number, or null if the row does not exist
     */
    public Object getValueAt(int rowNumber, int colNumber)
    {

        Object value = null;

        // A row at or past the end gives null rather than an exception.
        if (rowNumber < getRowCount())
        {
            //Get the router for this row
            RouterImpl routerImpl = (RouterImpl)dataModel.get(rowNumber);

            value = getValueForColumn( routerImpl, colNumber);

        }

        return value;
    }



    /**
     * Maps a column number to a router field. Any column other than 0 to 2 gives an empty string.
     */
    private Object getValueForColumn(RouterImpl routerImpl, int colNumber)
    {
		Object colValue = null;
        switch(colNumber)
        {
            case 0:
                colValue = new Integer(routerImpl.getDomainID());
                break;
            case 1:
                WWN wwn = routerImpl.getWWN();
                // A router without a WWN shows an empty cell instead of the text "null".
                String wwnStr = "";

                if(wwn != null)
               {
                  wwnStr = wwn.toString();
               }

                colValue = wwnStr;
                break;
            case 2:
                colValue = new Integer(routerImpl.getBackboneFabricID());
                break;
            default:
                //default is empty string
                colValue = "";
                break;
        }

        return colValue;
    }
}
