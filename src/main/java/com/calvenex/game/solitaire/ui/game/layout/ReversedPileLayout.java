/*
 * Lays out piles mirrored to run right to left. Points right of center and the base point are
 * reflected to the left side, and getDirection returns -1, so PileLayout subtracts its steps. With
 * landscape metrics, adjusted points move right by half the right margin and down by half a card.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

public class ReversedPileLayout extends PileLayout {

	public ReversedPileLayout(CardLayoutMetrics metrics) {
		super(metrics);
	}

	@Override
	public Point getIndexPoint(int place) {
		float gap = metrics.getGap();
		PointF origin = metrics.getOrigin();
		int x = (int) (origin.x + (metrics.getCardWidth() + gap) * place);
		if (metrics instanceof WasteMetrics) {
			// Landscape index points shift by the whole right margin, while the anchor and base shift
			// by only half of it.
			x += metrics.getRightMargin();
		}
		int y = (int) (origin.y);

		return new Point(x, y);
	}

	@Override
	public Point getAnchor() {
		Point anchor = metrics.getAnchor();
		// Unlike the forward layout, the metrics anchor is used unmirrored, already on the left.
		int x = anchor.x;
		int y = anchor.y;

		if (metrics instanceof WasteMetrics) {
			x += metrics.getRightMargin() / 2;
			y += metrics.getCardHeight() / 2;
		}

		return new Point(x, y);
	}

	@Override
	public PointF adjustPoint(PointF point) {
		float x = point.x;
		// Only right-half points are mirrored: width 1000, card 100, x 700 becomes 200; left-half
		// points are kept.
		if (point.x > metrics.getWidth() / 2) {
			x = metrics.getWidth() - point.x - metrics.getCardWidth();
		}
		float y = point.y;

		if (metrics instanceof WasteMetrics) {
			x += metrics.getRightMargin() / 2;
			y += metrics.getCardHeight() / 2;
		}

		return new PointF(x, y);
	}

	@Override
	public PointF getBasePoint() {
		PointF base = metrics.getFirstPoint();
		// The first point is reflected across the screen, so its card's right edge sits as far
		// from the right border as the original's left edge is from the left.
		float x = metrics.getWidth() - base.x - metrics.getCardWidth();

		if (metrics instanceof WasteMetrics) {
			x += metrics.getRightMargin() / 2;
		}

		return new PointF(x, base.y);
	}

	@Override
	protected int getDirection() {
		return -1;
	}
}
