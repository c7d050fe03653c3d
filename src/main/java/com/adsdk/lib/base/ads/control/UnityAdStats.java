package com.adsdk.lib.base.ads.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adsdk.lib.base.ads.dialog.LargeIconDialog;

/**
 * The video icon over the game. While it shows, rewarded ads are counted in showCount; the game
 * hit-tests its touches against it.
 */
public class UnityAdStats {

    /**
     * True while the icon shows.
     */
    public static boolean enabled = false;
    public static int showCount = 0;

    /**
     * The first context is the only one kept; later calls ignore their argument. It must be an
     * Activity, or the cast throws ClassCastException.
     */
    private static UnityAdStats instance = null;

    private final Activity activity;
    private ImageView icon = null;
    private String jumpUrl;
    private boolean isPreloadJump;
    private int left;
    private int top;
    private int width;
    private int height;
    private long lastHitTime = 0L;

    public static UnityAdStats getInstance(Context context) {
        if (instance == null) {
            instance = new UnityAdStats((Activity) context);
        }
        return instance;
    }

    private UnityAdStats(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds the icon over the activity's content, or moves the one already there, and loads the
     * image.
     */
    public void showIcon(String iconUrl, String jumpUrl, int x, int y, int width, int height, boolean isPreloadJump) {
        this.jumpUrl = jumpUrl;
        this.isPreloadJump = isPreloadJump;
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
        // x and y are margins from the top left corner, and the size is in pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        // There is only ever one icon; a second call moves and resizes it.
        if (icon == null) {
            icon = new ImageView(activity);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            activity.addContentView(icon, params);
        } else {
            icon.setLayoutParams(params);
        }
        LargeIconDialog.loadIcon(icon, iconUrl);
        // enabled is set as soon as the load starts, so touches count as hits before the image
        // arrives.
        enabled = true;
    }

    public void showIcon2(String iconUrl, String jumpUrl, int x, int y, int width, int height, boolean isPreloadJump) {
        showIcon(iconUrl, jumpUrl, x, y, width, height, isPreloadJump);
    }

    /**
     * A hit opens jumpUrl when the icon was shown with isPreloadJump.
     */
    public boolean isClickInside(float x, float y) {
        boolean hit = isHit(x, y);
        if (hit && isPreloadJump) {
            open(jumpUrl);
        }
        return hit;
    }

    /**
     * A hit opens the store page of skus.
     */
    public boolean isClickInside(float x, float y, String skus) {
        boolean hit = isHit(x, y);
        if (hit) {
            // skus is put into the store URL as it is.
            open("market://details?id=" + skus);
        }
        return hit;
    }

    /**
     * True for a hit less than 500 ms after the previous hit.
     */
    public boolean isDoubleClick(float x, float y) {
        if (!isHit(x, y)) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Every hit updates lastHitTime, so of three quick hits the second and third both count as
        // double clicks. A first hit compares against 0 and is never a double click.
        boolean doubleClick = now - lastHitTime < 500;
        lastHitTime = now;
        return doubleClick;
    }

    public void hide() {
        if (icon != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
            // After hide, the next showIcon makes a new view.
            icon = null;
        }
        // enabled is cleared even when there was no icon.
        enabled = false;
    }

    private boolean isHit(float x, float y) {
        // The edges are inclusive. With left 10 and width 100, x from 10 to 110 hits.
        return enabled && x >= left && x <= left + width && y >= top && y <= top + height;
    }

    private void open(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
