/*
 * Reads and writes a switch's network settings through the DocClient request helpers. getDoc
 * fetches the NetworkConfig.html response, takes its first key/value map and copies the entries
 * into one NetworkConfigDoc, which it keeps in nd and reuses on later calls. putDoc compares an
 * edited doc against the backup doc. It builds text bodies framed by BEGIN and END NETWORK_CONFIG
 * lines that hold only the changed key=value pairs, and sends them with doSet in two requests,
 * fibre channel settings first. The string constants are the response and request keys that both
 * methods share.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NetworkConfigClient extends DocClient {
  /**
   * Doc filled by getDoc; putDoc replaces it with the doc it is given, so a later getDoc refills
   * that caller's object.
   */
  private NetworkConfigDoc nd;

  /**
   * Backup copy the edited doc is diffed against; only fields that differ from it are sent.
   */
  private NetworkConfigDoc bnd;

  /**
   * Page used for both doGet and doSet; setKey names the setting group passed with each doSet
   * call.
   */
  private String swHtml = "NetworkConfig.html";

  private String setKey = "NetworkConfig";

  private final String ETHIP = "ethernetIP";

  private final String ETHMSK = "ethernetSM";

  private final String FCIP = "fibreIP";

  private final String FCMSK = "fibreSM";

  private final String GWIP = "gatewayIP";

  private final String ETHIPv6 = "ethernetIPV6";

  private final String GWIPv6 = "gatewayIPV6";

  private final String autoconfigIPv6 = "AutoconfiguredIPV6";

  private final String AUTOCONFIGUREDIPv6 = "AutoconfiguredIPV6";

  private final String SYSLOGIP = "syslogIP";

  private final String SYSLOGIPADD = "syslogIPAdd";

  private final String SYSLOGIPREMOVE = "syslogIPRemove";

  private final String MAXSYSLOGIP = "maxSyslogIp";

  private final String CP0ETHIP = "cp0ethIp";

  private final String CP0ETHIPv6 = "cp0ethIpV6";

  private final String CP0SM = "cp0SM";

  private final String CP1ETHIP = "cp1ethIp";

  private final String CP1ETHIPv6 = "cp1ethIpV6";

  private final String CP1SM = "cp1SM";

  private final String NONE = "none";

  private final String SLOTNUM = "slotNum";

  private final String CPNUM = "cpNum";

  private final String DHCP = "DHCP";

  /**
   * First map from the latest doGet, overwritten on each getDoc.
   */
  private HashMap result;

  private final String ETHAUTOIPv6ADDR = "ethernetAutoIPV6";

  private final String IPV6GATEWAYLIST = "gatewayIPV6";
  
  private final String CP0AUTOIPv6ADDR = "cp0AutoethIPV6";
  
  private final String CP1AUTOIPv6ADDR = "cp1AutoethIPV6";
  
  private final String SETAUTOCONFIGURATIONIPv6="AutoConfiguration";

  public Doc getDoc() throws SwitchException {

    if (nd == null) {
      // Created once per client; every later getDoc overwrites the fields of the same object.
      this.nd = (NetworkConfigDoc) getDocInstance();
    }

    try {
      Iterator it = doGet(this.swHtml);
      this.result = null;
      // Only the first map from the iterator is read; any further ones are ignored.
      if (it.hasNext())
        this.result = (HashMap) it.next();

      if (this.result == null) {
        throw new SwitchException("NetworkConfig: doGet Failed.");
      }

      nd.setEthernetIP(SwitchAdminUtil.ifNull(result.get(ETHIP)));

      nd.setEthernetIPv6(SwitchAdminUtil.ifNull(result.get(ETHIPv6)));

      nd.setFibreIP(SwitchAdminUtil.ifNull(result.get(FCIP)));
      nd.setEthernetSM(SwitchAdminUtil.ifNull(result.get(ETHMSK)));
      nd.setFibreSM(SwitchAdminUtil.ifNull(result.get(FCMSK)));
      nd.setGatewayIP(SwitchAdminUtil.ifNull(result.get(GWIP)));
      nd.setMaxSyslogIP(SwitchAdminUtil.getInt((String) result.get(MAXSYSLOGIP)));
      // The DHCP value is cast and compared directly, so a response without this key throws
      // NullPointerException, which the catch below turns into a SwitchException; "on" in any
      // letter case means enabled.
      nd.setDHCPEnabled(((String) result.get(DHCP)).equalsIgnoreCase("On"));
      nd.setCpNum(SwitchAdminUtil.getInt((String) result.get(CPNUM)));

      // syslogIP field is comma delimited
      ArrayList sysd = SwitchAdminUtil.toArrayList(SwitchAdminUtil.ifNull(result.get(SYSLOGIP)),
          ",");
      nd.setSyslogIpList(sysd);

      // Build CP Network list only if the platform has CP
      ArrayList ipList = new ArrayList();
      // The six entries are positional: 0 CP0 IPv4, 1 CP0 mask, 2 CP0 IPv6, 3 CP1 IPv4, 4 CP1
      // mask, 5 CP1 IPv6. putDoc and NetworkConfigDoc.getAttributes read them by these indices, so
      // the order must not change; without CP the list stays empty.
      if (((SwitchAdminContextIf) getContext()).hasCP()) {
        ipList.add(SwitchAdminUtil.ifNull(result.get(CP0ETHIP)));
        ipList.add(SwitchAdminUtil.ifNull(result.get(CP0SM)));
        ipList.add(SwitchAdminUtil.ifNull(result.get(CP0ETHIPv6)));
        ipList.add(SwitchAdminUtil.ifNull(result.get(CP1ETHIP)));
        ipList.add(SwitchAdminUtil.ifNull(result.get(CP1SM)));
        ipList.add(SwitchAdminUtil.ifNull(result.get(CP1ETHIPv6)));
      }
      nd.setIpList(ipList);

      // Pending syslog additions and removals are cleared so a freshly read doc carries no deltas
      // into the next putDoc.
      nd.setSyslogIpAddList(null);
      nd.setSyslogIpRemoveList(null);
      
      nd.setIPv6AutoConfigured(((String)result.get(AUTOCONFIGUREDIPv6)).equalsIgnoreCase("On"));
      // These two values are stored as returned, without the ifNull wrapping the other fields get.
      nd.setAutoIPv6Address((String)result.get(ETHAUTOIPv6ADDR));
      nd.setAutoIPv6Gateway((String)result.get(IPV6GATEWAYLIST));

      if (((SwitchAdminContextIf) getContext()).hasCP()) {
        nd.setCp0AutoIPv6Addr(SwitchAdminUtil.ifNull(result.get(CP0AUTOIPv6ADDR)));
        nd.setCp1AutoIPv6Addr(SwitchAdminUtil.ifNull(result.get(CP1AUTOIPv6ADDR)));
      }
    }
    catch (Exception e) {
      Debug.print("NetworkConfigClient getDoc failed:" + e.getMessage());
      // Every failure, including bad casts and missing keys, reaches the caller as a
      // SwitchException carrying only the original message.
      throw new SwitchException(e.getMessage());
    }
    return nd;
  }

  public Object putDoc(Doc d) throws SwitchException {
    Iterator it = null;
    HashMap response = null;

    this.nd = (NetworkConfigDoc) d;
    this.bnd = (NetworkConfigDoc) getBackupDoc();

    // Both docs must be present. Field values are compared with String.equals, so a null getter
    // result in the edited doc throws and is rethrown as SwitchException.
    if (nd != null && bnd != null) {
      try {
        StringBuffer sb = new StringBuffer();

        sb.setLength(0);

        sb.append("--BEGIN NETWORK_CONFIG\n");

        // A value of "none" in any letter case, ignoring surrounding spaces, is never sent even
        // when it differs from the backup.
        if ((!nd.getFibreIP().equals(bnd.getFibreIP()))
            && !nd.getFibreIP().trim().equalsIgnoreCase(this.NONE)) {
          sb.append(FCIP + "=" + nd.getFibreIP() + "\n");
          // Each changed address marks the request to skip the HA status check; the finally block
          // clears the flag after the call.
          setSkipHAStatusCheck(true);
        }

        if ((!nd.getFibreSM().equals(bnd.getFibreSM()))
            && !nd.getFibreSM().trim().equalsIgnoreCase(this.NONE)) {
          sb.append(FCMSK + "=" + nd.getFibreSM() + "\n");
          setSkipHAStatusCheck(true);
        }

        sb.append("--END NETWORK_CONFIG\n");
        it = doSet(this.setKey, sb.toString(), this.swHtml);
        // Only the last map from the iterator is kept as the response.
        while (it != null && it.hasNext()) {
          response = (HashMap) it.next();
        }
        // When the fibre channel request reports error code -1, its response is returned and the
        // second request is never built.
        if (getErrorCode(response) == -1) {
          return response;
        }
        sb.setLength(0);
        sb.append("--BEGIN NETWORK_CONFIG\n");
        if ((!nd.getEthernetIP().equals(bnd.getEthernetIP()))
            && !nd.getEthernetIP().trim().equalsIgnoreCase(this.NONE)) {
          sb.append(ETHIP + "=" + nd.getEthernetIP() + "\n");
          setSkipHAStatusCheck(true);
        }

        if ((!nd.getEthernetSM().equals(bnd.getEthernetSM()))
            && !nd.getEthernetSM().trim().equalsIgnoreCase(this.NONE)) {
          sb.append(ETHMSK + "=" + nd.getEthernetSM() + "\n");
          setSkipHAStatusCheck(true);
        }
        if ((!nd.getGatewayIP().equals(bnd.getGatewayIP()))
            && !nd.getGatewayIP().trim().equalsIgnoreCase(this.NONE)) {
          sb.append(GWIP + "=" + nd.getGatewayIP() + "\n");
          setSkipHAStatusCheck(true);
        }
        
        if (!(nd.getEthernetIPv6().equals(bnd.getEthernetIPv6()))){
          // A blank IPv6 address is sent as ::/0 rather than as an empty value; this check runs
          // only when the address differs from the backup.
          if (!nd.getEthernetIPv6().trim().equalsIgnoreCase("")) {
            sb.append(ETHIPv6 + "=" + nd.getEthernetIPv6() + "\n");
          }else{
            sb.append(ETHIPv6+"="+"::/0" + "\n");
          }
          setSkipHAStatusCheck(true);
        }
        
        /* Syslog IPs to remove and to add are each sent as a comma delimited list */
        ArrayList addList = nd.getSyslogIpAddList();
        ArrayList removeList = nd.getSyslogIpRemoveList();

        // Removals go out before additions. Example: remove list [a, b] appends
        // "syslogIPRemove=a,b"; an empty or null list adds nothing. These keys do not set the skip
        // flag.
        if ((removeList != null) && (removeList.size() > 0)) {
          sb.append(SYSLOGIPREMOVE + "=");
          for (int i = 0; i < removeList.size(); i++) {
            sb.append(removeList.get(i));
            if ((i + 1) < removeList.size()) {
              sb.append(",");
            }
          }
          sb.append("\n");
        }
        if ((addList != null) && (addList.size() > 0)) {
          sb.append(SYSLOGIPADD + "=");
          for (int i = 0; i < addList.size(); i++) {
            sb.append(addList.get(i));
            if ((i + 1) < addList.size()) {
              sb.append(",");
            }
          }
          sb.append("\n");
        }
        // The whole lists are compared first, then each of the six positions separately. A
        // non-empty edited list is read up to index 5 in both lists, so both must hold all six
        // entries.
        if (!nd.getIpList().equals(bnd.getIpList())) {
          ArrayList lt = nd.getIpList();
          ArrayList rt = bnd.getIpList();
          if (lt.size() > 0) {
            if (!lt.get(0).equals(rt.get(0))) {
              sb.append(CP0ETHIP + "=" + lt.get(0) + "\n");
              setSkipHAStatusCheck(true);
            }
            if (!lt.get(1).equals(rt.get(1))) {
              sb.append(CP0SM + "=" + lt.get(1) + "\n");
              setSkipHAStatusCheck(true);
            }

            if (!lt.get(2).equals(rt.get(2))){
              if (!((String)lt.get(2)).trim().equalsIgnoreCase("")) {
                sb.append(CP0ETHIPv6 + "=" + lt.get(2) + "\n");                
              }else{
                sb.append(CP0ETHIPv6+"="+"::/0" + "\n");
              }
              setSkipHAStatusCheck(true);
            }
            
            if (!lt.get(3).equals(rt.get(3))) {
              sb.append(CP1ETHIP + "=" + lt.get(3) + "\n");
              setSkipHAStatusCheck(true);
            }
            if (!lt.get(4).equals(rt.get(4))) {
              sb.append(CP1SM + "=" + lt.get(4) + "\n");
              setSkipHAStatusCheck(true);
            }
            if (!lt.get(5).equals(rt.get(5))){
              if (!((String)lt.get(5)).trim().equalsIgnoreCase("")) {
                sb.append(CP1ETHIPv6 + "=" + lt.get(5) + "\n");
              }else{
                sb.append(CP1ETHIPv6+"="+"::/0" + "\n");
              }
              setSkipHAStatusCheck(true);
            }
          } else {
            // An edited list that is empty but differs from the backup is only logged, and no CP
            // keys are sent.
            Debug.print("Invalid IP list: (left) " + lt + "  (right): " + rt);
          }
        }
        
        // Reads the package-private flag directly; a change sends AutoConfiguration=1 when enabled
        // and 0 when disabled, without setting the skip flag.
        if(nd.isIPv6AutoConfigured != bnd.isIPv6AutoConfigured){
          sb.append(SETAUTOCONFIGURATIONIPv6+"=");
          sb.append(nd.isIPv6AutoConfigured() ? "1" 
              : "0");
          sb.append("\n");
        }
        
        sb.append("--END NETWORK_CONFIG\n");
        Debug.print("skipHAStatusCheck 1= " +getSkipHAStatusCheck());
         // Second request with the Ethernet, gateway, IPv6, syslog, CP and autoconfiguration
         // changes; like the first, it goes out even with no changed keys.
         it = doSet(this.setKey, sb.toString(), this.swHtml);

        while (it != null && it.hasNext())
          response = (HashMap) it.next();
      }
      catch (Exception e) {
        Debug.print("NetworkConfigClient putDoc failed:" + e.getMessage());
        throw new SwitchException(e.getMessage());
      } finally {
        // Runs after success, after the early error return and after an exception, so the skip
        // flag never outlives this call.
        if(getSkipHAStatusCheck()) {
          setSkipHAStatusCheck(false);
        }
        // reset to default value;
        Debug.print("skipHAStatusCheck 2 = " +getSkipHAStatusCheck());
      }
    }
    else {
      throw new SwitchException("NetworkConfigClient: Doc objects are null");
    }
    return response;
  }
}
