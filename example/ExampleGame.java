import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.core.ads.dispatch.AdDispatcher;
import com.bradaNo.UnityApiAbsorb;
import com.urlabsorb.ConfigAbsorb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK as a Unity game uses it, with Robolectric as the Android host: the game starts the SDK
 * against the ad server stand-in, plays a video, shows a banner and sends one game event.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // The port is read back from the server after it starts, so the host string can only be
        // built once the server is running.
        AdServer server = AdServer.start(0, new String(Files.readAllBytes(Paths.get("stubs/ad_data.json")), StandardCharsets.UTF_8));
        String host = "127.0.0.1:" + server.port();
        AdManager.regionCode = "05";
        // All three hosts point at the same local server, and they are set before urlHostManager
        // is called.
        ConfigAbsorb.getInstance().setURL_HOST_1(host);
        ConfigAbsorb.getInstance().setURL_HOST_2(host);
        ConfigAbsorb.getInstance().setURL_HOST_3(host);
        ConfigAbsorb.getInstance().urlHostManager();

        // The activity must exist before init, because init and setHandleName both take it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityApiAbsorb.init(activity);
        UnityApiAbsorb.setHandleName(activity, "GameManager");
        // The game waits for the ad data and a loaded video.
        while (!UnityApiAbsorb.checkVideoIsReadyToPlay() || AdDispatcher.getInstance().getSlotConfig(1) == null) {
            // Without idling the main looper, the refreshAds that fetchAdConfig posts there would
            // never run, and this loop would not end.
            run(100);
        }

        UnityApiAbsorb.showVideo(activity, "1");
        run(100);
        // The video is expected to show as a Dialog. If no view has the text "Close", close.get(0)
        // throws IndexOutOfBoundsException.
        Dialog ad = ShadowDialog.getLatestDialog();
        ArrayList<View> close = new ArrayList<View>();
        ad.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();

        // Each ad call of UnityApiAbsorb takes one request every two seconds.
        Thread.sleep(2100);
        UnityApiAbsorb.showBanner(activity, "2");
        run(1500);
        // Example event: level "car_7", time 95, num 2, user_level 4.
        UnityApiAbsorb.gotoGameLevels("car_7", 95, 2, 4);
        run(1000);

        System.out.println("The server received:");
        for (String message : server.received()) {
            System.out.println("  " + message);
        }
        // The server is stopped only after every received message is printed.
        server.stop();
    }

    /**
     * Lets the main looper and the report threads run for the given milliseconds.
     */
    private static void run(long millis) throws InterruptedException {
        // The loop runs in 50 ms steps and rounds up, so run(120) takes three steps, 150 ms.
        // idleFor advances the Robolectric clock, and sleep gives the real report threads time.
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
