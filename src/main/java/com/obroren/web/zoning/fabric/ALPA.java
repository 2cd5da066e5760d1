package com.obroren.web.zoning.fabric;

/**
 * A loop device given by the AL_PAs of a loop member, e.g. "1,2[ef,e8]".
 */
public class ALPA extends ZoneMember
{
    ALPA(String name)
    {
        super(name, ZoningElementFactory.DEFAULT_ZONE_DB_ID);
    }

    /**
     * @throws IllegalArgumentException when the text is not a member followed by AL_PAs in brackets
     */
    public static ALPA fromString(String alpa)
    {
        String str = alpa == null ? "" : alpa.trim();
        if (!str.matches("[^\\[\\]]+\\[[^\\[\\]]*\\]"))
            throw new IllegalArgumentException("Wrong AL_PA format");
        return new ALPA(str);
    }
}
