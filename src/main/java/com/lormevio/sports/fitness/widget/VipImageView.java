/*
 * Shows an avatar image and a crown badge together in one frame. The constructor reads sizes,
 * margins, rounding, border and badge position from XML attributes, inflates a layout that holds a
 * RoundImageView and an ImageView, and applies those values to the layout parameters of the two
 * children. After that, callers load the avatar from a URL, a bitmap or a resource and show or
 * hide the badge. setVipShown also changes the avatar's margins when it toggles the badge, whereas
 * setVipVisible changes only the badge's visibility.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.enums.VipPosition;

public class VipImageView extends FrameLayout {

    private int ringWidth;
    private int ringHeight;

    private int ringOffsetX;
    private int ringOffsetY;

    private int cornerRadius;
    private int cornerType;

    private int vipMarginTop;
    private int vipMarginBottom;
    private int vipMarginRight;
    private int vipMarginLeft;

    private int avatarMarginTop;
    private int avatarMarginBottom;
    private int avatarMarginRight;
    private int avatarMarginLeft;

    /**
     * Compared with VipPosition values in setupViews to choose the badge's gravity.
     */
    private int vipPosition;

    private RoundImageView avatarView;
    private ImageView vipView;

    private int avatarWidth;
    private int avatarHeight;

    private int vipWidth;
    private int vipHeight;

    /**
     * These border settings are applied only when an explicit avatar size is also given, because
     * they are set inside that branch.
     */
    private boolean borderEnabled;
    private int borderColor;
    private float borderWidth;
    /**
     * Construction from code neither reads attributes nor inflates the children, so methods that
     * use avatarView or vipView need one of the attribute-taking constructors.
     */
    public VipImageView(@NonNull Context context) {
        super(context);
    }

    public VipImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        setupViews();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Read by fixed positions in the styleable array. A size or margin missing from the XML
        // reads as 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VipImageView, defStyle, 0);

        cornerRadius = a.getDimensionPixelSize(4, 0);

        ringWidth = a.getDimensionPixelSize(10, 0);
        ringHeight = a.getDimensionPixelSize(11, 0);

        ringOffsetX = a.getDimensionPixelSize(16, 0);
        ringOffsetY = a.getDimensionPixelSize(17, 0);

        avatarWidth = a.getDimensionPixelSize(8, 0);
        avatarHeight = a.getDimensionPixelSize(6, 0);

        vipWidth = a.getDimensionPixelSize(23, 0);
        vipHeight = a.getDimensionPixelSize(18, 0);

        cornerType = a.getInt(7, 1);

        avatarMarginBottom = a.getDimensionPixelSize(0, 0);
        avatarMarginLeft = a.getDimensionPixelSize(1, 0);
        avatarMarginRight = a.getDimensionPixelSize(2, 0);
        avatarMarginTop = a.getDimensionPixelSize(3, 0);

        vipMarginBottom = a.getDimensionPixelSize(12, 0);
        vipMarginLeft = a.getDimensionPixelSize(13, 0);
        vipMarginRight = a.getDimensionPixelSize(14, 0);
        vipMarginTop = a.getDimensionPixelSize(15, 0);

        // Badge position falls back to the left-top value when the attribute is absent.
        vipPosition = a.getInt(9, VipPosition.VIP_LEFT_TOP.getValue());

        borderEnabled = a.getBoolean(20, false);
        borderColor = a.getColor(22, Color.TRANSPARENT);
        // Kept as a float here and truncated to whole pixels when handed to the avatar.
        borderWidth = a.getDimension(21, 0);
        // Recycled once every value has been copied into fields, so the array must not be read
        // after this.
        a.recycle();
    }

    private void setupViews() {
        // Inflating with this view as the parent attaches the layout's views directly to this
        // frame, so the lookups below search this view's own children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.vip_image_layout, this);
        avatarView = (RoundImageView) rootView.findViewById(R.id.corner_view);
        vipView = (ImageView) rootView.findViewById(R.id.iv_vip);

        avatarView.setRoundCorner(cornerRadius, cornerType);

        // The avatar keeps the layout file's size, margins and scale type unless both width and
        // height are given; a single non-zero dimension is ignored.
        if(avatarWidth != 0 && avatarHeight != 0) {
            LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
            layoutParams.width = avatarWidth;
            layoutParams.height = avatarHeight;
            layoutParams.gravity = Gravity.CENTER;
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layoutParams.setMargins(avatarMarginLeft, avatarMarginTop, avatarMarginRight, avatarMarginBottom);
            avatarView.setLayoutParams(layoutParams);
            if(borderEnabled) {
                avatarView.setBorderColor(borderColor);
                avatarView.setBorderWidth((int)borderWidth);
            }
        }

        // The badge follows the same rule: both its dimensions must be non-zero before its size,
        // gravity and margins change.
        if(vipWidth != 0 && vipHeight != 0) {
            LayoutParams ivParam = (LayoutParams) vipView.getLayoutParams();
            // A position value that matches none of these branches leaves whatever gravity the
            // inflated layout already set.
            if (vipPosition == VipPosition.VIP_BOTTOM.getValue()) { //BOTTOM
                ivParam.gravity = Gravity.BOTTOM;
            } else if (vipPosition == VipPosition.VIP_CENTER.getValue()) { //CENTER
                ivParam.gravity = Gravity.CENTER;
            } else if (vipPosition == VipPosition.VIP_LEFT.getValue()) {  //LEFT
                ivParam.gravity = Gravity.LEFT;
            } else if (vipPosition == VipPosition.VIP_LEFT_BOTTOM.getValue()) { //LEFT_BOTTOM
                ivParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
            } else if (vipPosition == VipPosition.VIP_LEFT_TOP.getValue()) { //LEFT_TOP
                ivParam.gravity = Gravity.LEFT | Gravity.TOP;
            } else if (vipPosition == VipPosition.VIP_RIGHT.getValue()) { //RIGHT
                ivParam.gravity = Gravity.RIGHT;
            } else if (vipPosition == VipPosition.VIP_RIGHT_BOTTOM.getValue()) { //RIGHT_BOTTOM
                ivParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            } else if (vipPosition == VipPosition.VIP_RIGHT_TOP.getValue()) { //RIGHT_TOP
                ivParam.gravity = Gravity.RIGHT | Gravity.TOP;
            } else if (vipPosition == VipPosition.VIP_TOP.getValue()) { //TOP
                ivParam.gravity = Gravity.TOP;
            }

            ivParam.width = vipWidth;
            ivParam.height = vipHeight;
            // The margins push the badge inward from its gravity edges; with left-top, for
            // example, the left and top margins move it right and down.
            ivParam.setMargins(vipMarginLeft, vipMarginTop, vipMarginRight, vipMarginBottom);
            vipView.setLayoutParams(ivParam);
        }

        // The crown image is set whether or not a badge size was given.
        vipView.setImageResource(R.drawable.vip_crown);
        requestLayout();
    }

    public void loadAvatar(String avatarUrl) {
        // Loads through Glide without blocking, shows the default avatar until the image arrives,
        // and skips Glide's fade-in.
        com.bumptech.glide.Glide.with(getContext()).load(avatarUrl).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarView);
    }

    public void setVipVisible(boolean isShown) {
        if(isShown) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the badge from layout, so it takes no space when the frame is measured.
            vipView.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the current params and sets them again, so the frame lays the avatar out once more.
     */
    private void setAvatarMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        avatarView.setLayoutParams(layoutParams);
    }

    public void setImageBitmap(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    public void setImageResource(int resId) {
        avatarView.setImageResource(resId);
    }

    public void setVipShown(boolean isShown) {
        if(isShown) {
            // Showing restores the margins from the attributes, even when no avatar size was
            // configured; hiding sets them to zero so the avatar is no longer inset.
            setAvatarMargins(avatarMarginLeft, avatarMarginTop, avatarMarginRight, avatarMarginBottom);
            vipView.setVisibility(View.VISIBLE);
        } else {
            setAvatarMargins(0, 0, 0, 0);
            vipView.setVisibility(View.GONE);
        }
    }
}
