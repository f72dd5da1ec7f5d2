/*
 * Shows and edits the user's body profile (birth year, gender, height, weight, shape, work level)
 * and the daily calorie figure derived from it. afterCreate asks the presenter to load the
 * profile. The result arrives through onMessageEvent, is copied into the working request, and
 * showProfile renders it and recomputes the calorie. Each row tap opens a PhysicalInfoPopup on the
 * working request, and its confirm callback replaces that request and re-renders. Saving goes
 * through submitData to the presenter, a success event closes the page, and a back press with
 * unsaved edits asks first.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.eventData.DietFoodChangeData;
import com.lormevio.sports.fitness.data.request.ProfileV2PutRequest;
import com.lormevio.sports.fitness.data.response.ProfileDetailModel;
import com.lormevio.sports.fitness.helper.DateUtils;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.ProfileV2Presenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.dialog.PhysicalInfoPopup;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

/**
 * 个人数据
 */

public class PhysicalDataActivity extends IBaseActivity<ProfileV2Presenter> implements View.OnClickListener{

    /**
     * The loaded profile, kept unchanged as the baseline that isDataChanged compares edits
     * against; it stays null when loading ends in the 3105 default-values path.
     */
    private ProfileDetailModel profileDetail;

    @Override
    protected void initView() {
        bindListeners();
    }

    /**
     * The reload listener also calls this, so a failed load can be retried; nothing is requested
     * while no presenter is attached.
     */
    @Override
    protected void afterCreate() {
        if(getViewModel() != null)
        {
            getViewModel().loadProfile();
        }
    }

    /**
     * Code 1 delivers the loaded profile and code 2 reports a successful save; other codes are
     * ignored.
     */
    @Override
    protected void onMessageEvent(LessonEvent event) {
        if(event.getCode() == 1)
        {
            profileDetail = (ProfileDetailModel) event.getPayload();

            // Copies the loaded values into the working request field by field, so popup edits
            // change only the request while profileDetail keeps the originals for comparison.
            profileRequest.setBirthYear(profileDetail.getBirthYear());
            profileRequest.setGender(profileDetail.getGender());
            profileRequest.setHeight(profileDetail.getHeight());
            profileRequest.setWeight(profileDetail.getWeight());
            profileRequest.setShape(profileDetail.getShape());
            profileRequest.setWork(profileDetail.getWork());

            // This is only a fallback value. showProfile recalculates it, and
            // calculateCalorie returns this value unchanged when any request field is null.
            calorie = profileDetail.getBaseMetabolism()/1000;
            showProfile();
            mCommonView.showContent();
        }
        else if(event.getCode() == 2){
            ToastUtil.showToast(this,"修改成功!");
            // Tells other screens the diet data changed, then closes the page; a save started from
            // the back-press dialog ends here too.
            EventBusUtils.post(new DietFoodChangeData(1));
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Type 1 switches the whole page to its loading view only when the event is sticky; type 2
        // passes the sticky flag on to showProgressDelayed.
        if(event.getType() == 1){
            if(event.isSticky())
            {
                mCommonView.showLoading();
            }
        }
        else if(event.getType() == 2){
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult error) {
        // Code 1 errors replace the page content with an error or network-error view; code 2
        // errors only show a toast and leave the page as it is.
        if(error.getCode() == 1)
        {
            if(!error.isTokenExpired() && !error.isNetworkFailure())
            {
                if(error.getSubCode() == 3105)
                {
                    //用户个人信息未设置，使用默认值
                    profileRequest.setBirthYear(1995);
                    profileRequest.setGender(1);
                    profileRequest.setHeight(1.65);
                    profileRequest.setWeight(60);
                    profileRequest.setShape(0.2);
                    profileRequest.setWork(0);

                    // Reset before showProfile, which will recalculate because every field
                    // is now non-null.
                    calorie = 0;
                    // profileDetail stays null here, so isDataChanged returns false and a back
                    // press leaves without asking, even though these defaults are not saved.
                    mCommonView.showContent();
                    showProfile();
                }
                else {
                    mCommonView.showError(error.getErrorMessage());
                }
            }
            else {
                mCommonView.showNetError(error.getErrorMessage());
            }
        }
        else if(error.getCode() == 2)
        {
            ToastUtil.showToast(this, error.getErrorMessage());
        }
    }

    @BindView(R.id.birthdayItem)
    View birthdayItem;
    @BindView(R.id.birthdayTv)
    TextView birthdayTv;

    @BindView(R.id.genderItem)
    View genderItem;
    @BindView(R.id.genderTv)
    TextView genderTv;

    @BindView(R.id.heightItem)
    View heightItem;
    @BindView(R.id.heightTv)
    TextView heightTv;

    @BindView(R.id.weightItem)
    View weightItem;
    @BindView(R.id.weightTv)
    TextView weightTv;

    @BindView(R.id.shapeItem)
    View shapeItem;
    @BindView(R.id.shapeTv)
    TextView shapeTv;

    @BindView(R.id.workItem)
    View workItem;
    @BindView(R.id.workTv)
    TextView workTv;


    @BindView(R.id.calorieTv)
    TextView calorieTv;

    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    @BindView(R.id.okbt)
    View okbt;

    /**
     * The working copy that the rows display and the popups edit; each popup confirm replaces it
     * as a whole.
     */
    private ProfileV2PutRequest profileRequest = new ProfileV2PutRequest();
    /**
     * The last calculated calorie, which calculateCalorie returns unchanged while the request is
     * incomplete.
     */
    private int calorie;

    /**
     * Runs from initView, so the bound views must already exist; the six rows share this
     * activity's onClick, while the OK button and reload have their own handlers.
     */
    private void bindListeners() {
        birthdayItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        weightItem.setOnClickListener(this);
        shapeItem.setOnClickListener(this);
        workItem.setOnClickListener(this);

        okbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });
    }

