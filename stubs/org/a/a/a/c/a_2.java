/*
 * a(Context) ignores its context and returns one shared instance.
 */
package org.a.a.a.c;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the billing library's purchase store (called as org.a.a.a.c.a_2): a(Context) gives
 * the store, f() tells whether remove-ads is owned. No billing service is reached: the store answers
 * unpaid, and a purchase request fails. Only a test's own setPaid call marks it paid.
 */
public class a_2 {
    private static a_2 instance;
    private boolean paid;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Whether remove-ads has been bought. */
    public boolean f() {
        return paid;
    }

    /** Starts the purchase of sku; returns false, as the request fails without a billing service. */
    public boolean purchase(Activity activity, String sku) {
        return false;
    }

    /** For tests only. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
