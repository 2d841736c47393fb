/*
 * Lays out piles running left to right. Index slots step rightward from the metrics origin, and
 * the anchor is mirrored to the right edge. Points on the left half are mirrored to the right
 * side. With landscape metrics, anchor and adjusted points move left by half the right margin and
 * down half a card.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

public class ForwardPileLayout extends PileLayout {

	public ForwardPileLayout(CardLayoutMetrics metrics) {
		super(metrics);
	}

	@Override
	public Point getIndexPoint(int place) {
		float gap = metrics.getGap();
		PointF origin = metrics.getOrigin();
		// Each slot advances one card width plus the gap: place 2 with width 100 and gap 10 lands
		// at origin.x + 220.
		int x = (int) (origin.x + (metrics.getCardWidth() + gap) * place);
		int y = (int) (origin.y);

		return new Point(x, y);
	}

	@Override
	public Point getAnchor() {
		Point anchor = metrics.getAnchor();
		// The metrics anchor is measured from the left, so it is mirrored: width 1000, card 100,
		// anchor.x 50 gives x 850.
		int x = (int) (metrics.getWidth() - anchor.x - metrics.getCardWidth());
		int y = anchor.y;

		if (metrics instanceof WasteMetrics) {
			x -= metrics.getRightMargin() / 2f;
			y += metrics.getCardHeight() / 2f;
		}

		return new Point(x, y);
	}

	@Override
	public PointF adjustPoint(PointF point) {
		float x = point.x;
		if (point.x > metrics.getWidth() / 2.0f) {
			x = point.x;
		} else {
			// Left-half points are mirrored to the right: width 1000, card 100, x 200 becomes 700.
			x = metrics.getWidth() - point.x - metrics.getCardWidth();
		}
		float y = point.y;

		// Landscape points move left by half the right margin and down by half a card height.
		if (metrics instanceof WasteMetrics) {
			x -= metrics.getRightMargin() / 2f;
			y += metrics.getCardHeight() / 2f;
		}

		return new PointF(x, y);
	}

	@Override
	public PointF getBasePoint() {
		PointF base = metrics.getFirstPoint();
		float x = base.x;

		if (metrics instanceof WasteMetrics) {
			// Only x shifts here; the base point keeps its y, unlike the anchor and adjusted
			// points.
			x -= metrics.getRightMargin() / 2f;
		}

		return new PointF(x, base.y);
	}

	@Override
	protected int getDirection() {
		return 1;
	}

}
