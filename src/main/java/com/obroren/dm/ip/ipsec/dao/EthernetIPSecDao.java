/*
 * Maps six IPSec domain types (IKE policies, SADB entries, selectors, transforms, SA proposals and
 * SAs) to DTOs and back, and sends them through one DAO built from the session when the object is
 * constructed. Each DTO is named by a class string such as "Obroren_SA". Creates send every mapped
 * property from getPropertiesDTO, removes send only the identifying property from
 * getKeyPropertiesDTO, and updates send the object's modified properties plus that same
 * identifier. Reads go the other way: getAllInstances fetches DTOs of one class and hands each to
 * a static factory that rebuilds the domain object from the same property names. Two switch-level
 * writes pick an "Obroren_Switch" instance by its Name and set one flag, and isIPSecEnabled reads
 * that flag back.
 */
package com.obroren.dm.ip.ipsec.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.ipsec.EthernetIKEPolicy;
import com.obroren.dm.ip.ipsec.EthernetIPSecSA;
import com.obroren.dm.ip.ipsec.EthernetIPSecSADB;
import com.obroren.dm.ip.ipsec.EthernetIPSecSAProposal;
import com.obroren.dm.ip.ipsec.EthernetIPSecSelector;
import com.obroren.dm.ip.ipsec.EthernetIPsecTransform;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Ethernet IP Security DataObject is an interface to the underlying DAGateway.
 * It is used to create, update, delete and find information
 * regarding IP Security.
 *
 */
public class EthernetIPSecDao implements CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao
{

    /**
     * Set once in the constructor and used by every instance method; the static factories never
     * touch it.
     */
    private DAO dao;


    /**
     * Constructs an instance of <code>EthernetIPSecDao</code> object.
     */
    public EthernetIPSecDao()
    {
        // SessionInfo is read only here, at construction, so later calls reuse the DAO built from
        // the session context and URL that were current at that moment.
        dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }


    /**
     * Wraps any failure from building or sending the DTO in com.obroren.dm.DaoException, as remove
     * and update do; the switch and query methods below throw com.obroren.da.DaoException instead.
     */
    public void createDomainObject( DomainObjectI domainObject ) throws DaoException
    {
        try {
            // The full property map is sent, so optional fields that are null or empty on the
            // object are simply absent from the DTO rather than sent as empty values.
            DTO dto = getPropertiesDTO( domainObject );
            dao.createObject( dto );
        } catch (Exception e) {
            throw new DaoException( e );
        }
    }

    
    /**
     * Deletion sends only the identifying property: "tag" for five of the types and "spi" for SADB
     * entries. Other fields on the object therefore do not affect which instance is removed.
     */
    public void removeDomainObject( DomainObjectI domainObject ) throws DaoException
    {
        try {
            DTO dto = getKeyPropertiesDTO( domainObject );
            dao.deleteObject( dto );
        } catch (Exception e) {
            throw new DaoException( e );
        }
    }


