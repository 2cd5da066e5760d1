package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.WWN;

import java.util.List;

/**
 * An FC router of the backbone fabric, keyed by its WWN. Implemented by {@link RouterImpl}.
 */
public interface Router extends DomainObjectI {
	int getDomainID();
	int getBackboneFabricID();
	WWN getWWN();
	/**
	 * @return the addresses as ValueMap entries of type IPv4 or IPv6
	 */
	List getIPAddresses();
	String getRouterSwitchName();
}
