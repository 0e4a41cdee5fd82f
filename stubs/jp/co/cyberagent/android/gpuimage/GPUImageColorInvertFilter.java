// Stand-in for GPUImage's GPUImageColorInvertFilter: nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {
}
