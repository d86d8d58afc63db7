/*
 * Draws a touch joystick as two bitmap layers and turns one captured pointer into normalized
 * outputs. A stick frame is drawn centred on anchorPoint and a base frame centred on knobPosition.
 * getNormalizedX and getNormalizedY give the knob's offset from the anchor in units of radius,
 * with up as positive Y. Touches move the knob through moveKnobTo, and the integer mode adds a
 * scrolling vertical drag (modes 1 and 2), an anchor jump to the touch (modes 2 and 3) and a tap
 * nudge (mode 4). onSizeChanged turns the relative centre into pixels and sizes the hit area, and
 * onDraw decodes sliced frames while a resize is pending.
 */
package com.zalnoza.smartlinkrclib.view;

import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.round;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zalnoza.smartlinkrc.helicopter.control.SensitivitySettings;

public final class JoystickView extends View {
	/**
	 * Alternate image set shared by every instance and swapped in by swapImageSet(0).
	 */
	private static int[]		stickAltResIds;
    private static int[] 		baseAltResIds;
	/**
	 * Hold the primary image set while the alternate is shown; only swapImageSet(0) fills them,
	 * and releaseBitmaps recycles them.
	 */
	public int[]    			savedStickResIds;
	public int[]    			savedBaseResIds;
	public Bitmap[] 			savedStickBitmaps;
	public Bitmap[] 			savedBaseBitmaps;

    static {
        // All nine stick entries use one resource id, so whichever stick index onDraw picks, the
        // alternate set shows the same image; the base set has a single frame.
        stickAltResIds = new int[] {
                2130837616, 2130837616, 2130837616,
                2130837616, 2130837616, 2130837616,
                2130837616, 2130837616, 2130837616
        };
        baseAltResIds = new int[] { 2130837859 };
    }
    
	private Context             context;
	/**
	 * activePointer is the captured pointer id, or -1 when none is held; sliceX and sliceY count
	 * frame cells across and down; frameIndex picks the base frame to draw.
	 */
	protected int               activePointer, sliceX, sliceY, frameIndex;
    protected RectF             touchArea, hitArea;
	/**
	 * Knob distance from the anchor in radius units; moveKnobTo caps it at 1 and a reset on
	 * release sets it to 0.
	 */
	protected float             magnitude;
	private boolean             touchEnabled = true;
	/**
	 * Set by the constructor and by onSizeChanged, cleared by the next onDraw.
	 */
	private boolean             resizePending;
	private float               lastTouchX, lastTouchY;
	protected int[]             baseResIds, stickResIds;
	protected Bitmap[]          baseBitmaps, stickBitmaps;
    /**
     * radius is in pixels and is the divisor of both normalized outputs; scalePercent shrinks or
     * grows it in updateRadius.
     */
    protected float             scalePercent, radius;
    /**
     * relativeCenter is a fraction of the view size and centerOffset a pixel shift added to it;
     * anchorPoint is the pixel rest centre and knobPosition the point that follows the finger.
     */
    protected PointF            relativeCenter, knobPosition, anchorPoint, centerOffset, unitScale;
	/**
	 * Mode 3 is the default: the anchor jumps to the touch, then the knob follows the finger
	 * freely.
	 */
	private int mode = 3;
	/**
	 * Value 2 matches neither clamp branch in onTouchEvent, so x is not clamped until setClampMode
	 * is given 0 or 1.
	 */
	private int clampMode = 2;
	protected Direction direction;
	protected boolean allowX, allowY, moveAnchor, anchorMoved, resetOnRelease, repositionOnRelease, clipFrame, centeredFrames;

	/**
	 * Cached on every draw for the clamping and mode 2 bounds in onTouchEvent; both stay 0 until
	 * the first onDraw.
	 */
	private int viewWidth,viewHeight;
	private float currentTouchY;
	private float previousTouchY;
	/**
	 * scrollOffset sums vertical finger travel times sensitivity; the difference from
	 * lastScrollOffset is the step applied on one move.
	 */
	private float scrollOffset;
	private float lastScrollOffset;
	private float sensitivity = 0.0f;
	/**
	 * startY and defaultY use -1 as "not yet recorded"; the first onDraw stores the knob's y in
	 * them.
	 */
	private float startY;
	private boolean holding = false;
	private float defaultY = -1;

