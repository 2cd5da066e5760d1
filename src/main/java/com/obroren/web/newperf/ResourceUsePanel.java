/*
 * Shows one row per port with 16 resource states in a Swing table, colouring each state cell red
 * when in use and green otherwise. setModel must be called before setPanelFromDoc, which hands the
 * document's row list to the table model and signals a full data change. The model reads cells
 * straight from those row lists, so each row needs at least 17 entries: the label, then the EE and
 * FLT states in the order ResourceUseClient builds them.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class ResourceUsePanel extends DocPanel
{
    private JTable m_table;
    private ResourceTableModel m_model;
    private JButton m_refreshBtn;
    private JButton m_cancelBtn;

    public ResourceUsePanel() 
    {
	this.setLayout(new BorderLayout());
	m_table = new JTable();
        // The renderer is registered for Object, and AbstractTableModel reports Object for every
        // column by default, so it renders every cell.
        m_table.setDefaultRenderer(Object.class, new ResTableRenderer());
	// auto resize off; columns keep their preferred widths
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	m_table.setFont( new Font("Dialog", Font.PLAIN, 12));
	JScrollPane js = new JScrollPane();
        js.getViewport().add(m_table);	
        this.add(js, BorderLayout.CENTER);
    }

    public void setModel()
    {
	m_model = new ResourceTableModel();
	m_table.setModel(m_model);
	// Widths are set after the model is attached, because JTable rebuilds its columns from a newly
	// set model.
	initColumnSizes();
    }
    
    private void initColumnSizes() {

        TableColumn column = null;
        
	column = m_table.getColumnModel().getColumn(0);
	column.setPreferredWidth(100);
				  
       for (int i =1;  i < m_model.getColumnCount(); i++ ){

            column = m_table.getColumnModel().getColumn(i);
	    column.setPreferredWidth(90);
        }
    }
    public void setPanelFromDoc()
    {
	ResourceUseDoc rud = (ResourceUseDoc)getDoc();
	ArrayList al = rud.getResourceUse();
	// A null list leaves the previously shown rows in place.
	if ( al != null ) {
	    m_model.setResourceUseData(rud.getResourceUse());
	    m_model.fireTableDataChanged();
	   }
        

    }
    public void setDocFromPanel(){}
  
   public String getDisplayName()
    {
        return "";
    }
    public String getTip(){return null;}


    class ResourceTableModel extends AbstractTableModel{
        /**
         * These are the 16 state headers; column 0 is the port label, so the header index is
         * col-1.
         */
        private final String[] HEADER ={"EE0","EE1","EE2","EE3","EE4","EE5","EE6","EE7",
					"FLT24","FLT25","FLT26","FLT27","FLT28","FLT29","FLT30","FLT31"};
        private final String HEADER_ULY = "SLOT,PORT";
        private final String HEADER_OTH = "PORT";
        ArrayList m_refdata = new ArrayList();
        public void setResourceUseData(ArrayList al){
            m_refdata = al;
        }
        public int getColumnCount(){
            return HEADER.length  + 1;
        }
        public int getRowCount(){
            return m_refdata.size();
        }
        public String getColumnName(int col) {
                switch (col) {
                // Column 0's title depends on whether the switch is chassis-based.
                case  0: 
                   if ( getContext().isSwitchChassisBased() )
                        return HEADER_OTH;
                    else 
                        return HEADER_ULY;
                    default:
                        return HEADER[col-1];
                    }
               }
        public Object getValueAt(int row, int col) {
            ArrayList t = (ArrayList)m_refdata.get(row);
            return t.get(col);
        }

    }


    private class ResTableRenderer extends DefaultTableCellRenderer {
	
      
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col) {
     
            setText(value.toString());
            
            // Column 0 is always white; a state cell is red when its text contains "InUse" and
            // green otherwise, which includes "Free" and empty cells.
            if (col == 0 )
                setBackground(Color.white);  // port string
            else{
		int testLoc = value.toString().indexOf("InUse");
		if ( testLoc >= 0 ) {
                    setBackground(Color.red);
		}
                else{
                    setBackground(Color.green);
                }
            }
            // Tooltips map columns back to resource ids: columns 1 to 8 give ids 0 to 7, and
            // columns 9 to 16 give col+15, which is 24 to 31; the row index is shown as the port.
            if ( col == 0 )
                setToolTipText("Switch port "+Integer.toString(row)+".");
            else if (col < 9)
                setToolTipText("End-To-End Resource Id "+
                               Integer.toString(col-1) + ",Port "+
                               Integer.toString(row) +".");
            else 
                setToolTipText("Filter Reference Resource Id "+ 
                               Integer.toString(col+15) + ",Port " +
                               Integer.toString(row) +".");
               
	    return this;
        }
    }
}
