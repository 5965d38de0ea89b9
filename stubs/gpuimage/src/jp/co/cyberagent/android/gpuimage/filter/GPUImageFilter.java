// Stand-in for GPUImage's base filter (stubs/gpuimage): no GL shader, only the filter object the app builds.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
