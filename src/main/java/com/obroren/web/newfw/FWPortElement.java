/*
 * Describes a Fabric Watch port element by blade id, port id and optional port name. Status,
 * behaviour type and time interval are held in the inherited AbstractFWElement fields. Equality
 * covers all six values, and the name is compared so that null is handled.
 */
package com.obroren.web.newfw;

/**
 * Fabric Watch Port Element Info.
 * 
 *
 */
public class FWPortElement extends AbstractFWElement
{
    private int bladeId;
    private int portId;
    /**
     * May be null. equals treats two null names as equal.
     */
    private String portName;

    public FWPortElement(int bladeId, int portId, int status, int behaType, int timeInterval, String portName)
    {
        this.bladeId = bladeId;
        this.portId = portId;
        this.status = status;
        this.behaType = behaType;
        this.timeInterval = timeInterval;
        this.portName = portName;
    }

    public void setBladeId(int bladeId)
    {
        this.bladeId = bladeId;
    }
    
    public int getBladeId()
    {
        return bladeId;
    }

    public void setPortId(int portId)
    {
        this.portId = portId;
    }
    
    public int getPortId()
    {
        return portId;
    }
    
    public String getPortName()
    {
        return portName;
    }
    
    public void setPortName(String portName)
    {
        this.portName = portName;        
    }
    
    /**
     * The port name may print as "null". The text ends with a newline, like the other element
     * classes.
     */
    public String toString()
    {
        return "FWPortElement[bladeId=" + bladeId + "; " +
               "portId=" + portId + "; " +
               "status=" + status + "; " +
               "behaType=" + behaType + "; " +
               "timeInterval=" + timeInterval + "; " +
               "portName=" + portName + "]\n";
    }
    
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof FWPortElement))
        {
            return false;
        }

        FWPortElement elem = (FWPortElement) obj;
        // The final clause matches two null names, or a non-null name equal to the other's. A null
        // here against a non-null name on the other element is unequal.
        return ((this.bladeId == elem.getBladeId())  &&
                (this.portId == elem.getPortId()) &&
                (this.status == elem.getStatus()) && 
                (this.behaType == elem.getBehaviorType())&&
                (this.timeInterval == elem.getTimeInterval()) &&
                (((this.portName == null) && (elem.getPortName() == null))||
                  ((this.portName != null) && this.portName.equals(elem.getPortName()))));
    }
}
