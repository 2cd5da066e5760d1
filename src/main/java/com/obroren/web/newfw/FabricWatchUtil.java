/*
 * Helpers for a Fabric Watch applet that check threshold settings, map class and area numbers to
 * names and element ids, and parse switch responses made of text blocks. Each block runs from a
 * begin-delimiter line to an end-delimiter line and holds key=value lines. parseInputStream and
 * parseOrderedInputStream read those blocks into one map per block, through parseBuffer or
 * parseOrderedBuffer, parseHeader and parseKeyValue. getThreshAreas uses this path to turn a
 * requested page into area items. The delimiters, the raw-response buffer and the block counter
 * are static fields, so every caller shares them and the setters change parsing for all later
 * calls.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.hc.HardwareCapWrapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *
 * Class containing helper methods for Fabric Watch
 *
 */
public class FabricWatchUtil implements FabricWatchConstants {

    /**
     * Mutable through the setters below; all parse methods read these at call time.
     */
    private static String beginDelim = "--BEGIN";

    private static String endDelim = "--END";

    private static String keyValueDelim = "=";

    private static final String NONE_STR = "NONE";

    /**
     * Counter behind the fallback ids of blocks whose begin line carries no words. It grows across
     * every parseBuffer call and is never reset.
     */
    private static int blockCount = 0;

    /**
     * Replaced by each parse of an input stream, so getResponse reflects only the most recent
     * parse.
     */
    private static StringBuffer swResponse;

    //
    // Threshold Areas
    //

    /**
     * Retrieve the areas for a specific class. This is performed by requesting
     * the area configuration page from the switch and collecting the name and
     * type of every returned area block.
     */
    public static Object[] getThreshAreas(int classId, FabricWatchApplet context) {
        // Only class 13 passes. This exception is thrown before the try block, so it reaches the
        // caller, while every later failure is caught below and ends in a null return.
        if (classId != 13) {
            throw new IllegalArgumentException("Invalid Class: " + classId);
        }
        Object[] areas = null;
        try {
            String areaPage = null;
            if (classId == 13) {
                areaPage = "FWFruCfg.html";
            } else {
                areaPage = "FwAreaCfg.html";
            }
            URL urlContext = null;
            InputStream is = null;
            Iterator it = null;
            try {
                // The page is requested relative to the applet's document base, and the stream is
                // closed in the finally block whether parsing succeeds or not.
                urlContext = context.getDocumentBase();
                is = context.sendRequest(areaPage, urlContext, true);
                it = parseInputStream(is);

            } catch (SwitchException se) {
                throw se;
            } catch (Exception e) {
                Debug.printTrace(e);
                throw new SwitchException(e.getMessage());
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }
            }
            // No parsed blocks at all is turned into a SwitchException, which the outer catch only
            // logs, so the caller sees null.
            if (it != null && it.hasNext()) {
                // a CONFIG block that is not marked valid discards the areas
                ArrayList areaList = new ArrayList();
                while (it.hasNext()) {
                    // Blocks come from HashMap values, so the CONFIG block may appear before or
                    // after the area blocks; clearing the list on an invalid CONFIG covers area
                    // items already collected.
                    HashMap m = (HashMap) it.next();
                    try {
                        // A block parsed without words on its begin line has no BLOCK_ID, so this
                        // get yields null and the indexOf call fails; the catch below logs it and
                        // skips the block. A CONFIG block whose isValid is "1" is likewise passed
                        // over without adding an item.
                        if (((String) m.get("BLOCK_ID")).indexOf("CONFIG") < 0) {
                            int type = Integer.parseInt((String) m.get("type"));
                            String name = (String) m.get("name");
                            areaList.add(new AreaItem(name, type));
                        } else if (!"1".equals(m.get("isValid"))) {
                            areaList.clear();
                            break;
                        }
                    } catch (Exception e) {
                        Debug.printTrace(e);
                        Debug.print("Skip the invalid block");
                    }
                }
                // An empty list leaves areas null rather than an empty array.
                if (areaList.size() > 0) {
                    areas = areaList.toArray();
                }
            } else {
                throw new SwitchException("No area configuration from switch in class: " + classId);
            }
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        return areas;
    }

    //
    // Threshold Data editing
    //

