/*
 * Turns one statistics DTO into typed long counters: the constructor keeps the DTO, and every
 * getter hands a fixed property name to value, which looks the property up and parses it at call
 * time. Nothing is cached, so each read sees the DTO as it then stands.
 */
package com.obroren.dm.ip;

import com.obroren.da.DTO;
import com.obroren.transport.Property;

/**
 * The Ethernet and IP counters of a GigE port, as the switch returned them in one
 * Obroren_GigEStatistics instance (see {@link GigEStatisticsDao}). Each counter is the property
 * named as its getter without "get"; a counter the switch did not send reads 0.
 */
public class GigEStatistics
{
    /**
     * Set once by the constructor and read by every getter; it is never replaced, so one instance
     * always describes the same fetched sample.
     */
    private DTO dto;

    /**
     * There is no null check here: a null DTO makes the first getter call throw
     * NullPointerException inside value.
     */
    public GigEStatistics(DTO dto)
    {
        this.dto = dto;
    }

    private long value(String name)
    {
        Property prop = dto.getProperty(name);
        // A missing property and a property present with no value both count as absent; only a
        // present value reaches the parse below.
        if (prop == null || prop.getValue() == null)
        {
            return 0;
        }
        // Whitespace is trimmed first, so " 1024 " gives 1024; text that is not a decimal long, or
        // lies beyond the long range, throws NumberFormatException out of the getter.
        return Long.parseLong(prop.getStringValue().trim());
    }

    /**
     * Every getter follows this shape, its string equal to its own name without get; adding a
     * counter needs only one more such line with matching text.
     */
    public long getBytesReceived() { return value("BytesReceived"); }
    public long getBytesTransmitted() { return value("BytesTransmitted"); }
    public long getFramesReceived() { return value("FramesReceived"); }
    public long getFramesTransmitted() { return value("FramesTransmitted"); }
    public long getUnicastFramesReceived() { return value("UnicastFramesReceived"); }
    public long getUnicastFramesTransmitted() { return value("UnicastFramesTransmitted"); }
    public long getMulticastFramesReceived() { return value("MulticastFramesReceived"); }
    public long getMulticastFramesTransmitted() { return value("MulticastFramesTransmitted"); }
    public long getBroadcastFramesReceived() { return value("BroadcastFramesReceived"); }
    public long getBroadcastFramesTransmitted() { return value("BroadcastFramesTransmitted"); }
    public long getVLANFramesReceived() { return value("VLANFramesReceived"); }
    public long getVLANFramesTransmitted() { return value("VLANFramesTransmitted"); }
    public long getPauseFramesReceived() { return value("PauseFramesReceived"); }
    public long getPauseFramesTransmitted() { return value("PauseFramesTransmitted"); }
    public long getTotalError() { return value("TotalError"); }
    public long getCarrierLossErr() { return value("CarrierLossErr"); }
    public long getErrorCollition() { return value("ErrorCollition"); }
    public long getErrorCrc() { return value("ErrorCrc"); }
    public long getErrorDribbling() { return value("ErrorDribbling"); }
    public long getErrorRunt() { return value("ErrorRunt"); }
    public long getErrorJabber() { return value("ErrorJabber"); }
    public long getErrorAbort() { return value("ErrorAbort"); }
    public long getErrorOverrun() { return value("ErrorOverrun"); }
    public long getErrorFifoOverflow() { return value("ErrorFifoOverflow"); }
    public long getErrorMacCrc() { return value("ErrorMacCrc"); }
    public long getErrorFifoCrc() { return value("ErrorFifoCrc"); }
    public long getIPErrorCrc() { return value("IPErrorCrc"); }
    public long getIPErrorHeaderChecksum() { return value("IPErrorHeaderChecksum"); }
    public long getIPErrorTCPChecksum() { return value("IPErrorTCPChecksum"); }
}
