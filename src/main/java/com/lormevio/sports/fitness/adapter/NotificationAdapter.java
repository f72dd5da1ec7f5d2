/*
 * Base for notification lists of NotificationAttach items loaded through ListLoadMoreAdapter.
 * Subclasses supply the rows. This class holds an OnAttachActionListener for request, accept,
 * reject and remove actions, and updates a team invite in place.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lormevio.sports.fitness.adapter.base.ListLoadMoreAdapter;
import com.pelrorex.tryfits.common.data.ResponseDatas.NotificationAttach;

public abstract class NotificationAdapter extends ListLoadMoreAdapter<NotificationAttach, RecyclerView.ViewHolder> {

    public NotificationAdapter(Context context) {
        super(context, true);
        this.context = context;
    }

    public void setListener(OnAttachActionListener listener) {
        this.listener = listener;
    }

    public interface OnAttachActionListener {
        NotificationAttach onAttachRequested(int position, NotificationAttach attach);

        void onAttachAccepted(int position, NotificationAttach attach);

        void onAttachRejected(int position, NotificationAttach attach);

        void onAttachRemoved(int position, NotificationAttach attach);
    }

    protected OnAttachActionListener listener;

    // updates the item at position only when its id matches, and returns it; otherwise null
    public NotificationAttach updateTeamInvite(int position, int teamInviteType, String id) {
        // For example, position 3 with a matching id sets the invite type, marks the item read,
        // redraws only row 3 and returns the item. A different id, a null item, or position 3 in a
        // three-item list returns null and changes nothing.
        NotificationAttach attach = null;
        if (items != null && items.size() > position) {
            attach = items.get(position);
            if (attach != null && TextUtils.equals(id, attach.get_id())) {
                attach.setTeamInviteType(teamInviteType);
                attach.setUnRead(false);
                notifyItemChanged(position);
            } else {
                attach = null;
            }
        }
        return attach;
    }
}
