// Stand-in for GPUImage's GPUImageBrightnessFilter (stubs/gpuimage): keeps the value set on it; nothing is rendered.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightness() {
        return brightness;
    }
}
