/*
 * Builds a two-level tree of services from a map of service groups, under a hidden root. Each
 * non-empty group becomes a node named after its active service, with its standby services as
 * leaves beneath it. Each rebuild replaces the whole tree, selects the first row and registers the
 * owning service panel as selection listener, and the first active service found is also pushed to
 * that panel directly. setSvcIcons only works after setPanel has created the tree.
 */
package com.obroren.web.haadmin;

import com.obroren.common.ui.tree.BTree;
import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>Title: HaSvcTreePanel</p>
 *
 * <p>Description: This panel contain the tree of Services in this chassis.</p>
 */
public class HaSvcTreePanel
    extends JPanel
{
  /**
   * Null when the panel is built through the no-argument constructor; in that case no current key
   * is set.
   */
  private HaServicePanel svcPanel;
  private BorderLayout borderLayout1 = new BorderLayout();
  private BTree svcTree;
  JScrollPane scrollPane;

  private Hashtable ht = new Hashtable();

  public HaSvcTreePanel(HaServicePanel svcPanel)
  {
    this.svcPanel = svcPanel;

    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public HaSvcTreePanel()
  {
    this(null);
  }

  private void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
  }

  /**
   * Get data from caller and arrange components in this panel.
   *
   * @param svcData HashMap whose values are lists of HaSingleSvcData, one list per service group.
   *
   * @throws IllegalArgumentException if data is null.
   */
  public void setPanel(HashMap svcData)
  {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("HA");

    // Checked before any panel state changes, so a rejected call keeps the old tree.
    if (svcData == null)
    {
      Debug.print("setPanel(): Invalid parameters: svcData is null");
      throw new IllegalArgumentException("Invalid Data: service data is empty");
    }

    Debug.print("Service Data:\n"+svcData);

    // Build the tree data.
    DefaultMutableTreeNode parent;
    HaSingleSvcData data;
    ArrayList svcGroup;
    Iterator it;
    String activeSvcName;
    Object standbySvcNames[];
    int k;
    int gsize;

    // set current service panel
    boolean isFirst = true;

    // HashMap values come in no fixed order, so which group is first, and therefore which active
    // service becomes current, is not fixed.
    it = svcData.values().iterator();
    while (it.hasNext())
    {
      svcGroup = (ArrayList) it.next();
      Debug.print("Service Group:\n"+svcGroup);

      // Null or empty groups produce no node.
      if(svcGroup == null || svcGroup.size() < 1)
      {
        continue;
      }
      gsize = svcGroup.size();

      activeSvcName = null;
      // Sized for every entry in the group; only the first k slots are filled with standby names.
      standbySvcNames = new Object[gsize];
      // k counts the standby names stored so far, so only slots 0 to k-1 are filled. Example: a
      // group of [Active A, null, Standby B] stores only B in slot 0, leaving k at 1.
      k = 0;
      for(int i = 0 ; i < gsize ; i++)
      {
        data = (HaSingleSvcData) svcGroup.get(i);

        if (data != null)
        {
          // The role check ignores case, so "ACTIVE" counts, and any other role is treated as
          // standby. A null role throws NullPointerException. If a group has several active
          // entries, the last one names the node.
          if(data.getSvcRole().equalsIgnoreCase("Active"))
          {
            activeSvcName = data.getSvcName();
            if(isFirst && svcPanel != null)
            {
              svcPanel.setCurSvcKey(activeSvcName);
              isFirst = false;
            }
          }
          else
          {
            standbySvcNames[k++] = data.getSvcName();
          }
        }
      }

      //add active svc key to root
      parent = new DefaultMutableTreeNode(activeSvcName);
      for(int i = 0 ; i < k ; i++)
      {
        parent.add(new DefaultMutableTreeNode(standbySvcNames[i]));
      }
      // A group with no active entry still gets a node, whose user object is null.
      root.add(parent);
    }

    // Drops the previous scroll pane and tree so that repeated calls do not stack trees.
    this.removeAll();
    svcTree = new BTree(new DefaultTreeModel(root, false));
    svcTree.setRootVisible(false);
    svcTree.setShowsRootHandles(true);
    // With the root hidden, row 0 is the first group's node. This selection is made before the
    // listener is added, so svcPanel receives no event for it, which is why the current key is set
    // directly above.
    svcTree.setSelectionRow(0);
    svcTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                                                 SINGLE_TREE_SELECTION);
    svcTree.addTreeSelectionListener(svcPanel);

    scrollPane = new JScrollPane(svcTree);

    // Expanding the hidden root makes the group nodes visible.
    svcTree.expandPath(new TreePath(root));

    this.add(scrollPane, BorderLayout.CENTER);
  }

  public int getSelectedRowIndex()
  {
    // Returns 0 before the first setPanel has built a tree.
    if(svcTree == null)
    {
      return 0;
    }
    return svcTree.getLeadSelectionRow();
  }

  public void setSvcIcons(ImageIcon haSvcIcon)
  {
    // Throws NullPointerException if called before setPanel, since svcTree is only created there.
    DefaultTreeCellRenderer cr =  (DefaultTreeCellRenderer)svcTree.getCellRenderer();
    if(cr != null)
    {
      cr.setOpenIcon(haSvcIcon);
      cr.setClosedIcon(haSvcIcon);
      // A null leaf icon leaves the standby leaves without an icon, while the group nodes show the
      // given one.
      cr.setLeafIcon(null);
    }
  }
}
