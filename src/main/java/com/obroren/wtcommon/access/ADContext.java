package com.obroren.wtcommon.access;

/**
 * The admin domain the session works in.
 */
public class ADContext {

    private final int adId;

    ADContext(int adId) {
        this.adId = adId;
    }

    public int getADId() {
        return adId;
    }
}
