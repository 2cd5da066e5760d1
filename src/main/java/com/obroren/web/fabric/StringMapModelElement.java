/*
 * Holds a fixed string key for a MapModelElement and hands it back unchanged from getKey.
 */
package com.obroren.web.fabric;

import com.obroren.util.MapModelElement;

public class StringMapModelElement implements MapModelElement
    {
    private final String m_key;
    
    public StringMapModelElement(String key)
        {
        m_key = key;
        }
    
    public String getKey()
        {
        return m_key;
        }
    }
