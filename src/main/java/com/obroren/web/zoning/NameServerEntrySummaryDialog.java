/*
 * Builds a modal detail dialog for one Name Server entry. The entry arrives either as a raw String
 * array, which constructDialog turns into a Vector ordered like NS_COLUMN_NAMES, or as a ready
 * Vector; both paths end in the private constructDialog that lays out the window. Two inner table
 * models read that one Vector: NSSummaryTableModel shows label and value pairs side by side in
 * four columns, and NSSummaryTableModel2 shows zone and alias membership as multi-line text. The
 * inner renderers and editor decide how each cell looks, and updateModel swaps a new Vector into
 * both models and refreshes the titles.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
*  Detail view dialog for a single Name Server entry.
*/
public class NameServerEntrySummaryDialog extends ZDialog implements ZoneConstants
{
	/**
	 * BUTTONS is a compile-time constant, so this array can be sized from it even though it is
	 * declared below; only the CANCEL slot is ever filled.
	 */
	protected JButton[] buttons = new JButton[BUTTONS];
	private JLabel		titleLbl = null;
	/**
	 * Both models are created in the private constructDialog, which must run before updateModel
	 * can use them.
	 */
	private NSSummaryTableModel		topModel = null;
	private NSSummaryTableModel2	bottomModel = null;

	/**
	 * number of buttons
	 */
	protected final static int BUTTONS = 1;
	/**
	 * index of the close button
	 */
	protected final static int CANCEL = 0;


	/**
	 * Every constructor builds the content first, so the 650 by 400 size is already set when the
	 * dialog is centred on its parent.
	 */
	public NameServerEntrySummaryDialog(Dialog parent, String[] nsentry, Fabric fabric)
	{
                super(parent);

                constructDialog(nsentry, fabric);

                setLocationRelativeTo(parent);

	}

	public NameServerEntrySummaryDialog(Frame parent, String[] nsentry, Fabric fabric)
	{
                super(parent);

                constructDialog(nsentry, fabric);

                setLocationRelativeTo(parent);

	}

	/**
	 * portWWNList, when given, holds WWN objects whose text is joined into the deviceport.portwwn
	 * value.
	 */
	public NameServerEntrySummaryDialog(Dialog parent, String[] nsentry, Fabric fabric, Vector portWWNList)
	{
                super(parent);

                constructDialog(nsentry, fabric, portWWNList);

                setLocationRelativeTo(parent);

	}

	public NameServerEntrySummaryDialog(Frame parent, Vector inputEntry, Fabric fabric)
	{
		super(parent);

		constructDialog( inputEntry, fabric );

		setLocationRelativeTo(parent);
	}
	

	public NameServerEntrySummaryDialog(Dialog parent, Vector inputEntry, Fabric fabric)
	{
		super(parent);

		constructDialog( inputEntry, fabric );

		setLocationRelativeTo(parent);
	}

	/**
	 * This method construct a single row dialog summary from a fabric data row. 
	 */
	public void constructDialog(String[] nsentry, Fabric fabric)
	{
		constructDialog(nsentry, fabric, null);
	}