    /**
     * Without a touch area, touches are accepted only inside the pixel hit area around the anchor.
     */
    public JoystickView(Context context, int[] baseResIds, int[] stickResIds, float relx, float rely, float centerOffsetY) {
        this(context, null, baseResIds, stickResIds, relx, rely, centerOffsetY);
    }

    /**
     * Here the touch area is given as fractions of the view size, and no vertical centre offset is
     * applied.
     */
    public JoystickView(Context context, RectF touchArea,
                        int[] baseResIds, int[] stickResIds, float relx, float rely) {
        this(context, touchArea, baseResIds, stickResIds, relx, rely, 0);
    }

    /**
     * Uses a single frame cell and decodes images at their own size.
     */
    private JoystickView(Context context, RectF touchArea,
                        int[] baseResIds, int[] stickResIds, float relx, float rely, float centerOffsetY) {
    	this(context, touchArea, baseResIds, stickResIds, relx, rely, centerOffsetY, 1, 1, true);
    }

	/**
	 * The frame counts and notResizable decide whether images are decoded here at their own size
	 * or left for onDraw to decode scaled to one frame cell.
	 */
	public JoystickView(Context context, RectF touchArea,
                        int[] baseResIds, int[] stickResIds, float relx, float rely, float centerOffsetY,
                        int frameCntX, int frameCntY, boolean notResizable) {
		super(context);

	    this.context    = context;
	    this.sliceX     = 1;
	    this.sliceY     = 1;
	    this.unitScale  = new PointF(1f, 1f);
	    this.resizePending = true;
	    this.activePointer  = -1;
	    
	    // Scales the vertical drag of modes 1 and 2 in onTouchEvent.
	    this.sensitivity    = SensitivitySettings.getInstance(context).getCurveFactor();

	    // The touch area, if any, is given in coordinates relative to the view size.
	    if(touchArea != null)
	    	this.touchArea = new RectF(touchArea);
	    else this.touchArea = null;

	    // onDraw rescales frames only when both counts exceed 1.
	    this.sliceX     = frameCntX;
	    this.sliceY     = frameCntY;
	    this.baseResIds       = baseResIds;
	    this.stickResIds      = stickResIds;
	    // Each array gets one slot per resource id; a null id array throws a NullPointerException
	    // at .length.
	    this.baseBitmaps      = new Bitmap [baseResIds.length];
	    this.stickBitmaps     = new Bitmap [stickResIds.length];
	    this.frameIndex = 0;

	    // A zero resource id leaves a null entry, which drawing and radius code treat as "no
	    // image".
	    if (notResizable) {
	        for (int i = 0; i < baseBitmaps.length; i++) {
	            if (i < baseBitmaps.length) baseBitmaps[i] = baseResIds[i] != 0 ? BitmapFactory.decodeResource(context.getResources(), baseResIds[i]) : null;
	            else break;
	        }
	        for (int i = 0; i < stickBitmaps.length; i++)
	            stickBitmaps[i] = stickResIds[i] != 0 ? BitmapFactory.decodeResource(context.getResources(), stickResIds[i]) : null;
	    } else {
	        // In this branch every bitmap slot stays null; decoding is left to onDraw, which
	        // decodes only when sliceX and sliceY both exceed 1.
	        for (int i = 0; i < baseBitmaps.length; i++) {
	            if (i < baseBitmaps.length) {
	                for (int j = 0; j < stickBitmaps.length; j++) {
	                    stickBitmaps[j] = null;
	                }
	            } else break;
	        }
	    }
	
	    // One-pixel placeholder until updateHitArea runs on the first size change.
	    this.hitArea            = new RectF(0, 0, 1, 1);
	    this.relativeCenter     = new PointF(relx, rely);
	    this.centerOffset       = new PointF(0, centerOffsetY);
	    // Anchor and knob start at the relative values; relocateAnchor later moves the anchor to
	    // pixels and shifts the knob by the same amount, so both end up in pixels.
	    this.anchorPoint        = new PointF(relx, rely);
	    this.knobPosition       = new PointF(relx, rely);
	    this.allowX             = true;
	    this.allowY             = true;
	    this.resetOnRelease     = true;
	    this.repositionOnRelease = true;
	    this.moveAnchor         = false;
	    this.anchorMoved        = false;
	    this.centeredFrames     = false;
	    this.clipFrame          = false;
	    this.direction          = Direction.Center;
	
	    this.magnitude          = 0.0f;
	    this.scalePercent       = 100f;
	    this.radius             = 1.0f;
	
	    // Runs while mode is still 3, so radius uses the 120 divisor; with no decoded images it
	    // stays 1.0.
	    updateRadius();
    }

