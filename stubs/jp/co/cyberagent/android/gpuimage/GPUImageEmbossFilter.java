// Stand-in for GPUImage's GPUImageEmbossFilter: keeps its settings, renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImageFilter {
    private float mIntensity = 1f;

    public void setIntensity(float intensity) {
        mIntensity = intensity;
    }
}
