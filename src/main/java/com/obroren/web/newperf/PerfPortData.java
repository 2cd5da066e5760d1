/*
 * Holds one performance sample for a single switch port: five traffic counters, the port speed and
 * the sample time. The port is either an FC `Port` or a `GigEPort`, depending on which constructor
 * built the object. The two string methods use whichever port is present to build a slot/port
 * label for display.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;

import java.io.Serializable;

public class PerfPortData implements Serializable, PerfConstants {

	// Port object
	private Port m_port;
	/**
	 * Each constructor sets only one of `m_port` and `m_gigePort` and leaves the other null. The
	 * label methods check which one is non-null to tell an FC sample from a GigE one.
	 */
	private GigEPort m_gigePort;
	// Port stats: tx, rx, crc, scsi, ip
	private long[] m_perf = new long[5];
	// Port speed
	private int m_speed;

	// Sample time
	private long m_time;

	public PerfPortData(Port port, long tx, long rx, long crc, long scsi, long ip, long time,
			int speed) {
		m_port = port;
		m_perf[0] = tx;
		m_perf[1] = rx;
		m_perf[2] = crc;
		m_perf[3] = scsi;
		m_perf[4] = ip;
		m_time = time;
		m_speed = speed;

	}

	public PerfPortData(GigEPort port, long tx, long rx, long crc, long scsi, long ip, long time,
			int speed) {
		m_gigePort = port;
		m_perf[0] = tx;
		m_perf[1] = rx;
		m_perf[2] = crc;
		m_perf[3] = scsi;
		m_perf[4] = ip;
		m_time = time;
		m_speed = speed;

	}

	public int getPortArea() {
		return m_port.getUserPortNumber();
	}

	public Port getPort() {
		return m_port;
	}

	public GigEPort getGigePort() {
		return m_gigePort;
	}

	/**
	 * `perfindex` must be 0 to 4, in the order tx, rx, crc, scsi, ip; any other value throws
	 * `ArrayIndexOutOfBoundsException`.
	 */
	public long getPerfData(int perfindex) {
		return m_perf[perfindex];
	}

	/**
	 * Replaces one counter in place, so a sample can be adjusted after it is built.
	 */
	public void setPerfData(int perfindex, long data) {
		m_perf[perfindex] = data;
	}

	public int getPortSpeed() {
		return m_speed;
	}

	public long getSampleTime() {
		return m_time;
	}

	/**
	 * FC slot 2 port 5 gives "2/5", and GigE slot 2 port 5 gives "2/G-5". A slot number of 0 or
	 * less drops the slot part, and for GigE the "G-" too, so both kinds give just "5". With
	 * neither port set, the result is the empty string.
	 */
	public String getSimplePortString() {
		String result = null;
		if (m_port != null) {
			if (m_port.getSlot().getSlotNumber() > 0)
				result = "" + m_port.getSlot().getSlotNumber() + "/" + m_port.getPortNumber();
			else
				result = "" + m_port.getPortNumber();
		} else if (m_gigePort != null) {
			if (m_gigePort.getSlotNumber() > 0)
				result = "" + m_gigePort.getSlotNumber() + "/G-" + m_gigePort.getPortNumber();
			else
				result = "" + m_gigePort.getPortNumber();

		} else
			result = "";

		return result;
	}

	/**
	 * Same choice as the short label, with prefixes: "S2/P5" or "P5" for FC, and "S2/G-5" or "G-5"
	 * for GigE, where the shorter form is used when the slot number is 0 or less.
	 */
	public String getPortString() {
		String result = null;
		if (m_port != null) {
			if (m_port.getSlot().getSlotNumber() > 0)
				result = "S" + m_port.getSlot().getSlotNumber() + "/" + "P" + m_port.getPortNumber();
			else
				result = "P" + m_port.getPortNumber();
		} else if (m_gigePort != null) {
			if (m_gigePort.getSlotNumber() > 0)
				result = "S" + m_gigePort.getSlotNumber() + "/" + "G-" + m_gigePort.getPortNumber();
			else
				result = "G-" + m_gigePort.getPortNumber();

		} else
			result = "";

		return result;
	}

}
