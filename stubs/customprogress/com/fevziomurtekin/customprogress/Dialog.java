/*
 * Stand-in for the customprogress library's loader view, which no registry here serves: a small
 * spinner arc drawn while it is shown.
 */
package com.fevziomurtekin.customprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Dialog extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private Type type = Type.SPINNER;
    private int durationTime = 30;

    public Dialog(Context context) {
        this(context, null);
    }

    public Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFF57C00);
    }

    public void settype(Type type) {
        this.type = type;
    }

    public void setdurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type != Type.SPINNER) {
            return;
        }
        float stroke = Math.max(2f, getWidth() / 10f);
        paint.setStrokeWidth(stroke);
        arc.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Draws one still 270-degree arc that starts at durationTime mod 360 and never redraws
        // itself, unlike the library's animated loader.
        canvas.drawArc(arc, durationTime % 360, 270f, false, paint);
    }
}
