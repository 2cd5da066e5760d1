/*
 * Draws each node of the fabric and admin-domain trees, choosing its icon, text, font, colours and
 * tooltip from the node's user object. Strings are folder labels, matched by exact text or by a
 * "Name (…)" pattern. `MemberTypeIntf` members are matched by subclass, or else by member type
 * code. Other zoning objects are matched by class. Offline state, implicit membership and the
 * tooltip are then applied on top. The icons are static and stay null until `loadImages` has run.
 * One renderer instance is reused for every cell, so each call resets `isAlias` and sets the font
 * and colours again.
 */
package com.obroren.web.ad.view;

import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.BaseADMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.ad.model.ADAliasZoneMember;
import com.obroren.web.ad.model.MemberParentNode;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FabricTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Background for selected cells, used instead of the renderer's default selection colour.
     */
    private final Color NAVY_BLUE = new Color(10, 36, 106);
	/**
	 * Cleared at the start of every call and set only by `setTooltip`. It stops the closing step
	 * from replacing an alias's HTML tooltip with plain text.
	 */
	private boolean isAlias;
	public static ImageIcon switchIcon = null;
	private static ImageIcon portIcon = null;
	private static ImageIcon deviceIcon = null;
	private static ImageIcon hostIcon = null;
	private static ImageIcon aliasIcon = null;
	private static ImageIcon slotIcon = null;
	private static ImageIcon portFolder = null;
	private static ImageIcon deviceFolder = null;
	private static ImageIcon aliasFolder = null;
	private static ImageIcon portGhost = null;
	private static ImageIcon deviceGhost = null;
	private static ImageIcon hostGhost = null;
	private static ImageIcon scsiString = null;
	private static ImageIcon taPortIcon = null;

	/**
	 * Must run before any tree is drawn; until then every icon is null and nodes show no image of
	 * their own.
	 */
	public static void loadImages() {
		switchIcon = ZoneAdministration.getInstance().getImageIcon("SWITCH_ICON");
		portIcon = ZoneAdministration.getInstance().getImageIcon("PORT_ICON");
		portFolder = ZoneAdministration.getInstance().getImageIcon("PORT_FOLDER");
		slotIcon = ZoneAdministration.getInstance().getImageIcon("SLOT_ICON");
		deviceIcon = ZoneAdministration.getInstance().getImageIcon("DEVICE_ICON");
		hostIcon = ZoneAdministration.getInstance().getImageIcon("HOST_ICON");
		deviceFolder = ZoneAdministration.getInstance().getImageIcon("DEVICE_FOLDER");
		aliasIcon = ZoneAdministration.getInstance().getImageIcon("ALIAS_ICON");
		aliasFolder = ZoneAdministration.getInstance().getImageIcon("ALIAS_FOLDER");
		portGhost = ZoneAdministration.getInstance().getImageIcon("PORT_GHOST");
		deviceGhost = ZoneAdministration.getInstance().getImageIcon("DEVICE_GHOST");
		hostGhost = ZoneAdministration.getInstance().getImageIcon("HOST_GHOST");
		scsiString = ZoneAdministration.getInstance().getImageIcon("SCSI_STRING");
		taPortIcon = ZoneAdministration.getInstance().getImageIcon("TA_PORT_ICON");
	}

	public FabricTreeCellRenderer() {
		// Opaque, so the label paints the background colours that each call sets.
		setOpaque(true);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		// The superclass sets default text from the value and a default icon; the branches below
		// override only what they match. The cast assumes every node is a
		// `DefaultMutableTreeNode`.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object obj = node.getUserObject();

		isAlias = false;
		if (obj instanceof String) {
			// `&&` binds tighter than `||`, so each prefix test pairs with its own suffix test.
			// For example, "Ports (12)" or "Switches (3)" gets the port folder, while a string
			// matching no branch keeps the superclass icon.
			if (obj.equals("Switches, Ports & Devices") || obj.toString().startsWith("Ports (")
					&& obj.toString().endsWith(")")
					|| obj.toString().startsWith("Switches (") && obj.toString().endsWith(")")) {
				this.setIcon(portFolder);
			} else if (obj.equals("Virtual Devices") || obj.equals("Devices")
					|| obj.toString().startsWith("Devices (") && obj.toString().endsWith(")")) {
				this.setIcon(deviceFolder);
			} else if (obj.equals("Aliases") || obj.toString().startsWith("Aliases (")
					&& obj.toString().endsWith(")")) {
				this.setIcon(aliasFolder);
			}
		} else if (obj instanceof MemberParentNode) {
			this.setText("Members");
		} else if (obj instanceof MemberTypeIntf) {
			MemberTypeIntf member = (MemberTypeIntf) obj;
			this.setText(member.getDisplayName());
			// An empty display name is replaced by "Invalid member".
			if (member.getDisplayName().equals("")) {
				this.setText("Invalid member");
			}
			if (member instanceof SwitchMember) {
				this.setIcon(switchIcon);
			} else if (member instanceof PortMember) {
				PortMember portMember = (PortMember) member;
				// A port with a TA id of 0 or more whose index differs from its trunk group index
				// gets the ghost icon; a TA id of -1 or less always gets the plain port icon.
				if (portMember.getTAId() > -1 && !portMember.isIndexSameAsTrunkGroupIndex()) {
					this.setIcon(portGhost);
				} else {
					this.setIcon(portIcon);
				}
			} else if (member instanceof DeviceMember) {
				DeviceMember device = (DeviceMember) member;

				// Initiators get the host icon; all other devices get the device icon.
				ImageIcon icon = device.isInitiator() ? hostIcon : deviceIcon;
				this.setIcon(icon);
			} else if (member instanceof AliasMember) {
				AliasMember aliasMember = (AliasMember) member;
				this.setIcon(aliasIcon);
				ADAlias alias = aliasMember.getAlias();
				// Sets an HTML member summary as the tooltip and sets `isAlias`, so the tooltip is
				// not overwritten at the end.
				setTooltip(alias);
			} else {
				// Member type codes 4, 6 or 8, and 10 map to the alias, port and device folders;
				// any other code keeps the superclass icon.
				int nodeType = member.getMemberType();
				switch (nodeType) {
				case 4:
					this.setIcon(aliasFolder);
					break;
				case 6:
				case 8:
					this.setIcon(portFolder);
					break;
				case 10:
					this.setIcon(deviceFolder);
					break;
				default:
					break;
				}
			}
		} else {

			// An out-of-fabric element that is neither a `ZonePort` nor a `WWN` falls through to
			// the normal handling below.
			if (obj instanceof ZoningElement) {
				ZoningElement ze = (ZoningElement) obj;
				// Elements outside the fabric return early with the plain font, the normal colours
				// and a text tooltip. The state styling below is not applied to them.
				if (!ze.isInFabric()) {
					if (obj instanceof ZonePort) {
						this.setIcon(portGhost);
						resetStyle(tree, sel);
						return this;
					} else if (obj instanceof WWN) {
						WWN device = (WWN) obj;
						this.setText(device.toNamedString());

						ImageIcon icon = device.isInitiator() ? hostGhost : deviceGhost;
						this.setIcon(icon);
						resetStyle(tree, sel);
						return this;
					}
				}
			}

			if (obj instanceof ZonePort) {
				ZonePort port = (ZonePort) obj;
				this.setText(port.toNamedString());
				// A port with a trunk area drops its named text for a "Trunk Port, Trunk Index -
				// n" label.
				if (port.getPortObj().isTrunkAreaPresent()) {
					this.setIcon(taPortIcon);
					this.setText("Trunk Port, Trunk Index - " + port.getPortObj().getTrunkAreaId());
				} else
					this.setIcon(portIcon);

			} else if (obj instanceof ZoneSlot) {
				this.setIcon(slotIcon);
			} else if (obj instanceof WWN) {
				WWN device = (WWN) obj;
				this.setText(device.toNamedString());
				ImageIcon icon = device.isInitiator() ? hostIcon : deviceIcon;
				this.setIcon(icon);
			} else if (obj instanceof ZoneSwitch) {
				this.setIcon(switchIcon);
			} else if (obj instanceof ADAlias) {
				this.setIcon(aliasIcon);
				ADAlias alias = (ADAlias) obj;
				setTooltip(alias);
			} else if (obj instanceof ADAliasZoneMember) {
				this.setIcon(aliasIcon);
				ADAliasZoneMember aliasMember = (ADAliasZoneMember) obj;
				setTooltip(aliasMember.getAlias());
			} else if (obj instanceof SCSIString) {
				this.setIcon(scsiString);
			}
		}

		// The state styling applies to every `ZoningElement` reaching this point, whatever branch
		// chose its icon.
		ZoningElement ze = null;
		if (obj instanceof ZoningElement) {
			ze = (ZoningElement) obj;
		}
		// state 4: element is offline, drawn greyed and italic
		if (ze != null && ze.getState() == 4) {
			this.setFont(getFont().deriveFont(Font.ITALIC));
			// Offline text stays grey whether or not the cell is selected; only the background
			// changes.
			if (sel) {
				this.setBackground(NAVY_BLUE);
				this.setForeground(Color.GRAY);
			} else {
				this.setBackground(tree.getBackground());
				this.setForeground(Color.GRAY);
			}
		} else {
			this.setFont(getFont().deriveFont(Font.PLAIN));
			// Selected normal cells use the tree's background as the text colour on navy,
			// inverting the usual colours.
			if (sel) {
				this.setBackground(NAVY_BLUE);
				this.setForeground(tree.getBackground());
			} else {
				this.setBackground(tree.getBackground());
				this.setForeground(Color.BLACK);
			}
		}
		
		// Runs after the state styling, so implicit members show blue text even when selected or
		// offline.
		if( obj instanceof BaseADMember){
		    BaseADMember adMember = (BaseADMember)obj;
		    if( adMember.isImplicit()){
		        this.setForeground(Color.BLUE);
		    }
		}
		
		// For example, a switch node's tooltip becomes its text, while an alias keeps the HTML
		// list built by `setTooltip`.
		if (!isAlias) {
			this.setToolTipText(this.getText());
		}

		return this;
	}

	/**
	 * Used only by the early returns for out-of-fabric elements. It applies the same plain colours
	 * as the non-offline branch and always sets the tooltip to the text.
	 */
	private void resetStyle(JTree tree, boolean sel) {
		this.setFont(getFont().deriveFont(Font.PLAIN));
		this.setBackground(sel ? NAVY_BLUE : tree.getBackground());
		this.setForeground(sel ? tree.getBackground() : Color.BLACK);
		this.setToolTipText(this.getText());
	}

	private void setTooltip(ADAlias alias) {
		// Builds a "Ports (n)" block and then a "Devices (n)" block, each name indented by four
		// non-breaking spaces. For example, an alias with two ports and no devices gives two
		// indented port names followed by "Devices (0)". A null alias gives just `<html></html>`,
		// yet `isAlias` is still set.
		StringBuffer tip = new StringBuffer("<html>");
		if (alias != null) {
			List members = alias.getMembers(ADMemberType.PORT);
			tip.append("&nbsp;<b>Ports (").append(members.size()).append(")</b><br>");
			Iterator iter = members.iterator();
			while (iter.hasNext()) {
				// The casts assume `getMembers(PORT)` returns only `PortMember` objects and
				// `getMembers(DEVICE)` only `DeviceMember` objects; otherwise a
				// `ClassCastException` is thrown.
				PortMember member = (PortMember) iter.next();
				tip.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(member.getDisplayName()).append("&nbsp;<br>");
			}

			members = alias.getMembers(ADMemberType.DEVICE);
			tip.append("&nbsp;<b>Devices (").append(members.size()).append(")</b><br>");
			iter = members.iterator();
			while (iter.hasNext()) {
				DeviceMember member = (DeviceMember) iter.next();
				tip.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(member.getDisplayName()).append("&nbsp;<br>");
			}

		}
		tip.append("</html>");
		this.setToolTipText(tip.toString());
		isAlias = true;
	}

}
