/*
 * Shows a music list in a RecyclerView with one switch row at adapter position 0 and one row per
 * Music below it, so list index i is drawn at position i + 1 and every notify call adds one. The
 * mark, update and select methods change a Music object and request a partial rebind with TAG as
 * payload, and that rebind reruns only bindState. Full binds also set the row text and click
 * handlers, which report selection, download requests and switch changes to the
 * MusicActionListener. The switch state is kept in switchOn, which the switch row and setSwitchOn
 * both use.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.Music;
import com.lormevio.sports.fitness.widget.NewSwitchButton;
import com.pelrorex.tryfits.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import com.pelrorex.tryfits.common.utils.FileUtils;
public class MusicDisplayAdapter extends RecyclerView.Adapter {
    private static final String TAG = "MusicDisplayAdapter";
    private Context context;
    private List<Music> items;
    /**
     * Index in items of the selected track, -1 for none. setItems does not clear it, so the code
     * that reads it checks it against items.size() first.
     */
    private int selectedPosition = -1;
    private MusicActionListener listener;
    /**
     * Read by the switch row on each bind and written by that row's checked-change handler.
     */
    private boolean switchOn = true;

    public MusicDisplayAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Only stores the value and notifies nothing, so the switch row shows it the next time that
     * row is bound.
     */
    public void setSwitchOn(boolean swtichOn) {
        this.switchOn = swtichOn;
    }

    // the first row holds the switch, music items follow it
    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size() > 0) {
            if (position == 0) {
                return 1;
            } else {
                return 2;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * When the first payload is TAG, a music row reruns only bindState with the Music at position
     * - 1 and keeps its text and click handlers, while a switch row gets nothing. Any other
     * payload list falls back to the full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads != null && payloads.size() > 0 && TAG.equals(payloads.get(0))) {
            if (holder instanceof MusicItemViewHolder) {
                ((MusicItemViewHolder)holder).bindState(items.get(position - 1));
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 1 for the switch row and 2 for music rows.
        if (viewType == 1) {
            View switchView = LayoutInflater.from(context).inflate(R.layout.music_display_switch_button, parent, false);
            return new SwitchViewHolder(switchView);
        } else if (viewType == 2) {
            View root = LayoutInflater.from(context).inflate(R.layout.music_display_item, parent, false);
            return new MusicItemViewHolder(root);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MusicItemViewHolder) {
            ((MusicItemViewHolder)holder).bindItem(position);
        } else if (holder instanceof SwitchViewHolder) {
            ((SwitchViewHolder)holder).bindSwitch();
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the argument list are
     * not seen here. Selection and switch state are kept.
     */
    public void setItems(List<Music> musics) {
        items.clear();
        items.addAll(musics);
        notifyDataSetChanged();
    }

    /**
     * position is a list index. The row is redrawn only while the track is in state 3, where
     * bindState shows the progress bar. Example: updateProgress(2, 40) stores 40 and, in state 3,
     * refreshes adapter position 3; in any other state the value is only stored.
     */
    public void updateProgress(int position, int progress) {
        Music music = items.get(position);
        music.setProgress(progress);
        if (music.getStateType() == 3) {
            notifyItemChanged(position + 1, TAG);
        }
    }

    /**
     * Puts the track in state 1, the only state whose rows react to a row click.
     */
    public void markReady(int position) {
        Music music = items.get(position);
        music.setStateType(1);
        notifyItemChanged(position + 1,TAG);
    }

    /**
     * Puts the track back in state 0, where a tap on the state icon can request a download again.
     */
    public void markNotDownloaded(int position) {
        Music music = items.get(position);
        music.setStateType(0);
        notifyItemChanged(position + 1,TAG);
    }

    /**
     * Moves the selection without calling the listener. The old track is cleared and redrawn only
     * when it differs from position and still lies inside the list, and then the new one is
     * marked. Example: with 1 selected, selectItem(4) redraws adapter positions 2 and 5.
     */
    public void selectItem(int position) {
        Music music = items.get(position);
        if (selectedPosition != -1 && position != selectedPosition && selectedPosition < items.size()) {
            Music oldSelectedMusic = items.get(selectedPosition);
            oldSelectedMusic.setSelectType(false);
            notifyItemChanged(selectedPosition + 1,TAG);
        }

        selectedPosition = position;
        music.setSelectType(true);
        notifyItemChanged(position + 1,TAG);
    }

    public void setListener(MusicActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the switch row. Otherwise the count is the
        // track count plus one for the switch row.
        if (items != null && items.size() > 0) {
            return items.size() + 1;
        }
        return 0;
    }

    /**
     * Moves every track not in state 1 to state 3, then rebinds all rows in full.
     */
    public void markAllDownloading() {
        if (items != null) {
            for (Music music : items) {
                if (music.getStateType() != 1)
                music.setStateType(3);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The position callbacks receive list indexes, not adapter positions.
     */
    public interface MusicActionListener {
        void onItemSelected(int position);
        void onDownloadRequested(int position, String url, String md5, Integer size);
        void onSwitchChanged(boolean open);
    }

    public class MusicItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View auditionView;
        TextView titleView;
        TextView currentStateView;
        TextView subtitleView;
        ImageView stateIcon;
        ProgressBar waitProgress;
        ProgressBar downloadProgress;

        public MusicItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_view);
            auditionView = itemView.findViewById(R.id.music_audition);
            titleView = (TextView)itemView.findViewById(R.id.music_title);
            currentStateView = itemView.findViewById(R.id.music_current_state);
            subtitleView = (TextView)itemView.findViewById(R.id.music_subtitle);
            stateIcon = (ImageView) itemView.findViewById(R.id.music_state);
            waitProgress = (ProgressBar)itemView.findViewById(R.id.music_wait_state);
            downloadProgress = (ProgressBar)itemView.findViewById(R.id.music_wait_state_download);
        }

        /**
         * position is the adapter position, so index 0 is drawn at position 1 and position 0 is
         * skipped. The click handlers capture this index and use whatever Music sits at that index
         * when the tap happens.
         */
        public void bindItem(int position) {
            final int index = position - 1;
            if (index == -1) {
                return;
            }
            downloadProgress.setTag(index);
            final Music music = items.get(index);
            titleView.setText(music.getName());
            subtitleView.setText(music.getSubtitle());
            bindState(music);
            // A row click acts only on a track in state 1 that is not already selected. It clears
            // the previous selection when that index is still in range, stores the new index and
            // marks the Music. The listener call and the redraw of the new row happen only when a
            // listener is set.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int viewIndex = index;
                    Music music = items.get(viewIndex);
                    if (music.getStateType() == 1) {
                        if (selectedPosition == viewIndex) {
                            return;
                        }

                        if (selectedPosition != -1 && selectedPosition < items.size()) {
                            Music oldSelectedMusic = items.get(selectedPosition);
                            oldSelectedMusic.setSelectType(false);
                            notifyItemChanged(selectedPosition + 1,TAG);
                        }

                        selectedPosition = viewIndex;
                        music.setSelectType(true);
                        if (listener != null) {
                            listener.onItemSelected(viewIndex);
                            notifyItemChanged(viewIndex + 1,TAG);
                        }
                    }
                }
            });

            // A tap on the state icon in state 0 asks the listener to download and then moves the
            // track to state 3 at once, so the progress bar appears and further taps do nothing.
            // With no listener set, the tap is ignored.
            stateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int viewIndex = index;
                    Music music = items.get(viewIndex);
                    if (music.getStateType() == 0 && listener != null) {
                        listener.onDownloadRequested(viewIndex, music.getUrl(), music.getMd5(), music.getSize());
                        music.setStateType(3);
                        notifyItemChanged(viewIndex + 1,TAG);
                    }
                }
            });
        }

        /**
         * Sets every state-driven view on each call, because holders are recycled and a row may
         * have shown another track before.
         */
        public void bindState(Music music) {
            int stateType = music.getStateType();

            auditionView.setVisibility(music.isSelectType() ? View.VISIBLE : View.GONE);
            rootView.setSelected(music.isSelectType());
            // The size or current label and the state icon show only in state 0, or for the
            // current track in state 1.
            int visuable = stateType == 0 || (stateType == 1 && music.isCurrent()) ? View.VISIBLE : View.GONE;
            currentStateView.setVisibility(visuable);
            if (visuable == View.VISIBLE) {
                currentStateView.setTextColor(context.getResources().getColor(stateType == 1 && music.isCurrent() ? R.color.dark_color : R.color.text_color_b1b1b1));
                currentStateView.setText(music.isCurrent() ? context.getResources().getString(R.string.muisc_list_current_bgm) : FileUtils.formatFileSize(music.getSize()));
            }
            stateIcon.setVisibility(visuable);
            waitProgress.setVisibility(stateType == 2 ? View.VISIBLE : View.GONE);
            downloadProgress.setVisibility(stateType == 3 ? View.VISIBLE : View.GONE);
            if (stateType == 0) {
                com.bumptech.glide.Glide.with(rootView.getContext()).load(Integer.valueOf(R.drawable.icon_music_not_down)).into(stateIcon);
                // Replaces the text chosen above, so a row in state 0 shows the file size even
                // when isCurrent is true.
                currentStateView.setText(FileUtils.formatFileSize(music.getSize()));
            } else if (stateType == 1) {
                if (music.isCurrent()) {
                    com.bumptech.glide.Glide.with(rootView.getContext()).load(Integer.valueOf(R.drawable.icon_music_current_bgm)).into(stateIcon);
                }
            } else if (stateType == 3) {
                // Progress is shown on a 0 to 100 scale.
                downloadProgress.setMax(100);
                downloadProgress.setProgress(music.getProgress());
            }
        }
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {

        private final NewSwitchButton switchButton;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            switchButton = itemView.findViewById( R.id.music_switch_botton);

        }

        /**
         * The handler drops any callback whose value already equals switchOn, so only real changes
         * update the field and reach the listener.
         */
        public void bindSwitch()
        {
            switchButton.setChecked(switchOn);
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.info("CloseButtonViewHolder","isChecked = "+isChecked);
                    if (isChecked != switchOn) {
                        switchOn = isChecked;
                        if (listener != null) {
                            listener.onSwitchChanged(switchOn);
                        }
                    }
                }
            });
        }
    }
}
