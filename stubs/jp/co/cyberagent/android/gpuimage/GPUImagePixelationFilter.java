// Stand-in for GPUImage's GPUImagePixelationFilter: keeps its settings, renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float mPixel = 1f;

    public void setPixel(float pixel) {
        mPixel = pixel;
    }
}
