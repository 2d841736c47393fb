/*
 * Concrete self-hosted banner with three fixed cross-promotion entries, reported under the
 * ADP_SELF network with an empty placement id.
 */
package com.calvenex.game.solitaire.ad;

import android.content.Context;

import com.utility.ad.ordering.AdUnit;
import com.verosastudio.solitaire.R;

import java.util.Arrays;
import java.util.List;

/** Banner that cycles through built-in cross-promotion images. */
public class DefaultAdView extends AdBannerView {

    public DefaultAdView(Context context) {
        super(context);
    }

    @Override
    protected List<AdInfo> getAdInfoList() {
        // Builds a new list on each call. With three entries, the stored rotation goes 0, 1, 2 and
        // back to 0.
        return Arrays.asList(
                new AdInfo("com.crossword.bible.cookies.find.english", R.drawable.banner_world4),
                new AdInfo("com.crazy.letter.wordfind", R.drawable.banner_world2),
                new AdInfo("com.happysky.spider", R.drawable.banner_spider)
        );
    }

    @Override
    public AdUnit.AdNetwork getNetwork() {
        return AdUnit.AdNetwork.ADP_SELF;
    }

    @Override
    public String getPlacementId() {
        // Empty because this banner is not served through an ad network placement.
        return "";
    }
}
