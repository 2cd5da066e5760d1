/*
 * Describes a non-port Fabric Watch element by its id. Status, behaviour type and time interval
 * live in the inherited AbstractFWElement fields, which the constructor fills in.
 */
package com.obroren.web.newfw;

/**
 * Fabric Watch Generic Element Info.
 * 
 */
public class FWGenericElement extends AbstractFWElement
{
    private int elemId;

    public FWGenericElement(int elemId, int status, int behaType, int timeInterval)
    {
        this.elemId = elemId;
        this.status = status;
        this.behaType = behaType;
        this.timeInterval = timeInterval;
    }

    public void setElementId(int elemId)
    {
        this.elemId = elemId;
    }
    
    public int getElementId()
    {
        return elemId;
    }
    
    public String toString()
    {
        return "FWGenericElement[elemId=" + elemId + "; " +
               "status=" + status + "; " +
               "behaType=" + behaType + "; " +
               "timeInterval=" + timeInterval + "]\n";
    }  
    
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof FWGenericElement))
        {
            return false;
        }

        FWGenericElement elem = (FWGenericElement) obj;
        // All four values must match. The inherited ones are read back through the superclass
        // getters on the other element.
        return ((this.elemId == elem.getElementId())  &&
                (this.status == elem.getStatus()) && 
                (this.behaType == elem.getBehaviorType())&&
                (this.timeInterval == elem.getTimeInterval()));
    }

}
