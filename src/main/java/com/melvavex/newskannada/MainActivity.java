/*
 * Drives the launch screen through one method, loadTabMenu, which checks the connection and then
 * queues one of two requests on the shared Volley queue, with this activity as both the response
 * and error listener. A token response is written to the default shared preferences and
 * loadTabMenu runs again; that second pass finds the token and asks for the sections. The sections
 * response fills mTabMenuList and builds the pager and its tabs. The refresh menu item reloads
 * only the tab on screen and keeps spinning until that tab's fragment calls stopAnimation.
 */
package com.melvavex.newskannada;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvavex.newskannada.adapter.CSMViewPagerAdapter;
import com.melvavex.newskannada.app.CSMVolley;
import com.melvavex.newskannada.app.ServiceApiConstants;
import com.melvavex.newskannada.entity.CSMAccessToken;
import com.melvavex.newskannada.entity.CSMTabMenu;
import com.melvavex.newskannada.entity.CSMTabMenuList;
import com.melvavex.newskannada.entity.ISMDataModel;
import com.melvavex.newskannada.fragment.DrawerFragment;
import com.melvavex.newskannada.fragment.FSMHomePageFragment;
import com.melvavex.newskannada.fragment.FSMNewsListFragment;
import com.melvavex.newskannada.net.CSMGsonGetRequest;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: gets an access token when none is saved, then loads the sections and shows one tab
 * per section, the home page first. The drawer holds DrawerFragment.
 */
