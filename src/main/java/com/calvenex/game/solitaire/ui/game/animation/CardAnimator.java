/*
 * Picks and builds a random celebratory animation for a set of card views, using a drawing library
 * that loads its paths from a raw resource once, in the constructor. playCards wraps each card in
 * a sprite, lets a random number from 0 to 14 choose a preset path, a path that returns to its
 * origin, a traced shape, or a full-screen effect, and hands back an unstarted AnimatorSet. The
 * sprite list and the three spec objects are fields reused on every call. A listener on the set
 * hides the real sprites while the animation runs, then clears both animators and the render view
 * and shows the sprites again.
 */
package com.calvenex.game.solitaire.ui.game.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.dev.svganimation.SvgAnimator;
import com.dev.svganimation.effect.EffectAnimator;
import com.dev.svganimation.path.PathSpec;
import com.dev.svganimation.preset.PresetPathSpec;
import com.dev.svganimation.shape.ShapeSpec;
import com.dev.svganimation.sprite.Sprite;
import com.dev.svganimation.toolkit.RenderView;
import com.dev.svganimation.toolkit.SvgLoader;
import com.dev.svganimation.util.RandomProvider;
import com.calvenex.game.solitaire.view.CardView;
import com.verosastudio.solitaire.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CardAnimator {

	/**
	 * Both animators receive this same list in the constructor, so playCards clears and refills it
	 * rather than assigning a new list.
	 */
	private List<Sprite> sprites = new ArrayList<>();
	private PresetPathSpec pathSpec = new PresetPathSpec();
	private PathSpec restoreSpec = new PathSpec();
	private ShapeSpec shapeSpec = new ShapeSpec();

	private SvgAnimator spriteAnimator = new SvgAnimator();
	private EffectAnimator effectAnimator = new EffectAnimator();
	private final RenderView renderView;
	private boolean initialized;

	public CardAnimator(Context context, RenderView renderView, int pathResId) {

		SvgLoader.init(context);
		try {
			SvgLoader.instance.load(context.getResources().openRawResource(pathResId));
			SvgLoader.instance.loadResources(context.getResources(), context.getPackageName());
			// The flag stays false if either load throws, and playCards then refuses to run.
			initialized = true;
		} catch (IOException e) {
			e.printStackTrace();
			initialized = false;
		}

		this.renderView = renderView;
		spriteAnimator.setRenderView(renderView);
		effectAnimator.setRenderView(renderView);
		spriteAnimator.setSprites(sprites);
		effectAnimator.setSprites(sprites);
		// The return-to-origin and shape specs are filled once here; buildAnimation reuses
		// restoreSpec unchanged and overwrites shapeSpec for each shape case.
		restoreSpec.pathResId=R.raw.car_path;
		restoreSpec.duration=1500;
		restoreSpec.restoreDuration=500;
		restoreSpec.endAction=PathSpec.EndAction.RestoreToOrigin;

		shapeSpec.shape = ShapeSpec.Shape.Doller;
		shapeSpec.pathResId = R.raw.doller_path;
		shapeSpec.duration = 800;
	}

	public boolean isInitialized() {
		return initialized;
	}

	// true with a probability of 15 / (t + 15)
	public boolean rollChance(int t) {
		// nextInt(t + 15) yields 0 to t + 14, and exactly 15 of those values are at least t; with
		// t = 0 the result is always true.
		return RandomProvider.random.nextInt(t + 15) >= t;
	}

	public AnimatorSet playCards(Context context, Collection<CardView> cards) {

		// Calling this after a failed resource load throws instead of animating with no paths.
		if (!initialized) {
			throw new RuntimeException("init first");
		}

		sprites.clear();

		for (CardView card : cards) {
			Sprite sprite = new CardSprite(card);
			sprites.add(sprite);
		}

		// nextInt(15) gives 0 to 14, so every branch of buildAnimation can be reached, and the
		// final else covers only 14.
		AnimatorSet set = buildAnimation(context, RandomProvider.random.nextInt(15));
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				setSpritesVisible(false);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Clearing happens before the sprites are shown again, so the render view has
				// stopped drawing its copies when the real cards reappear.
				reset();
				setSpritesVisible(true);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		return set;
	}

	private AnimatorSet buildAnimation(Context context, int id) {
		if (0 <= id && id <= 6) {
			// Ids 0 to 6 index directly into the loaded path list, so the raw resource must hold
			// at least seven paths.
			pathSpec.setPath(SvgLoader.instance.paths.get(id));

			return spriteAnimator.animatePreset(context, pathSpec);
		} else if (id == 7) {

			return spriteAnimator.animatePath(context, restoreSpec);
		} else if (8 <= id && id <= 10) {

			// shapeSpec is shared across calls, so each case sets all three fields; otherwise id
			// 10 would keep the swirl or pentagram left by an earlier call.
			if (id == 8) {
				shapeSpec.shape = ShapeSpec.Shape.Swirl;
				shapeSpec.pathResId = R.raw.swirl_path2;
				shapeSpec.duration = 800;
			} else if (id == 9) {
				shapeSpec.shape = ShapeSpec.Shape.Pentagram;
				shapeSpec.pathResId = R.raw.pentagram;
				shapeSpec.duration = 800;
			} else {
				shapeSpec.shape = ShapeSpec.Shape.Doller;
				shapeSpec.pathResId = R.raw.doller_path;
				shapeSpec.duration = 800;
			}

			return spriteAnimator.animateShape(context, shapeSpec, collectBitmaps());

		} else if (id == 11) {
			return effectAnimator.animate(context, EffectAnimator.Effect.BallBounce);
		} else if (id == 12) {
			return effectAnimator.animate(context, EffectAnimator.Effect.Flop1);
		} else if (id == 13) {
			return effectAnimator.animate(context, EffectAnimator.Effect.WaveVertical);
		} else {
			return effectAnimator.animate(context, EffectAnimator.Effect.FireWork);
		}
	}

	private void setSpritesVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		for (Sprite sprite : sprites) {
			sprite.setVisibility(visibility);
		}
	}

	private void reset() {
		spriteAnimator.clear();
		effectAnimator.clear();
		renderView.setViewComponent(null);
		renderView.invalidate();
	}

	private Bitmap[] collectBitmaps() {
		// The slot is sprite id minus one, so ids must run from 1 to 52. Cards not passed to
		// playCards leave their slots null.
		Bitmap[] bitmaps = new Bitmap[52];
		for (int i = 0; i < sprites.size(); i++) {
			Sprite sprite = sprites.get(i);
			bitmaps[sprite.getId() - 1] = sprite.getBitmap();
		}
		return bitmaps;
	}
}
