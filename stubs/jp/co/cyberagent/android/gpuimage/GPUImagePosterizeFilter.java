// Stand-in for GPUImage's GPUImagePosterizeFilter: keeps its settings, renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {
    private int mColorLevels = 10;

    public void setColorLevels(int colorLevels) {
        mColorLevels = colorLevels;
    }
}
