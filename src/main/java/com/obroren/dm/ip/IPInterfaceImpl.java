/*
 * Models an IP interface on a slot and gigabit Ethernet port. It holds either an IPv4 address as
 * an IpAddress or an IPv6 address as a plain string, and IPFormat records which constructor was
 * used. The netmask is kept twice, as text and as a parsed IpAddress, and every netmask setter
 * updates both. Setters taking a userInitiated flag return early on an unchanged value and
 * otherwise pass the old and new value to updatePropertyMap before storing. getKey and toString
 * build identity and checksum strings from these fields, while updateFrom pulls netmask and MTU
 * from another interface and fires a changed event.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * The <code>IPInterfaceImpl</code> class is the implementation of {@link com.obroren.dm.ip.IPInterface} interface.
 *
 */
public class IPInterfaceImpl extends DomainObject implements IPInterface
{
	/**
	 * Format codes compared against IPFormat; they are instance fields, so each object carries its
	 * own copy.
	 */
	public int IPFORMAT_IPV6= 6;
	public int IPFORMAT_IPV4= 4;

    private GigEPort gigEPort;
    private int slotNum;
    private int gigePortNum;
    private IpAddress ipAddress;
    /**
     * Set only by the IPv6 constructor or setIPv6Address; null for interfaces built with an
     * IpAddress.
     */
    private String IPv6Address;
    /**
     * Netmask text, kept in step with the parsed netmask field by every netmask setter and null
     * until one of them is called.
     */
    private String m_netMask;
    private IpAddress netmask;
    private int mtuSize;


    /**
     * Either IPFORMAT_IPV4 or IPFORMAT_IPV6 as set by the constructors; getKey and getIPAddressStr
     * branch on it.
     */
    private int IPFormat;

    public IPInterfaceImpl(int slotNum, int gigePortNum, IpAddress ipAddress)
    {
        this.slotNum = slotNum;
        this.gigePortNum = gigePortNum;
        this.ipAddress = ipAddress;
        this.IPv6Address=null;
        this.IPFormat=IPFORMAT_IPV4;
    }
    public IPInterfaceImpl(int slotNum, int gigePortNum, String ipv6Address)
    {
        this.slotNum = slotNum;
        this.gigePortNum = gigePortNum;
        this.ipAddress=null;
        this.IPv6Address=ipv6Address;
        this.IPFormat=IPFORMAT_IPV6;
    }
    public GigEPort getGigEPort()
    {
        return gigEPort;
    }

    public void setGigEPort(GigEPort gigEPort)
    {
        this.gigEPort = gigEPort;
    }

    public int getGigEPortNum()
    {
        return gigePortNum;
    }

    public void setGigEPortNum(int gigePortNum)
    {
        this.gigePortNum = gigePortNum;
    }

    public  IpAddress getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(IpAddress ipAddress)
    {
        this.ipAddress = ipAddress;
    }
    
    /**
     * Sets the constructed IP address from the string format
     */
    public void setIpAddress(String ipAddress)
    {
    	   // Parses the text and then goes through the IpAddress overload, so both overloads end
    	   // in the same field.
    	   IpAddress ipAddressTemp = IpAddress.fromString(ipAddress);
           setIpAddress(ipAddressTemp);
    }
    



    
    public void setIpAddress( String address, boolean userInitiated)
    {
        // Compares text forms, so an unchanged address returns before any change is reported;
        // ipAddress must already be non-null.
        if(this.ipAddress.toString().equals( address))
        {
            return;
        }
        // Reported before the field is replaced, while ipAddress still holds the old value.
        updatePropertyMap("IpAddress", ipAddress.toString(), address);
        this.ipAddress = IpAddress.fromString(address);
        
    }

    
    
    
    public int getMtuSize()
    {
        return mtuSize;
    }

    public void setMtuSize(int mtuSize)
    {
        this.mtuSize = mtuSize;
    }

    public int getSlotNum()
    {
        return slotNum;
    }

    public void setSlotNum(int slotNum)
    {
        this.slotNum = slotNum;
    }    
    
