/*
 * Keeps the last two samples and turns each new one into one point on each of five series in
 * m_graphdata. setCurrData moves the current sample to previous and calls constructGraphData. That
 * method sums computePerfData over the selected ports, or over every key of the previous sample
 * when none are selected, and appends the five totals. Each series is capped by maxpoint: once
 * full, it is cut back to its last point. getPortSpeed sums the speeds of the selected ports.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PerfLineDoc extends PerfDoc {
	/**
	 * With the default of 1, every new point first cuts its series back to the single previous
	 * point.
	 */
	private int maxpoint = 1;
	private ArrayList m_ports = null;
	private ArrayList m_gigePorts = null;
	/**
	 * Maps from "domainId_portNumber" keys to PerfPortData, as built by PerfLineClient.
	 */
	protected HashMap m_prevData, m_currData;

	public void setMaxPoint(int maxpoint) {
		this.maxpoint = maxpoint;
        Debug.print("maxpoint ="+maxpoint);
	}
	public void setAggPorts(ArrayList p) {
		m_ports = p;
	}
    public void setAggGigePorts(ArrayList g) {
        m_gigePorts = g;
    }

	public void setCurrData(HashMap curData) {
		// On the first call the previous sample is null, so no point is added until the second
		// sample arrives.
		m_prevData = m_currData;
		m_currData = curData;
		constructGraphData();
	}

	private void constructGraphData() {
		double[] result = new double[5];
		for(int i=0;i<=4;i++) {
			if(m_graphdata[i] == null)
				m_graphdata[i] = new ArrayList(maxpoint);
			// With maxpoint 3 and three points, only the third point is kept, and this call's
			// total then makes two.
			if(m_graphdata[i].size()>=maxpoint) {
				Object o = m_graphdata[i].get(m_graphdata[i].size()-1);
				m_graphdata[i].clear();
				m_graphdata[i].add(o);
			}
			result[i] = 0;
		}
		try {
            // Returns after the trimming above, so the series can shrink even when no point is
            // added.
            if (m_prevData == null || m_currData == null) return;
			if (m_ports == null) {
				// With no selection, the ports come from the previous sample; keys only in the
				// current sample are ignored.
				Iterator it = m_prevData.keySet().iterator();
				while (it.hasNext()) {
                    Port port;
                    GigEPort gigePort;
                    PerfPortData perfPortData = ((PerfPortData)m_prevData.get(it.next().toString()));
                    port = perfPortData.getPort();
                    StringBuffer key = new StringBuffer();
                    // Entries without an FC port are treated as GigE and aggregated by GigE port
                    // number.
                    if(perfPortData != null && port != null) {
                          key.append(port.getSlot().getDomainId()).append("_").append(port.getUserPortNumber());
                    	  result = aggPort(result,key.toString());
                    } else {
                        gigePort = perfPortData.getGigePort();
                        key.append(gigePort.getSlot().getDomainId()).append("_").append(gigePort.getPortNumber());
                        result = aggGigEPort(result,key.toString());
                    }
				}
			} else {
				int size = m_ports.size();
				for (int i=0; i<size; i++) {
					Object port = m_ports.get(i);
                    StringBuffer key = new StringBuffer();
					// Non-Port elements of the selection are cast to GigEPort.
					if (port instanceof Port) {
                        Port portObj = (Port) port;
					    key.append(portObj.getSlot().getDomainId()).append("_").append(portObj.getUserPortNumber());
					    result = aggPort(result, key.toString());
                    }
					else {
                        GigEPort gigEPort = (GigEPort)port;
                        key.append(gigEPort.getSlot().getDomainId()).append("_").append(gigEPort.getPortNumber());
					    result = aggGigEPort(result, key.toString());
                    }
				}
			}

			for(int i=0;i<=4;i++) {
				// Appends the five totals at the same position on every series.
				m_graphdata[i].add(new Double(result[i]));

			}
		} catch(PerformanceException e) {
			// A PerformanceException from any port abandons this point, leaving the series trimmed
			// but without a new value.
			Debug.print(e.getMessage());
			Debug.print("Invalid Tx data.");
		}
	}
	private double[] aggPort(double[] result, String key) throws PerformanceException
	{
		// Looks up both samples by the same key and adds the computed values into result in place.
		PerfPortData ppd1 = (PerfPortData) m_prevData.get(key);
		PerfPortData ppd2 = (PerfPortData) m_currData.get(key);
		result = arrayAdd(result, computePerfData(ppd1, ppd2));
		return result;
	}

    private double[] aggGigEPort(double[] result, String key) throws PerformanceException
    {
        PerfPortData ppd1 = null;
        PerfPortData ppd2 = null;

        // For graph types other than 19 and 20, the current record is taken by key.
        if (getType() != 19 && getType() != 20) {
            ppd2 = (PerfPortData) m_currData.get(key);
        } else {
            //GigE graphs use the last entry of the current data.
            Map.Entry e = null;
            Set set = m_currData.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                // Keeps the entry reached last in the HashMap's iteration order, which depends on
                // hashing rather than on the key passed in.
                e = (Map.Entry)it.next();
            }
            // An empty current sample throws and ends the whole point.
            if (e == null)
                throw new PerformanceException("Invalid sample data");
            ppd2 = (PerfPortData) m_currData.get(e.getKey());
        }

        ppd1 = (PerfPortData) m_prevData.get(key);
        result = arrayAdd(result, computePerfData(ppd1, ppd2));
        return result;
    }

	private double[] arrayAdd(double[] a, double[] b)
	{
		// Adds in place into a, whose length governs the loop, so b must be at least as long.
		for(int i=0; i<a.length; i++) a[i] += b[i];
		return a;
	}

    public int getPortSpeed()
    {
        int result = 0;
        int size;
        String key = null;
        // Each selected port must be in the current sample, or the speed lookup below has no
        // record.
        if (m_ports != null){
            size = m_ports.size();
            for (int i = 0; i < size; i++) {
                if(m_ports.get(i) != null && m_ports.get(i) instanceof Port) {
                    Port portObj = (Port) m_ports.get(i);
                    key = portObj.getSlot().getDomainId() + "_" + portObj.getUserPortNumber();
                } else if(m_ports.get(i) instanceof GigEPort) {
                    GigEPort portObj = (GigEPort) m_ports.get(i);
                    key = portObj.getSlot().getDomainId() + "_" + portObj.getPortNumber();
                }

                PerfPortData ppd = (PerfPortData) m_currData.get(key);
                result = result + ppd.getPortSpeed();
            }
        }
        else{
            //Apply Port Speed per Line
             result = result +1;
        }

        return result;
    }
}
