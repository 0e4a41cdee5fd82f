// Stand-in for GPUImage's GPUImageRGBFilter: keeps its settings, renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {
    private float mRed = 1f;

    public void setRed(float red) {
        mRed = red;
    }
}
