/*
 * Shows a plain dialog whose only content is a one-line-per-item list; show must run before
 * setOnItemClickListener or dismissDialog, because both use the view and dialog it creates.
 */
package com.adsdk.lib.base.ads.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A dialog that lists the given items.
 */
public class AdListDialog {

    private Dialog dialog;
    private ListView listView;

    /**
     * Each call builds a new list and dialog and replaces both fields, so later listener and
     * dismiss calls reach only the latest dialog.
     */
    public void show(Activity activity, ArrayList<String> items) {
        listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        dialog = new Dialog(activity);
        dialog.setContentView(listView);
        dialog.show();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
