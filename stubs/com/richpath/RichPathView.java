// Stands in for RichPath's RichPathView (com.richpath, not served): draws the vector drawable given by
// its app:vector attribute (the filled <path> elements, fitted into the view) and lets the code find
// a path by its android:name and recolour it.
package com.richpath;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class RichPathView extends View {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final List<RichPath> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float viewportWidth = 24f;
    private float viewportHeight = 24f;

    public RichPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("vector".equals(attrs.getAttributeName(i))) {
                    int vector = attrs.getAttributeResourceValue(i, 0);
                    if (vector != 0) loadVector(vector);
                }
            }
        }
    }

    /** The path with this android:name, or null. */
    public RichPath findRichPathByName(String name) {
        for (RichPath path : paths) {
            if (name.equals(path.name)) return path;
        }
        return null;
    }

    private void loadVector(int vector) {
        try (XmlResourceParser parser = getResources().getXml(vector)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                // Only <vector> and <path> tags are read, so <group> transforms, strokes and fill
                // alphas are ignored and such paths draw untransformed and fill-only, whereas
                // RichPath applies them.
                if ("vector".equals(parser.getName())) {
                    viewportWidth = parser.getAttributeFloatValue(ANDROID, "viewportWidth", viewportWidth);
                    viewportHeight = parser.getAttributeFloatValue(ANDROID, "viewportHeight", viewportHeight);
                } else if ("path".equals(parser.getName())) {
                    String data = parser.getAttributeValue(ANDROID, "pathData");
                    if (data == null) continue;
                    paths.add(new RichPath(this, parser.getAttributeValue(ANDROID, "name"),
                            PathParser.createPathFromPathData(data), fillColor(parser)));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read vector " + getResources().getResourceName(vector), e);
        }
    }

    private int fillColor(XmlResourceParser parser) {
        int res = parser.getAttributeResourceValue(ANDROID, "fillColor", 0);
        if (res != 0) return ContextCompat.getColor(getContext(), res);
        String value = parser.getAttributeValue(ANDROID, "fillColor");
        return value == null ? Color.TRANSPARENT : Color.parseColor(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is a fixed 24dp whatever the vector's android:width and
        // android:height, while RichPathView sizes itself from those.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = Math.min(getWidth() / viewportWidth, getHeight() / viewportHeight);
        canvas.save();
        canvas.translate((getWidth() - viewportWidth * scale) / 2, (getHeight() - viewportHeight * scale) / 2);
        canvas.scale(scale, scale);
        for (RichPath path : paths) {
            paint.setColor(path.fillColor);
            canvas.drawPath(path.path, paint);
        }
        canvas.restore();
    }
}
