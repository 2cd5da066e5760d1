/*
 * Wraps one int status code and names five of its values as constants. toString turns the code
 * into the class name followed by the status name in braces.
 */
package com.obroren.web.fabric;

public class Status
    {
    //
    //---------- Constants  ----------
    public static final int UNKNOWN = 0;
    public static final int HEALTHY = 1;
    public static final int MARGINAL = 2;
    public static final int DOWN = 3;
    public static final int UNMONITORED = 4;


    //
    //---------- Instance Variables  ----------

    public final int m_retval;

    /**
     * Any int is accepted; nothing limits it to the five constants.
     */
    public Status(int status)
        {
        m_retval = status;
        } //Status
        
    
    public int getValue()
        {
        return m_retval;
        } //getValue
    
    public String toString()
        {
        String s = null;
        // A code outside 0 to 4 matches no case, so s stays null and the text ends in "{null}".
        switch (m_retval) 
            {
        case 0:
            s = "UNKOWN";
            break;
        case 1:
            s = "HEALTHY";
            break;
        case 2:
            s = "MARGINAL";
            break;
        case 3:
            s = "DOWN";
            break;
        case 4:
            s = "UNMONITORED";
            break;
        } //switch
        // Code 3 gives "com.obroren.web.fabric.Status {DOWN}".
        return getClass().getName() + " {" + s + "}";
        } //toString
    } //Status
