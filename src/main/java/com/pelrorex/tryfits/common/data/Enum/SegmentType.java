package com.pelrorex.tryfits.common.data.Enum;

/**
 * 播放片段类型：
 *
 * 训练准备阶段：video，audio，preview
 * 即将开始阶段：train
 * 训练开始阶段：video，audio，feedback
 * 休息阶段：rest
 * 提示阶段: alert
 */
public enum SegmentType {
    /**
     * Constant names are lower case; a reordering changes ordinal() values.
     */
    video,
    audio,
    preview,
    train,
    rest,
    feedbackAction,
    feedbackPlan,
    postFeedback,
    alert,
}
