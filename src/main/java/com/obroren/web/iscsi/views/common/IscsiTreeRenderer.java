/*
 * Swing tree cell renderer that chooses an icon for each node of the iSCSI admin tree and sets
 * fixed selection colours. The constructor loads the icons once through getImage, which reads
 * images from the classpath and caches them by file name; load errors go to the applet's main
 * panel. For each cell, getTreeCellRendererComponent lets the default renderer set the text and
 * default icons, then setImageIcon replaces the icon based on the node's user object, first by
 * fixed category labels and then by the object's type.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * IscsiTreeRenderer is a customized tree renderer written to show customized icons for each node.
 */
public class IscsiTreeRenderer extends DefaultTreeCellRenderer {
	private Color NAVY_BLUE = new Color(10, 36, 106);
	private ImageIcon virtualTargetRootIcon;
	private ImageIcon virtualTargetIcon;
	private ImageIcon fcTargetRootIcon;
	private ImageIcon fcTargetIcon;
	private ImageIcon lunRootIcon;
	private ImageIcon lunIcon;
	private ImageIcon iscsiInitiatorRootIcon;
	private ImageIcon iscsiInitiatorIcon;
	private ImageIcon ddInfoRootIcon;
	private ImageIcon ddsetRootIcon;
	private ImageIcon ddRootIcon;
	private ImageIcon ddSetIcon;
	private ImageIcon ddIcon;
	/**
	 * Top-level container cast to IscsiAdminApplet; construction throws a ClassCastException if
	 * the top-level parent is of any other type.
	 */
	private final IscsiAdminApplet parentApplet;
	/**
	 * Maps an image file name to its loaded ImageIcon; filled only by getImage.
	 */
	private Hashtable hash = new Hashtable();

	public IscsiTreeRenderer() {

		//获取容器
		parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();

		try {
			loadImages();
		} catch (Exception ex) {
			// Errors are reported rather than rethrown, so the renderer is still built.
			parentApplet.getMainPanel().handleError(ex);
		}

	}

	/**
	 * 每次要绘制一个结点的时候，这个函数会被调用。
	 * 用来显示指定的结点
	 *
	 * @param tree 进行绘制的JTree对象
	 * @param value 要进行绘制的结点值,
	 * @param sel 其为true时表示指定的Item被选中.
	 * @param expanded  其为true时表示结点以展开.
	 * @param leaf 其为true时表示该节值是一个Leaf结点（没有孩子）
	 * @param row 该结点的Row Index, 根结点的Index为0.
	 * @param hasFocus 其为true时表示该结点是当前的焦点.
	 * @return 包含Render显示的组件.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// The superclass call sets the text, selection state and default icon; the steps after it
		// override parts of that, and this same component instance is returned for every cell.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Every tree value must be a DefaultMutableTreeNode, or this cast throws.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object treeNodeObject = node.getUserObject();

		setImageIcon(treeNodeObject);
		setBackgroundSelectionColor(NAVY_BLUE); // 选中背景色
		setTextSelectionColor(Color.white); // 选中文字颜色
		setBackgroundNonSelectionColor(Color.white); // 未选中背景色

		return this;
	}

	private void setImageIcon(Object obj) {
		String nodeObjectName = obj.toString();
		try {
			// The category labels are tested before the type checks because they are Strings too
			// and would otherwise get lunIcon. User objects matching no branch keep the icon the
			// superclass chose.
			if ("Virtual Targets".equals(nodeObjectName)) {
				setIcon(virtualTargetRootIcon);
			}else if ("All FC Targets".equals(nodeObjectName) || "UnMapped FC Targets".equals(nodeObjectName)) {
				setIcon(fcTargetRootIcon);
			} else if ("LUN(s)".equals(nodeObjectName) || "UnMappedLUN(s)".equals(nodeObjectName)) {
				setIcon(lunRootIcon);
			} else if ("iSCSI Initiators".equals(nodeObjectName)) {
				setIcon(iscsiInitiatorRootIcon);
			} else if ("DDInfo".equals(nodeObjectName)) {
				setIcon(ddInfoRootIcon);
			} else if ("DDSets".equals(nodeObjectName)) {
				setIcon(ddsetRootIcon);
			} else if ("DDs".equals(nodeObjectName)) {
				setIcon(ddRootIcon);
			}

			else if (obj instanceof VirtualTarget) {
				setIcon(virtualTargetIcon);
			}else if (obj instanceof FCTarget) {
				setIcon(fcTargetIcon);
			} else if (obj instanceof String) {
				setIcon(lunIcon);
			} else if (obj instanceof ISCSIInitiator) {
				setIcon(iscsiInitiatorIcon);
			} else if (obj instanceof DDSetImpl) {
				setIcon(ddSetIcon);
			} else if (obj instanceof DDImpl) {
				setIcon(ddIcon);
			}

		} catch (Exception ex) {
			parentApplet.getMainPanel().handleError(ex);
		}
	}

	private void loadImages() throws Exception {
		virtualTargetRootIcon = getImage("ob_iscsi_target_root.gif");
		virtualTargetIcon = getImage("ob_iscsi_target_child.gif");
		fcTargetRootIcon = getImage("ob_lsanphysical_parent_16.gif");
		fcTargetIcon = getImage("ob_device_16.gif");
		lunRootIcon = getImage("ob_luns_root.gif");
		lunIcon = getImage("ob_luns_child.gif");

		iscsiInitiatorRootIcon = getImage("ob_iscsi_initiator_root.gif");
		iscsiInitiatorIcon = getImage("ob_iscsi_initiator_child.gif");

		ddInfoRootIcon = getImage("ob_ddinfo_root.gif");
		ddsetRootIcon = getImage("ob_ddsets_root.gif");
		ddRootIcon = getImage("ob_dd_root.gif");

		ddSetIcon = getImage("ob_ddsets_child.gif");
		ddIcon = getImage("ob_dd_child.gif");
	}

	private ImageIcon getImage(String name) {

		// A name is cached only after a successful load; a missing resource returns null and is
		// looked up again on the next call.
		if (hash.get(name) == null) {
			URL url = null;
			String path = null;

			try {
				path = "/com/obroren/web/iscsi/images/" + name;
				
				TreeRenderer renderObj = new TreeRenderer();
				// The leading slash makes the path absolute, so it is resolved from the classpath
				// root through TreeRenderer's class rather than relative to a package.
				url = renderObj.getClass().getResource(path);
				
			} catch (Exception e) {
				System.out.println("Failed to open " + path);
				url = null;
			}

			if (url != null) {
				ImageIcon image = new ImageIcon(url);
				hash.put(name, image);
				
				return image;
			} else {
				return null;
			}
		} else {
			return (ImageIcon) hash.get(name);
		}

	}
}
