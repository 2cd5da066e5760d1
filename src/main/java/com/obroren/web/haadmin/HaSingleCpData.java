package com.obroren.web.haadmin;

import java.io.Serializable;
import java.util.StringTokenizer;

/*
 * 
 * Contain single HA CP data.
 *
 */


class HaSingleCpData implements Serializable, Comparable
{
private String cpName;
private String cpRole;
private String cpStatus;
private String cpSlot;
private String haEvent;
private String haEventTime;
private String cpStatusDetails;
private String cpFOSVersion;
private String cpType;

/**
     *
     * Construct a HaSingleCpData with given parameters.
     */

public HaSingleCpData(String cpName, String cpRole, String cpStatus, String cpSlot,
		      String haEvent, String haEventTime, String cpStatusDetails, String cpFOSVersion)
{
// An empty type rather than null keeps equals from failing on cpType.
this(cpName, cpRole, cpStatus, cpSlot, haEvent, haEventTime, cpStatusDetails, cpFOSVersion, "");

}//public HaSingleCpData(String cpName, String cpRole, String cpStatus, String cpSlot,
       
public HaSingleCpData(String cpName, String cpRole, String cpStatus, String cpSlot,
		      String haEvent, String haEventTime, String cpStatusDetails, String cpFOSVersion, String type)
{
this.cpName = cpName;
this.cpRole = cpRole;
this.cpStatus = cpStatus;
this.cpSlot = cpSlot;
this.haEvent = haEvent;
this.haEventTime = haEventTime;
this.cpStatusDetails = cpStatusDetails;
this.cpFOSVersion = cpFOSVersion;
this.cpType = type;

}//public HaSingleCpData(String cpName, String cpRole, String cpStatus, String cpSlot,
       
 /**
   *  Return the CP Name */

public String getCpName()
{
return(cpName);

}//public String getCpName()

/**
  * Return the CP role */
 
public String getCpRole(){return(cpRole);}

/**
  * Return the CP status*/

public String getCpStatus(){return(cpStatus);}

   /**
     * Return the CP slot*/

public String getCpSlot(){return(cpSlot);}

/**
  * Return the HA event */

public String getHaEvent(){return(haEvent);}

/**
  * Return the HA event time*/

public String getHaEventTime(){return(haEventTime);}


/**
  * Return the Fabric OS Version
*/

public String getCpFOSVersion(){return(cpFOSVersion);}

/**
  * Return the CP type*/

public String getCpType() { return cpType; }

/**
  * Return the CP detailed status, one quote-separated part per line*/

public String getCpStatusDetails()
{
// Splits the details on single quotes, one token per line, and indents every line after the first
// by ten spaces. For example "a'b" gives "a\n          b\n\n", and an empty string gives "\n".
// cpStatusDetails must not be null.
int counter=0;
   StringTokenizer strTokens;
    strTokens=new StringTokenizer(cpStatusDetails,"'");
   
   String detailStr=new String();
   while(strTokens.hasMoreTokens())
   {
       if (counter!=0)
       {
	   detailStr=detailStr+"          ";
      }
     
      detailStr=detailStr+strTokens.nextToken()+"\n";
     
       counter++;
       
   }

   detailStr += "\n"; // pad last line

   return(detailStr);
}//public String getCpStatusDetails()

// overrides java.lang.Object.equals
public boolean equals(Object o)
{
    // A non-HaSingleCpData argument throws instead of returning false. All compared fields must be
    // non-null, and cpFOSVersion is not part of equality.
    if (!(o instanceof HaSingleCpData))
	throw new IllegalArgumentException("Not a HaSingleCpData");
    
    HaSingleCpData tmp = (HaSingleCpData)o;
    
    if (cpName.equals(tmp.cpName) &&
	cpRole.equals(tmp.cpRole) &&
	cpSlot.equals(tmp.cpSlot) &&
	cpStatus.equals(tmp.cpStatus) &&
	haEvent.equals(tmp.haEvent) &&
	haEventTime.equals((tmp.haEventTime)) &&
	cpStatusDetails.equals(tmp.cpStatusDetails) &&
	cpType.equals(tmp.cpType))
	return true;

    return false;
}
  
// implements java.lang.Comparable interface
public int compareTo(Object o)
{
    if (!(o instanceof HaSingleCpData))
	throw new IllegalArgumentException("Not a HaSingleCpData");

    HaSingleCpData tmp = (HaSingleCpData)o;

    // Orders by role only, so two CPs with the same role compare as 0 even when equals is false.
    return (cpRole.compareTo(tmp.cpRole));
}

   
}//class HaSingleCpData
