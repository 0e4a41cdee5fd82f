// Stand-in for GPUImage's GPUImageWhiteBalanceFilter: keeps its settings, renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float mTemperature = 5000f;
    private float mTint = 0f;

    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }

    public void setTint(float tint) {
        mTint = tint;
    }
}