	/**
	 * Converts the raw entry into a key to value table, adds derived values, then reads the table
	 * back out in display column order.
	 */
	public void constructDialog(String[] nsentry, Fabric fabric, Vector portWWNList)
	{
		Hashtable	values = new Hashtable();
		// Position i of the display order holds the key from the second element of row i of
		// NS_COLUMN_NAME_KEY_MAP.
		String[] currentColumnOrder = new String[NS_COLUMN_NAMES.length];
	
		for ( int i = 0; i < NS_COLUMN_NAMES.length; i++)
		{
			currentColumnOrder[i] = NS_COLUMN_NAME_KEY_MAP[i][1];
		}

		Vector newRow = new Vector();

		// j and k advance together, so the loop stops at the shorter of NS_INFO_KEYS and nsentry;
		// keys past that point stay absent and later come out as null in the row.
		for ( int j=0, k=0; 
			  j < ZoneConstants.NS_INFO_KEYS.length && 
		      k < nsentry.length; 
		      j++, k++ )
		{
			// A null input element is treated as an empty string.
			String sValue = "";
			if ( nsentry[k]!= null )
			{
				sValue = nsentry[k].trim();
			}

			// -1 marks a failed parse, so the literal text -1 is also kept as a String, which the
			// port column later reads back through toString.
			int iValue = -1;
			try 
			{
				iValue = Integer.parseInt( sValue );
			}
			catch ( NumberFormatException nfe ){}

			//Only treat it as number if it has at most 3 characters
			if( iValue != -1 && sValue.length() <= 3 && !sValue.equals("N/A") )
                        {
                                // For example "12" is stored as Integer 12, while "1234" or "abc"
                                // stay Strings.
                                values.put(ZoneConstants.NS_INFO_KEYS[j], new Integer(iValue));
                        }
			else
			{
				values.put( ZoneConstants.NS_INFO_KEYS[j], sValue );
			}

			// The sixth value also yields "Area" from its third and fourth characters read as hex,
			// so "0A1B00" gives substring "1B", which is 27; a short or non-hex value leaves Area
			// unset.
			if( j == 5 )
			{
				try
				{
					int n_area = Integer.parseInt(sValue.substring(2, 4), 16 );
					values.put( "Area", new Integer(n_area));
				}
				catch( Exception e ) 
				{
				}
			}
		}

		// Zone and alias membership are looked up from the values gathered so far together with
		// the fabric.
		values.put( "Member Of Zones", NameServerMainPanel.getParentZones(values, fabric));
		values.put( "Member Of Aliases", NameServerMainPanel.getParentAliases(values, fabric));
		// The vendor is derived from the value stored under NS_INFO_KEYS[1] and written under
		// NS_INFO_KEYS[13].
		values.put( ZoneConstants.NS_INFO_KEYS[13], 
			VendorDecoding.getVendorFromWWNString(
				(String) values.get(ZoneConstants.NS_INFO_KEYS[1])));		

		if ( portWWNList != null )
		{
			// Each WWN is followed by one space, so two entries give "a b " with a trailing space.
			String portWWNStr = "";
			for ( Iterator itr = portWWNList.iterator(); itr.hasNext(); )
			{
				WWN nextPortWWN = (WWN) itr.next();
				portWWNStr = portWWNStr + nextPortWWN.toString() + " ";
			}
			values.put( "deviceport.portwwn", portWWNStr );
		}

		// Looking up by key places each value at its NS_COLUMN_NAMES position, with null where a
		// key was never set.
		for ( int j = 0; j < NS_COLUMN_NAMES.length; j++)
		{
			newRow.addElement(  values.get(currentColumnOrder[j]));
		}

		constructDialog( newRow, fabric );
	}

        /**
         * inputEntry must have at least three elements, because element 2 names the device in both
         * titles.
         */
        private void constructDialog(Vector inputEntry, Fabric fabric)
        {
                setModal( true );
                getContentPane().setLayout(new BorderLayout());
                setSize( 650,400 );
                setTitle("Name Server Information for " + inputEntry.elementAt(2) );

                setResizable( true );           

                JPanel top = new JPanel(); 
                titleLbl = new JLabel("Detail View for Device " + inputEntry.elementAt(2) );
                titleLbl.setFont(titleLbl.getFont().deriveFont(Font.BOLD));                     
                titleLbl.setForeground (UIManager.getColor ("TitledBorder.titleColor"));        
                top.add(titleLbl);
                getContentPane().add(top, BorderLayout.NORTH);          

                JPanel bottom = new JPanel(new EqualsLayout(0, 4, 3));
                bottom.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

                buttons[CANCEL] = new Cancel();
                // A throwaway button with fixed text sets the width, so the close button's size
                // does not depend on its own label.
                buttons[CANCEL].setPreferredSize(new JButton("XXXXXXX").getPreferredSize());
                bottom.add(buttons[CANCEL]);

                JPanel bottomPanel = new JPanel( new BorderLayout());
                bottomPanel.add(BorderLayout.NORTH,  new JSeparator());
                bottomPanel.add(BorderLayout.SOUTH,  bottom);
                getContentPane().add( bottomPanel, BorderLayout.SOUTH);

                // Both models hold the same Vector object, so the top and bottom tables always
                // show one entry.
                topModel     = new NSSummaryTableModel(inputEntry);
                NSSummaryTable topTable = new NSSummaryTable(topModel, false);
                bottomModel  = new NSSummaryTableModel2(inputEntry);
                NSSummaryTable bottomTable = new NSSummaryTable(bottomModel, true);
                JPanel tablePanel = new JPanel();
                tablePanel.setLayout(new BorderLayout());               
                tablePanel.add(topTable, BorderLayout.NORTH);           
                tablePanel.add(bottomTable, BorderLayout.CENTER);

                JScrollPane tableScroll = new JScrollPane(tablePanel);  
                tableScroll.setBorder(BorderFactory.createEmptyBorder());       
                getContentPane().add(tableScroll, BorderLayout.CENTER); 

                // Empty panels at east and west act as side margins around the tables.
                getContentPane().add( new JPanel(), BorderLayout.EAST);
                getContentPane().add( new JPanel(), BorderLayout.WEST); 
        }