	public final void setSensitivity(float sensitivity)
	{
	        this.sensitivity = sensitivity;
	}

	/**
	 * Takes effect on the next touch; radius is not recomputed, so it keeps the divisor of the
	 * mode used at the last updateRadius call.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

    /**
     * Value 0 saves the current set and decodes the alternate; any other value decodes the saved
     * ids again, so it needs an earlier call with 0, or the saved id arrays are null.
     */
    public final void swapImageSet(int imageSet, Context context) {
		if (imageSet == 0) {
			// The current bitmaps are only moved to the saved fields here, not recycled.
			savedStickResIds = stickResIds;
		    savedStickBitmaps = stickBitmaps;
		    savedBaseResIds = baseResIds;
		    savedBaseBitmaps = baseBitmaps;
		    baseResIds = baseAltResIds;
		    baseBitmaps = new Bitmap[baseAltResIds.length];
		    stickResIds = stickAltResIds;
		    stickBitmaps = new Bitmap[stickAltResIds.length];
	        for (int i = 0; i < baseBitmaps.length; i++)
	        	baseBitmaps[i] = baseResIds[i] != 0 ? BitmapFactory.decodeResource(context.getResources(), baseResIds[i]) : null;
	        for (int i = 0; i < stickBitmaps.length; i++)
	        	stickBitmaps[i] = stickResIds[i] != 0 ? BitmapFactory.decodeResource(context.getResources(), stickResIds[i]) : null;
		    updateRadius();
		} else {
			// The saved ids are decoded into fresh bitmaps rather than reusing savedStickBitmaps.
			stickResIds = savedStickResIds;
			stickBitmaps = new Bitmap[stickResIds.length];
			baseResIds = savedBaseResIds;
			baseBitmaps = new Bitmap [baseResIds.length];
			for (int i = 0; i < baseBitmaps.length; i++)
	        	baseBitmaps[i] = baseResIds[i] != 0 ? BitmapFactory.decodeResource(context.getResources(), baseResIds[i]) : null;
		    for (int i = 0; i < stickBitmaps.length; i++)
		    	stickBitmaps[i] = stickResIds[i] != 0 ? BitmapFactory.decodeResource(context.getResources(), stickResIds[i]) : null;
			updateRadius();
		}
		// The frame index is clamped again to the base frames of the set now shown.
		setFrameIndex(frameIndex);
    }

	/**
	 * Moves the knob to the new rest position at once.
	 */
	public final void setDirection(Direction direction) {
		this.direction = direction;
		resetKnob();
	}
	
	public final void setAxisLocks(boolean x, boolean y) {
        // If allowX and allowY are both true or both false, then disable locking of any one axis.
        // That's the same as saying, "Allow free movement over both axis."
        //
	    if (x || y) {
	        // x and y are the axes left free: (true, false) lets only x move.
	        this.allowX = x;
	        this.allowY = y;
	    } else {
	        allowX = allowY = true;
	    }

        // Update radius, becaus locking an axis means that we no longer care about both dimensions.
        // So if we're only considering the width/height of the stick, then the radius must be re-
        // considered.
	    updateRadius();
	}

	public final float getNormalizedX() {
	    // Example: anchor x 300, knob x 350, radius 100 gives 0.5; capping in moveKnobTo keeps it
	    // within -1 to 1.
	    return (knobPosition.x - anchorPoint.x) / radius;
	}

	public final float getNormalizedY() {
	    // Screen y grows downward, so subtracting the knob from the anchor makes up positive:
	    // anchor y 400, knob y 350, radius 100 gives 0.5.
	    return (anchorPoint.y - knobPosition.y) / radius;
	}

	public final void setResetMode(int resetMode) {
	    // Only 1 enables the reset; any other value disables it.
	    resetOnRelease = resetMode == 1;
	}

	public final void enableAnchorMove() {
	    // With moveAnchor on, the second moveKnobTo call of each move shifts the anchor, so the
	    // knob drags the base along.
	    this.moveAnchor = true;
	    if (moveAnchor) this.anchorMoved = true;
	}

	public final void setFrameIndex(int frameIndex) {
	    // Values past the last base frame become the last frame; values below zero pass unchanged.
	    this.frameIndex = frameIndex >= baseBitmaps.length ? baseBitmaps.length - 1 : frameIndex;
	}

