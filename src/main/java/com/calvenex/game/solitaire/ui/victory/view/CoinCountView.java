/*
 * Builds a horizontal counter in code: a coin icon, the count text and a "+" button, all sized
 * from a 24 dp unit. setCoinCount stores the number and shows it; animateAddCoins moves a given
 * image onto the coin icon and then counts the text up from the stored number. The stored count
 * changes only in setCoinCount, so after an animation the text shows the larger number while the
 * field keeps the old one until the caller sets the new total.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenex.game.solitaire.util.DimenUtil;
import com.verosastudio.solitaire.R;

/** The coin balance with a "+" button; the whole view takes the click. */
public class CoinCountView extends LinearLayout {
    private final ImageView ivCoin;
    private final TextView tvCount;
    private final TextView tvAdd;
    /**
     * The starting value of the next count-up animation.
     */
    private int coinCount;

    public CoinCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.theme_coin_count_bg);
        // At density 2 this is 48 px: the icon and the "+" are 48 by 48, and the count text gets
        // 12 px of padding on each side.
        int size = DimenUtil.dpToPx(context, 24);
        ivCoin = new ImageView(context);
        ivCoin.setImageResource(R.drawable.theme_coin);
        addView(ivCoin, new LayoutParams(size, size));
        tvCount = new TextView(context);
        tvCount.setTextColor(Color.WHITE);
        tvCount.setPadding(size / 4, 0, size / 4, 0);
        addView(tvCount);
        tvAdd = new TextView(context);
        tvAdd.setText(R.string.coin_add);
        tvAdd.setTextColor(Color.WHITE);
        tvAdd.setGravity(Gravity.CENTER);
        tvAdd.setBackgroundResource(R.drawable.theme_coin_add);
        addView(tvAdd, new LayoutParams(size, size));
    }

    public void setCoinCount(Integer count) {
        coinCount = count;
        tvCount.setText(String.valueOf(count));
    }

    /**
     * GONE rather than INVISIBLE, so the background shrinks around the coin and the count when the
     * button is hidden.
     */
    public void setAddCoinButtonVisibility(Boolean visible) {
        tvAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Flies the coin image from onto this counter, counts up by coins, then runs onEnd. It only
     * shows the coins; the caller grants them.
     */
    public void animateAddCoins(ImageView from, int coins, Runnable onEnd) {
        // Both positions are window coordinates, so their difference moves from's top-left corner
        // onto the icon's; from at (300,900) and the icon at (40,60) give translations of -260 and
        // -840.
        int[] start = new int[2];
        int[] end = new int[2];
        from.getLocationInWindow(start);
        ivCoin.getLocationInWindow(end);
        AnimatorSet fly = new AnimatorSet();
        fly.playTogether(ObjectAnimator.ofFloat(from, View.TRANSLATION_X, end[0] - start[0]),
                ObjectAnimator.ofFloat(from, View.TRANSLATION_Y, end[1] - start[1]));
        // Counts from the stored value: with 120 stored and 30 coins, the text steps from 120 to
        // 150 after the flight, while the field stays 120.
        ValueAnimator count = ValueAnimator.ofInt(coinCount, coinCount + coins);
        count.addUpdateListener(a -> tvCount.setText(String.valueOf(a.getAnimatedValue())));
        AnimatorSet all = new AnimatorSet();
        // The count starts only after the flight has finished.
        all.playSequentially(fly, count);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        all.start();
    }
}