    /**
     * Determine from an area whether the time base is changable
     */
    public static boolean isTimeBaseChangeable(int classId, int areaId) {
        // Classes 0, 1, 9 and 12 are fixed, as are areas 1 and 2 of class 8; every other pair,
        // including unknown classes, reports true.
        switch (classId) {
        case 0:
        case 1:
            return false;
        case 8:
            switch (areaId) {
            case 1:
            case 2:
                return false;
            default:
                return true;
            }
        case 9:
        case 12:
            return false;
        }
        return true;
    }

    /**
     * Parses one threshold field and checks it against that field's limits. It returns the raw
     * String for "Unit" and an Integer for the other fields, and throws DataFormatException with a
     * user-facing message on any bad input.
     */
    public static Object getThFieldValue(int classId, int areaId, String fieldLabel, String value, int high, int low)
            throws DataFormatException {
        int lowest = 0; // lowest set as 0 or any negative value
        int highest = Integer.MAX_VALUE;
        String constraintMsg = null;
        if (fieldLabel.equals("Unit")) {
            // unit field can have nondigits
            if (value.length() > 20) {
                throw new DataFormatException("Invalid Setting: " + fieldLabel + " must be (0..20) characters");
            }
            return value;
        }
        // The limit for the buffer size is half the distance between the boundaries. For example,
        // high 100 and low 20 give (100 - 20) / 2 = 40, so "0" to "40" are accepted and "41" is
        // rejected. Class 0, area 2 bypasses the high >= low test; with high 0 and low 1, (0 - 1)
        // / 2 truncates to 0, so only 0 passes.
        if (fieldLabel.equals("Buffer Size")) {
            try {
                if (classId == 0 && areaId == 2 || high >= low) {
                    high = (high - low) / 2;
                    long fval = Long.parseLong(value);
                    if (fval < 0 || fval > high) {
                        throw new DataFormatException("Invalid Setting: " + fieldLabel + " must be positive integer "
                                + "- " + lowest + " to " + high);
                    }
                    return new Integer(value);

                }

                throw new DataFormatException("Invalid Setting: Low Boundary must be integer below High Boundary");

            } catch (NumberFormatException ne) {
                throw new DataFormatException(fieldLabel + " input not acceptable, please re-enter");
            }
        }

        // remaining just Low Boundary / High Boundary
        switch (classId) {
        case 0:
            switch (areaId) {
            case 0:
                lowest = -999999999;
                highest = 999999999;
                constraintMsg = "between " + lowest + " and " + highest;
                break;
            case 2:
                lowest = 0;
                highest = 1;
                constraintMsg = "between " + lowest + " and " + highest;
                break;
            }
            break;
        case 1:
            switch (areaId) {
            case 0:
                lowest = -999999999;
                highest = 999999999;
                constraintMsg = "between " + lowest + " and " + highest;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                lowest = 0;
                highest = 999999999;
                constraintMsg = "between " + lowest + " and " + highest;
                break;
            }
            break;
        case 2:
        case 4:
        case 5:
        case 6:
            switch (areaId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
                // only the message is set, the limits keep their defaults
                constraintMsg = "between 0 and 999999999";
                break;
            case 6:
            case 7:
                lowest = 0;
                highest = 100;
                constraintMsg = "between " + lowest + " and " + highest;
                break;
            }

            break;
        case 3:
        case 10:
            switch (areaId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                lowest = 0;
                highest = 999999999;
                constraintMsg = "between " + lowest + " and " + highest;
                break;
            }
            break;
        case 8:
        case 9:
            switch (areaId) {
            case 0:
            case 1:
            case 2:
                lowest = 0;
                highest = 999999999;
                constraintMsg = "between " + lowest + " and " + highest;
                break;
            }
            break;
        case 11:
            switch (areaId) {
            case 0:
            case 1:
                lowest = 0;
                highest = 100;
                constraintMsg = "between " + lowest + " and " + highest;
                break;
            }
            break;
        case 12:
            switch (areaId) {
            case 0:
                lowest = 0;
                highest = 100;
                constraintMsg = "between " + lowest + " and " + highest;
                break;
            }
            // if value is invalid, raise exception
        }
        // Parsing as long first lets the range test reject inputs beyond int before new
        // Integer(value) runs. A value like "12a" fails the parse and gets the generic re-enter
        // message.
        try {
            long fval = Long.parseLong(value);
            if (fval < lowest || fval > highest) {
                throw new DataFormatException("Invalid Setting: " + fieldLabel + "- integer must be " + constraintMsg
                        + ".please re-enter");
            }
            return new Integer(value);
        } catch (NumberFormatException ne) {
            throw new DataFormatException(fieldLabel + " input not acceptable, please re-enter");
        }
    }

