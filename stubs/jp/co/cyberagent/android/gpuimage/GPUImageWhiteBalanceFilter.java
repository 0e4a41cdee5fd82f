// Stand-in for GPUImage's GPUImageWhiteBalanceFilter: keeps its settings, renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float mTemperature = 5000f;

    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }
}
