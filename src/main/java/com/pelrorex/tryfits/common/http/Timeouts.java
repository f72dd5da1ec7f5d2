/*
 * Timeout values in seconds. RetrofitClient uses the 10-second values when a builder leaves a
 * timeout at 0, and the long values are 30 seconds.
 */
package com.pelrorex.tryfits.common.http;

/**
 * 超时常量定义（单位：秒）
 */
public class Timeouts {
    public static final int CONNECT_TIMEOUT_SECONDS = 10;
    public static final int READ_TIMEOUT_SECONDS = 10;
    public static final int WRITE_TIMEOUT_SECONDS = 10;
    public static final int LONG_CONNECT_TIMEOUT_SECONDS = 30;
    public static final int LONG_READ_TIMEOUT_SECONDS = 30;
    public static final int LONG_WRITE_TIMEOUT_SECONDS = 30;
}