    /**
     * Cross-field check run after each field has passed getThFieldValue. For example, high 100,
     * low 20 and buffer 41 fail because 41 > (100 - 20) / 2 = 40.
     */
    public static void validateThreshold(int classId, int areaId, int high, int low, int bz)
            throws DataConflictException {
        // Note, all the integers should already be validated before this
        // call.
        if (classId == 0 && areaId == 2) {
            // valid values for H/L Boundaries, only allow 0, 1 combination
            //
            if ((high != 0 && high != 1) || (low != 0 && low != 1) || bz != 0) {
                throw new DataConflictException("Invalid Setting: Power Supply area, "
                        + "High Boundary must be 0/1, Low Boundary must be 1/0 and Buffer Size must be 0");
            }
        } else if (high < low) {
            throw new DataConflictException("Invalid Setting: Low Boundary must be integer below High Boundary");
        } else if (bz > (high - low) / 2) {
            throw new DataConflictException("Invalid Setting: Buffer Size must be less than half "
                    + "distance between Low Boundary and High Boundary, should be integer within (" + 0 + ".."
                    + ((high - low) / 2) + ")");

        }
        // Other areas require no additional cross verification
    }

    //
    // Reporting
    //

    public static boolean isPortLogValid(int classId, int areaId) {
        // Depends only on the class; the area id is ignored.
        switch (classId) {
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            return true;
        default:
            return false;
        }
    }

    //
    // ClassArea Methods
    //

    public static int getClassAreaCount(int classId) {
        // CLASSAREAMAX holds the highest area index per class, as its use in isValidClassAreaId
        // shows, so the count is that index plus one. A classId outside the array throws
        // ArrayIndexOutOfBoundsException, because no range check is done here.
        return CLASSAREAMAX[classId] + 1;
    }

    /**
     * Classes 0 through 13 are accepted, with areas from 0 up to that class's CLASSAREAMAX entry
     * inclusive.
     */
    public static boolean isValidClassAreaId(int classId, int areaId) {
        // check for max class
        if (classId < 0 || classId > 13) {
            return false;
        }
        // check if areaId is out of bounds
        if (areaId < 0 || areaId > CLASSAREAMAX[classId]) {
            return false;
        }
        return true;
    }

    public static String getClassAreaName(int classId, int areaId) {
        // Validating first keeps an out-of-range pair from indexing past the CLASSAREAS table.
        if (!isValidClassAreaId(classId, areaId)) {
            return "Unknown";
        }
        return CLASSAREAS[classId][areaId];
    }

    public static String getElementName(int classId, int areaId) {
        // Classes not listed here, such as 11 and 12, fall back to the area's display name through
        // getClassAreaName.
        switch (classId) {
        case 1:
        case 2:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
            return "Port";
        case 3:
            switch (areaId) {
            case 7:
                return "Port";
                
            default:
                return "Fabric";
            }
        case 10:
            return "Security";
        case 0:
            // Class 0 areas other than 0, 2 and 7 are treated as fabric-wide.
            switch (areaId) {
            case 0:
                return "Temperature_Sensor";
            case 2:
                return "Power_Supply";
            case 7:
                return "Port";
            }
            return "Fabric";
        case 13:
            switch (areaId) {
            case 0:
                return "Slot";
            case 1:
                return "Power_Supply";
            case 2:
                return "Fan";
            case 3:
                return "WWN";
            case 7:
                return "Port";
            }
            return "Fabric";
        }
        return getClassAreaName(classId, areaId);
    }

    /**
     * On class 13, area 0 only exists on chassis-based hardware, so other hardware starts at area
     * 1; every other class starts at 0.
     */
    public static int getFirstAreaId(HardwareCapWrapper hardware, int classId) {
    	if (classId == 13)
    	    return hardware.isChassisBased() ? 0 : 1;
        else {
            return 0;
        }

    }

