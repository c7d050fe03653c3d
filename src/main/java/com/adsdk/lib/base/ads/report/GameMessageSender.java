package com.adsdk.lib.base.ads.report;

import android.content.Context;

import com.adsdk.lib.core.DebugLogger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the SDK's reports and the game's events to the game's server.
 */
public class GameMessageSender {

    private static GameMessageSender instance = new GameMessageSender();

    /**
     * The context is not used. Every caller gets the one instance created with the class.
     */
    public static GameMessageSender getInstance(Context context) {
        return instance;
    }

    private GameMessageSender() {}

    /**
     * The body is taken at once; it is posted on a new thread, and a failure is only logged.
     */
    public void send(final String url, JSONObject json) {
        final String body = json.toString();
        // Each message gets its own thread, so two sends may reach the server in either order.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // Reading the response code waits for the server's answer. The code is only
                    // logged, so any reply, even an error status, ends the send.
                    DebugLogger.logDetail("发送消息 " + url + " " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    // Every failure ends here, including a null or malformed URL. The message is
                    // not retried.
                    DebugLogger.logException(e);
                }
            }
        };
        thread.start();
    }
}
