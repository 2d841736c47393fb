/*
 * A ContextWrapper that adds nothing, so every Context call goes to the base passed to the
 * constructor.
 */
package com.calvenex.game.solitaire.util.wrapper;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context handed to the ad and config library. Built in App's constructor, before
 * App has a base context, so it only stores the App and passes every call on to it.
 */
public class AppContextWrapper extends ContextWrapper {

    public AppContextWrapper(Context base) {
        super(base);
    }
}
