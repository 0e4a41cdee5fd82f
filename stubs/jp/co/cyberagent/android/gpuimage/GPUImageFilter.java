// Stand-in for GPUImage's GPUImageFilter: a renderer, so nothing is rendered here.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
