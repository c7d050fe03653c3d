package com.adsdk.lib.base.ads.report;

/**
 * A session record: type 1 starts a session, type 2 ends it.
 */
public class AdSessionRecord {
    /**
     * Type 1 starts a session and type 2 ends it. The time text is kept next to the numeric
     * timestamp.
     */
    int type;
    String time;
    long timestamp;

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