	public final void refresh() {
	    // The anchor is relocated first so resetKnob places the knob relative to the new anchor.
	    relocateAnchor();
	    resetKnob();
	    invalidate();
	}

	public final void setClampMode(int clampMode) {
	    // 0 and 1 limit x to one half of the view, as set out in onTouchEvent; other values leave
	    // x free.
	    this.clampMode = clampMode;
	}

	public final void enableClipping() {
	    this.clipFrame = true;
	}

	public final void disableReset() {
	    resetOnRelease = false;
	}

	public final void enableRelocate() {
	    repositionOnRelease = true;
	}

	public final void useSmallScale() {
	    // Example: a 200 px stick in mode 3 gives 100 × 68 / 120 ≈ 56.7 px.
	    scalePercent = 68f;
	    updateRadius();
	}

	public final void enableCentering() {
	    centeredFrames = true;
	}

	public final void releaseBitmaps() {
	    // Both active and saved sets are recycled; the arrays keep the recycled bitmaps
	    // afterwards.
	    recycleBitmaps(stickBitmaps);
	    recycleBitmaps(baseBitmaps);
	    recycleBitmaps(savedBaseBitmaps);
	    recycleBitmaps(savedStickBitmaps);
	}

	private void moveAnchorTo(float x, float y) {
		// Does nothing in modes 1 and 4. In modes 2 and 3 it keeps the vertical gap between anchor
		// and knob. Example: anchor y 500, knob y 450, touch (200, 300) gives knob (200, 300) and
		// anchor (200, 350).
		if (mode == 2 || mode == 3) {
			final float offsetY = anchorPoint.y - knobPosition.y;
	        knobPosition.x = x;
	        knobPosition.y = y;
	
		        anchorPoint.x = x;
		        anchorPoint.y = offsetY + knobPosition.y;
	
		    invalidate();
		}
	}

	private void moveKnobTo(float x, float y, boolean moveAnchor)
	{
		// Moving the anchor by the knob's delta keeps the normalized outputs unchanged and ignores
		// the axis locks and the cap.
		if (moveAnchor) {
			final float oldX = knobPosition.x;
	        final float oldY = knobPosition.y;
	        knobPosition.set(x, y);
	        anchorPoint.set(
                 anchorPoint.x + (knobPosition.x - oldX),
                 anchorPoint.y + (knobPosition.y - oldY)
            );
		} else {
	        // A locked axis keeps its old coordinate, so only the free axis follows the finger.
	        if(allowX)
	            knobPosition.x = x;

	        if(allowY)
	            knobPosition.y = y;

	        // Update the magnitude.
	        magnitude = (float)Math.sqrt(Math.pow(getNormalizedX(), 2) + Math.pow(getNormalizedY(), 2));

	        // Do we need to limit the magnitude?
	        if(magnitude > 1.0f) {
		            knobPosition.set(
		                    (knobPosition.x - anchorPoint.x) / magnitude + anchorPoint.x,
		                    (knobPosition.y - anchorPoint.y) / magnitude + anchorPoint.y
		            );
	            magnitude = 1.0f;
	        }
	    }
	}

