/*
 * Keeps objects in a Hashtable keyed by string for subclasses to fill. clear empties it through
 * the values iterator, and getArray returns the stored values in no defined order.
 */
package com.obroren.web.newperf;

import java.util.Hashtable;
import java.util.Iterator;

public class FabricElementFactory {
	
	protected Hashtable elements = new Hashtable();
	 
	
	protected void put(String key, Object value)
	{
		elements.put(key, value);
	}
	
	protected Object get(String key)
	{
		return elements.get(key);
	}
	
	protected void remove(String key)
	{
		elements.remove(key);
	}
	
	public void clear()
	{
		Iterator itr = elements.values().iterator();
		while (itr.hasNext())
		{
			itr.next();
			itr.remove();
		}
	}
	
	public Object[] getArray()
	{
		return(elements.values().toArray());
	}

}
