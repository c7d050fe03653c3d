package com.urlabsorb;

/**
 * Holds the three server hosts and the URLs built from them. AdHostConfig sets the hosts for a
 * region; urlHostManager must run after the hosts change so that the URLs follow them.
 */
public class ConfigAbsorb {

    private static ConfigAbsorb instance = new ConfigAbsorb();

    private String URL_HOST_1;
    private String URL_HOST_2;
    private String URL_HOST_3;
    private String URL_GET_AD_DATA;
    private String URL_SEND_GAME_MESSAGE;
    private String URL_SEND_AD_MESSAGE;

    public static ConfigAbsorb getInstance() {
        return instance;
    }

    private ConfigAbsorb() {}

    public void setURL_HOST_1(String host) {
        URL_HOST_1 = host;
    }

    public void setURL_HOST_2(String host) {
        URL_HOST_2 = host;
    }

    public void setURL_HOST_3(String host) {
        URL_HOST_3 = host;
    }

    /**
     * 根据当前主机生成接口地址
     */
    public void urlHostManager() {
        // Host 1 serves the ad data, host 2 game messages, and host 3 ad messages and every
        // report.
        URL_GET_AD_DATA = "http://" + URL_HOST_1 + "/ad/data";
        URL_SEND_GAME_MESSAGE = "http://" + URL_HOST_2 + "/game/message";
        URL_SEND_AD_MESSAGE = "http://" + URL_HOST_3 + "/ad/message";
    }

    /**
     * This is null until urlHostManager has run once.
     */
    public String getURL_GET_AD_DATA() {
        return URL_GET_AD_DATA;
    }

    public String getURL_SEND_GAME_MESSAGE() {
        return URL_SEND_GAME_MESSAGE;
    }

    public String getURL_SEND_AD_MESSAGE() {
        return URL_SEND_AD_MESSAGE;
    }
}
