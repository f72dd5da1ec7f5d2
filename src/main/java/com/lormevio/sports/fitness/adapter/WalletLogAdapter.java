/*
 * Pages through wallet log entries, holding rows as AdapterItem wrappers. replaceItems loads a
 * first page and appendItems adds later ones, each first removing any loading footer. A page of
 * fewer than 10 entries sets noMore and adds the end row, after which appendItems ignores further
 * pages. showLoading and hideLoading add and remove the footer at the end of the list, tracked by
 * loadingShown.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.WalletLogBean;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet log list. Each row is a AdapterItem whose view type picks an entry, a loading footer or
 * an end marker; loading and end rows carry null data.
 */
public class WalletLogAdapter extends RecyclerView.Adapter {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_END = 5;
    public static final int TYPE_LOADING = 3;

    private List<AdapterItem<WalletLogBean>> items = new ArrayList<>();
    private Context context;
    private final Typeface typeface;
    /**
     * Set once a short page arrives or markNoMore is called, and cleared only by replaceItems.
     */
    private boolean noMore = false;
    /**
     * True while the last row is the loading footer; hideLoading relies on it to know whether that
     * row exists.
     */
    private boolean loadingShown = false;

    public WalletLogAdapter(Context context) {
        this.context = context;
        typeface = AppUtils.getBebasNeueTypeface(context);
    }

    /**
     * Takes prebuilt rows as they are and leaves noMore and loadingShown untouched; a null list
     * just empties the adapter.
     */
    public void setItems(List<AdapterItem<WalletLogBean>> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Any type other than TYPE_ITEM and TYPE_LOADING, including TYPE_END, gets the completion
        // row layout.
        if (type == TYPE_ITEM) {
            return new WalletLogViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account_money, viewGroup, false));
        } else if (TYPE_LOADING == type) {
            return new FooterViewHolder(viewGroup);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_myaction_complete_layout,
                            viewGroup, false);
            return new CompleteViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AdapterItem item = items.get(i);
        if (viewHolder instanceof WalletLogViewHolder) {
            // Type codes 0, 2 and 3 show "+", while 1 and 4 show "-"; any other code sets no sign.
            if (((WalletLogBean) item.getData()).getType() == 0) {
                ((WalletLogViewHolder) viewHolder).typeText.setText("+");
            } else if (((WalletLogBean) item.getData()).getType() == 1) {
                ((WalletLogViewHolder) viewHolder).typeText.setText("-");

            } else if (((WalletLogBean) item.getData()).getType() == 2) {
                ((WalletLogViewHolder) viewHolder).typeText.setText("+");
            } else if (((WalletLogBean) item.getData()).getType() == 3) {
                ((WalletLogViewHolder) viewHolder).typeText.setText("+");
            } else if (((WalletLogBean) item.getData()).getType() == 4) {
                ((WalletLogViewHolder) viewHolder).typeText.setText("-");
            }
            ((WalletLogViewHolder) viewHolder).dateText.setText(DateUtil.formatRelativeTime(((WalletLogBean) item.getData()).getCreateTime()));
            ((WalletLogViewHolder) viewHolder).nameText.setText(((WalletLogBean) item.getData()).getProductName());
            ((WalletLogViewHolder) viewHolder).moneyText.setText("￥" + ((WalletLogBean) item.getData()).getRmb());
            ((WalletLogViewHolder) viewHolder).descText.setText(((WalletLogBean) item.getData()).getTypeName());

        } else if (viewHolder instanceof FooterViewHolder) {

        } else if(viewHolder instanceof CompleteViewHolder){
            ((CompleteViewHolder) viewHolder).completeText.setText("加载完成");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only sets the flag, and unlike a short page it adds no end row.
     */
    public void markNoMore() {
        noMore = true;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void showLoading() {
        // The flag keeps a second footer from being added if showLoading is called twice.
        if (!loadingShown) {
            int pos = items.size();
            items.add(new AdapterItem<WalletLogBean>(null, TYPE_LOADING));
            notifyItemInserted(pos);

            loadingShown = true;
        }
    }

    public void hideLoading() {
        if (loadingShown) {
            // Removes the last row, which holds the footer as long as nothing was added after
            // showLoading. replaceItems and appendItems call this before adding rows, which keeps
            // that true.
            int pos = items.size() - 1;
            items.remove(pos);
            notifyItemRemoved(pos);

            loadingShown = false;
        }
    }

    public void refresh(List<WalletLogBean> itemList) {
        replaceItems(itemList);
    }

    public void replaceItems(List<WalletLogBean> itemList) {
        hideLoading();

        // A null list keeps the current rows, and only the footer is removed.
        if (itemList == null) {
            return;
        }

        items.clear();
        noMore = false;

        for (WalletLogBean logContent : itemList) {
            items.add(new AdapterItem<>(logContent, TYPE_ITEM));

        }

        // A page counts as full at 10 entries. For example, 7 entries give 7 entry rows plus one
        // end row, while exactly 10 add no end row and leave noMore false.
        if(itemList.size() < 10) {
            noMore = true;
            items.add(new AdapterItem<>(null, TYPE_END));
        }

        notifyDataSetChanged();
    }

    public void appendItems(List<WalletLogBean> list) {
        hideLoading();

        // Once noMore is set, later pages are dropped, so the end row stays last.
        if (list == null || noMore) {
            return;
        }

        for (WalletLogBean goalContent : list) {
            items.add(new AdapterItem<>(goalContent, TYPE_ITEM));
        }
        if(list == null || list.size() < 10) {
            noMore = true;
            items.add(new AdapterItem<WalletLogBean>(null, TYPE_END));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the id from the last entry row, or "" when there is none.
     */
    public String getLastId() {
        if (items != null) {
            // Scans from the end so that end and loading rows, whose data is null, are skipped;
            // for rows A, B, end it returns B's id.
            for (int i = items.size() - 1; i >= 0; i--) {
                WalletLogBean data = items.get(i).getData();
                if (data != null) {
                    return data.getId();
                }
            }
        }
        return "";
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class WalletLogViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateText;
        public final TextView typeText;
        public final TextView moneyText;
        public final TextView nameText;
        public final TextView descText;

        public WalletLogViewHolder(View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.tv_date);
            typeText = itemView.findViewById(R.id.tv_add);
            typeText.setTypeface(typeface);
            moneyText = itemView.findViewById(R.id.tv_money);
            nameText = itemView.findViewById(R.id.tv_name);
            moneyText.setTypeface(typeface);
            descText = itemView.findViewById(R.id.tv_dsc);
        }
    }
    class CompleteViewHolder extends RecyclerView.ViewHolder {
        private final TextView completeText;
        public CompleteViewHolder(View itemView) {
            super(itemView);
            completeText = (TextView) itemView.findViewById(R.id.completeTv);
        }
    }
}
