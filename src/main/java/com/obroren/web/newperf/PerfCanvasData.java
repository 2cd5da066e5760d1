/*
 * Holds a canvas's name, description and list of graph data entries, and orders canvases by a
 * padded name-and-description string. Each way of copying the list out or in (clone,
 * getGraphDataInVector, setGraphDataInVector) clones every PerfGraphData element, while
 * setGraphData and getGraphData pass the list itself.
 */
package com.obroren.web.newperf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/** PerfCanvasData maintains individual canvas selection and desc. information
 */
public class PerfCanvasData implements Comparable, Serializable, Cloneable
{
   private String m_name;
   private String m_desc;
   private ArrayList m_graphdata;

   public PerfCanvasData()
   {
   }

   public PerfCanvasData(String name, String desc)
   {
	m_name = name;
	m_desc = desc;
   }

   public void setName(String cname)
   {
	m_name = cname;
   }
   
   public String getName()
   {
	return m_name;
   }

   public void setDescription(String desc)
   {
	m_desc = desc;
   }

   public String getDescription()
   {
	return m_desc;
   }
   
   public void setGraphData(ArrayList al)
   {
	m_graphdata = al;
   }

   public ArrayList getGraphData()
   {
	return m_graphdata;
   }

   public String toString()
   {
	StringBuffer bf = new StringBuffer("                              ");
	bf.insert(0, m_name);
	// The description goes in at column 30: for the name "A" the result is "A", 29 spaces, the
	// description, then one leftover space; a name longer than 30 characters gets the description
	// inserted inside it.
	bf.insert(30, m_desc);
	return bf.toString();
   }

   public int compareTo(Object o)
   {
	// This object sorts after anything that is not a PerfCanvasData.
	if (!(o instanceof PerfCanvasData)) return 1;
	PerfCanvasData pcd = (PerfCanvasData)o;
	return toString().compareTo(pcd.toString());
   }

   public boolean equals(Object o)
   {
	return false;
   }

   public Object clone()
   {
	PerfCanvasData pcd = new PerfCanvasData(m_name, m_desc);
	ArrayList graphA = new ArrayList();
	if (m_graphdata != null) {
	    int size = m_graphdata.size();
	    for (int i=0; i<size; i++) {
		PerfGraphData pgd = (PerfGraphData)m_graphdata.get(i);
		graphA.add(pgd.clone());
	    }
	}
	pcd.setGraphData(graphA);
	return pcd;
   }

   public Vector getGraphDataInVector()
   {
	Vector v = new Vector();
	if (m_graphdata != null) {
	    Debug.print("graph size = " + m_graphdata.size());
	    int size = m_graphdata.size();
	    for (int i=0; i<size; i++) {
		PerfGraphData pgd = (PerfGraphData)m_graphdata.get(i);
		v.addElement(pgd.clone());
	    }
	}
	return v;
   }

   public void setGraphDataInVector(Vector v)
   {
	// A null vector leaves an empty list rather than null, just as clone does for a null list.
	m_graphdata = new ArrayList();
	if (v != null) {
            int size = v.size();
            for (int i=0; i<size; i++) {
                PerfGraphData pgd = (PerfGraphData)v.elementAt(i);
                m_graphdata.add( pgd.clone() );
	    }
	}
   }
	
}
