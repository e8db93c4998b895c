/*
 * Stand-in for the sticker view library, which no registry serves: an ImageView that draws the
 * stickers added to it over its photo and saves what it shows as a JPEG. Only the members that
 * the app calls.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends ImageView {
    private static final float STEP = 24f;
    private final List<Bitmap> stickers = new ArrayList<>();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Bitmap sticker) {
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            Bitmap sticker = stickers.get(i);
            // Each further sticker is shifted a little, so that repeated picks stay apart.
            float offset = STEP * (i % 5);
            canvas.drawBitmap(sticker, (getWidth() - sticker.getWidth()) / 2f + offset,
                    (getHeight() - sticker.getHeight()) / 2f + offset, null);
        }
    }

    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
