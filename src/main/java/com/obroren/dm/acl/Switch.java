/*
 * Represents one switch by its wwn and a list of areas, given as Strings or ACLArea objects, and
 * renders them as text such as W(1,3). compute compares the current areas with a new list by
 * toString and fills addedVector and removedVector. toAddedString, toRemovedString, hasAddedPorts
 * and hasRemovedPorts read those two vectors afterwards.
 */
package com.obroren.dm.acl;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class Switch {
	
	/**
	 * Elements may be Strings or ACLArea objects; toString sorts a copy of them, so they must be
	 * mutually Comparable.
	 */
	public Vector areaVector  = new Vector();
	public Vector addedVector  = new Vector();
	public Vector removedVector = new Vector();
	
	public String wwn;
	
	private String name;
	
	
	public Switch(String wwn) {
		
		this.wwn = wwn;
		
	}
	
	public void addArea(String area) {
		this.areaVector.addElement(area);
	}
	
	public void addArea(ACLArea area) {
		this.areaVector.addElement(area);
	}
	
	public void addAreas(Vector areaList) {
		this.areaVector.addAll(areaList);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("");
		sb.append(wwn);
			
			// Sorting a clone leaves areaVector's own order intact; Strings sort by text, so "10"
			// comes before "2".
			Vector tempVector = (Vector) areaVector.clone();
			Collections.sort(tempVector);
			
			// With no areas only the wwn is printed: W with areas "3" and "1" gives W(1,3), and
			// with none it gives just W.
			if(tempVector.size() > 0) {
				sb.append("(");
			
			Iterator areaItr = tempVector.iterator();
			while(areaItr.hasNext()) {
				Object obj = areaItr.next();
				// An ACLArea is printed by its port index, and anything else by its toString.
				if(obj instanceof ACLArea) {
					ACLArea area = (ACLArea)obj;
					sb.append(area.getPortIndex());
				}
				else {
					sb.append(obj.toString());
				}
				if(areaItr.hasNext()) {
					sb.append(",");
				}
			}
			sb.append(")");
		}
		return sb.toString();
	}
	
	public String toAddedString() {
		StringBuffer sb = new StringBuffer("");
		sb.append(wwn);
		// The parentheses depend on the vector being printed.
		if(addedVector.size() > 0) {
			sb.append("(");
			// Areas are printed in the order compute found them, without sorting.
			Iterator areaItr = addedVector.iterator();
			while(areaItr.hasNext()) {
				Object obj = areaItr.next();
				if(obj instanceof ACLArea) {
					ACLArea area = (ACLArea)obj;
					sb.append(area.getPortIndex());
				}
				else {
					sb.append(obj.toString());
				}
				if(areaItr.hasNext()) {
					sb.append(",");
				}
			}
			sb.append(")");
		}
		return sb.toString();
	}
	
	public String toRemovedString() {
		StringBuffer sb = new StringBuffer("");
		sb.append(wwn);
		if(areaVector.size() > 0) {
			sb.append("(");
			Iterator areaItr = removedVector.iterator();
			while(areaItr.hasNext()) {
				Object obj = areaItr.next();
				if(obj instanceof ACLArea) {
					ACLArea area = (ACLArea)obj;
					sb.append(area.getPortIndex());
				}
				else {
					sb.append(obj.toString());
				}
				if(areaItr.hasNext()) {
					sb.append(",");
				}
			}
			sb.append(")");
		}
		return sb.toString();
	}
	
	/**
	 * areaVector itself is not changed; removedVector and addedVector are rebuilt and hold
	 * strings. For example, areas [1,2] with new [2,3] give removed [1] and added [3].
	 */
	public void compute(Vector newMembers) {
		removedVector = new Vector();
		addedVector = new Vector();
		
		Iterator oldIterator = areaVector.iterator();
        
        while(oldIterator.hasNext()) {
            
            String old = oldIterator.next().toString();
            
            boolean found = false;
            Iterator pItr = newMembers.iterator();
            while(pItr.hasNext()) {
                String neW = pItr.next().toString();
                if(old.equals(neW)) {
                    found = true;
                }
            }
            if(! found) {
                removedVector.add(old);
            }
        }
        
        Iterator newIterator = newMembers.iterator();
        while(newIterator.hasNext()) {

            String neW = newIterator.next().toString();

            boolean found = false;
            Iterator pItr = areaVector.iterator();
            while(pItr.hasNext()) {
                String old = pItr.next().toString();
                if(old.equals(neW)) {
                    found = true;
                }
            }
            if(! found) {
                addedVector.add(neW);
            }
        }
    }
	
	public boolean hasAddedPorts() {
		return (addedVector.size() > 0);
	}
	
	public boolean hasRemovedPorts() {
		return (removedVector.size() > 0);
	}
	
	public String toDisplayString() {
		// A null or empty name is replaced by Unknown in the field itself, so getName returns
		// Unknown afterwards.
		if(name == null || name.length() == 0) {
		    name = "Unknown";
			return wwn + "(" + name + ")";
		}
		else {
			return wwn + "(" + name + ")";
		}
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	

}
