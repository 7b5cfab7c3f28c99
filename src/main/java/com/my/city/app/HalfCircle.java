package com.my.city.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.my.city.app.utils.Constants;

/**
 * The half ring behind the home dashboard's arc menu, centred on the middle of the left edge. Its
 * radii are fractions of the screen width (MainActivity sets the tablet values).
 */
public class HalfCircle extends View {

    public static float INNER_RADIUS_WIDTH_RATIO = 0.45f;
    public static float OUTER_RADIUS_WIDTH_RATIO = 0.65f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path ring = new Path();

    public HalfCircle(Context context) {
        super(context);
    }

    public HalfCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float cy = getHeight() / 2f;
        ring.reset();
        ring.setFillType(Path.FillType.EVEN_ODD);
        ring.addCircle(0, cy, screenWidth * OUTER_RADIUS_WIDTH_RATIO, Path.Direction.CW);
        ring.addCircle(0, cy, screenWidth * INNER_RADIUS_WIDTH_RATIO, Path.Direction.CW);
        paint.setColor(Constants.topBar_Color);
        paint.setAlpha(0x40);
        canvas.drawPath(ring, paint);
    }
}
