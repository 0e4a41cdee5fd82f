// Stand-in for GPUImage's GPUImageGrayscaleFilter: nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
