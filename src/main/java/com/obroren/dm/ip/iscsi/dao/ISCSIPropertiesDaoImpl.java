/*
 * Looks up the stored record for one iSCSI port by its slot number and port number, and turns it
 * into an ISCSIProperties value. getPropertiesForISCSIPort builds a two-property key, fetches a
 * single Obroren_ISCSIPort instance through a DAO from DaoFactory, and passes it to
 * createISCSIProperties together with the port's session count. The session context, data source
 * and response filter given to the constructor are handed to every DAO request.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIProperties;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;

public class ISCSIPropertiesDaoImpl implements ISCSIPropertiesDao {

  private SessionContext sessionContext;
  private DataSource ds;
  private ResponseFilter responseFilter;

  public ISCSIPropertiesDaoImpl(SessionContext sessionContext,
                                       DataSource ds, ResponseFilter responseFilter) {
      this.sessionContext = sessionContext;
      this.ds = ds;
      this.responseFilter = responseFilter;
  }

  public ISCSIProperties getPropertiesForISCSIPort(ISCSIPort iSCSIPort) throws Exception{

      ISCSIProperties iSCSIProperties = null;
      // A null port returns null rather than an empty properties object.
      if(iSCSIPort != null) {
          DAO dao = DaoFactory.getInstance().getDao(sessionContext,ds,responseFilter);

          HashMap props = new HashMap();

          Property slotNumKeyProp = new Property("Slot",String.valueOf(iSCSIPort.getSlot().getSlotNumber()));
          Property portNumKeyProp = new Property("ISCSIPort", String.valueOf(iSCSIPort.getPortNumber()));

          props.put(slotNumKeyProp.getName() ,slotNumKeyProp);
          props.put(portNumKeyProp.getName(),portNumKeyProp);

          DTO dto = dao.getObject(new DtoImpl("Obroren_ISCSIPort", props));

          // The cast requires the port to be an ISCSIPortImpl, because the session count comes
          // from the port object and not from the fetched record.
          iSCSIProperties = createISCSIProperties(dto,((ISCSIPortImpl)iSCSIPort).getNumberofSessions());

      }//if ISCSIPort !=null

      return iSCSIProperties;

  }


  private ISCSIProperties createISCSIProperties(DTO dto,int noOfSessions) throws Exception {

      // The record is expected to carry every property read below; the slot and port values become
      // the constructor key, and the rest are copied into setters by name.
      Property slotNumKeyProp = dto.getProperty("Slot");
      Property portNumKeyProp = dto.getProperty("ISCSIPort");

      ISCSIProperties iSCSIProperties = new ISCSIProperties(slotNumKeyProp.getIntValue(),
                                                                   portNumKeyProp.getIntValue());
      iSCSIProperties.setDataDigest(dto.getProperty("DataDigest").getBooleanValue());
      iSCSIProperties.setErrorRecoveryLevel(dto.getProperty("ErrRecoveryLevel").getIntValue());
      iSCSIProperties.setFirstBurstLength(dto.getProperty("FirstBurstLen").getIntValue());
      iSCSIProperties.setHeaderDigest(dto.getProperty("HeaderDigest").getBooleanValue());
      iSCSIProperties.setImmediateData(dto.getProperty("ImmediateData").getBooleanValue());
      iSCSIProperties.setTcpConnections(dto.getProperty(
              "Connections").getIntValue());
      // This is the only value not read from the record; it comes from the caller.
      iSCSIProperties.setNoOfIscsiSessions(noOfSessions);


      return iSCSIProperties;

  }

}//class
