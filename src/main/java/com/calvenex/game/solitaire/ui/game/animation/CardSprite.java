/*
 * Adapts a CardView to the sprite interface of the SVG animation toolkit, reading its id, bitmap
 * and screen bounds from the view at each call.
 */
package com.calvenex.game.solitaire.ui.game.animation;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.view.CardView;
import com.dev.svganimation.sprite.Sprite;

/** A card view as a sprite of the SVG animations: id 1..52 by suit and rank, and its picture. */
public class CardSprite implements Sprite {

  private final CardView view;

  public CardSprite(CardView view) {
    this.view = view;
  }

  @Override
  public int getId() {
    Card card = view.getCard();
    // The view must hold a card. For example, suit 2 with rank 5 gives 2×13+5 = 31.
    return card.getSuit() * 13 + card.getRank();
  }

  @Override
  public Bitmap getBitmap() {
    return view.getBitmap();
  }

  @Override
  public void setVisibility(int visibility) {
    view.setVisibility(visibility);
  }

  @Override
  public RectF getBounds() {
    // Uses window coordinates taken at call time, so a view that has moved gives fresh bounds.
    int[] at = new int[2];
    view.getLocationInWindow(at);
    return new RectF(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
  }
}