    /**
     * Sends only changes: the object's modified-property map, with its current key added under
     * "tag" (or "spi" for SADB), is wrapped in a DTO of the matching class and written with
     * setObject. Only setObject sits inside the try, so a runtime exception from
     * getModifiedProperties or a getter leaves this method unwrapped.
     */
    public void updateDomainObject( DomainObjectI domainObject ) throws DaoException
    {
        Property prop = null;
        DTO dto = null;
        // The key is put straight into the map this call returns. Example: if only mode changed on
        // a transform named t1, the DTO carries mode plus tag=t1. If the map already holds a "tag"
        // entry, it is replaced by the current getName value.
        Map map = domainObject.getModifiedProperties();

        if( domainObject instanceof EthernetIPSecSelector ) {
            prop = new Property("tag", ((EthernetIPSecSelector)domainObject).getName() );
            map.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_Selector", map );
        }
        else if( domainObject instanceof EthernetIPsecTransform ) {
            prop = new Property("tag", ((EthernetIPsecTransform)domainObject).getName() );
            map.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_Transform", map );
        }
        else if( domainObject instanceof EthernetIPSecSAProposal ) {
            prop = new Property("tag", ((EthernetIPSecSAProposal)domainObject).getName() );
            map.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_saproposal", map );
        }
        else if( domainObject instanceof EthernetIPSecSA ) {
            prop = new Property("tag", ((EthernetIPSecSA)domainObject).getName() );
            map.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_SA", map );
        }
        else if( domainObject instanceof EthernetIKEPolicy ) {
            prop = new Property("tag", ((EthernetIKEPolicy)domainObject).getName() );
            map.put( prop.getName(), prop );            
            dto = new DtoImpl("Obroren_IKE", map );
        }
        else if( domainObject instanceof EthernetIPSecSADB ) {
            // SADB entries have no tag; the SPI is their identifier, matching getKeyPropertiesDTO
            // and createSADB.
            prop = new Property("spi", ((EthernetIPSecSADB)domainObject).getSpi() );
            map.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_SADB", map );
        }
        try {
            dao.setObject( dto );
        } catch (Exception e) {
            throw new DaoException( e );
        }       
    }

