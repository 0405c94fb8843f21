package com.app.yt_player_universal.Utility;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * Draws and measures text in a font file from the assets folder. Loaded fonts are cached by
 * file name.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private static final LruCache<String, Typeface> typefaceCache = new LruCache<>(12);

    private final Typeface typeface;

    public TypefaceSpan(Context context, String typefaceName) {
        Typeface cached = typefaceCache.get(typefaceName);
        if (cached == null) {
            cached = Typeface.createFromAsset(context.getApplicationContext().getAssets(), typefaceName);
            typefaceCache.put(typefaceName, cached);
        }
        typeface = cached;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
        // Subpixel positioning keeps the custom font's spacing even.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        updateMeasureState(tp);
    }
}
