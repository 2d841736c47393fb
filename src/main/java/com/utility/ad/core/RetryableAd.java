/*
 * Base for a single full-screen ad that reloads itself. setListener resets the retry state and
 * starts the first load. A failure schedules a retry 30 seconds later on a Handler, and a close
 * requests the next load before notifying. After maxRetries failed reloads the ad is marked
 * exhausted, and from then only checkLoaded restarts loading. Every event is forwarded to the
 * caller's listener, and show and click events are logged when AdManager.adIndex is set.
 */
package com.utility.ad.core;

import android.os.Handler;

import com.flurry.android.FlurryAgent;
import com.utility.Logger;
import com.utility.ad.AdManager;

import java.util.HashMap;

public abstract class RetryableAd extends BaseAd implements AdListener2 {

  /**
   * Non-null while a retry is pending, so repeated failures during the 30-second wait schedule at
   * most one retry.
   */
  private Handler retryHandler;
  private int maxRetries = 3;
  private int retryCount = 0;
  private boolean exhausted;
  private boolean autoRetry = true;
  protected AdListener2 listener;

  private void logEvent(String key) {
    // An index of -1 means no placement index, and then nothing is logged.
    if (AdManager.adIndex != -1) {
      HashMap<String, String> params = new HashMap<>();
      params.put("id", getPlacementId());
      params.put("place", String.valueOf(AdManager.adIndex));
      FlurryAgent.logEvent(key, params);
    }
  }

  private void resetRetries() {
    exhausted = false;
    retryCount = 0;
  }

  @Override
  public void onLoaded(BaseAd ad) {
    if (listener != null) {
      listener.onLoaded(ad);
    }
    // A successful load clears exhaustion and the count, so the next failure starts a full set of
    // retries.
    exhausted = false;
    retryCount = 0;
  }

  @Override
  public void onAdShown(BaseAd ad, String desc, String id) {
    if (listener != null) {
      listener.onAdShown(ad, desc, id);
    }
    logEvent("InterAdShow");
  }

  @Override
  public final void setListener(AdListener2 listener) {
    this.listener = listener;
    resetRetries();
    loadAd();
  }

  @Override
  public final boolean showIfLoaded(AdNetwork networkToExclude) {
    if (networkToExclude == getNetwork()) {
      return false;
    }
    return showIfLoaded();
  }

  @Override
  public void onAdFailed(BaseAd ad) {
    if (listener != null) {
      listener.onAdFailed(ad);
    }
    if (retryHandler != null) {
      return;
    }
    // new Handler() binds to the calling thread's Looper, so onAdFailed must run on a thread that
    // has one.
    retryHandler = new Handler();
    retryHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (exhausted) {
          retryHandler = null;
          return;
        } else if (!autoRetry) {
          retryHandler.postDelayed(this, 30000);
          return;
        }
        // Trace with maxRetries 3: failures lead to retries 1, 2 and 3, each 30 seconds apart.
        // After the third retry fails, the next timer run sets exhausted and resets the count
        // without loading.
        if (retryCount < maxRetries) {
          retryCount++;
          loadAd();
          Logger.log(String.format("InterAD retry load %d times, desc %s", retryCount, getName()));
        } else {
          retryCount = 0;
          exhausted = true;
          Logger.log(String.format("InterAD retry load final, desc %s", getName()));
        }
        retryHandler = null;
      }
    }, 30000);
  }

  protected abstract void loadAd();

  @Override
  public final boolean checkLoaded(AdNetwork networkToExclude) {
    if (networkToExclude == getNetwork()) {
      return false;
    }
    return checkLoaded();
  }

  @Override
  public void onClicked(BaseAd ad) {
    if (listener != null) {
      listener.onClicked(ad);
    }
    logEvent("InterAdClick");
  }

  @Override
  public void onAdClosed(BaseAd ad) {
    // The next load is requested before the close reaches the listener.
    loadAd();
    if (listener != null) {
      listener.onAdClosed(ad);
    }
  }

  protected abstract boolean isLoaded();

  /**
   * When the ad is not loaded and retries are exhausted, this resets the count and loads again.
   * While retries are still pending it only returns false.
   */
  public final boolean checkLoaded() {
    if (isLoaded()) {
      return true;
    }

    if (exhausted) {
      resetRetries();
      loadAd();
    }
    return false;
  }

}
