package com.ads.sdk.core.mediation.analytics;

import java.util.HashMap;

/**
 * One ad analytics record: event type 2 load duration, 3 click, 4 show.
 */
public class AnalyticsRecord {
    /**
     * Load start times, keyed by ad type and placement, e.g. "video_unity".
     */
    public static HashMap<String, Long> startTimes = new HashMap<String, Long>();
    /**
     * The keys whose load duration has been sent.
     */
    public static HashMap<String, String> sentFlags = new HashMap<String, String>();

    /**
     * Boxed so that it can be null when no start time was recorded. AnalyticsSender then leaves
     * start_time out.
     */
    Long startTime;
    long endTime;
    long timestamp;
    long sessionStart;
    String adType;
    String placement;
    String position;
    /**
     * 2 means load duration, 3 click, 4 show.
     */
    int eventType;

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSessionStart(long sessionStart) {
        this.sessionStart = sessionStart;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
