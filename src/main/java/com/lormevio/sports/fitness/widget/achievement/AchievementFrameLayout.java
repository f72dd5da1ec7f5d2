/*
 * Layers a TopShadowView behind a centred column holding a badge image, a name and an obtained
 * count. setAchievementData scans the group's list once: it counts obtained entries and keeps the
 * last obtained one in list order, or the first entry when none is obtained. That entry supplies
 * the name, the Glide-loaded badge and the click target. A click passes the unclamped position,
 * the entry and the section title to the callback.
 */
package com.lormevio.sports.fitness.widget.achievement;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.AchievementCallback;
import com.lormevio.sports.fitness.data.response.AchievementInfo;
import com.lormevio.sports.fitness.data.response.NewAchievementItemInfo;

import java.util.List;

/**
 * Full-width card of a new-style achievement group: a tinted header (colour picked by position
 * 0..2) with the group's latest obtained badge, its name and how many of the group are obtained. A
 * tap reports that badge to the callback, with the section title as extra.
 */
public class AchievementFrameLayout extends FrameLayout {

    /**
     * Header background drawn behind the content and set from the card's position.
     */
    private final TopShadowView shadowView;
    private final ImageView badgeView;
    private final TextView nameView;
    private final TextView countView;

    public AchievementFrameLayout(Context context) {
        this(context, null);
    }

    public AchievementFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AchievementFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowView = new TopShadowView(context);
        // Added first so it lies underneath the content column added later.
        addView(shadowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(0, dp(20), 0, dp(16));
        badgeView = new ImageView(context);
        badgeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(badgeView, new LinearLayout.LayoutParams(dp(80), dp(80)));
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(10);
        content.addView(nameView, nameParams);
        countView = new TextView(context);
        countView.setTextColor(Color.parseColor("#999999"));
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        content.addView(countView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAchievementData(final String sectionTitle, NewAchievementItemInfo item, final int position, final AchievementCallback callback) {
        // Clamped before the null check, so the header updates even without data; for example, 5
        // becomes 2 and -1 becomes 0.
        shadowView.setPosition(Math.max(0, Math.min(2, position)));
        if (item == null) {
            // A null item keeps the previous texts, badge and click listener.
            return;
        }
        List<AchievementInfo> list = item.getList();
        AchievementInfo shown = null;
        int obtained = 0;
        // The total includes null entries but the count of obtained ones skips them; for example,
        // [obtained, null, not obtained] shows "1/3".
        int total = list == null ? 0 : list.size();
        if (list != null) {
            for (AchievementInfo info : list) {
                if (info == null) {
                    continue;
                }
                if (info.isGet()) {
                    obtained++;
                    // Overwritten on each obtained entry, so the last one in the list wins.
                    shown = info;
                }
            }
            if (shown == null && total > 0) {
                // If the first entry is itself null, shown stays null: the group name shows, the
                // default badge appears and clicks do nothing.
                shown = list.get(0);
            }
        }
        // The group's own name is used when the list is null or empty.
        nameView.setText(shown != null ? shown.getName() : item.getName());
        countView.setText(obtained + "/" + total);
        if (shown != null) {
            Glide.with(getContext()).load(shown.getImgUrl()).dontAnimate()
                    .placeholder(R.drawable.default_gain_icon).into(badgeView);
        } else {
            badgeView.setImageResource(R.drawable.default_gain_icon);
        }
        // The listener is replaced on every call, so the card reports the entry from its latest
        // data.
        final AchievementInfo clicked = shown;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback or an entry, a tap does nothing, although the view still
                // accepts clicks.
                if (callback != null && clicked != null) {
                    callback.onAchievementAction(position, clicked, sectionTitle);
                }
            }
        });
    }
}
