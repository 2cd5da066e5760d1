/*
 * Shows high-availability service status as a tab: a service tree on the left, a scrolling view on
 * the right with the active service's panel above a one-column grid of standby panels, and a
 * button row below for failover and service sync. setPanelFromDoc fills the tree from the
 * HaServiceDoc's map of service lists and draws the list stored under curSvcKey. valueChanged
 * handles a tree selection: it updates curSvcKey, finds the chosen node's index, then redraws and
 * scrolls the right side. Each button sets a transient flag and runs applyNoResp behind a warning,
 * then resets the flags in the doc and in a deep-copied backup doc.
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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class HaServicePanel extends DocPanel
    implements ActionListener, TreeSelectionListener {

    // Static class variables
    private static final String DISPLAY_NAME = "Service";

    private static final String TIP_TEXT = "Display service information " +
	"and status.";

    private static final int COLUMN_CPNUMBER = 0;

    private static final int COLUMN_CPSLOT = 1;

    private static final int COLUMN_CPSTATE = 2;

    private static final int COLUMN_CPHEALTH = 3;

    /**
     * Each of these strings is both a button's label and its action command, which actionPerformed
     * compares against, so label and command stay identical.
     */
    private final String FORCEFAILOVER = "Initiate Failover";

    private final String SYNCSERVICES = "Synchronize Services";

    private HaDocFactory df;

    private JTable statusTable;

    private JCheckBox autoFailoverEnabled;

    private JCheckBox haEnabled;

    private JCheckBox redundant;

    private JButton forceFailoverButton;

    private JButton syncImagesButton;

    /**
     * Request flags are true only from a button press until clearTransient runs later in the same
     * actionPerformed call; setDocFromPanel copies them into the doc.
     */
    private boolean isForceFailover = false;

    private boolean isSyncServices = false;

    /**
     * Key into the doc's svcData map, taken from the second tree path component;
     * setSelectedPanelFromDoc looks its list up, so it must be set before that call.
     */
    private String curSvcKey;
    
    /**
     * View of the right scroll pane: the active-service panel sits at NORTH and svcStandbyPanels
     * at CENTER, and both are emptied and refilled on each redraw.
     */
    JPanel svcPanels = new JPanel();
    JPanel svcStandbyPanels = new JPanel();
    
    HaSvcTreePanel haSvcTreePanel = null;
    JScrollPane rightScrollPane;

    /**
     * Builds the south buttons, then a split pane with the service tree on the left (divider at
     * 135 px) and the scrolling status view on the right; haSvcTreePanel and rightScrollPane are
     * created here and are needed later by setPanelFromDoc and setSelectedPanelFromDoc.
     */
    public HaServicePanel() {
	setLayout(new BorderLayout());
	setBorder(getTabPanelBorder());

	// Add Southernmost Panel
	add(newSouthPanel(), BorderLayout.SOUTH);

	JSplitPane serviceSplitPanel  = new JSplitPane();
	serviceSplitPanel.setLeftComponent(newSvcTreePanel());
	serviceSplitPanel.setRightComponent(newStatusPanel());
	serviceSplitPanel.setDividerLocation(135);
	add(serviceSplitPanel, BorderLayout.CENTER);

        df = (HaDocFactory) HaDocFactory.getInstance(getContext());

	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
    private JPanel newSvcTreePanel() {
        
        haSvcTreePanel = new HaSvcTreePanel(this); 
        
	return haSvcTreePanel;
    }

    private JPanel newStatusPanel() {

	JPanel tmpPanel = new JPanel(new GridLayout(1,1));
	
        rightScrollPane = new JScrollPane(svcPanels);
        tmpPanel.add(rightScrollPane);
        
	return tmpPanel;
    }

    private JPanel newSouthPanel() {

	JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	tmpPanel.setBorder(getCommonButtonBorder());

	syncImagesButton = new JButton(SYNCSERVICES);
	syncImagesButton.setToolTipText("Synchronize standby services");
	syncImagesButton.setActionCommand(SYNCSERVICES);
	syncImagesButton.addActionListener(this);
	tmpPanel.add(syncImagesButton);

	forceFailoverButton = new JButton(FORCEFAILOVER);
	forceFailoverButton.setToolTipText("Failover to the standby CP " +
	    "and services");
	forceFailoverButton.setActionCommand(FORCEFAILOVER);
	forceFailoverButton.addActionListener(this);
	tmpPanel.add(forceFailoverButton);

	// Start from no common buttons and enable only the selected ones
	BitSet commonButtons = getEmptyCommonButtons();
	// Each set bit picks one shared button that appendCommonButtons adds after the two buttons
	// specific to this panel.
	commonButtons.set(2);
	commonButtons.set(4);
	appendCommonButtons(tmpPanel, commonButtons);

	return tmpPanel;

    }

    /**
     * Raises the flag for the pressed button and calls applyNoResp with a warning, then clears the
     * flags and writes false for both into the doc before storing a deep copy as the backup doc;
     * any other command skips the apply step but still resets the doc.
     */
    public void actionPerformed(ActionEvent e) {
	Debug.print("HaServicePanel:");
	if (e.getActionCommand().equals(FORCEFAILOVER)) {
	    Debug.print("actionPerformed: FORCEFAILOVER");
	    isForceFailover = true;
	    applyNoResp("Warning", 
		 "Initiate Failover will change the active CP.\n" +
		 "There will be a brief management outage.", true);
	} else if (e.getActionCommand().equals(SYNCSERVICES)) {
	    Debug.print("actionPerformed: SYNCSERVICES");
	    isSyncServices = true;
	    applyNoResp("Warning", 
		"All standby services will be synchronized\n" +
		"with their active services.", true);
        }

        HaServiceDoc doc = (HaServiceDoc)getDoc();

	// should clean up everything to default
	clearTransient();

        // After clearTransient both values are false, so the doc and the backup copied from it
        // hold the reset state.
        doc.setForceFailover(new Boolean(isForceFailover));
        doc.setSyncServices(new Boolean(isSyncServices));

        try {
            setBackupDoc((Doc)Doc.deepCopy(doc));
        } catch (Exception e1) {
            // A failed deep copy is shown to the user; the doc itself has already been reset.
            showException(e1);
        }

	Debug.print("actionPerformed: After taking ACTION, reset");
	Debug.print("actionPerformed: doc.getForceFailover = " +
	                           doc.getForceFailover());
	Debug.print("actionPerformed: doc.getSyncServices = " +
	                           doc.getSyncServices());
    }
    
    protected void clearTransient() {
	isForceFailover = false;
	isSyncServices = false;
    }

    /**
     * Enables or disables the doc panel buttons.
     *
     * @param enable <code>boolean</code> to indicate whether to enable
     *                or disable the doc panel buttons.
     */
    public void setButtons(boolean enable) {
	forceFailoverButton.setEnabled(enable);
	syncImagesButton.setEnabled(enable);
    }


    /**
     * The HaServicePanel has no ActionPanel.
     *
     * @param enabled Don't care.
     */
    public void setActionPanel(boolean enabled) {
    }

    /**
     * Reloads the content, then updates the summary panel through the context; any exception is
     * only written to the debug log.
     */
    protected void refresh() {
	try {
            showContent();
            ((HaAdminContextIf)getContext()).refreshSummaryPanel(); 
	} catch (Exception e) {
	    Debug.print("Exception in refresh: " + e.getMessage());
	}
    }

    /**
     * Copies the two request flags into the doc; they are true only while actionPerformed is
     * between setting a flag and calling clearTransient.
     */
    protected void setDocFromPanel() throws DataFormatException {

        HaServiceDoc doc = (HaServiceDoc)getDoc();

        doc.setForceFailover(new Boolean(isForceFailover));
        doc.setSyncServices(new Boolean(isSyncServices));

	Debug.print("setDocFromPanel: doc.getForceFailover = " +
	                           doc.getForceFailover());
	Debug.print("setDocFromPanel: doc.getSyncServices = " +
	                           doc.getSyncServices());
    }

    /**
     * Fills the tree from the doc's svcData map and sets the service icon, then redraws the right
     * side for curSvcKey at index 0, which scrolls to the top. A missing doc or map throws
     * NullPointerException, and curSvcKey must already map to a list.
     */
    public void setPanelFromDoc() {
	
    	int selectedNodeIndex = 0;
        
	// Get doc from data model
	HaServiceDoc doc = (HaServiceDoc)getDoc();

	if (doc == null) {
	    Debug.print("setPanelFromDoc: doc == null");
	    throw new NullPointerException("setPanelFromDoc: Empty doc");
	}
	
	HashMap svcData = doc.getSvcData();
	
    	if (svcData == null) {
    	    Debug.print("setPanelFromDoc: svcData == null");
    	    throw new NullPointerException("setPanelFromDoc: Empty svcData");
    	}
    	
    	haSvcTreePanel.setPanel(svcData);
    	
	// Set node icons
	HashMap icons = ((HaAdminContextIf)getContext()).getImages();
	haSvcTreePanel.setSvcIcons((ImageIcon)icons
		.get(HaAdminConstantsIf.HA_SVC_IMAGE_STR));
	
	setSelectedPanelFromDoc(svcData, selectedNodeIndex);
	
    }

    /**
     * Rebuilds the right view from the list stored under curSvcKey: entry 0 becomes the active
     * panel at NORTH and each later non-null entry becomes a standby panel in the grid. The list
     * must be non-empty because entry 0 is read first; a missing key gives a null list and fails
     * at size().
     */
    public void setSelectedPanelFromDoc(HashMap svcData, 
    		int selectedNodeIndex) {

	    	int centerHeight = 0;
	    	int southHeight = 0;
	    	int gridheight = 0;
	    	
		HaActiveSvcPanel activePanel = new HaActiveSvcPanel();
		HaStandbySvcPanel standbyPanel = new HaStandbySvcPanel();
	    	
	    	Debug.print("setSelectedPanelFromDoc: getCurSvcKey()" + 
	    			getCurSvcKey());
	        ArrayList dataList = (ArrayList)svcData.get(getCurSvcKey());
	        
	    	int singleDataSize = dataList.size();
	    	
		HaSingleSvcData singleSvcData = null;
		
		int svcIndex = 0;
		singleSvcData = (HaSingleSvcData)dataList.get(svcIndex++);
		
		svcPanels.setLayout(new BorderLayout(10, 10));
		// One grid row for each standby entry, so a list of four entries gives three rows.
		svcStandbyPanels.setLayout(new GridLayout(singleDataSize - 1, 1, 10, 10));
		
		// Both containers are cleared before refilling so that panels from the previous selection
		// do not remain.
		svcStandbyPanels.removeAll();
		svcPanels.removeAll();

		if (singleSvcData != null) {
		    activePanel = new HaActiveSvcPanel();
		    activePanel.setData(singleSvcData);
		    activePanel.setPanel(singleSvcData);
		    svcPanels.add(activePanel, BorderLayout.NORTH);
		    activePanel.setBorder(BorderFactory
			    .createTitledBorder(singleSvcData.getSvcName()));
		    // The extra 10 px matches the BorderLayout's vertical gap between NORTH and CENTER.
		    centerHeight = activePanel.getPreferredSize().height + 10;
		}
		
		while (svcIndex < singleDataSize) {
		    singleSvcData = (HaSingleSvcData)dataList.get(svcIndex++);
		    if (singleSvcData != null) {
		    	standbyPanel = new HaStandbySvcPanel();
			standbyPanel.setData(singleSvcData);
			standbyPanel.setPanel(singleSvcData);
			svcStandbyPanels.add(standbyPanel);
			standbyPanel.setBorder(BorderFactory
				.createTitledBorder(singleSvcData.getSvcName()));		
			// The 10 px gap is added only between panels: three standby panels of 80 px give
			// 80+10+80+10+80 = 260.
			if (southHeight > 0) {
			    southHeight += 10;
			}
			southHeight += standbyPanel.getPreferredSize().height;
		    }
		}
		
		// The heights sum the panels' preferred heights and the layout gaps, so the scroll pane
		// can reach every standby panel.
		svcStandbyPanels.setPreferredSize(new Dimension(250, 
			 southHeight));
		svcPanels.add(svcStandbyPanels, BorderLayout.CENTER);
		// Width is fixed at 460 px; height is the active part plus the standby part, for example
		// 130 + 260 = 390.
		svcPanels.setPreferredSize(new Dimension(460, 
				centerHeight + southHeight));
		
		JViewport tmpVp = rightScrollPane.getViewport();
		// Only y changes below; the current horizontal scroll position is kept.
		Point tmpViewPosition = tmpVp.getViewPosition();
		
		// Adjust viewport according to selectedNodeIndex
		int tmpY = 0;
		if (selectedNodeIndex == 0) {
		    tmpY = 0;   
		} else {
		    // Uses the height of the last standby panel built for each standby row above the
		    // selected one: active 120 px, standby 80 px and index 3 give 120 + 80*2 = 280.
		    tmpY = activePanel.getPreferredSize().height
			    + standbyPanel.getPreferredSize().height
			    * (selectedNodeIndex - 1);
		}
		
		tmpVp.setViewPosition(
			new Point(tmpViewPosition.x, tmpY));
    }

    /**
     * Identifies this DocPanel by name.
     *
     * @return Display name of the DocPanel.
     */
    public String getDisplayName() {
	return DISPLAY_NAME;
    }

    /**
     * Provides tip text for the DocPanel.
     *
     * @return tip text
     */
    public String getTip() {
	return TIP_TEXT;
    }

    /**
     * @return the curSvcKey
     */
    public String getCurSvcKey() {
        return curSvcKey;
    }
    
    /**
     * @param curSvcKey the curSvcKey to set
     */
    public void setCurSvcKey(String curSvcKey) {
        this.curSvcKey = curSvcKey;
    }
    
    private void jbInit() throws Exception {   
    }

    /**
     * Reacts to a tree selection: the second path component names the service key and the last
     * names the selected node, whose position in that key's list decides where the right view
     * scrolls. A missing tree, doc or map returns quietly, unlike setPanelFromDoc, which throws.
     */
    public void valueChanged(TreeSelectionEvent e) {
	
	Debug.print("valueChange: Path = " +
		e.getPath().toString());
	Debug.print("valueChange: Path(last) = " +
		e.getPath().getLastPathComponent().toString());
	Debug.print("valueChange: Path(1) = " +
		e.getPath().getPathComponent(1).toString());
	
	if (haSvcTreePanel == null) {
	    Debug.print("valueChanged: haSvcTreePanel == null");
	    return;
	}

	Debug.print("haSvcTreePanel.getSelectedRowIndex() = " + 
		haSvcTreePanel.getSelectedRowIndex());
	
        int selectedNodeIndex = 0;
	setCurSvcKey(e.getPath().getPathComponent(1).toString());
        
	// Get doc from data model
	HaServiceDoc doc = (HaServiceDoc)getDoc();

	if (doc == null) {
	    Debug.print("setPanelFromDoc: doc == null");
	    return;
	}
	
	HashMap svcData = doc.getSvcData();
	
    	if (svcData == null) {
    	    Debug.print("setPanelFromDoc: svcData == null");
    	    return;
    	}
	
        selectedNodeIndex = this.getSelectedNodeIndex(svcData, 
              getCurSvcKey(), e.getPath().getLastPathComponent().toString());
        
        Debug.print("selected node index = " + selectedNodeIndex);
        
        setSelectedPanelFromDoc(svcData, selectedNodeIndex);
        
        // The right view's children were replaced, so validate lays them out again.
        this.validate();
    }

    /**
     * Returns the index of the first non-null entry whose service name equals nodeName ignoring
     * case, so names [a, b, c] and node "C" give 2. No match returns 0, which
     * setSelectedPanelFromDoc treats as the top of the view; rootKey must be present in the map.
     */
    public int getSelectedNodeIndex(HashMap svcData, String rootKey, 
	    String nodeName) {
	
	int i = 0;
	ArrayList dataList = (ArrayList)svcData.get(rootKey);
	int singleDataSize = dataList.size();
	int matchNodeIndex = 0;
	
	HaSingleSvcData singleSvcData = null;
	for (i = 0; i < singleDataSize; i++) {
	    singleSvcData = (HaSingleSvcData)dataList.get(i);
	    if (singleSvcData != null) {
		if (singleSvcData.getSvcName().equalsIgnoreCase(nodeName)){
		    matchNodeIndex = i;
		    return matchNodeIndex;
		}
	    }
	}
	
	Debug.print("getSelectedNodeIndex: no matched node is found.");
	return matchNodeIndex;
    }
}
