/*
 * Routes Volley's HttpURLConnection-based stack through an OkHttp client, so every connection
 * Volley opens is created by OkHttp with 30-second timeouts and a default TLS socket factory.
 */
package com.melvavex.newskannada.net;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class OkHttpStack extends HurlStack {
    private final OkHttpClient mClient;

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    public OkHttpStack(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("OkHttpClient Client must not be null.");
        }

        this.mClient = client;

        // Configures the passed client itself, so a client shared elsewhere gets these timeouts as
        // well.
        mClient.setConnectTimeout(CSMGsonGetRequest.MY_SOCKET_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        mClient.setReadTimeout(CSMGsonGetRequest.MY_SOCKET_TIMEOUT_MS, TimeUnit.MILLISECONDS);

        SSLContext sslContext;

        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null arguments select the platform's default key managers, trust managers and random
            // source.
            sslContext.init(null, null, null);
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }

        mClient.setSslSocketFactory(sslContext.getSocketFactory());
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // A new factory wraps the same client on each call, so every connection shares the
        // client's settings.
        OkUrlFactory okUrlFactory = new OkUrlFactory(mClient);
        return okUrlFactory.open(url);
    }
}
