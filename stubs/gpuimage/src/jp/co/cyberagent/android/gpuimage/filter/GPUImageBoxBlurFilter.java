// Stand-in for GPUImage's GPUImageBoxBlurFilter (stubs/gpuimage): keeps the value set on it; nothing is rendered.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private float blurSize;

    public GPUImageBoxBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    public float getBlurSize() {
        return blurSize;
    }
}
