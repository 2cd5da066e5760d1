/*
 * A chart table label that shows an object's text and opens a device detail popup when clicked.
 * The text is either rotated vertically with padding or shown horizontally, with a link-style look
 * when underline is set. On click, the owner is treated as a WWN, and a popup is built from the
 * table's parent dialog and the current fabric document.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

class CoolChartLabel extends JLabel implements MouseListener {
  
  	Object owner = null;
  	CoolChartTable tableOwner = null;
  
  	public CoolChartLabel(Object obj, Font fnt, Color fgColor, boolean underline,
  			boolean vertical, CoolChartTable table) {
  		this(obj, null, fnt, fgColor, underline, vertical, table);
  	}
  
	public CoolChartLabel(Object obj, String labelString,
	                      Font fnt, Color fgColor, boolean underline,
	                      boolean vertical, CoolChartTable table) {
        owner = obj;
        tableOwner = table;

        String txt;
        // A null object gives an empty label, even when labelString is set.
        if (obj == null) {
        	txt = "";
        } else if (labelString != null) {
        	txt = labelString;
        } else {
        	txt = obj.toString();
        }
        // In vertical mode the underline flag is ignored; two spaces on each side pad the rotated
        // text.
        if (vertical) {
            setText("  " + txt + "  ");
            setHorizontalAlignment(JLabel.LEFT);
            setUI(new VerticalLabelUI(false, true));
        } else {
            if (underline) {
            	setUI(new LinkLabelUI());
            }

  			setText(txt);
        }

		setFont(fnt);

		setForeground(fgColor);

		setBackground(Color.white);

		addMouseListener(this);

	}

	public void mouseClicked(MouseEvent e) {
		// Any exception, such as a failed cast when the owner is not a WWN, is swallowed and the
		// click shows nothing.
		try {
			int x = e.getX();
			int y = e.getY();
			WWN nodeWWN = ((WWN)owner);
				Fabric fabric = ZoneAdministration.getInstance().getDocument();
				JPopupMenu popup =
					new ViewDeviceDetailPopupMenu(
							tableOwner.getParentDialog(), fabric, nodeWWN);
				// The popup opens at the click point, relative to the clicked component.
				popup.show(e.getComponent(), x, y);
		} catch (Exception exct) { }
	}

	public void mousePressed(MouseEvent e) { }

	public void mouseReleased(MouseEvent e) { }

	public void mouseEntered(MouseEvent e) {
			setCursor(Cursor.getDefaultCursor());
	}

	public void mouseExited(MouseEvent e) { }

}
