/*
 * Shows a paged list of team members, with an optional loading row and an end row reading "加载完毕".
 * setMembers loads the first page and appendMembers adds later ones. An empty page, or one shorter
 * than 20, sets noMore so the caller can stop asking for more. showLoading and hideLoading add and
 * remove a loading row at the end, and both data methods call hideLoading first, so member rows
 * are never added after a loading row. Tapping a member's avatar opens UserActionActivity for that
 * member.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter {

    public static final int TYPE_MEMBER = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_COMPLETE = 2;
    public static final int TYPE_EXTRA = 3;

    private List<AdapterItem> items;
    private Context context;
    private boolean noMore = false;
    /**
     * While true, the last element of items is the TYPE_LOADING row. hideLoading depends on this
     * and removes the last item without checking its type.
     */
    private boolean loadingShown = false;

    public TeamMemberAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MEMBER) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_teammate_item_layout, parent, false);
            return new MemberHolder(view);
        } else if (viewType == TYPE_LOADING) {
            return new FooterViewHolder(parent);
        } else if (viewType == TYPE_COMPLETE) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            return new CompleteHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberHolder) {
            ((MemberHolder) holder).bind((MemberInfo) items.get(position).data, position);
        }
    }

    /**
     * Example: 15 members give 15 rows plus the end row, with noMore true. 8 members give 8 rows
     * and noMore true, but no end row. 20 members give 20 rows and noMore stays false. An empty
     * list leaves no rows and sets noMore.
     */
    public void setMembers(List<MemberInfo> members) {
        hideLoading();
        this.items.clear();
        noMore = false;
        if (AppUtils.isListEmpty(members)) {
            noMore = true;
            notifyDataSetChanged();
        } else {
            for (MemberInfo memberInfo : members) {
                items.add(new AdapterItem(memberInfo, TYPE_MEMBER));
            }
            if (members.size() < 20) {  //返回的列表项少于20，就是加载到头了
                noMore = true;
                if (members.size() > 10) {  //显示的项超过10个时才添加"加载完毕"
                    items.add(new AdapterItem(null, TYPE_COMPLETE));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setMembers, a short page here always gets the end row, whatever its size. An empty
     * page sets noMore but adds no end row.
     */
    public void appendMembers(List<MemberInfo> members) {
        hideLoading();
        if (AppUtils.isListEmpty(members)) {
            noMore = true;
            notifyDataSetChanged();
        } else {
            for (MemberInfo memberInfo : members) {
                items.add(new AdapterItem(memberInfo, TYPE_MEMBER));
            }
            if (members.size() < 20) {  //返回的列表项少于20，就是加载到头了，添加"加载完毕"
                noMore = true;
                items.add(new AdapterItem(null, TYPE_COMPLETE));
            }
            notifyDataSetChanged();
        }
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void showLoading() {
        if (!loadingShown) {
            // The index is captured before the add, so notifyItemInserted points at the new last
            // row.
            int position = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(position);
            loadingShown = true;
        }
    }

    public void hideLoading() {
        if (loadingShown) {
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
            loadingShown = false;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    class MemberHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private VipTextView nameView;
        private TextView contentView;
        private View lineView;

        public MemberHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
            nameView = (VipTextView) itemView.findViewById(R.id.nameTv);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            lineView = itemView.findViewById(R.id.lineView);
        }

        public void bind(final MemberInfo member, int position) {
            com.bumptech.glide.Glide.with(context).load(member.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarView);
            nameView.setText("" + member.getName());
            nameView.setVip(member.isAppVip());
            contentView.setText("一起坚持锻炼了" + member.getTrainDays() + "天");
            // Only the adapter's final row hides its divider, so a member followed by the end row
            // keeps its line. Every data change calls notifyDataSetChanged, which rebinds rows and
            // updates the divider state.
            lineView.setVisibility(position == TeamMemberAdapter.this.getItemCount() - 1 ? View.GONE : View.VISIBLE);
            // A new listener is set on every bind, so a recycled holder always opens the member it
            // currently shows.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, member.getUserId(), member.isSelf());
                }
            });
        }
    }

    class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    class CompleteHolder extends RecyclerView.ViewHolder {

        private TextView completeView;

        public CompleteHolder(View itemView) {
            super(itemView);
            completeView = (TextView) itemView.findViewById(R.id.completeTv);
            // Set once at creation, because the end row carries no data and is never bound.
            completeView.setText("加载完毕");
        }
    }

    /**
     * 获取页码
     */
    public int getPageCount() {
        // Integer division over every row, including end and loading rows. Example: 40 member
        // rows, or 40 plus a loading row, give 2. 45 rows also give 2.
        return items.size() / 20;
    }

}
