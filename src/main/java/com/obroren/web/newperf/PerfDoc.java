/*
 * Turns two successive port samples into rates per unit of sample time for five counters, and
 * holds up to five series of graph data by index. computePerfData checks the time gap between the
 * samples and marks the computation as GigE when the current sample carries a GigEPort. It then
 * rates each counter with the private helper.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;

import java.util.ArrayList;

/** PerfDoc
 */
public class PerfDoc extends Doc implements PerfConstants {

    protected ArrayList[] m_graphdata = new ArrayList[5];
    private long oldPrev;
    private boolean isGige;


    protected double[] computePerfData(PerfPortData prev, PerfPortData curr) throws PerformanceException
    {
        isGige = false;
	double result[] = new double[5];
	double deltatime = curr.getSampleTime()-prev.getSampleTime();
	if (deltatime <= 0) 
	    throw new PerformanceException("Invalid sample time");

	for (int i=0; i<=4; i++) {

             if(curr.getGigePort() instanceof GigEPort){

             isGige = true;	
	     result[i]=computePerfData(prev.getPerfData(i),curr.getPerfData(i),deltatime,i,isGige);
			
		}
            else
            {
	    result[i] = computePerfData(prev.getPerfData(i), curr.getPerfData(i), deltatime, i, false); 


             }

	}

	return result;
	
    }

    private double computePerfData(long prev, long curr, double deltatime, int perfindex,boolean isGige)
    {
	// -1 marks a missing counter, and any -1 makes prev equal curr, so the rate is 0; a missing
	// current value also stores prev in oldPrev, one field shared by all five counters.
	if (prev == -1 && curr == -1) {
	   curr = oldPrev;
	   prev = curr;
    	   // this kind of assignments indicates no change in data
        } else if (curr == -1) {
           oldPrev = prev;
           curr = prev;
        } else if (prev == -1) {
           prev = curr;
        }
	double delta = (double)(curr - prev)/deltatime;
	if(delta < 0.0) delta = 0.0;
	if ( (perfindex == 0 || perfindex == 1) && !isGige ) {
            // Counters 0 and 1 of non-GigE ports are scaled by 4: 600 counts over 2 time units
            // give 300, which is reported as 1200.
            delta = delta * 4.0;
        }

	return delta;
    
    }

    public ArrayList getGraphData (int perfindex)
    {
	return m_graphdata[perfindex];
    }
    
    // implementation of Doc class
    public int getAttributeCount()
    {
        return 0;
    }

    public void setAttributes(ArrayList al)
    {
    }

    public ArrayList getAttributes()
    {
	return new ArrayList();
    }
    
    public void validate()
    {
    }

}
