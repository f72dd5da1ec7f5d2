/*
 * Builds the member home screen as a vertical list of up to four sections: a membership card, a
 * grid of up to six member courses, up to two picked lessons and a panel of member rights.
 * setHomeInfo turns a VipHomeInfo into the items list, pairing each entry's section data with a
 * view type. getItemViewType reads that type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the entry's data for the matching holder. The isVip flag is set in
 * setHomeInfo and shared by all holders. Holders read it both at bind time and when a tap is
 * handled, so card looks, icons and click targets follow the latest data.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.OnlineBoutiqueCourseActivity;
import com.lormevio.sports.fitness.activity.BuyVipActivity;
import com.lormevio.sports.fitness.activity.VipCourseDetailActivity;
import com.lormevio.sports.fitness.activity.VipRightsActivity;
import com.lormevio.sports.fitness.activity.WebActivity;
import com.lormevio.sports.fitness.data.eventData.HomeIndexData;
import com.lormevio.sports.fitness.data.eventData.IndexEvent;
import com.lormevio.sports.fitness.data.response.AppVIPPage;
import com.lormevio.sports.fitness.data.response.TopLessonInfo;
import com.lormevio.sports.fitness.data.response.TopLessonListInf;
import com.lormevio.sports.fitness.data.response.VipHomeInfo;
import com.lormevio.sports.fitness.data.response.VipUserInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VipHomeAdapter extends RecyclerView.Adapter {
    /**
     * These constants only tag entries; the order of sections on screen comes from setHomeInfo.
     */
    private final static int TYPE_INFO = 0;
    private final static int TYPE_COURSE = 1;
    private final static int TYPE_QUALITY = 2;
    private final static int TYPE_RIGHTS = 3;

    /**
     * Filled only by setHomeInfo, so the list shows zero rows until it is called.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private Context context;
    private VipHomeInfo homeInfo;


    /**
     * Read by every holder; a holder created before a change picks up the new value on its next
     * bind or tap.
     */
    private boolean isVip = false;  //是否是会员


    /**
     * The context is used to inflate layouts, load images and start screens.
     */
    public VipHomeAdapter(Context context) {
        this.context = context;
    }

    public void setHomeInfo(VipHomeInfo homeInfo) {
        // If the member page or the lesson lists are missing, the call returns before clearing, so
        // the rows already shown stay.
        AppVIPPage page = homeInfo.getAppVIPPage();
        TopLessonInfo topLessonInfo = homeInfo.getTopLessonInfo();
        if (page == null || topLessonInfo == null)
            return;

        VipUserInfo userInfo = page.getUser();
        // Set before the rows are rebuilt, so the binds that follow notifyDataSetChanged see the
        // new status.
        isVip = userInfo.isAppVip();

        List<TopLessonListInf> customLessons = topLessonInfo.getVipCustom();
        List<TopLessonListInf> recomQuality = topLessonInfo.getVipYoga();

        // The sections are rebuilt from scratch on each call. The card and rights panel are always
        // present; each lesson section appears only when its list is non-empty. For example, no
        // member courses and two picked lessons give three rows: card, picked lessons, rights.
        items.clear();
        items.add(new AdapterItem(homeInfo.getAppVIPPage(), TYPE_INFO));
        if (!AppUtils.isListEmpty(customLessons)) {
            items.add(new AdapterItem(customLessons, TYPE_COURSE));
        }
        if (!AppUtils.isListEmpty(recomQuality)) {
            items.add(new AdapterItem(recomQuality, TYPE_QUALITY));
        }

        // The rights panel carries no data; its holder reads only isVip.
        items.add(new AdapterItem(null, TYPE_RIGHTS));

        this.notifyDataSetChanged();
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to its own layout and holder, and the holder's class then picks the
        // branch in onBindViewHolder.
        if (viewType == TYPE_INFO) {
            return new VipInfoHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_vip_vipinfo_item, parent, false));
        } else if (TYPE_COURSE == viewType) {
            return new VipCourseHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_vip_course_item, parent, false));
        } else if (TYPE_QUALITY == viewType) {
            return new FineQualityHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_fine_quality_item, parent, false));
        } else if (TYPE_RIGHTS == viewType) {
            return new VipRightsHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_vip_right_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts hold because setHomeInfo pairs TYPE_INFO with the AppVIPPage and both lesson
        // types with a lesson list. The rights panel is refreshed here because its icon was chosen
        // at creation, from the status at that moment.
        if (holder instanceof VipInfoHolder) {
            VipInfoHolder vipInfoHolder = (VipInfoHolder) holder;
            vipInfoHolder.bindPage((AppVIPPage) items.get(position).data);
        } else if (holder instanceof VipCourseHolder) {
            ((VipCourseHolder) holder).bindLessons((List<TopLessonListInf>) items.get(position).data);
        } else if (holder instanceof FineQualityHolder) {
            ((FineQualityHolder) holder).bindLessons((List<TopLessonListInf>) items.get(position).data);
        } else if (holder instanceof VipRightsHolder) {
            ((VipRightsHolder) holder).refreshKefuIcon();   //客服图标刷新
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position's type comes from its own entry, so the types line up with the section
        // order built in setHomeInfo.
        return items.get(position).getViewType();
    }

    /**
     * The membership card; each image and text in it switches between a member look and a
     * non-member look according to isVip.
     */
    class VipInfoHolder extends RecyclerView.ViewHolder {

        ImageView vipCardImage;
        ImageView avatarImage; //头像
        TextView nameText; //用户名
        ImageView vipIcon; //v会员标记
        ImageView nameBottomImage;
        TextView vipDesText; //会员描述
        ImageView openImage; //开通按钮


        public VipInfoHolder(View itemView) {
            super(itemView);
            vipCardImage = itemView.findViewById(R.id.vipCardImageView);
            avatarImage = itemView.findViewById(R.id.avatarImageView);
            nameText = itemView.findViewById(R.id.nameTv);
            vipIcon = itemView.findViewById(R.id.vipIconView);
            nameBottomImage = itemView.findViewById(R.id.nameBottomImageView);
            vipDesText = itemView.findViewById(R.id.vipDesTv);
            openImage = itemView.findViewById(R.id.openImageView);
        }

        public void bindPage(AppVIPPage page) {
            // Name and avatar come from the page passed in; the member look comes from isVip as
            // set in setHomeInfo.
            VipUserInfo userInfo = page.getUser();
            vipCardImage.setImageResource(isVip ? R.drawable.home_is_vip_card : R.drawable.home_no_vip_card);
            Glide.with(context).load(userInfo.getAvatar()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(avatarImage);
            nameText.setText(userInfo.getName());
            vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
            nameBottomImage.setImageResource(isVip ? R.drawable.vip_ture_name_bottom_icon : R.drawable.vip_false_name_bottom_icon);
            // A member sees the end date, formatted as year, month and day, and a note that buying
            // extends it. A non-member sees a line about exclusive benefits in a lighter grey.
            if (isVip) {
                vipDesText.setTextColor(Color.parseColor("#816C3B"));
                String time = DateUtil.formatDateWithGivenPattern(context, userInfo.getAppVipEndTime(), "yyyy年MM月dd日");
                vipDesText.setText("到期时间" + time + "，购买后到期时间顺延");
            } else {
                vipDesText.setTextColor(Color.parseColor("#C8C8C7"));
                vipDesText.setText("尊享会员专属权益");
            }

            openImage.setImageResource(isVip ? R.drawable.vip_true_open_icon : R.drawable.vip_false_open_icon);

            // The button opens the purchase screen for members and non-members alike; only its
            // image differs.
            openImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyVipActivity.launch(v.getContext());
                }
            });
        }
    }

    /**
     * Six fixed course slots in rows of two; each slot has a container, a cover, a name and a join
     * count.
     */
    class VipCourseHolder extends RecyclerView.ViewHolder {

        View group0102;
        View group01;
        ImageView cover01;
        TextView name01, join01;
        View group02;
        ImageView cover02;
        TextView name02, join02;

        View group0304;
        View group03;
        ImageView cover03;
        TextView name03, join03;
        View group04;
        ImageView cover04;
        TextView name04, join04;

        View group0506;
        View group05;
        ImageView cover05;
        TextView name05, join05;
        View group06;
        ImageView cover06;
        TextView name06, join06;

        View allCourseButton;

        /**
         * These fields are held on the holder and are reset on every bind, so slots past the
         * new list hold no lesson.
         */
        TopLessonListInf lesson1 = null;
        TopLessonListInf lesson2 = null;
        TopLessonListInf lesson3 = null;
        TopLessonListInf lesson4 = null;
        TopLessonListInf lesson5 = null;
        TopLessonListInf lesson6 = null;

        public VipCourseHolder(View itemView) {
            super(itemView);
            group0102 = itemView.findViewById(R.id.courseViewGroup0102);
            group01 = itemView.findViewById(R.id.courseViewGroup01);
            cover01 = itemView.findViewById(R.id.courseImageView01);
            name01 = itemView.findViewById(R.id.courseNameTv01);
            join01 = itemView.findViewById(R.id.courseJoinTv01);

            group02 = itemView.findViewById(R.id.courseViewGroup02);
            cover02 = itemView.findViewById(R.id.courseImageView02);
            name02 = itemView.findViewById(R.id.courseNameTv02);
            join02 = itemView.findViewById(R.id.courseJoinTv02);

            group0304 = itemView.findViewById(R.id.courseViewGroup0304);
            group03 = itemView.findViewById(R.id.courseViewGroup03);
            cover03 = itemView.findViewById(R.id.courseImageView03);
            name03 = itemView.findViewById(R.id.courseNameTv03);
            join03 = itemView.findViewById(R.id.courseJoinTv03);
            group04 = itemView.findViewById(R.id.courseViewGroup04);
            cover04 = itemView.findViewById(R.id.courseImageView04);
            name04 = itemView.findViewById(R.id.courseNameTv04);
            join04 = itemView.findViewById(R.id.courseJoinTv04);


            group0506 = itemView.findViewById(R.id.courseViewGroup0506);
            group05 = itemView.findViewById(R.id.courseViewGroup05);
            cover05 = itemView.findViewById(R.id.courseImageView05);
            name05 = itemView.findViewById(R.id.courseNameTv05);
            join05 = itemView.findViewById(R.id.courseJoinTv05);
            group06 = itemView.findViewById(R.id.courseViewGroup06);
            cover06 = itemView.findViewById(R.id.courseImageView06);
            name06 = itemView.findViewById(R.id.courseNameTv06);
            join06 = itemView.findViewById(R.id.courseJoinTv06);

            allCourseButton = itemView.findViewById(R.id.allCourseTv);
        }

        /**
         * Copies at most the first six lessons into the slot fields and ignores the rest. With
         * three lessons, slots 1 to 3 are filled and slots 4 to 6 become invisible.
         */
        public void bindLessons(List<TopLessonListInf> lessons) {
            // Clearing first keeps a shorter list from leaving the previous bind's lessons in the
            // later slots of this recycled holder.
            lesson1 = lesson2 = lesson3 = lesson4 = lesson5 = lesson6 = null;
            for (int i = 0; i < lessons.size(); i++) {
                if (i == 0) {
                    lesson1 = lessons.get(i);
                }
                if (i == 1) {
                    lesson2 = lessons.get(i);
                }
                if (i == 2) {
                    lesson3 = lessons.get(i);
                }
                if (i == 3) {
                    lesson4 = lessons.get(i);
                }
                if (i == 4) {
                    lesson5 = lessons.get(i);
                }
                if (i == 5) {
                    lesson6 = lessons.get(i);
                }

            }

            // An empty slot is made invisible, keeping its place in the row, so it shows no old
            // content and cannot be tapped.
            group01.setVisibility(lesson1 != null ? View.VISIBLE : View.INVISIBLE);
            group02.setVisibility(lesson2 != null ? View.VISIBLE : View.INVISIBLE);
            group03.setVisibility(lesson3 != null ? View.VISIBLE : View.INVISIBLE);
            group04.setVisibility(lesson4 != null ? View.VISIBLE : View.INVISIBLE);
            group05.setVisibility(lesson5 != null ? View.VISIBLE : View.INVISIBLE);
            group06.setVisibility(lesson6 != null ? View.VISIBLE : View.INVISIBLE);
            // Cover, name and the count followed by a "people joined" suffix are set only for a
            // slot that holds a lesson.
            if (lesson1 != null) {
                Glide.with(context).load(lesson1.getCoverUrl()).centerCrop().dontAnimate().into(cover01);
                name01.setText("" + lesson1.getName());
                join01.setText(lesson1.getFavouriteCount() + "人已参加");

                // The listener reads lesson1 when tapped, not when it is set, so a tap opens the
                // lesson from the latest bind.
                group01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipCourseDetailActivity.start(v.getContext(), lesson1.getId());
                    }
                });
            }

            if (lesson2 != null) {
                Glide.with(context).load(lesson2.getCoverUrl()).centerCrop().dontAnimate().into(cover02);
                name02.setText("" + lesson2.getName());
                join02.setText(lesson2.getFavouriteCount() + "人已参加");
                group02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipCourseDetailActivity.start(v.getContext(), lesson2.getId());
                    }
                });

            }

            if (lesson3 != null) {
                Glide.with(context).load(lesson3.getCoverUrl()).centerCrop().dontAnimate().into(cover03);
                name03.setText("" + lesson3.getName());
                join03.setText(lesson3.getFavouriteCount() + "人已参加");
                group03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipCourseDetailActivity.start(v.getContext(), lesson3.getId());
                    }
                });

            }

            if (lesson4 != null) {
                Glide.with(context).load(lesson4.getCoverUrl()).centerCrop().dontAnimate().into(cover04);
                name04.setText("" + lesson4.getName());
                join04.setText(lesson4.getFavouriteCount() + "人已参加");
                group04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipCourseDetailActivity.start(v.getContext(), lesson4.getId());
                    }
                });
            }

            if (lesson5 != null) {
                Glide.with(context).load(lesson5.getCoverUrl()).centerCrop().dontAnimate().into(cover05);
                name05.setText("" + lesson5.getName());
                join05.setText(lesson5.getFavouriteCount() + "人已参加");
                group05.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipCourseDetailActivity.start(v.getContext(), lesson5.getId());
                    }
                });
            }

            if (lesson6 != null) {
                Glide.with(context).load(lesson6.getCoverUrl()).centerCrop().dontAnimate().into(cover06);
                name06.setText("" + lesson6.getName());
                join06.setText(lesson6.getFavouriteCount() + "人已参加");
                group06.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipCourseDetailActivity.start(v.getContext(), lesson6.getId());
                    }
                });
            }

            // "All courses" posts two EventBus events in this order. The picked lessons section
            // posts the same pair, with 1 in place of 0 in IndexEvent.
            allCourseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new HomeIndexData(2));
                    EventBus.getDefault().post(new IndexEvent(0));
                }
            });

        }
    }

    /**
     * Two slots for picked lessons; a tap opens the boutique course screen rather than the member
     * course detail.
     */
    class FineQualityHolder extends RecyclerView.ViewHolder {

        View firstGroup;
        ImageView firstCover;
        TextView firstName, firstJoinCount;

        View secondGroup;
        ImageView secondCover;
        TextView secondName, secondJoinCount;

        View allCourseButton;
        TopLessonListInf firstLesson = null;
        TopLessonListInf secondLesson = null;

        public FineQualityHolder(View itemView) {
            super(itemView);
            firstGroup = itemView.findViewById(R.id.courseViewGroup01);
            firstCover = itemView.findViewById(R.id.courseImageView01);
            firstName = itemView.findViewById(R.id.courseNameTv01);
            firstJoinCount = itemView.findViewById(R.id.courseJoinTv01);

            secondGroup = itemView.findViewById(R.id.courseViewGroup02);
            secondCover = itemView.findViewById(R.id.courseImageView02);
            secondName = itemView.findViewById(R.id.courseNameTv02);
            secondJoinCount = itemView.findViewById(R.id.courseJoinTv02);

            allCourseButton = itemView.findViewById(R.id.allCourseTv);
        }

        /**
         * Only indexes 0 and 1 are read. As with the member courses, the fields are reset on
         * every bind, so a shorter list leaves the later slot empty.
         */
        public void bindLessons(List<TopLessonListInf> lessons) {
            // Indexes from 2 onward are skipped by the loop.
            firstLesson = secondLesson = null;
            for (int i = 0; i < lessons.size(); i++) {
                if (i == 0) {
                    firstLesson = lessons.get(i);
                } else if (i == 1) {
                    secondLesson = lessons.get(i);
                }
            }

            // Unlike in the course grid, empty slots here are GONE, so a single lesson leaves no
            // blank space beside it. Both slots are hidden first and shown again only when filled.
            firstGroup.setVisibility(View.GONE);
            secondGroup.setVisibility(View.GONE);

            if (firstLesson != null) {
                firstGroup.setVisibility(View.VISIBLE);
                Glide.with(context).load(firstLesson.getCoverUrl()).centerCrop().dontAnimate().into(firstCover);
                firstName.setText("" + firstLesson.getName());
                firstJoinCount.setText(firstLesson.getFavouriteCount() + "人已参加");
                // As in the course grid, the listener reads the field at tap time.
                firstGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnlineBoutiqueCourseActivity.start(v.getContext(), firstLesson.getId());
                    }
                });
            }

            if (secondLesson != null) {
                secondGroup.setVisibility(View.VISIBLE);
                Glide.with(context).load(secondLesson.getCoverUrl()).centerCrop().dontAnimate().into(secondCover);
                secondName.setText("" + secondLesson.getName());
                secondJoinCount.setText(secondLesson.getFavouriteCount() + "人已参加");
                secondGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnlineBoutiqueCourseActivity.start(v.getContext(), secondLesson.getId());
                    }
                });
            }

            allCourseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new HomeIndexData(2));
                    EventBus.getDefault().post(new IndexEvent(1));
                }
            });
        }
    }

    /**
     * Serves as the one click listener for the six rights entries and the service icon, telling
     * them apart by view id.
     */
    class VipRightsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView kefuImage;

        public VipRightsHolder(View itemView) {
            super(itemView);

            // Listeners are attached once, here; the same views stay on this holder across
            // rebinds.
            itemView.findViewById(R.id.train_container).setOnClickListener(this);
            itemView.findViewById(R.id.boutique_container).setOnClickListener(this);
            itemView.findViewById(R.id.battalion_discount_container).setOnClickListener(this);
            itemView.findViewById(R.id.stiker_container).setOnClickListener(this);
            itemView.findViewById(R.id.badge_container).setOnClickListener(this);
            itemView.findViewById(R.id.customer_service_container).setOnClickListener(this);
            itemView.findViewById(R.id.vipKefuImageView).setOnClickListener(this);

            kefuImage = itemView.findViewById(R.id.vipKefuImageView);
            // Uses the status at creation; refreshKefuIcon repeats this on each bind in case
            // setHomeInfo has changed it since.
            kefuImage.setImageResource(isVip ? R.drawable.vip_kefu_icon : R.drawable.vip_no_right_icon);
        }

        public void refreshKefuIcon() {
            kefuImage.setImageResource(isVip ? R.drawable.vip_kefu_icon : R.drawable.vip_no_right_icon);
        }

        @Override
        public void onClick(View v) {
            // Each rights entry opens the rights screen at its index, 0 to 5 in the order listed,
            // along with the current member status.
            switch (v.getId()) {
                case R.id.train_container:
                    VipRightsActivity.start(context, 0, isVip);
                    break;

                case R.id.boutique_container:
                    VipRightsActivity.start(context, 1, isVip);
                    break;

                case R.id.battalion_discount_container:
                    VipRightsActivity.start(context, 2, isVip);
                    break;

                case R.id.stiker_container:
                    VipRightsActivity.start(context, 3, isVip);
                    break;

                case R.id.badge_container:
                    VipRightsActivity.start(context, 4, isVip);
                    break;

                case R.id.customer_service_container:
                    VipRightsActivity.start(context, 5, isVip);
                    break;

                // The service icon acts differently from the service entry. A member is sent to
                // the service page whose address is stored in preferences, read with an empty
                // default, and the tap does nothing when none is stored. A non-member is sent to
                // the purchase screen.
                case R.id.vipKefuImageView:
                    if (isVip) {
                        String url = PreferenceUtils.getInstance(context).getPreferences().getString("APPCONFIG_APPCUSTOMERSERVICEURL_KEY", "");
                        if (!TextUtils.isEmpty(url)) {
                            WebActivity.start(context, url);
                        }
                    } else {
                        BuyVipActivity.launch(v.getContext());
                    }
                    break;
            }
        }
    }

}
