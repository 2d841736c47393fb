/*
 * Fills the shared metrics for portrait play: seven columns of 48dp cards with 3dp gaps, centered
 * across the width. A row of piles sits at the top offset, and the columns start one card height
 * plus spacing below it. Steps and fan offsets run horizontally.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.util.DimenUtil;

public class TableauMetrics extends CardLayoutMetrics {

	public TableauMetrics(float width, float height, float top, float right) {
		super(width, height, top, right);
	}

	@Override
	public void update() {
		gap = DimenUtil.dpToPx(App.getAppContext(),3);
		cardWidth = DimenUtil.dpToPx(App.getAppContext(),48);
		cardHeight = (float) (cardWidth * 1.5416666269302368);
		// Centers seven cards and six gaps: width 1080, card 144 and gap 9 give (1080 - 1008 - 54)
		// / 2 = 9.
		leftMargin = (width - cardWidth * 7 - gap * 6) / 2;
		overlap = -1;
		faceUpStep = cardHeight * 0.343f;
		faceDownStep = (float) (faceUpStep / 2.5);
		// The columns begin one card height plus a fifth of a card below the top row.
		origin = new PointF(leftMargin, cardHeight + getSpacing() + top);
		firstPoint = new PointF(leftMargin, top);
		anchor = new Point((int) leftMargin, (int) top);
		step = new PointF(gap, 0);
		// Starts after four cards and three gaps from the first point.
		startPoint = new PointF(firstPoint.x + cardWidth * 4 + step.x * 3, top);
		fanStep = new PointF(cardWidth / 3.2f, 0);
	}

	@Override
	public float getSpacing() {
		return cardHeight / 5;
	}

}