    /**
     * A null array is ignored, and null or already recycled entries are skipped.
     */
    private static void recycleBitmaps(final Bitmap[] bitmaps) {
        // Go through the bitmaps array.
        if (bitmaps != null) {
            for(final Bitmap bitmap : bitmaps) {
                // Only recycle valid bitmaps that aren't already recycled.
                if(bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
        }
    }

    private void resetKnob() {
        // Top is one radius above the anchor and Bottom one radius below, since screen y grows
        // downward; Center puts the knob on the anchor.
        switch(direction) {
        case Left:
            knobPosition.set(anchorPoint.x - radius, anchorPoint.y);
            break;

        case Right:
            knobPosition.set(anchorPoint.x + radius, anchorPoint.y);
            break;

        case Top:
            knobPosition.set(anchorPoint.x, anchorPoint.y - radius);
            break;

        case Bottom:
            knobPosition.set(anchorPoint.x, anchorPoint.y + radius);
            break;

        case Center:
            knobPosition.set(anchorPoint.x, anchorPoint.y);
            break;
        }
		// Mode 2 also clears the scroll state, so the next drag starts from zero.
		if (mode == 2) {
			scrollOffset = 0;
			lastScrollOffset = 0;
			startY = defaultY;
		}
    }

    private void relocateAnchor()
    {
        // Before layout getWidth and getHeight are 0, so the anchor lands on centerOffset.
        float oldX = anchorPoint.x;
        float oldY = anchorPoint.y;

        anchorPoint.set(
             relativeCenter.x * getWidth() + centerOffset.x,
             relativeCenter.y * getHeight() + centerOffset.y
        );

	        // Shifting the knob by the anchor's delta keeps its offset, and so the normalized
	        // outputs.
	        knobPosition.set(
	                knobPosition.x + (anchorPoint.x - oldX),
	                knobPosition.y + (anchorPoint.y - oldY)
	        );
    }

	private void updateRadius()
	{
        // Each non-null stick frame overwrites radius, so the last frame before the first null
        // entry decides it. lockDimension / 2 is integer division. Example: 201 px at 100% in mode
        // 3 gives 100 × 100 / 120 ≈ 83.3.
        if (stickBitmaps.length > 0) {
            for(int i = 0; i < stickBitmaps.length; i++) {
                if(i < stickBitmaps.length && stickBitmaps[i] != null)
                {
                    int lockDimension;
                    // With one axis locked only the free axis's extent counts: height when only y
                    // moves, width when only x moves.
                    if(!allowX)
                        lockDimension	= stickBitmaps[i].getHeight();
                    else if(!allowY)
                        lockDimension	= stickBitmaps[i].getWidth();
                    else
                        lockDimension	= max(	stickBitmaps[i].getWidth(),
		                                            stickBitmaps[i].getHeight()	);

	                if (mode != 2 && mode != 3) radius = (lockDimension / 2) * (scalePercent / 100f);
	                else radius = (lockDimension / 2) * (scalePercent / 120f);
	            } else break;
	        }
	    } else {
	        // Without stick images only the first base image sets the radius.
	        if(baseBitmaps[0] != null) {
	            // Used only when there are no stick frames at all; modes 2 and 3 divide by 120
	            // instead of 100.
	            if (mode != 2 && mode != 3) radius = (max(baseBitmaps[0].getWidth(), baseBitmaps[0].getHeight()) / 2) * (scalePercent / 100f);
	            else radius = (max(baseBitmaps[0].getWidth(), baseBitmaps[0].getHeight()) / 2) * (scalePercent / 120f);
	        }
	    }
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		viewWidth = getWidth();
		viewHeight = getHeight();
	    // Frames are rescaled only for a sliced grid, each to one cell. Example: a 600×400 view
	    // with 3×2 cells gives 200×200 frames.
	    if(resizePending) {
	        if(sliceX > 1 && sliceY > 1) {
                final float frameWidth   = 1f * getWidth() / sliceX;
                final float frameHeight  = 1f * getHeight() / sliceY;

                for (int i = 0; i < baseBitmaps.length; i++) {
                    if (baseBitmaps[i] != null) {
                        // Old frames are recycled before decoding, so a zero id leaves its slot
                        // null.
                        baseBitmaps[i].recycle();
                        baseBitmaps[i] = null;
	                    }
	                    if (i < baseResIds.length && baseResIds[i] != 0)
	                        baseBitmaps[i] = BitmapUtils.decodeScaled(getResources(), baseResIds[i], frameWidth, frameHeight);
                }
                for (int i = 0; i < stickBitmaps.length; i++) {
                    if (stickBitmaps[i] != null) {
                        stickBitmaps[i].recycle();
                        stickBitmaps[i] = null;
                    }
                    if (i < stickResIds.length && stickResIds[i] != 0)
                    	stickBitmaps[i] = BitmapUtils.decodeScaled(getResources(), stickResIds[i], frameWidth, frameHeight);
                }
                // Radius, anchor, knob and hit area are rebuilt in this order, since each uses the
                // one before.
                updateRadius();
                relocateAnchor();
                resetKnob();
                // The hit area follows the radius of these frames, which were not there at the size change.
                updateHitArea();
            }
            // Cleared even when nothing was rescaled, so later draws skip this block until the
            // next size change.
            resizePending = false;
        }

	    // At rest with centeredFrames, Left or Bottom shows frame 0, Right or Top the last frame
	    // and Center the middle one. Otherwise Left, Right or x-only movement maps normalized X
	    // from -1..1 onto the frames, Top, Bottom or y-only maps normalized Y, and free movement
	    // maps magnitude. Example: 9 frames, normalized X 0.5 gives round(0.75 × 8) = 6.
	    int index = abs(
                activePointer == -1 && centeredFrames
                                    ? direction != Direction.Left && direction != Direction.Bottom
                                        ? direction != Direction.Right && direction != Direction.Top
                                            ? stickBitmaps.length / 2
                                            : stickBitmaps.length - 1
                                        : 0
                                    : direction != Direction.Left && direction != Direction.Right
                                    && (!allowX || allowY)
                                      ? direction != Direction.Top && direction != Direction.Bottom
                                        && (allowX || !allowY)
                                          ? round((stickBitmaps.length - 1) * magnitude)
                                          : round(((getNormalizedY() + 1f) / 2f) * (stickBitmaps.length - 1))
                                      : round(((getNormalizedX() + 1f) / 2f) * (stickBitmaps.length - 1))
		);
		// An index past the last stick id falls back to frame 0.
		if(index > stickResIds.length - 1) index = 0;
        // A zero stick id means nothing is drawn under the base frame.
        if (stickResIds[index] != 0) {
            if (clipFrame) {
                Rect src, dst;
                
                // dst_y is the bottom edge of the frame as if drawn centred on the anchor; the
                // clipped part grows up and right from that corner.
                int dst_x = (int)(anchorPoint.x - stickBitmaps[index].getWidth() / 2.0f);
                int dst_y = (int)(anchorPoint.y + stickBitmaps[index].getHeight() / 2.0f);
                int dim_x, dim_y;
                
                if(allowX && !allowY)
                {
                    // Example: a 100 px wide frame with normalized X 0 shows 50 px, and with X 1
                    // the full width.
                    dim_x = (int)(((getNormalizedX() + 1.0f) / 2.0f) * stickBitmaps[index].getWidth());
                    dim_y = stickBitmaps[index].getHeight();
                }
                else if(!allowX && allowY)
                {
	                    dim_x = stickBitmaps[index].getWidth();
	                    dim_y = (int)(((getNormalizedY() + 1.0f) / 2.0f) * stickBitmaps[index].getHeight());
	                }
	                else {
	                    dim_x = (int)(((getNormalizedX() + 1.0f) / 2.0f) * stickBitmaps[index].getWidth());
	                    dim_y = (int)(((getNormalizedY() + 1.0f) / 2.0f) * stickBitmaps[index].getHeight());
	                }
	
	                // The source takes the bottom dim_y rows and left dim_x columns, so the drawn
	                // part keeps its place within the frame.
	                src = new Rect(
	                		0,
	                		 stickBitmaps[index].getHeight() - dim_y,
	                         dim_x,
	                		 stickBitmaps[index].getHeight());
	
	                dst = new Rect(dst_x, dst_y - dim_y, dst_x + dim_x, dst_y);
	
	                canvas.drawBitmap(stickBitmaps[index], src, dst, null);
	            }
	            else canvas.drawBitmap(
	                    stickBitmaps[index],
	                    anchorPoint.x - stickBitmaps[index].getWidth()  / 2f,
	                    anchorPoint.y - stickBitmaps[index].getHeight() / 2f,
	                    null
	            );
	        }

	    // The base frame marks the knob, so it follows knobPosition, not the anchor.
	    canvas.drawBitmap(
	            baseBitmaps[frameIndex],
	            knobPosition.x - baseBitmaps[frameIndex].getWidth()  / 2f,
	            knobPosition.y - baseBitmaps[frameIndex].getHeight() / 2f,
	            null
	    );
	    // resetKnob in mode 2 later restores startY from this first recorded value.
	    if (startY == -1) startY = knobPosition.y;
	    if (defaultY == -1) defaultY = knobPosition.y;

	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
	    // If the dimensions changed, mark for resize.
	    if(w != oldw || h != oldh) {
	        // resetKnob runs before updateRadius, so a side rest position here uses the radius
	        // from before this call.
	        resizePending = true;

	        relocateAnchor();
	        resetKnob();
	        updateRadius();

		        updateHitArea();
	    }
	}

	/**
	 * A square of side 2 × radius around the anchor. Mode 4 widens it by 40 px on the left and
	 * right. Example: anchor (300, 200), radius 50 gives (250, 150)–(350, 250), or (210,
	 * 150)–(390, 250) in mode 4.
	 */
	private void updateHitArea() {
		        // Update the hit area.
		        if (mode == 4) hitArea.set(	anchorPoint.x - radius - 40f,
		                anchorPoint.y - radius,
		                anchorPoint.x + radius + 40f,
	                anchorPoint.y + radius );
	        else hitArea.set(	anchorPoint.x - radius,
	                anchorPoint.y - radius,
	                anchorPoint.x + radius,
	                anchorPoint.y + radius );
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// When touchEnabled is false every event is consumed without effect.
		if( touchEnabled )
		{
            int maskedAction    = event.getAction() & MotionEvent.ACTION_MASK;
	        // The high bits of the action hold the index of the pointer that went down or up.
	        int pointerIndex    = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	        int pointerId       = event.getPointerId(pointerIndex);
	        float x             = event.getX(pointerIndex);
	        float y             = event.getY(pointerIndex);

	        switch(maskedAction)
	        {
	            case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_POINTER_DOWN:
	                // Holen wir uns mal die Groesse des Controllers
		                float AW = getWidth();
		                float AH = getHeight();

	                // Only one pointer is captured at a time; further fingers are refused while it
	                // is held.
	                if(activePointer < 0) {
		                    // If no touch area is defined, then handle the event locally.
		                    if(touchArea == null) {
		                        // If the position is inside the hit area then capture the pointer.
		                        if(hitArea.contains(x, y)) {
		                            activePointer = pointerId;

		                            // Mode 1 stores y for scrolling, but moveAnchorTo leaves its
		                            // anchor in place.
		                            if (mode == 2 || mode == 1 || mode == 3) {
		                                previousTouchY = y;
		                                moveAnchorTo(x, y);
		                            }
		
		                            if (mode == 4) holding = true;
		                            lastTouchX  = x;
		                            lastTouchY  = y;
		
		                            invalidate();
		                            // This path returns here, so the knob first follows on the
		                            // next move, while the touch-area path falls through into the
		                            // move code.
		                            return true;
		                        }
		                        return false;
		                    // Alle Parameter auf Prozent umgerechnet (von wegen verschiedenen Aufloesungen)
		                    } else if(touchArea.contains(x / AW, y / AH)) {
			                        activePointer = pointerId;

			                        if (mode == 2 || mode == 1 || mode == 3) {
			                            previousTouchY = y;
			                            moveAnchorTo(x, y);
		                        }

		                        if (mode == 4) holding = true;
		                        lastTouchX  = x;
		                        lastTouchY  = y;
		                        invalidate();
	                    } else return false;
	                } else return false;
	                // The newly captured pointer is processed like a move.

	            case MotionEvent.ACTION_MOVE:
	                // Only the captured pointer is handled, and handling it returns, so at most
	                // one pointer is processed per event.
	                for(int i = 0; i < event.getPointerCount(); ++i) {
	                    
	                    /* If the pointer found is the active one the process it. */
	                    
	                    if( event.getPointerId(i) == activePointer ) {
	                        float newX      = event.getX(i);
	                        float newY      = event.getY(i);

				            // With clampMode 0, modes 2 and 3 keep x at or right of the middle and
				            // other modes keep it at or left; clampMode 1 does the opposite.
				            // viewWidth / 2 is integer division, so 801 gives 400.
				            if (clampMode == 0) {
				                if (mode == 2) {
				                    if (newX <= (viewWidth / 2)) newX = (viewWidth / 2);
				                } else {
				                	if (mode == 3) {
						                    if (newX <= (viewWidth / 2)) newX = (viewWidth / 2);
						                }
						                else if (newX >= (viewWidth / 2)) newX = (viewWidth / 2);
						            }
				            } else
				            if (clampMode == 1) {
				                if (mode == 2) {
				                    if (newX >= (viewWidth / 2)) newX = (viewWidth / 2);
				                } else {
				                	if (mode == 3) {
				                        if (newX >= (viewWidth / 2)) newX = (viewWidth / 2);
				                    }
				                    else if (newX <= (viewWidth / 2)) newX = (viewWidth / 2);
				                }
				            }

				            // Moving the finger up gives a positive step, which moves the knob up.
				            // Example: sensitivity 0.5, finger from y 400 to 360 adds 20 to
				            // scrollOffset and lowers the knob's y by 20.
				            if (mode == 2 || mode == 1) {
				                currentTouchY = newY;
	                        scrollOffset += ((previousTouchY - currentTouchY) * sensitivity);
				                float NewKnobPositionY = knobPosition.y - (scrollOffset - lastScrollOffset);
				                if (mode == 2) {
				                    // Mode 2 keeps the knob between the top of the view and 20 px
				                    // below its bottom.
				                    if (NewKnobPositionY < 0) NewKnobPositionY = 0;
				                    if (NewKnobPositionY > viewHeight + 20) NewKnobPositionY = viewHeight + 20;
				                    // Equivalent to the knob going above the top of the circle.
				                    // The anchor is dragged up instead and the knob is pinned
				                    // on the top of the moved circle.
				                    if (anchorPoint.y + radius - NewKnobPositionY > radius * 2) {
				                        anchorPoint.y -= (scrollOffset - lastScrollOffset);
				                        NewKnobPositionY = anchorPoint.y - radius;
				                    }
		                    knobPosition.y = NewKnobPositionY;
		                    // At or below the bottom of the circle, the anchor is dragged down
		                    // with the knob, which stays on the bottom of the circle.
		                    if (knobPosition.y >= anchorPoint.y + radius) anchorPoint.y = knobPosition.y - radius;
		                } else
		                    if (mode == 1) {
		                        // Mode 1 keeps the knob within one radius above or below the
		                        // anchor, and its x does not change here.
		                        if (NewKnobPositionY < anchorPoint.y - radius) NewKnobPositionY = anchorPoint.y - radius;
				                    if (NewKnobPositionY > anchorPoint.y + radius) NewKnobPositionY = anchorPoint.y + radius;
				                    knobPosition.y = NewKnobPositionY;
				                }
				                // Saving the offset makes the next step count only new finger
				                // travel.
				                lastScrollOffset = scrollOffset;
				                invalidate();
				                // The knob's y is unchanged, so this call moves knob and anchor
				                // horizontally by the finger's x change.
				                if (mode == 2) moveKnobTo(newX, knobPosition.y, true);
				                previousTouchY = currentTouchY;
				                return true;
				            }
				            else if(mode == 1) {
							            moveKnobTo(newX, newY, false);
							            moveKnobTo(newX, newY, moveAnchor);
		                        invalidate();
		                        lastTouchX = event.getX(i);
		                        lastTouchY = event.getY(i);
		                        return true;
		                    } else {
				                // Any move clears holding, so the release nudge applies only to a
				                // tap without movement.
				                if (mode == 4) {
				                    holding = false;
				                    lastTouchX = event.getX(i);
				                    lastTouchY = event.getY(i);
				                    moveKnobTo(newX, newY, false);
				                    moveKnobTo(newX, newY, moveAnchor);
		                        invalidate();
		                        return true;
		                    }
		                    // The first call caps the knob at the rim. With moveAnchor on, the
		                    // second sets it to the raw finger point and shifts the anchor by the
		                    // overshoot, so the base follows the finger; with it off, the second
		                    // call repeats the first.
		                    moveKnobTo(newX, newY, false);
		                    moveKnobTo(newX, newY, moveAnchor);
		                    invalidate();
		                    return true;
		                }
	                }
	                }

	                break;
	                
	            case MotionEvent.ACTION_CANCEL:
	                // A cancelled gesture releases the control as a lift would, without the tap nudge.
	                holding = false;
	                // Pretending the captured pointer lifted makes the release block below run for
	                // it.
	                pointerId = activePointer;
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_POINTER_UP:
	                // If this was the active pointer, then release the control.
	                if(pointerId == activePointer) {
				            // A mode 4 tap nudges the knob 10 px toward the side of the release
				            // point. Example: knob x 300, release x 320 gives x 310.
				            if (mode == 4 && holding) {
	                        if (x > knobPosition.x)    x = knobPosition.x + 10;
	                        else if (x < knobPosition.x) x = knobPosition.x - 10;
	                        moveKnobTo(x, y, false);
	                        moveKnobTo(x, y, moveAnchor);
	                    }
	
	                    // Relocate the anchor.
	                    if(repositionOnRelease) relocateAnchor();
	                    // Reset the knob
		                    if(resetOnRelease) {
		                        resetKnob();
		                        // resetKnob does not recompute magnitude, so it is cleared here.
		                        magnitude = 0.0f;
		                    }
		
		                    // Deactivate the pointer.
		                    activePointer = -1;
		
		                    // Invalidate.
		                    invalidate();
		                    return true;
		                }
	                // A lift of any other pointer is left to other views.
	                return false;

	            default:
	                // Other actions are not handled here.
	                return false;
	        }
		}
		
		// Reached when touch is disabled, or when no pointer in a move event matches the captured
		// one.
		return true;
    }
}
