package com.melvavex.newskannada;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of the app's screens. The theme has no action bar, so each screen makes its own Toolbar the
 * action bar through initialiseToolbar.
 */
public class BaseActivity extends AppCompatActivity {

    protected void initialiseToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
