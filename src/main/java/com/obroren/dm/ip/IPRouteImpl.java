/*
 * Models a static IP route on a slot and gigabit Ethernet port. It holds the IPv4 address and
 * gateway as IpAddress objects or the IPv6 address and gateway as strings, with a netmask as
 * IpAddress in both cases. IPFormat, set by whichever constructor is used, decides which pair
 * getKey, getIPAddressStr and getIPGatewayStr read. Attaching a port through setGigEPort also
 * updates the stored port number. getKey and toChecksumString turn the fields into identity and
 * checksum strings, and updateFrom takes only the metric from another route before firing a
 * changed event.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * The <code>IPRouteImpl</code> class is the implementation of {@link com.obroren.dm.ip.IPRoute} interface.
 *
 */
public class IPRouteImpl extends DomainObject implements IPRoute
{
	/**
	 * Per-instance format codes, declared above IPFormat so its initializer can read
	 * IPFORMAT_IPV4, since instance initializers run in textual order.
	 */
	public int IPFORMAT_IPV6= 6;
	public int IPFORMAT_IPV4= 4;
    private GigEPort gigEPort;
    private int slotNum;
    private int gigePortNum;
    private String IPv6Address;
    private String IPv6Gateway;
    private int IPFormat=IPFORMAT_IPV4;
    private IpAddress ipAddress;
    private IpAddress netMask;
    private IpAddress gateway;
    private int metric;    
    /**
     * Package-visible route flag, false by default; it is part of the checksum string and is
     * copied by clone.
     */
    boolean flag=false;

    public IPRouteImpl(int slotNum, int gigePortNum, IpAddress ipAddress, IpAddress netMask, IpAddress gateway)
    {
        this.slotNum = slotNum;
        this.gigePortNum = gigePortNum;
        this.ipAddress = ipAddress;
        this.netMask = netMask;
        this.gateway = gateway;
        // IPv6 fields start as empty strings, not null, so the null checks in clone still copy
        // them for IPv4 routes.
        this.IPv6Gateway="";
        this.IPv6Address="";
        this.IPFormat=IPFORMAT_IPV4;
    }
    
    public IPRouteImpl(int slotNum, int gigePortNum, String ipAddress, IpAddress netMask, String gateway)
    {
        this.slotNum = slotNum;
        this.gigePortNum = gigePortNum;
        this.IPv6Address = ipAddress;
        this.netMask = netMask;
        this.IPv6Gateway=gateway;
        // IPv4 fields are null for IPv6 routes, so code reading them must go by IPFormat.
        this.ipAddress=null;
        this.gateway=null;
        this.IPFormat=IPFORMAT_IPV6;
    }
    public int getSlotNum()
    {
        return slotNum;
    }

    public GigEPort getGigEPort()
    {
        return gigEPort;
    }

    public int getGigePortNum()
    {
        return gigePortNum;
    }


    public IpAddress getIpAddress()
    {
        return ipAddress;
    }

    public IpAddress getNetMask()
    {        
        return netMask;
    }

    public IpAddress getGateway()
    {
        return gateway;
    }

    public int getMetric()
    {
        return metric;
    }

    public void setGigePortNum(int gigePortNum)
    {
        this.gigePortNum = gigePortNum;
    }
    
    public void setGateway(String ipAddress)
    {
        IpAddress ipAddressTemp = IpAddress.fromString(ipAddress);
        this.gateway = ipAddressTemp;
    }
    
    public void setGateway(IpAddress gateway)
    {
        this.gateway = gateway;
    }
    
    
    public void setIpAddress(String ipAddress)
    {
        IpAddress ipAddressTemp = IpAddress.fromString(ipAddress);
        this.ipAddress = ipAddressTemp;
    }
    
