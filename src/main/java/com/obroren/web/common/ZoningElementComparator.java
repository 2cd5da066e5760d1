/*
 * Orders comma-separated zone member strings. Entries with two or more numeric fields sort by the
 * first number, then the second, and come before entries with no comma. Entries with no comma sort
 * among themselves as text, ignoring case. Only the first two fields of an entry are read, and
 * each call overwrites the instance fields.
 */
package com.obroren.web.common;

import java.util.Comparator;
import java.util.StringTokenizer;

/** 
 * This class sorts zone member elements in
 * SanZone.xml DOM tree Ex : 1,3
 */

public class ZoningElementComparator implements Comparator {

    /**
     * Hold the first and second numbers parsed from each argument; they are reset on every compare
     * call.
     */
    private int domainID1;
    private int areaID1;
    private int domainID2;
    private int areaID2;

    private String listObject1;
    private String listObject2;

    public int compare(Object o1, Object o2) {
        // A null argument makes the pair compare as equal.
        if (o1 == null || o2 == null) return 0;
            listObject1 = o1.toString();
            listObject2 = o2.toString();
            StringTokenizer st1 = new StringTokenizer(listObject1,",");
            StringTokenizer st2 = new StringTokenizer(listObject2,",");
            // Example: "1,3" against "1,5" gives -1, "2,1" against "1,9" gives 1, and "1,3,7"
            // against "1,3" gives 0.
            try{
                if(  st1.countTokens()>1)
                {
                    if(st2.countTokens()>1)
                    {
                     domainID1 = Integer.parseInt(st1.nextToken());
                     areaID1 = Integer.parseInt(st1.nextToken());
                     domainID2 = Integer.parseInt(st2.nextToken());
                     areaID2 = Integer.parseInt(st2.nextToken());
                        if(domainID1 == domainID2)
                        {
                            if(areaID1 < areaID2) return -1;
                            else if(areaID1 == areaID2) return 0;
                            else return 1;
                        }
                        else if(domainID1 != domainID2)
                        {
                            if(domainID1 < domainID2) return -1;
                            else return 1;
                        }
                        
                    }   
                }
            }catch(NumberFormatException e){
                // A non-numeric value in either of the first two fields makes the pair compare as
                // equal.
                return 0;
            }
         
            // Reached only when at most one side has two or more fields, so a paired entry such as
            // "1,3" sorts before a single one such as "abc".
            if(  st1.countTokens()<=1)
            {
                if(st2.countTokens()>1)
                    return 1;
            }
            if(  st2.countTokens()<=1)
            {
                if(st1.countTokens()>1)
                    return -1;
            }
            if(  st1.countTokens()<=1)
            {
                if(st2.countTokens()<=1)
                {
                    // Both sides are single, so they compare as text ignoring case; "abc" and
                    // "ABC" give 0.
                    if( listObject1.compareToIgnoreCase(listObject2) < 0)
                        return -1;
                    else if(
                            listObject1.compareToIgnoreCase(listObject2) > 0)
                        return 1;
                }
            }
            
        return 0;
    }
}
