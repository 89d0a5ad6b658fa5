/*
 * Keeps its stickers as child FrameLayouts, topmost last, each built by addSticker from an image
 * and three handle icons in a fixed child order. A press picks a sticker and the part under the
 * finger through partAt, which uses polar to map the point into the sticker's own unrotated,
 * unscaled frame. The press stores the starting translation point, scale, rotation and polar
 * position in fields, and each later ACTION_MOVE applies a drag, zoom or turn from them.
 * getPreview hides the handles for a capture, and the next press on a sticker shows them again.
 */
package sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The sticker layer over the photo. Each sticker is a frame holding its image and three handles:
 * remove (top left), rotate (top right) and zoom (bottom right). Dragging a sticker moves it, the
 * zoom handle scales it and the rotate handle turns it about its centre, and a tap on the remove
 * handle takes it away. A touch that hits no sticker is left to the views below.
 */
public class StickerLayout extends FrameLayout {
    /** The child index of each part of a sticker. */
    private static final int BODY = 0, REMOVE = 1, ROTATE = 2, ZOOM = 3;
    /**
     * Indexed by part; entry 0 is unused because the image is placed by margins, not gravity.
     */
    private static final int[] HANDLE_GRAVITY = {0, Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.RIGHT};
    /**
     * Read only when addSticker builds the handles, so the three setters must be called before any
     * sticker is added.
     */
    private final int[] handleRes = new int[4];
    /**
     * The sticker the current gesture acts on, or null when the press hit nothing or removed a
     * sticker.
     */
    private View active;
    private int part;
    private float lastX, lastY, startScale, startRotation;
    private float[] startPolar;

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoveRes(int res) {
        handleRes[REMOVE] = res;
    }

    public void setRotateRes(int res) {
        handleRes[ROTATE] = res;
    }

    public void setZoomRes(int res) {
        handleRes[ZOOM] = res;
    }

    /** Adds the drawable as a new sticker in the middle, with its handles shown. */
    public void addSticker(int res) {
        // 32 dp turned into pixels for the screen density.
        int handle = (int) (32 * getResources().getDisplayMetrics().density);
        FrameLayout sticker = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setImageResource(res);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A margin of half a handle on each side puts every handle's centre on a corner of the
        // image, and the wrap-content sticker grows by one handle in each direction.
        params.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        sticker.addView(image, params);
        // The handles are added after the image in REMOVE, ROTATE, ZOOM order, so their child
        // indices match the part constants and they draw over the image.
        for (int i = REMOVE; i <= ZOOM; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(handleRes[i]);
            sticker.addView(icon, new LayoutParams(handle, handle, HANDLE_GRAVITY[i]));
        }
        // New stickers always start centred in the layer, so several added in a row sit on top of
        // each other.
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Hides every handle, so that a capture shows the stickers alone. */
    public void getPreview() {
        // Hidden handles keep their size and place, so the sticker frame does not move.
        for (int i = 0; i < getChildCount(); i++) {
            showHandles(getChildAt(i), View.INVISIBLE);
        }
    }

    private static void showHandles(View sticker, int visibility) {
        for (int i = REMOVE; i <= ZOOM; i++) {
            ((ViewGroup) sticker).getChildAt(i).setVisibility(visibility);
        }
    }

    /** The distance and the angle in degrees from the sticker's centre to (x, y) of this layout. */
    private static float[] polar(View sticker, float x, float y) {
        // getLeft and getTop leave out translation, so it is added to find where the sticker is
        // now; scale and turn act about the view's pivot, by default its centre, so the centre
        // stays put under them.
        float dx = x - sticker.getLeft() - sticker.getTranslationX() - sticker.getWidth() / 2f;
        float dy = y - sticker.getTop() - sticker.getTranslationY() - sticker.getHeight() / 2f;
        // atan2 gives -180 to 180 degrees, and since y grows downward a positive angle is
        // clockwise, the same sense as View.setRotation.
        return new float[]{(float) Math.hypot(dx, dy), (float) Math.toDegrees(Math.atan2(dy, dx))};
    }

    /** The part of the sticker at (x, y), mapped back through its turn and scale; -1 for none. */
    private static int partAt(View sticker, float x, float y) {
        float[] polar = polar(sticker, x, y);
        // Subtracting the sticker's rotation from the angle undoes its turn; dividing each offset
        // by the scale then undoes its zoom.
        double turn = Math.toRadians(polar[1] - sticker.getRotation());
        float localX = sticker.getWidth() / 2f + (float) (polar[0] * Math.cos(turn)) / sticker.getScaleX();
        // Example: at scale 2 and no turn, a point 2d right and 2d above the centre maps to d
        // right and d above, the centre of the top-right handle when d is the centre-to-handle
        // offset.
        float localY = sticker.getHeight() / 2f + (float) (polar[0] * Math.sin(turn)) / sticker.getScaleY();
        // Checks from the last child down, so a handle wins over the image where they overlap, as
        // it is drawn over it.
        for (int i = ZOOM; i >= BODY; i--) {
            View child = ((ViewGroup) sticker).getChildAt(i);
            // Hidden handles are skipped, so a point on one falls to the image beneath it or to no
            // part.
            if (child.getVisibility() == View.VISIBLE && localX >= child.getLeft() && localX < child.getRight()
                    && localY >= child.getTop() && localY < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            active = null;
            // Searches from the topmost sticker down and stops at the first hit, so overlapping
            // stickers give the touch to the one on top.
            for (int i = getChildCount() - 1; i >= 0 && active == null; i--) {
                part = partAt(getChildAt(i), x, y);
                active = part < 0 ? null : getChildAt(i);
            }
            if (active == null) {
                // Returning false on the press means no further events of this gesture are sent
                // here, so the views below get them.
                return false;
            }
            if (part == REMOVE) {
                // A remove happens on the press itself; the rest of the gesture then finds active
                // null and is refused.
                removeView(active);
                active = null;
                return true;
            }
            // A press on a sticker shows its handles again after getPreview hid them.
            showHandles(active, View.VISIBLE);
            lastX = x;
            lastY = y;
            startScale = active.getScaleX();
            startRotation = active.getRotation();
            // These start values are what the zoom and turn measure against for the whole gesture.
            startPolar = polar(active, x, y);
            return true;
        }
        if (active == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (part == BODY) {
                // Drags add the step since the last event, with lastX and lastY moved on each
                // time, so translation builds up across gestures.
                active.setTranslationX(active.getTranslationX() + x - lastX);
                active.setTranslationY(active.getTranslationY() + y - lastY);
                lastX = x;
                lastY = y;
            } else if (part == ZOOM) {
                // Scale is the ratio of distances from the centre: starting at scale 1 on the zoom
                // handle and moving twice as far from the centre gives 2.
                float scale = startScale * polar(active, x, y)[0] / startPolar[0];
                active.setScaleX(scale);
                active.setScaleY(scale);
            } else if (part == ROTATE) {
                // The turn is the change in angle: moving from the top-right corner (-45 degrees)
                // to the bottom-right one (45 degrees) adds 90.
                active.setRotation(startRotation + polar(active, x, y)[1] - startPolar[1]);
            }
        }
        // Other actions, such as ACTION_UP, change nothing but are still consumed while a sticker
        // is active.
        return true;
    }
}