    /**
     * A null field shows an empty string, so a partly filled request renders without failing; the
     * calorie is recomputed at the end of every call.
     */
    private void showProfile(){
        if(profileRequest.getBirthYear() != null){
            birthdayTv.setText(profileRequest.getBirthYear()+"");
        }
        else {
            birthdayTv.setText("");
        }

        if(profileRequest.getGender() != null){
            // Gender 0 shows the first label; any other value shows the second.
            genderTv.setText(profileRequest.getGender() == 0 ? "男" : "女");
        }
        else {
            genderTv.setText("");
        }

        if(profileRequest.getHeight() != null){
            // Height is held in metres and shown as whole centimetres, rounded so 1.13 shows 113.
            heightTv.setText(Math.round(profileRequest.getHeight()*100)+"cm");
        }
        else {
            heightTv.setText("");
        }

        if(profileRequest.getWeight() != null){
            weightTv.setText((profileRequest.getWeight())+"kg");
        }
        else {
            weightTv.setText("");
        }

        if(profileRequest.getShape() != null){
            // Shape is held as a fraction (the picked whole percent / 100) and shown as that percent.
            shapeTv.setText(Math.round(profileRequest.getShape()*100)+"%");
        }
        else {
            shapeTv.setText("");
        }

        // Work values 0 to 2 pick an occupation string; any other value leaves the row's previous
        // text in place.
        if(profileRequest.getWork() != null){
            switch(profileRequest.getWork()){
                case 0:
                    workTv.setText(getString(R.string.occupation_a_title));
                    break;
                case 1:
                    workTv.setText(getString(R.string.occupation_b_title));
                    break;
                case 2:
                    workTv.setText(getString(R.string.occupation_c_title));
                    break;
            }
        }
        else {
            workTv.setText("");
        }

        //计算卡路里
        calorie = calculateCalorie();
        calorieTv.setText(calorie+"");
    }

    /**
     * 保存用户健康档案数据
     */
    private void submitData() {
        // The fields are checked in a fixed order and only the first missing one is reported;
        // nothing is sent until all six are set.
        if(profileRequest.getBirthYear() == null)
        {
            ToastUtil.showToast(this, "请选择出生年月！");
            return;
        }

        if(profileRequest.getGender() == null)
        {
            ToastUtil.showToast(this, "请选择性别！");
            return;
        }

        if(profileRequest.getHeight() == null)
        {
            ToastUtil.showToast(this, "请选择身高！");
            return;
        }

        if(profileRequest.getWeight() == null)
        {
            ToastUtil.showToast(this,"请选择体重！");
            return;
        }

        if(profileRequest.getShape() == null)
        {
            ToastUtil.showToast(this, "请选择体型！");
            return;
        }

        if(profileRequest.getWork() == null)
        {
            ToastUtil.showToast(this, "请选择日常运动强度！");
            return;
        }

        // Success comes back as a code-2 message event, which finishes the activity.
        getViewModel().saveProfile(profileRequest);
    }


    /**
     * Maps the tapped row to a popup type: weight is type 4 and shape is type 5, even though their
     * cases appear in the other order.
     */
    @Override
    public void onClick(View v) {
        int popType = -1;
        switch(v.getId()) {
            case R.id.birthdayItem:
                popType = 1;
                break;

            case R.id.genderItem:
                popType = 2;
                break;

            case R.id.heightItem:
                popType = 3;
                break;

            case R.id.shapeItem:
                popType = 5;
                break;

            case R.id.weightItem:
                popType = 4;
                break;

            case R.id.workItem:
                popType = 6;
                break;
        }
        // The popup gets the current working request and hands a request back through
        // profileChangeListener.
        PhysicalInfoPopup popup = new PhysicalInfoPopup(this,popType,profileRequest);
        popup.setConfirmListener(profileChangeListener);
        popup.show();
    }

