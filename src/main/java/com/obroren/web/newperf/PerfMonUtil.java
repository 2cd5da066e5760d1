/*
 * Parses plain-text responses made of delimited blocks into maps, and formats numbers with unit
 * suffixes. parseInputString and parseOrderedInputString split the input into lines, record every
 * line for getResponse, and gather each run from a begin-delimiter line to an end-delimiter line.
 * Each finished run goes to parseBuffer, which files blocks by id, or to parseOrderedBuffer, which
 * keeps input order. Both send header lines to parseHeader and all other lines to parseKeyValue.
 * The delimiters, block counter and response buffer are static and shared by every caller, so a
 * delimiter change stays in force for later calls.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class PerfMonUtil implements PerfConstants { // Utility routines

    /**
     * Lines are compared against this with startsWith, and passing isPerf=true to a parse method
     * overwrites it with "--BEGIN".
     */
    private static String beginDelim = "--BEGIN BLADE";
    private static String endDelim   = "--END BLADE";
    private static String keyValueDelim = "=";
    private static String blockId = "BLOCK_ID";
    /**
     * Numbers blocks whose header has no arguments; it is only incremented, so generated ids keep
     * rising across calls.
     */
    private static int blockCount = 0;
    
    public static String ARGV = "argv";           // argument vectors in the header line
    public static String ARGC = "argc";           // argument count in the header line

    /**
     * Holds every line of the latest parse call, each ended by "\n"; each parse call replaces it.
     */
    private static StringBuffer swResponse;

                     
    /**
     * A non-null value must be a String, or the cast throws ClassCastException.
     */
    public static String ifNull ( Object obj) {
        return ( obj == null) ? "" : (String) obj;
    }

    /**
     * A null or unparseable s yields def after logging s: getInt("ff", 16, 0) gives 255,
     * getInt("x1", 10, 7) gives 7.
     */
    public static int getInt ( String s, int radix, int def) {
        int rc = def;
        try {
            rc = Integer.parseInt( s, radix);
        }
        catch (NumberFormatException nfe) {
           Debug.print("string s = " + s);
        }
        return rc;
    }
    
    /**
     * Any integer other than 0 is true, so "2" gives true and "0" false; text that is not a
     * base-10 integer falls back to def.
     */
    public static boolean getBoolean( String s, boolean def) {
        int defInt = (def == true) ? 1 : 0;
        int intValue = getInt( s, 10, defInt);
        if (intValue == 0) {
            return false;
        }
        else {
            return true;
        }
    }

    public static long getLong ( String s, int radix, long def) {
        long rc = def;
        try {
            rc = Long.parseLong( s, radix);
        } catch (NumberFormatException nfe) {}
        return rc;
    }

    // This routine makes an ArrayList from String s delimited by token delim  
    public static ArrayList toArrayList(String s, String delim) {

        // Each character of delim separates tokens and empty tokens are skipped, so "a,,b" with
        // "," gives [a, b]; a null s gives an empty list.
        ArrayList al = new ArrayList();
        
        try {
            if ( s != null) {
                StringTokenizer st = new StringTokenizer ( s, delim);
                while ( st.hasMoreTokens()) {
                    al.add ( st.nextToken());
                }                 
            }
        }
        catch ( Exception ex) {}

        return al;
    }
           
    public static void setBeginDelim(String s) {
        beginDelim = s;
    }
    public static void setEndDelim(String s) {
        endDelim = s;
    }
    public static void setKeyValueDelim( String s) {
        keyValueDelim = s;
    }
    /**
     * The first token is the delimiter word and is skipped; the rest become argc, argv and a
     * BLOCK_ID joined with "_". For "--BEGIN BLADE 3 1", argc is 3, argv is [BLADE, 3, 1] and the
     * id is "BLADE_3_1". A header with no further tokens leaves the map untouched, and since begin
     * and end lines both come here, an end line with arguments overwrites the begin line's values.
     */
    private static void parseHeader(Map m, String s) {
       int argc = 0;
       ArrayList argv = null;
       
        StringTokenizer st = new StringTokenizer(s);   

        if ( st.hasMoreTokens() ) st.nextToken();
        
        argc = st.countTokens();
        if ( argc > 0) {
            argv = new ArrayList();
            while ( st.hasMoreTokens() ) argv.add( st.nextToken() );
            m.put(ARGC, new Integer(argc));
            m.put( ARGV, argv);
            
            StringBuffer sb = new StringBuffer();
            int sz = argv.size();
           // loop through the the header fields - args
              for( int i=0; i<sz; i++) {
                sb.append( argv.get(i));
                if (i != (sz - 1)) {
                    sb.append("_");
                }
            }
            m.put(blockId, sb.toString());

        }
    }
    /**
     * The key is the first token and the value is the text after the first delimiter, so
     * "speed=4=G" gives key "speed" and value "4=G"; a line without the delimiter maps the whole
     * line to "". A repeated key replaces the earlier value.
     */
    public static void parseKeyValue( Map m, String s, String delim) {
        
        StringTokenizer st = new StringTokenizer( s, delim);

        int loc;
        String key   = "";
        String value = "";

        if ( st.hasMoreTokens() ) {
            key = st.nextToken();
            loc = s.indexOf( delim);
            if (loc >= 0) {
                value = s.substring(loc + 1);
            }
            m.put(key, value);
        }
    }
    
    /**
     * A block's lines fill a fresh map, stored in m under its BLOCK_ID, or under "BLOCK_ID_n" from
     * the shared counter when the header had no arguments. A block whose id is already in m
     * replaces the earlier block; with a null m the block is discarded and the counter does not
     * move.
     */
    public static void parseBuffer(Map m, String sb) {

        Map map = new HashMap();
        String s = "";
        StringTokenizer st = new StringTokenizer(sb, "\n\r");

        while ( st.hasMoreTokens() ) {
            s = st.nextToken();

            // The delimiter is matched against the trimmed line, as the callers do.
            if ( ( s.trim().startsWith( beginDelim)) || ( s.trim().startsWith( endDelim)) ) {
                parseHeader(map, s); // parse header lines
            }
            else {
                parseKeyValue(map, s, keyValueDelim);  // parse key value lines
            }
        }

        if ( m != null) {
            String id = (String) map.get( blockId);
            if ( id != null) {
                m.put( id, map);                
            }
            else {
                id = blockId + "_" + String.valueOf(++blockCount);
                m.put( id, map);
            }
        }
    }

    public static String getResponse() {
        return (swResponse == null) ? "" : swResponse.toString();
    }

    /**
     * Lines outside a begin/end pair are only recorded in swResponse, and a begin line with no
     * later end line is never parsed. Exceptions are swallowed, so blocks parsed so far are still
     * returned. Blocks sit in a HashMap, so the iterator does not follow input order.
     */
    public static Iterator parseInputString ( String is, boolean isPerf) {

        String line = null;
        boolean _begin, _end;
        _begin = _end = false;
        
        Map map = null;
        map = new HashMap();

        StringBuffer sb = new StringBuffer();

        // With isPerf=false the delimiters currently set are kept; with true the new ones persist
        // for later calls too.
        if (isPerf == true) {
            beginDelim  = "--BEGIN";
            endDelim    = "--END";
        }
        
        swResponse = new StringBuffer();

        try {
            if ( is != null) {
                StringTokenizer stk = new StringTokenizer( is, "\n\r");
                while ( stk.hasMoreTokens()) {
                    line = stk.nextToken();
                    swResponse.append( line +"\n");
                    if ( line.trim().startsWith( beginDelim)) {
                        _begin = true;
                        sb.append(line + "\n");
                    }
                    else if ( line.trim().startsWith( endDelim)) { 
                        _end = true;
                        sb.append(line +"\n");
                        if (_begin && _end) {
                            parseBuffer( map, sb.toString());            
                            _begin = _end = false;
                            sb.delete( 0, sb.length()-1);                                       
                        }
                    }    
                    else if (_begin) {
                        sb.append( line + "\n");
                    }
                }
            }
        } catch(Exception e) { }

        return ( map.values().iterator());
    }
    /**
     * Same line scan as parseInputString, but block maps go into a list, so iteration follows
     * input order and blocks sharing an id are all kept.
     */
    public static Iterator parseOrderedInputString ( String is, boolean isPerf) {

        String line = null;
        boolean _begin, _end;
        _begin = _end = false;

        ArrayList list = null;
        list = new ArrayList();

        StringBuffer sb = new StringBuffer();

        swResponse = new StringBuffer();
        
        if (isPerf == true) {
            beginDelim  = "--BEGIN";
            endDelim    = "--END";
        }

        try {
            if ( is != null) {
                StringTokenizer br = new StringTokenizer( is, "\n\r");
                while ( br.hasMoreTokens()) {
                    line = br.nextToken();
                    swResponse.append( line +"\n");
                    if ( line.trim().startsWith( beginDelim)) {
                        _begin = true;
                        sb.append(line + "\n");
                    }
                    else if ( line.trim().startsWith( endDelim)) { 
                        _end = true;
                        sb.append(line +"\n");
                        if (_begin && _end) {
                            parseOrderedBuffer( list, sb.toString());            
                            _begin = _end = false;
                            sb.delete( 0, sb.length()-1);                                       
                        }
                    }    
                    else if (_begin) {
                        sb.append( line + "\n");
                    }
                }
            }
        } catch(Exception e) { }

        return ( list.iterator());
    }
    public static void parseOrderedBuffer(List m, String sb) {

        Map map = new HashMap();
        String s = "";
        StringTokenizer st = new StringTokenizer(sb, "\n\r");

        while ( st.hasMoreTokens() ) {
            s = st.nextToken();

            // Unlike parseBuffer, the delimiters are matched against the untrimmed line here, so
            // an indented begin or end line is parsed as a key/value line.
            if ( ( s.startsWith( beginDelim)) || ( s.startsWith( endDelim)) ) {
                parseHeader(map, s); // parse header lines
            }
            else {
                parseKeyValue(map, s, keyValueDelim);  // parse key value lines
            }
        }

        if ( m != null) {
               m.add( map);
        }
    }

    /**
     * The unit is chosen before rounding to one decimal: 1234567 gives "1.2M", 999950 gives
     * "1000.0K". Negative values reach the last branch, so -5000 gives "-5000.0".
     */
    public static String convertDoubleToStr(double trx) {
        String result = "";
        
        if (trx >= 1E09) {
            result = (Math.round(1.0*trx/1E09*10))/10.0  + "G";
        }
        else if (trx >= 1E06) {
            result = (Math.round(1.0*trx/1E06*10))/10.0  + "M";
        }
        else if (trx >= 1000.0) {
            result = (Math.round(1.0*trx/1000.0*10))/10.0  + "K";
        }
        else {
            result = String.valueOf((Math.round(1.0*trx*10))/10.0);
        }
        
        return result;
    }

    /**
     * Same scaling with byte suffixes and no space before "Bytes": 512 gives "512.0Bytes", 2500
     * gives "2.5KB".
     */
    public static String convertDoubleToStrInBytes(double trx) {
        String result = "";
        
        if (trx >= 1E09) {
            result = (Math.round(1.0*trx/1E09*10))/10.0  + "GB";
        }
        else if (trx >= 1E06) {
            result = (Math.round(1.0*trx/1E06*10))/10.0  + "MB";
        }
        else if (trx >= 1000.0) {
            result = (Math.round(1.0*trx/1000.0*10))/10.0  + "KB";
        }
        else {
            result = String.valueOf((Math.round(1.0*trx*10))/10.0) + "Bytes";
        }
        
        return result;
    }
}
