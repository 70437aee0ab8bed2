package com.dorderix.app.views.interactiveMaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.blissapplications.android.util.Logger;
import com.dorderix.app.models.api.interactiveMaps.PointOfInterest;
import com.dorderix.app.models.api.interactiveMaps.PointOfInterestMarkerType;
import com.dorderix.app.models.api.interactiveMaps.markers.BaseMarker;
import com.dorderix.app.models.api.interactiveMaps.markers.PinMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * A normal View that allows a Bitmap to be drawn at any resolution. This class handles all the touch events and
 * keeps track of scale and restricting movement. It contains the bitmap, markers and other POI details.
 */

public class ZoomableMapView extends View {

    private Handler handler;
    private Runnable animationRunnable;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OnPoiClickListener poiClickListener;
    private OnScaleListener scaleListener;

    private Matrix matrix = new Matrix(); // the transformation to apply on the bitmap
    private Matrix tempMatrix = new Matrix(); // to store temporary transformations when scaling so that we may keep the matrix in-bounds (we need to run scale checks before final scaling)
    private Matrix inverseMatrix = new Matrix(); // storage for the matrix inverse, to prevent allocations every time we map touch points
    private Bitmap bitmap; // the bitmap we'll be drawing
    private List<PointOfInterest> pois;

    private float minScale = 1f;
    private float maxScale = 4f;

    private int viewWidth;
    private int viewHeight;

    /**
     * Screen position of the bitmap's top-left corner under the last matrix checked; right and
     * bottom edges are derived from the scaled size.
     */
    private RectF mapBounds;
    private boolean hasSelection;

    // ==========================================================================================
    // INTERFACES
    // ==========================================================================================

    /**
     * The basic touch listener that returns the POI whose marker was touched.
     */
    public interface OnPoiClickListener {
        void onPoiClick(PointOfInterest poi, MotionEvent e);
    }

    /**
     * The listener that returns the scale when the matrix's scale changed.
     */
    public interface OnScaleListener {
        void onScale2(float scale);
    }

    // ==========================================================================================
    // CONSTRUCTORS
    // ==========================================================================================

    public ZoomableMapView(Context context, Bitmap bitmap, int viewWidth, int viewHeight, List<PointOfInterest> pois) {
        super(context);

        this.bitmap = bitmap;
        // Copied so later changes to the caller's list don't alter what is drawn or hit-tested;
        // the POI objects themselves are shared.
        this.pois = new ArrayList<>(pois);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        // Order matters: fitToView runs while matrix is still identity, so it sees raw bitmap
        // sizes, and centerBitmap then measures the scaled bitmap.
        fitToView();
        centerBitmap();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                String whoAmI = "NO POI";

                // Hit-testing and selection happen only while a listener is set; without one a tap
                // changes nothing.
                if (poiClickListener != null) {
                    // Markers are drawn after canvas.concat(matrix), so they live in bitmap
                    // coordinates; the touch is mapped back through the inverse before
                    // hit-testing.
                    float[] points = mapPointToBitmap(matrix, e.getX(), e.getY()); // the touch event

                    boolean matched = false; // whether a marker was touched or not
                    for (PointOfInterest poi : pois) {
                        // Only PIN markers are hit-tested, and their marker must be a PinMarker;
                        // the first match in list order wins.
                        if (poi.getMarkerType().equals(PointOfInterestMarkerType.PIN)) {
                            if (((PinMarker) poi.getMarker()).contains(points[0], points[1])) {
                                whoAmI = poi.getTitle();
                                // On a hit the listener fires before the selection changes; on a
                                // miss the selection is cleared first and the listener gets null.
                                poiClickListener.onPoiClick(poi, e);
                                matched = true;

                                selectPoi(poi);

                                break;
                            }
                        }
                    }

                    if (!matched) {
                        selectPoi(null);
                        poiClickListener.onPoiClick(null, e);
                    }
                } else {
                    whoAmI = "NO onSingleTapUp";
                }

                Logger.d("_scaleView", "onSingleTapUp " + whoAmI);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mapBounds = new RectF(getMappedRect(matrix));

                // distanceX is old minus new position, so the move is -distanceX. An axis moves
                // only if the left edge stays at or left of 0 and the right edge at or right of
                // viewWidth; a step that would cross an edge is skipped whole, not shortened.
                boolean canScrollHorizontal = mapBounds.left + (-distanceX) <= 0;
                canScrollHorizontal = mapBounds.left + getBitmapWidth() + (-distanceX) < viewWidth ? false : canScrollHorizontal;

                boolean canScrollVertical = mapBounds.top + (-distanceY) <= 0;
                canScrollVertical = mapBounds.top + getBitmapHeight() + (-distanceY) < viewHeight ? false : canScrollVertical;


                // Each axis is checked on its own, so a diagonal drag still slides along an edge
                // that blocks the other axis.
                if(canScrollHorizontal || canScrollVertical) {
                    matrix.postTranslate(canScrollHorizontal ? -distanceX : 0, canScrollVertical ? -distanceY : 0);
                    invalidate();
                }

                return true;
            }


