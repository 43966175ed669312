package com.melvavex.newskannada.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view, used in its layouts.
 */
public class BulletinTextView extends AppCompatTextView {

    public BulletinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
