// Stand-in for GPUImage's GPUImageGaussianBlurFilter: keeps its settings, renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float mBlurSize = 1f;

    public void setBlurSize(float blurSize) {
        mBlurSize = blurSize;
    }
}
