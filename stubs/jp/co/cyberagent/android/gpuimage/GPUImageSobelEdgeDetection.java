// Stand-in for GPUImage's GPUImageSobelEdgeDetection: nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {
}
