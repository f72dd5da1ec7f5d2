// Stand-in for the AMap map SDK class com.amap.api.maps.UiSettings (the served AMap map needs
// Android-only native code): keeps the map's control settings; the stand-in draws no controls.
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;
    private int logoBottomMargin;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }
}
