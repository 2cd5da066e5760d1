package com.obroren.dm.datatypes;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * IpAddress.java
 * <p>
 * Handles IPv4 addresses.
 * 
 */

public class IpAddress implements Cloneable, Comparable{
    /**
     * Always holds exactly 4 bytes, one per octet.
     */
    private byte[] ipAddress =  new byte[4];
    
   /**
    * Constructs an <code>IpAddress</code> from a byte array.
    * @param   ipAddress  a 4-element byte array representing an IP address.
    * @exception  IllegalArgumentException if <code>ipAddress</code> is null 
    *                     or not exactly 4 bytes long.
    */
    public IpAddress(byte[] ipAddress) {
        // Rejects null and any length other than 4.
        if (ipAddress == null || ipAddress.length != 4) throw new IllegalArgumentException();
        // The caller's array is stored as given, not copied. Later writes to it change this
        // address, and getIpAddress hands out the same array.
        this.ipAddress = ipAddress;
    }
    
   /**
    * Returns a string (dot-separated, base-10) representation of the IP address.
    * @return  a string representation of the IP address.
    */
    public String toString() {
	    return StringUtil.byteArrayToString(ipAddress, '.', 10);
	}

   /**
    * Returns the IP address.
    * @return  the IP address.
    */
    public byte[] getIpAddress() {
        return ipAddress;
    }

   /**
    * Constructs an <code>IpAddress</code> from a string (dot-separated, 
    * base-10).
    * @param   in   a string that represents the IP address.
    * @exception  IllegalArgumentException if <code>in</code> cannot be parsed.
    */
    public static IpAddress fromString(String in) {
        return new IpAddress(StringUtil.stringToByteArray(in, ".", 4, 10));
    }
    
   /**
    * Determines if two <code>IpAddress</code>s are equal.
    * @return  a boolean
    */
    public boolean equals(Object o) {
        if (!(o instanceof IpAddress)) return false;
        return Arrays.equals(ipAddress, ((IpAddress) o).getIpAddress());
    }

   /**
    * Returns a hash code for the <code>IpAddress</code>.
    * @return  the hash code
    */
    public int hashCode() {
        int hash = ipAddress[0];
        for (int i = 1; i < 4; ++i) hash ^= ipAddress[i];
        return hash;
    }

   /**
    * Returns a clone of the <code>IpAddress</code>.
    * @return  a clone of the <code>IpAddress</code>.
    * @exception  CloneNotSupportedException never.
    */
    public Object clone() throws CloneNotSupportedException {
        // Shallow clone: the copy shares the byte array with the original.
        return super.clone();
    }
    
    public int compareTo(Object o) {
        IpAddress ipaddress = (IpAddress)o;
        
        String temp1 = ipaddress.toString();
        // Wraps this address's array only to reuse toString.
        String temp2 = new IpAddress (ipAddress).toString();
        
        StringTokenizer s1 = new StringTokenizer(temp1,".");
        StringTokenizer s2 = new StringTokenizer(temp2,".");
        
        while(s1.hasMoreTokens())
        {
        	if(s2.hasMoreTokens())
        	{
        		int y = Integer.parseInt(s1.nextToken());
        		int x = Integer.parseInt(s2.nextToken());
        		if (x < y)
        		{
        			return -1;
        		}
        		else if (x > y)
        		{
        			return 1;
        		}
        	}
        	
        }
       return 0;
    }
}
