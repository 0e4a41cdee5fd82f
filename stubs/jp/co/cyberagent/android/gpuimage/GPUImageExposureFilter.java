// Stand-in for GPUImage's GPUImageExposureFilter: nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
}
