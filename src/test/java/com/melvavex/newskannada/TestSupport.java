package com.melvavex.newskannada;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.melvavex.newskannada.app.CSMVolley;
import com.melvavex.newskannada.app.ServiceApiConstants;
import com.melvavex.newskannada.entity.CSMAccessToken;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Shared steps of the tests: waiting for the news API stand-in's answers, a token, going offline,
 * and reading what the screen shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds (at most 30 s).
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Saves a token that the stand-in issued for this device, as MainActivity does.
     */
    public static void signIn() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example/v1/getAccessToken").openConnection();
        connection.setRequestProperty("X-DeviceID", CSMAppCommonUtility.getDeviceID(app()));
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            saveToken(new Gson().fromJson(reader, CSMAccessToken.class).getAccessToken());
        }
    }

    /**
     * Hands each request that the app queues from now on to the callback, as it is queued.
     */
    public static void onQueued(Consumer<Request<?>> callback) {
        CSMVolley.getRequestQueue(app()).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                callback.accept(request);
            }
        });
    }

    public static void saveToken(String token) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(ServiceApiConstants.KEY_AUTH_API, token).commit();
    }

    /**
     * Takes the network away; returns it for goOnline.
     */
    public static NetworkInfo goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        return network;
    }

    public static void goOnline(NetworkInfo network) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /**
     * Scrolls the row into place and clicks its view with the given id (the row itself for 0).
     */
    public static void clickRow(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    public static Intent nextStartedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The support library keeps the snackbar shown last in a static manager, and Robolectric drops
     * its timeout between tests, so a later snackbar would wait behind it for ever.
     */
    public static void resetSnackbars() {
        try {
            java.lang.reflect.Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String snackbarText(View anyViewOnScreen) {
        TextView text = (TextView) anyViewOnScreen.getRootView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    public static boolean isVisible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
