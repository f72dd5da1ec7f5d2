package com.pelrorex.tryfits.common.utils;

import android.text.TextUtils;

import com.pelrorex.tryfits.common.data.Enum.SegmentType;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActionIsNewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the action list a plan shows on its detail page.
 */
public final class PlanUtils {

    private PlanUtils() {
    }

    /**
     * The distinct action ids of the plan's training segments, in plan order.
     */
    public static List<String> getActionIds(Plan plan) {
        List<String> ids = new ArrayList<>();
        // A null plan or null content gives an empty list, never null.
        if (plan == null || plan.getContent() == null) {
            return ids;
        }
        for (TimerSegment segment : plan.getContent()) {
            if (isTrain(segment) && !TextUtils.isEmpty(segment.getActionId())
                    && !ids.contains(segment.getActionId())) {
                ids.add(segment.getActionId());
            }
        }
        return ids;
    }

    /**
     * Fills the plan's filter contents: every training action once, at its first position, with
     * the number of times it occurs as its group count; other segments as they are. With models,
     * each action is also marked new or not; with null the marks stay as they were.
     */
    public static Plan updateActionStates(Plan plan, List<ActionIsNewModel> models) {
        if (plan == null) {
            return null;
        }
        // When a model id repeats, the later model wins.
        Map<String, Boolean> newStates = new LinkedHashMap<>();
        if (models != null) {
            for (ActionIsNewModel model : models) {
                if (model != null && model.getId() != null) {
                    newStates.put(model.getId(), model.isNew());
                }
            }
        }
        List<TimerSegment> filtered = new ArrayList<>();
        Map<String, TimerSegment> firstByAction = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        if (plan.getContent() != null) {
            for (TimerSegment segment : plan.getContent()) {
                // Null segments are left out of the filter contents.
                if (segment == null) {
                    continue;
                }
                String actionId = segment.getActionId();
                // Every occurrence is counted, but only the first is kept. For example, A, rest,
                // A, B gives A with group count 2, then rest, then B with group count 1.
                // Non-training segments are always kept.
                if (isTrain(segment) && !TextUtils.isEmpty(actionId)) {
                    Integer count = counts.get(actionId);
                    counts.put(actionId, count == null ? 1 : count + 1);
                    if (firstByAction.containsKey(actionId)) {
                        continue;
                    }
                    firstByAction.put(actionId, segment);
                    if (models != null) {
                        Boolean isNew = newStates.get(actionId);
                        // An action missing from the models, or not new, is marked false. With
                        // null models the segment's mark is not touched.
                        segment.setIsNewModel(isNew != null && isNew);
                    }
                }
                filtered.add(segment);
            }
        }
        // Counts are known only after the full pass. The segments are changed in place and are
        // shared with plan.getContent().
        for (Map.Entry<String, TimerSegment> entry : firstByAction.entrySet()) {
            entry.getValue().setGroupCount(counts.get(entry.getKey()));
        }
        plan.setFilterContents(filtered);
        return plan;
    }

    private static boolean isTrain(TimerSegment segment) {
        // The type is compared with the enum's ordinal, so reordering SegmentType changes which
        // segments count as training.
        return segment != null && segment.getType() != null
                && segment.getType() == SegmentType.train.ordinal();
    }
}
