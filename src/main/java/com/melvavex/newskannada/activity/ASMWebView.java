package com.melvavex.newskannada.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvavex.newskannada.BaseActivity;
import com.melvavex.newskannada.R;

/**
 * Shows the page given under the extra "WEB_URL", titled with the extra "PAGE_TITLE".
 */
public class ASMWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asmweb_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        initialiseToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("PAGE_TITLE"));

        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Home btn
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
