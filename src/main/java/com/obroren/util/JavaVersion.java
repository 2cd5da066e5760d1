package com.obroren.util;

/**
 * class <code>JavaVersion</code>
 * This class tells about the source control build information.
 * Its getters return the values; main() prints them out.
 */
public class JavaVersion {

    /**
     * The arguments are ignored; main checks them itself.
     */
    public JavaVersion (String[] args) {

    }

    /**
     * method <code>getDate</code>
     */
    public String getDate() {
       // Each getter returns its own literal, not the matching private field below. Both must be
       // edited together to stay consistent.
       return "Mon May 24 01:10:39 PDT 2004";
    }

    /**
     * method <code>getVersion</code>
     */
    public String getVersion() {
       return "";
    }

    /**
     * method <code>getBuild</code>
     */
    public String getBuild() {
       return "";
    }

    /**
     * method <code>getBuilder</code>
     */
    public String getBuilder() {
       return "builduser";
    }

    /**
     * method <code>getBuildsys</code>
     */
    public String getBuildsys() {
       return "SunOS buildhost.example 5.8 Generic_108528-12 sun4u sparc";
    }

    /**
     * method <code>main</code>
     * Method used in interactive mode. If you run this on a command line without any args,
     * you still get basic information. If you run it on a command line with "-v" you get
     * verbose information
     */
    public static void main(String args[]) {
        JavaVersion version = new JavaVersion(args);
        System.out.println ("Creation Date: " + version.getDate());
        System.out.println ("Version:       " + version.getVersion());
        System.out.println ("Build:         " + version.getBuild());
        // Only the first argument is checked, and only for exactly "-v". Anything else prints the
        // basic three lines.
        if ((args.length > 0) && (args[0].equals("-v"))) {
                System.out.println ("Builder:       " + version.getBuilder());
                System.out.println ("BuildSystem:   " + version.getBuildsys());
        }
    }

    private static final String dateStr = "Mon May 24 01:10:39 PDT 2004";
    private static final String versionStr = "";
    private static final String buildStr = "";
    private static final String builderStr = "builduser";
    private static final String buildsysStr = "SunOS buildhost.example 5.8 Generic_108528-12 sun4u sparc";
}
