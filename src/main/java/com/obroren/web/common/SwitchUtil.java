/*
 * Validates switch-related input strings and parses a line-based text reply into maps.
 * parseInputStream reads lines and collects each run from a begin-delimiter line to an
 * end-delimiter line. It hands each run to parseBuffer, which uses parseHeader for delimiter lines
 * and parseKeyValue for the rest, and stores the block's map under a name taken from its header
 * words. The delimiters, the anonymous-block counter and the raw reply text are static and shared
 * by all callers, so setter calls affect every later parse. getResponse returns the text of the
 * most recent parseInputStream or doRawGet call, and the getSafe methods read values back out of a
 * parsed block.
 */
package com.obroren.web.common;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
*different utility functions for switch related datas
*/

public class SwitchUtil implements SwitchConstantsIf
{


    /**
     * Only the length is checked: at least 8 characters once leading and trailing whitespace is
     * trimmed; null fails.
     */
    public static boolean isValidPassword(String password)
    {
        boolean status=false;
        if(password != null && password.trim().length() >= 8)
            status = true;
        return status;
    }

    //return true if the given string is a valid number
    //or is within the valid range
    public static boolean isValidRange(String chkno, int min, int max)
    {
        boolean status = false;
        int number = getInt(chkno);
        // isNumber allows only digits, so signs and spaces fail. getInt returns 0 both for a real
        // zero and for a parse failure, so a 0 result is accepted only when the text is all zeros.
        // For example, "99999999999" overflows int, parses to 0 and is rejected, while "000"
        // passes if 0 is in range; "007" with 0..255 gives 7 and passes.
        if ( isNumber(chkno) && (number != 0 || chkno.replace('0', ' ').trim().length() == 0)
                && (number>=min && number<=max))
        status = true;
        return status;
    }