    public void setIpAddress(IpAddress ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public void setMetric(int metric)
    {
        this.metric = metric;
    }
    public void setMetric(int metric, boolean userInitiated)
    {
        if(this.metric == metric)
        {
            return;
        }
        // Old and new metrics are boxed for updatePropertyMap before the field changes, so the old
        // value is still available; an unchanged metric has already returned above without
        // reporting.
        updatePropertyMap("Metric", new Integer(this.metric),new Integer(metric));
    	
        this.metric = metric;
    }

    public void setNetMask(String netMask)
    {
        IpAddress ipAddressTemp = IpAddress.fromString(netMask);
        this.netMask = ipAddressTemp;
    }

    public void setNetMask(IpAddress ipAddress)
    {
        this.netMask = ipAddress;
    }

    public void setSlotNum(int slotNum)
    {
        this.slotNum = slotNum;
    }
    
    public void setGigEPort(GigEPort gigEPort)
    {
        this.gigEPort = gigEPort;
        // Keeps gigePortNum equal to the port's number; the port must be non-null.
        setGigePortNum(gigEPort.getPortNumber());
    }

    public void updateFrom(DomainObjectI domainObject)
    {
        // Only the metric is taken from the other route, which must be an IPRoute or the cast
        // throws ClassCastException.
        IPRoute ipRoute = (IPRoute) domainObject;

        setMetric(ipRoute.getMetric());
        
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

    public String toChecksumString()
    {
        StringBuffer buffer = new StringBuffer();
        // Address and gateway text come from the format-aware getters, e.g. an IPv6 route on slot
        // 1, port 2, metric 0 and no netmask reads "SlotNumber=1, GigEPortNumber=2,
        // IPAddress=fe80::1, Gateway=fe80::2, Metric=0, Flag=false".
        buffer.append("SlotNumber=").append(slotNum).append(", GigEPortNumber=").append(gigePortNum)
              .append(", IPAddress=").append(getIPAddressStr());
        // Unlike the other parts, the netmask label is left out entirely when no mask is set.
        if(getNetMask()!=null)
        {
        	buffer.append(", NetMask=").append(netMask);
        }
        buffer.append(", Gateway=").append(getIPGatewayStr())
              .append(", Metric=").append(metric).append(", Flag=").append(flag);
        return buffer.toString();
    }

    public String toString()
    {
        return toChecksumString();
    }

    public Object getKey()
    {
        // Any format other than IPv6 takes the four-part IPv4 key; the IPv6 key has no netmask
        // part.
        if(this.IPFormat!=this.IPFORMAT_IPV6)
        {
        	return getKey(getGigEPort(), ipAddress, netMask, gateway);
        }
        else
        {
        	return getKey(getGigEPort(), IPv6Address, IPv6Gateway);
        }
    }
    
    public static Object getKey(GigEPort gigePort, IpAddress ipv4Address, 
    		IpAddress netMask,IpAddress ipv4Gateway)
    {
        // The port key must be a String for the cast, and each IPv4 part is appended through
        // toString, so address, mask and gateway must all be non-null; the result is the port key
        // followed by the three values, each preceded by '#'.
        StringBuffer key = new StringBuffer((String) gigePort.getKey());

        key.append("#").append(ipv4Address.toString()).append("#")
        .append(netMask.toString()).append("#").append(ipv4Gateway.toString());
        return key.toString();
    }
    
    public static Object getKey(GigEPort gigePort, String ipv6Address, 
    		String ipv6gateway)
    {
        StringBuffer key = new StringBuffer((String) gigePort.getKey());

        // E.g. port key "P1", address "fe80::1" and gateway "fe80::2" give "P1#fe80::1#fe80::2".
        key.append("#").append(ipv6Address).append("#").append(ipv6gateway);
        return key.toString();
    }

    /**
     * Builds new IpAddress objects so the clone never shares address, gateway or mask instances
     * with the original. IPFormat and flag are copied explicitly. The port, when present, is set
     * last, which also resets the clone's port number from it.
     */
    public Object clone()
    {
        IPRoute ipRouteClone = null;


        try {
            ipRouteClone = (IPRoute) super.clone();
        } catch(CloneNotSupportedException cloneNotSupportedException){
            // does nothing.
        }

        if (this.ipAddress != null)
        ipRouteClone.setIpAddress(new IpAddress(this.ipAddress.getIpAddress()));
        
        if (this.gateway != null)
        ipRouteClone.setGateway(new IpAddress(this.gateway.getIpAddress()));
        
        if (this.netMask != null)
        ipRouteClone.setNetMask(new IpAddress(this.netMask.getIpAddress()));

        if(this.IPv6Address!=null)
        	ipRouteClone.setIPv6Address(this.IPv6Address);

        if(this.IPv6Gateway!=null)
        	ipRouteClone.setIPv6Gateway(this.IPv6Gateway);
        
        ipRouteClone.setIPFormat(this.IPFormat);

        ipRouteClone.setFlag(this.flag);

        if (this.gigEPort != null)
        ipRouteClone.setGigEPort(this.gigEPort);

        return ipRouteClone;
    }

	/**
	 * @param flag The flag to set.
	 */
	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	/**
	 * @return Returns the flag.
	 */
	public boolean getFlag()
	{
		return flag;
	}

	public int getIPFormat() {
		return IPFormat;
	}


	public void setIPFormat(int ipformat) {
		this.IPFormat=ipformat;
	}


	public String getIPv6Address() {
		return this.IPv6Address;
	}


	public void setIPv6Address(String ipv6Address) {
		this.IPv6Address=ipv6Address;
	}


	public String getIPv6Gateway() {
		return this.IPv6Gateway;
	}


	public void setIPv6Gateway(String ipv6Gateway) {
		this.IPv6Gateway=ipv6Gateway;
	}


	public String getIPGatewayStr() {
		// Returns the string gateway for IPv6; otherwise the IpAddress gateway must be non-null.
		if(this.IPFormat==this.IPFORMAT_IPV6)
			return(this.IPv6Gateway); 
		else
			return(this.gateway.toString());   		
	}


	@Override
	public String getIPAddressStr() {
		// Same choice by IPFormat as the gateway getter; an IPv4 route needs a non-null ipAddress.
		if(this.IPFormat==this.IPFORMAT_IPV6)
			return(this.IPv6Address);    
		else
			return(this.ipAddress.toString());   
	}
	
	    
	

}
