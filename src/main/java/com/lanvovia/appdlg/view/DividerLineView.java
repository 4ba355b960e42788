/*
 * Draws one horizontal dashed line across the full width of the view at its vertical centre. The
 * paint is set up once in the constructor, and the path is rebuilt on every draw so that it
 * follows the current size.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线
 */
public class DividerLineView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath;

    public DividerLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setColor(Color.parseColor("#dddddd"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f);

        // The dash pattern is 15px drawn, then a 5px gap, repeating from phase 0.
        DashPathEffect pathEffect = new DashPathEffect(new float[] {15,5}, 0);
        mPaint.setPathEffect(pathEffect);

        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centreY = getHeight() / 2;
        // The path is cleared first so that each redraw does not add another segment to the old
        // one.
        mPath.reset();
        mPath.moveTo(0, centreY);
        mPath.lineTo(getWidth(), centreY);
        canvas.drawPath(mPath, mPaint);
    }
}