    /**
     * 更改后的资料回调
     */
    public PhysicalInfoPopup.OnProfileConfirmListener profileChangeListener = new PhysicalInfoPopup.OnProfileConfirmListener() {
        // Adopts the popup's request as the new working copy and re-renders, which also recomputes
        // the calorie.
        @Override
        public void onConfirm(ProfileV2PutRequest request) {
            profileRequest = request;
            showProfile();
        }
    };

    /**
     * 计算基础代谢数
     */
    public int calculateCalorie(){
        // If any field is missing, the previous calorie is returned unchanged; this is how the
        // loaded fallback survives.
        if(profileRequest.getGender() == null || profileRequest.getBirthYear() == null || profileRequest.getWeight() == null
                || profileRequest.getHeight() == null || profileRequest.getShape() == null || profileRequest.getWork() == null)
            return calorie;

        //根据年龄和运动强度确定活动系数
        double PAL = 0.0;
        // Age is the current year minus the birth year. At 18 or older the lower adult factors
        // apply, and younger users get the higher ones. A work value outside 0 to 2 leaves PAL at
        // 0, which gives a calorie of 0.
        if(DateUtils.getCurrentYear() - profileRequest.getBirthYear() >= 18) {
            switch(profileRequest.getWork())
            {
                case 0:
                    PAL = 1.35;
                    break;
                case 1:
                    PAL = 1.5;
                    break;
                case 2:
                    PAL = 1.75;
                    break;
            }
        }
        else {
            switch(profileRequest.getWork())
            {
                case 0:
                    PAL = 1.62;
                    break;
                case 1:
                    PAL = 1.8;
                    break;
                case 2:
                    PAL = 2.1;
                    break;
            }
        }

        // Height goes in as centimetres, plus a weight × (1 − shape) term. Example: gender 1, age
        // 30, 60 kg, 1.65 m, shape 0.2, work 0 gives PAL 1.35 and a sum of 1025 + 576 + 297 − 141
        // + 1036.8 = 2793.8. Times 0.5 × 1.35 that is 1885.815, which the int cast truncates to
        // 1885.
        if(profileRequest.getGender() == 0) {
            calorie = (int)(0.5*PAL*(436+ 13.7*(profileRequest.getWeight())+ 5.0*profileRequest.getHeight()*100-6.8*(DateUtils.getCurrentYear() - profileRequest.getBirthYear())+ 21.6*profileRequest.getWeight()*(1-(profileRequest.getShape()))));
        }
        else {
            calorie = (int)(0.5*PAL*(1025 + 9.6*(profileRequest.getWeight()) + 1.8*(profileRequest.getHeight())*100 -  4.7*(DateUtils.getCurrentYear() - profileRequest.getBirthYear()) + 21.6*(profileRequest.getWeight()*(1-(profileRequest.getShape())))));
        }
        return calorie;
    }

    /**
     * Asks before leaving only when isDataChanged reports an edit; otherwise it leaves at once.
     */
    @Override
    public void onBackPressed() {
        if(isDataChanged()){
            // The "否" button leaves without saving. The other action runs submitData, which stays
            // on the page with a toast if a field is missing and finishes after a successful save.
            DialogUtils.showDialogWithThreeButtons(this,"温馨提示", "是否更新你的身体数据", "否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhysicalDataActivity.super.onBackPressed();
                }
            }, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitData();
                }
            });
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * 判断用户资料是否更改
     */
    private boolean isDataChanged(){
        // Returns false when either side has a missing field, so an incomplete or never-loaded
        // profile never triggers the leave prompt.
        if(profileRequest.getGender() == null || profileRequest.getBirthYear() == null || profileRequest.getWeight() == null
                || profileRequest.getHeight() == null || profileRequest.getShape() == null || profileRequest.getWork() == null)
            return false;

        if(profileDetail == null || profileDetail.getGender() == null || profileDetail.getBirthYear() == null || profileDetail.getWeight() == null
                || profileDetail.getHeight() == null || profileDetail.getShape() == null || profileDetail.getWork() == null)
            return false;

        // Compares the boxed values with equals, so height and shape must match exactly; a popup
        // that writes back an identical value counts as unchanged.
        if(!profileDetail.getGender().equals(profileRequest.getGender())
                || !profileDetail.getBirthYear().equals(profileRequest.getBirthYear())
                || !profileDetail.getShape().equals(profileRequest.getShape())
                || !profileDetail.getWeight().equals(profileRequest.getWeight())
                || !profileDetail.getHeight().equals(profileRequest.getHeight())
                || !profileDetail.getWork().equals(profileRequest.getWork()))
            return true;
        return false;
    }


    /**
     * Launches this screen from the given Context.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, PhysicalDataActivity.class));
    }

    @Override
    protected String getPageName() {
        return "身体数据编辑页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_physicaldata_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "身体数据";
    }
}