        /**
         * Points both models at the new entry, which makes them fire data-changed events, and then
         * updates both titles; show is called only when the dialog is not on screen, and on a
         * modal dialog it blocks until the dialog closes.
         */
        private void updateModel(Vector inputEntry)
        {

		topModel.updateEntry( inputEntry );
		bottomModel.updateEntry( inputEntry );
		titleLbl.setText("Detail View for Device " + inputEntry.elementAt(2) );
		setTitle("Name Server Information for " + inputEntry.elementAt(2) );
		validate();
		
		if ( ! isShowing() )
		{
			show();
		}
        }

         /**
          * Columns 0 and 2 show labels, and columns 1 and 3 show values either as single-line
          * labels or, for the membership table, as wrapped text areas in 80 pixel rows.
          */
         class NSSummaryTable extends JTable
         {
                 public NSSummaryTable(TableModel model, boolean isMultiLineField)
                 {
                         super(model);
                         // Columns are found through the model's own column names, which
                         // AbstractTableModel supplies by default.
                         TableColumn column = getColumn(getModel().getColumnName(0));
                         column.setCellRenderer(new LabelCellRenderer());
                         column = getColumn(getModel().getColumnName(2));
                         column.setCellRenderer(new LabelCellRenderer());
                         setLabelColumnWidth(column);
                         column = getColumn(getModel().getColumnName(1));
                         if ( isMultiLineField )
                         {
                                 column.setCellRenderer(new TextAreaCellRenderer());
                                 column.setCellEditor(new TextAreaCellEditor());
                         }
                         else
                         {
                                 column.setCellRenderer(new ValueCellRenderer());
                         }
                         column = getColumn(getModel().getColumnName(3));
                         if( isMultiLineField )
                         {
                                 column.setCellRenderer(new TextAreaCellRenderer());
                                 column.setCellEditor(new TextAreaCellEditor());
                         }
                         else
                         {
                                 column.setCellRenderer(new ValueCellRenderer());
                         }

                         getTableHeader().setVisible(false);
                         setShowGrid(false);
                         if ( isMultiLineField )
                         {
                                 setRowHeight(80);
                                 setEditingRow(0);
                         }
                         else
                         {
                                 setRowHeight(18);
                         }
                         // The background is taken from a fresh JScrollPane so the table blends
                         // with the surrounding panel.
                         setBackground(new JScrollPane().getBackground());
                 }

                 private void setLabelColumnWidth(TableColumn column)
                 {
                         /*Fixed width for the label column*/
                         column.setPreferredWidth(135);
                         column.setMinWidth(135);
                         column.setMaxWidth(135);
                 }
         }

         /**
          * Each row pairs one left field and one right field, picked through
          * DETAIL_VIEW_LEFT_COL_INDEX and DETAIL_VIEW_RIGHT_COL_INDEX.
          */
         class NSSummaryTableModel extends AbstractTableModel
         {
                 private Vector nsInfoEntry;

                 public NSSummaryTableModel(Vector inputEntry)
                 {
                         nsInfoEntry = inputEntry;
                 }

                 public void updateEntry(Vector inputEntry)
                 {
                         nsInfoEntry = inputEntry;
                         fireTableDataChanged();
                 }


                 public int getColumnCount() 
                 {
                         return 4;
                 }
                 public int getRowCount() 
                 {
                         return DETAIL_VIEW_LEFT_COL_INDEX.length;
                 }

