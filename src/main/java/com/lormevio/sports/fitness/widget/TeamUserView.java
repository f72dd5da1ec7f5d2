/*
 * Stacks a round avatar that fills the frame with a small circular check badge pinned to the
 * bottom-end corner. setTeamUserStatus loads the member's avatar through Glide, using the default
 * drawable while loading and on error. It also ties the badge's visibility and the avatar's border
 * colour to whether DateUtil.isToday accepts the member's latest training time. Before the first
 * call, the view shows the default avatar with the badge hidden.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;
import com.pelrorex.tryfits.common.utils.DateUtil;

/**
 * One team member's round avatar in the home team card. A member whose latest training is today
 * gets the yellow border and the finish mark.
 */
public class TeamUserView extends FrameLayout {

    private RoundImageView avatarView;
    private TextView finishView;

    public TeamUserView(Context context) {
        this(context, null);
    }

    public TeamUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarView = new RoundImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setBorderWidth(dp(2));
        avatarView.setImageResource(R.drawable.default_avatar);
        // The avatar is added first, so the badge added after it draws on top.
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        finishView = new TextView(context);
        finishView.setText("✓");
        finishView.setGravity(Gravity.CENTER);
        finishView.setTextColor(Color.WHITE);
        finishView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(getResources().getColor(R.color.color_yellow));
        finishView.setBackground(mark);
        finishView.setVisibility(GONE);
        // The badge is 16 dp square and sits in the frame's bottom-end corner.
        addView(finishView, new LayoutParams(dp(16), dp(16), Gravity.END | Gravity.BOTTOM));
    }

    /**
     * Converts dp to pixels, truncating any fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTeamUserStatus(MemberInfo member) {
        // A null member leaves the current avatar, badge and border as they were.
        if (member == null) {
            return;
        }
        // dontAnimate makes the loaded image replace the placeholder without a transition.
        Glide.with(getContext()).load(member.getAvatarUrl()).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).dontAnimate().into(avatarView);
        boolean trainedToday = DateUtil.isToday(member.getLatestTrainTime());
        // Both the badge and the border are set on every call, in both branches, so a reused view
        // drops an earlier member's mark.
        finishView.setVisibility(trainedToday ? VISIBLE : GONE);
        avatarView.setBorderColor(getResources().getColor(trainedToday ? R.color.color_yellow : R.color.border_color));
    }
}