public class MainActivity extends BaseActivity implements DrawerFragment.ISMDrawerCloseListener,
        Response.Listener<ISMDataModel>, Response.ErrorListener {

    /**
     * loadTabMenu sends to the first only while no token is saved, and to the second with the
     * saved token in the X-Hash header.
     */
    private static final String ACCESS_TOKEN_URL = "https://api.example/v1/getAccessToken";
    private static final String TAB_MENU_URL = "https://api.example/v1/getTabMenu";

    /**
     * The sections, one per tab; the fragments hand it on to the listing page.
     */
    public ArrayList<CSMTabMenuList> mTabMenuList;
    private DrawerLayout mDrawerLayout;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Null until the sections arrive, so refreshCurrentTab returns early until then.
     */
    private CSMViewPagerAdapter mViewPagerAdapter;
    private LinearLayout mNoConnectionLayout;
    /**
     * Set when the options menu is built; startAnimation gives it a turning icon as its action
     * view, and stopAnimation takes that view away.
     */
    private MenuItem mRefreshItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        initialiseToolbar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button; syncState then sets the button to
        // match whether the drawer is open or closed.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // On recreation the fragment manager restores the drawer fragment itself, so a new one is
        // added only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer_container, new DrawerFragment()).commit();
        }

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mNoConnectionLayout = (LinearLayout) findViewById(R.id.no_connection_layout);
        // The retry button runs the same path again, so the no-connection panel stays up until a
        // check finds a network.
        findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTabMenu();
            }
        });

        // Runs on every creation, including after a rotation, so the sections are requested again
        // each time.
        loadTabMenu();
    }

    /**
     * Asks for an access token first when none is saved; the token's response comes back here.
     */
    private void loadTabMenu() {
        // With no network nothing is sent. The panel and a snackbar show, and only the retry
        // button or a new creation starts the load again.
        if (!CSMAppCommonUtility.isNetworkAvailable(this)) {
            mNoConnectionLayout.setVisibility(View.VISIBLE);
            Snackbar.make(mViewPager, "No internet connection, Please try again later.", Snackbar.LENGTH_LONG)
                    .setAction("Retry", null).show();
            return;
        }
        mNoConnectionLayout.setVisibility(View.GONE);
        // The device id goes with both requests; the token request carries nothing else.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-DeviceID", CSMAppCommonUtility.getDeviceID(this));
        String accessToken = CSMAppCommonUtility.getAccessToken(this);
        // A null token means none was saved. onResponse saves one and calls back here, so the
        // second pass takes the else branch.
        if (accessToken == null) {
            CSMVolley.getRequestQueue(this).add(new CSMGsonGetRequest(ACCESS_TOKEN_URL, this, this,
                    new CSMAccessToken(), headers));
        } else {
            headers.put("X-Hash", accessToken);
            CSMVolley.getRequestQueue(this).add(new CSMGsonGetRequest(TAB_MENU_URL, this, this,
                    new CSMTabMenu(), headers));
        }
    }

    @Override
    public void onResponse(ISMDataModel response) {
        // Responses are told apart by their type, which matches the model object each request was
        // given in loadTabMenu.
        if (response instanceof CSMAccessToken) {
            String accessToken = ((CSMAccessToken) response).getAccessToken();
            // A token response without a token shows the server's message. If that message is null
            // as well, handleErrorResponse falls back to its general alert.
            if (accessToken == null) {
                CSMAppCommonUtility.handleErrorResponse(this, null, ((CSMAccessToken) response).getMessage());
                return;
            }
            // The token has to be written before loadTabMenu runs again, because that call reads
            // it back from the same preferences; otherwise it would ask for a token once more.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(ServiceApiConstants.KEY_AUTH_API, accessToken).apply();
            loadTabMenu();
        } else if (response instanceof CSMTabMenu) {
            mTabMenuList = ((CSMTabMenu) response).getTabMenuList();
            // A new adapter replaces any earlier one, so a retry rebuilds the tabs from the fresh
            // list.
            mViewPagerAdapter = new CSMViewPagerAdapter(getSupportFragmentManager(), mTabMenuList);
            mViewPager.setAdapter(mViewPagerAdapter);
            // Builds the tabs from the adapter set just before, so the adapter must be in place
            // first.
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // When the error carries neither a title nor a message, the general alert is shown.
        CSMAppCommonUtility.handleErrorResponse(this, error.getAlertTitle(), error.getAlertMessage());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        mRefreshItem = menu.findItem(R.id.action_refresh);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            refreshCurrentTab();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the tab shown; its fragment calls stopAnimation when the load ends.
     */
    private void refreshCurrentTab() {
        // No adapter means the sections never arrived, so there is no tab to reload.
        if (mViewPagerAdapter == null) {
            return;
        }
        int position = mViewPager.getCurrentItem();
        Fragment fragment = mViewPagerAdapter.getFragmentInstance(position);
        // Only these two fragment types reload. Any other tab does nothing, and the icon does not
        // turn.
        if (fragment instanceof FSMHomePageFragment) {
            startAnimation();
            ((FSMHomePageFragment) fragment).refreshHomeNews();
        } else if (fragment instanceof FSMNewsListFragment) {
            // The list tab reloads the first category of its own section; for example, at position
            // 2 it takes the code of the first category of mTabMenuList entry 2.
            startAnimation();
            ((FSMNewsListFragment) fragment).refreshNewsItems(mTabMenuList.get(position).getCategoryDetail().get(0).getCode());
        }
    }

    private void startAnimation() {
        ImageView refreshIcon = new ImageView(this);
        refreshIcon.setImageResource(android.R.drawable.ic_popup_sync);
        // One full turn about the icon's centre each second, repeated until stopAnimation clears
        // it.
        Animation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        refreshIcon.startAnimation(rotation);
        mRefreshItem.setActionView(refreshIcon);
    }

    /**
     * Stops the refresh item turning; called by the tabs when their load ends.
     */
    public void stopAnimation() {
        // Does nothing when the menu is not built yet or no icon is turning, so a tab may call it
        // after any load.
        if (mRefreshItem != null && mRefreshItem.getActionView() != null) {
            mRefreshItem.getActionView().clearAnimation();
            mRefreshItem.setActionView(null);
        }
    }

    @Override
    public void onDrawerCloseListener() {
        // Closes the start-side drawer when DrawerFragment asks for it.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }
}
