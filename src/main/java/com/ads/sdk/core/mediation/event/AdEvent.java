/*
 * Plain holder for one ad event. AdEventDispatcher reads its package-private fields directly when
 * building the JSON. An unset eventType is sent as 0, and unset string fields are left out because
 * JSONObject.put with null removes the key.
 */
package com.ads.sdk.core.mediation.event;

/**
 * One ad event of BaseAdManager.logAdEvent: 2 loaded, 3 failed, 4 shown, 5 clicked, 6 closed.
 */
public class AdEvent {
    int eventType;
    String platform;
    String adType;
    String position;
    String adName;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