    /**
     * Checks if IPSec is enabled ?
     * 
     * @return boolean True if IPSec is enabled.
     * @throws com.obroren.da.DaoException DaoException
     */
    public boolean isIPSecEnabled() throws com.obroren.da.DaoException {
        // Starts false, so a null or empty result from the DAO reports IPSec as disabled.
        boolean isIpsecEnabled = false;

        Collection dtos = dao.getAllInstances("Obroren_Switch");
        if( dtos != null ) {
            // Each DTO overwrites the result, so with several switch instances the last one
            // returned decides; values true then false give false.
            for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
                DTO dto = (DTO)iterator.next();
                isIpsecEnabled = dto.getPropertyBooleanValue("IsIpsecEnabled");
            }
        }
        return isIpsecEnabled;
    }

    /**
     * Sets IPSec enabled.
     * @param enable    True to turn IPSec on else false.
     * @param switchWWN Switch Name.
     *@throws com.obroren.da.DaoException DaoException
     */
    public void setIPSecEnabled( boolean enable, String switchWWN ) throws com.obroren.da.DaoException {

        HashMap properties = new HashMap();

        // CreationClassName plus Name (the switch WWN) pick out which Obroren_Switch instance
        // setObject changes.
        Property prop = new Property( "CreationClassName", "Obroren_Switch" );
        properties.put( prop.getName(), prop );

        prop = new Property( "Name", switchWWN );
        properties.put( prop.getName(), prop );

        // parseInt of "1" or "0" yields the int 1 or 0, so the flag is sent as an integer rather
        // than a boolean; enable=true gives IsIpsecEnabled=1.
        prop = new Property("IsIpsecEnabled", Integer.parseInt(enable?"1":"0") );
        properties.put( prop.getName(), prop );

        // The DTO carries only the class name, the WWN and the flag, so no other switch field is
        // part of this write.
        dao.setObject( new DtoImpl( "Obroren_Switch", properties ) );
    }

    /**
     * Flushes all MANUAL SA SADB Entries.
     *
     * @param switchWWN Switch Name.
     * @throws com.obroren.da.DaoException DaoException
     */
    public void flushManualSAEntries( String switchWWN ) throws com.obroren.da.DaoException {

        // Uses the same CreationClassName and Name pair as setIPSecEnabled to pick the switch. The
        // flush is requested by writing FlushManualSA through setObject; no SADB objects are
        // deleted from here.
        HashMap properties = new HashMap();

        Property prop = new Property( "CreationClassName", "Obroren_Switch" );
        properties.put( prop.getName(), prop );

        prop = new Property( "Name", switchWWN );
        properties.put( prop.getName(), prop );

        // parseInt("1") is just the int 1; this method never sends any other value for the flag.
        prop = new Property("FlushManualSA", Integer.parseInt("1") );
        properties.put( prop.getName(), prop );

        dao.setObject( new DtoImpl( "Obroren_Switch", properties ) );
    }

    /**
     * Retrieves all instances of a certain objectType.
     *
     * @param objectType The type of object to retrieve
     * @return list A list of objects
     * @throws com.obroren.da.DaoException DaoException
     */
    public List<DomainObjectI> getAllInstances( String objectType ) throws com.obroren.da.DaoException
    {
        // A new list is returned on every call, and it is empty when the DAO returns null or no
        // DTOs.
        ArrayList<DomainObjectI> list = new ArrayList<DomainObjectI>();
        // objectType goes to the DAO unchanged; only the dispatch below ignores case, so
        // "obroren_sa" still selects createSA.
        Collection dtos = dao.getAllInstances(objectType);
        if( dtos != null ) {
            for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
                DTO dto = (DTO)iterator.next();
                try {
                    // A type string that matches none of the six names still fetches its DTOs but
                    // adds nothing, giving an empty list.
                    if( "Obroren_Selector".equalsIgnoreCase(objectType) ) {
                        list.add(createEthernetIPSecSelector( dto ));
                    }
                    else if( "Obroren_IKE".equalsIgnoreCase(objectType) ) {
                        list.add(createEthernetIKEPolicy( dto ));
                    }
                    else if( "Obroren_Transform".equalsIgnoreCase(objectType) ) {
                        list.add(createTransform( dto ));
                    }
                    else if( "Obroren_saproposal".equalsIgnoreCase(objectType) ) {
                        list.add(createSAProposal( dto ));
                    }
                    else if( "Obroren_SA".equalsIgnoreCase(objectType) ) {
                        list.add(createSA( dto ));
                    }
                    else if( "Obroren_SADB".equalsIgnoreCase(objectType) ) {
                        list.add(createSADB( dto ));
                    }
                }
                catch( Exception e ) {
                    // The first DTO that fails to convert stops the loop. Objects already built
                    // are dropped with the list, and the cause is wrapped in the da DaoException.
                    throw new com.obroren.da.DaoException(e);
                }
            }
        }
        return list;
    }



    // STATIC.
    /**
     * Creates an EthernetIPSecSelector from a DTO.
     * @param dto The DTO to use.
     * @return The created object.
     * @throws Exception
     */
    private static EthernetIPSecSelector createEthernetIPSecSelector(DTO dto) throws Exception
    {
        // A null DTO throws IllegalArgumentException, which getAllInstances wraps like any other
        // conversion failure.
        if( dto == null ) throw new IllegalArgumentException("null dto");

        EthernetIPSecSelector selector = null;
        String tag = dto.getPropertyStringValue("tag");
        
        // A null or empty tag builds a selector through the no-arg constructor and sets its name
        // to "", so such a DTO still yields an object rather than an error.
        if( tag != null && tag.length() > 0 ) {
            selector = new EthernetIPSecSelector( tag );
        } else {
            selector = new EthernetIPSecSelector();
            selector.setName( "" );
        }
        // These names must match the keys getPropertiesDTO writes for Obroren_Selector. Protocol
        // is written there only when non-empty, so it can be missing from the DTO.
        selector.setDirection(dto.getPropertyStringValue("direction"));
        selector.setTransformName(dto.getPropertyStringValue("transform"));
        selector.setLocal(dto.getPropertyStringValue("local"));
        selector.setRemote(dto.getPropertyStringValue("remote"));
        selector.setProtocol(dto.getPropertyStringValue("protocol"));
        return selector;
    }

    /**
     * Creates an EthernetIKEPolicy from a DTO.
     * @param dto The DTO to use.
     * @return The created object.
     * @throws Exception
     */
    private static EthernetIKEPolicy createEthernetIKEPolicy(DTO dto) throws Exception
    {
        if( dto == null ) throw new IllegalArgumentException("null dto");

        EthernetIKEPolicy ike = null;
        String tag = dto.getPropertyStringValue("tag");
        // Same tag rule as the selector: a null or empty tag gives a policy named "".
        if( tag != null && tag.length() > 0 ) {
            ike = new EthernetIKEPolicy( tag );
        } else {
            ike = new EthernetIKEPolicy();
            ike.setName( "" );
        }
        // The local id is stored under "id" and the remote id under "remoteid"; renaming either
        // key needs the matching change in getPropertiesDTO.
        ike.setLocalId(dto.getPropertyStringValue("id"));
        ike.setRemoteId(dto.getPropertyStringValue("remoteid"));
        ike.setAuthAlgo(dto.getPropertyStringValue("auth"));
        ike.setRemote(dto.getPropertyStringValue("remote"));
        ike.setDhGroup(dto.getPropertyStringValue("dh"));
        ike.setEncAlgo(dto.getPropertyStringValue("enc"));
        ike.setHashAlgo(dto.getPropertyStringValue("hash"));
        ike.setPrfAlgo(dto.getPropertyStringValue("prf"));
        // psk and version are written only when non-empty, so either may be missing from the DTO.
        ike.setPreSharedKey(dto.getPropertyStringValue("psk"));
        ike.setIkeVersion(dto.getPropertyStringValue("version"));
        return ike;
    }

    /**
     * Creates an ethernetIPsecTransform from a DTO.
     * @param dto The DTO to use.
     * @return The created object.
     * @throws Exception
     */
    private static EthernetIPsecTransform createTransform(DTO dto) throws Exception
    {
        if( dto == null ) throw new IllegalArgumentException("null dto");

        EthernetIPsecTransform transform = null;
        String tag = dto.getPropertyStringValue("tag");
        // Same tag rule as the other factories: a null or empty tag gives a transform named "".
        if( tag != null && tag.length() > 0 ) {
            transform = new EthernetIPsecTransform( tag );
        } else {
            transform = new EthernetIPsecTransform();
            transform.setName( "" );
        }
        // The IKE policy and SA proposal are referenced by name only, through "ike" and
        // "saproposal"; no lookup of those objects happens here.
        transform.setIkeName( dto.getPropertyStringValue("ike") );
        transform.setAction( dto.getPropertyStringValue("action") );
        // local and remote are optional on write for transforms, so they can be missing from the
        // DTO.
        transform.setLocal(dto.getPropertyStringValue("local"));
        transform.setRemote(dto.getPropertyStringValue("remote"));
        transform.setMode(dto.getPropertyStringValue("mode"));
        transform.setSaProposalName( dto.getPropertyStringValue("saproposal") );
        return transform;
    }

    /**
     * Creates an EthernetIPSecSAProposal from a DTO.
     * @param dto The DTO to use.
     * @return The created object.
     * @throws Exception
     */
    private static EthernetIPSecSAProposal createSAProposal(DTO dto) throws Exception
    {
        if( dto == null ) throw new IllegalArgumentException("null dto");

        EthernetIPSecSAProposal saProposal = null;
        String tag = dto.getPropertyStringValue("tag");
        // Same tag rule as the other factories: a null or empty tag gives a proposal named "".
        if( tag != null && tag.length() > 0 ) {
            saProposal = new EthernetIPSecSAProposal( tag );
        } else {
            saProposal = new EthernetIPSecSAProposal();
            saProposal.setName( "" );
        }
        // The SA is referenced by its name under "sa". Both lifetimes stay strings, read from
        // "lttime" and "ltbyte" without parsing.
        saProposal.setSaName( dto.getPropertyStringValue("sa") );
        saProposal.setLifeTimeInSec(dto.getPropertyStringValue("lttime"));
        saProposal.setLifeTimeInBytes(dto.getPropertyStringValue("ltbyte"));
        return saProposal;
    }

    /**
     * Creates an EthernetIPSecSA from a DTO.
     * @param dto The DTO to use.
     * @return The created object.
     * @throws Exception
     */
    private static EthernetIPSecSA createSA(DTO dto) throws Exception
    {
        if( dto == null ) throw new IllegalArgumentException("null dto");

        EthernetIPSecSA sa = null;
        String tag = dto.getPropertyStringValue("tag");
        // Same tag rule as the other factories: a null or empty tag gives an SA named "".
        if( tag != null && tag.length() > 0 ) {
            sa = new EthernetIPSecSA( tag );
        } else {
            sa = new EthernetIPSecSA();
            sa.setName( "" );
        }
        // SA algorithms use "auth" and "enc", the same names as IKE policies.
        sa.setAuthAlgo( dto.getPropertyStringValue("auth") );
        sa.setEncAlgo( dto.getPropertyStringValue("enc") );
        // "spi" here holds the SA's SPI number, an optional field; it is not the SA's key, which
        // is "tag".
        sa.setSpiNum( dto.getPropertyStringValue("spi") );
        sa.setProtocol( dto.getPropertyStringValue("protocol") );
        return sa;
    }

    /**
     * Creates an EthernetIPSecSADB from a DTO.
     * @param dto The DTO to use.
     * @return The created object.
     * @throws Exception
     */
    private static EthernetIPSecSADB createSADB(DTO dto) throws Exception
    {
        if( dto == null ) throw new IllegalArgumentException("null dto");

        EthernetIPSecSADB sadb = null;
        // SADB entries are identified by SPI rather than by a tag; a null or empty SPI gives an
        // entry whose SPI is "".
        String spi = dto.getPropertyStringValue("spi");
        if( spi != null && spi.length() > 0 ) {
            sadb = new EthernetIPSecSADB( spi );
        } else {
            sadb = new EthernetIPSecSADB();
            sadb.setSpi( "" );
        }
        sadb.setAction( dto.getPropertyStringValue("action") );
        sadb.setAuthAlgo( dto.getPropertyStringValue("auth") );
        sadb.setAuthKey(dto.getPropertyStringValue("authkey"));
        sadb.setDirection(dto.getPropertyStringValue("direction"));
        // The encryption algorithm is under "encrypt" here, unlike the "enc" used by SAs and IKE
        // policies.
        sadb.setEncAlgo( dto.getPropertyStringValue("encrypt") );
        sadb.setEncKey( dto.getPropertyStringValue("enckey") );
        sadb.setIpsec(dto.getPropertyStringValue("ipsec"));
        sadb.setLocal(dto.getPropertyStringValue("local"));
        sadb.setMode(dto.getPropertyStringValue("mode"));
        sadb.setProtocol( dto.getPropertyStringValue("protocol") );
        sadb.setRemote( dto.getPropertyStringValue("remote") );
        // Tunnel endpoints are written only when non-empty, so these may be missing from the DTO.
        sadb.setTunnelLocal( dto.getPropertyStringValue("tunnellocal") );
        sadb.setTunnelRemote( dto.getPropertyStringValue("tunnelremote") );
        return sadb;
    }

    /**
     * Builds the DTO used for creation, choosing the class name by instanceof and filling a
     * property map. Core fields are always put, whatever the getter returns. Optional fields are
     * put only when non-null and non-empty, so an empty string means the property is absent.
     * Example: an IKE policy with psk "" and version "2" gets a "version" entry but no "psk"
     * entry.
     */
    private DTO getPropertiesDTO( DomainObjectI domainObject )
    {
        DTO dto = null;
        Property prop = null;
        Map<String, Property> propMap = new HashMap<String, Property>();

        if( domainObject instanceof EthernetIKEPolicy ) {
            prop = new Property( "tag", ((EthernetIKEPolicy)domainObject).getName() );
            propMap.put( prop.getName(), prop );

            prop = new Property( "id", ((EthernetIKEPolicy)domainObject).getLocalId() );
            propMap.put( prop.getName(), prop );

            prop = new Property("remoteid", ((EthernetIKEPolicy)domainObject).getRemoteId());
            propMap.put( prop.getName(), prop );

            prop = new Property("auth", ((EthernetIKEPolicy)domainObject).getAuthAlgo());
            propMap.put( prop.getName(), prop );

            prop = new Property("remote", ((EthernetIKEPolicy)domainObject).getRemote());
            propMap.put( prop.getName(), prop );

            prop = new Property("dh", ((EthernetIKEPolicy)domainObject).getDhGroup());
            propMap.put( prop.getName(), prop );

            prop = new Property("enc", ((EthernetIKEPolicy)domainObject).getEncAlgo());
            propMap.put( prop.getName(), prop );

            prop = new Property("hash", ((EthernetIKEPolicy)domainObject).getHashAlgo());
            propMap.put( prop.getName(), prop );

            prop = new Property("prf", ((EthernetIKEPolicy)domainObject).getPrfAlgo());
            propMap.put( prop.getName(), prop );

            // From here on each IKE field is optional: key material, lifetimes, pfs and version
            // are added only when present.
            String value = ((EthernetIKEPolicy)domainObject).getPreSharedKey();
            if( value != null && value.length() > 0 ) {
                prop = new Property("psk", value );
                propMap.put( prop.getName(), prop );
            }
            value = ((EthernetIKEPolicy)domainObject).getPubKey();
            if( value != null && value.length() > 0 ) {
                prop = new Property("pubkey", value );
                propMap.put( prop.getName(), prop );
            }
            value = ((EthernetIKEPolicy)domainObject).getPrivKey();
            if( value!=null && value.length() > 0 ) {
                prop = new Property("privkey", value );
                propMap.put( prop.getName(), prop );
            }
            value = ((EthernetIKEPolicy)domainObject).getPeerPubKey();
            if( value != null && value.length() > 0 ) {
                prop = new Property("peerpubkey", value );
                propMap.put( prop.getName(), prop );
            }
            value = ((EthernetIKEPolicy)domainObject).getLifeTimeInSec();
            if( value != null && value.length() > 0 ) {
                prop = new Property("lttime", value );
                propMap.put( prop.getName(), prop );
            }
            value = ((EthernetIKEPolicy)domainObject).getLifeTimeInBytes();
            if( value != null && value.length() > 0 ) {
                prop = new Property("ltbyte", value );
                propMap.put( prop.getName(), prop );
            }
            value = ((EthernetIKEPolicy)domainObject).getPfs();
            if( value != null && value.length() > 0 ) {
                prop = new Property("pfs", value );
                propMap.put( prop.getName(), prop );
            }
            value = ((EthernetIKEPolicy)domainObject).getIkeVersion();
            if( value != null && value.length() > 0 ) {
                prop = new Property("version", value );
                propMap.put( prop.getName(), prop );
            }
            dto = new DtoImpl("Obroren_IKE", propMap);
        }

        else if( domainObject instanceof EthernetIPSecSADB ) {

            // The SPI is written unconditionally because it is the value remove and update use to
            // address this entry.
            prop = new Property("spi", ((EthernetIPSecSADB)domainObject).getSpi());
            propMap.put( prop.getName(), prop );

            prop = new Property("action", ((EthernetIPSecSADB)domainObject).getAction());
            propMap.put( prop.getName(), prop );

            prop = new Property("authkey", ((EthernetIPSecSADB)domainObject).getAuthKey());
            propMap.put( prop.getName(), prop );

            prop = new Property("auth", ((EthernetIPSecSADB)domainObject).getAuthAlgo());
            propMap.put( prop.getName(), prop );

            prop = new Property("local", ((EthernetIPSecSADB)domainObject).getLocal());
            propMap.put( prop.getName(), prop );

            prop = new Property("remote", ((EthernetIPSecSADB)domainObject).getRemote());
            propMap.put( prop.getName(), prop );

            prop = new Property("direction", ((EthernetIPSecSADB)domainObject).getDirection());
            propMap.put( prop.getName(), prop );

            prop = new Property("encrypt", ((EthernetIPSecSADB)domainObject).getEncAlgo());
            propMap.put( prop.getName(), prop );

            prop = new Property("enckey", ((EthernetIPSecSADB)domainObject).getEncKey());
            propMap.put( prop.getName(), prop );

            prop = new Property("ipsec", ((EthernetIPSecSADB)domainObject).getIpsec());
            propMap.put( prop.getName(), prop );

            prop = new Property("mode", ((EthernetIPSecSADB)domainObject).getMode());
            propMap.put( prop.getName(), prop );

            prop = new Property("protocol", ((EthernetIPSecSADB)domainObject).getProtocol());
            propMap.put( prop.getName(), prop );

            // Tunnel endpoints are the only optional SADB fields.
            String value = ((EthernetIPSecSADB)domainObject).getTunnelLocal();
            if( value != null && value.length() > 0 ) {
                prop = new Property("tunnellocal", value );
                propMap.put( prop.getName(), prop );
            }
            value = ((EthernetIPSecSADB)domainObject).getTunnelRemote();
            if( value != null && value.length() > 0 ) {
                prop = new Property("tunnelremote", value );
                propMap.put( prop.getName(), prop );
            }

            dto = new DtoImpl("Obroren_SADB", propMap);
        }

        else if( domainObject instanceof EthernetIPSecSelector) {
            prop = new Property( "tag", ((EthernetIPSecSelector)domainObject).getName() );
            propMap.put( prop.getName(), prop );

            prop = new Property( "direction", ((EthernetIPSecSelector)domainObject).getDirection() );
            propMap.put( prop.getName(), prop );

            prop = new Property("transform", ((EthernetIPSecSelector)domainObject).getTransformName());
            propMap.put( prop.getName(), prop );

            prop = new Property("local", ((EthernetIPSecSelector)domainObject).getLocal());
            propMap.put( prop.getName(), prop );

            prop = new Property("remote", ((EthernetIPSecSelector)domainObject).getRemote());
            propMap.put( prop.getName(), prop );

            // Protocol is the only optional selector field.
            String value = ((EthernetIPSecSelector)domainObject).getProtocol();
            if( value != null && value.length() > 0 ) {
                prop = new Property("protocol", value);
                propMap.put( prop.getName(), prop );
            }
            dto = new DtoImpl("Obroren_Selector", propMap);
        }

        else if( domainObject instanceof EthernetIPsecTransform ) {

            prop = new Property( "tag", ((EthernetIPsecTransform)domainObject).getName() );
            propMap.put( prop.getName(), prop );

            prop = new Property( "ike", ((EthernetIPsecTransform)domainObject).getIkeName() );
            propMap.put( prop.getName(), prop );

            prop = new Property( "action", ((EthernetIPsecTransform)domainObject).getAction() );
            propMap.put( prop.getName(), prop );

            prop = new Property("mode", ((EthernetIPsecTransform)domainObject).getMode());
            propMap.put( prop.getName(), prop );

            prop = new Property("saproposal", ((EthernetIPsecTransform)domainObject).getSaProposalName());
            propMap.put( prop.getName(), prop );

            // Unlike the selector, a transform's local and remote addresses are optional.
            String value = ((EthernetIPsecTransform)domainObject).getLocal();
            if( value != null && value.length() > 0 ) {
                prop = new Property("local", value);
                propMap.put( prop.getName(), prop );
            }
            value = ((EthernetIPsecTransform)domainObject).getRemote();
            if( value != null && value.length() > 0 ) {
                prop = new Property("remote", value);
                propMap.put( prop.getName(), prop );
            }
            dto = new DtoImpl("Obroren_Transform", propMap);
        }

        else if( domainObject instanceof EthernetIPSecSAProposal ) {

            prop = new Property( "tag", ((EthernetIPSecSAProposal)domainObject).getName() );
            propMap.put( prop.getName(), prop );

            prop = new Property("sa", ((EthernetIPSecSAProposal)domainObject).getSaName());
            propMap.put( prop.getName(), prop );

            // Proposal lifetimes use the same "lttime" and "ltbyte" names as IKE lifetimes and are
            // added only when present.
            String value = ((EthernetIPSecSAProposal)domainObject).getLifeTimeInSec();
            if( value != null && value.length() > 0 ) {
                prop = new Property("lttime", value);
                propMap.put( prop.getName(), prop );
            }
            value = ((EthernetIPSecSAProposal)domainObject).getLifeTimeInBytes();
            if( value != null && value.length() > 0 ) {
                prop = new Property("ltbyte", value);
                propMap.put( prop.getName(), prop );
            }
            dto = new DtoImpl("Obroren_saproposal", propMap);
        }

        else if( domainObject instanceof EthernetIPSecSA ) {

            prop = new Property( "tag", ((EthernetIPSecSA)domainObject).getName() );
            propMap.put( prop.getName(), prop );

            prop = new Property( "auth", ((EthernetIPSecSA)domainObject) .getAuthAlgo() );
            propMap.put( prop.getName(), prop );

            prop = new Property("enc", ((EthernetIPSecSA)domainObject).getEncAlgo());
            propMap.put( prop.getName(), prop );

            prop = new Property("protocol", ((EthernetIPSecSA)domainObject).getProtocol());
            propMap.put( prop.getName(), prop );

            // The SA's SPI is optional and shares the "spi" name that SADB entries use as their
            // identifier.
            String value = ((EthernetIPSecSA)domainObject).getSpiNum();
            if( value != null && value.length() > 0 ) {
                prop = new Property("spi", value);
                propMap.put( prop.getName(), prop );
            }
            dto = new DtoImpl("Obroren_SA", propMap);
        }

        // Still null when the object matched none of the six types.
        return dto;
    }

    /**
     * Builds a DTO carrying only the identifying property, for removal. The key names match the
     * ones updateDomainObject adds, so both operations address the same instance; returns null for
     * a type that matches none of the branches.
     */
    private DTO getKeyPropertiesDTO( DomainObjectI domainObject )
    {
        DTO dto = null;
        Property prop = null;
        Map<String, Property> propMap = new HashMap<String, Property>();
        if( domainObject instanceof EthernetIKEPolicy ) {
            prop = new Property( "tag", ((EthernetIKEPolicy)domainObject).getName() );
            propMap.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_IKE", propMap);
        }

        else if( domainObject instanceof EthernetIPSecSADB ) {
            // SADB entries are addressed by SPI; every other type here is addressed by its name
            // under "tag".
            prop = new Property( "spi", ((EthernetIPSecSADB)domainObject).getSpi() );
            propMap.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_SADB", propMap);
        }

        else if( domainObject instanceof EthernetIPSecSelector ) {
            prop = new Property( "tag", ((EthernetIPSecSelector)domainObject).getName() );
            propMap.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_Selector", propMap);
        }

        else if( domainObject instanceof EthernetIPsecTransform ) {
            prop = new Property( "tag", ((EthernetIPsecTransform)domainObject).getName() );
            propMap.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_Transform", propMap);
        }

        else if( domainObject instanceof EthernetIPSecSAProposal ) {
            prop = new Property( "tag", ((EthernetIPSecSAProposal)domainObject).getName() );
            propMap.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_saproposal", propMap);
        }
        else if( domainObject instanceof EthernetIPSecSA ) {
            prop = new Property( "tag", ((EthernetIPSecSA)domainObject).getName() );
            propMap.put( prop.getName(), prop );
            dto = new DtoImpl("Obroren_SA", propMap);
        }

        return dto;
    }

}
