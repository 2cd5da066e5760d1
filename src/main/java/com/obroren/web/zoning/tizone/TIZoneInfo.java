/*
 * Converts between the switch's marker-delimited TI zone text and the TIZoneFactory registry.
 * parseData cuts each TIZONE_INFO begin/end block out of the incoming lines and hands its body to
 * the factory's fromString. toFormattedSaveString writes a zone count block followed by one block
 * per registered zone. Member lists are joined with semicolons, which the factory splits on when
 * reading.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.zoning.fabric.SWInfo;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class TIZoneInfo extends SWInfo 
{
	
	/**
	 * The count block markers spell TI_ZONE with an underscore, so parseData, which only looks for
	 * TIZONE_INFO, skips the count block.
	 */
	private final String TIZONE_COUNT_BEGIN = "--BEGIN TI_ZONE_INFO";
    private final String TIZONE_COUNT_END = "--END TI_ZONE_INFO";
    private final String TIZONE_BEGIN = "--BEGIN TIZONE_INFO";
    private final String TIZONE_END = "--END TIZONE_INFO";
    private final String NEW_LINE_CHAR = "\n";

	public TIZoneInfo()
	{
	}
	
	@Override
	public void parseData(String data)
	{
		String line = null;
		boolean _begin = false;
		boolean _end = false;
		StringBuffer sb = new StringBuffer();
		
		if(data != null) {
			StringTokenizer tok = new StringTokenizer(data, "\r\n");
			while(tok.hasMoreTokens()) {
				line = tok.nextToken();
				// A begin marker starts collecting lines; lines outside a begin/end pair are
				// ignored.
				if(line.trim().startsWith("--BEGIN TIZONE_INFO")) {
					_begin = true; 
					sb.append(line + NEW_LINE_CHAR);
				}
				else if(line.trim().startsWith("--END TIZONE_INFO")) {
					_end = true; 
					sb.append(line + NEW_LINE_CHAR);
					if(_begin && _end) {
						_end = false;
						_begin = false;						
						
						// Only the text between the markers reaches the factory, which then
						// creates or refreshes the named zone.
						String str = SwitchHAMonitor.getTextBetween(sb.toString(), "--BEGIN TIZONE_INFO", "--END TIZONE_INFO");										
						TIZoneFactory.getInstance().fromString(str);
						
						sb.delete(0, sb.length() - 1);
					}
				}
				else if(_begin) {
					sb.append(line + NEW_LINE_CHAR);					
				}
			}
		}
	}

	/**
	 * @see com.obroren.web.zoning.fabric.SWInfo#clear()
	 */
	@Override
	protected void clear()
	{
	
	}
	
	public String toFormattedSaveString()
	{
	    StringBuffer sb = new StringBuffer();
	    Object[] allTIZs = TIZoneFactory.getInstance().getArray();
        sb.append(TIZONE_COUNT_BEGIN).append(NEW_LINE_CHAR);
        sb.append("zonesCount=").append(allTIZs.length).append(NEW_LINE_CHAR);
        sb.append(TIZONE_COUNT_END).append(NEW_LINE_CHAR);
        for (int i = 0; i < allTIZs.length; i++) {
            TIZone ti = (TIZone)allTIZs[i];
            sb.append(TIZONE_BEGIN).append(NEW_LINE_CHAR);
            sb.append("name=").append(ti.toString()).append(NEW_LINE_CHAR);
            sb.append("port_list=").append(getMemberList(ti.getChildrenList())).append(NEW_LINE_CHAR);
            // Only the name, the members and the two configured flags are written; when this text
            // is parsed back, the absent enabled keys read as empty and become false.
            sb.append("Configured_failover=").append((ti.isConfiguredFailOverAllowed())?"1":"0").append(NEW_LINE_CHAR);
            sb.append("Configured_activate=").append((ti.isConfiguredActive())?"1":"0").append(NEW_LINE_CHAR);
            sb.append(TIZONE_END);	
	        // No newline follows the last block; one zone gives the count block, then begin, four
	        // key lines and end, with no trailing newline.
	        if(i != allTIZs.length - 1)
	            sb.append(NEW_LINE_CHAR);
	            
        }
	    
	    return sb.toString();
	}

    private String getMemberList(Collection members) {
        
        StringBuffer sb = new StringBuffer();
        if(members != null) {
            Iterator itr = members.iterator();
            int index = 0;
            while(itr.hasNext()) {
                ZoningElement ze = (ZoningElement)itr.next();
                // A separator goes before every member except the first, giving a;b;c.
                if(index++ != 0) {
                    sb.append(';');
                }
                if(ze instanceof ZonePort) {//use format - 0,2 & 1,2
                    sb.append(((ZonePort)ze).formatTIZonePortString());
                } else { //use format - AA:BB:CC..
                    sb.append(ze.toFormatedString());
                }
            }
        }
        
        return sb.toString();
    }

}