                 /**
                  * Any exception, such as a non-numeric port or an index beyond the entry, yields
                  * "", which ValueCellRenderer then shows as N/A.
                  */
                 public Object getValueAt(int row, int col)
                 {

			try
			{
		
				if (col == 0)
				{
					return NS_COLUMN_NAMES[DETAIL_VIEW_LEFT_COL_INDEX[row]];
				}

				if (col == 2)
				{
					return NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[row]];
				}

				if (col == 1)
				{
					return nsInfoEntry.elementAt(DETAIL_VIEW_LEFT_COL_INDEX[row]);
				}

				if(col == 3)
				{
					// The row whose right-hand name matches the name at right index 1 is the port;
					// -1 becomes "Virtual", and 20 becomes "20(0x14)".
					if ( NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[row]].equalsIgnoreCase(NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[1]]))
					{
						int portValue = Integer.valueOf( nsInfoEntry.elementAt(DETAIL_VIEW_RIGHT_COL_INDEX[row])
									.toString() ).intValue();

						// Translate Port Number -1 to "Virtual"
						if ( portValue == -1 )
							return "Virtual";

						String portNumber = setPortNumberDisplayFormat(
								portValue,
								2);

						return(portNumber);
					}

					// The row matching the name at right index 0 gets the same decimal plus hex
					// form, so 1 shows as "1(0x1)"; it has no Virtual case.
					if (NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[row]].equalsIgnoreCase( NS_COLUMN_NAMES[DETAIL_VIEW_RIGHT_COL_INDEX[0]] ))
					{
						String domainDiaplsyValue = setPortNumberDisplayFormat(
							Integer.valueOf( nsInfoEntry.elementAt(DETAIL_VIEW_RIGHT_COL_INDEX[row])
									.toString() ).intValue(),
								2);				
				
						return(domainDiaplsyValue);
					}

