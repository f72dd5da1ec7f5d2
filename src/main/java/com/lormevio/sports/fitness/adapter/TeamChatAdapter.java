/*
 * Holds a team chat conversation for a RecyclerView, made of chat message rows, system notice rows
 * and an optional top row added by showHeader. Each incoming record list is shown in the reverse
 * of the order it arrives in. Two lists are kept: records holds the bare history and items holds
 * the displayed rows, which can include the top row. setRecords resets both lists, prependRecords
 * adds history above and first removes the top row, and appendRecords adds records below.
 * getFirstId and getLastId read the record ids at the two ends for paging requests.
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
import com.pelrorex.tryfits.common.data.ResponseDatas.TeamChatRecordSimpleInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamChatAdapter extends RecyclerView.Adapter {
    /**
     * These values are returned by getItemViewType, but onCreateViewHolder compares against the
     * literals 0, 1 and 2, so changing a constant means changing those checks as well.
     */
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_FOOTER = 2;


    private List<AdapterItem> items;
    private List<TeamChatRecordSimpleInfo> records;
    private Context context;
    /**
     * Scratch list used only inside prependRecords, where it becomes the new records list.
     */
    private List<TeamChatRecordSimpleInfo> tempRecords;
    /**
     * noMore turns true when prependRecords receives an empty page, and only setRecords resets it.
     * headerShown says whether items[0] is the top row, so showHeader and hideHeader can be called
     * repeatedly without doubling or over-removing it.
     */
    private boolean noMore = false;
    private boolean headerShown = false;

    public TeamChatAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.records = new ArrayList<>();
    }


    /**
     * Example: input [C, B, A] gives items [A, B, C]. A record of type 2 becomes a TYPE_SYSTEM row
     * and any other type becomes a TYPE_CHAT row. The top row is dropped with no removal notice,
     * which is fine here because notifyDataSetChanged redraws everything.
     */
    public void setRecords(List<TeamChatRecordSimpleInfo> records) {
        this.items.clear();
        noMore = false;
        headerShown = false;
        this.records.clear();
        if (!AppUtils.isListEmpty(records)) {
            //倒序加入，类型为2的是系统消息
            for (int i = records.size() - 1; i >= 0; i--) {
                if (records.get(i).getType() == 2) {
                    items.add(new AdapterItem(records.get(i), TYPE_SYSTEM));
                } else {
                    items.add(new AdapterItem(records.get(i), TYPE_CHAT));
                }
                this.records.add(records.get(i));
            }
        }
        notifyDataSetChanged();
    }


    /**
     * hideHeader runs first, because items is rebuilt from records alone, which never contains the
     * top row. Example: records [D, E] with incoming [B, A] gives [A, B, D, E], and rows 0 to 1
     * are announced as inserted.
     */
    public void prependRecords(List<TeamChatRecordSimpleInfo> records) {
        hideHeader();
        if (!AppUtils.isListEmpty(records)) {
            tempRecords = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                tempRecords.add(records.get(i));
            }
            tempRecords.addAll(this.records);
            this.records = tempRecords;  //this.records是全部历史记录的一个列表

            this.items.clear();  //items也按全部历史记录重新生成
            for (TeamChatRecordSimpleInfo record : this.records) {
                if (record.getType() == 2) {
                    items.add(new AdapterItem(record, TYPE_SYSTEM));
                } else {
                    items.add(new AdapterItem(record, TYPE_CHAT));
                }
            }

            // The size of the incoming list equals the number of new rows now at the top.
            notifyItemRangeInserted(0, records.size());

        } else {  //没有更多新数据
            noMore = true;
        }
    }

    public boolean isNoMore() {
        return noMore;
    }

    /**
     * Reverses the input like setRecords but adds it at the end and leaves header state alone.
     * Example: 3 existing rows plus incoming [F, E] puts E and F at indexes 3 and 4, so the insert
     * range starts at 5 - 2 = 3.
     */
    public void appendRecords(List<TeamChatRecordSimpleInfo> records) {
        if (!AppUtils.isListEmpty(records)) {
            for (int i = records.size() - 1; i >= 0; i--) {
                if (records.get(i).getType() == 2) {
                    items.add(new AdapterItem(records.get(i), TYPE_SYSTEM));
                } else {
                    items.add(new AdapterItem(records.get(i), TYPE_CHAT));
                }
                this.records.add(records.get(i));
            }
            notifyItemRangeInserted(items.size() - records.size(), records.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the top row added by showHeader, and it reuses FooterViewHolder. Any unlisted
        // type makes this return null.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_teamchat_main_layout, parent, false);
            return new ChatMessageHolder(view);
        } else if (viewType == 2) {//页面头部的
            return new FooterViewHolder(parent);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_teamsystem_main_layout, parent, false);
            return new SystemMessageHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The top row holds null data and FooterViewHolder matches neither branch, so it is never
        // bound.
        if (holder instanceof ChatMessageHolder) {
            ((ChatMessageHolder) holder).bind((TeamChatRecordSimpleInfo) items.get(position).data);
        } else if (holder instanceof SystemMessageHolder) {
            ((SystemMessageHolder) holder).bind((TeamChatRecordSimpleInfo) items.get(position).data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * The top row's null data fails the instanceof test, so the loop skips it and returns the
     * topmost record's id. Returns null when there are no records.
     */
    public String getFirstId() {
        for (AdapterItem item : items) {
            if (item.data instanceof TeamChatRecordSimpleInfo) {
                return ((TeamChatRecordSimpleInfo) item.data).getId();
            }
        }
        return null;
    }

    /**
     * Scans up from the bottom for the last displayed record. When there is none it returns an
     * empty string, not null as getFirstId does.
     */
    public String getLastId() {
        for (int i = items.size() - 1; i >= 0; i--) {
            AdapterItem item = items.get(i);
            if (item.data instanceof TeamChatRecordSimpleInfo) {
                return ((TeamChatRecordSimpleInfo) item.data).getId();
            }
        }
        return "";
    }

    public void showHeader() {
        if (!headerShown) {
            // The new list is built with the top row at index 0 and the old rows after it, then it
            // replaces items.
            List<AdapterItem> temp = new ArrayList<>();
            temp.add(new AdapterItem(null, 2));
            temp.addAll(this.items);
            this.items.clear();
            this.items = temp;
            notifyItemRangeInserted(0, 1); //数组长度加了1，从 0 开始，就是从 0 开始向后加1个项
            headerShown = true;
        }
    }

    public void hideHeader() {
        // The top row is taken to be at index 0. The size check keeps remove(0) from failing on an
        // empty list.
        if (headerShown) {
            if (items.size() > 0) {
                items.remove(0);
                notifyItemRangeRemoved(0, 1);
            }
            headerShown = false;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class ChatMessageHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView contentView;
        private TextView timeView;

        public ChatMessageHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            timeView = (TextView) itemView.findViewById(R.id.timeTv);
        }

        public void bind(final TeamChatRecordSimpleInfo record) {
            com.bumptech.glide.Glide.with(context).load(record.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(avatarView);
            // String concatenation turns a null content into the text "null" instead of throwing.
            contentView.setText("" + record.getContent());
            timeView.setText("" + DateUtil.formatTodayOrDate(record.getCreateTime()));
        }
    }

    class SystemMessageHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView contentView;

        public SystemMessageHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.timeTv);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
        }

        public void bind(final TeamChatRecordSimpleInfo record) {
            contentView.setText("" + record.getContent());
            timeView.setText("" + DateUtil.formatTodayOrDate(record.getCreateTime()));
        }
    }

    class PlaceholderHolder extends RecyclerView.ViewHolder {

        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }
}
