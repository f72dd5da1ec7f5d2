/*
 * Shows a list of course labels beside a list of course introductions, with the data coming
 * through a CourseListPresenter. loadData requests both lists together, and the code 0 LessonEvent
 * fills them. A label tap requests that label's courses, which return with code 3 or 4 and replace
 * only the introductions. The isRequesting flag lets one label request run at a time: the label
 * listener sets it, and every message or error event clears it.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.CourseIntroAdapter;
import com.lormevio.sports.fitness.adapter.CourseLabelAdapter;
import com.lormevio.sports.fitness.data.response.CourseLabelAndIntro;
import com.lormevio.sports.fitness.presenter.CourseListPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.pager.RecyclerViewWrapper;
import com.lormevio.sports.fitness.widget.pager.VerticalTranslateTransformer;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

public class ExclusiveCourseFragment extends BaseFragment<CourseListPresenter> {
  private static final String TAG = "ExclusiveCourseViewModel";
  @BindView(R.id.label_recyclerview)
  RecyclerView labelRecycler;
  @BindView(R.id.intro_recyclerview)
  RecyclerView introRecycler;
  @BindView(R.id.commonview)
  CommonView commonview;
  private boolean hasLoaded = false;
  private CourseLabelAdapter labelAdapter;
  private CourseIntroAdapter introAdapter;
  /**
   * True from the moment a label request is sent until its reply or error arrives; while it is
   * set, further label taps are refused.
   */
  private boolean isRequesting = false;

  @Override
  protected void initViews(View view) {
    setupViews();
  }

  @Override
  protected void onErrorEvent(ApiResult data) {
    super.onErrorEvent(data);
    int code = data.getCode();
    isRequesting = false;
    // Code 0 failures replace the page with a network error or a plain error view, depending on
    // isSuccess; failures of codes 3 and 4 only toast and clear the introductions.
    if (0 == code) {
      if (!data.isSuccess()) {
        commonview.showNetworkError(data.getErrorMessage());
      } else {
        commonview.showError(data.getErrorMessage());
      }
      ToastUtil.showToast(getActivity(), data.getErrorMessage());
    } else if (3 == code) {
      ToastUtil.showToast(getActivity(), data.getErrorMessage());
      introAdapter.setIntroductions(null);
    } else if (4 == code) {
      ToastUtil.showToast(getActivity(), data.getErrorMessage());
      // The introductions are reset with null, leaving the labels and the current selection
      // untouched.
      introAdapter.setIntroductions(null);
    }
  }


  @Override
  protected void onStateEvent(StatusEvent event) {
    super.onStateEvent(event);
    // Only a sticky type 0 state event changes the view, switching the CommonView to its loading
    // state.
    if (event.getType() == 0 && event.isSticky()) {
      commonview.showLoading();
    }
  }

  @Override
  protected void onMessageEvent(LessonEvent event) {
    int code = event.getCode();
    isRequesting = false;
    if (0 == code) {
      commonview.showContent();
      CourseLabelAndIntro payload = (CourseLabelAndIntro) event.getPayload();
      // Needs a non-empty label list, since an empty one throws IndexOutOfBoundsException; the
      // first label is marked selected before the adapter gets the list, so it shows as chosen
      // together with its introductions.
      payload.getLableList().get(0).setSelect(true);
      labelAdapter.setLabels(payload.getLableList());
      introAdapter.setIntroductions(payload.getIntroList());
    } else if (3 == code) {
      List payload = (List) event.getPayload();
      introAdapter.setIntroductions(payload);
      introRecycler.scrollToPosition(0);
    } else if (4 == code) {
      List payload = (List) event.getPayload();
      introAdapter.setIntroductions(payload);
      // Scrolling back to position 0 shows the start of the new course list instead of the
      // previous scroll offset.
      introRecycler.scrollToPosition(0);
    }
  }

  @Override
  protected void loadData() {
    // With no presenter attached, nothing is requested.
    if(getViewModel() != null){
      getViewModel().loadCourseLabelsAndIntro();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_exclusive_course_layout;
  }

  @Override
  protected String getPageName() {
    return "专属训练标签页";
  }

  private void setupViews() {
    labelRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    introRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

    labelAdapter = new CourseLabelAdapter(getActivity(),
            new CourseLabelAdapter.LabelSelectListener() {
      @Override
      public boolean onLabelSelected(int position, String labelName) {
        // Trace: the first tap sets isRequesting and returns true; a second tap before the reply
        // returns false and sends nothing; once the code 3 or 4 reply or its error arrives, taps
        // are accepted again.
        if(!isRequesting){
          isRequesting = true;
          getViewModel().loadCoursesByTagOrdered(labelName);
          return true;
        }
        return false;
      }
    });
    labelRecycler.setAdapter(labelAdapter);

    introAdapter = new CourseIntroAdapter(getActivity());
    new VerticalTranslateTransformer(new RecyclerViewWrapper(introRecycler));
    introRecycler.setAdapter(introAdapter);

    // The reload action of the error view repeats the full first load of labels and introductions.
    commonview.setReloadListener(new CommonView.ReloadListener() {
      @Override
      public void onReload() {
        loadData();
      }
    });
  }
}
