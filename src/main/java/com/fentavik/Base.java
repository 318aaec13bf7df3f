/*
 * Static state shared with fyza: each new Base overwrites iap and ad with fresh Fad handlers,
 * discarding whatever was stored there before.
 */
package com.fentavik;

import android.app.Activity;

import cn.fentavik.fyza.fyza;

/**
 * Holds the running activity and the handlers that fyza forwards its lifecycle to. This build has
 * no purchase SDK, so the purchase handler is an empty Fad as well.
 */
public class Base {
    public static Activity currActivity;
    public static fyza.LifeCycle iap;
    public static Fad ad;

    public Base() {
        iap = new Fad();
        ad = new Fad();
    }
}
