// Stand-in for the GPUImage library's colour matrix filter (see GPUImage.java): output channel j is
// the sum of input channel i times colorMatrix[4 * j + i], mixed with the input by intensity.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    /** Bit positions of red, green, blue and alpha in an ARGB pixel. */
    private static final int[] SHIFTS = {16, 8, 0, 24};
    private final float intensity;
    private final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    @Override
    void apply(int[] pixels) {
        float[] in = new float[4];
        for (int p = 0; p < pixels.length; p++) {
            int argb = 0;
            for (int i = 0; i < 4; i++) {
                in[i] = (pixels[p] >>> SHIFTS[i] & 0xff) / 255f;
            }
            for (int j = 0; j < 4; j++) {
                float out = 0;
                for (int i = 0; i < 4; i++) {
                    out += in[i] * colorMatrix[4 * j + i];
                }
                out = intensity * out + (1 - intensity) * in[j];
                argb |= Math.round(Math.max(0, Math.min(1, out)) * 255) << SHIFTS[j];
            }
            pixels[p] = argb;
        }
    }
}
