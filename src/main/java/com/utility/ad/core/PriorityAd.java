/*
 * Groups several ads and tries them in turn. showIfLoaded shows the first child that reports
 * success, then calls checkLoaded on the remaining children. The order is either the fixed list
 * order or one produced by a hash- or network-frequency orderer chosen through setLevel.
 * setListener gives every child the same forwarding listener, which passes all events unchanged to
 * the listener set here. containsAd searches nested groups so FallbackAd can recognise events from
 * any descendant.
 */
package com.utility.ad.core;

import com.utility.ad.ordering.AdOrderer;
import com.utility.ad.ordering.AdUnit;
import com.utility.ad.ordering.HashFrequencyOrderer;
import com.utility.ad.ordering.NetworkFrequencyOrderer;

import java.util.ArrayList;
import java.util.List;

public class PriorityAd extends BaseAd {

  private final List<BaseAd> ads;
  private AdOrderer selector;
  private PriorityLevel level;
  private AdListener2 listener;
  private final AdListener2 proxyListener = new AdListener2() {
    @Override
    public void onLoaded(BaseAd ad) {
      if (listener != null) {
        listener.onLoaded(ad);
      }
    }

    @Override
    public void onAdShown(BaseAd ad, String desc, String id) {
      if (listener != null) {
        listener.onAdShown(ad, desc, id);
      }
    }

    @Override
    public void onAdFailed(BaseAd ad) {
      if (listener != null) {
        listener.onAdFailed(ad);
      }
    }

    @Override
    public void onClicked(BaseAd ad) {
      if (listener != null) {
        listener.onClicked(ad);
      }
    }

    @Override
    public void onAdClosed(BaseAd ad) {
      if (listener != null) {
        listener.onAdClosed(ad);
      }
    }
  };

  public enum PriorityLevel {
    NONE,         // 没有排序，一直按照固定优先级走
    ID_LEVEL,     // 按HashFrequencyOrderer的顺序来选择
    PROVIDER_LEVEL// 按照NetworkFrequencyOrderer的顺序来选择
  }

  public PriorityAd(List<BaseAd> ads) {
    // A copy, so later changes to the caller's list do not alter the group.
    this.ads = new ArrayList<>(ads);
    level = PriorityLevel.NONE;
    selector = null;
  }

  @Override
  public String getName() {
    return String.format("Priority Ad, count: %d", ads.size());
  }

  @Override
  public void setListener(AdListener2 listener) {
    this.listener = listener;
    // Children hold the proxy rather than the outer listener, so replacing the outer listener only
    // changes the field.
    for (BaseAd ad : ads) {
      ad.setListener(proxyListener);
    }
  }

  public void setLevel(PriorityLevel level) {
    this.level = level;
    // Each non-NONE level builds a fresh orderer, discarding earlier records, and passes it the
    // full current ad list through updateWindowSize.
    switch (level) {
      case NONE:
        selector = null;
        break;
      case ID_LEVEL:
        selector = new HashFrequencyOrderer();
        selector.updateWindowSize(new ArrayList<AdUnit>(ads));
        break;
      case PROVIDER_LEVEL:
        selector = new NetworkFrequencyOrderer();
        selector.updateWindowSize(new ArrayList<AdUnit>(ads));
        break;
    }
  }

  /**
   * The first ad whose showIfLoaded is true wins; every ad after it gets checkLoaded so it can
   * start loading. With an orderer only the winner is recorded.
   */
  @Override
  public boolean showIfLoaded(AdNetwork networkToExclude) {
    // getNetwork always returns ADP_INNER here, so excluding ADP_INNER rejects the whole group
    // rather than only some children.
    if (networkToExclude == getNetwork()) {
      return false;
    }

    boolean preparedAd = false;
    // TODO 确定下是否逻辑这样对
    if (level == PriorityLevel.NONE) {
      for (int i = 0; i < ads.size(); i++) {
        BaseAd ad = ads.get(i);
        if (!preparedAd) {
          preparedAd = ad.showIfLoaded(networkToExclude);
        } else {
          ad.checkLoaded(networkToExclude);
        }
      }
    } else {
      // Reorders a copy of the children, and each element is cast back to BaseAd.
      List<AdUnit> reorderedList = selector.reorder(new ArrayList<AdUnit>(ads));
      for (int i = 0; i < reorderedList.size(); i++) {
        BaseAd ad = (BaseAd) reorderedList.get(i);
        if (!preparedAd) {
          if (ad.showIfLoaded(networkToExclude)) {
            preparedAd = true;
            // Only the winner is recorded. For example, with children reordered as B, A, C where B
            // fails and A shows, only A is recorded and C then gets checkLoaded.
            selector.record(ad);
          }
        } else {
          ad.checkLoaded(networkToExclude);
        }
      }
    }
    return preparedAd;
  }

  boolean containsAd(BaseAd ad) {
    // 递归查找
    for (BaseAd thisAd : ads) {
      // Compares references, so a distinct but equal ad does not match.
      if (thisAd == ad) {
        return true;
      } else if (thisAd instanceof PriorityAd && ((PriorityAd) thisAd).containsAd(ad)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean showIfLoaded() {
    // Carries the same side effects as showIfLoaded(AdNetwork), including orderer records.
    return showIfLoaded(null);
  }

  @Override
  public boolean checkLoaded(AdNetwork networkToExclude) {
    if (networkToExclude == getNetwork()) {
      return false;
    }
    boolean preparedAd = false;
    // No early exit: every child gets checkLoaded, and the result is true if any returned true.
    for (BaseAd ad : ads) {
      if (ad.checkLoaded(networkToExclude)) {
        preparedAd = true;
      }
    }
    return preparedAd;
  }

  @Override
  public AdNetwork getNetwork() {
    return AdNetwork.ADP_INNER;
  }

  @Override
  public String getPlacementId() {
    return "";
  }

}
