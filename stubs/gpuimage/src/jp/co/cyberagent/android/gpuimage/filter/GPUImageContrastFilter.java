// Stand-in for GPUImage's GPUImageContrastFilter (stubs/gpuimage): keeps the value set on it; nothing is rendered.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast = 1.2f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getContrast() {
        return contrast;
    }
}
