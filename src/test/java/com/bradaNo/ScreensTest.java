/*
 * Checks the views that UnityApiAbsorb puts on screen: the large icon dialog, the hit-tested video
 * icon, the URL list dialog, the share toast and the exit dialog. Links that the game opens are
 * read with opened(), which takes the next started intent from the fixture's instrumentation, so
 * each test compares the intent's data against the link it expects. The icons load from a local
 * file, and a test waits for the image where it needs it.
 */
package com.bradaNo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.adsdk.lib.base.ads.control.UnityAdStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The icons and dialogs that the game puts up.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends GameFixture {

    /**
     * The path is relative to the working directory; as a file URI the icon loads without a
     * network.
     */
    private static final String ICON = new File("stubs/icon.png").toURI().toString();
    /**
     * This link is never fetched; the tests only compare it with the data of the started intent.
     */
    private static final String JUMP = "http://127.0.0.1/jump";

    /**
     * The tests take the first child of the dialog's content frame as the view that the game put
     * in.
     */
    private static ViewGroup content(Dialog dialog) {
        return (ViewGroup) dialog.findViewById(android.R.id.content);
    }

    /**
     * The link that the game's activity opened last, read from the instrumentation that it starts
     * activities through.
     */
    private static String opened() throws Exception {
        // Each call takes one started intent off the list, so a null later means nothing new was
        // opened since the last read.
        Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
        next.setAccessible(true);
        Intent started = (Intent) next.invoke(shadowOf(instrumentation));
        return started == null ? null : started.getDataString();
    }

    @Test
    public void largeIconShowsInPlaceOpensItsLinkAndCloses() throws Exception {
        Activity activity = start();
        // The app's resources must hold a style named edit_AlertDialog_style, or the lookup gives
        // 0.
        assertNotEquals(0, activity.getResources().getIdentifier("edit_AlertDialog_style", "style", activity.getPackageName()));
        // The arguments are x 10, y 20, width 300 and height 200. With gravity TOP|LEFT, x and y
        // are offsets from the top-left corner of the screen.
        UnityApiAbsorb.showLargeIcon(ICON, JUMP, 10, 20, 300, 200);
        Dialog first = UnityApiAbsorb.dialog;
        WindowManager.LayoutParams place = first.getWindow().getAttributes();
        assertEquals(Arrays.asList(10, 20, 300, 200, Gravity.TOP | Gravity.LEFT), Arrays.asList(place.x, place.y, place.width, place.height, place.gravity));
        final ImageView icon = (ImageView) content(first).getChildAt(0);
        // The image loads in the background, so the test waits for a drawable before tapping.
        waitFor(new Check() {
            public boolean done() {
                return icon.getDrawable() != null;
            }
        });
        icon.performClick();
        assertEquals(JUMP, opened());
        assertFalse(first.isShowing());
        // A second showLargeIcon while one is up must close the old dialog and show the new one.
        UnityApiAbsorb.showLargeIcon(ICON, JUMP, 10, 20, 300, 200);
        Dialog second = UnityApiAbsorb.dialog;
        UnityApiAbsorb.showLargeIcon(ICON, JUMP, 40, 20, 300, 200);
        assertFalse(second.isShowing());
        assertTrue(UnityApiAbsorb.dialog.isShowing());
        UnityApiAbsorb.hiddenLargeIcon();
        assertFalse(UnityApiAbsorb.dialog.isShowing());
        UnityApiAbsorb.showLargeIcon(ICON, JUMP, 10, 20, 300, 200);
        // Playing a video is expected to hide the large icon.
        playVideo("1", false);
        assertFalse(UnityApiAbsorb.dialog.isShowing());
    }

    @Test
    public void videoIconIsHitTestedOpensLinksAndCountsRewardedAds() throws Exception {
        Activity activity = start();
        ViewGroup game = activity.findViewById(android.R.id.content);
        int views = game.getChildCount();
        // The icon covers x from 10 to 110 and y from 20 to 70: (60, 40) hits it and (5, 40) lies
        // to its left.
        UnityApiAbsorb.showVideoIcon(ICON, JUMP, 10, 20, 100, 50, true);
        assertTrue(UnityApiAbsorb.checkVideoIconClick(60, 40));
        assertEquals(JUMP, opened());
        assertFalse(UnityApiAbsorb.checkVideoIconClick(5, 40));
        // The attention variant opens the store page for the package it is given instead of the
        // icon's link.
        assertTrue(UnityApiAbsorb.checkVideoIconClickAttention(60, 40, "com.game.cars"));
        assertEquals("market://details?id=com.game.cars", opened());
        // The double variant reports a hit only on the second tap in a row.
        assertFalse(UnityApiAbsorb.checkVideoIconClickDouble(60, 40));
        assertTrue(UnityApiAbsorb.checkVideoIconClickDouble(60, 40));
        // After the second icon the content holds one view more than before, and the old area at
        // (60, 40) no longer hits. The new area is x from 200 to 300 and y from 300 to 350, so
        // (250, 320) hits it. With the last argument false, a hit opens nothing.
        UnityApiAbsorb.showVideoIcon2(ICON, JUMP, 200, 300, 100, 50, false);
        assertEquals(views + 1, game.getChildCount());
        assertFalse(UnityApiAbsorb.checkVideoIconClick(60, 40));
        assertTrue(UnityApiAbsorb.checkVideoIconClick(250, 320));
        assertNull(opened());
        // Each video played while the icon is up should add one to showCount.
        int shows = UnityAdStats.showCount;
        playVideo("1", false);
        assertEquals(shows + 1, UnityAdStats.showCount);
        // Hiding the icon removes its view and its hit area.
        UnityApiAbsorb.hiddenVideoIcon();
        assertEquals(views, game.getChildCount());
        assertFalse(UnityApiAbsorb.checkVideoIconClick(250, 320));
    }

    @Test
    public void alertDialogListsTheUrlAndClosesOnTap() throws Exception {
        start();
        UnityApiAbsorb.showAlertDialog(JUMP);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) content(dialog).getChildAt(0);
        // The list should hold exactly one item, the URL itself.
        assertEquals(Arrays.asList(1, JUMP), Arrays.asList(list.getCount(), list.getItemAtPosition(0)));
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareFbToastsOnlyWithinTheDelaysAfterAShare() throws Exception {
        Activity activity = start();
        try {
            // With shareCount 0 no toast should appear.
            UnityApiAbsorb.shareCount = 0;
            // shareFb counts as an ad call, so each call first waits out the two-second gap.
            nextAdCall();
            UnityApiAbsorb.shareFb(activity);
            run(50);
            assertNull(ShadowToast.getLatestToast());
            // With shareCount 1 and shareDelays 30, the first call shows no toast and the second
            // shows the exact text, curly apostrophe included.
            UnityApiAbsorb.shareCount = 1;
            UnityApiAbsorb.shareDelays = 30;
            for (int call = 0; call < 2; call++) {
                nextAdCall();
                UnityApiAbsorb.shareFb(activity);
                run(50);
                assertEquals(call == 0 ? null : "Completed today’s sharing!", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // 1 and 0 are the values this test restores for the tests that follow.
            UnityApiAbsorb.shareCount = 1;
            UnityApiAbsorb.shareDelays = 0;
        }
    }

    @Test
    public void exitDialogCancelKeepsTheGameAndCloseAppWaitsForIt() throws Exception {
        start();
        // The field is private and static, so it is set through reflection with a null target.
        Field unityActivity = UnityApiAbsorb.class.getDeclaredField("unityActivity");
        unityActivity.setAccessible(true);
        // With no activity stored, closeApp has nothing to close.
        unityActivity.set(null, null);
        UnityApiAbsorb.closeApp();
        run(50);
        // A fresh activity stands in for the game, so the fixture's activity is never at risk of
        // finishing.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityApiAbsorb.showExitDialog(game, "Leave the race?");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave the race?", shadowOf(dialog).getMessage());
        assertEquals("ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Cancel should close the dialog and leave the game running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        run(50);
        assertEquals("cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        // The field is cleared again so that the throwaway activity does not stay in the static
        // for later tests.
        unityActivity.set(null, null);
    }
}
