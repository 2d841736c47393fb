/*
 * Shared base for forward and reversed pile layouts, turning CardLayoutMetrics values into screen
 * points. Subclasses supply the direction (1 or -1), base point, anchor and point mirroring. This
 * class builds stacked positions and the three fanned card points from them. The choice among
 * spread, wide and narrow fanning depends on the screen's aspect ratio and on which subclass runs.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

public abstract class PileLayout {

	public static PileLayout createLayout(CardLayoutMetrics metrics, boolean reversed) {
		return reversed ? new ReversedPileLayout(metrics) : new ForwardPileLayout(metrics);
	}

	protected CardLayoutMetrics metrics;

	public PileLayout(CardLayoutMetrics metrics) {
		this.metrics = metrics;
	}

	public void setMetrics(CardLayoutMetrics metrics) {
		this.metrics = metrics;
	}

	public abstract Point getIndexPoint(int index);

	public boolean containsX(float x) {
		PointF point = getBasePoint();

		if (null != point) {
			float right = point.x + metrics.getCardWidth();
			// The bounds are strict, so a touch exactly on either card edge does not count; with
			// no base point this returns false.
			return point.x < x && x < right;
		}

		return false;
	}

	public abstract Point getAnchor();

	public Point getPosition(int p) {
		PointF base = getBasePoint();
		PointF step = metrics.getStep();
		// A nonzero step is widened by a full card size, so cards sit side by side plus the step.
		// With tableau step (gap, 0), x advances by card width plus gap and y stays fixed.
		int x = (int) (base.x + getDirection() * p * addIfNonZero(step.x, metrics.getCardWidth()));
		int y = (int) (base.y + p * addIfNonZero(step.y, metrics.getCardHeight()));
		return new Point(x, y);
	}

	public Point[] getCardPoints() {

		// A landscape-shaped area uses the metrics fan step; portrait forward piles spread
		// rightward over the free width, and portrait reversed piles spread over the width left of
		// the start.
		if (metrics.getWidth() > metrics.getHeight()) {
			return getSpreadPoints();

		} else if (this instanceof ForwardPileLayout) {
			return getWidePoints();
		} else {
			return getNarrowPoints();
		}
	}

	public abstract PointF adjustPoint(PointF point);

	private Point[] getSpreadPoints() {
		Point[] points = new Point[3];
		PointF start = adjustPoint(computeStartPoint());
		PointF step = metrics.getFanStep();
		for (int i = 0; i < points.length; i++) {

			int x = (int) (start.x + getDirection() * i * step.x);
			int y = (int) (start.y + i * step.y);
			points[i] = new Point(x, y);
		}
		// For reversed tableau piles the array is flipped, so index 0 holds the point nearest the
		// far end.
		if (getDirection() == -1 && metrics instanceof TableauMetrics) {
			// reverse points
			for (int i = 0; i < points.length / 2; i++) {
				int index = points.length - 1 - i;
				Point p = points[i];
				points[i] = points[index];
				points[index] = p;
			}
		}
		return points;
	}
	
	private Point[] getWidePoints() {
		Point[] points = new Point[3];
		PointF start = adjustPoint(computeStartPoint());
		// The free width is split into two steps, so the three points span it with one step
		// between each.
		float availableWidth = metrics.getWidth() - start.x - metrics.getCardWidth()*2 - metrics.getLeftMargin()- metrics.getGap();
		PointF step = new PointF(availableWidth/2, 0);
		
		for(int i=0; i<points.length; i++) {
			int x = (int) (start.x + getDirection()*i*step.x);
			int y = (int) (start.y + i*step.y);
			points[i] = new Point(x,y);
		}

		if (getDirection() == -1 && metrics instanceof TableauMetrics) {
			// reverse points
			for (int i = 0; i < points.length / 2; i++) {
				int index = points.length - 1 - i;
				Point p = points[i];
				points[i] = points[index];
				points[index] = p;
			}
		}
		
		return points;
	}
	
	private Point[] getNarrowPoints() {
		Point[] points = new Point[3];
		PointF start = adjustPoint(computeStartPoint());
		// Here only the width to the left of the start point is shared out, since reversed piles
		// fan leftward.
		float availableWidth = start.x - metrics.getCardWidth() - metrics.getLeftMargin()- metrics.getGap();
		PointF step = new PointF(availableWidth/2, 0);
		
		for(int i=0; i<points.length; i++) {
			int x = (int) (start.x + getDirection()*i*step.x);
			int y = (int) (start.y + i*step.y);
			points[i] = new Point(x,y);
		}

		if (getDirection() == -1 && metrics instanceof TableauMetrics) {
			// reverse points
			for (int i = 0; i < points.length / 2; i++) {
				int index = points.length - 1 - i;
				Point p = points[i];
				points[i] = points[index];
				points[index] = p;
			}
		}
		
		return points;
	}

	protected abstract int getDirection();

	private PointF computeStartPoint() {
		float width = metrics.getCardWidth();
		PointF oldStart = metrics.getStartPoint();

		if (metrics instanceof WasteMetrics) {
			// Landscape metrics use their start point unchanged; the centering below applies only
			// to tableau metrics.
			return oldStart;
		}

		// Half the width left over after the start, one card, the left margin and the fanned group
		// (one card plus two fan steps) pushes the group toward the middle of the free space.
		float space = (metrics.getWidth() - oldStart.x - width - metrics.getLeftMargin() - (width + metrics.getFanStep().x * 2)) / 2;
		float x = oldStart.x + space;

		return new PointF(x, oldStart.y);
	}

	public abstract PointF getBasePoint();

	public float getStep(boolean faceUp) {
		return faceUp ? metrics.getFaceUpStep() : metrics.getFaceDownStep();
	}

	private float addIfNonZero(float step, float size) {
		// A zero step stays zero, so that axis does not advance at all.
		return step != 0 ? (step + size) : step;
	}
}
