/*
 * Captures what JavaVersion.main prints by swapping System.out for a buffer, and checks the line
 * count with no flag, with -v and with an unknown flag.
 */
package com.obroren.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

/** J0: the build information printed by JavaVersion's main. */
class JavaVersionTest {

    private static String[] run(String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The stream is set to autoflush, so everything main prints has reached the buffer when it
        // is read.
        System.setOut(new PrintStream(buf, true));
        try {
            JavaVersion.main(args);
        } finally {
            // System.out is restored in finally, even if main throws.
            System.setOut(old);
        }
        // \R splits on any line break, so the counts do not depend on the platform's separator.
        return buf.toString().split("\\R");
    }

    @Test
    void printsThreeLinesAndFiveWithV() {
        String[] basic = run();
        assertEquals(3, basic.length);
        assertTrue(basic[0].startsWith("Creation Date: ") && basic[0].endsWith(new JavaVersion(null).getDate()));
        assertTrue(basic[2].startsWith("Build:"));
        String[] verbose = run("-v");
        assertEquals(5, verbose.length);
        assertTrue(verbose[3].startsWith("Builder:       builduser"));
        // An unknown flag prints the same three lines as no flag.
        assertEquals(3, run("-x").length);
    }
}
