/*
 * Pins down how Property converts and compares values and how DtoImpl holds its property map;
 * these are the conversions the domain factories read replies through. Each test builds its values
 * directly.
 */
package com.obroren.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.da.PropertyException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** The value conversions of Property and DTO that the domain factories read replies with. */
class PropertyTest {

    @Test
    void convertsValues() {
        // The string is trimmed before parsing, so " 5" gives 5, and an Integer value is used as
        // it is.
        assertEquals(5, new Property("n", " 5").getIntValue());
        assertEquals(7, new Property("n", Integer.valueOf(7)).getIntValue());
        // "1", "TRUE" and Integer 1 all read as true, and "0" reads as false.
        assertTrue(new Property("b", "1").getBooleanValue());
        assertTrue(new Property("b", "TRUE").getBooleanValue());
        assertTrue(new Property("b", Integer.valueOf(1)).getBooleanValue());
        assertFalse(new Property("b", "0").getBooleanValue());
        // With a ValueMap value, the string value is the map's value part, here 10:00.
        assertEquals("10:00", new Property("m", new ValueMap("Switch", "10:00")).getStringValue());
        // A property built with only a name has a null string value.
        assertNull(new Property("e").getStringValue());

        Property members = new Property("Members");
        members.addValue(new ValueMap("Switch", "a"));
        members.addValue(new ValueMap("Switch", "b"));
        // Each addValue adds one item. setItemCount then overrides the count, and setValue
        // replaces all values with the single value x.
        assertEquals(2, members.getItemCount());
        members.setItemCount(0);
        assertEquals(0, members.getItemCount());
        members.setValue("x");
        assertEquals(List.of("x"), members.getValues());
    }

    @Test
    void equalityTracksValues() {
        // DomainObject drops a property from its modified map when it equals the original again
        assertEquals(new Property("Name", "a"), new Property("Name", "a"));
        assertFalse(new Property("Name", "a").equals(new Property("Name", "b")));
        // An explicit null value equals the name-only constructor.
        assertEquals(new Property("Name", null), new Property("Name"));
    }

    @Test
    void dtoCopiesAndWrapsItsProperties() throws Exception {
        Map props = new HashMap();
        props.put("UserName", "alice");
        props.put("Count", new Property("Count", "x"));
        DTO dto = new DtoImpl("Obroren_ISCSIAuth", props);
        // The source map is cleared, and the DTO still answers from its own copy.
        props.clear();
        assertEquals("alice", dto.getPropertyStringValue("UserName"));
        // A Property object in the map is kept as it is, so its non-numeric x makes the int getter
        // throw PropertyException.
        assertThrows(PropertyException.class, () -> dto.getPropertyIntValue("Count"));
        // An absent name makes the string getter throw, while getProperty returns null.
        assertThrows(PropertyException.class, () -> dto.getPropertyStringValue("Secret"));
        assertNull(dto.getProperty("Secret"));
    }
}
