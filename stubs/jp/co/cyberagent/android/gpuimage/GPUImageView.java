// Stand-in for GPUImage's GPUImageView: it keeps the image and filter but renders and draws nothing.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, unlike GPUImage's view, which is a FrameLayout holding a GL surface.
 */
public class GPUImageView extends View {
    private Bitmap mImage;
    private GPUImageFilter mFilter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void requestRender() {
    }

    // The image as it was set: no filter is applied.
    public Bitmap getImage() {
        return mImage;
    }
}