            private void selectPoi(PointOfInterest poi) {
                // unselect all the pois
                for (PointOfInterest item : pois) {
                    ((BaseMarker) item.getMarker()).setSelected(false);
                    if (poi != null) {
                        ((BaseMarker) item.getMarker()).resetAnimation();
                    }
                }

                // if an item was selected then select it here as well
                if (poi != null) {
                    ((BaseMarker) poi.getMarker()).setSelected(true);
                    ZoomableMapView.this.hasSelection = true;
                } else {
                    // Must run before hasSelection is cleared, as it restarts animations only if a
                    // POI was selected until now.
                    resetAnimations();
                    ZoomableMapView.this.hasSelection = false;
                }

                invalidate();
            }
        });

        // With long press off, GestureDetector still reports onSingleTapUp for a held press, so a
        // slow tap on a marker still selects it.
        gestureDetector.setIsLongpressEnabled(false);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                float px = detector.getFocusX();
                float py = detector.getFocusY();

                // The step is tried on a copy so it can be rejected without touching matrix.
                tempMatrix = new Matrix(matrix);
                tempMatrix.postScale(scaleFactor, scaleFactor, px, py); // update a temp matrix for out-of-bounds/scale checks

                // check for scale boundaries
                float matrixScale = getScale(tempMatrix);
                float clampedScale = Math.max(minScale, Math.min(matrixScale, maxScale));
                // Strict bounds: a step that would reach or pass a limit is dropped, not clamped,
                // so zoom can stop just short of it. Example: minScale 2, maxScale 8, scale 7.9
                // times factor 1.05 gives 8.3, so nothing happens.
                if (minScale < clampedScale && clampedScale < maxScale) {
                    // Scaling about x = 0 keeps a point at screen x 0 fixed, so a left edge at or
                    // left of 0 stays there; scaling about viewWidth does the same for the right
                    // edge.
                    mapBounds = new RectF(getMappedRect(tempMatrix));

                    // ensure we don't let the image become detached from an edge
                    px = mapBounds.left > 0 ? 0 : px;
                    px = mapBounds.left + getScaledWidth(tempMatrix) < viewWidth ? viewWidth : px;
                    px = mapBounds.left + getScaledWidth(tempMatrix) < viewWidth ? viewWidth : px;

                    py = mapBounds.top >= 0 ? 0 : py;
                    py = mapBounds.top + getScaledHeight(tempMatrix) <= viewHeight ? viewHeight : py;

                    // finally apply the scale
                    matrix.postScale(scaleFactor, scaleFactor, px, py);

                    // test again to keep the bitmap within the bounds, if possible
                    // this will happen, for example, when the image is off to one side and we scroll and scale one at the same time so we don't leave an empty side
                    keepInBounds(matrix);
                    invalidate();
                    if (scaleListener != null) {
                        // tempMatrix has the same scale as matrix now, since the pivots and
                        // keepInBounds only change translation.
                        scaleListener.onScale2(getScale(tempMatrix));
                    }
                }

                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
            }
        });
    }

    // ==========================================================================================
    // DRAWING
    // ==========================================================================================

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything drawn below is in bitmap pixel coordinates; POIs are drawn over the bitmap in
        // list order.
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        for (PointOfInterest poi : pois) {
            poi.draw(canvas);
        }
    }

    // ==========================================================================================
    // EVENT HANDLERS
    // ==========================================================================================

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);

        // Always consumed, ACTION_DOWN included, so both detectors keep receiving the rest of each
        // gesture.
        return true;
    }

    // ==========================================================================================
    // PUBLIC API
    // ==========================================================================================

    public void setOnPoiClickListener(OnPoiClickListener listener) {
        poiClickListener = listener;
    }

    public void setOnScaleListener(OnScaleListener l) {
        this.scaleListener = l;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * Enables or disables the animation on the markers.
     * This starts a loop that runs every 70 ms and cycles one step in each marker's animation.
     * @param enabled whether to enable or disable
     */
    public void setAnimating(boolean enabled) {
        if (handler == null) {
            // Created on first call and bound to the calling thread's Looper, which must be the UI
            // thread for the invalidate() in the loop.
            handler = new Handler();
        }

        if (animationRunnable == null) {
            animationRunnable = new Runnable() {
                @Override
                public void run() {
                    advanceAnimation();
                    invalidate();
                    // Reposts itself; the loop only stops through removeCallbacks in setAnimating.
                    handler.postDelayed(this, 70);
                }
            };
        }

        // Removing first keeps at most one loop running; enabling again restarts it after the 500
        // ms delay.
        handler.removeCallbacks(animationRunnable);

        // With no POIs there is nothing to animate, so no loop starts.
        if (enabled && !pois.isEmpty()) {
            handler.postDelayed(animationRunnable, 500);
        }
    }

    public void clearSelection() {
        for (PointOfInterest poi : pois) {
            ((BaseMarker) poi.getMarker()).setSelected(false);
            poi.resetAnimation();
        }
    }

    // ==========================================================================================
    // MATRIX UTILS
    // ==========================================================================================

    /**
     * Advances the frame on all the markers.
     */
    private void advanceAnimation() {
        for (PointOfInterest poi : pois) {
            poi.onAnimationCycle();
        }
    }

    private void resetAnimations() {
        if (hasSelection) {
            for (PointOfInterest poi : pois) {
                poi.resetAnimation();
            }
        }
    }

    private boolean keepInBounds(Matrix m) {
        boolean hadToTranslate = false;

        if(m != null) {
            mapBounds = new RectF(getMappedRect(m));

            // Example: view 1000 wide, bitmap 2000 wide at left 50 gives deltaX -50; at left -1100
            // the right edge sits at 900, so deltaX is 100.
            float deltaX = mapBounds.left > 0 ? -mapBounds.left : 0f;
            deltaX = mapBounds.left + getScaledWidth(m) < viewWidth ? viewWidth - (mapBounds.left + getScaledWidth(m)) : deltaX;

            float deltaY = mapBounds.top > 0 ? -mapBounds.top : 0f;
            deltaY = mapBounds.top + getScaledHeight(m) < viewHeight ? viewHeight - (mapBounds.top + getScaledHeight(m)) : deltaY;

            if(deltaX != 0f || deltaY != 0f) {
                Logger.d("_scaleView", "had to translate by px: " + deltaX + " py: " + deltaY);
                matrix.postTranslate(deltaX, deltaY);
                hadToTranslate = true;
            }
        }

        return hadToTranslate;
    }

    /**
     * Scales the bitmap so that it covers the whole view, using the larger of the two axis ratios.
     * If the view and bitmap aren't the same proportions then the bitmap overflows the view on the other axis.
     */
    private void fitToView() {
        // Cover rather than fit: the larger ratio makes both sides at least as big as the view.
        // Example: view 1000x2000, bitmap 1000x1000 gives max(1, 2) = 2, a 2000x2000 bitmap.
        float scale = Math.max((float) viewWidth / getBitmapWidth(), (float) viewHeight / getBitmapHeight());

        Logger.d("_scaleView", "scale w: " + (float) viewWidth / getBitmapWidth());
        Logger.d("_scaleView", "scale h: " + (float) viewHeight / getBitmapHeight());
        Logger.d("_scaleView", "scale: " + scale);

        matrix.postScale(scale, scale);

        // be sure to lock min scale after fit to view
        minScale = getScale(matrix);
        // Example: fit scale 2 gives minScale 2 and maxScale 8; setMaxScale can replace the
        // latter.
        maxScale = getMaxScale();
    }

    /**
     * Centering is optional but it ensures the content is in the center of the view.
     * Does nothing if the view's and bitmap's dimensions are the same proportions.
     */
    private void centerBitmap() {
        float xScale = (float) viewWidth / getBitmapWidth();
        float yScale = (float) viewHeight / getBitmapHeight();

        // After fitToView one ratio is 1 and the other is below 1 on the overflowing axis. Example
        // continued: xScale 0.5, yScale 1, xOffset -1000 + 500 = -500.
        if (yScale != xScale) {
            if (yScale > xScale) { // this means the views height is relatively bigger than the bitmap so the view is 'taller' than the bitmap
                float xOffset = -getBitmapWidth() / 2f + viewWidth / 2; // shift by half of the horizontal overflow to center the bitmap
                matrix.postTranslate(xOffset, 0f);
            } else { // this means the views width is relatively bigger than the bitmap
                float yOffset = -getBitmapHeight() / 2f + viewHeight / 2;
                matrix.postTranslate(0f, yOffset);
            }
        }
    }

    private float getMaxScale() {
        return minScale * 4f;
    }

    private float getBitmapWidth() {
        // Size as drawn under matrix, not the raw bitmap width; they match only while matrix is
        // identity, as in fitToView.
        return getScaledWidth(matrix);
    }

    private float getBitmapHeight() {
        return getScaledHeight(matrix);
    }

    private float getScaledWidth(Matrix m) {
        if (bitmap != null) {
            float[] values = getMatrixValues(m);
            // Uses the x scale alone, which holds only while matrix has no rotation or skew.
            return bitmap.getWidth() * values[Matrix.MSCALE_X];
        }

        return 0f;
    }

    private float getScaledHeight(Matrix m) {
        if (bitmap != null) {
            float[] values = getMatrixValues(m);
            return bitmap.getHeight() * values[Matrix.MSCALE_Y];
        }

        return 0f;
    }

    /**
     * Returns the current scale of the matrix.
     * The scale is defined as the square root of the sum of the squares of the x scale and y skew components of the matrix.
     *
     * @param m the matrix to read
     * @return the scale of the matrix m
     */
    private float getScale(Matrix m) {
        float[] values = getMatrixValues(m);
        float a = values[Matrix.MSCALE_X];
        float b = values[Matrix.MSKEW_Y];

        // With no rotation MSKEW_Y is 0 and this is just the x scale, e.g. 2 for the fitted
        // example.
        return (float) Math.sqrt(a * a + b * b);
    }

    private float[] getMatrixValues(Matrix m) {
        float[] f = new float[9];

        // A null matrix yields all zeros, so sizes and scale read as 0.
        if (m != null) {
            m.getValues(f);
        }

        return f;
    }

    private RectF getMappedRect(Matrix m) {
        RectF r = new RectF();

        if (m != null) {
            // Maps an empty rect at the origin, so the result is the bitmap's top-left corner on
            // screen with zero size.
            m.mapRect(r);
        }

        return r;
    }

    private float[] mapPointToBitmap(Matrix m, float x, float y) {
        float[] f = new float[]{x, y};

        if (m != null) {
            m.invert(inverseMatrix);
            inverseMatrix.mapPoints(f);
        }

        return f;
    }
}
