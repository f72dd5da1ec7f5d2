/*
 * Shows the foods recorded for each meal of one day and lets the user delete entries. Rows first
 * come from the JSON string passed to start, which the presenter parses in initRecycler. After a
 * delete (message code 2) the screen posts a type-0 DietFoodChangeData, and dietFoodChange answers
 * type 0 by reloading the day through loadPage. That result comes back as message code 1 and
 * becomes rows through buildItems. The day and content read in handleIntent feed the adapter, the
 * title and the first rows.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.DietMealAdapter;
import com.lormevio.sports.fitness.data.eventData.DietFoodChangeData;
import com.lormevio.sports.fitness.data.response.HomeDietModelResponse;
import com.lormevio.sports.fitness.presenter.DietListPresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DietThreeMealDetailActivity extends IBaseActivity<DietListPresenter> {
    /**
     * 日期
     **/
    private static final String DAY_EXTRA = "DAY";
    /**
     * 三餐内容
     **/
    private static final String CONTENT_EXTRA = "content";
    /**
     * 适配器
     **/
    private DietMealAdapter adapter;
    /**
     * 三餐content
     **/
    private String content;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.toolbar_mid_textview)
    TextView toolbarMidTextview;
    @BindView(R.id.toolbar_end_textview)
    TextView toolbarEndTextview;
    @BindView(R.id.mTitleTv)
    TextView mTitleTv;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;

    private int day;

    @Override
    protected String getPageName() {
        return "三餐详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diet_three_meal_detail_layout;
    }


    @Override
    protected void initView() {
        // The adapter must exist before bindDeleteListener adds its delete listener to it.
        initRecycler();
        bindDeleteListener();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // content may be null when the extra is absent, and it is passed unchanged to parseJson in
        // initRecycler. day defaults to 1.
        super.handleIntent(intent);

        content =getIntent().getStringExtra(CONTENT_EXTRA);
        day=getIntent().getIntExtra(DAY_EXTRA,1);
    }

    @Override
    protected String getTitleText() {
        // The title text depends on day, so it reflects whatever day holds when the title is
        // requested.
        return "三餐详情-"+DateUtil.formatMonthDayOfOffset(day);
    }

    private void bindDeleteListener() {

        adapter.setOnMealDeleteListener(new DietMealAdapter.OnMealDeleteListener() {
            @Override
            public void onDelete(String item) {
                // The item is stored as lastDeletedId before the call, so the presenter's later
                // handling can use it.
                getViewModel().lastDeletedId=item;
                getViewModel().deleteRecord(item);
            }
        });
    }


    @Override
    protected void onMessageEvent(LessonEvent event) {
        int eventCode = event.getCode();
        // Code 1 carries a reloaded day and rebuilds the rows. Code 2 marks a finished delete and
        // is broadcast as a change event of type 0.
        if(eventCode==1){
            showDiet((HomeDietModelResponse) event.getPayload());
        }else if (eventCode==2){
            EventBusUtils.post(new DietFoodChangeData(0));
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        event.getType();
    }

    @Override
    protected void onErrorEvent(ApiResult t) {
        // Request errors with code 1 or 2 are shown as a toast, and other codes are ignored.
        int eventCode = t.getCode();
        if (eventCode==1){
            ToastUtil.showToast(getActivityContext(), t.getErrorMessage());
        }else if (eventCode==2){
            ToastUtil.showToast(getActivityContext(), t.getErrorMessage());
        }

    }


    private void showDiet(HomeDietModelResponse t) {
        // buildItems turns the server response into the same row list that parseJson produces from
        // the intent string.
        adapter.setMeals(getViewModel().buildItems(t));
    }

    private void initRecycler() {
        adapter = new DietMealAdapter(this,day);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(layoutManager);

        rvContent.setAdapter(adapter);

        // The intent's JSON fills the list at startup, so rows appear without a network request.
        adapter.setMeals(getViewModel().parseJson(content));
    }

    public static void start(Context context, String content,int day) {
        Intent intent = new Intent(context, DietThreeMealDetailActivity.class);
        intent.putExtra(CONTENT_EXTRA, content);
        intent.putExtra(DAY_EXTRA, day);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread. Types 0 and 1 reload the current day. Type 3 switches to another
     * day and replaces the rows only when the event carries a non-empty result. Other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dietFoodChange(DietFoodChangeData changeData){
        switch (changeData.getType()) {
            case 0:
                getViewModel().loadPage(true,day);
                break;
            case 1:
                getViewModel().loadPage(true,day);
                break;
            case 3: //选择别的日期
                day = changeData.getDay();
                if (!TextUtils.isEmpty(changeData.getResult())){
                    content = changeData.getResult();
                    adapter.setMeals(getViewModel().parseJson(content));
                }
                break;
        }
    }
}
