// Stand-in for GPUImage's GPUImageGammaFilter: keeps its settings, renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGammaFilter extends GPUImageFilter {
    private float mGamma = 1.2f;

    public void setGamma(float gamma) {
        mGamma = gamma;
    }
}
