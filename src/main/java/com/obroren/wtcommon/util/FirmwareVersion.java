/*
 * Turns a firmware version string into up to three integers and compares two versions by them,
 * position by position. The constructor strips everything before the first digit, splits on dots
 * and cuts each part at its first non-digit, so letter suffixes never take part in a comparison.
 * getSwitchFirmwareVersion asks the switch at the code base for NewSwitch.html, retrying, and
 * builds a version from the first parsed map that has swFWVersion. lessThan and
 * greaterThanorEquals both rest on the private compareTo.
 */
package com.obroren.wtcommon.util;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * A firmware version such as "v6.1.0a", compared by its numbers (6, 1, 0).
 */
public class FirmwareVersion {

    private final String version;
    /**
     * Fixed at three entries: parts a version lacks stay 0, and parts past the third are never
     * read.
     */
    private final int[] numbers = new int[3];

    public FirmwareVersion(String version) {
        this.version = version;
        // For "v6.1.0a" the leading "v" is removed, giving the parts "6", "1" and "0a"; the cut
        // below then turns "0a" into "0".
        String[] parts = version.replaceAll("^[^0-9]*", "").split("\\.");
        for (int i = 0; i < numbers.length && i < parts.length; i++) {
            numbers[i] = SwitchUtil.getInt(parts[i].replaceAll("[^0-9].*$", ""));
        }
    }

    /**
     * @return the firmware version of the switch (NewSwitch.html, swFWVersion); 0.0.0 when the
     *         switch cannot tell
     */
    public static FirmwareVersion getSwitchFirmwareVersion() {
        URL codeBase = SwitchHAMonitor.getCodeBase();
        if (codeBase != null) {
            Response res = new Request("NewSwitch.html", null).sendWithRetry(codeBase);
            if (res.getStatus() == 200) {
                // The reply parses into an iterator of maps; the first map that holds swFWVersion
                // decides, and later ones are not read.
                for (Iterator it = SwitchUtil.parseInputStream(res.getData()); it.hasNext();) {
                    Object v = ((Map) it.next()).get("swFWVersion");
                    if (v != null) {
                        return new FirmwareVersion((String) v);
                    }
                }
            }
        }
        // Reached when there is no code base, the status is not 200, or no map has swFWVersion.
        return new FirmwareVersion("0.0.0");
    }

    /**
     * The first position that differs decides: 6.1.0 against 6.2.0 returns -1 at index 1, and
     * "v6.1.0a" against "v6.1.0b" returns 0.
     */
    private int compareTo(FirmwareVersion other) {
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] != other.numbers[i]) {
                return numbers[i] < other.numbers[i] ? -1 : 1;
            }
        }
        return 0;
    }

    public boolean lessThan(FirmwareVersion other) {
        return compareTo(other) < 0;
    }

    public boolean greaterThanorEquals(FirmwareVersion other) {
        return compareTo(other) >= 0;
    }

    public String toString() {
        return version;
    }
}
