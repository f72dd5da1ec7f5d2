/*
 * Shows the member benefits as six swipeable detail pages, with a horizontal icon strip that acts
 * as the page indicator. The icon list, detail beans and fragments are built on a background
 * thread and then attached on the main thread. The strip and the pager are kept in sync through
 * the shared selectPosition. The bottom button's text depends on whether the caller reports the
 * user as already a member, and it always opens BuyVipActivity.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.VipRightsIndicatorAdapter;
import com.lormevio.sports.fitness.api.ItemLongClickListener;
import com.lormevio.sports.fitness.data.common.VipRightsDetailBean;
import com.lormevio.sports.fitness.data.common.SizeFlag;
import com.lormevio.sports.fitness.fragments.VipRightsTrainFragment;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.FragmentListStatePagerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
public class VipRightsActivity extends IBaseActivity {

    /**
     * selectPosition is the benefit index to show first, from 0 to 5; isVip only chooses the
     * button text.
     */
    public static void start(Context context, int selectPosition, boolean isVip) {
        Intent intent = new Intent(context, VipRightsActivity.class);
        intent.putExtra("selectPosition", selectPosition);
        intent.putExtra("isVip", isVip);
        context.startActivity(intent);
    }

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.open_vip_submit)
    TextView openVipSubmit;

    /**
     * The value -1 never survives, because handleIntent replaces it with the extra, or with 0 when
     * the extra is missing.
     */
    int selectPosition = -1;
    boolean isVip = false;

    VipRightsIndicatorAdapter adapter;
    FragmentListStatePagerAdapter pagerAdapter;

    @Override
    protected boolean usesAppEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_rights_layout;
    }

    @Override
    protected String getTitleText() {
        return "会员特权";
    }

    @Override
    protected String getPageName() {
        return "会员权益页";
    }

    @Override
    protected void handleIntent(Intent intent) {
        selectPosition = intent.getIntExtra("selectPosition", 0);
        isVip = intent.getBooleanExtra("isVip", false);
    }

    /**
     * These three lists are filled in the same order, so index i in each refers to the same
     * benefit: icon pair, detail text and page fragment.
     */
    ArrayList<BaseFragment> pageList = new ArrayList<>();
    private List<SizeFlag> rightsItems = new ArrayList<>();
    private List<VipRightsDetailBean> rightsDetails = new ArrayList<>();

    @Override
    protected void initView() {
        // The lists are filled inside map on a computation thread, and the result is delivered on
        // the main thread. Since initView itself runs on the main thread, the delivery comes after
        // the adapter below has been assigned.
        addDisposable(Flowable.just(rightsItems)
                .subscribeOn(Schedulers.computation())
                .map(new Function<List<SizeFlag>, List<SizeFlag>>() {
                    @Override
                    public List<SizeFlag> apply(List<SizeFlag> objects) throws Exception {
                        // Each SizeFlag holds an unselected and a selected icon. Six are added,
                        // matching the six details below.
                        objects.add(new SizeFlag(R.drawable.vip_rights_train_unselect_icon,
                                R.drawable.vip_rights_train_selected_icon));
                        objects.add(new SizeFlag(R.drawable.vip_rights_boutique_unselect_icon,
                                R.drawable.vip_rights_boutique_selected_icon));
                        objects.add(new SizeFlag(R.drawable.vip_rights_battalion_discount_unselect_icon,
                                R.drawable.vip_rights_battalion_discount_selected_icon));
                        objects.add(new SizeFlag(R.drawable.vip_rights_sticker_unselect_icon,
                                R.drawable.vip_rights_sticker_selected_icon));
                        objects.add(new SizeFlag(R.drawable.vip_rights_badge_unselect_icon,
                                R.drawable.vip_rights_badge_selected_icon));
                        objects.add(new SizeFlag(R.drawable.vip_rights_customer_service_unselect_icon,
                                R.drawable.vip_rights_customer_service_selected_icon));
                        rightsDetails.add(new VipRightsDetailBean("专属训练课程",
                                "　　一直抱怨课程不够练的你们有福啦！专属训练课程根据您的身体数据与体能测试结果，结合每个部位的能力值，为您智能安排每天的专属私教课程，避免盲目训练，快速达到训练目标。",
                                R.drawable.vip_rights_train_describe_small_icon));
                        rightsDetails.add(new VipRightsDetailBean("专属精品课程",
                                "　　这一次不仅仅是健身动作示范，会有教练全程为您进行语音指导，从头到尾一直叨叨您，让您的动作更标准，效果更明显。",
                                R.drawable.vip_rights_boutique_describe_small_icon));
                        rightsDetails.add(new VipRightsDetailBean("减脂营优惠",
                                "　　绝不讲价的减脂营终于微微低下了头，VIP的你们有折扣了！在会员有效期内，微信搜索“乐享体能馆”，关注并回复减脂营，可享受每期减脂营无门槛优惠券。",
                                R.drawable.vip_rights_battalion_discount_describe_icon));
                        rightsDetails.add(new VipRightsDetailBean("专属贴纸",
                                "　　不搞点贴纸秀一下怎么能显示您是尊贵的VIP呢？会员专属贴纸，让您打卡动态更有趣。",
                                R.drawable.vip_rights_sticker_describe_icon));
                        rightsDetails.add(new VipRightsDetailBean("VIP专属标识",
                                "　　会员全站各处展示高贵金色昵称&&会员专属标识，随时随地彰显身份，让您更受瞩目。这一次，又有装X的资本了。",
                                R.drawable.vip_rights_badge_describe_icon));
                        rightsDetails.add(new VipRightsDetailBean("专属客服",
                                "　　会员专享一对一客服，工作日内随时接受在线反馈，无需排队，第一时间倾听您的建议，为您悉心解答使用过程中遇到的问题。总之，就是有小姐姐为您服务了。",
                                R.drawable.vip_rights_customer_service_describe_icon));
                        // One fragment per detail, created with its index, so pageList.size()
                        // equals rightsDetails.size(), which is 6.
                        for (int i = 0; i < rightsDetails.size(); i++) {
                            pageList.add(VipRightsTrainFragment.newInstance(i, rightsDetails.get(i)));
                        }
                        return objects;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SizeFlag>>() {
                    @Override
                    public void accept(List<SizeFlag> sizeFlags) throws Exception {
                        // Skipped entirely if the adapter is null, in which case the pager would
                        // get no adapter.
                        if (adapter != null) {
                            adapter.setItems(sizeFlags, selectPosition);
                            // Only indexes from 3 upward are scrolled into view, presumably
                            // because the first three icons already fit on screen. For example,
                            // selectPosition 4 calls scrollToPosition(4), while 2 leaves the strip
                            // as it is.
                            if (selectPosition >= 3) {
                                recyclerview.scrollToPosition(selectPosition);
                            }
                            // The pager adapter is created only after pageList is complete,
                            // because it receives that list.
                            pagerAdapter = new FragmentListStatePagerAdapter(getSupportFragmentManager(), pageList, null);
                            viewpager.setAdapter(pagerAdapter);
                            // Jumps straight to the requested page. onPageSelected below then
                            // marks the same icon.
                            viewpager.setCurrentItem(selectPosition);
                        }
                    }
                }));

        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A long click on an icon moves the pager only when it differs from the current page. The
        // resulting page change then updates the strip through onPageSelected. Returning false
        // leaves the event unconsumed.
        adapter = new VipRightsIndicatorAdapter(new ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
                if (selectPosition != position) {
                    selectPosition = position;
                    viewpager.setCurrentItem(selectPosition);
                }
                return false;
            }
        });
        recyclerview.setAdapter(adapter);

        // Margin and side padding scale with screen width, so the neighbouring pages peek in at
        // the edges. For example, width 1080 gives a margin of (int) 29.16 = 29 px and a padding
        // of (int) 115.56 = 115 px on each side.
        int screenWidth = BitmapUtils.getScreenWidth(getActivityContext());
        viewpager.setPageMargin((int) (0.027f * screenWidth));
        viewpager.setPadding((int) (0.107f * screenWidth), 0, (int) (0.107f * screenWidth), 0);

        // Every page change, whether from a swipe, a long click or setCurrentItem, stores the new
        // index and highlights the matching icon.
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectPosition = position;
                // The strip smooth-scrolls only when selectItem returns true.
                if (adapter != null && adapter.selectItem(position)) {
                    recyclerview.smoothScrollToPosition(position);
                }
            }
        });

        // isVip picks between "renew now" and "open now". Both texts lead to the same purchase
        // screen.
        if (isVip) {
            openVipSubmit.setText("立即续费");
        } else {
            openVipSubmit.setText("立即开通");
        }

        openVipSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyVipActivity.launch(v.getContext());
            }
        });

    }
}
