// Stand-in for GPUImage's GPUImageSaturationFilter (stubs/gpuimage): keeps the value set on it; nothing is rendered.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation = 1f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getSaturation() {
        return saturation;
    }
}