    /**
     * Copies only netmask and MTU from the given object, which must be an IPInterface or the cast
     * throws ClassCastException; address, slot and port stay as they are before the changed event
     * is fired.
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        IPInterface ipInterface = (IPInterface) domainObject;
        
        setNetMask(ipInterface.getNetMask());
        setMtuSize(ipInterface.getMtuSize());

        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

    public String toChecksumString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("SlotNumber=").append(slotNum).append(", GigEPortNumber=").append(gigePortNum)
              .append(", NetMask=" );
        // With no netmask the label is still written with an empty value, e.g. slot 1, port 2, MTU
        // 1500 yields "SlotNumber=1, GigEPortNumber=2, NetMask=, MtuSize=1500" before the address
        // part.
        if(m_netMask!=null)
        {
        	  buffer.append(m_netMask).append(", MtuSize=").append(mtuSize);
        }
        else
        {
        	   buffer.append(", MtuSize=").append(mtuSize);
        }        
        // Picks the address label by whether ipAddress is null, not by IPFormat as getKey does.
        if (ipAddress != null) 
        {
            buffer.append(", IPAddress=").append(ipAddress);
        } 
        else 
        {
            buffer.append(", IPV6Address=").append(IPv6Address);

        }

        return buffer.toString();
    }
    
    public String toString()
    {
        return toChecksumString();
    }

    public Object getKey()
    {
        // IPv6 keys are joined with '#' and IPv4 keys with ':', through the two static overloads
        // below.
        if(IPFormat==IPFORMAT_IPV6)
        {
        	return getKey(getGigEPort(), IPv6Address);
        }
        else
        {
        	return getKey(getGigEPort(), ipAddress);
        }
    }
    
    public static Object getKey(GigEPort gigePort, IpAddress ipAddress)
    {
        // The port's key must be a String for the cast to succeed; the IPv4 address text follows a
        // ':'.
        StringBuffer key = new StringBuffer((String) gigePort.getKey());

        key.append(':');
        key.append(ipAddress.toString());
        return key.toString();
    }
    
    
    public static Object getKey(GigEPort gigePort, String ipAddress)
    {
        StringBuffer key = new StringBuffer((String) gigePort.getKey());

        // E.g. port key "P1" and IPv6 text "fe80::1" give "P1#fe80::1".
        key.append('#');
        key.append(ipAddress);
        return key.toString();
    }

    public Object clone()
    {
        IPInterface ipInterfaceClone = null;


        try {
            ipInterfaceClone = (IPInterface) super.clone();
        } catch(CloneNotSupportedException cloneNotSupportedException){
            // does nothing.
        }

        // Only one address is copied: the IPv4 IpAddress when present, otherwise the IPv6 string.
        if (this.ipAddress != null)
        ipInterfaceClone.setIpAddress(this.ipAddress);
        else
        	ipInterfaceClone.setIPv6Address(this.IPv6Address);
        // Goes through the String setter, which also reparses the IpAddress form of the mask.
        ipInterfaceClone.setNetMask(m_netMask);
        ipInterfaceClone.setGigEPort(this.gigEPort);

        return ipInterfaceClone;
    }

	/**
	 * @return Returns the netmask.
	 */
	public String getNetMask()
	{
		return m_netMask;
	}

	/**
	 * @param netmask The netmask to set.
	 */
	public void setNetMask(String netmask)
	{
		this.m_netMask = netmask;
		// Parsed on every call so getNetmask returns the same mask that getNetMask returns as
		// text.
		this.netmask = IpAddress.fromString(this.m_netMask);
	}

	/**
	 * @param netMask The netMask to set.
	 */
	public void setNetMask(String netMask, boolean userInitiated)
	{
        // A netmask must already be set; an equal value returns without reporting a change.
        if(this.m_netMask.equals(netMask))
        {
            return;
        }
    	updatePropertyMap("NetMask", this.m_netMask,netMask);	

    	this.m_netMask = netMask;
		this.netmask = IpAddress.fromString(this.m_netMask);
	}

	/**
	 * @return Returns the netmask.
	 */
	public IpAddress getNetmask()
	{
		return this.netmask;
	}

	/**
	 * @param netmask The netmask to set.
	 */
	public void setNetmask(IpAddress netmask)
	{
		this.netmask = netmask;
		// String.valueOf turns a null mask into the text "null" rather than a null field.
		this.m_netMask = String.valueOf(this.netmask);
	}
    /**
     * @param mtuSize The mtuSize to set.
     */
    public void setMtuSize(int mtuSize, boolean userInitiated)
    {
        // An unchanged size returns early; otherwise old and new sizes are boxed for
        // updatePropertyMap before the field changes.
        if(this.mtuSize == mtuSize)
        {
            return;
        }

        updatePropertyMap("MTUSize", new Integer(this.mtuSize), new Integer(mtuSize));

        this.mtuSize= mtuSize;
    }

	public int getIPFormat() {
		return IPFormat;
	}


	public void setIPFormat(int ipformat) {
		IPFormat = ipformat;
	}


	public String getIPv6Address() {
		return IPv6Address;
	}


	public void setIPv6Address(String ipv6Address) {
		IPv6Address = ipv6Address;
	}

    public void setIPv6Address( String ipv6Address, boolean userInitiated)
    {
        // IPv6Address must be non-null here; unchanged text returns without reporting.
        if(this.IPv6Address.toString().equals( ipv6Address))
        {
            return;
        }
        updatePropertyMap("IPv6Address", IPv6Address.toString(), ipv6Address);
        this.IPv6Address = ipv6Address;
        
    }


	@Override
	public String getIPAddressStr() {
		// Goes by IPFormat, so an IPv4 interface needs a non-null ipAddress here.
		if(this.IPFormat == IPFORMAT_IPV6)
			return(this.IPv6Address);   
		else
			return(ipAddress.toString());   						
	}
	
	    
	

}
