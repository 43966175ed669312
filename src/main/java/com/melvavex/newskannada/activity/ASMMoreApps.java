/*
 * Shows a screen of cards that point to other apps. One card opens a store listing through a
 * market URI. The other opens the in-app web view, passing it a page address and a title as intent
 * extras. The toolbar comes from the layout, so it is set up right after setContentView. The home
 * arrow closes the screen.
 */
package com.melvavex.newskannada.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.melvavex.newskannada.BaseActivity;
import com.melvavex.newskannada.R;

public class ASMMoreApps extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asmmore_apps);
        // The toolbar view is looked up in the layout, so this call has to follow setContentView.
        initToolBar();

        CardView newsKarMoreApps = (CardView) findViewById(R.id.id_news_karnataka_app);
        newsKarMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNewsKarnatakaApp();
            }

        });

        CardView karTodayMoreApps = (CardView) findViewById(R.id.id_karnataka_today);
        karTodayMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadKarToday();
            }

        });

    }

    /**
     * ASMWebView receives the address and the page title through the WEB_URL and PAGE_TITLE
     * extras.
     */
    private void loadKarToday() {
        Intent intent = new Intent(this, ASMWebView.class);
        intent.putExtra("WEB_URL", "http://www.news-portal.example/");
        intent.putExtra("PAGE_TITLE", getResources().getString(R.string.karnataka_today));
        startActivity(intent);
    }

    private void initToolBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        initialiseToolbar( toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title comes from string resources, so it follows the device's language resources.
        getSupportActionBar().setTitle(getResources().getString(R.string.more_apps));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_asmmore_apps, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Home btn
        if(id==android.R.id.home){
            // Finishing here does not skip the call to super below; both run for the home item.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void goToNewsKarnatakaApp() {

        // The market scheme is handled by an installed store app, which opens the listing for that
        // package id.
        Uri uri = Uri.parse("market://details?id=com.bulletin.newskarnataka");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException ae) {
            Toast.makeText(this, "No internet connection, Please try again later", Toast.LENGTH_SHORT).show();
        }
    }

}
