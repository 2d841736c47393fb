/*
 * Draws one board card, an empty pile slot or a hint frame, and turns touches into tap, double-tap
 * and drop reports. Card size and back image are static and shared by every instance; they are set
 * through setCardWidth, setCardHeight and setTheme, after which reloadImage makes a view
 * re-measure and redraw. The public constructors call layout themselves, so a new view already has
 * its position and size before the parent lays it out. A drag moves this card and the cards fanned
 * above it by offsetting their bounds, and a refused drop lays them back and animates them home.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.calvenex.game.solitaire.model.Card;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One card on the board: a face (rank and suit), a back (the theme's back image or a solid
 * colour), an empty slot ({@link Card.Type}) or, with {@link #setGlow}, a glowing hint frame
 * around the card. It measures itself from the shared card size and is placed by its parent
 * ({@link CardParentLayout}) wherever {@link #layout} last put it.
 * <p>
 * Touches go to the {@link Listener}: a tap, a double tap, and the release of a drag. A face-up
 * card is dragged together with the cards fanned on top of it; when the listener does not take
 * the drop, they slide back.
 */
public class CardView extends View {

  public interface Listener {
    /**
     * @param isDoubleTap the card was tapped twice
     * @param isUp        the card was dragged and released where it now lies
     * @return whether the touch was used; an unused drop slides the cards back
     */
    boolean onCardTouched(CardView view, boolean isDoubleTap, boolean isUp);
  }

