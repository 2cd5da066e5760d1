package com.obroren.web.fabric;

import java.awt.Component;
import java.awt.Container;

/**
 * When data needs to be pushed from the EventModel, it needs to do it
 * in an orderly, easy to decode fashion. MessageWrapper holds all the 
 * messageFragments (MessageElements) that make up a full message. For
 * example, the new statuses would be messageFragments (one MessageElement 
 * per status) stuck in a MessageWrapper. 
 * 
 * Upon receiving a MessageWrapper, the parsing entity can query the 
 * MessageElements for their name. The objects of primary type's can be
 * regenerated from the toString() of the MessageElement without interpretation.
 * Complex object's are more work.
 */ 
public class MessageWrapper extends Container
{
    /**
     * Every wrapper carries this component name.
     */
    public static final String NAME = "MessageWrapper";

    public MessageWrapper()
    {
        // never show myself...
        setVisible(false);
        setName(NAME);
    }

    /**
     * Mutators synchronize on the wrapper. This excludes them from code that fills the wrapper
     * inside synchronized(wrapper), as IconApplet does.
     */
    public synchronized Component add(Component comp)
    {
        return super.add(comp);
    }

    public synchronized Component add(Component comp, int index)
    {
        return super.add(comp, index);
    }

    public synchronized void add(Component comp, Object constraints)
    {
        super.add(comp, constraints);
    }

    public synchronized void add(Component comp, Object constraints,
                 int index)
    {
        super.add(comp, constraints, index);
    }

    public synchronized Component add(String name, Component comp)
    {
        return super.add(name, comp);
    }

    public synchronized void remove(Component comp)
    {
        super.remove(comp);
    }

    public synchronized void remove(int index)
    {
        super.remove(index);
    }

    public synchronized void removeAll()
    {
        super.removeAll();
    }
}
