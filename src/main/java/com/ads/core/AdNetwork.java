package com.ads.core;

/**
 * The ad networks; Null asks AdDispatcher to choose one.
 */
public enum AdNetwork {
    /**
     * GetName gives the lowercase text used in reports. Null's name is the text "null", not a null
     * reference.
     */
    Null("null"), Unity("unity");

    private final String name;

    AdNetwork(String name) {
        this.name = name;
    }

    public String GetName() {
        return name;
    }
}
