/*
 * Builds a navigation drawer panel whose six text items each close the drawer and then, 300 ms
 * later, open another screen. Each click first calls the host activity through
 * ISMDrawerCloseListener, which onAttach stores only when the activity implements that interface.
 * The screen launch is posted on a Handler, so it runs after the close call has returned. Each
 * posted task checks again that the fragment still has an activity before it builds its Intent. A
 * separate helper opens a store listing for another app and shows a toast if nothing can handle
 * the link.
 */
package com.melvavex.newskannada.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melvavex.newskannada.R;
import com.melvavex.newskannada.activity.ASMMoreApps;
import com.melvavex.newskannada.activity.ASMNotificationSettings;
import com.melvavex.newskannada.activity.ASMWebView;
import com.melvavex.newskannada.widget.BulletinTextView;

public class DrawerFragment extends Fragment {


    /**
     * The framework recreates fragments through a public no-argument constructor, so any state
     * must come through arguments or callbacks and not through constructor parameters.
     */
    public DrawerFragment() {
        // Required empty public constructor
    }

    /**
     * Set only in onAttach, and only when the host implements ISMDrawerCloseListener. Every click
     * handler below calls it directly, so the host activity has to implement the interface for
     * clicks to work.
     */
    private ISMDrawerCloseListener mDrawerCloseListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves it to the fragment manager to add the view to the container; the
        // container is still used to resolve the root's layout parameters.
        View view = inflater.inflate(R.layout.drawer_fragment_view,container,false);
        // Listeners are attached before the view is returned, so each item is clickable as soon as
        // it is shown.
        initUi(view);
        return view;
    }

    /**
     * Looks up six BulletinTextView items by id and gives each one the same pattern: close the
     * drawer at once, then post the launch of the target screen 300 ms later. The casts assume
     * each id in drawer_fragment_view is a BulletinTextView, and a missing id gives null here.
     */
    private void initUi(View view) {

        BulletinTextView settingTxt = (BulletinTextView) view.findViewById(R.id.settings_txt);
        settingTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first lets the drawer start its close before the new screen appears; the
                // 300 ms delay below gives the close time to run.
                mDrawerCloseListener.onDrawerCloseListener();
                try {
                    // new Handler() binds to the looper of the calling thread; onClick runs on the
                    // main thread, so the posted task runs there too. The try/catch covers only
                    // creating and posting the task, not anything thrown later inside run().
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have left its activity during the delay.
                            if (getActivity() == null) {
                                return;
                            }
                            // Both the settings item and the notification-settings item open
                            // ASMNotificationSettings with no extras.
                            Intent intent = new Intent(getActivity(), ASMNotificationSettings.class);
                            startActivity(intent);
                        }
                    },300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        BulletinTextView aboutUsText = (BulletinTextView) view.findViewById(R.id.about_us_text);
        aboutUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerCloseListener.onDrawerCloseListener();
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have left its activity during the delay.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), ASMWebView.class);
                            // WEB_URL carries the page address and PAGE_TITLE the title; both keys
                            // are plain strings, so they must match the names the receiving screen
                            // reads.
                            intent.putExtra("WEB_URL", "http://www.appsite-one.example/appfile/about_us.html");
                            // The title is resolved from the activity's resources when the task
                            // runs, so it follows the locale in effect at that moment.
                            intent.putExtra("PAGE_TITLE", getActivity().getResources().getString(R.string.about_us));
                            startActivity(intent);
                        }
                    },300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        BulletinTextView serviceTermsText = (BulletinTextView) view.findViewById(R.id.service_terms_text);
        serviceTermsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerCloseListener.onDrawerCloseListener();
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have left its activity during the delay.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), ASMWebView.class);
                            // Same launch as the about-us item, with a different page address and
                            // a different title string.
                            intent.putExtra("WEB_URL", "http://www.appsite-two.example/appfile/service_terms.html");
                            intent.putExtra("PAGE_TITLE", getActivity().getResources().getString(R.string.service_terms));
                            startActivity(intent);
                        }
                    },300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        BulletinTextView privacyText = (BulletinTextView) view.findViewById(R.id.privacy_text);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerCloseListener.onDrawerCloseListener();
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have left its activity during the delay.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), ASMWebView.class);
                            // Same launch again, this time for the privacy policy page and its
                            // title.
                            intent.putExtra("WEB_URL", "http://www.appsite-two.example/appfile/privacy_policy.html");
                            intent.putExtra("PAGE_TITLE", getActivity().getResources().getString(R.string.privacy_policy));
                            startActivity(intent);
                        }
                    },300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        BulletinTextView moreAppsText = (BulletinTextView) view.findViewById(R.id.id_more_apps);
        moreAppsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerCloseListener.onDrawerCloseListener();
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have left its activity during the delay.
                            if (getActivity() == null) {
                                return;
                            }
                            // Opens ASMMoreApps with no extras after the same 300 ms delay.
                            Intent intent = new Intent(getActivity(), ASMMoreApps.class);
                            startActivity(intent);
                        }
                    },300);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        BulletinTextView notification_settings = (BulletinTextView)view.findViewById(R.id.notification_settings);
        notification_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerCloseListener.onDrawerCloseListener();
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have left its activity during the delay.
                            if (getActivity() == null) {
                                return;
                            }
                            // Same target as the settings item, reached from a second entry in the
                            // drawer.
                            Intent intent = new Intent(getActivity(), ASMNotificationSettings.class);
                            startActivity(intent);
                        }
                    },300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Builds a market: URI for a fixed package id and asks the system to view it. If no installed
     * app handles that scheme, startActivity throws ActivityNotFoundException, which is turned
     * into a short toast instead of ending the app.
     */
    private void goToNewsKarnatakaApp() {
        String appPackageName = "com.example.partnerapp";
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try
        {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(getActivity(), "No internet connection, Please try again later", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Uses the Activity overload of onAttach. If the host does not implement the interface, the
     * listener is never assigned and stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof ISMDrawerCloseListener){
            mDrawerCloseListener = (ISMDrawerCloseListener) activity;
        }
    }

    /**
     * Implemented by the host activity to close the drawer; it is called synchronously at the
     * start of every item click.
     */
    public interface ISMDrawerCloseListener{
        void onDrawerCloseListener();
    };
}
