package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * HA service panel. This class contains the HA service data and displays it.
 */

public class HaServicePanel extends HaPanel implements TreeSelectionListener
{
private static final String DISPLAY_NAME = "Service";
private static final String TIP_TEXT = "Display service information and status.";
 
private static final int COLUMN_CPNUMBER = 0;
private static final int COLUMN_CPSLOT   = 1;
private static final int COLUMN_CPSTATE  = 2;
private static final int COLUMN_CPHEALTH = 3;

/**
 * Service key chosen in the tree; it must name a key present in the service data map before
 * updatePanel runs, because setSelectedPanelFromDoc reads that key's group with no null check.
 */
private String curSvcKey; 
JPanel svcPanels = new JPanel();
JPanel svcStandbyPanels = new JPanel();
HaSvcTreePanel haSvcTreePanel = null;

 JScrollPane rightScrollPane ;


   private HaDoc doc;
/**
  *
  * Construct the service panel
  */
  public HaServicePanel()
  {
   super();

   setLayout(new BorderLayout());
   setBorder(getTabPanelBorder());
 
   // Tree on the left, service status on the right, divider starting 160 pixels from the left.
   JSplitPane sp = new JSplitPane();
   sp.setLeftComponent(newSvcTreePanel());
   sp.setRightComponent(newStatusPanel());
   sp.setDividerLocation(160);

   add(sp, BorderLayout.CENTER);
   // jbInit is empty; any exception it threw would only be printed, and construction would
   // continue.
   try
    {
    jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }//public HaServicePanel()
  
  private JPanel newSvcTreePanel()
  {
  haSvcTreePanel = new HaSvcTreePanel(this); 
  return haSvcTreePanel;
  }

  private JPanel newStatusPanel()
  {
    JPanel result = new JPanel(new GridLayout(1, 1));
    
    // setSelectedPanelFromDoc scrolls this viewport, so it must exist before any update; the
    // constructor builds it.
    rightScrollPane = new JScrollPane(svcPanels);
    result.add(rightScrollPane); 
    return result;
  }

/**
 * updatePanel()
 *
 * Update the service panel from the HA Document.
 */
public void updatePanel(HaDoc d)
{
  
    HashMap svcData = null;
    // Kept even when null so later tree selections reread data from the same document;
    // valueChanged returns early on a null doc instead of throwing.
    doc = d;

    if (doc == null) {
      Debug.print("setPanelFromDoc: doc == null");
      throw new NullPointerException("setPanelFromDoc: Empty doc");
    }

    svcData = doc.getServiceData();
    if (svcData == null) {
      Debug.print("setPanelFromDoc: svcData == null");
      throw new NullPointerException("setPanelFromDoc: Empty svcData");
    }

    // The tree is rebuilt from the new map before the panels are rebuilt, so selection events
    // refer to current keys.
    haSvcTreePanel.setPanel(svcData);
    haSvcTreePanel.setSvcIcons(null);


    // By default we select the first node. i.e node index = 0
    setSelectedPanelFromDoc(svcData, 0);
}

  /**
   * 
   * Set selected node panel from the service data map. The svcData map is a (key, value) pair.
   * The value in the map is an Arraylist of svc data.
   */
  
public void setSelectedPanelFromDoc(HashMap svcData, int nodeIndex)
{
  // Entry 0 of a group is shown as the active service and entries 1..size-1 as standbys; i is
  // post-incremented past the active entry.
  int i=0;
  int panelPreferredSize=0;
  int standbyPanelPreferredSize=0;
  
  Debug.print("setSelectedPanelFromDoc: getCurSvcKey()"+getCurSvcKey());

  ArrayList svcGroup = (ArrayList)svcData.get (getCurSvcKey());

  // The group must be non-empty, since entry 0 is read unconditionally.
  int size = svcGroup.size();

  // create svc data panels including one active and standbys
  HaSingleSvcData data = (HaSingleSvcData) svcGroup.get (i++);

  svcPanels.setLayout(new BorderLayout());
  // One grid row per standby; a group of one gives 0 rows, which GridLayout treats as "as many
  // rows as needed" in one column.
  svcStandbyPanels.setLayout(new GridLayout(size-1,1,5,5));

  // Children from the previous selection are cleared before the new panels are added.
  svcStandbyPanels.removeAll();
  svcPanels.removeAll();
  
  panelPreferredSize=0;
 
  
  
  HaSingleServicePanel activePanel = null;
  if (null != data)
  {
  activePanel = new HaSingleServicePanel();
  activePanel.setData( data );
  activePanel.setPanel( data );
  panelPreferredSize +=activePanel.getPreferredSize().height;
  activePanel.setBorder(BorderFactory.  createTitledBorder(data.getSvcName()));
  }

    HaSingleServicePanel standbyPanel = null;

  // Null standby entries are skipped and add nothing to the height sum.
  for (; i < size; i++) {

    data = (HaSingleSvcData) svcGroup.get (i);

    if (data != null) {
      standbyPanel = new HaSingleServicePanel();
     
      standbyPanel.setData (data);
      standbyPanel.setPanel (data);

     
      svcStandbyPanels.add(standbyPanel);
      if (i < nodeIndex) standbyPanelPreferredSize +=standbyPanel.getPreferredSize().height;
        
         standbyPanel.setBorder(BorderFactory.  
			    createTitledBorder(data.getSvcName()));
            
        }
   }


   if (activePanel != null) svcPanels.add(activePanel, BorderLayout.NORTH);

   // The standby grid is attached only if at least one non-null standby panel was built.
   if (standbyPanel != null) svcPanels.add(svcStandbyPanels, BorderLayout.CENTER);

  JViewport viewPort=rightScrollPane.getViewport();
  Point p=viewPort.getViewPosition();
 
  // Index 0 scrolls to the top. Otherwise y = active height + (sum of the standby heights before
  // the index); e.g. active 120 with two standbys of 100 each at index 2 gives 120 + 100 =
  // 220.
  int y=0;
  if ( nodeIndex == 0) y=0;
  else  y=panelPreferredSize+standbyPanelPreferredSize;
  
  // Only the vertical position changes; the horizontal scroll is kept.
  viewPort.setViewPosition(new Point(p.x,y));
   svcPanels.repaint();
}
   public String getDisplayName()
   {
   return(DISPLAY_NAME);
   }

   public String getTip()
   {
    return(TIP_TEXT);   
   }

   public String getCurSvcKey() { return curSvcKey; }
   public void setCurSvcKey(String key) { curSvcKey = key; }

   private void jbInit() throws Exception
   {
   
   }

   public void valueChanged(TreeSelectionEvent te)
   {
     // Path component 1 is used as the service key, so the selected path must be at least two
     // levels deep; a root-only path makes getPathComponent(1) throw.
     Debug.print("valueChange: Path = "+te.getPath().toString());
     Debug.print("valueChange: Path(last) = "+te.getPath().getLastPathComponent().toString());
     Debug.print("valueChange: Path(1) = "+te.getPath().getPathComponent(1).toString());

     if (haSvcTreePanel == null) {
       Debug.print("valueChanged: haSvcTreePanel == null");
       return;
     }
  

     Debug.print("haSvcTreePanel.getSelectedRowIndex() = "+haSvcTreePanel.getSelectedRowIndex());
   
     // The key is stored before the doc check, so the next updatePanel also uses it.
     setCurSvcKey(te.getPath().getPathComponent(1).toString());
     if (doc == null) {
         Debug.print("setPanelFromDoc: doc == null");
         return;
     }
     HashMap svcData = doc.getServiceData();
     if (svcData == null) {
       Debug.print("setPanelFromDoc: svcData == null");
       return;
     }  
    
     // by default we always select the first node of the current key node.
     // the relative index to the key node will be returned
     int nodeIndex = getSelectedNodeIndex(svcData, getCurSvcKey(), te.getPath().getLastPathComponent().toString());
  
     Debug.print("selected node index = "+nodeIndex);

     setSelectedPanelFromDoc(svcData,  nodeIndex);
   
     // The right-hand children were replaced, so the container is laid out again.
     this.validate();
   }
  /**
   * 
   * Get the selected node index in one key group of serice data.
   * @return the default selected node is the first one.
   */
  public int getSelectedNodeIndex(HashMap svcData, String key, String svcName)
  {
  // Names match case-insensitively and the first match wins if names repeat; the key must be in
  // the map.
  int i = 0;

  ArrayList svcGroup = (ArrayList)svcData.get (key);
  int size = svcGroup.size();

  for (i = 0; i < size; i++) {
    HaSingleSvcData data = (HaSingleSvcData) svcGroup.get (i);

    if (data != null &&  (data.getSvcName()).equalsIgnoreCase(svcName))
    return i;
  
  }//for

  Debug.print("getSelectedNodeIndex: no matched node is found.");
  // return the default index
  return 0;
 
  }



   
}//public class HaServicePanel extends HaPanel
