/*
 * Holds one port's statistics as text values keyed by the field names of its block.
 * PortStatisticParser fills it through the inherited read with "PortStats.html" and the
 * PORT_STATISTICS block, and PortView reads it back through the getters for its Statistics
 * section. Each getter is a plain lookup of one key in the inherited store, with no parsing or
 * conversion, so counters and speed stay text exactly as the switch sent them.
 */
package com.obroren.web.switchview;

/**
 * The counters (frames, words, errors) and speed of one port, as the PORT_STATISTICS block of the page that
 * PortStatisticParser reads. A value the switch does not report reads as "".
 */
public class PortStatisticModel extends PortBlockModel
{
    /**
     * PortView builds this from the status model's getBladeNumber and getPortNumber, so a port
     * whose numbers failed to parse there arrives here as 0.
     */
    public PortStatisticModel(int bladeNumber, int portNumber)
    {
        super(bladeNumber, portNumber);
    }

    /**
     * Each key must match the block's field name exactly, including case; a key the block lacks
     * gives the empty value rather than an error.
     */
    public String getStatWrx() { return get("statWrx"); }
    public String getStatWtx() { return get("statWtx"); }
    public String getStatFrx() { return get("statFrx"); }
    public String getStatFtx() { return get("statFtx"); }
    public String getSwFbsy() { return get("swFbsy"); }
    public String getSwFrjt() { return get("swFrjt"); }
    public String getTotalError() { return get("totalError"); }
    public String getStatC2Frx() { return get("statC2Frx"); }
    public String getStatC3Frx() { return get("statC3Frx"); }
    public String getErrDiscC3() { return get("errDiscC3"); }
    public String getStatLcRx() { return get("statLcRx"); }
    public String getStatMcRx() { return get("statMcRx"); }
    public String getStatMcTo() { return get("statMcTo"); }
    public String getStatMcTx() { return get("statMcTx"); }
    public String getTimRdyPri() { return get("timRdyPri"); }
    public String getTimTxcrdZ() { return get("timTxcrdZ"); }
    public String getErrEncIn() { return get("errEncIn"); }
    public String getErrEncOut() { return get("errEncOut"); }
    public String getErrCrc() { return get("errCrc"); }
    public String getErrTrunc() { return get("errTrunc"); }
    public String getErrTooLong() { return get("errTooLong"); }
    public String getErrBadEof() { return get("errBadEof"); }
    public String getLipIns() { return get("lipIns"); }
    public String getLipOuts() { return get("lipOuts"); }
    public String getLipRxs() { return get("lipRxs"); }
    public String getSwLinkFailure() { return get("swLinkFailure"); }
    public String getSwLossOfSync() { return get("swLossOfSync"); }
    public String getSwLossOfSig() { return get("swLossOfSig"); }
    /**
     * These keys keep the underscores of the block's field names, so the getter names carry them
     * too.
     */
    public String getPortPrim_Seq_Proto_Errors() { return get("portPrim_Seq_Proto_Errors"); }
    public String getPortInvalid_Tx_Words() { return get("portInvalid_Tx_Words"); }
    public String getPortInvalid_Crcs() { return get("portInvalid_Crcs"); }
    public String getPortDelimiter_Errors() { return get("portDelimiter_Errors"); }
    public String getPortAddress_Id_Errors() { return get("portAddress_Id_Errors"); }
    public String getPortLink_Reset_Ins() { return get("portLink_Reset_Ins"); }
    public String getPortLink_Reset_Outs() { return get("portLink_Reset_Outs"); }
    public String getPortOls_Ins() { return get("portOls_Ins"); }
    public String getPortOls_Outs() { return get("portOls_Outs"); }
    /**
     * Speed stays text here, unlike PortStatusModel.getPortSpeed, which parses its speed field to
     * an int.
     */
    public String getPortSpeed() { return get("portSpeed"); }
    public String getPortTrunk() { return get("portTrunk"); }
}
