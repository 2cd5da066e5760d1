/*
 * Builds a panel of disabled checkboxes, one per input string, that the caller shows inside an
 * OK/Cancel dialog and reads back as a boolean array in input order. The constructor picks one of
 * two layouts. Port strings are parsed into slot groups, each with its own label, its own "All"
 * toggle and a row of boxes. Other strings form one group under a label taken from the first
 * string. Each "All" button is mapped in allMap to its group's checkboxes, and actionPerformed
 * uses that map to tick or clear them; only the indices listed in selectElems become enabled, and
 * every other box stays greyed out and unselected.
 */
package com.obroren.web.newfw;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/****************
 * Container class for showing multi selection dialog.
 *************************** 
 * The dialog looks like:
 |-------------------------------------------------|
 |  [---------------------------------------------](mesg) |
 |  Slot_1:  [ ] All   [ ] 1 [ ] 2 ... [ ] 16      |
 |  [---------------------------------------------] |
 |  Slot_2:  [ ] All   [ ] 1 [ ] 2 ... [ ] 16      |
 |  [---------------------------------------------] |
 |                         [OK], [Cancel]          |
 |-------------------------------------------------|
 * 
 */

public class MultiSelectionPanel extends JPanel 
implements ActionListener {
	/**
	 * Shared by all instances and added in place of any checkboxes when no element strings are
	 * given.
	 */
	private static final JLabel errLabel = new JLabel("No Item to select");
	private static final Insets insets;
	private static final String BLADE	= "Slot_";
	private static final String BLANK_STR  = "";
	private static final String NULL_STR   = "-";
	private static final String SPACE_STR  = " ";
	private static final String COLON_STR  = ":";
	private static final String LEFT_BRACKET_STR = "(";

	static {
		// The message is drawn 5 points larger than the label's default font, in red.
		Font oldFont = errLabel.getFont();
		Font newFont = new Font(oldFont.getName(), oldFont.getStyle(), (oldFont.getSize()+5));
		errLabel.setFont(newFont);
		errLabel.setForeground(Color.red);
		// Padding handed to AwtUtil for the row label cells and, in the port layout, for the first
		// blank cell of each wrapped row.
		insets = new Insets(8, 8, 5, 5);
	}

	/**
	 * One slot per input string, in input order; slots for null or unparsable strings stay null,
	 * and getSelection reports those as false.
	 */
	private JCheckBox[] elemBoxes;

	//for All
	private HashMap allMap;

	// for pre-select
	private int[] selectElems;

	/**
	 * elemType 0 selects the slot-grouped port layout and 1 the single-group layout; any other
	 * value adds no checkboxes, leaving elemBoxes null so getSelection returns null.
	 */
	public MultiSelectionPanel(String mesg, int elemType, int[] selectElems, String[] elems) {
		this.selectElems = selectElems;

		switch(elemType) {
		case 0:
			initElemPortPanel(elems);
			break;
		case 1:
			initElemOtherPanel(elems);
			break;
		default:
			break;
		}

		setBorder(new TitledBorder(new EtchedBorder(), mesg));
	}

	/**
	 * Parses each string as a word, a space, an optional "slot:" prefix and a port id. Example
	 * "port 1:5 (a)": the space is at 4, the colon at 6 and the next space at 8, so the slot is
	 * "1", the box label is "5" and the tooltip name is "5 (a)". Consecutive strings with the same
	 * slot share one group, and a new slot flushes the pending group onto the grid.
	 */
	private void initElemPortPanel(String[] elems) {
		if(elems == null || elems.length <= 0) {
			add(errLabel);
			return;
		}

		setLayout(new GridBagLayout());
		elemBoxes = new JCheckBox[elems.length];
		allMap = new HashMap();

		// Starts as "-" rather than null so that an element without a slot (null) still differs
		// from it and opens the first group.
		String blade = NULL_STR;
		ArrayList ports = null;
		JRadioButton all = null;
		int ind1, ind2, ind3;
		int ind_Left_Bracket;
		int rowCnt = 0;

		for(int i = 0; i < elems.length; i++) {
			if (elems[i] == null) {
				continue;
			}

			// ind2 and ind3 are searched only after the first space, so the leading word never
			// supplies the slot or the port id.
			ind1 = elems[i].indexOf(SPACE_STR);
			ind2 = elems[i].indexOf(COLON_STR, ind1+1);
			ind3 = elems[i].indexOf(SPACE_STR, ind1+1);
			ind_Left_Bracket = elems[i].indexOf(LEFT_BRACKET_STR, ind1+1);
			
			// a colon after a left bracket belongs to the name, not to the slot
			if ((ind_Left_Bracket != -1) && (ind2 > ind_Left_Bracket)) {
				ind2 = -1;
			}
			
			// Strings with no space are skipped and keep a null box.
			if(ind1 < 0) {
				continue;
			}
			// Without a colon, ind2 falls back to the space, so the slot becomes null and the id
			// starts right after the space; "port 12 x" gives id "12" under a "Port:" label.
			if(ind2 < 0) {
				ind2 = ind1;
			}
			
			String tblade = (ind2 > ind1) ? elems[i].substring(ind1+1, ind2) : null;
			String pidname = elems[i].substring(ind2+1);
			String portId = (ind3 > ind2) ? elems[i].substring(ind2+1, ind3) : elems[i].substring(ind2+1);
			
			// A slot change, including a change to or from having no slot, closes the current
			// group and opens a new one.
			if((( blade == null ) && ( tblade != null ) ) || (( blade != null ) && !blade.equals(tblade) )) {
				// Flushing lays out one group: the slot label, then the All button, then its
				// checkboxes from column 2.
				if((all != null) && (ports != null) && (ports.size() > 0)) {
					allMap.put((Object)all, (Object)ports);
					int x = 0;
					if(blade != null) {
						add(new JLabel(BLADE+blade+":  ", SwingConstants.LEFT), 
								AwtUtil.getGBConstraints(x++, 
										rowCnt, 
										0, 
										0, 
										1, 
										1, insets, 
										true, 
										true));
					} else {
						add(new JLabel("Port: ", SwingConstants.LEFT), 
								AwtUtil.getGBConstraints(x++, 
										rowCnt, 
										0, 
										0, 
										1, 
										1, insets, 
										true, 
										true));
					}
					add(all, AwtUtil.getGBConstraints(x++, 
							rowCnt, 
							0, 
							0, 
							1, 
							1, 
							true, 
							true));
					// A row wraps when k is 16, 33, 50 and so on, so the first row holds 16 boxes
					// and each later row 17; each wrapped row starts with two blank cells so the
					// boxes stay out of the label and All columns.
					for(int k = 0; k < ports.size(); k++) {
						if((k % 17) == 16) {
							x = 0;
							rowCnt ++;
							add(new JLabel(BLANK_STR), AwtUtil.getGBConstraints(x++, 
									rowCnt, 
									0, 
									0,  
									1, 
									1, 
									insets, true, true));

							add(new JLabel(BLANK_STR), AwtUtil.getGBConstraints(x++, 
									rowCnt, 
									0, 
									0,  
									1, 
									1, true, true));
						}

						add((JCheckBox)ports.get(k), AwtUtil.getGBConstraints(x++, 
								rowCnt, 
								0, 
								0,  
								1, 
								1, 
								true, true));
					}
					all = null;
					ports = null;
				}
				// Incremented even before the first group, so row 0 stays empty and groups begin
				// at row 1.
				rowCnt++;
				blade = tblade;
				all = new JRadioButton("All");
				all.setToolTipText("Select/deselect all port elements checkbox on the blade");
				all.addActionListener(this);
				ports = new ArrayList();
			}

			// Boxes start unselected and disabled; only the indices in selectElems are enabled
			// further down.
			elemBoxes[i] = new JCheckBox(portId);
			elemBoxes[i].setToolTipText("Select port " + pidname + " to apply");
			elemBoxes[i].setSelected(false);
			elemBoxes[i].setEnabled(false);
			ports.add(elemBoxes[i]);
		}

		// The last group has no following slot change to flush it, so it is laid out here with the
		// same steps as above.
		if((all != null) && (ports != null) && (ports.size() > 0)) {
			allMap.put((Object)all, (Object)ports);
			int x = 0;
			if(blade != null) {
				add(new JLabel(BLADE+blade+":  ", SwingConstants.LEFT), 
						AwtUtil.getGBConstraints(x++, 
								rowCnt, 
								0, 
								0, 
								1, 
								1, insets, 
								true, 
								true));
			} else {
				add(new JLabel("Port:  ", SwingConstants.LEFT), 
						AwtUtil.getGBConstraints(x++,
								rowCnt, 
								0, 
								0, 
								1, 
								1, insets, 
								true, 
								true));
			}
			add(all, AwtUtil.getGBConstraints(x++, 
					rowCnt, 
					0, 
					0, 
					1, 
					1, 
					true, 
					true));
			for(int k = 0; k < ports.size(); k++) {
				if((k % 17) == 16) {
					x = 0;
					rowCnt++;
					add(new JLabel(BLANK_STR), AwtUtil.getGBConstraints(x++, 
							rowCnt, 
							0, 
							0, 
							1, 
							1, insets, 
							true, true));

					add(new JLabel(BLANK_STR), AwtUtil.getGBConstraints(x++, 
							rowCnt, 
							0, 
							0, 
							1, 
							1, true, true));
				}
				add((JCheckBox)ports.get(k), AwtUtil.getGBConstraints(x++, 
						rowCnt, 
						0, 
						0, 
						1, 
						1, true, true));
			}
		}

		// place holder
		JLabel label ;

		label = new JLabel(SPACE_STR);
		// Added below all groups in its own row, passing 1,1 where every other cell passes 0,0.
		rowCnt++;
		add(label, AwtUtil.getGBConstraints(0,
				rowCnt, 
				1, 
				1, 
				1, 
				1, 
				true, 
				true));

		// Each index must point at an element that got a box; the box is only enabled, not ticked.
		if(selectElems != null) {
			for(int s = 0; s < selectElems.length; s++)
				elemBoxes[selectElems[s]].setEnabled(true);
		}
	}

	/**
	 * Uses the text before the first space of elems[0] as the row label and the trimmed text after
	 * each element's first space as that element's box label. If elems[0] has no space, the method
	 * returns without making any boxes, and getSelection then returns all false.
	 */
	private void initElemOtherPanel(String[] elems) {
		if(elems == null || elems.length <= 0) {
			add(errLabel);
			return;
		}

		setLayout(new GridBagLayout());
		elemBoxes = new JCheckBox[elems.length];
		allMap = new HashMap();
		ArrayList items = new ArrayList();
		JRadioButton all = null;

		String name;
		int x, rowCnt = 0, ind;

		ind = elems[0].indexOf(SPACE_STR);
		if(ind < 0) {
			return;
		}
		name = elems[0].substring(0, ind).trim() + ":  ";

		x = 0;
		add(new JLabel(name, SwingConstants.LEFT), 
				AwtUtil.getGBConstraints(x++, 
						rowCnt, 
						0, 
						0, 
						1, 
						1, insets, 
						true, 
						true));
		add(all = new JRadioButton("All"), AwtUtil.getGBConstraints(x++, 
				rowCnt, 
				0, 
				0, 
				1, 
				1, 
				true, 
				true));
		all.addActionListener(this);
		all.setToolTipText("Select/deselect all elements checkbox");

		int ind1;
		for(int i = 0; i < elems.length; i++) {
			ind1 = elems[i].indexOf(SPACE_STR);
			if(ind1 < 0) {
				// Elements without a space are skipped, and their boxes stay null.
				continue;
			}
			elemBoxes[i] = new JCheckBox(elems[i].substring(ind1+1).trim());
			elemBoxes[i].setToolTipText("Select " + elems[i] + " to apply");
			elemBoxes[i].setSelected(false);
			elemBoxes[i].setEnabled(false);
			items.add(elemBoxes[i]);
			// Wrapping is decided by the element's array index, so a box at index 16, 33 and so on
			// starts a new row at column 1 after one blank cell; the first row holds indices 0 to
			// 15.
			if((i % 17) == 16) {
				x = 0;
				rowCnt++;
				add(new JLabel(BLANK_STR), AwtUtil.getGBConstraints(x++, 
						rowCnt, 
						0, 
						0, 
						1, 
						1, true, true));
			}
			add(elemBoxes[i], AwtUtil.getGBConstraints(x++, 
					rowCnt, 
					0, 
					0, 
					1, 
					1, true, true));
		}

		// The All button is mapped only when at least one box was made.
		if((all != null) && (items != null) && (items.size() > 0)) {
			allMap.put((Object)all, (Object)items);
		}

		// place holder
		JLabel label ;

		label = new JLabel(SPACE_STR);
		rowCnt++;
		add(label, AwtUtil.getGBConstraints(0,
				rowCnt, 
				1, 
				1, 
				1, 
				1, 
				true, 
				true));

		if(selectElems != null) {
			for(int s = 0; s < selectElems.length; s++)
				elemBoxes[selectElems[s]].setEnabled(true);
		}
	}

	/**
	 * The All buttons are not placed in a ButtonGroup, so each click toggles its own state.
	 * Ticking it selects, and unticking it clears, only the enabled boxes of its group; disabled
	 * boxes stay unselected.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object obj = ae.getSource();
		if(obj instanceof JRadioButton) {
			if(((JRadioButton)obj).isSelected()) {
				ArrayList alist = (ArrayList)allMap.get(obj);
				for(int i = 0; i < alist.size(); i++) {
					JCheckBox ck = (JCheckBox)alist.get(i);
					if(ck.isEnabled())
						ck.setSelected(true);
				}
			} else {
				ArrayList alist = (ArrayList)allMap.get(obj);
				for(int i = 0; i < alist.size(); i++) {
					JCheckBox ck = (JCheckBox)alist.get(i);
					if(ck.isEnabled())
						ck.setSelected(false);
				}
			}
		}
	}

	/**
	 * Returns an array with one entry per element passed in, true where the box exists and is
	 * ticked, or null if no box array was made.
	 */
	public boolean[] getSelection() {
		if(elemBoxes == null || elemBoxes.length < 1)
			return null;
		boolean[] selection = new boolean[elemBoxes.length];

		for(int i = 0; i < elemBoxes.length; i++)
			selection[i] = (elemBoxes[i] != null) && elemBoxes[i].isSelected();

		return selection;
	}

	/**
	 * Only Cancel yields null; OK and closing the dialog both return the current selection.
	 */
	public static boolean[] showDialog(Frame frame, String title, String mesg, int elemType, int[] selectElems, String[] elems) {
		MultiSelectionPanel p = new MultiSelectionPanel(mesg, elemType, selectElems, elems);
		if( JOptionPane.showConfirmDialog(frame, p, title,
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE ) == JOptionPane.CANCEL_OPTION )
			return null;
		return p.getSelection();
	}
}
