/*
 * Reads configuration values from a Tag Manager container held by one shared instance. Once the
 * container is loaded, the getters read it directly. Before that, they run ContainerLoader and
 * block the calling thread on its result; it loads the container, preferring a fresh copy with a
 * bundled default, and waits at most two seconds. A loaded container is kept in
 * gtmContainerHolder, so later calls skip the load.
 */
package com.melvavex.newskannada.app;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.melvavex.newskannada.R;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class GTMLoader {
    // A single instance of this class.
    private static GTMLoader instance = new GTMLoader();

    // Returns single instance of this class
    public static GTMLoader getInstance(Context context) {
        // Each call replaces tagManager with one from the given context, so getInstance must run
        // before any getter that needs to load the container.
        instance.tagManager = TagManager.getInstance(context);
        return instance;
    }

    // GTM variables
    private TagManager tagManager;
    /**
     * Volatile because it is written on the AsyncTask's background thread and read on the caller's
     * thread.
     */
    private volatile ContainerHolder gtmContainerHolder;

    public String getString(String keyString) {
        // try to fetch value from container
        if (gtmContainerHolder != null && gtmContainerHolder.getContainer() != null) {
            return gtmContainerHolder.getContainer().getString(keyString);
        } else {
            // initialize container with default first
            try {
                return new ContainerLoader().execute(keyString).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public boolean getBoolean(String keyString) {
        // try to fetch value from container
        if (gtmContainerHolder != null && gtmContainerHolder.getContainer() != null) {
            return gtmContainerHolder.getContainer().getBoolean(keyString);
        } else {
            try {
                // The fallback loads the key as a string, so "true" in any letter case gives true,
                // and anything else, including null, gives false.
                return Boolean.valueOf(new ContainerLoader().execute(keyString).get());
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    // Initialise container, waiting up to two seconds for it to load
    private String initContainerAwait(String key){
        PendingResult<ContainerHolder> pending = tagManager.loadContainerPreferFresh("GTM-XXXXXX", R.raw.default_container);
        ContainerHolder cHolder = pending.await(2, TimeUnit.SECONDS);
        // When the container is null, gtmContainerHolder stays unset, so the next getter call
        // tries loading again.
        if (cHolder.getContainer() != null) {
            gtmContainerHolder = cHolder;
            return gtmContainerHolder.getContainer().getString(key);
        }
        return null;
    }

    //////////  ASYNC TASK TO LOAD CONTAINER
    private class ContainerLoader extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String key = params[0];
            return initContainerAwait(key);
        }

    }
}
