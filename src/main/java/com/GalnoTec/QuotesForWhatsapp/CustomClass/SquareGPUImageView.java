package com.GalnoTec.QuotesForWhatsapp.CustomClass;

import android.content.Context;
import android.util.AttributeSet;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** A GPUImageView as tall as it is wide: the editor's filtered background. */
public class SquareGPUImageView extends GPUImageView {
    public SquareGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
