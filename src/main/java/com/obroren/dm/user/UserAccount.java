package com.obroren.dm.user;

import java.util.Vector;

/**
 * A user account of the switch (an Obroren_UserAccount instance): its name and the admin
 * domains it may use.
 */
public class UserAccount {

    private String name;
    private Vector adList = new Vector();

    public UserAccount(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the admin domain numbers as text, e.g. "0", "3"
     */
    public Vector getADList() {
        return adList;
    }

    public void setADList(Vector adList) {
        this.adList = adList;
    }

    public String toString() {
        return name;
    }
}
