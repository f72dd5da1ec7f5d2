// Stand-in for the Huawei HMS class com.huawei.hms.api.Api (not served here): names an HMS API a
// client is built with.
package com.huawei.hms.api;

public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
