package com.dorderix.app.network.request;

import com.android.volley.DefaultRetryPolicy;

public class ApiRetryPolicy extends DefaultRetryPolicy {
    /**
     * Creates the retry policy used by API requests.
     *
     * @return DefaultRetryPolicy
     */
    public static DefaultRetryPolicy createDefaultPolicy() {
        // The first attempt waits 15 s and there is one retry. Volley adds timeout × multiplier on
        // each retry, so the retry waits 30 s.
        return new DefaultRetryPolicy(15000, 1, 1.0F);
    }

}
