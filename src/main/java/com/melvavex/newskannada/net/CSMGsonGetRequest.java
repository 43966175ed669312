/*
 * Fetches a URL with an HTTP GET through Volley and turns the JSON body into an instance of the
 * same class as the caller's sample model, parsed with Gson. parseNetworkResponse runs first on
 * each response. It maps listed status codes, empty bodies and bodies whose status result is
 * "failure_error" to VolleyErrors that carry the URL and any server title and message; otherwise
 * it parses the model. Successes reach the success listener through deliverResponse, and errors
 * reach the error listener through the superclass. Optional fixed headers replace the default
 * ones, and any retry policy that is set is swapped for a fixed one.
 */
package com.melvavex.newskannada.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.melvavex.newskannada.entity.CSMIllegalCodeError;
import com.melvavex.newskannada.entity.ISMDataModel;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;

import java.util.Map;

public class CSMGsonGetRequest extends Request<ISMDataModel> {

    /**
     * Thirty seconds; OkHttpStack also uses it for its connect and read timeouts.
     */
    public static final int MY_SOCKET_TIMEOUT_MS = 30000;
    public static final int ERROR_CODE_400 = 400;
    public static final int ERROR_CODE_503 = 503;
    public static final int ERROR_CODE_502 = 502;
    public static final int ERROR_CODE_499 = 499;
    public static final int ERROR_CODE_504 = 504;
    public static final int ERROR_CODE_401 = 401;
    public static final int ERROR_CODE_410 = 410;
    public static final int ERROR_CODE_449 = 449;
    private String TAG = CSMGsonGetRequest.class.getName();
    private final Gson mGson;
    private final Response.Listener<ISMDataModel> mListener;
    /**
     * Only its runtime class is used, as the Gson target type, so it must be non-null by the time
     * a response is parsed.
     */
    private ISMDataModel mDataModel;
    private String mUrl;
    /**
     * Null unless the five-argument constructor is used; getHeaders then falls back to the
     * superclass headers.
     */
    private Map<String, String> mHeaders;

    /**
     * Make a GET request and return a parsed object from JSON.
     */
    public CSMGsonGetRequest(String url, Response.Listener<ISMDataModel> mListener, Response.ErrorListener listener, ISMDataModel dataModel) {
        super(Method.GET, url, listener);
        this.mListener = mListener;
        this.mDataModel = dataModel;
        mGson = new Gson();
        mUrl = url;
    }

    public CSMGsonGetRequest(String url, Response.Listener<ISMDataModel> mListener, Response.ErrorListener listener, ISMDataModel dataModel, Map<String, String> headers) {
        super(Method.GET, url, listener);
        this.mListener = mListener;
        this.mDataModel = dataModel;
        mGson = new Gson();
        mHeaders = headers;
        mUrl = url;
    }

    @Override
    protected void deliverResponse(ISMDataModel response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The given policy is always replaced by a fixed timeout policy
        retryPolicy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0F);
        // Allows one retry; with backoff multiplier 1.0, the retry's timeout grows to 30000 +
        // 30000 = 60000 ms.
        return super.setRetryPolicy(retryPolicy);
    }

    @Override
    protected Response<ISMDataModel> parseNetworkResponse(NetworkResponse response) {
        // Decodes the body with the platform default charset.
        String json = new String(response.data);
        CSMAppCommonUtility.log(TAG, "URL: " + mUrl);
        CSMAppCommonUtility.log(TAG, "json Response String: " + json);

        int statusCode = response.statusCode;
        try {
            // These codes go straight to the IllegalErrorCode handler, and so do 499, 502, 503 and
            // 504 below; that handler builds an error whose message is the status code.
            if (statusCode == ERROR_CODE_401 || statusCode == ERROR_CODE_410) {
                throw new IllegalErrorCode(json);
            } else if (statusCode == ERROR_CODE_499 || statusCode == ERROR_CODE_502
                    || statusCode == ERROR_CODE_503 || statusCode == ERROR_CODE_504) {
                throw new IllegalErrorCode(json);
            } else if (json == null || json.trim().length() == 0) {
                // An empty or whitespace-only body lands in the generic catch and becomes a
                // "parsing_error".
                throw new IllegalStateException();
            }
            try {
                // Probes the body as an error envelope first. A result of "failure_error",
                // compared ignoring case, ends the request with that error even on a 200 status.
                // Any exception here is swallowed, so the body still gets the normal model parse.
                CSMIllegalCodeError parsedError = mGson.fromJson(json, CSMIllegalCodeError.class);
                if (parsedError != null && parsedError.getStatusError() != null && parsedError.getStatusError().getmResult() != null
                        && parsedError.getStatusError().getmResult().equalsIgnoreCase("failure_error")) {

                    VolleyError volleyError = new VolleyError("failure_error");
                    volleyError.setUrl(mUrl);
                    if (parsedError != null && parsedError.getStatusError() != null && parsedError.getStatusError().getmMessage() != null) {
                        volleyError.setAlertMessage(parsedError.getStatusError().getmMessage().getMessage());
                        volleyError.setmAlertTitle(parsedError.getStatusError().getmMessage().getTitle());
                    }
                    return Response.error(volleyError);
                }
            } catch (Exception e) {

            }

            // A 404 is also sent to the status-code error path; for example, it yields a
            // VolleyError with the message "404".
            if (statusCode == 404 || statusCode == ERROR_CODE_503) {
                throw new IllegalErrorCode(json);
            } else {
                // The target class comes from the sample instance at runtime, and a Gson failure
                // here becomes "parsing_error"; cache metadata is taken from the response headers.
                return Response.success(mGson.fromJson(json, mDataModel.getClass()), HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (IllegalErrorCode e) {
            e.printStackTrace();
            VolleyError volleyError = new VolleyError(String.valueOf(statusCode));
            volleyError.setUrl(mUrl);
            try {

                // Error bodies may carry a title and message; if the body isn't valid JSON, the
                // error keeps only the status code and URL.
                CSMIllegalCodeError parsedError = mGson.fromJson(json, CSMIllegalCodeError.class);

                if (parsedError != null && parsedError.getStatusError() != null && parsedError.getStatusError().getmMessage() != null) {
                    volleyError.setAlertMessage(parsedError.getStatusError().getmMessage().getMessage());
                    volleyError.setmAlertTitle(parsedError.getStatusError().getmMessage().getTitle());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            return Response.error(volleyError);
        } catch (Exception e) {
            e.printStackTrace();
            // Covers the empty body and failures of the model parse.
            VolleyError volleyError = new VolleyError("parsing_error");
            volleyError.setUrl(mUrl);

            return Response.error(volleyError);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        try {
            if (mHeaders != null) {
                return mHeaders;
            } else {
                // If the superclass throws AuthFailureError, null is returned instead of the
                // exception propagating.
                return super.getHeaders();
            }
        } catch (AuthFailureError e) {
            e.printStackTrace();
            return null;
        }
    }
}
