/*
 * Shows a promotional image either in its own dialog window or in any ImageView through loadIcon,
 * which UnityAdStats also uses. The constructor builds an ImageView, makes a tap open jumpUrl with
 * an ACTION_VIEW intent and then dismiss the dialog, places and sizes the window, and starts the
 * image load. The dialog appears only once show is called on it.
 */
package com.adsdk.lib.base.ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.adsdk.lib.core.DebugLogger;

import java.io.InputStream;
import java.net.URL;

/**
 * A promotion icon in its own window at x,y of the given size; a tap opens jumpUrl.
 */
public class LargeIconDialog extends Dialog {

    public LargeIconDialog(final Activity activity, String iconUrl, final String jumpUrl, int x, int y, int width, int height, int styleId) {
        // styleId is the theme resource passed to Dialog for this window.
        super(activity, styleId);
        ImageView icon = new ImageView(activity);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)));
                dismiss();
            }
        });
        setContentView(icon);
        // Window attributes are set after setContentView; gravity TOP|LEFT makes x and y offsets
        // from the top-left corner, e.g. x 40, y 100 puts the icon 40 px right and 100 px down.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
        // The image arrives later on the main thread, so the window shows empty until then.
        loadIcon(icon, iconUrl);
    }

    /**
     * Reads the icon on a new thread (http or file url) and sets it on the UI thread. A failed read
     * is only logged.
     */
    public static void loadIcon(final ImageView imageView, final String url) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The stream is opened on this worker thread because Android refuses network
                    // access on the main thread.
                    InputStream in = new URL(url).openStream();
                    // decodeStream gives null for data it cannot decode, and that null is still
                    // posted, leaving the view empty.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Views may only be changed on the main thread, so the bitmap is handed to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }
        };
        // Each call starts its own thread; two loads into the same view end with whichever
        // finishes last.
        thread.start();
    }
}
