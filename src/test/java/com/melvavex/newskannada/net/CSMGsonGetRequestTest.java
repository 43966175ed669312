/*
 * Tests the app's Gson GET request in two ways: through the app's request queue with a valid token
 * and with a bad one, and by calling parseNetworkResponse directly on made-up responses. The
 * Volley stub passes error statuses to the parser as responses. Each case therefore checks how the
 * status and the JSON envelope become either a model or a VolleyError carrying a message, an alert
 * title and an alert message.
 */
package com.melvavex.newskannada.net;

import static com.melvavex.newskannada.TestSupport.app;
import static com.melvavex.newskannada.TestSupport.signIn;
import static com.melvavex.newskannada.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvavex.newskannada.app.CSMVolley;
import com.melvavex.newskannada.entity.CSMTabMenu;
import com.melvavex.newskannada.entity.ISMDataModel;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's answers become models, or errors carrying its alert title and message.
 */
@RunWith(RobolectricTestRunner.class)
public class CSMGsonGetRequestTest {

    /**
     * A status envelope with %d for the code and %s for the result; its alert title and message
     * are always T and M, so errors can be checked against them.
     */
    private static final String ENVELOPE = "{\"status\":{\"code\":%d,\"result\":\"%s\",\"message\":{\"title\":\"T\",\"message\":\"M\"}}}";

    private ISMDataModel model;
    private VolleyError error;

    /**
     * Waits until one of the two callbacks has stored its answer; a caller must clear model first,
     * as the test does, or the wait ends at once.
     */
    private void get(String url, String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-DeviceID", CSMAppCommonUtility.getDeviceID(app()));
        headers.put("X-Hash", token);
        CSMVolley.getRequestQueue(app()).add(new CSMGsonGetRequest(url,
                response -> model = response, volleyError -> error = volleyError, new CSMTabMenu(), headers));
        waitUntil("an answer", () -> model != null || error != null);
    }

    @Test
    public void goodAnswerBecomesTheModelAndRefusalCarriesTheServersAlert() throws Exception {
        signIn();
        get("https://api.example/v1/getTabMenu", CSMAppCommonUtility.getAccessToken(app()));
        assertEquals("Home", ((CSMTabMenu) model).getTabMenuList().get(0).getCategoryDetail().get(0).getName());

        model = null;
        get("https://api.example/v1/getTabMenu", "not-a-token");
        assertNull(model);
        // A refused request gives an error whose message is the HTTP status as text, 401 here.
        assertEquals("401", error.getMessage());
        assertEquals("Session expired", error.getAlertTitle());
        assertEquals("Please restart the app to continue.", error.getAlertMessage());
    }

    private static Response<ISMDataModel> parse(int status, String body) {
        // No error listener is given, because parseNetworkResponse is called directly and no
        // listener is reached.
        CSMGsonGetRequest request = new CSMGsonGetRequest("https://api.example/v1/x", response -> { }, null, new CSMTabMenu());
        return request.parseNetworkResponse(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8),
                false, 0, Collections.emptyList()));
    }

    @Test
    public void errorStatusesAndEnvelopesBecomeErrorsWithTheAlert() {
        // Each of these statuses gives an error whose message is the status as text, together with
        // the envelope's alert; for example 503 gives "503", "T" and "M".
        for (int status : new int[]{401, 410, 499, 502, 503, 504}) {
            VolleyError statusError = parse(status, String.format(ENVELOPE, status, "error")).error;
            assertEquals(String.valueOf(status), statusError.getMessage());
            assertEquals("T", statusError.getAlertTitle());
            assertEquals("M", statusError.getAlertMessage());
        }
        // A 200 whose envelope result is FAILURE_ERROR is still an error, and its message is that
        // result in lower case.
        VolleyError envelope = parse(200, String.format(ENVELOPE, 200, "FAILURE_ERROR")).error;
        assertEquals("failure_error", envelope.getMessage());
        assertEquals("M", envelope.getAlertMessage());
        // A 404 without the status envelope still gives the status code as the message.
        assertEquals("404", parse(404, "{\"error\":\"gone\"}").error.getMessage());
    }

    @Test
    public void blankOrUnreadableBodyIsAParsingError() {
        // A blank body and a JSON array both fail as parsing_error, while an object with status
        // and data parses into the model.
        assertEquals("parsing_error", parse(200, "  ").error.getMessage());
        assertEquals("parsing_error", parse(200, "[1,2]").error.getMessage());
        assertTrue(parse(200, "{\"status\":\"200\",\"data\":[]}").result instanceof CSMTabMenu);
    }
}
