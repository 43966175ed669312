package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Tag Manager (not served): no server to refresh from, so a container is
 * always the default one, read from the given raw resource (a plain JSON object of keys and
 * values) and handed back through a PendingResult of the served play-services-base.
 */
public class TagManager {
    private final Context mContext;

    private TagManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static TagManager getInstance(Context context) {
        return new TagManager(context);
    }

    public PendingResult<ContainerHolder> loadContainerPreferFresh(String containerId, int defaultContainerResourceId) {
        Map<String, String> values;
        Status status;
        try (Reader reader = new InputStreamReader(mContext.getResources().openRawResource(defaultContainerResourceId), "UTF-8")) {
            values = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
            status = Status.RESULT_SUCCESS;
        } catch (Exception e) {
            values = null;
            status = Status.RESULT_INTERNAL_ERROR;
        }
        final Container container = values == null ? null : new Container(new HashMap<>(values));
        final Status result = status;
        return PendingResults.immediatePendingResult((ContainerHolder) new ContainerHolder() {
            @Override
            public Container getContainer() {
                return container;
            }

            @Override
            public Status getStatus() {
                return result;
            }
        });
    }
}
