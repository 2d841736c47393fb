/*
 * Fills the shared metrics for landscape play, using cards at 90% of 48dp laid out over the width
 * minus the right margin. The row origin and spacing depend on whether that width fits nine cards.
 * Steps and the fan offset run vertically here, with a fixed 53dp left margin.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.util.DimenUtil;

public class WasteMetrics extends CardLayoutMetrics {

	public WasteMetrics(float width, float height, float top, float right) {
		super(width, height, top, right);
	}

	@Override
	public void update() {
		cardWidth = DimenUtil.dpToPx(App.getAppContext(),48) * 0.9f;
		cardHeight = (float) (cardWidth * 1.5416666269302368);

		float linePointWidth = width - rightMargin;
		float spacing;
		float originX;

		// narrow area: spacing and origin scale with the width, otherwise the row is centered
		if (linePointWidth <= cardWidth * 9) {
			spacing = linePointWidth / 90.0f;
			originX = cardWidth + linePointWidth / 60.0f;
		} else {
			// Wide case: width 1200 and card 100 give spacing min(300 / 9, 12) = 12 and origin
			// (1200 - 72 - 700) / 2 = 214.
			spacing = Math.min((linePointWidth - cardWidth * 9) / 9.0f, 12.0f);
			originX = (linePointWidth - spacing * 6 - cardWidth * 7) / 2;
		}

		leftMargin = DimenUtil.dpToPx(App.getAppContext(),53);
		this.origin = new PointF(originX, top);
		this.firstPoint = new PointF(leftMargin, top);
		// The anchor sits at height / 2.25 rather than at the top; pile layouts move it down by
		// half a card more.
		this.anchor = new Point((int) leftMargin, (int) (height / 2.25f));
		this.startPoint = new PointF(leftMargin,  top);
		this.step = new PointF(0, DimenUtil.dpToPx(App.getAppContext(),3));

		overlap = (int) Math.max(((linePointWidth) * 4) / 10, linePointWidth - (cardWidth + spacing) * 2);
		// The gap spreads the space between the two side margins over six gaps: with the numbers
		// above, (1200 - 428 - 700) / 6 = 12.
		gap = (linePointWidth - originX * 2 - cardWidth * 7) / 6;
		faceUpStep = cardHeight / 3;
		faceDownStep = (float) (faceUpStep / 2.5);
		// Fanned cards step downward by one face-up step, so the fan runs vertically.
		fanStep = new PointF(0, faceUpStep);}

	@Override
	public float getSpacing() {
		return 0;
	}
}
