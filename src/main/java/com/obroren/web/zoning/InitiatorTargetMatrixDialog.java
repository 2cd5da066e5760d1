/*
 * Shows a modal, resizable dialog with a grid of which initiators can reach which targets for one
 * zone configuration and a set of WWNs. The constructor builds an empty chart table and an
 * InitTgtAccessMap from the configuration and WWN list. displayAccessMap then fills the table from
 * that map and shows it in a scroll pane, or shows a text label when either side is empty. Header
 * text comes from getMapHeaders, and header tooltips and cell icons come from the inner
 * MatrixCompDeterminator.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class InitiatorTargetMatrixDialog extends ZDialog
{
    /**
     * Refilled by displayAccessMap; its row header, column header and corner components are also
     * mounted on the scroll pane.
     */
    private CoolChartTable m_accessMapTable;
    /**
     * Supplies the initiator and target arrays, their tooltips and the boolean access grid; built
     * once in the constructor.
     */
    private InitTgtAccessMap m_accessMap;
    private JPanel m_accessMapPanel;
    private JLabel m_accessMapNoInitiatorsLbl;
    /**
     * At most one of this scroll pane and the no-device label is in the panel at a time, because
     * displayAccessMap removes and nulls whichever exists before adding a new one.
     */
    private JScrollPane m_accessMapScrPane = null;
    private Configuration m_cfg;
    private JPanel pnl;
    private Fabric m_fabric;
    private Vector m_wwns;

    protected JButton bExit = null;

    public InitiatorTargetMatrixDialog(Frame parent, String title,
        Configuration zc, Vector wwns)
    {
        super(parent);
        
        m_cfg = zc;
        m_wwns = wwns;
        getContentPane().setLayout(new BorderLayout());
        setTitle(title);
        setResizable(true);
        setModal(true);        
        
        // The offset uses the parent's size, not this dialog's, so a parent-sized box would be
        // centred on screen; e.g. a 1280-wide screen and an 800-wide parent give x = 640 - 400 =
        // 240.
        Dimension sz = parent.getSize();
        Dimension psz = getToolkit().getScreenSize();
        setLocation(psz.width / 2 - sz.width / 2,
            psz.height / 2 - sz.height / 2);
        
        JPanel bottom = new JPanel();
        bExit = new Exit();
        // make the exit button three times as wide
        int preferredWidth = (int) bExit.getPreferredSize().getWidth() * 3;
        int preferredHeight = (int) bExit.getPreferredSize().getHeight();
        bExit.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
        bottom.add(bExit);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        
        Object[] objs = new Object[0];
        boolean [][] map = new boolean[0][0];        
        m_accessMapTable = new CoolChartTable("Access Map", "Initiators(Unknown*)", "Targets(Unknown*)", objs, objs, map, null, 1, false, this);
        m_accessMap = new InitTgtAccessMap(m_wwns, m_cfg);
        m_accessMapPanel = new JPanel(new BorderLayout());
        getContentPane().add(m_accessMapPanel, BorderLayout.CENTER);
        displayAccessMap();
    }
    
	/**
	 * Casts each entry to WWN and appends "(*)" when it is neither target nor initiator, matching
	 * the "Unknown*" axis titles. A non-WWN entry throws ClassCastException, which
	 * displayAccessMap's catch reports.
	 */
	private String[] getMapHeaders(Object[] devices){
        String[] headers = new String[devices.length];
        for (int i = 0; i < devices.length; i++){
        	WWN wwn = (WWN)devices[i];
        	if (wwn.isTarget() || wwn.isInitiator())
        		headers[i] = wwn.toNamedString();
        	else
        		headers[i] = wwn.toNamedString() + "(*)";
        }
        return headers;
	}
    
    private void displayAccessMap()
    {  	
        // Both flags start true, so with no configuration the empty table is shown rather than the
        // missing-device label.
        boolean hasInitiators = true;
        boolean hasTargets = true;
    	
    	if (m_cfg != null)
    	{
	    	try{
	    		hasInitiators = (m_accessMap.getInitiators().length > 0);
	    		hasTargets = (m_accessMap.getTargets().length > 0);
		    	// Data, tooltips and caption are replaced only when both sides are non-empty;
		    	// otherwise the table keeps its earlier contents and is not shown.
		    	if (hasInitiators && hasTargets)
		    	{
		    		boolean[][] map = m_accessMap.getMap();
					// Target tooltips go in as row tooltips and initiator tooltips as column
					// tooltips.
					MatrixCompDeterminator compDeterminator = new MatrixCompDeterminator(m_accessMap.getTargetsTooltips(),m_accessMap.getInitiatorsTooltips());
					m_accessMapTable.setComponentDeterminator(compDeterminator);		    		
		    		Object[] inits = m_accessMap.getInitiators();
		    		Object[] tgts = m_accessMap.getTargets();
					m_accessMapTable.updateData(inits, tgts, map, getMapHeaders(inits), getMapHeaders(tgts));
					m_accessMapTable.setCaption("Access Map for " + m_cfg);
		    	}
	    	}
	    	catch(Exception ex){
	    		ex.printStackTrace();
	    		System.out.println("Failed to update access map for devices in zone config " + m_cfg);
	    	}
    	}
    	
    	if (m_accessMapScrPane != null)
    	{
    		m_accessMapPanel.remove(m_accessMapScrPane);
    		m_accessMapScrPane = null;
    	}
    	
    	if (m_accessMapNoInitiatorsLbl != null)
    	{
    		m_accessMapPanel.remove(m_accessMapNoInitiatorsLbl);
    		m_accessMapNoInitiatorsLbl = null;
    	}
    	
    	if (hasInitiators && hasTargets)
    	{
	        m_accessMapScrPane =
	            new JScrollPane(m_accessMapTable,
	            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	        m_accessMapScrPane.getViewport().setBackground((Color.white));
	        m_accessMapScrPane.setRowHeaderView(m_accessMapTable.m_rowHeader);
	        m_accessMapScrPane.setColumnHeaderView( m_accessMapTable.m_columnHeader);
	        m_accessMapScrPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER,
	            m_accessMapTable.m_corner);
	
	        m_accessMapPanel.add(m_accessMapScrPane, BorderLayout.CENTER);
	        setSize(750, 700);
    	}
    	else
    	{
    		// When both sides are empty, "initiator" is the one reported.
    		String missing = "target";
    		if (!hasInitiators)
    			missing = "initiator";
    		String space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
    		String missingDevice = "<html>" + space + "Access map cannot be retrieved since you have not selected any <br> " +
    			                   space + missing + " for your custom defined selection.</html>";
    		m_accessMapNoInitiatorsLbl = new JLabel(missingDevice);
    		m_accessMapPanel.add(m_accessMapNoInitiatorsLbl, BorderLayout.CENTER);
    		setSize(400, 150);
    	}
    	
        invalidate();
        repaint();
    }
    
    /**
     * Every cell gets the same blue dot icon and check box state 0, while colours and cell
     * tooltips are null. Header tooltips are looked up by index, so each tooltip array must be at
     * least as long as its header count.
     */
    class MatrixCompDeterminator implements CoolChartTableComponentDeterminator
    {
    	private String[] rowHeaderTooltips = null;
    	private String[] columnHeaderTooltips = null;
    	
    	public MatrixCompDeterminator(String[] rowTooltips, String[] colTooltips){
    		rowHeaderTooltips = rowTooltips; 
    		columnHeaderTooltips = colTooltips;
    	}
    	
		public ImageIcon getImageIcon(int row, int col)
		{
			ImageIcon blueDot = ZoneAdministration.getInstance().getImageIcon("BLUE_DOT");
			return blueDot;
		}
		
		public String getImageIconToolTipText(int row, int col)
		{
			return null;
		}
		
		public int getCheckBoxState(int row, int col)
		{
			return 0;
		}
		
		public String getCheckBoxToolTipText(int row, int col)
		{
			return null;
		}
		
		public Color getRowLabelColor(int row)
		{
			return null;
		}
		
		public String getRowLabelToolTipText(int row)
		{
			return rowHeaderTooltips[row];
		}
		
		public void setRowLabelToolTipText(String[] tooltips)
		{
			rowHeaderTooltips = tooltips;
		}
		
		public Color getColLabelColor(int col)
		{
			return null;
		}
		
		public String getColLabelToolTipText(int col)
		{
			return columnHeaderTooltips[col];
		}
		
		public void setColLabelToolTipText(String[] tooltips)
		{
			columnHeaderTooltips = tooltips;
		}		
    }
    
    class Exit extends ActionButton
    {
        public Exit()
        {
            super("EXIT", null, null, 'e');
        }
        
        public void actionPerformed(ActionEvent eve)
        {
            InitiatorTargetMatrixDialog.this.setVisible(false);
            InitiatorTargetMatrixDialog.this.dispose();
        }
    }
}
