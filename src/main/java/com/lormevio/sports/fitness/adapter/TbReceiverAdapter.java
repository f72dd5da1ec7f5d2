/*
 * Lists T-coin receipt logs from a TbReceiverBean, one row per entry of getLogs. setData stores
 * the bean and redraws. getItemCount returns 0 while the bean or its logs are null, so bindHolder
 * runs only when data is present. Each row shows the log text with the amount, the amount alone,
 * and the time.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.TbReceiverBean;

public class TbReceiverAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until setData is called, and replaced whole on each call.
     */
    TbReceiverBean data;

    public TbReceiverAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TbReceiverHolder receiverHolder = (TbReceiverHolder) holder;
        bindHolder(receiverHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public TbReceiverHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new TbReceiverHolder(LayoutInflater.from(context).inflate(R.layout.adapter_tb_receiver, parent, false));
    }

    public void bindHolder(@NonNull TbReceiverHolder holder, int position) {
        // The position is bounded by getItemCount, which counts the same logs list, so
        // get(position) stays in range.
        TbReceiverBean.LogsBean logsBean = data.getLogs().get(position);
        // A one-character amount is padded with a leading zero in both the message and the number
        // field; for example, "5" becomes "05". Longer values are shown as they are.
        if (!TextUtils.isEmpty(logsBean.getTB()) && logsBean.getTB().length() == 1) {
            holder.messageView.setText(logsBean.getText() + "，领取T币0" + logsBean.getTB() + "个");
            holder.numberView.setText("0" + logsBean.getTB());
        } else {
            holder.messageView.setText(logsBean.getText() + "，领取T币" + logsBean.getTB() + "个");
            holder.numberView.setText(logsBean.getTB());
        }
        holder.timeView.setText(logsBean.getTime());
    }

    @Override
    public int getItemCount() {
        if (data != null && data.getLogs() != null) {
            return data.getLogs().size();
        }
        return 0;
    }

    class TbReceiverHolder extends RecyclerView.ViewHolder {
        private final TextView messageView;
        private final TextView timeView;
        private final TextView numberView;

        public TbReceiverHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.tv_message);
            timeView = itemView.findViewById(R.id.tv_time);
            numberView = itemView.findViewById(R.id.tv_number);
        }
    }

    public void setData(TbReceiverBean data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
