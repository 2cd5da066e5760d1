package com.obroren.web.common;

import java.util.TimeZone;

/**
 * Told of the switch's time as it is polled.
 */
public interface SwitchTimeInfoListener {

    /**
     * @param switchTime the switch time formatted for display
     * @param inSeconds the switch time in seconds since 1970
     * @param timeZone the time zone the switch time is shown in
     */
    void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone);
}
