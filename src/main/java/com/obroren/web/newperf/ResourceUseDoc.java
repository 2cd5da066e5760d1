package com.obroren.web.newperf;

import java.util.ArrayList;

public class ResourceUseDoc extends Doc
{

	/**
	 * Null until set. Each row holds a label followed by 16 state strings.
	 */
	private ArrayList m_res;

        /******************************************
	 * Set res. data. for the switch.
         ******************************************/
	public void setResourceUse(ArrayList al)
		{
           	 m_res = al;
		}

        /**********************************************
	 * Get a ArrayList. Each element of this array list is a row
	 * list: the port string followed by the resource states.
         **********************************************/
	public ArrayList getResourceUse()
        {
		return m_res;
	}

    
	public int getAttributeCount()
        {
		// A document that was never filled reports zero rows.
		if ( m_res != null )
			return m_res.size();
		else 
			return 0;


	}

	public ArrayList getAttributes()
	{

		return m_res;

	}

	public void setAttributes( ArrayList al)
	{
            m_res=al;
        }

	public void validate(){}

}