    /**
     * Element id naming convention for a class and area:<br>
     * CLASS_AREA_<class_id>_<area_id>
     */
    public static String getClassAreaId(int classId, int areaId) {
        // For example, class 3, area 7 gives "CLASS_AREA_3_7".
        return "CLASS_AREA_" + classId + "_" + areaId;
    }

    /**
     * Provide class,area elements for level
     */
    public static String getClassAreaId(int classId, int areaId, int level) {
        // For example, class 3, area 7, level 2 gives "CLASS_AREA_LEVEL_3_7_2".
        return "CLASS_AREA_LEVEL_" + classId + "_" + areaId + "_" + level;
    }

    public static String getFRUAreaId(int areaId) {
        return "FRU_AREA_" + areaId;
    }

    /**
     * Port-level classes return 0 and the rest return 1. Class 3 returns 0 only for area 7; its
     * other areas fall through into the default case and get 1.
     */
    public static int getElementType(int classId, int areaId) {
        switch (classId) {
        case 1:
        case 2:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
            return 0;
        case 3:
            switch (areaId) {
            case 7:
                return 0;
            }
        default:
            return 1;
        }
    }

    /**
     * isNumber rules out signs and other non-digits. The zero test catches digit strings too large
     * for int, which getInt turns into 0. For example, "9999999999" gives v = 0 while containing
     * non-zero digits, so it is rejected, and "007" gives 7, which passes for 0..255.
     */
    public static boolean isValidRange(String s, int min, int max) {
        int v = getInt(s);
        return (isNumber(s) && (v != 0 || s.replace('0', ' ').trim().length() == 0)
                && v >= min && v <= max);
    }

