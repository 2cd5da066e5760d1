package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;

/**
 * Fibre Channel target keyed by port WWN.
 */
public class FCTargetImpl extends DomainObject implements FCTarget, Comparable{

	private String portWWN;
	private int portNumber;
	private String pid;
	private int areaId; //derived from pid
	private String vendor;
	private String nodeWWN;
	private int domainId;
	private int numberofLuns;
	private ArrayList lunIDList;

	public FCTargetImpl(int dmnId, String nwwn,
						String pwwn, String vendr,
						String pId, int noOfLuns, ArrayList lunList) {
		portWWN = pwwn;
		nodeWWN=nwwn;
		vendor = vendr;
		this.pid = pId;
		this.numberofLuns = noOfLuns;
		this.lunIDList = lunList;
		this.domainId = dmnId;
		setAreaId(this.pid);
	}

	/**
	 * Only the constructor calls this, so an unusable pid leaves areaId at 0.
	 */
	private void setAreaId(String pid) {
		try {
			// Characters 2 and 3 of pid are read as hex. For example, "0A1F00" gives "1F", which
			// is 31. A pid shorter than four characters or with non-hex digits throws here.
			String hexaAreaId  = pid.substring(2,4);
			this.areaId = Integer.parseInt(hexaAreaId,16);
		} catch (Exception e) {
			// areaId stays unchanged if pid is missing or malformed
		}
		
	}

	public String getPortWWN() {
		return portWWN;
	}

	/**
	 * @return Returns the nodeWWN.
	 */
	public String getNodeWWN() {
		return nodeWWN;
	}
	
	/**
	 * @return Returns the vendor.
	 */
	public String getVendor() {
		return vendor;
	}
	
	/**
	 * @return Returns the domainId.
	 */
	public int getDomainId() {
		return domainId;
	}
	

	/**
	 * @return Returns the areaId.
	 */
	public int getAreaId() {
		return areaId;
	}
	
	/**
	 * @return Returns the pid.
	 */
	public String getPid() {
		return pid;
	}
	
	/**
	 * Only the port WWN is included, so LUN or vendor changes leave the checksum the same.
	 */
	public String toChecksumString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("Port WWN =")
			  .append(this.portWWN);
		return buffer.toString();
	}

	/**
	 * Ordering is by string, not by number. "(10,…" sorts before "(2,…" because '1' is less than
	 * '2'. Any other argument type gives -1.
	 */
	public int compareTo(Object arg0) {
		int index = -1;
			if (arg0 instanceof FCTargetImpl) {
				FCTargetImpl ft = (FCTargetImpl)arg0;
				String thisObject = "("+this.domainId+","+this.areaId+")"+this.portWWN;
				String ftObject = "("+ft.getDomainId()+","+ft.getAreaId()+")"+ft.getPortWWN();
				index = thisObject.compareTo(ftObject);
			}
		return index;
	}

	public void updateFrom(DomainObjectI domainObject) {
	}

	public String toString() {
		return "("+this.domainId+","+this.areaId+")"+this.portWWN;
	}
	
	public Object getKey() {
		return portWWN;
	}
	
	/**
	 * @return the numberofLuns
	 */
	public int getNumberOfLuns() {
		return numberofLuns;
	}
	
	/**
	 * @return the lunIDList
	 */
	public ArrayList getLunIdList() {
		return lunIDList;
	}
	
	/**
	 * @param numberOfLunsInt the numberofLuns to set
	 */
	public void setNumberOfLuns(int numberOfLunsInt) {
		this.numberofLuns = numberOfLunsInt;
	}
	
	/**
	 * @param lunList the lunIDList to set
	 */
	public void setLunIdList(ArrayList lunList) {
		this.lunIDList = lunList;
	}
}