					return nsInfoEntry.elementAt(DETAIL_VIEW_RIGHT_COL_INDEX[row]);
				}

			}
			catch( Exception nfe )
			{
				return "";
			}

			return "";
                         
                 } 
         }

         /**
          * A single row holds zone membership in column 1 and alias membership in column 3, with
          * HTML labels in columns 0 and 2.
          */
         class NSSummaryTableModel2 extends AbstractTableModel
         {
                 private Vector nsInfoEntry;

                 public NSSummaryTableModel2(Vector inputEntry)
                 {
                         nsInfoEntry = inputEntry;
                 }

                 public void updateEntry(Vector inputEntry)
                 {
                         nsInfoEntry = inputEntry;
                         fireTableDataChanged();
                 }


                 public int getColumnCount() 
                 {
                         return 4;
                 }

                 public int getRowCount() 
                 {
                         return 1;
		}

                 /**
                  * Only the value columns report editable so the table hands them to
                  * TextAreaCellEditor, whose text area is itself read-only.
                  */
                 public boolean isCellEditable(int row, int column) 
                 {
			if ( column != 1 && column != 3 )
			{
				return false;
			}
			return true;
                 }

                 public Object getValueAt(int row, int col)
                 {
			if (col == 0)
			{
				StringBuffer sb = new StringBuffer();
				sb.append( "<html><right>" );
				sb.append( "Member of Zones: " );
				sb.append( "<br>" );
				sb.append( "(*: Effective Zones) " );
				sb.append( "</right></html>" );
				return sb.toString();
			}

			if (col == 2)
			{
				StringBuffer sb = new StringBuffer();
				sb.append( "<html><right>" );
				sb.append( "Member of Aliases: " );
				sb.append( "<br>" );
				sb.append( "(including aliases  " );
				sb.append( "<br>" );
				sb.append( "assigned at both node" );
				sb.append( "<br>" );
				sb.append( "level and port level)" );
				sb.append( "</right></html>" );
				return sb.toString();
			}

			if ( col == 1 )
			{
				// Elements 12 and 13 of the entry must be Strings of comma-separated member names.
				String zoneMembers = (String) nsInfoEntry.elementAt(12);
				return getLineDelimitedZoneAliasMemberString(zoneMembers);
			}

			if ( col == 3 )
			{
				String aliasMembers = (String) nsInfoEntry.elementAt(13);
				return getLineDelimitedZoneAliasMemberString(aliasMembers);
			}

			return "";
                         
                 } 

		 /**
		  * Splits on commas and puts one trimmed name per line; a blank token is skipped but its
		  * newline is kept, so "z1, ,z2" gives "z1", an empty line, then "z2".
		  */
		 private String getLineDelimitedZoneAliasMemberString(String commaDelimitedMembers)
		 {
			 StringTokenizer stk = new StringTokenizer(commaDelimitedMembers, ",");
			 StringBuffer sb = new StringBuffer();
			 if ( stk.hasMoreTokens() )
			 {
				 sb.append(stk.nextToken().trim());
			 }

			 while ( stk.hasMoreTokens() )
			 {
				 sb.append("\n");
				 String tok = stk.nextToken();
				 if ( tok.trim().length() == 0 )
				 {
					 continue;
				 }

				 sb.append(tok.trim());
			 }
			 return sb.toString();
		 }
         }

	/**
	 * A null or empty value returns the renderer unchanged; any other value becomes a
	 * right-aligned, top-aligned label followed by a colon.
	 */
	class LabelCellRenderer extends DefaultTableCellRenderer
	{

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
			boolean hasFocus, int row, int column) 
		{
			if (value == null)
				return this;
			if (value.equals(""))
				return this;
                                                                              
			JLabel retLbl = new JLabel(value.toString() + ":   ", SwingConstants.RIGHT);
			retLbl.setVerticalAlignment(SwingConstants.TOP);
			return retLbl;
		}
	}

	 /**
	  * The value cell is left blank when the label in the column to its left is "", and shows N/A
	  * with a matching tooltip when its own value is null or empty.
	  */
	 class ValueCellRenderer extends DefaultTableCellRenderer
         {

                 public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                         boolean hasFocus, int row, int column)
                 {
                         JLabel retLbl = null;
                         if ("".equals( table.getValueAt( row, column - 1) ) )
			 {
				 return this;
			 }

			 if (value != null && !value.toString().equals(""))
                         {
                                 retLbl = new JLabel(value.toString());
				 retLbl.setToolTipText(value.toString());
                                 return retLbl;
                         }
                         else
                         {
                                 retLbl = new JLabel("N/A");
				 retLbl.setToolTipText("N/A");
                                 return retLbl;
                         }
                 }
         }

	
	/**
	 * Wraps the text in a read-only, word-wrapping text area inside a scroll pane, showing "None"
	 * when the value is null or empty.
	 */
	class TextAreaCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
			boolean hasFocus, int row, int column)
		{
			JTextArea area = null;
			if (value != null && !value.toString().equals(""))
			{
				area = new JTextArea(value.toString());
			}
			else
			{
				area = new JTextArea("None");
			}

			area.setLineWrap(true);
			area.setWrapStyleWord(true);
			area.setEditable(false);
			area.setBackground(new JScrollPane().getBackground()); 
			return new JScrollPane(area);

		} 
	}

	/**
	 * The JTextField only satisfies DefaultCellEditor's constructor; the component actually shown
	 * is a read-only scrollable text area, built the same way as by TextAreaCellRenderer.
	 */
	class TextAreaCellEditor extends DefaultCellEditor
	{
		public TextAreaCellEditor()
		{
			super(new JTextField());
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, 
			int column)
		{
			JTextArea area = null;
			if (value != null && !value.toString().equals(""))
			{
				area = new JTextArea(value.toString());
			}
			else
			{
				area = new JTextArea("None");
			}

			area.setLineWrap(true);
			area.setWrapStyleWord(true);
			area.setEditable(false);
			area.setBackground(new JScrollPane().getBackground());
			return new JScrollPane(area);
		} 
	}

	/**
	 * Hides and then disposes the enclosing dialog when pressed.
	 */
	class Cancel extends ActionButton
	{

                public Cancel()
                {
                        super( "CLOSE", null, null, 'c' ); 
                }

                public void actionPerformed( ActionEvent eve )
                {
				NameServerEntrySummaryDialog.this.setVisible(false);
                                NameServerEntrySummaryDialog.this.dispose();
                }
        }

	 /**
        * This routine return a string containing the
        * number to be used for display.
        * Format 0 gives the decimal value, 1 the hex value
        * and 2 both.
        *  @param  id - port number
        *  @param  formatValue - display format
        *  @return String - port number to be used for display
        */
        public String setPortNumberDisplayFormat(int id, int formatValue )
        {
                // Any formatValue other than 0, 1 or 2 returns ""; for 255 the formats give "255",
                // "(0xFF)" and "255(0xFF)", and -1 with format 2 would give "-1(0xFFFFFFFF)",
                // which the port path turns into Virtual before calling this.
                String displayText = "";

                if(formatValue == 0)
                {
                        displayText = String.valueOf(id);
                }
                else if (formatValue == 1)
                {
                        displayText = "(0x"+Integer.toHexString(id).toUpperCase()+")";
                }
                else if (formatValue == 2)
                {
                        displayText = id+"(0x"+Integer.toHexString(id).toUpperCase()+")";
                }

                return displayText;
        }

}
