/*
 * Builds the GPUImage filter for a position of the editor's filter strip. Position 0 gives a plain
 * pass-through filter. Every other position takes a row of LOOKS and turns its saturation,
 * contrast and colour shifts into one 4×4 colour matrix, so each look costs a single matrix
 * filter.
 */
package com.lanvalor.clockphotoframe;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The filters of Edit_Activity's strip, in the order of its setupFilters.
 */
public class FilterEffects {

    /**
     * Each filter after Original as {saturation, contrast, red, green and blue shift}; saturation 0
     * gives grey, shifts tint it.
     */
    private static final float[][] LOOKS = {
            {1.4f, 1.1f, -0.02f, 0.06f, 0.04f},  // Tropic
            {1.1f, 0.95f, 0.06f, 0.03f, -0.03f}, // Valencia
            {1.2f, 0.9f, 0.08f, 0f, 0.06f},      // Nashville
            {0f, 1f, 0f, 0f, 0f},                // B&W
            {1.5f, 1.3f, 0f, 0f, 0f},            // Lomo
            {1.1f, 1.05f, 0.1f, 0.03f, -0.1f},   // Autumn
            {1.2f, 1f, 0.02f, 0.08f, 0.04f},     // Fresh
            {0.7f, 0.95f, 0.04f, 0.02f, 0.06f},  // Elegance
            {0.8f, 0.85f, 0.05f, 0.04f, 0f},     // Mellow
            {0.3f, 0.9f, 0.1f, 0.05f, -0.05f},   // Time
            {0.7f, 0.9f, 0.12f, 0.06f, 0f},      // Earlybird
            {1f, 1.1f, -0.2f, -0.2f, -0.2f},     // Dark
            {0.5f, 1.1f, 0.08f, 0.04f, -0.08f},  // Retro
            {0.9f, 1f, -0.02f, -0.04f, 0.12f},   // Twilight
            {0f, 1.3f, 0f, 0f, 0f},              // Inkwell
            {1.1f, 0.9f, 0.08f, 0.06f, 0.02f},   // Rise
            {0.9f, 1.15f, -0.04f, 0.02f, 0.08f}, // Myth
            {0.8f, 0.8f, 0.04f, 0.04f, 0.04f},   // Soft
            {1.1f, 0.95f, 0.1f, 0f, 0.06f},      // Sweet
            {1.2f, 1.05f, -0.06f, 0.08f, -0.04f} // Forest
    };
    /**
     * Luma weights for red, green and blue; they sum to 1, so a grey pixel keeps its level when
     * saturation changes.
     */
    private static final float[] LUMA = {0.299f, 0.587f, 0.114f};

    /**
     * 0 (Original) changes nothing; any other position gives its look as a colour matrix.
     */
    public static GPUImageFilter getFilter(Context context, int position) {
        // Valid positions run 0 to 20, one more than the 20 rows of LOOKS; a larger one throws
        // ArrayIndexOutOfBoundsException.
        if (position == 0) {
            return new GPUImageFilter();
        }
        // Positions are shifted by one because Original has no row.
        float[] look = LOOKS[position - 1];
        float saturation = look[0], contrast = look[1];
        // Each group of four weighs red, green, blue and alpha into one output channel; with opaque
        // pixels the alpha weight adds a constant, which centres the contrast and adds the shift.
        float[] matrix = new float[16];
        for (int out = 0; out < 3; out++) {
            for (int in = 0; in < 3; in++) {
                // Mixes each channel's weights between the luma weights and the identity by
                // saturation, then scales by contrast; for B&W (saturation 0, contrast 1) every
                // output channel gets 0.299, 0.587, 0.114, so all three come out equal.
                matrix[4 * out + in] = contrast * ((1 - saturation) * LUMA[in] + (in == out ? saturation : 0));
            }
            // The offset (1 - contrast) / 2 keeps mid-grey fixed: for Lomo, contrast 1.3 gives 0.5
            // × 1.3 - 0.15 = 0.5; the look's shift for this channel is added on top.
            matrix[4 * out + 3] = (1 - contrast) / 2 + look[2 + out];
        }
        // Only the last weight of the alpha group is set, so alpha passes through unchanged.
        matrix[15] = 1;
        // An intensity of 1 applies the matrix in full.
        return new GPUImageColorMatrixFilter(1f, matrix);
    }
}
