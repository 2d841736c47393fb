/*
 * Its single setup step hands the Context to DailyChallengeManager.init, so later code can use
 * that manager without a Context.
 */
package com.calvenex.game.solitaire.setup;

import android.content.Context;

import com.calvenex.game.solitaire.daily.challenge.DailyChallengeManager;

/**
 * Initialises, once per process, the singletons that are later fetched without a Context.
 */
public class AppSetup {

    public static void init(Context context) {
        DailyChallengeManager.init(context);
    }
}
