/*
 * Maps an integer filter type to a newly built GPUImage filter with the library's default
 * parameters. Each call returns a new instance, so a caller can change one filter's parameters
 * without touching another's.
 */
package com.lormevio.sports.fitness.helper;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Picture filters of the sticker page, by filter type: 0 contrast, 1 pixelation, 2 grayscale,
 * 3 posterize, 4 monochrome, 5 vignette, 6 smooth toon, 7 dilation; any other type (8) leaves
 * the picture as it is.
 */
public class FilterFactory {

    /**
     * For example, createFilter(3) returns a GPUImagePosterizeFilter, while createFilter(8) or
     * createFilter(-1) falls to the default case and returns the base GPUImageFilter.
     */
    public static GPUImageFilter createFilter(int filterType) {
        switch (filterType) {
            case 0:
                return new GPUImageContrastFilter();
            case 1:
                return new GPUImagePixelationFilter();
            case 2:
                return new GPUImageGrayscaleFilter();
            case 3:
                return new GPUImagePosterizeFilter();
            case 4:
                return new GPUImageMonochromeFilter();
            case 5:
                return new GPUImageVignetteFilter();
            case 6:
                return new GPUImageSmoothToonFilter();
            case 7:
                return new GPUImageDilationFilter();
            // Any unknown type gets the base filter rather than null, so callers need no null
            // check.
            default:
                return new GPUImageFilter();
        }
    }
}
