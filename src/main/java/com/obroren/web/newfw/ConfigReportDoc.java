/*
 * Report doc holding only accumulated text; it has no attributes, so the attribute methods report
 * none and validate accepts any state.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;

public class ConfigReportDoc extends Doc
{
    private StringBuffer content = new StringBuffer();

    public ConfigReportDoc () {
    }

    public void setAttributes(ArrayList v) {
    }

    public int getAttributeCount() {
        return 0;
    }

    public ArrayList getAttributes() {
        return new ArrayList();
    }

    public void validate () throws DataConflictException {
    }

    public void clearContent()
    {
        // Replaces the buffer with a new one, giving an empty report.
        content = new StringBuffer();
    }

    public void appendContent(String str)
    {
        content.append(str);
    }

    public String getContent()
    {
        return content.toString();
    }
}