    public static boolean isValidIpAddress(String ip) {
        // The length cap of 15 is the longest dotted form, four groups of three digits plus three
        // dots.
        if (ip == null || ip.trim().length() > 15) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(ip, ".");
        if (st.countTokens() != 4) {
            return false;
        }
        String s = "";
        while (st.hasMoreTokens()) {
            s = st.nextToken();
            if (!isValidRange(s, 0, 255)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts "NONE" in any case as a way to set no address. Any other value must be 4 to 127
     * characters long with an "@" after at least one character. Nothing after the "@" is checked.
     */
    public static boolean isValidEmailAddress(String email) {
        // allow none
        if (email != null && email.length() >= 4 && email.length() <= 127) {
            if (email.equalsIgnoreCase(NONE_STR)) {
                return true;
            }

            int ind1 = email.indexOf("@");
            if (ind1 < 1) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Keeps only letters and digits in their original order. For example, "fan-1 A" gives "fan1A",
     * and null gives "".
     */
    public static String getValidChars(String s) {
        StringBuffer sb = null;
        try {
            if (s != null) {
                sb = new StringBuffer();
                for (int i = 0; i < s.length(); i++) {
                    if (Character.isLetterOrDigit(s.charAt(i))) {
                        sb.append(s.charAt(i));
                    }
                }
            }
        } catch (Exception e) {
        }
        return (sb != null ? sb.toString() : "");
    }

    /**
     * Returns false for null. An empty string counts as a number, because the loop stops at once
     * with i equal to the length.
     */
    public static boolean isNumber(String s) {
        int i = 0;
        while (s != null && i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return (s != null && i == s.length());
    }

    public static String ifNull(Object o) {
        // The object is cast, so a non-String argument throws ClassCastException.
        return (o == null ? "" : (String) o);
    }

    /**
     * Any unparseable input, including null or out-of-range digits, yields 0, so callers cannot
     * tell a failed parse from a real zero without checking the string themselves.
     */
    public static int getInt(String s) {
        int rc = 0;
        try {
            rc = Integer.valueOf(s).intValue();
        } catch (NumberFormatException ne) {
        }
        return rc;
    }

    public static ArrayList toArrayList(String s, String delim) {
        ArrayList al = new ArrayList();
        try {
            if (s != null) {
                // Empty fields between adjacent delimiters are skipped by StringTokenizer, so
                // "a,,b" gives [a, b].
                StringTokenizer st = new StringTokenizer(s, delim);
                while (st.hasMoreTokens()) {
                    al.add(st.nextToken());
                }
            }
        } catch (Exception e) {
            Debug.print("Exception in tokenize of [" + s + "] :" + e.getMessage());
        }
        return al;
    }

    public static void setBeginDelim(String s) {
        beginDelim = s;
    }

    public static void setEndDelim(String s) {
        endDelim = s;
    }

    public static void setKeyValueDelim(String s) {
        keyValueDelim = s;
    }

    /**
     * Returns the text captured by the last stream parse, or "" before any parse. parseInputStream
     * records every line, while parseOrderedInputStream records only delimiter lines.
     */
    public static String getResponse() {
        return (swResponse == null ? "" : swResponse.toString());
    }

    /**
     * Parse the command line arguments into the data structure. Store argument
     * count into the key "argc", the argument list into the key "argv" and the
     * arguments joined with "_" into the key "BLOCK_ID"
     * 
     * --BEGIN cm_show
     * 
     */
    public static void parseHeader(Map m, String s) {
        int argc = 0;
        ArrayList argv = null;
        // Splits on whitespace. For "--BEGIN FW CONFIG" the delimiter is dropped, argc becomes 2,
        // argv becomes [FW, CONFIG] and BLOCK_ID becomes "FW_CONFIG". A line with only the
        // delimiter adds no keys.
        StringTokenizer st = new StringTokenizer(s);
        if (st.hasMoreTokens()) {
            st.nextToken(); // skip the begin/end delimiter
        }
        argc = st.countTokens();
        if (argc > 0) {
            argv = new ArrayList();
            while (st.hasMoreTokens()) {
                argv.add(st.nextToken());
            }
            m.put("argc", new Integer(argc));
            m.put("argv", argv);
            StringBuffer sb = new StringBuffer();
            int sz = argv.size();
            for (int i = 0; i < sz; i++) {
                sb.append(argv.get(i));
                if (i != sz - 1) {
                    sb.append("_");
                }
            }
            m.put("BLOCK_ID", sb.toString());
        }
    }

    /**
     * Split a line into key/value pairs using the given delimiter and store
     * them into the map.
     */
    public static void parseKeyValue(Map m, String s, String delim) {
        // Each token of the delimiter string is a delimiter character, and tokens are paired in
        // order. For example, "name=Temp" maps name to Temp, "a=b=c=d" maps a to b and c to d, and
        // a trailing key with no value maps to "". A repeated key keeps its last value.
        StringTokenizer st = new StringTokenizer(s, delim);
        String key = "";
        String value = "";
        while (st.hasMoreTokens()) {
            key = st.nextToken();
            value = (st.hasMoreTokens() ? st.nextToken() : "");
            m.put(key, value);
        }
    }

    /**
     * Parse buffer into the hashmap.The returned hashmap has key as buffer
     * lines separated with keyvaluedelim delimiter/
     */
    public static void parseBuffer(Map m, String buffer) {
        HashMap map = new HashMap();
        // Both the begin and end lines go to parseHeader. An end line that carries words therefore
        // replaces the argc, argv and BLOCK_ID taken from the begin line.
        StringTokenizer st = new StringTokenizer(buffer, "\n");
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            if (!s.trim().startsWith(beginDelim) && !s.trim().startsWith(endDelim)) {
                parseKeyValue(map, s, keyValueDelim);
            } else { // the key "argc" and "argv" will be found in the map
                parseHeader(map, s);
            }
        }
        if (m != null) {
            String id = (String) map.get("BLOCK_ID");
            // Blocks are keyed by their BLOCK_ID, so a later block with the same header replaces
            // an earlier one in m. A block without one gets a generated key such as "BLOCK_ID_3",
            // but no BLOCK_ID entry inside its own map.
            if (id != null) {
                m.put(id, map);
            } else {
                // for all the block does not contains argv in begin
                // delimiter set a default id
                id = "BLOCK_ID_" + String.valueOf(++blockCount);
                m.put(id, map);
            }
        }
    }

    public static Iterator parseInputStream(InputStream is) {
        // Wraps the stream with the platform default charset; the caller keeps ownership of the
        // stream and closes it.
        return parseInputStream(new InputStreamReader(is));
    }

    /**
     * A utility method to allow parsing of the response and continue similar to
     * switch commands. Return the returns from the beginning delimiter till the
     * end delimiter.
     */
    public static Iterator parseInputStream(Reader is) {
        String line = null;
        boolean begin = false;
        boolean end = false;
        HashMap map = null;
        map = new HashMap();
        StringBuffer sb = new StringBuffer();
        // Resetting the shared response buffer here means a parse on another thread would
        // overwrite what getResponse returns.
        swResponse = new StringBuffer();
        try {
            if (is != null) {
                BufferedReader br = new BufferedReader(is);
                while ((line = br.readLine()) != null) {
                    swResponse.append(line + "\n");
                    // Begin and end lines are matched after trimming, so indented delimiters still
                    // count. Lines outside a block are recorded in swResponse but never parsed.
                    if (line.trim().startsWith(beginDelim)) {
                        begin = true;
                        sb.append(line + "\n");
                        continue;
                    }
                    if (line.trim().startsWith(endDelim)) {
                        end = true;
                        sb.append(line + "\n");
                        // A block is parsed only when an end line follows a begin line; the flags
                        // are then cleared to look for the next block.
                        if (begin && end) {
                            Debug.print("Html Input: \n" + sb.toString());
                            parseBuffer(map, sb.toString());
                            begin = false;
                            end = false;
                            // reset the stringbuffer.
                            sb.delete(0, sb.length() - 1);
                        }
                        continue;
                    }
                    if (begin) {
                        sb.append(line + "\n");
                    }
                }
            } else {
                Debug.print("Null Inputstream handle to parse.");
            }
        } catch (Exception e) {
            Debug.print("Exception in parseBuffer: " + e.getMessage());
            // Any read or parse failure discards every block parsed so far, so the caller gets an
            // empty iterator rather than partial data.
            map.clear();
        }
        Debug.print("parser Returns: " + map);
        // HashMap values come back in no fixed order; parseOrderedInputStream keeps blocks in
        // stream order instead.
        return map.values().iterator();
    }

    /**
     * Parse buffer into the hashmap.The returned hashmap has key as buffer
     * lines separated with keyvaluedelim delimiter/
     */
    public static void parseOrderedBuffer(List m, String buffer) {
        // Same block parsing as parseBuffer, but the block is appended to a list, so duplicate
        // headers are all kept and no fallback id is assigned.
        HashMap map = new HashMap();
        StringTokenizer st = new StringTokenizer(buffer, "\n");
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            if (!s.trim().startsWith(beginDelim) && !s.trim().startsWith(endDelim)) {
                parseKeyValue(map, s, keyValueDelim);
            } else { // the key "argv" will be found in the map
                parseHeader(map, s);
            }
        }
        if (m != null) {
            m.add(map);
        }
    }

    public static Iterator parseOrderedInputStream(InputStream is) {
        // Uses the platform default charset, as parseInputStream does.
        return parseOrderedInputStream(new InputStreamReader(is));
    }

    /**
     * A utility method to allow parsing of the response and continue similar to
     * switch commands. It preserves the ordering of blocks in the input stream
     * returned as iterator.
     */
    public static Iterator parseOrderedInputStream(Reader is) {
        String line = null;
        boolean begin = false;
        boolean end = false;
        ArrayList list = null;
        list = new ArrayList();
        StringBuffer sb = new StringBuffer();
        // Only begin and end lines are added to swResponse on this path; block contents and text
        // between blocks are left out.
        swResponse = new StringBuffer();
        try {
            if (is != null) {
                BufferedReader br = new BufferedReader(is);
                while ((line = br.readLine()) != null) {
                    if (line.trim().startsWith(beginDelim)) {
                        begin = true;
                        sb.append(line + "\n");
                        swResponse.append(line + "\n");
                        continue;
                    }
                    if (line.trim().startsWith(endDelim)) {
                        end = true;
                        sb.append(line + "\n");
                        swResponse.append(line + "\n");
                        // Each completed block is appended in the order it ends, so the returned
                        // iterator follows the stream.
                        if (begin && end) {
                            Debug.print("Html Input: \n" + sb.toString());
                            parseOrderedBuffer(list, sb.toString());
                            begin = false;
                            end = false;
                            // reset the stringbuffer.
                            sb.delete(0, sb.length() - 1);
                        }
                        continue;
                    }
                    if (begin) {
                        sb.append(line + "\n");
                    }
                }
            } else {
                Debug.print("Null Inputstream handle to parse.");
            }
        } catch (Exception e) {
            Debug.print("Exception in parseBuffer: " + e.getMessage());
            // On failure, blocks gathered before the error are dropped, so the iterator is empty.
            list.clear();
        }
        Debug.print("parser Returns: " + list);
        return list.iterator();
    }
}
