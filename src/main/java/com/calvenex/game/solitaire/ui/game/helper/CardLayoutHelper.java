/*
 * Holds no state and does nothing; the constructor ignores the activity it is given.
 */
package com.calvenex.game.solitaire.ui.game.helper;

import android.app.Activity;

/**
 * The board's layout helper, made anew with each board build and kept in
 * CalvenexActivity.sBoardLayout. Nothing reads from it yet.
 */
public class CardLayoutHelper {

  public CardLayoutHelper(Activity activity) {
  }
}
