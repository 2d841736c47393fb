/*
 * Holds the screen size, top offset and right margin, along with the card geometry derived from
 * them that pile layouts read. The create factory picks WasteMetrics for landscape and
 * TableauMetrics otherwise. The derived fields are filled only by a subclass's update(). Until
 * update() runs they are zero or null, so it must be called before any pile layout asks for
 * points.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;

public abstract class CardLayoutMetrics {

	public static CardLayoutMetrics create(float width, float height, float top, float rightMargin, int orientation) {
		// Landscape selects waste metrics, and any other orientation tableau metrics.
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? new WasteMetrics(width,height,top, rightMargin) : new TableauMetrics(width, height, top, rightMargin);
	}

	protected float width;
	protected float height;
	protected float top;
	protected float leftMargin;
	protected float rightMargin;

	/**
	 * Top-left of the first index slot; pile layouts step right from it by card width plus gap per
	 * slot.
	 */
	protected PointF origin;
	protected float faceUpStep;
	protected float faceDownStep;
	protected float gap;
	protected float cardHeight;
	protected float cardWidth;
	protected float overlap;

	protected Point anchor;
	protected PointF firstPoint;

	protected PointF startPoint;
	/**
	 * Per-card offset used by PileLayout.getPosition; a zero component means no movement on that
	 * axis.
	 */
	protected PointF step;

	/**
	 * Offset between the three fanned card points in the spread layout.
	 */
	protected PointF fanStep;

	public CardLayoutMetrics(float width, float height, float top, float rightMargin) {
		super();
		this.width = width;
		this.height = height;
		this.top = top;
		this.rightMargin = rightMargin;
	}

	public abstract void update();

	public abstract float getSpacing();

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getLeftMargin() {
		return leftMargin;
	}

	public float getRightMargin() {
		return rightMargin;
	}

	public PointF getOrigin() {
		return origin;
	}

	/**
	 * Package-private, like getAnchor and getStartPoint, so only the pile layouts in this package
	 * read these raw points and adjust them.
	 */
	PointF getFirstPoint() {
		return firstPoint;
	}

	Point getAnchor() {
		return anchor;
	}

	PointF getStartPoint() {
		return startPoint;
	}

	public PointF getStep() {
		return step;
	}

	public PointF getFanStep() {
		return fanStep;
	}

	public float getCardHeight() {
		return cardHeight;
	}

	public float getCardWidth() {
		return cardWidth;
	}

	public float getFaceUpStep() {
		return faceUpStep;
	}

	public float getGap() {
		return gap;
	}

	public float getFaceDownStep() {
		return faceDownStep;
	}
}
