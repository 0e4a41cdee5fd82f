// Stand-in for GPUImage's GPUImageMonochromeFilter: nothing is rendered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
}
