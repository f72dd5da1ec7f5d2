// Stand-in for the Huawei HMS class com.huawei.hms.support.api.entity.auth.Scope (not served
// here): an authorisation scope a client asks for.
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
