package com.inmobi.ads;

/**
 * Stand-in for InMobi's ad request status (not served): the reason a load failed.
 */
public class InMobiAdRequestStatus {
    private final String mMessage;

    public InMobiAdRequestStatus(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
