package com.bradaNo;

/**
 * Receives ad results in place of UnityPlayer.UnitySendMessage when the game starts the SDK
 * through UnityApiAbsorb.initJava.
 */
public interface HtmlCallback {
    /**
     * It takes no arguments, so the result itself is not passed.
     */
    void onResult();
}
