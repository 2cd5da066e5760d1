/*
 * Shows FRU alarms for the doc's class and area in a sorted table and refreshes them with a Swing
 * timer while the panel is visible. setPanelFromDoc copies the doc's alarm list into
 * EventTableModel, attaches the State renderer and resizes the columns. The timer does not repeat:
 * each start fires once, calling showContent. setContentVisible starts or stops polling on every
 * call, but loads content only when visibility turns to true. The panel is read-only:
 * setDocFromPanel does nothing and no cell is editable.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class FRUAlarmPanel extends DocPanel implements FabricWatchConstants {

    private BSortedTable eventTable;
    private Timer pollTask;
    /**
     * Delay in milliseconds for the Swing Timer, read once from the context's "Polling Interval"
     * attribute when the timer is first created.
     */
    private int pollingInterval;

    public FRUAlarmPanel() {
    	initComponents();
    }

    public void initComponents() {

	setLayout(new BorderLayout());
	
	// setPanelFromDoc fills rows through getOriginalModel, and reads column names through
	// getModel.
	eventTable = new BSortedTable(new EventTableModel());
	      
	eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	
	add(eventTable.getTableWithCustomHeader(),BorderLayout.CENTER);
    }


    protected void setDocFromPanel() throws DataFormatException { }

    public void setPanelFromDoc() {
	FRUAlarmDoc doc = (FRUAlarmDoc)getDoc();
	try{
	    ArrayList list = doc.getAlarmNotification();
	    // A class/area with no stored list is shown as an empty table.
	    if(list==null){
	    	list = new ArrayList();
	    }
	    FWFruAlarm[] alarms = new FWFruAlarm[list.size()];
	    for(int i=0;i<list.size();i++){
	    	alarms[i]=(FWFruAlarm)list.get(i);
	    }

	    ((EventTableModel)eventTable.getOriginalModel()).setRowEntries(alarms);

	    /* for table cell renderers */

	    TableModel model = eventTable.getModel();
	    for(int i=0; i<model.getColumnCount(); i++) {
		String colName = model.getColumnName(i);
		// Columns are looked up by their header name; only "State" gets the colouring renderer.
		TableColumn col = eventTable.getColumn(colName);

		if(colName.equals("State")) {
		    col.setCellRenderer(new StateCellRenderer());
		}
	    }
	    
	    // Fits all columns once, then later resizing changes only the last column.
	    eventTable.sizeColumnsToFit(-1);
	    eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	} catch(Exception e){
	    showException(e);
	}
    }

    /**
     * Synchronized so only one timer is ever created. With repeats off, each restart fires once
     * after pollingInterval.
     */
    private synchronized Timer getPollTask() {
	if(pollTask == null) {
	    pollingInterval = ((Integer)getContext().getAttribute("Polling Interval")).intValue();
	    pollTask = new Timer(pollingInterval, new ActionListener () {
		    public void actionPerformed(ActionEvent ae) {

				Debug.traceTask(getDisplayName() + " is refreshing ..."); 
				getContext().setQuickHelp("Poll threshold alarm notification events ...");
				showContent();
		    }
		});
	}
	pollTask.setRepeats(false);
	return pollTask;
    }

	/**
	 * Does nothing while a firing is pending; otherwise it schedules one.
	 */
	public void startPolling() {
		if(getPollTask().isRunning()) {
		    return;
		} 

		Debug.traceTask(getDisplayName() + " started polling");
		getPollTask().restart();
	    }
	
	    public void stopPolling() {
		if(!getPollTask().isRunning()) {
		    return;
		}
		Debug.traceTask(getDisplayName() + " stopped polling");
		getPollTask().restart();
		getPollTask().stop();
	    }

    /**
     * Polling is toggled on every call, even with an unchanged value; the early return only
     * prevents a second content load.
     */
    public void setContentVisible(boolean visible) {
	Debug.traceTask(getDisplayName() + " set visible " + visible);

	if(visible) {
	    startPolling();
	 } else {
	     stopPolling();
	 }
	if(this.visible == visible) {
	    return;
	}
	this.visible = visible;

	if(visible) {
	    getContext().setQuickHelp("Display FRU alarm notification events ...");
	    showContent();
	}

    }

    public String getDisplayName() {
	return "FRU Alarms";
    }

    public String getTip() {
	return "Display FRU alarm notification events";
    }


    class EventTableModel extends AbstractTableModel {

	/**
	 * Column order here must match the cases in getValueAt.
	 */
	String [] colTitles = {
	    "Name", "State", "Time"
	};
	private FWFruAlarm [] rowEntries;
	

	public FWFruAlarm[] getRowEntries(){
		return rowEntries;
	}
	
	public void setRowEntries(FWFruAlarm[] entries){
		rowEntries = entries; 
		this.fireTableChanged(new TableModelEvent(this));
	}
	public void setRowEntry(int index, FWFruAlarm rowEntry){
		// Ignores indexes at or beyond the array length and fires no table event.
		if(index<rowEntries.length){
			rowEntries[index] = rowEntry;
		}
	}
	
	public EventTableModel(){
	}

	public EventTableModel(FWFruAlarm[] alarms){
		rowEntries = alarms;
	}

    public int getRowCount() {  
    	if (rowEntries == null) {
    	    return 0;
        } else {
	    return rowEntries.length;
    	}
    }  

    public int getColumnCount() { 
	return colTitles.length;
    }  

    public Object getValueAt(int row, int col) { 
	Object value = null;
	  
	 FWFruAlarm alarm = rowEntries[row];  
	
	 switch(col) {
	 case 0:
	     // The area's element name followed by the id; element id 5 gives that name plus " 5".
	     value = FabricWatchUtil.getElementName(getDoc().getClassId(), getDoc().getAreaId()) + " " + alarm.getElementId();
	     break;
	 case 1:
	     value = alarm.getStateString();
	     break;
	 case 2:
	     value = alarm.getLastEventTime();
	     break;
	 
	 default:
	     value = alarm;
	     break;
	 }
	 return value;
     }


    public String getColumnName(int col) { 
	return colTitles[col];
    }


    public Class getColumnClass(int col) { 
	// Column types are taken from row 0's values.
	return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col) { 

	return false; 
    }
    }



/**
 * Selection colours take priority; otherwise "Faulty" shows white on red and other states use the
 * table colours. Colours are set on every call because the one component is reused for all cells.
 */
class StateCellRenderer extends DefaultTableCellRenderer {
     
    public Component getTableCellRendererComponent(JTable table, Object value, 
						   boolean isSelected, boolean hasFocus,
						   int row, int col) {
	String text = (String)value;

	if(isSelected) {
	    setBackground(table.getSelectionBackground()); 
	    setForeground(table.getSelectionForeground());
	} else if(text.equals("Faulty")) {
	    setBackground(Color.red); 
	    setForeground(Color.white);
	} else{
	    setBackground(table.getBackground());
	    setForeground(table.getForeground());
	}

	setText(text);
	return this;
    }
    }
}
