// Stand-in for the AMap map SDK class com.amap.api.maps.model.BitmapDescriptorFactory (the
// served AMap map needs Android-only native code): wraps a bitmap as a marker image.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