    //Validate the ip-address format.
    public static boolean isValidIpAddress(String ipaddress)
    {
        boolean status = true;

        // 15 is the length of the longest dotted quad, 255.255.255.255.
        if (ipaddress == null || ipaddress.trim().length() > 15) {
            status = false;
        } else {
            // Leading, trailing and doubled dots are rejected here because StringTokenizer would
            // silently skip the empty parts; "1..2.3.4" would otherwise yield four valid tokens.
            if ((ipaddress.startsWith(".")) || (ipaddress.endsWith("."))) {
                status = false;
            } else if ((ipaddress.indexOf("..") != -1)) {
                status = false;
            }
            else {
                StringTokenizer st =
                    new StringTokenizer(ipaddress, ".");
                if (st.countTokens() != 4) {
                    status = false;
                } else {
                    while (st.hasMoreTokens() && status == true) {
                        if (!isValidRange(st.nextToken(), 0, 255))
                            status = false;
                        else
                            status = true;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Keeps only characters that Character.isLetterOrDigit accepts; for example "sw-01_a" gives
     * "sw01a", and null gives an empty string.
     */
    public static String getValidChars( String buffer) {
        StringBuffer retstring = null;

        try {
            if ( buffer != null) {
                retstring = new StringBuffer();

                for ( int i=0; i < buffer.length(); i++) {
                    if ( Character.isLetterOrDigit (buffer.charAt(i))) {
                        retstring.append(buffer.charAt(i));    
                    }
                }
            }
        } catch (Exception me) { }
        return (retstring != null) ? retstring.toString(): "";
    }

    //validate the switch name
    //the switch name should start with a alphabet and
    //followed by alphabet,numbers or _(underscore)
    //it should be at most 15 chars
    public static boolean isValidSwitchName(String name)
    {
        boolean status = false;
        // The Character checks below accept any Unicode letter or digit, not only ASCII ones.
        if ( name==null || name.length() == 0 || name.length() > 15) {
            status = false;
        } else {
            for ( int i=0; i < name.length(); i++) {
                if ( i == 0) {
                    if ( !Character.isLetter( name.charAt(i) )) {
                        return false;
                    }
                } else {
                    if ( ! (Character.isLetterOrDigit ( name.charAt(i) ) || name.charAt(i) == '_')) {
                        return false;
                    }
                }
            }
        status = true;
        }
        return status;
    }


    //numeric info
    public static boolean isNumber (String argstr)
    {
        // Scans while the characters are digits and succeeds if the scan reaches the end, so the
        // empty string returns true and null returns false; Character.isDigit also accepts
        // non-ASCII digits.
        int i = 0;
        for(;argstr != null && i < argstr.length() &&
                    Character.isDigit(argstr.charAt(i));i++);
        return (argstr != null && i == argstr.length());
    }

    public static String ifNull(Object str)
    {
        // Non-null values are cast, so a value that is not a String throws ClassCastException.
        return(str == null ? "" : (String)str);
    }

    public static int getInt(String str)
    {
        int val = 0;
        try {
            // Integer.valueOf throws NumberFormatException for null, empty, non-numeric or
            // out-of-range text, and all of these give 0, the same as a real zero.
            val = Integer.valueOf(str).intValue();
        } catch(NumberFormatException me) { }
        return val;
    }

    /**
     * The value of key in a parsed block, trimmed; "" when the map or the key is missing.
     */
    public static String getSafeStringValue(Map map, String key)
    {
        return map == null ? "" : ifNull(map.get(key)).trim();
    }

    /**
     * The value of key as an int; 0 when missing or not a number.
     */
    public static int getSafeIntValue(Map map, String key)
    {
        return getInt(getSafeStringValue(map, key));
    }

    /**
     * True for "1" or "true" (any case); false when missing or anything else.
     */
    public static boolean getSafeBooleanValue(Map map, String key)
    {
        String val = getSafeStringValue(map, key);
        return val.equals("1") || val.equalsIgnoreCase("true");
    }

    public static ArrayList toArrayList(String buffer, String delims)
    {
        // StringTokenizer treats every character in delims as a separator and drops empty tokens,
        // so "a,,b" with "," gives [a, b]; null gives an empty list.
        ArrayList result = new ArrayList();
        try {
            if( buffer != null) {
                StringTokenizer st = new StringTokenizer( buffer, delims);
                while( st.hasMoreTokens())
                    result.add( st.nextToken());
            }
        } catch(Exception me) {
            Debug.print("Exception in tokenize of ["+buffer+"] :"+me.getMessage());
        }
        return result;
    }

    /**
     * These are static and shared, so the setters below change how every later parse recognises
     * block boundaries and key/value lines. Matching uses startsWith on the trimmed line, so
     * "--BEGIN port" and "--BEGINNING" both open a block.
     */
    private static String beginDelim="--BEGIN", endDelim="--END";
    private static String keyValueDelim="=";
    private static String blockId="BLOCK_ID";
    /**
     * Numbers blocks whose header gives no name. It is never reset, so the names keep growing
     * across parses, for example BLOCK_ID_1 and then BLOCK_ID_2.
     */
    private static int blockCount = 0;
    /**
     * Raw text of the latest parseInputStream or doRawGet call, rebuilt from scratch at the start
     * of each call.
     */
    private static StringBuffer swResponse = null;

    public static void setBeginDelim(String delim)
	{
		beginDelim=delim;
	}

	public static void setEndDelim(String delim)
	{
		endDelim=delim;
	}

	public static void setKeyValueDelim(String delim)
	{
		keyValueDelim=delim;
	}

    public static String getResponse()
    {
        return (swResponse == null ? "" : swResponse.toString());
    }

    public static void parseHeader(Map result, String buffer)
    {
        int argc = 0;
        ArrayList argv = null;

        // Splits on whitespace and drops the first word, which is the delimiter itself. For
        // example, "--BEGIN port 3 status" gives argc 3, argv [port, 3, status] and BLOCK_ID
        // "port_3_status"; a header with no further words adds nothing.
        StringTokenizer st = new StringTokenizer(buffer);
        if( st.hasMoreTokens()) {
            st.nextToken(); // starting keyword
        }
        argc = st.countTokens();
        if( argc > 0) {
            argv = new ArrayList();
            while( st.hasMoreTokens()) {
               argv.add( st.nextToken());
            }
            result.put("argc", new Integer( argc));
            result.put("argv", argv);
            StringBuffer sb = new StringBuffer();
            for(int i=0, size = argv.size(); i < size; i++)
            {
                sb.append(argv.get(i));
                if(i != size - 1)
                    sb.append("_");
            }
            result.put(blockId, sb.toString());
        }
    }

    public static void parseKeyValue(Map result,String line, String delim)
    {
        StringTokenizer st;
        String key ="", value= "";

        // Tokens are taken in pairs as key then value, so "a=1=b=2" stores a:1 and b:2, and a line
        // with no delimiter stores the whole line with an empty value. Keys are not trimmed, so
        // "name = x" stores the key "name ".
        st = new StringTokenizer( line, delim);
        while (st.hasMoreTokens()) {
            key=st.nextToken();
            value=(st.hasMoreTokens()) ? st.nextToken() : "";

            result.put(key,value);
        }
    }

    public static void parseBuffer(Map result, String buffer)
    {
        StringTokenizer st;
        String line;
        Map subResult = new HashMap();
        st = new StringTokenizer(buffer, "\n");
        while (st.hasMoreTokens()) {
           line=st.nextToken();

           // End lines also go through parseHeader, so an end line with words after its delimiter
           // overwrites the argc, argv and block name taken from the begin line.
           if (line.trim().startsWith(beginDelim) || line.trim().startsWith(endDelim) ) {
              parseHeader(subResult,line);
           } else {
              parseKeyValue(subResult,line,keyValueDelim);
           }
        }
        if(result != null)
        {
            // Blocks with the same name replace each other in result; when result is null, the
            // block is parsed and then dropped.
            String blockName = (String) subResult.get(blockId);
            if(blockName != null)
                result.put(blockName, subResult);
            else
            {
                blockCount++;
                result.put(blockId + "_" + String.valueOf(blockCount), subResult);
            }
        }
    }

    public static Iterator parseInputStream(InputStream is)
    {
        // InputStreamReader here uses the platform default charset.
        return parseInputStream(new InputStreamReader(is));
    }

    public static Iterator parseInputStream(Reader in)
    {

    	String thisLine = null;
        boolean foundEnd = false;
        boolean inBuffer = false;
        Map result = new HashMap();
    	StringBuffer inputBuffer = new StringBuffer();
        // Reset first, so that getResponse reflects only this reply, including lines outside any
        // block.
        swResponse = new StringBuffer();
        try
        {
        	BufferedReader br;
        	if (in  != null) {
        	    br = new BufferedReader(in);
            }
        	else
        	{
        		br = null;
        		Debug.print("Null Inputstream handle to parse.");
        	}
        	// Lines before a begin line or between blocks are only copied to swResponse. A begin
        	// line opens collection, and an end line closes it and parses the collected text. An
        	// end line with no open block is still appended, and it is then parsed at the start of
        	// the next block.
        	while ( br != null && (thisLine = br.readLine()) != null)
           {
           	 swResponse.append(thisLine + "\n");
             if (thisLine.trim().startsWith(beginDelim)) {

                inBuffer = true;
                inputBuffer.append(thisLine+"\n");
                continue;

             } else if (thisLine.trim().startsWith(endDelim)) {

                foundEnd = true;
                inputBuffer.append(thisLine+"\n");
                if (inBuffer && foundEnd) {
                    Debug.print("Html Input: \n"+inputBuffer.toString());
                    parseBuffer(result, inputBuffer.toString());
                    inBuffer = false;
                    foundEnd = false;
                    // Deleting up to length-1 leaves the last newline in the buffer; the next
                    // block's text then starts with an empty line, which the newline tokenizer in
                    // parseBuffer skips.
                    inputBuffer.delete( 0, inputBuffer.length()-1);
                }
                continue;
             }
             if ( inBuffer) {
                inputBuffer.append(thisLine+"\n");
             }
           }
        } catch (Exception e) {
          // A read error ends parsing, and no block is returned, not a part of the reply.
          Debug.print("Exception in parseBuffer: "+e.getMessage());
          result.clear();
        }
        Debug.print("parser Returns: "+result);
        // result is a HashMap, so blocks come back in no particular order; a null reader or a
        // reply with no complete block gives an empty iterator.
        return result.values().iterator();
    }

    public static Iterator parseInputStream(String response)
    {

    	String thisLine = null;
        boolean foundEnd = false;
        boolean inBuffer = false;
        Map result = new HashMap();
    	StringBuffer inputBuffer = new StringBuffer();
        swResponse = new StringBuffer();
        try
        {

        	if (response != null) {
                // Both \r and \n are separators, so CRLF endings work and blank lines are dropped;
                // the block handling otherwise matches the Reader version.
                StringTokenizer st = new StringTokenizer(response,"\r\n");
                while(st.hasMoreTokens())
                {
                    thisLine = st.nextToken();
               	    swResponse.append(thisLine + "\n");
                    if (thisLine.trim().startsWith(beginDelim)) {

                       inBuffer = true;
                       inputBuffer.append(thisLine+"\n");
                       continue;

                    } else if (thisLine.trim().startsWith(endDelim)) {

                       foundEnd = true;
                       inputBuffer.append(thisLine+"\n");
                       if (inBuffer && foundEnd) {
                           Debug.print("Html Input: \n"+inputBuffer.toString());
                           parseBuffer(result, inputBuffer.toString());
                           inBuffer = false;
                           foundEnd = false;
                           inputBuffer.delete( 0, inputBuffer.length()-1);
                       }
                       continue;
                    }
                    if ( inBuffer) {
                           inputBuffer.append(thisLine+"\n");
                    }
                }
            }
        	else
        	{
        		Debug.print("Null Inputstream handle to parse.");
        	}
        } catch (Exception e) {
          Debug.print("Exception in parseBuffer: "+e.getMessage());
          result.clear();
        }
        Debug.print("parser Returns: "+result);
        return result.values().iterator();
    }
    public static String doRawGet(InputStream is)
    {
        return doRawGet(new InputStreamReader(is));
    }

    public static String doRawGet(Reader in)
    {

    	String thisLine = null;

    	StringBuffer inputBuffer = new StringBuffer();
        swResponse = new StringBuffer();
        try
        {
        	BufferedReader br;
			if (in != null)
        	{
          	    br = new BufferedReader(in);
        	}
        	else
            {
        		br = null;
        		Debug.print("Null Inputstream handle to read data.");
            }
            // Each line, the last included, gets a trailing \n whatever its original ending; on a
            // read error, the text read so far is still returned.
            while ( br != null && (thisLine = br.readLine()) != null) {
                    inputBuffer.append(thisLine+"\n");
				    swResponse.append(thisLine + "\n");
            }
        } catch (Exception e) {
          Debug.print("Exception in parseBuffer: "+e.getMessage());
        }
        return inputBuffer.toString();
    }

   /**
    * Show a message dialog
    *
    @param compKey (Component): Using this Component frame, the message dialog is displayed
    @param message (Object): Message for showing the dialog
    @param title (String): Title of the dialog
    @param infoType (int): JOptionPane message type
    */
    public static void showMessageDialog(Component compKey,Object message, String title, int infoType) {
          // A thin wrapper: JOptionPane shows a modal dialog and returns after the user dismisses
          // it.
          JOptionPane.showMessageDialog (compKey, message, title, infoType);
    }
    
}