  /**
   * Indexed by card.getSuit(), so suits must be 0 to 3.
   */
  private static final String[] SUITS = {"\u2663", "\u2666", "\u2665", "\u2660"};
  /**
   * Indexed by card.getRank(). Index 0 is empty because rank 0 means no card, which onDraw skips,
   * so 1 is the ace and 13 the king.
   */
  private static final String[] RANKS = {"", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
  /**
   * The face background is picked by the global card style modulo 3, so style 4 picks the second
   * colour.
   */
  private static final int[] FACE_COLORS = {Color.WHITE, 0xFFFFF8E1, 0xFFE1F5FE};

  /**
   * 0 until set; while it is 0, onMeasure keeps the size that the constructor's layout call gave.
   */
  private static int cardWidth;
  private static int cardHeight;
  /**
   * null means the solid blue back.
   */
  private static Bitmap backImage;

  private Card card;
  private final Card.Type type;
  private final Listener listener;
  private boolean glow;
  private float glowAlpha = 1f;
  /**
   * While non-null, this decides the face that is drawn, so a flip can show one side while the
   * card already has the other.
   */
  private Boolean shownFace;
  /**
   * The face used at the last draw while shownFace is null; isFaceShown falls back to it.
   */
  private boolean faceDrawn;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private final GestureDetector detector;
  private final int touchSlop;
  /**
   * Raw screen coordinates of the down event; raw values are used because the view itself moves
   * during a drag, which would shift view-relative coordinates.
   */
  private float downX, downY;
  private List<View> dragged;
  /**
   * Left and top pairs of each dragged view at the start of the drag, in the order of dragged.
   */
  private int[] dragStart;

  public CardView(Card card, float x, float y, float w, float h, Context context, Listener listener) {
    this(context, card, null, listener);
    layout((int) x, (int) y, (int) (x + w), (int) (y + h));
  }

  public CardView(Card.Type type, float w, float h, Context context) {
    // A slot uses the context as its listener only if the context implements Listener; otherwise
    // it ignores touches.
    this(context, null, type, context instanceof Listener ? (Listener) context : null);
    layout(0, 0, (int) w, (int) h);
  }

  private CardView(Context context, Card card, Card.Type type, Listener listener) {
    super(context);
    this.card = card;
    this.type = type;
    this.listener = listener;
    // Starts from the model's face so that isFaceShown is correct before the first draw.
    faceDrawn = card != null && card.isFaceUp();
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        // The detector must claim the down event, or it reports no taps for the gesture.
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        return CardView.this.listener.onCardTouched(CardView.this, false, false);
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        return CardView.this.listener.onCardTouched(CardView.this, true, false);
      }
    });
  }

  public static float getGlowPadding() {
    // 4 dp at the system density, which is 8 px at density 2; it is added on each side while the
    // glow is on.
    return 4 * Resources.getSystem().getDisplayMetrics().density;
  }

  public static void setCardWidth(int width) {
    cardWidth = width;
  }

  public static void setCardHeight(int height) {
    cardHeight = height;
  }

  /**
   * Chooses the card back: a picture file path, or the name of a drawable (with or without the
   * "theme_" prefix). Anything else gives the plain blue back.
   */
  public static void setTheme(Context context, String name) {
    // Cleared first so that a failed lookup falls back to the plain back instead of keeping the
    // old image.
    backImage = null;
    if (name == null) {
      return;
    }
    if (new File(name).isFile()) {
      backImage = BitmapFactory.decodeFile(name);
      return;
    }
    Resources res = context.getResources();
    // getIdentifier returns 0 when no drawable matches, which leads to the prefixed name and then
    // to the blue back. Views already drawn keep the old picture until they redraw.
    int id = res.getIdentifier(name, "drawable", context.getPackageName());
    if (id == 0) {
      id = res.getIdentifier("theme_" + name, "drawable", context.getPackageName());
    }
    if (id != 0) {
      backImage = BitmapFactory.decodeResource(res, id);
    }
  }

  public Card getCard() {
    return card;
  }

  public void setGlow(boolean glow) {
    // Only redraws; the glow padding in onMeasure takes effect at the next layout pass, such as
    // one started by reloadImage.
    this.glow = glow;
    invalidate();
  }

  public void setGlowAlpha(float alpha) {
    glowAlpha = alpha;
    // Clamped to 0..1 in onDraw, so 0.5 gives a paint alpha of 127.
    invalidate();
  }

  /** Shows another card (null: the glow frame alone). */
  public void setNewCard(Card card) {
    this.card = card;
    // Drops any held face so the new card's own face is drawn; faceDrawn catches up at the next
    // draw.
    shownFace = null;
    invalidate();
  }

  /** Takes up the current card size and theme. */
  public void reloadImage() {
    requestLayout();
    invalidate();
  }

  /** The face the card shows now (face up or not), which may still differ from its card. */
  public boolean isFaceShown() {
    return shownFace != null ? shownFace : faceDrawn;
  }

  /** Holds the shown face (null: follow the card), for a flip. */
  public void setShownFace(Boolean faceUp) {
    shownFace = faceUp;
    // Releasing the hold copies the model's face at once, so isFaceShown is right even before a
    // redraw.
    if (faceUp == null && card != null) {
      faceDrawn = card.isFaceUp();
    }
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The glow adds padding on both sides: a 100 by 140 card at density 2 measures 116 by 156.
    int pad = glow ? (int) (getGlowPadding() * 2) : 0;
    if (cardWidth == 0) {
      setMeasuredDimension(getWidth(), getHeight());
    } else {
      setMeasuredDimension(cardWidth + pad, cardHeight + pad);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float pad = glow ? getGlowPadding() : 0;
    // The card area is inset by the glow padding, so the frame surrounds the card instead of
    // covering it.
    rect.set(pad, pad, getWidth() - pad, getHeight() - pad);
    if (glow) {
      paint.setStyle(Paint.Style.STROKE);
      // The amber line is 1.5 times the padding wide, with a corner radius of twice the padding.
      // Alpha is restored afterwards because the same paint draws the card next.
      paint.setStrokeWidth(pad * 1.5f);
      paint.setColor(0xFFFFD600);
      paint.setAlpha((int) (255 * Math.max(0, Math.min(1, glowAlpha))));
      canvas.drawRoundRect(rect, pad * 2, pad * 2, paint);
      paint.setAlpha(255);
    }
    // A slot draws only its outline; a view with no card, or with rank 0, draws the glow frame
    // alone.
    if (type != null) {
      drawSlot(canvas);
    } else if (card != null && card.getRank() > 0) {
      // Follows the model only while no face is held.
      if (shownFace == null) {
        faceDrawn = card.isFaceUp();
      }
      drawCard(canvas, rect, isFaceShown());
    }
  }

  private void drawSlot(Canvas canvas) {
    // The corner radius is a tenth of the width: a 100 px slot gets r 10, a stroke of 3.3, a stock
    // circle of radius 25, and a foundation "A" of size 50 with its baseline about 17 px below
    // centre.
    float r = rect.width() / 10;
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(Math.max(2, r / 3));
    paint.setColor(0x99FFFFFF);
    canvas.drawRoundRect(rect, r, r, paint);
    // Other slot types show the outline only.
    if (type == Card.Type.TYPE_STOCK) {
      canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 4, paint);
    } else if (type == Card.Type.TYPE_FOUNDATION) {
      paint.setStyle(Paint.Style.FILL);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(rect.width() / 2);
      canvas.drawText("A", rect.centerX(), rect.centerY() + rect.width() / 6, paint);
    }
  }

  /** Draws the card (face or back) into the given area. */
  void drawCard(Canvas canvas, RectF area, boolean faceUp) {
    // The area is a parameter so that getBitmap can draw the same picture into a bitmap without
    // the glow inset.
    float r = area.width() / 10;
    paint.setStyle(Paint.Style.FILL);
    if (!faceUp) {
      if (backImage != null) {
        // The whole bitmap is stretched to the area whatever its aspect ratio, and the white
        // outline below is drawn over it.
        canvas.drawBitmap(backImage, null, area, paint);
      } else {
        paint.setColor(0xFF1565C0);
        canvas.drawRoundRect(area, r, r, paint);
      }
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(Math.max(1, r / 4));
      paint.setColor(Color.WHITE);
      canvas.drawRoundRect(area, r, r, paint);
      return;
    }
    // Face: a rounded rectangle filled in the style colour, then a 1 px grey border.
    paint.setColor(FACE_COLORS[Math.abs(Card.getStyle()) % FACE_COLORS.length]);
    canvas.drawRoundRect(area, r, r, paint);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1);
    paint.setColor(Color.GRAY);
    canvas.drawRoundRect(area, r, r, paint);
    paint.setStyle(Paint.Style.FILL);
    // isRed picks the ink colour. A 96 px wide card gets a 30 px corner index and a 53 px centre
    // suit.
    paint.setColor(card.isRed() ? 0xFFD32F2F : Color.BLACK);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTextSize(area.width() / 3.2f);
    String index = RANKS[card.getRank()] + SUITS[card.getSuit()];
    // The baseline is at top minus ascent, and ascent is negative, so the top of the text touches
    // the top of the area.
    canvas.drawText(index, area.left + r / 2, area.top - paint.ascent(), paint);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(area.width() / 1.8f);
    // The large suit has its baseline a sixth of the height above the bottom.
    canvas.drawText(SUITS[card.getSuit()], area.centerX(), area.bottom - area.height() / 6, paint);
  }

  /** The card as a picture of its own size. */
  public Bitmap getBitmap() {
    float pad = glow ? getGlowPadding() : 0;
    // Sized without the glow padding and at least 1 by 1, since createBitmap rejects a zero size;
    // without a card the bitmap stays transparent.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (getWidth() - 2 * pad)),
        Math.max(1, (int) (getHeight() - 2 * pad)), Bitmap.Config.ARGB_8888);
    if (card != null && card.getRank() > 0) {
      drawCard(new Canvas(bitmap), new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), isFaceShown());
    }
    return bitmap;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Without a listener, touches pass through to the views below.
    if (listener == null) {
      return false;
    }
    // The detector sees every event and reports taps and double taps itself; the switch below
    // handles only dragging.
    detector.onTouchEvent(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getRawX();
        downY = event.getRawY();
        dragged = null;
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        // A drag starts only for a face-up card without a glow, and only once the finger is
        // farther than the touch slop from the down point.
        if (dragged == null && card != null && card.isFaceUp() && !glow
            && Math.hypot(dx, dy) > touchSlop) {
          startDrag();
        }
        if (dragged != null) {
          for (int i = 0; i < dragged.size(); i++) {
            View view = dragged.get(i);
            // Each view goes to its start position plus the finger offset. Offsets are relative,
            // hence the minus of the current left: with start 200, dx 35 and current left 220, the
            // view moves by 15 to 235.
            view.offsetLeftAndRight((int) dx + dragStart[2 * i] - view.getLeft());
            view.offsetTopAndBottom((int) dy + dragStart[2 * i + 1] - view.getTop());
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        // Only the release of a drag reaches the listener as a drop, and a refused drop slides
        // back; a release without a drag is left to the detector.
        if (dragged != null && !listener.onCardTouched(this, false, true)) {
          slideBack();
        }
        dragged = null;
        break;
      case MotionEvent.ACTION_CANCEL:
        // A cancelled gesture always slides back without asking the listener.
        if (dragged != null) {
          slideBack();
        }
        dragged = null;
        break;
    }
    // Returning true keeps the rest of this gesture's events coming to this view.
    return true;
  }

  /** Lifts this card and the cards fanned over it (same column, overlapping, drawn above). */
  private void startDrag() {
    dragged = new ArrayList<>();
    dragged.add(this);
    ViewGroup parent = (ViewGroup) getParent();
    View last = this;
    // Scans only the children after this one, which are drawn above it. A card joins when it is
    // visible, in the same column, below the last joined card and less than one card height below
    // it, so each joining card overlaps the previous one; other children are skipped and the scan
    // goes on.
    for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (child instanceof CardView && ((CardView) child).card != null && !((CardView) child).glow
          && child.getVisibility() == VISIBLE && child.getLeft() == getLeft()
          && child.getTop() > last.getTop() && child.getTop() < last.getTop() + getHeight()) {
        dragged.add(child);
        last = child;
      }
    }
    dragStart = new int[dragged.size() * 2];
    for (int i = 0; i < dragged.size(); i++) {
      dragStart[2 * i] = dragged.get(i).getLeft();
      dragStart[2 * i + 1] = dragged.get(i).getTop();
      // bringToFront in list order leaves this card lowest and each later card above it, so the
      // fan keeps its stacking while dragged; the children's indexes change here.
      dragged.get(i).bringToFront();
    }
  }

  private void slideBack() {
    for (int i = 0; i < dragged.size(); i++) {
      View view = dragged.get(i);
      float tx = view.getLeft() - dragStart[2 * i];
      float ty = view.getTop() - dragStart[2 * i + 1];
      // The bounds jump home at once, and a translation equal to the distance keeps the picture
      // where it was; animating that translation to 0 over 150 ms then shows the slide. A view at
      // left 260 with start 200 is laid out at 200 with translationX 60, which eases to 0.
      view.layout(dragStart[2 * i], dragStart[2 * i + 1],
          dragStart[2 * i] + view.getWidth(), dragStart[2 * i + 1] + view.getHeight());
      view.setTranslationX(tx);
      view.setTranslationY(ty);
      view.animate().translationX(0).translationY(0).setDuration(150).start();
    }
  }
}
