/*
 * Shows the profile templates received by intent as swipeable image pages, one per template, with
 * name and description labels that follow the selected page, and plays a raw video while the
 * screen is in the foreground. The left and right views step the pager. The next button writes the
 * selected template's id into the incoming profile request, then opens either a shaping screen
 * with that template's positions or an injury screen. currentPosition, kept by the page listener,
 * links paging to the next button.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.ProfileV2Request;
import com.lormevio.sports.fitness.data.response.ProfileTemplateModel;
import com.pelrorex.tryfits.common.play.control.SimplePlayerControl;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择需求
 */
public class RequireActivity extends IBaseActivity implements View.OnClickListener {
    /**
     * Extra key used both by start to write the template list and by initView to read it; the
     * request's key is a literal repeated in both places, so the two copies must stay identical.
     */
    private static final String templateTagKey = "ProfileTemplateModel.Tag";

    @BindView(R.id.simplePlayerView)
    SimplePlayerView simplePlayerView;
    @BindView(R.id.leftView)
    View leftView;
    @BindView(R.id.rightView)
    View rightView;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.typeTv)
    TextView typeTv;
    @BindView(R.id.descriptionTv)
    TextView descriptionTv;
    @BindView(R.id.nextBt)
    View nextBt;

    /**
     * Both defaults are replaced in initView by the intent extras; getParcelableExtra returns null
     * when an extra is absent, so this screen expects to be opened through start.
     */
    private ProfileV2Request profileRequest = new ProfileV2Request();
    private ArrayList<ProfileTemplateModel> templates = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts on every resume and is stopped in onPause, so the video only runs while
        // the screen is visible.
        SimplePlayerControl.getInstance().playRaw(simplePlayerView, R.raw.page_04);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SimplePlayerControl.getInstance().stopPlayback(simplePlayerView);
    }

    @Override
    protected void initView() {
        profileRequest = getIntent().getParcelableExtra("ProfileV2Request.Tag");
        templates = getIntent().getParcelableArrayListExtra(templateTagKey);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        nextBt.setOnClickListener(this);

        List<View> pageViewList = new ArrayList<>();
        // Labels for page 0 are set here because the page listener is added only after the
        // adapter, and it only reacts to later selections; an empty template list fails on this
        // get(0).
        currentPosition = 0;
        typeTv.setText(templates.get(0).getName());
        descriptionTv.setText(templates.get(0).getDescription());
        for (ProfileTemplateModel template : templates) {
            // Inflated without a parent; the adapter attaches each view to the pager only when its
            // page is instantiated.
            View view = LayoutInflater.from(this).inflate(R.layout.adapter_require_image_layout, null);
            ImageView mImageView = (ImageView) view.findViewById(R.id.mImageView);
            // Gender 0 picks one placeholder drawable and any other value picks the other; the
            // remote image replaces it once loaded.
            if (profileRequest.getGender() == 0) {
                Glide.with(this).load(template.getImgUrl()).dontAnimate().centerCrop().placeholder(R.drawable.nan_defulat_shape).into(mImageView);
            } else {
                Glide.with(this).load(template.getImgUrl()).dontAnimate().centerCrop().placeholder(R.drawable.nv_defulat_shape).into(mImageView);
            }
            pageViewList.add(view);
        }

        // Views are added in template order, so a pager position is also an index into templates,
        // which the page listener and the next button rely on.
        pagerAdapter = new ImagePagerAdapter(pageViewList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                typeTv.setText(templates.get(position).getName());
                descriptionTv.setText(templates.get(position).getDescription());
                // Kept so the next button acts on the page the user last settled on.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    ImagePagerAdapter pagerAdapter;
    int currentPosition = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftView:
                // Steps are bounded at both ends: with 3 templates on page 2, rightIndex is 3,
                // which is not below the count of 3, so nothing happens; a successful
                // setCurrentItem fires onPageSelected, which updates the labels.
                int leftIndex = mViewPager.getCurrentItem() - 1;
                if (leftIndex >= 0) {
                    mViewPager.setCurrentItem(leftIndex);
                }
                break;
            case R.id.rightView:
                int rightIndex = mViewPager.getCurrentItem() + 1;
                if (rightIndex < pagerAdapter.getCount()) {
                    mViewPager.setCurrentItem(rightIndex);
                }
                break;
            case R.id.nextBt:
                // The same request object is mutated and forwarded, so the chosen template id
                // travels with the gender and other fields already set.
                profileRequest.setTemplateId(templates.get(currentPosition).getId());
                if (!templates.get(currentPosition).isSkipPosition()) {
                    ShapingActivity.start(this, profileRequest, (ArrayList) templates.get(currentPosition).getPositions());
                } else {
                    InjuryActivity.start(this, profileRequest);
                }
                break;
        }

    }

    /**
     * Packs both extras under the keys initView reads back.
     */
    public static void start(Activity activity, ProfileV2Request profileV2Request, ArrayList<ProfileTemplateModel> list) {
        Intent intent = new Intent(activity, RequireActivity.class);
        intent.putExtra("ProfileV2Request.Tag", profileV2Request);
        intent.putParcelableArrayListExtra(templateTagKey, list);
        activity.startActivity(intent);
    }

    /**
     * Serves prebuilt views: each page returns its own view as the key object, which is why
     * isViewFromObject compares by identity.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public ImagePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }


        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view stays in pageViews after removal, so paging back re-adds the same instance
            // with its image already loaded.
            container.removeView(pageViews.get(position));
        }
    }

    @Override
    protected boolean usesAppEventBus() {
        return true;
    }

    /**
     * Page name and title are fixed strings supplied to the base activity.
     */
    @Override
    protected String getPageName() {
        return "引导-健身需求";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_require_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "健身需求";
    }
}
