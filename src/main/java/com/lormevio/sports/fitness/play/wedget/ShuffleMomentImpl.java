/*
 * A card for a shared user moment that shows name, location, text, like count and a like icon.
 * IPlayControllerView fills it through showCoverInfo and later updates only the like state through
 * setCoverText. Taps on the like count or icon become control code 4 for the listener, debounced
 * at 50 ms.
 */
package com.lormevio.sports.fitness.play.wedget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.control.ControlListener;
import com.pelrorex.tryfits.common.play.ui.CoverControl;

import com.pelrorex.tryfits.common.utils.ScreenUtils;
public class ShuffleMomentImpl extends LinearLayout implements CoverControl, View.OnClickListener {
    private TextView userNameView;
    private TextView userContentView;
    private TextView likedCountView;
    private TextView userCityView;
    private ImageView likedIconView;
    private ControlListener listener;

    private long lastClickTime = 0;

    public ShuffleMomentImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ShuffleMomentImpl(Context context) {
        this(context, null);
    }

    public ShuffleMomentImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        // The two-argument inflate with a non-null root attaches the layout to this card and
        // returns the card itself.
        View view = LayoutInflater.from(context).inflate(R.layout.shuffle_moment_layout, this);
        userNameView = view.findViewById(R.id.user_name);
        userCityView = view.findViewById(R.id.user_city);
        userContentView = view.findViewById(R.id.user_content);
        likedCountView = view.findViewById(R.id.user_likedcount);
        likedIconView = view.findViewById(R.id.user_isliked);
        likedCountView.setOnClickListener(this);
        likedIconView.setOnClickListener(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Starts one third of the way down the screen, for example 640 px on a 1920 px screen.
     */
    @Override
    public RelativeLayout.LayoutParams getControlLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScreenUtils.getScreenHeight(getContext()) / 3, 0, 0);
        return params;
    }

    @Override
    public void setListener(@NonNull ControlListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all five fields, switching the icon between the like and unlike drawables.
     */
    @Override
    public void showCoverInfo(CharSequence userName, CharSequence city, boolean isLiked, CharSequence
            likeCount, CharSequence content) {
        userNameView.setText(userName);
        userCityView.setText(city);
        likedCountView.setText(likeCount);
        userContentView.setText(content);
        likedIconView.setImageResource(isLiked ? R.drawable.like_icon : R.drawable.unlike_icon);
    }

    @Override
    public void setCoverText(CharSequence likeCount, boolean isLiked) {
        likedCountView.setText(likeCount);
        likedIconView.setImageResource(isLiked ? R.drawable.like_icon : R.drawable.unlike_icon);
    }

    /**
     * Both clickable views send the same code 4 with metadata -1. A tap within 50 ms of the last
     * accepted one, or made before setListener, is dropped without updating lastClickTime.
     */
    @Override
    public void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) <= 50 || listener == null) {
            return;
        }
        lastClickTime = currentClickTime;
        listener.onControlAction(4, -1);
    }
}
