package com.unity3d.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Unity Ads network's SDK. An ad loads one second after it is asked for, when
 * the device has a network; it shows as a full-screen dialog with the word "Ad" and a "Close"
 * button, and a banner is a bar with the word "Ad".
 */
public class UnityAds {

    public interface Listener {
        void onLoaded(String placement);

        void onFailed(String placement, int code, String message);

        void onShown(String placement);

        void onClicked(String placement);

        void onClosed(String placement);
    }

    /**
     * Unity Ads fetches its ads from its servers; this stub contacts no server and answers after a
     * fixed second, loaded if the device reports a connected network and failed with code 2
     * otherwise.
     */
    public static void load(final Context context, final String placement, final Listener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity.getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    listener.onLoaded(placement);
                } else {
                    listener.onFailed(placement, 2, "no network");
                }
            }
        }, 1000);
    }

    /**
     * Unity Ads plays an ad in its own full-screen activity; this stub shows a dialog instead.
     */
    public static void show(Activity activity, final String placement, final Listener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView ad = adView(activity, placement, listener);
        page.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClosed(placement);
            }
        });
        page.addView(close);
        dialog.setContentView(page);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onShown(placement);
            }
        });
        dialog.show();
    }

    public static View createBanner(Context context, String placement, Listener listener) {
        TextView banner = adView(context, placement, listener);
        banner.setPadding(40, 10, 40, 10);
        return banner;
    }

    private static TextView adView(Context context, final String placement, final Listener listener) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0, 90, 200));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked(placement);
            }
        });
        return ad;
    }
}
