/*
 * Shows a list of course labels beside a list of course introductions, with the data coming
 * through a CoursePresenter. loadData asks the presenter for labels and introductions together.
 * That result arrives as a LessonEvent with code 0 and fills both lists. Tapping a label asks for
 * that label's introductions, which arrive with code 3 or 4 and replace only the introduction
 * list. Failures come through onErrorEvent with the same codes, and a sticky type 0 StatusEvent
 * switches the CommonView to its loading state.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.CourseIntroAdapter2;
import com.lormevio.sports.fitness.adapter.CourseLabelSelectAdapter;
import com.lormevio.sports.fitness.data.response.CourseLabelAndIntro;
import com.lormevio.sports.fitness.presenter.CoursePresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.pager.RecyclerViewWrapper;
import com.lormevio.sports.fitness.widget.pager.VerticalTranslateTransformer;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

public class CommonCourseFragment extends BaseFragment<CoursePresenter> {
  private static final String TAG = "CommonCourseFragment";
  @BindView(R.id.label_recyclerview)
  RecyclerView labelRecycler;
  @BindView(R.id.intro_recyclerview)
  RecyclerView introRecycler;
  @BindView(R.id.commonview)
  CommonView commonview;
  private boolean hasLoaded = false;
  private CourseLabelSelectAdapter labelAdapter;
  private CourseIntroAdapter2 introAdapter;
  /**
   * Read by the label listener before it sends a request; every message event and every error
   * event set it back to false.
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
    // Code 0 is the combined first load, so its failure replaces the whole page with an error view
    // whose reload repeats that load; codes 3 and 4 only affect the introduction list.
    if (0 == code) {
      // A result that is not successful is shown as a network error, otherwise the server's
      // message is shown as a plain error, and both cases also toast the message.
      if (!data.isSuccess()) {
        commonview.showNetworkError(data.getErrorMessage());
      } else {
        commonview.showError(data.getErrorMessage());
      }
      ToastUtil.showToast(getActivity(), data.getErrorMessage());
    } else if (3 == code) {
      ToastUtil.showToast(getActivity(), data.getErrorMessage());
      // The introductions are reset with null while the label list and its selection stay as they
      // were.
      introAdapter.setCourses(null);
    } else if (4 == code) {
      ToastUtil.showToast(getActivity(), data.getErrorMessage());
      introAdapter.setCourses(null);
    }
  }


  @Override
  protected void onStateEvent(StatusEvent event) {
    super.onStateEvent(event);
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
      // Expects at least one label, since an empty list throws IndexOutOfBoundsException here; the
      // first label is marked selected before the list reaches the adapter, so it shows as chosen
      // alongside the introductions that came with it.
      payload.getLableList().get(0).setSelect(true);
      labelAdapter.setLabels(payload.getLableList());
      introAdapter.setCourses(payload.getIntroList());
    } else if (3 == code) {
      List payload = (List) event.getPayload();
      introAdapter.setCourses(payload);
      // Scrolling to position 0 puts the start of the newly loaded list in view instead of keeping
      // the previous scroll offset.
      introRecycler.scrollToPosition(0);
    } else if (4 == code) {
      List payload = (List) event.getPayload();
      introAdapter.setCourses(payload);
      introRecycler.scrollToPosition(0);
    }
  }

  @Override
  protected void loadData() {
    // With no presenter attached nothing is requested, and the view keeps whatever state it
    // already has.
    if (getViewModel() != null) {
      getViewModel().loadLabelsAndIntro();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_common_course_layout;
  }

  @Override
  protected String getPageName() {
    return "普通训练标签页";
  }

  private void setupViews() {
    labelRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    introRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    labelAdapter = new CourseLabelSelectAdapter(getActivity(), new CourseLabelSelectAdapter
        .LabelSelectListener() {
      @Override
      public boolean onLabelSelected(int position, String labelName) {
        // Returns whether a request was sent, so the adapter learns whether the tap was taken;
        // while isRequesting is true no request goes out and false is returned.
        if (!isRequesting) {
          getViewModel().loadIntroType3(labelName);
        }
        return !isRequesting;
      }
    });
    labelRecycler.setAdapter(labelAdapter);

    introAdapter = new CourseIntroAdapter2(getActivity());
    // The transformer is kept in no field; it is built around a wrapper of the introduction list.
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
