/*
 * Rounds a bitmap's corners for Picasso. transform paints the source through a clamped
 * BitmapShader into a new ARGB_8888 bitmap of the same size, limited to one rounded rectangle.
 * When enabled, it strokes the border along that same rectangle, then frees the source. key()
 * includes radius, border and colour, so Picasso caches each combination separately.
 */
package com.garrirel.pia_framework.Android;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.garrirel.pia_framework.Static.PIA_Func;
import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners with radius round and draws a border of width
 * border in bordercolor. An empty colour or a border of 0 draws no border.
 */
public class RoundedTransformation implements Transformation {
    private final int round;
    private final int border;
    private final String bordercolor;

    public RoundedTransformation(int round, int border, String bordercolor) {
        this.round = round;
        this.border = border;
        this.bordercolor = bordercolor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle is inset by half the border so the stroke, which is centred on its edge,
        // stays inside the bitmap. With border 4 on a 100x100 source, the rect spans 2 to 98 and
        // the stroke covers 0 to 100.
        RectF rect = new RectF(border / 2f, border / 2f, source.getWidth() - border / 2f, source.getHeight() - border / 2f);
        canvas.drawRoundRect(rect, round, round, paint);
        // bordercolor's length is read whenever border > 0, so it must not be null in that case.
        if (border > 0 && bordercolor.length() > 0) {
            Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(border);
            line.setColor(PIA_Func.Get_Color(bordercolor, 1f));
            canvas.drawRoundRect(rect, round, round, line);
        }
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded(" + round + "," + border + "," + bordercolor + ")";
    }
}
