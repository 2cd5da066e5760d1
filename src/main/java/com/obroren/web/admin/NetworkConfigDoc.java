/*
 * Holds one switch's network settings as plain fields and presents them to the change logging
 * framework as an indexed attribute list. NetworkConfigClient fills the fields from a device
 * response and later diffs two instances to decide what to send. Attribute indices run from 0 to 8
 * for the base settings and from 9 to 16 for the two CP ports. The CP indices are present only
 * when the CP address list is non-empty, and getAttributes, getAttributeLabel and
 * getAttributeCount all depend on this numbering. validate rejects an Ethernet address equal to
 * the fibre channel address, and getAttributeLogValue builds the text shown for syslog changes.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

public final class NetworkConfigDoc extends Doc implements ChangeLoggableIf {
  /**
   * Index constants into getAttributes and fieldName; the values must stay contiguous from 0 to 16
   * because getAttributes inserts by position.
   */
  public static final int FIELD_ETHERNETIP = 0;

  public static final int FIELD_FIBRECHANNELIP = 1;

  public static final int FIELD_ETHERNETSUBNETMASK = 2;

  public static final int FIELD_FIBRECHANNELSUBNETMASK = 3;

  public static final int FIELD_GATEWAYIP = 4;

  public static final int FIELD_SYSLOGIPLIST = 5;

  public static final int FIELD_ETHERNETIPv6 = 6;

  public static final int FIELD_IPV6_PREFIX = 7;

  public static final int FIELD_CP0_IPV4 = 9;

  public static final int FIELD_CP0_IPV4_NETMASK = 10;
  
  public static final int FIELD_CP0_IPV6 = 11;

  public static final int FIELD_CP0_IPV6_PREFIX = 12;
  
  public static final int FIELD_CP1_IPV4 = 13;

  public static final int FIELD_CP1_IPV4_NETMASK = 14;
  
  public static final int FIELD_CP1_IPV6 = 15;

  public static final int FIELD_CP1_IPV6_PREFIX = 16;

  /**
   * Declared out of order but fills position 8, between the base fields and the CP fields that
   * start at 9.
   */
  public static final int FIELD_IPV6_AUTOCONFIGURATION = 8;
  
  /**
   * Highest base index; getAttributeCount adds one to get 9 attributes without CP, and
   * MAX_FIELD_CP gives 17 with CP.
   */
  protected static final int MAX_FIELD = 8;

  protected static final int MAX_FIELD_CP = 16;

  /**
   * Sized 17 from the last index; getAttributeLabel reads it without a bounds check, so an index
   * outside 0 to 16 throws ArrayIndexOutOfBoundsException.
   */
  private static final String fieldName[] = new String[FIELD_CP1_IPV6_PREFIX +1];
  static {
    fieldName[FIELD_ETHERNETIP] = "Ethernet IPv4";
    fieldName[FIELD_FIBRECHANNELIP] = "Fibre Channel IPv4";
    fieldName[FIELD_ETHERNETSUBNETMASK] = "Ethernet IPv4 Subnet Mask";
    fieldName[FIELD_FIBRECHANNELSUBNETMASK] = "Fibre Channel IPv4 Subnet Mask";
    fieldName[FIELD_GATEWAYIP] = "Gateway IPv4";
    fieldName[FIELD_SYSLOGIPLIST] = "Syslog IP";
    fieldName[FIELD_ETHERNETIPv6] = "Ethernet IPv6";
    fieldName[FIELD_IPV6_PREFIX] = "Ethernet IPv6 Prefix";
    fieldName[FIELD_IPV6_AUTOCONFIGURATION] = "IPv6 Auto Configuration";
    fieldName[FIELD_CP0_IPV4] = "CP0 Ethernet IPv4";
    fieldName[FIELD_CP0_IPV4_NETMASK] = "CP0 Ethernet IPv4 Subnetmask";
    fieldName[FIELD_CP0_IPV6] = "CP0 Ethernet IPv6";
    fieldName[FIELD_CP0_IPV6_PREFIX] = "CP0 Ethernet IPv6 Prefix";
    fieldName[FIELD_CP1_IPV4] = "CP1 Ethernet IPv4";
    fieldName[FIELD_CP1_IPV4_NETMASK] = "CP1 Ethernet IPv4 Subnetmask";
    fieldName[FIELD_CP1_IPV6] = "CP1 Ethernet IPv6";
    fieldName[FIELD_CP1_IPV6_PREFIX] = "CP1 Ethernet IPv6 Prefix";
  }
  
  public NetworkConfigDoc() {
    super();
  }

  private String ethernetIP;

  private String fibreChannelIP;

  private String ethernetSubnetMask;

  private String fibreChannelSubnetMask;

  private String gatewayIP;

  private String ethernetIPv6;

  private String ethernetIPv6Prefix;

  // Syslog IPs parsed from the comma delimited syslogIP field
  private ArrayList syslogIpList;

  /**
   * Six positional CP entries (CP0 IPv4, mask and IPv6, then CP1 IPv4, mask and IPv6), or empty
   * without CP; it must be non-null before getAttributes or getAttributeCount is called.
   */
  private ArrayList ipList;

  /**
   * Pending syslog additions and removals; NetworkConfigClient sends only these deltas, never the
   * full syslogIpList.
   */
  private ArrayList addList;

  private ArrayList removeList;

  private int maxSyslogIp;

  private int cpNum;

  boolean isDHCPEnabled;

  /**
   * Package-private; NetworkConfigClient.putDoc compares this field of two docs directly rather
   * than through the getter.
   */
  boolean isIPv6AutoConfigured;

  private String ethAutoIPv6Addr;

  private String autoIPv6GatewayAddr;

  private String cp0AutoIPv6Addr;

  private String cp1AutoIPv6Addr;
  
  public String getEthernetIP() {
    return this.ethernetIP;
  }

  public String getEthernetIPv6() {
    return this.ethernetIPv6;
  }

  public String getEthernetIPv6Prefix() {
    return this.ethernetIPv6Prefix;
  }

  public void setEthernetIP(String eIP) {
    this.ethernetIP = eIP;
  }

  public void setEthernetIPv6(String eIP) {
    this.ethernetIPv6 = eIP;
  }

  public void setEthernetIPv6Prefix(String prefix) {
    this.ethernetIPv6Prefix = prefix;
  }

  public String getFibreIP() {
    return this.fibreChannelIP;
  }

  public void setFibreIP(String fcIP) {
    this.fibreChannelIP = fcIP;
  }

  public String getEthernetSM() {
    return this.ethernetSubnetMask;
  }

  public void setEthernetSM(String esm) {
    this.ethernetSubnetMask = esm;
  }

  public String getFibreSM() {
    return this.fibreChannelSubnetMask;
  }

  public void setFibreSM(String fcsm) {
    this.fibreChannelSubnetMask = fcsm;
  }

  public String getGatewayIP() {
    return this.gatewayIP;
  }

  public void setGatewayIP(String gIP) {
    this.gatewayIP = gIP;
  }

  public void setSyslogIpList(ArrayList a) {
    this.syslogIpList = a;
  }

  public ArrayList getSyslogIpList() {
    return this.syslogIpList;
  }

  public void setSyslogIpAddList(ArrayList a) {
    this.addList = a;
  }

  public ArrayList getSyslogIpAddList() {
    return this.addList;
  }

  public void setSyslogIpRemoveList(ArrayList a) {
    this.removeList = a;
  }

  public ArrayList getSyslogIpRemoveList() {
    return this.removeList;
  }

  public void setMaxSyslogIP(int n) {
    this.maxSyslogIp = n;
  }

  public int getMaxSyslogIP() {
    return this.maxSyslogIp;
  }

  public ArrayList getIpList() {
    return ipList;
  }

  public void setIpList(ArrayList al) {
    this.ipList = al;
  }

  public boolean isDHCPEnabled() {
    return isDHCPEnabled;
  }

  public void setDHCPEnabled(boolean dhcp) {
    this.isDHCPEnabled = dhcp;
  }

  public int getCpNum() {
    return this.cpNum;
  }

  public void setCpNum(int n) {
    this.cpNum = n;
  }

  public final int getAttributeCount() {
    // With CP addresses present the count is 17, otherwise 9.
    if (getIpList().size() > 0) {
      return MAX_FIELD_CP + 1;
    }
    return MAX_FIELD + 1;
  }

  public ArrayList getAttributes() {
    ArrayList al = null;
    if (getIpList().size() > 0) {
      al = new ArrayList(MAX_FIELD_CP);
    } else {
      al = new ArrayList(MAX_FIELD_CP);
    }

    // ArrayList.add(index, value) needs an index no greater than the current size, so these calls
    // must stay in ascending index order; skipping or reordering one throws
    // IndexOutOfBoundsException.
    al.add(FIELD_ETHERNETIP, this.ethernetIP);
    al.add(FIELD_FIBRECHANNELIP, this.fibreChannelIP);
    al.add(FIELD_ETHERNETSUBNETMASK, this.ethernetSubnetMask);
    al.add(FIELD_FIBRECHANNELSUBNETMASK, this.fibreChannelSubnetMask);
    al.add(FIELD_GATEWAYIP, this.gatewayIP);
    al.add(FIELD_SYSLOGIPLIST, this.getSyslogIpList());
    al.add(FIELD_ETHERNETIPv6, this.ethernetIPv6);
    al.add(FIELD_IPV6_PREFIX, this.ethernetIPv6Prefix);
    // Autoboxed to Boolean at position 8.
    al.add(FIELD_IPV6_AUTOCONFIGURATION, this.isIPv6AutoConfigured);
    // CP values are copied by position from ipList, which must hold six entries; the two prefix
    // slots hold empty strings.
    if (getIpList().size() > 0) {
      al.add(FIELD_CP0_IPV4, getIpList().get(0));
      al.add(FIELD_CP0_IPV4_NETMASK, getIpList().get(1));
      al.add(FIELD_CP0_IPV6, getIpList().get(2));
      al.add(FIELD_CP0_IPV6_PREFIX, "");
      al.add(FIELD_CP1_IPV4, getIpList().get(3));
      al.add(FIELD_CP1_IPV4_NETMASK, getIpList().get(4));
      al.add(FIELD_CP1_IPV6, getIpList().get(5));
      al.add(FIELD_CP1_IPV6_PREFIX, "");
    }
    return al;
  }

  public void setAttributes(ArrayList a) {
  }

  /* validate ethernetIP does not equal fibreChannelIP */
  public final void validate() throws DataConflictException {
    if (!getEthernetIP().equalsIgnoreCase("0.0.0.0")
        && !getFibreIP().equalsIgnoreCase("0.0.0.0") && getEthernetIP().equals(getFibreIP())) {
      DataConflictException dce = new DataConflictException(
          "Ethernet IP and Fibre Channel Net IP are duplicate.");
      dce.setTitle("Data Conflict Error");
      throw dce;
    }
  }

  public final String getAttributeLabel(int index) {
    return fieldName[index];
  }

  /**
   * Only FIELD_SYSLOGIPLIST yields text; every other index, and a syslog index with no pending
   * changes, returns an empty string. oldV and newV are not read, because the text comes from the
   * pending add and remove lists.
   */
  public Object getAttributeLogValue(int index, Object oldV, Object newV, boolean afterCommit) {
    String word1 = "Change ";
    String word2 = "will be";
    // After a commit the wording switches to past tense, "were" instead of "will be".
    if (afterCommit) {
      word1 = "Changed ";
      word2 = "were";
    }
    StringBuffer sb = new StringBuffer();

    try {
      if (index == FIELD_SYSLOGIPLIST) {
        if ((addList != null) && (addList.size() > 0)) {
          sb.append("The following IP(s) " + word2 + " added:\n");
          for (int i = 0; i < addList.size(); i++) {
            sb.append(addList.get(i));
            if ((i + 1) < addList.size()) {
              sb.append(",");
            }
          }
          sb.append("\n");
        }
        if ((removeList != null) && (removeList.size() > 0)) {
          sb.append("The following IP(s) " + word2 + " removed:\n");
          for (int i = 0; i < removeList.size(); i++) {
            sb.append(removeList.get(i));
            if ((i + 1) < removeList.size()) {
              sb.append(",");
            }
          }
          sb.append("\n");
        }
      }
    }
    catch (Exception e) {
      // Any exception is only logged, and whatever text was built so far is still returned.
      Debug.print("Exception in getAttributeLogValue method: " + e.getMessage());
    }
    return sb.toString();
  }

  /**
   * @return the isIPv6AutoConfigured
   */
  public boolean isIPv6AutoConfigured() {
    return isIPv6AutoConfigured;
  }

  /**
   * @param isIPv6AutoConfigured the isIPv6AutoConfigured to set
   */
  public void setIPv6AutoConfigured(boolean isIPv6AutoConfigured) {
    this.isIPv6AutoConfigured = isIPv6AutoConfigured;
  }

  /**
   * @return the autoIPv6Address
   */
  public String getAutoIPv6Address() {
    return ethAutoIPv6Addr;
  }

  /**
   * @param autoIPv6Address the autoIPv6Address to set
   */
  public void setAutoIPv6Address(String autoIPv6Address) {
    this.ethAutoIPv6Addr = autoIPv6Address;
  }

  /**
   * @return the autoIPv6Gateway
   */
  public String getAutoIPv6Gateway() {
    return autoIPv6GatewayAddr;
  }

  /**
   * @param autoIPv6Gateway the autoIPv6Gateway to set
   */
  public void setAutoIPv6Gateway(String autoIPv6Gateway) {
    this.autoIPv6GatewayAddr = autoIPv6Gateway;
  }

  /**
   * @return the cp0AutoIPv6Addr
   */
  public String getCp0AutoIPv6Addr() {
    return cp0AutoIPv6Addr;
  }

  /**
   * @param cp0AutoIPv6Addr the cp0AutoIPv6Addr to set
   */
  public void setCp0AutoIPv6Addr(String cp0AutoIPv6Addr) {
    this.cp0AutoIPv6Addr = cp0AutoIPv6Addr;
  }

  /**
   * @return the cp1AutoIPv6Addr
   */
  public String getCp1AutoIPv6Addr() {
    return cp1AutoIPv6Addr;
  }

  /**
   * @param cp1AutoIPv6Addr the cp1AutoIPv6Addr to set
   */
  public void setCp1AutoIPv6Addr(String cp1AutoIPv6Addr) {
    this.cp1AutoIPv6Addr = cp1AutoIPv6Addr;
  }
}
