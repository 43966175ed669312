/*
 * Holds an activity and its toolbar as one pair, and each call to bindToActivity replaces both.
 */
package com.melvavex.newskannada.binder;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class ToolbarBinder {

    private Activity context;
    private Toolbar toolbar;

    public void bindToActivity(Activity activity, Toolbar toolbar) {
        this.context = activity;
        this.toolbar = toolbar;
    }

}
