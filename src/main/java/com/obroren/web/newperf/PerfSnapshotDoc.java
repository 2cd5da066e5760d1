/*
 * Keeps per-port and per-blade performance statistics for a switch across successive samples. Each
 * setCurrData call moves the held sample to previous and rebuilds the port label lists and
 * portMap. constructGraphData then compares the two samples port by port through computePerfData,
 * fills the five m_graphdata lists, and folds those values plus the derived throughput and
 * throughput percent into running low, high and average values per port and per blade slot.
 * initBladeNum must run first on a chassis-based switch, because any pass over slots numbered
 * above zero needs the blade arrays and bladeNumMap it builds. Throughput lists and top-five
 * summaries are built on demand from the latest m_graphdata.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class PerfSnapshotDoc extends PerfDoc implements PerfConstants
{

  /**
   * Sample passed to the previous setCurrData call, or the current sample itself on the first
   * call; port i here is paired with port i of m_currAllPortData.
   */
  protected ArrayList m_prevAllPortData;
  protected ArrayList m_currAllPortData;
  protected ArrayList m_portStr;
  protected ArrayList m_portSimpleStr;
  protected ArrayList m_portSpeed;
  protected ArrayList m_thruputInStr;
  protected ArrayList m_thruput; //Gbps
  protected ArrayList m_thruputPercent; //Percent
  protected ArrayList m_elementList;
  /**
   * Seven lists per statistic, indexed by metric: 0 to 4 hold the computePerfData results, 5 the
   * throughput and 6 the throughput percent. Each list holds one entry per port in sample order.
   * The list objects are created once and then updated or cleared in place.
   */
  protected ArrayList[] m_lowPortData = new ArrayList[7];
  protected ArrayList[] m_highPortData = new ArrayList[7];
  protected ArrayList[] m_averagePortData = new ArrayList[7];
  /**
   * Number of completed constructGraphData passes; it serves as the sample count in the blade
   * running averages.
   */
  protected int refCnt = 0;
  /**
   * Set true only at the very end of constructGraphData, so a pass that returns early or hits a
   * PerformanceException leaves refCnt unchanged.
   */
  private boolean m_passDone = false;
  /**
   * Value of refCnt when the port count last changed, so refCnt - m_portBaseCnt counts the samples
   * behind the per-port averages.
   */
  private int m_portBaseCnt = 0;

  protected double[][] m_lowBladeDataArrays = null;
  protected double[][] m_highBladeDataArrays = null;
  protected double[][] m_averageBladeDataArrays = null;
  /**
   * Per-pass totals indexed as [metric][position in m_slots], reset at the start of each pass
   * before being summed from the ports.
   */
  protected double[][] m_graphBladeDataArrays =null;
  /**
   * Maps an Integer slot number to that slot's position in the slots array, stored as a String and
   * parsed back with Integer.parseInt at each lookup.
   */
  protected HashMap bladeNumMap ;
  /**
   * Maps each port object, or its gige port when getPort is null, to its index in the latest
   * sample; entries are overwritten but not cleared between samples.
   */
  protected HashMap portMap = new HashMap();
  protected Slot[] m_slots =null;



  /**
   * Builds the blade arrays and the slot number map only for a chassis-based switch. Otherwise it
   * returns with them left null, and constructGraphData will then fail for any slot numbered above
   * zero. The slots array must have at least one element, since slot 0 is read to reach the
   * switch.
   */
  public void initBladeNum(Slot[] slots) {
    this.m_slots = slots;    

    boolean isChassisBased = false;

    isChassisBased = this.m_slots[0].getSwitch().isChassisBased();


    
    if (!isChassisBased) {
      return;
    }

    m_lowBladeDataArrays = new double[7][slots.length];
    m_highBladeDataArrays = new double[7][slots.length];
    m_averageBladeDataArrays = new double[7][slots.length];
    m_graphBladeDataArrays = new double[7][slots.length];
    m_elementList = new ArrayList();
    bladeNumMap = new HashMap();
    for (int i = 0; i < slots.length; i++) {
      if (slots[i].getSlotNumber()>=0){      
        // Slots with a negative number get no map entry, so a lookup for them fails in the blade
        // getters. Slot number 0 does get an entry, but constructGraphData adds nothing to it.
        bladeNumMap.put(new Integer(slots[i].getSlotNumber()), Integer.toString(i));
        for (int j = 0; j <= 6; j++) {
              m_lowBladeDataArrays[j][i] =0;
              m_highBladeDataArrays[j][i] =0;
              m_averageBladeDataArrays[j][i] =0;
              m_graphBladeDataArrays[j][i] =0;
          }
       
        m_elementList.add(new Integer(slots[i].getSlotNumber()));

      }
    }
  }
