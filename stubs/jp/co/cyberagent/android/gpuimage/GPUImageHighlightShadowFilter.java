// Stand-in for GPUImage's GPUImageHighlightShadowFilter: keeps its settings, renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private float mShadows = 0f;

    public void setShadows(float shadows) {
        mShadows = shadows;
    }
}
