/*
 * A tree that acts as its own drag source and starts a copy-or-move drag with a StringSelection
 * payload. All the DragSourceListener callbacks are empty.
 */
package com.obroren.web.newperf;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Iterator;

import javax.swing.JTree;

public class FabricTree
extends JTree
implements DragSourceListener, DragGestureListener
{
	
	private DragSource dragSource = null;
	
	public FabricTree()
	{
		super();
		
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_COPY_OR_MOVE, this);
	}
	
	public void dropActionChanged(DragSourceDragEvent ev){}
	public void dragEnter(DragSourceDragEvent ev){}
	public void dragOver(DragSourceDragEvent ev){}
	public void dragExit(DragSourceEvent ev){}
	public void dragDropEnd(DragSourceDropEvent ev){}

	
	final int eventThreshold = 3;
	/**
	 * Counts the events in the gesture and starts the drag on reaching the third, so a gesture
	 * with fewer than three events starts nothing. The loop ends right after startDrag, so it runs
	 * at most once.
	 */
	public void dragGestureRecognized(DragGestureEvent e)
	{
		int count = 0;
		for (Iterator iterator = e.iterator(); count < eventThreshold && iterator.hasNext();)
		{
			if (++count >= 3)
				e.startDrag(null, new StringSelection(""), this);
			
			iterator.next();
		}
	}
	
	
	
	
	
	

}