public Slot[] getMonitoredSlots() {
  return m_slots;
}

  /**
   * Returns the current-pass total for the slot. An unmapped slot makes parseInt(null) throw a
   * NumberFormatException, and a null map or an out-of-range perfIndex also throws. Each of these
   * prints a stack trace and returns 0, so 0 does not by itself mean idle.
   */
  public double getBladePerfData(Slot slot, int perfIndex) {
    try {
      int arrayIndex = Integer.parseInt((String) bladeNumMap.get(new Integer(slot.getSlotNumber())));
      return m_graphBladeDataArrays[perfIndex][arrayIndex];
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return 0;

  }
  /**
   * Same lookup as getBladePerfData, reading the running minimum instead, with 0 on any failure.
   */
  public double getBladeLowPerfData(Slot slot, int perfIndex) {

       try {
            int arrayIndex = Integer.parseInt((String) bladeNumMap.get(new Integer(slot.getSlotNumber())));
            return m_lowBladeDataArrays[perfIndex][arrayIndex];
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          return 0;

  }
  /**
   * Same lookup, reading the running maximum, with 0 on any failure.
   */
  public double getBladeHighPerfData(Slot slot, int perfIndex) {
       try {
            int arrayIndex = Integer.parseInt((String) bladeNumMap.get(new Integer(slot.getSlotNumber())));
            return m_highBladeDataArrays[perfIndex][arrayIndex];
                  }
                  catch (Exception e) {
                    e.printStackTrace();
                  }
                  return 0;
  }
  /**
   * Same lookup, reading the running mean, with 0 on any failure.
   */
  public double getBladeAveragePerfData(Slot slot, int perfIndex) {

       try {
            int arrayIndex = Integer.parseInt((String) bladeNumMap.get(new Integer(slot.getSlotNumber())));
            return m_averageBladeDataArrays[perfIndex][arrayIndex];
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          return 0;
  }
  /**
   * Each call is one sampling step; refCnt advances only when constructGraphData reaches its end.
   */
  public void setCurrData(ArrayList curData) {
    if (m_currAllPortData == null) {
      // On the first call the previous sample is the current one, so the pass has no interval
      // and adds nothing to the low, high and average values.
      m_prevAllPortData = curData;
    } else {
      m_prevAllPortData = m_currAllPortData;
    }
    m_currAllPortData = curData;

    // The statistic lists must exist before constructGraphData clears or appends to them.
    constructPortArrays();
    constructPortStr();

    Debug.print("Before constructGraphData() refCnt is " + refCnt);
    m_passDone = false;
    constructGraphData();

    Debug.print("After constructGraphData() refCnt is " + refCnt);
    if (m_passDone) {
      refCnt++;
    }
  }

  /**
   * Creates the 21 statistic lists lazily on the first call, and later calls keep them, so values
   * accumulate across samples.
   */
  private void constructPortArrays() {

    for (int i = 0; i <= 6; i++) {
      if (m_lowPortData[i] == null) {
      m_lowPortData[i] = new ArrayList();
      }
      if (m_highPortData[i] == null) {
      m_highPortData[i] = new ArrayList();
      }
      if (m_averagePortData[i] == null) {
      m_averagePortData[i] = new ArrayList();
      }
    }

  }

  /**
   * Rebuilds the label and speed lists from the current sample on every call, so entry i always
   * matches port i of m_currAllPortData.
   */
  private void constructPortStr() {

    if (m_portSimpleStr == null) {
        m_portSimpleStr = new ArrayList();
    }
    if (m_portStr == null) {
        m_portStr = new ArrayList();
    }

    if (m_portSpeed == null) {
        m_portSpeed = new ArrayList();
    }
    if (m_currAllPortData != null) {
        m_portSimpleStr.clear();
        m_portStr.clear();
        m_portSpeed.clear();

        int size = m_currAllPortData.size();
        for (int i = 0; i < size; i++)
        {
            PerfPortData ppd = (PerfPortData) m_currAllPortData.get(i);
            m_portSimpleStr.add(ppd.getSimplePortString());
            m_portStr.add(ppd.getPortString());
            m_portSpeed.add(ppd.getPortSpeed() +"G");
            if(ppd.getPort() !=null){
            portMap.put(ppd.getPort(), new Integer(i));
            }
            else{
            portMap.put(ppd.getGigePort(), new Integer(i));
            }}
    }
  }
public HashMap getPortMap(){
  return portMap;
}

  /**
   * Computes one sample interval. It needs m_slots set, and for slots numbered above zero the
   * blade arrays and bladeNumMap too. Errors other than PerformanceException, such as a port whose
   * slot is missing from bladeNumMap, escape to the caller.
   */
  private void constructGraphData() {
    double[] result = new double[5];
    int bladeIndex = -1;
    int currentbladeIndex = -1;

    for (int i = 0; i <= 4; i++) {
      // m_graphdata is replaced on every pass, so it only ever holds the latest interval, one
      // entry per port.
      m_graphdata[i] = new ArrayList();
    }
    for (int i=0; i<m_slots.length;i++){
      if (m_slots[i].getSlotNumber()>=0 && m_slots[i].getSlotNumber() !=0){
      for (int j = 0; j <= 6; j++) {
          m_graphBladeDataArrays[j][i]=0;

        }
      } }
    try {
      // If the port count changed between samples, nothing is accumulated; the per-port lists are
      // emptied and firstTime is set, so the next good pass appends to them instead of updating them.
      if ( m_prevAllPortData == null || m_currAllPortData == null) {return;}
      if (m_prevAllPortData.size() != m_currAllPortData.size()) {
        for (int j = 0; j <= 6; j++) {
          m_lowPortData[j].clear();
          m_highPortData[j].clear();
          m_averagePortData[j].clear();
        }
        m_portBaseCnt = refCnt;
        firstTime = true;
        return;
      }
      int size = m_prevAllPortData.size();
      for (int i = 0; i < size; i++) {
        // result[0] to result[4] fill metrics 0 to 4. computePerfData receives the previous and
        // current records at the same index, so both samples must list ports in the same order.
        result = computePerfData( (PerfPortData) m_prevAllPortData.get(i),
                                 (PerfPortData) m_currAllPortData.get(i));
        bladeIndex = 0;
        // Sets bladeIndex to the array position of this port's slot. The lookup repeats once per
        // slot numbered above zero and gives the same value each time. If no such slot exists,
        // bladeIndex stays 0.
        for (int k=0; k< m_slots.length; k++){
          if (m_slots[k].getSlotNumber()>=0 && m_slots[k].getSlotNumber() !=0){        
              PerfPortData perfGraphData = (PerfPortData) m_currAllPortData.get(i);
              int slotnum = -1;
              if(perfGraphData.getPort() !=null){
                slotnum = perfGraphData.getPort().getSlotNumber();
              }
              else{
                slotnum = perfGraphData.getGigePort().getSlotNumber();
              }
              Integer slotInt = new Integer(slotnum);
              bladeIndex = Integer.parseInt((String)bladeNumMap.get(slotInt));

          }}
         for (int j = 0; j <= 4; j++) {
          m_graphdata[j].add(new Double(result[j]));
          // Adds the value to the blade total when a slot numbered above zero maps to bladeIndex.
          // A port in slot 0 finds no match and is left out of the blade totals.
          for (int k = 0; k< m_slots.length; k++) {
            if (m_slots[k].getSlotNumber() >=0 && m_slots[k].getSlotNumber()!=0){

                 int slotnumber2 = m_slots[k].getSlotNumber();
                 Integer slotInt = new Integer(slotnumber2);
                 currentbladeIndex = Integer.parseInt((String)bladeNumMap.get(slotInt));
               if (bladeIndex == currentbladeIndex)               {
                 m_graphBladeDataArrays[j][bladeIndex]  += result[j];
               }
            }
          }
          Debug.print(" result.length  :  *** "+ result.length );
          // On a first pass, entry i is appended, which works because ports are visited in order
          // 0, 1, 2 and so on. Later passes overwrite entry i in place.
          if (firstTime) {
            m_lowPortData[j].add(new Double(result[j]));
            m_highPortData[j].add(new Double(result[j]));
            m_averagePortData[j].add(new Double(result[j]));
          } else {
            if (( (Double) m_lowPortData[j].get(i)).doubleValue() > result[j]) {
              m_lowPortData[j].set(i, new Double(result[j]));
            }
            if (( (Double) m_highPortData[j].get(i)).doubleValue() < result[j]) {
              m_highPortData[j].set(i, new Double(result[j]));
            }
            // Running mean with refCnt - m_portBaseCnt earlier samples: a mean of 10 over 2 plus a new 16
            // gives (10*2+16)/3 = 12. refCnt is only incremented after this pass, in setCurrData.
            double avg = ( ( ( (Double) m_averagePortData[j].get(i)).doubleValue()
                            * (refCnt - m_portBaseCnt)) +  result[j]) / (refCnt - m_portBaseCnt + 1);
            m_averagePortData[j].set(i, new Double(avg));
          }
        }

        // Both helpers read entry i of m_graphdata[0] and [1], which this pass has just appended.
        double curPortThroughput = getThroughput(i);
        double curPortThroughputPercent = getThroughputPercent(i);

        PerfPortData perfGraphData = (PerfPortData) m_currAllPortData.get(i);
        boolean isGigePort = (perfGraphData.getGigePort() != null) ? true : false;

        for (int k = 0; k< m_slots.length; k++) {      
          if (m_slots[k].getSlotNumber() >=0 && m_slots[k].getSlotNumber()!=0   ) {

          int slotnumber2 = m_slots[k].getSlotNumber();
          Integer slotInt = new Integer(slotnumber2);
          currentbladeIndex = Integer.parseInt((String)bladeNumMap.get(slotInt));
          // Gige ports feed metrics 0 to 4 of the blade totals but not the throughput columns 5
          // and 6.
          if ((bladeIndex == currentbladeIndex)  && ( isGigePort== false))               {
            m_graphBladeDataArrays[5][bladeIndex] += curPortThroughput;
            m_graphBladeDataArrays[6][bladeIndex] += curPortThroughputPercent;
          } }}


        // Metrics 5 and 6 follow the same append-or-update rule and the same running mean as
        // metrics 0 to 4.
        if (firstTime) {
          m_lowPortData[5].add(new Double( curPortThroughput));
          m_lowPortData[6].add(new Double( curPortThroughputPercent));
          m_highPortData[5].add(new Double( curPortThroughput));
          m_highPortData[6].add(new Double( curPortThroughputPercent));
          m_averagePortData[5].add(new Double( curPortThroughput));
          m_averagePortData[6].add(new Double( curPortThroughputPercent));
        } else {
          if (( (Double) m_lowPortData[5].get(i)).doubleValue() > curPortThroughput) {
            m_lowPortData[5].set(i, new Double( curPortThroughput));
          }
          if (( (Double) m_highPortData[5].get(i)).doubleValue() < curPortThroughput) {
            m_highPortData[5].set(i, new Double( curPortThroughput));
          }
          double average = ( ( ( (Double) m_averagePortData[5].get(i)).doubleValue()
                              * (refCnt - m_portBaseCnt)) +  curPortThroughput) /
              (refCnt - m_portBaseCnt + 1);
          m_averagePortData[5].set(i, new Double(average));

          if (( (Double) m_lowPortData[6].get(i)).doubleValue() > curPortThroughputPercent) {
            m_lowPortData[6].set(i, new Double( curPortThroughputPercent));
          }
          if (( (Double) m_highPortData[6].get(i)).doubleValue() < curPortThroughputPercent) {
            m_highPortData[6].set(i, new Double( curPortThroughputPercent));
          }
          double average2 = ( ( ( (Double) m_averagePortData[6].get(i)).doubleValue()
                              * (refCnt - m_portBaseCnt)) +  curPortThroughputPercent) /
              (refCnt - m_portBaseCnt + 1);
          m_averagePortData[6].set(i, new Double(average2));

        }

      }

      // Cleared only after every port has been processed, so the next pass updates the lists
      // instead of appending.
      firstTime = false;

      // Turns the summed percent into a mean per port of the slot; 120 over 4 ports gives 30. A
      // port count of zero gives Infinity or NaN, since this is double division.
      for (int j = 0; j < m_slots.length; j++) {
        if (m_slots[j].getSlotNumber() >=0 && m_slots[j].getSlotNumber()!=0){
        m_graphBladeDataArrays[6][j] = m_graphBladeDataArrays[6][j]/ m_slots[j].getPortCount();
      } }

      // The blade minimum and maximum start from the zeros left by initBladeNum and compare
      // against this pass's totals.
      for (int i = 0; i <= 6; i++) {
        for (int j = 0; j< m_slots.length;j++){
          if (m_slots[j].getSlotNumber() >=0 && m_slots[j].getSlotNumber()!=0){
          if (m_lowBladeDataArrays[i][j] > m_graphBladeDataArrays[i][j])
            m_lowBladeDataArrays[i][j] = m_graphBladeDataArrays[i][j];
          if (m_highBladeDataArrays[i][j] < m_graphBladeDataArrays[i][j])
            m_highBladeDataArrays[i][j] = m_graphBladeDataArrays[i][j];
          // Blade means weight refCnt earlier passes, not refCnt - m_portBaseCnt: a mean of 5
          // after 3 passes plus a new 9 gives (15+9)/4 = 6.
          m_averageBladeDataArrays[i][j] = (m_averageBladeDataArrays[i][j] * refCnt + m_graphBladeDataArrays[i][j]) / (refCnt + 1);
        } }
      }
      m_passDone = true;
    } catch (PerformanceException e) {
      Debug.print(e.getMessage());
      Debug.print("Invalid data.");
    }
  }

  /**
   * True until a pass completes, and set true again when the port count changes; while true, the
   * per-port statistic lists are appended to rather than updated.
   */
  boolean firstTime = true;

  public ArrayList getPortString() {
    return m_portStr;
  }

  public ArrayList getSimplePortString() {
    return m_portSimpleStr;
  }

  public ArrayList getPortSpeed() {
    return m_portSpeed;
  }

  /**
   * Returns 0 before the first setCurrData call.
   */
  public int getNumOfPorts() {
    if (m_currAllPortData != null) {
      return m_currAllPortData.size();
    }
    return 0;
  }

  /**
   * Gives each port's metric 3 as a fraction of metrics 3 and 4 together, in the range 0 to 1:
   * values 3 and 1 give 0.75. If both are zero the result is NaN.
   */
  public ArrayList getScsiPercent() {
    ArrayList al = new ArrayList();

    int size = m_graphdata[3].size();
    for (int i = 0; i < size; i++) {
      Double d1 = (Double) m_graphdata[3].get(i);
      Double d2 = (Double) m_graphdata[4].get(i);
      double d = d1.doubleValue() / (d1.doubleValue() + d2.doubleValue());
      al.add(new Double(d));
    }

    return al;
  }

  /**
   * The complement of getScsiPercent: values 3 and 1 give 0.25. Two zero values give NaN.
   */
  public ArrayList getIpPercent() {
    ArrayList al = new ArrayList();

    int size = m_graphdata[4].size();
    for (int i = 0; i < size; i++) {
      Double d1 = (Double) m_graphdata[3].get(i);
      Double d2 = (Double) m_graphdata[4].get(i);
      double d = d2.doubleValue() / (d1.doubleValue() + d2.doubleValue());
      al.add(new Double(d));

    }

    return al;
  }

  /**
   * Must run before getThroughput() or getTop5PortsInThruput, because m_thruput is null until this
   * call. The string list keeps the unscaled tx+rx sum.
   */
  public void computeThruput() {
    m_thruputInStr = new ArrayList();
    m_thruput = new ArrayList();

    int size = m_graphdata[0].size();
    for (int i = 0; i < size; i++) {
      Double tx = (Double) m_graphdata[0].get(i);
      Double rx = (Double) m_graphdata[1].get(i);
      double trx = tx.doubleValue() + rx.doubleValue();

      String trxStr = PerfMonUtil.convertDoubleToStr(trx);
      m_thruputInStr.add(trxStr);

      // Halves the tx+rx sum, multiplies by 8 and divides by 10^9: 1e9 plus 1.5e9 gives 1.25e9,
      // then 10.
      trx = trx / 2;
      trx = trx * 8 / 1000000000;

      m_thruput.add(new Double(trx));
    }
  }

  public ArrayList getThroughputString() {
    return m_thruputInStr;
  }

  private double getThroughput(int graphDataIndex) {
    Double tx = (Double) m_graphdata[0].get(graphDataIndex);
    Double rx = (Double) m_graphdata[1].get(graphDataIndex);
    double trx = tx.doubleValue() + rx.doubleValue();

    trx = trx / 2;
    trx = trx * 8 / 1000000000;

    return trx;

  }

  public ArrayList getThroughput() {
    return m_thruput;
  }
  /**
   * Same scaling as getThroughput, then divided by the port speed. Rounding to tenths gives a
   * percent: 2 on a speed of 4 gives 0.5, and round(500)/10 is 50.0.
   */
  private double getThroughputPercent(int graphDataIndex) {
    Double tx = (Double) m_graphdata[0].get(graphDataIndex);
    Double rx = (Double) m_graphdata[1].get(graphDataIndex);
    double trx = tx.doubleValue() + rx.doubleValue();

    trx = trx / 2;
    trx = trx * 8 / 1000000000;
    PerfPortData ppd = (PerfPortData)m_currAllPortData.get(graphDataIndex);
    trx = trx / ppd.getPortSpeed();
    trx = Math.round(trx * 1000 ) / (double) 10;
    return trx;

  }

  /**
   * Rebuilds m_thruputPercent on each call, and getTop5PortsInThruputPercent reads the list left
   * by the latest call.
   */
  public ArrayList getThroughputPercent() {
    m_thruputPercent = new ArrayList();

    int size = m_graphdata[0].size();
    for (int i = 0; i < size; i++) {
      Double tx = (Double) m_graphdata[0].get(i);
      Double rx = (Double) m_graphdata[1].get(i);
      double trx = tx.doubleValue() + rx.doubleValue();

      trx = trx / 2;
      trx = trx * 8 / 1000000000;

      PerfPortData ppd = (PerfPortData)m_currAllPortData.get(i);

      trx = trx / ppd.getPortSpeed();
      Debug.print("percent = " + trx);
      trx = Math.round(trx * 1000 ) / (double) 10;

      m_thruputPercent.add(new Double(trx));
    }

    return m_thruputPercent;
  }



  /**
   * Returns the live list for metric index 0 to 6; later samples change it in place.
   */
  public ArrayList getPortGraphDataLow(int index) {
    return m_lowPortData[index];
  }
  public ArrayList getPortGraphDataHigh(int index) {
    return m_highPortData[index];
  }
  public ArrayList getPortGraphDataAverage(int index) {
    return m_averagePortData[index];
  }

  /**
   * Ranks ports by m_thruput and skips zero values. Ports with equal throughput share one TreeMap
   * key, and their labels are joined with commas.
   */
  public String getTop5PortsInThruput() {

    TreeMap tree = new TreeMap();
    for (int x=0;x<m_thruput.size(); x++ ) {
      if(((Double)m_thruput.get(x)).doubleValue()!=0){
              if (tree.containsKey(m_thruput.get(x))) {
                 tree.put(m_thruput.get(x),((String)tree.get(m_thruput.get(x)) + ","+"("+ m_portStr.get(x)+")="+m_thruput.get(x)));
                 }
              else {
                tree.put(m_thruput.get(x),"("+ m_portStr.get(x)+")="+m_thruput.get(x));
                }
    }}
    // Values come out in ascending key order, so reading from the end takes up to five of the
    // highest throughput groups.
    Object[] thruputMap = tree.values().toArray();
    int size = thruputMap.length;
    int i =0;
    String result = "";
    while (size>0 && i<5) {
       result +=thruputMap[size-1]+",";
       size--; i++;
    }
    // One tied group can hold several ports, so the joined text is split on commas again and cut
    // to the first five port entries. For example, C at 5.0 with A and B at 3.0 gives
    // "(C)=5.0,(A)=3.0,(B)=3.0".
    StringTokenizer st = new StringTokenizer(result,",");
    String finalResult = "";
    i=0;
    // With no nonzero throughput the result stays empty and the method returns null instead of a
    // label.
    if(result.length()>0){
    while((st.hasMoreTokens())) {
      finalResult += st.nextToken()+",";
      i++;
      if (i==5) {
         break;
      }

    }
    // Drops the trailing comma left by the token loop.
    finalResult = finalResult.substring(0, finalResult.length()-1);
    return "Top 5 busiest ports:"+finalResult;
  } else return null;
}

  /**
   * Same ranking as getTop5PortsInThruput over m_thruputPercent, with a percent sign after each
   * value. getThroughputPercent() must have run first.
   */
  public String getTop5PortsInThruputPercent() {

    TreeMap tree = new TreeMap();
    for (int x=0;x<m_thruputPercent.size(); x++ ) {
      if(((Double)m_thruputPercent.get(x)).doubleValue()!=0){
            if (tree.containsKey(m_thruputPercent.get(x))) {
               tree.put(m_thruputPercent.get(x),((String)tree.get(m_thruputPercent.get(x)) + ","+"("+ m_portStr.get(x)+")="+m_thruputPercent.get(x)+"%"));
               }
            else {
              tree.put(m_thruputPercent.get(x),"("+  m_portStr.get(x)+")="+m_thruputPercent.get(x)+"%");
              }
    }}

    Object[] thruputMap = tree.values().toArray();
    int size = thruputMap.length;
    int i =0;
    String result = "";
    while (size>0 && i<5) {
       result +=thruputMap[size-1]+",";
       size--; i++;
    }
    StringTokenizer st = new StringTokenizer(result,",");
    String finalResult = "";
    i=0;
    if(result.length()>0){
    while((st.hasMoreTokens())) {
      finalResult += st.nextToken()+",";
      i++;
      if (i==5) {
         break;
      }

    }
    finalResult = finalResult.substring(0, finalResult.length()-1);
    return "Top 5 busiest ports:"+finalResult;
  } else return null;
}
  /**
   * Replaces only m_slots. The blade arrays and bladeNumMap keep the layout from initBladeNum,
   * while constructGraphData indexes those arrays by position in this array.
   */
  public void setMonitoredSlots(Slot[]slots){
    this.m_slots=slots;
  }

}
