/*
 * Fetches the schedule and, before the subscriber sees it, labels each plan "Day N" using one
 * counter that runs across the stages in order, so numbering continues from one stage to the next.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.PlanInfoBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleStageBean;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * @description 计划View Model
 */
public class ScheduleViewModel extends BaseViewModel {
    public static final int TYPE_ALL = 0;

    public void loadSchedule() {
        subscribeWithRetry(getService(ApiService.class).getSchedule().map(new Function<ScheduleBean, ScheduleBean>() {
            @Override
            public ScheduleBean apply(ScheduleBean scheduleBean) throws Exception {
                //处理显示dayDesc数据
                List<ScheduleStageBean> stages = scheduleBean.getStages();
                if (stages != null && !stages.isEmpty()) {
                    // Example: three stages with 2, 3 and 1 plans, where the second stage's status
                    // has the 8 flag set (such as 9), give Day 1 and Day 2 in the first stage and
                    // Day 3 in the third. A skipped stage uses no numbers and leaves its plans'
                    // dayDesc untouched.
                    int dayCount = 1;
                    for (ScheduleStageBean stage : stages) {
                        //跳过状态含标志位8的阶段
                        if ((stage.getStageStatus() & 8) == 8) {
                            continue;
                        }
                        List<PlanInfoBean> plans = stage.getPlans();
                        // Null or empty plan lists add nothing and do not advance the counter.
                        if (plans != null && !plans.isEmpty()) {
                            for (PlanInfoBean plan : plans) {
                                plan.setDayDesc("Day " + (dayCount++));
                            }
                        }
                    }
                }
                return scheduleBean;
            }
        }), new HttpSubscriber(getContext(), TYPE_ALL, this));
    }
}
