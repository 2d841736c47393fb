/*
 * Keeps the coin and magic counts in one process-wide instance. The preferences file holds the
 * true counts and two MutableLiveData mirror them for the UI. Every change goes through
 * applyChange, which reads the stored counts, checks both results and writes them together before
 * publishing. Observers therefore never see a negative count, or one count updated without the
 * other.
 */
package com.calvenex.game.solitaire.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** The player's coins and magic, kept in the "coin_wallet" preferences and shown as LiveData. */
public class CoinWallet {
  private static CoinWallet instance;

  private final SharedPreferences prefs;
  private final MutableLiveData<Integer> coins;
  private final MutableLiveData<Integer> magic;

  private CoinWallet(Context context) {
    prefs = context.getSharedPreferences("coin_wallet", Context.MODE_PRIVATE);
    coins = new MutableLiveData<>(prefs.getInt("coins", 0));
    magic = new MutableLiveData<>(prefs.getInt("magic", 0));
  }

  public static synchronized CoinWallet getInstance(Context context) {
    if (instance == null) {
      // The application context is kept, so the singleton holds no Activity alive.
      instance = new CoinWallet(context.getApplicationContext());
    }
    return instance;
  }

  public LiveData<Integer> getCoinCountLiveData() {
    return coins;
  }

  public LiveData<Integer> getMagicCountLiveData() {
    return magic;
  }

  /** Applies both deltas together; returns false, changing nothing, if either would go below 0. */
  public synchronized boolean applyChange(CoinChange change) {
    // Counts are read from the preferences, not the LiveData, so a postValue not yet delivered
    // cannot give a stale base; for example 50 coins and a delta of -80 give -30, and the change
    // is refused.
    int coinCount = prefs.getInt("coins", 0) + change.getCoinDelta();
    int magicCount = prefs.getInt("magic", 0) + change.getMagicDelta();
    if (coinCount < 0 || magicCount < 0) {
      return false;
    }
    // apply writes to disk later but updates the in-memory preferences at once, so the next call's
    // getInt already sees these counts.
    prefs.edit().putInt("coins", coinCount).putInt("magic", magicCount).apply();
    publish(coins, coinCount);
    publish(magic, magicCount);
    return true;
  }

  private static void publish(MutableLiveData<Integer> data, int value) {
    // setValue may only be called on the main thread; other threads must post, which delivers the
    // value later on the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      data.setValue(value);
    } else {
      data.postValue(value);
    }
  }

  /** A change of the wallet; a subclass overrides the deltas it makes. */
  public abstract static class CoinChange {
    /** Coins granted, for changes that only add coins. */
    public int getAmount() {
      return 0;
    }

    public int getCoinDelta() {
      // The coin delta defaults to the granted amount, so a change that only adds coins overrides
      // getAmount alone.
      return getAmount();
    }

    public int getMagicDelta() {
      return 0;
    }
  }
}
