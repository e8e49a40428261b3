/*
 * Page transformer for a ViewPager that scales each page by its distance from the centre position
 * and, when fade is set, maps that scale linearly onto opacity.
 */
package com.drasazo.music_downloader.Utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the pages beside the current one; with fade off only the size changes.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private final boolean fade;

    public ZoomOutPageTransformer(boolean fade) {
        this.fade = fade;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {

        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (fade) {
            // Position 0.1 gives scale 0.9 and alpha 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67; from 0.15
            // out the alpha stays 0.5, and beyond one page it is 0.
            page.setAlpha(Math.abs(position) > 1 ? 0 : MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }

    }

}
