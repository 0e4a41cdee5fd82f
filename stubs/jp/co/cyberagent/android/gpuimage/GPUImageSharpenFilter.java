// Stand-in for GPUImage's GPUImageSharpenFilter: keeps its settings, renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float mSharpness = 0f;

    public void setSharpness(float sharpness) {
        mSharpness = sharpness;
    }
}
