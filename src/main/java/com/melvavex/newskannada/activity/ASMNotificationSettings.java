/*
 * Offers one switch that turns notifications on or off and stores the choice as
 * is_notification_enabled in the app's default SharedPreferences. The switch starts from the value
 * CSMAppCommonUtility.notificationCheck returns. Each toggle writes the new value and shows a
 * dialog asking the user to restart the app for it to take effect.
 */
package com.melvavex.newskannada.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.melvavex.newskannada.BaseActivity;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;
import com.melvavex.newskannada.utils.CustomDialog;

public class ASMNotificationSettings extends BaseActivity {

    private Switch mToggleSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asmnotification_settings);
        initializeToolBar();

        mToggleSwitch = (Switch) findViewById(R.id.toggle_switch);
        // Shows the saved setting before the listener is set, so opening the screen saves nothing.
        mToggleSwitch.setChecked(CSMAppCommonUtility.notificationCheck(this));
        mToggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handleNotification(isChecked);
            }
        });

    }

    /**
     * Installs the layout's toolbar and shows a back arrow with the notification settings title.
     */
    private void initializeToolBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        initialiseToolbar( toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.notification_settings));
    }


    /**
     * Stores the new switch state and tells the user a restart is needed. It runs on every change,
     * including switching back to the earlier value.
     */
    private void handleNotification(boolean isNotificationEnabled) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_notification_enabled", isNotificationEnabled);
        // apply writes the value to memory at once and saves it to disk in the background.
        editor.apply();

        // The alert appears after every toggle, even when the switch is returned to its starting
        // value.
        CustomDialog.showAlert(ASMNotificationSettings.this,"Notification Settings Changed", "Restart your application to apply notification settings");

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_asmnotification_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Home btn
        if(id==android.R.id.home){
            // The home arrow closes this screen, and the call to super below still runs.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
