/*
 * Draws an animated outline that follows the screen edge, with rounded top and bottom corners and
 * an optional notch cut into the top, stroked with a rotating sweep gradient. Sizes come from XML
 * attributes in the constructor and may later change through the setters. onSizeChanged records
 * the view size, builds both paints, the gradient and the paths, and registers a preference
 * listener that rebuilds the gradient. Each onDraw tints the canvas, rotates the gradient, strokes
 * the outline, masks everything outside it, rebuilds the paths from the current fields and
 * invalidates itself, so drawing repeats every frame.
 */
package com.dordavo.view;

import resources.ColorRes;
import resources.StyleableRes;

import jalnetor.JalneTorModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dordavo.activity.EdgeMainActivity;
import com.dordavo.utils.Prefs;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

public  class EdgeView extends View {

    /**
     * Geometry values are in pixels, except cycleSpeed, which only scales the rotation rate, and
     * notchFullnessBottom, which is a percentage; buildPath and onDraw read them fresh each frame.
     */
    private int borderSize, cycleSpeed, radiusTop, radiusBottom, notchWidth, notchHeight,
            notchRadiusTop, notchRadiusBottom, notchFullnessBottom;

    private boolean notchEnabled = true;

    private SweepGradient gradient;
    private Paint strokePaint, fillPaint;
    private Path outerPath, innerPath;

    /**
     * View size from onSizeChanged; both stay 0 until the first layout, and the gradient center
     * and the path extents depend on them.
     */
    private int width, height;
    /**
     * onDraw measures the grow-in animation of the border from this moment.
     */
    private long animStartTime = 0;
    /**
     * Reused every frame to rotate the gradient without allocating a new matrix.
     */
    private final Matrix gradientMatrix = new Matrix();
    /**
     * Drives the border width; its curve passes above 1 before settling at 1, so the stroke
     * briefly grows past borderSize.
     */
    private final OvershootInterpolator interpolator = new OvershootInterpolator();


