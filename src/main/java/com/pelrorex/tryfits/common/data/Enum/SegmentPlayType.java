package com.pelrorex.tryfits.common.data.Enum;

/**
 * 循环体各个阶段播放状态
 *
 * NORMAL 普通播放（直接播放下一个动作）
 * TOUCH 触摸播放（等待触摸跳至下一个）
 * PAUSE 休息播放
 */
public enum SegmentPlayType {
    /**
     * Only the names are defined here; there is no int code, so stored values depend on name or
     * ordinal.
     */
    NORMAL,
    TOUCH,
    PAUSE,
}
