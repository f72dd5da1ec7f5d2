/*
 * Lists visit records through the ListLoadMoreAdapter base, which holds items and calls
 * createContentViewHolder and bindContentViewHolder for content rows. When showMask is set, the
 * row at position 1 becomes a mask row that opens the VIP screen, and that record's data is not
 * shown. Other rows show the visitor's avatar, name and last visit date and open that user's
 * action screen on tap.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.lormevio.sports.fitness.adapter.base.ListLoadMoreAdapter;
import com.lormevio.sports.fitness.data.response.VisitRecordModel;
import com.pelrorex.tryfits.common.utils.DateUtil;

public class VisitorAdapter extends ListLoadMoreAdapter<VisitRecordModel, RecyclerView.ViewHolder> {
    /**
     * View-type code for the mask row; getBaseViewType returns it for position 1 only.
     */
    private int maskViewType = 4;
    private boolean showMask = false;

    public VisitorAdapter(Context context, boolean loadMore) {
        super(context, loadMore);
    }


    /**
     * Only sets the flag and sends no change notice, so the list must be refreshed for rows to
     * switch type.
     */
    public void setShowMask(boolean show) {
        showMask = show;
    }


    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Any other type gets a visitor row.
        if (viewType == maskViewType) {
            return new MaskViewHolder(inflateItem(R.layout.layout_item_recent_visitors_mask, parent));
        }
        return new VisitorViewHolder(inflateItem(R.layout.layout_item_recent_visitors, parent));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Mask rows have nothing to bind; their click handler is set in the constructor.
        if (holder instanceof VisitorViewHolder) {
            ((VisitorViewHolder) holder).bind(position);
        }
    }

    @Override
    protected int getBaseViewType(int position) {
        // Only the second row is masked, and only while showMask is true; every other position
        // keeps the base class's type.
        if (position == 1 && showMask) {
            return maskViewType;
        }
        return super.getBaseViewType(position);
    }

    /**
     * Inflates with the parent's context without attaching, leaving that to RecyclerView.
     */
    View inflateItem(int id, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
    }

    class MaskViewHolder extends RecyclerView.ViewHolder {
        public MaskViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipAppActivity.start(v.getContext());
                }
            });
        }
    }


    class VisitorViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView infoView;
        private TextView visitTimeView;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.img_user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            infoView = (TextView) itemView.findViewById(R.id.tv_user_name_info);
            visitTimeView = (TextView) itemView.findViewById(R.id.tv_user_visit_time);
        }

        /**
         * Leaves the views untouched when position is NO_POSITION or outside items.
         */
        public void bind(int position) {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position < 0 || items == null || items.isEmpty() || position >= items.size()) {
                return;
            }

            VisitRecordModel user = items.get(position);
            com.bumptech.glide.Glide.with(itemView.getContext()).load(user.getAvatar()).centerCrop().placeholder(R.drawable.default_avatar)
                    .into(avatarView);
            nameView.setText(user.getUserName());
            // An empty time clears the text so a recycled row does not keep an older date;
            // otherwise it is formatted with YEAR_MONTH_DAY_PATTERN.
            if (!TextUtils.isEmpty(user.getLastVisitTime())) {
                visitTimeView.setText(DateUtil.formatDateWithPattern(user.getLastVisitTime(), DateUtil.YEAR_MONTH_DAY_PATTERN));
            } else {
                visitTimeView.setText(null);
            }


            // The id is taken now, so the click opens the user bound to this row.
            final String userId = user.getUserId();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(v.getContext(), userId, false);
                }
            });

        }
    }
}