    /**
     * Only this constructor exists, so the view is always created with an AttributeSet, as in XML
     * inflation; attributes missing there fall back to the defaults in readAttributes.
     */
    public EdgeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }


    /**
     * Private preferences file whose changes trigger updateGradient once onSizeChanged has
     * registered prefListener.
     */
    private SharedPreferences prefs;

    /**
     * Initializes this view by reading a custom style or attribute set.
     *
     * @param context Context of the view
     * @param attrs   Attribute set of this view
     * @param defStyleAttr Style resource
     */
    private void readAttributes(Context context, AttributeSet attrs, final int defStyleAttr) {
        prefs = context.getSharedPreferences("edge_ledge_shared_pref", Context.MODE_PRIVATE);

        final TypedArray ta =
                getContext().obtainStyledAttributes(attrs, StyleableRes.EdgeView,
                        defStyleAttr, 0);

        // Prefs is initialized here, in the constructor, before onSizeChanged calls
        // updateGradient, which reads the selected model through Prefs.
        Prefs.INSTANCE.init(getContext());

        // Each default applies when the attribute is absent, e.g. cycleSpeed 15 and borderSize 40.
        cycleSpeed = ta.getInt(StyleableRes.EdgeView_cycleSpeed, 15);
        borderSize = ta.getInt(StyleableRes.EdgeView_borderSize, 40);
        radiusBottom = ta.getInt(StyleableRes.EdgeView_radiusBottom, 76);
        radiusTop = ta.getInt(StyleableRes.EdgeView_radiusTop, 96);
        notchWidth = ta.getInt(StyleableRes.EdgeView_notchWidth, 150);
        notchHeight = ta.getInt(StyleableRes.EdgeView_notchHeight, 60);
        notchRadiusTop = ta.getInt(StyleableRes.EdgeView_notchRadiusTop, 0);
        notchRadiusBottom = ta.getInt(StyleableRes.EdgeView_notchRadiusBottom, 0);
        notchFullnessBottom = ta.getInt(StyleableRes.EdgeView_notchFullnessBottom, 20);
        notchEnabled = ta.getBoolean(StyleableRes.EdgeView_enableNotch, true);

        // Recycled only after every value has been read, since the TypedArray must not be used
        // afterwards.
        ta.recycle();
    }


    /**
     * Builds the edge lighting outline path in the view window.
     */
    private void buildPath() {
        // Sizes are copied to floats so the relative path moves keep fractions; notchWidth is
        // doubled, so the field holds half the notch width. Example: width 1080 and radiusTop 96
        // give w_o 1082 and w_i 890, and with notchWidth 150 a 300-wide notch leaves end = (890 -
        // 300) / 2 = 295 on each side.
        final float radiusTop = this.radiusTop,
                radiusBottom = this.radiusBottom,
                notchHeight = this.notchHeight,
                notchWidth = 2 * this.notchWidth,
                notchRadiusTop = this.notchRadiusTop,
                notchRadiusBottom = this.notchRadiusBottom,
                notchFullness = this.notchFullnessBottom / 100f,
                w_o = this.width + 2,
                w_i = w_o - 2 * radiusTop,
                end = (w_i - notchWidth) / 2,
                radEnd = (1 - notchFullness) * notchRadiusBottom,
                h_i = this.height + 2 - radiusTop - radiusBottom;

        // Build path starting at the top right corner
        outerPath = new Path();

        // Right top
        outerPath.moveTo(w_o - 1, radiusTop - 1);
        // The outline begins at (width + 1, radiusTop - 1), one pixel beyond the right edge, and
        // this curve ends at y = -1, so the outline sits one pixel outside every edge of the view.
        outerPath.rQuadTo(0, -radiusTop, -radiusTop, -radiusTop);

        // Both branches move left by exactly w_i: with the notch the pieces sum to -2 * end -
        // notchWidth = -w_i, and its downward and upward runs each total notchHeight, so the left
        // corner starts at the same point either way.
        if (!notchEnabled) {
            outerPath.rLineTo(-w_i, 0);
        } else {
            // Notch top
            outerPath.rLineTo(-end + notchRadiusTop, 0);
            outerPath.rQuadTo(-notchRadiusTop, 0, -notchRadiusTop, notchRadiusTop);
            // Notch side going down
            outerPath.rLineTo(0, -notchRadiusTop + notchHeight - notchRadiusBottom);
            // radEnd moves the control point of the lower notch corner: notchFullnessBottom 0
            // gives radEnd = notchRadiusBottom and a control point level with the curve start,
            // while 100 gives radEnd 0 and a control point straight below it; the default 20 uses
            // 0.8 of the radius.
            outerPath.rQuadTo(
                    -radEnd, notchRadiusBottom - radEnd, -notchRadiusBottom, notchRadiusBottom
            );
            // Notch bottom
            outerPath.rLineTo(-notchWidth + 2 * notchRadiusBottom, 0);
            // Notch bottom corner on the other side
            outerPath.rQuadTo(
                    radEnd - notchRadiusBottom, -radEnd, -notchRadiusBottom, -notchRadiusBottom
            );
            // Notch side going up
            outerPath.rLineTo(0, -notchHeight + notchRadiusTop + notchRadiusBottom);
            outerPath.rQuadTo(0, -notchRadiusTop, -notchRadiusTop, -notchRadiusTop);
            // Top edge after the notch
            outerPath.rLineTo(-end + notchRadiusTop, 0);
        }

        // Left top
        outerPath.rQuadTo(-radiusTop, 0, -radiusTop, radiusTop);
        // Left
        outerPath.rLineTo(0, h_i);
        // Left bottom
        outerPath.rQuadTo(0, radiusBottom, radiusBottom, radiusBottom);
        // Bottom
        outerPath.rLineTo(w_o - 2 * radiusBottom, 0);
        // Right bottom
        outerPath.rQuadTo(radiusBottom, 0, radiusBottom, -radiusBottom);
        // Right
        outerPath.rLineTo(0, -h_i);

        // The last line climbs h_i back to y = radiusTop - 1, so closing joins the outline at its
        // start point.
        outerPath.close();

        // Inverse path that fills everything outside the outline
        innerPath = new Path(outerPath);
        // This copy with an inverse fill covers only the area outside the outline, which onDraw
        // paints over the outer half of the stroke and the corners.
        innerPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
    }

    /**
     * Update the edge light colors.
     */
    private void updateGradient() {
        //generating gradient design from selected hue model
        JalneTorModel hueModel = Prefs.getLastSelectedEdgeModel();

        // One slot per stored color; the list needs at least one entry because col[0] is read
        // after the loop.
        int[] col = new int[hueModel.getColors().size()];

        for (int i = 0; i < col.length; i++) {
            try {
                // Each entry must be a Number; any other entry throws, leaves that slot at its
                // default 0, and is reported to Firebase Analytics with the raw entry as a
                // parameter.
                col[i] = ((Number) hueModel.getColors().get(i)).intValue();
            } catch (Exception e){

                Bundle bundle = new Bundle();

                bundle.putString("gradient_color_default", col[i]+"");
                bundle.putString("gradient_color_new", hueModel.getColors().get(i)+"");

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());


                mFirebaseAnalytics.logEvent("updateGradient"+col[i], bundle);
                // firebase event log
            }


        }

        // The first color is appended again so the sweep ends where it starts, e.g. [A, B] becomes
        // [A, B, A] and the 360-degree seam shows no jump; with null positions the colors are
        // spaced evenly.
        col = Arrays.copyOf(col, col.length + 1);

        col[col.length-1] = col[0];

        // sweep gradient around the view center
        gradient = new SweepGradient(width / 2.0f, height / 2.0f, col, null);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // 300 ms in nanoseconds; the border stays hidden for this long after animStartTime before
        // it starts growing.
        final long duration = 300 * 1000000;

        long cur = (System.nanoTime() - (animStartTime + duration));

        int elapsedMs = (int) (cur / 1000000);
        // Clamped to 0..1000 ms so the interpolator gets an input in 0..1; during the delay
        // elapsedMs is negative and the width is 0.
        int interpMs = Math.max(Math.min(elapsedMs, 1000), 0);
        // With the default OvershootInterpolator, 500 ms gives getInterpolation(0.5) = 1.125, so a
        // borderSize of 40 draws a 45-pixel stroke before settling at 40 at 1000 ms.
        final float strokeWidth = borderSize * interpolator.getInterpolation((float) interpMs / 1000);

        // DARKEN keeps the darker of the overlay color and what is already on the canvas; config
        // mode uses its own overlay color, checked every frame.
        if (EdgeMainActivity.isConfigMode){
            canvas.drawColor(ContextCompat.getColor(getContext(), ColorRes.overlay_config_mode), PorterDuff.Mode.DARKEN);
        }
        else {
            canvas.drawColor(ContextCompat.getColor(getContext(), ColorRes.overlay_default), PorterDuff.Mode.DARKEN);
        }
        // Animated gradient rotation
        final float rotation = (float) (elapsedMs / Math.pow(21 - cycleSpeed, 1.3));

        // The rotation in degrees is elapsedMs divided by (21 - cycleSpeed)^1.3; with cycleSpeed
        // 15 that is 6^1.3 ≈ 10.27, so one second turns the gradient about 97 degrees, and a
        // higher cycleSpeed turns it faster. The matrix is rebuilt around the view center each
        // frame.
        gradientMatrix.reset();
        gradientMatrix.preRotate(rotation, width / 2, height / 2);
        gradient.setLocalMatrix(gradientMatrix);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setShader(gradient);

        // Skipped while the width is effectively zero during the start delay.
        if (strokeWidth > 0.001f) {
            canvas.drawPath(outerPath, strokePaint);
        }

        // The inverse fill is drawn after the stroke so it hides the part of the stroke outside
        // the outline, leaving only the inner half visible; rebuilding the paths afterwards lets
        // setter changes show on the next frame, and invalidate schedules that frame.
        canvas.drawPath(innerPath, fillPaint);

        // Rebuild path in case notch size has changed
        buildPath();

        // Keep redrawing continuously
        invalidate();

    }


    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.d("CustomEdgeView", "onSizeChanged: started");

        // Init values on size change
        this.width = w;
        this.height = h;

        // Paints are recreated on each size change; the color set here is overridden by the
        // gradient shader that onDraw sets.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);

        // Runs after width and height are stored because the sweep center is the view center.
        updateGradient();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // The mask color is chosen only here, so a change of EdgeMainActivity.isConfigMode reaches
        // the fill only after the next size change, while the overlay in onDraw follows it every
        // frame.
        if (EdgeMainActivity.isConfigMode){
            fillPaint.setColor(Color.WHITE);
        }
        else {
            fillPaint.setColor(Color.BLACK);
        }

        buildPath();


        // Any change in the prefs file, whatever its key, rebuilds the gradient from the model
        // that Prefs returns.
        prefListener = (sharedPreferences, key) -> updateGradient();
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each time the view becomes visible the grow-in restarts: 300 ms hidden, then one second
        // of overshooting growth.
        if (visibility == View.VISIBLE) {
            animStartTime = System.nanoTime();
        }
    }

    /**
     * The setters only store values; onDraw reads borderSize and cycleSpeed each frame and
     * rebuilds the paths after drawing, so a change appears within one or two frames without any
     * further call.
     */
    public void setBorderSize(final int borderSize) {
        this.borderSize = borderSize;
    }

    public void setCycleSpeed(int cycleSpeed) {
        this.cycleSpeed = cycleSpeed;
    }

    public void setEnableNotch(final boolean enableNotch) {
        this.notchEnabled = enableNotch;
    }

    /**
     * A percentage; see radEnd in buildPath for how 0 and 100 shape the lower notch corners.
     */
    public void setNotchFullnessBottom(int notchFullnessBottom) {
        this.notchFullnessBottom = notchFullnessBottom;
    }

    public void setNotchHeight(final int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public void setNotchRadiusBottom(int notchRadiusBottom) {
        this.notchRadiusBottom = notchRadiusBottom;
    }

    public void setNotchRadiusTop(int notchRadiusTop) {
        this.notchRadiusTop = notchRadiusTop;
    }

    /**
     * buildPath doubles this value, so 150 yields a 300-pixel notch.
     */
    public void setNotchWidth(int notchWidth) {
        this.notchWidth = notchWidth;
    }

    public void setRadiusBottom(int radiusBottom) {
        this.radiusBottom = radiusBottom;
    }

    public void setRadiusTop(int radiusTop) {
        this.radiusTop = radiusTop;
    }
}
