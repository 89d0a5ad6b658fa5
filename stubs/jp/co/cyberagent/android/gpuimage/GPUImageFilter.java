// Stand-in for the GPUImage library's base filter (see GPUImage.java): it leaves the pixels as they are.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    /** Transforms ARGB pixels in place. */
    void apply(int[] pixels) {
    }
}
