package com.obroren.web.switchexplorer.misc;

/**
 * How Switch Explorer names the switches of the fabric tree: by name, by WWN, or both.
 */
public class Configuration {

    private static final Configuration instance = new Configuration();

    private boolean displayTypeSwitchName = true;
    private boolean displayTypeWWN = true;

    public static Configuration getInstance() {
        return instance;
    }

    public boolean isDisplayTypeSwitchName() {
        return displayTypeSwitchName;
    }

    public boolean isDisplayTypeWWN() {
        return displayTypeWWN;
    }
}
