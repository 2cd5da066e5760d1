/*
 * Keeps a Swing label showing the values of an ordered list of keys from a shared map, joined with
 * " / ". Every map change event leads to setText, which reads the current values from the map
 * rather than from the event.
 */
package com.obroren.web.fabric;

import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapElementListener;
import com.obroren.util.MapModelElement;
import com.obroren.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;

public class CompoundLabelAdapter implements MapElementListener
{

    private JLabel      label;
    private ArrayList   keys;
    private HashMap     map;


    /**
     * The fields hold the given list and map themselves, so setText sees any entries added to them
     * after construction.
     */
    public CompoundLabelAdapter(JLabel label, HashMap map, ArrayList keys)
    {
        this.label = label;
        this.map = map;
        this.keys = keys;
        Debug.setDebug(false);
        Debug.log.println("Creating a CLA, keys size = ."+keys.size()+" TEXT + "+ label.getText());
        Debug.setDebug(false);
    }

    /**
     * The event key must be a MapModelElement and its value non-null, because both are
     * dereferenced for the log line before setText runs.
     */
    public void mapChanged(MapChangedEvent mce)
    {
        Debug.setDebug(false);
        Debug.log.println("The NVP changed -- key = " + ((MapModelElement) mce.getKey()).getKey() +
                "  value = " + mce.getValue().toString());
        Debug.setDebug(false);
        setText();
    }

    public void setText()
    {
        // The placeholder remains as the final text only when keys is empty.
        String str = new String("********");
        label.setText(str);
        Debug.setDebug(false);
        Debug.log.println("The Keys size = "+keys.size());
        if ( keys.size() > 0 )
        {
            Debug.log.println("The keys are .... ");
            // This loop casts every key to StringMapModelElement, so a key of another type throws
            // ClassCastException here, leaving the label showing the placeholder.
            for ( int j=0; j < keys.size(); j++ )
                Debug.log.println("Key "+j+" = " +
                    ((StringMapModelElement)keys.get(j)).getKey() +
                    " AND " +
                    "Value = " + (String)map.get(keys.get(j)) );
            // A key with no value, first or later, is shown as the text "null".
            // Values "a", "b", "c" give "a / b / c".
            str = String.valueOf( (String)map.get(keys.get(0)) );
            Debug.log.println("The New String = "+str);
            for ( int i=1; i < keys.size(); i++)
            {
                str += " / " + (String)map.get(keys.get(i));
            }
        }
        Debug.log.println(" old text = . "+label.getText()+
                "What !!! The New String = "+str);
        Debug.setDebug(false);
        label.setText(str);
    }

}
