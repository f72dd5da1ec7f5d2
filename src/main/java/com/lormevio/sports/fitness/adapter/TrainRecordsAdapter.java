/*
 * Lists the segments of a training timer session as section titles and course rows. setSegments
 * filters the raw segments: audio segments flagged isShow become title rows (type 0), train
 * segments become body rows (type 1), and other segment types are left out. Body rows load a
 * course image through Glide and flip it horizontally when the segment is a mirrored video. They
 * also show the segment title and its target count with its unit.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.Enum.SegmentType;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainRecordsAdapter extends RecyclerView.Adapter {

    /**
     * Each AdapterItem pairs a segment with the view type that getItemViewType returns as is.
     */
    private List<AdapterItem<TimerSegment>> segments;
    private LayoutInflater inflater;
    private Context context;

    public TrainRecordsAdapter(Context context) {
        this.segments = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null list just clears the rows. Example: [audio shown, train, audio hidden, train] gives
     * title, body, body. Types are compared with SegmentType ordinals, so reordering the enum
     * constants changes which segments match.
     */
    public void setSegments(List<TimerSegment> segments) {
        this.segments.clear();
        if (segments != null) {
            for (TimerSegment segment : segments) {
                if (segment.getType() == SegmentType.audio.ordinal()) {
                    if (segment.isShow()) {
                        this.segments.add(new AdapterItem<TimerSegment>(segment, 0));
                    }
                } else if (segment.getType() == SegmentType.train.ordinal()) {  //课程片段
                    this.segments.add(new AdapterItem<TimerSegment>(segment, 1));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The codes 0 and 1 must match the ones set in setSegments. Any other code returns null.
        if (viewType == 0) {//标题
            View view = inflater.inflate(R.layout.adapter_train_records_title_main_layout, parent, false);
            return new TrainTitleHolder(view);
        } else if (viewType == 1) {//主体
            View view = inflater.inflate(R.layout.adapter_train_records_body_main_layout, parent, false);
            return new TrainBodyHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrainTitleHolder) {
            ((TrainTitleHolder) holder).bind(segments.get(position).data);
        } else if (holder instanceof TrainBodyHolder) {
            ((TrainBodyHolder) holder).bind(segments.get(position).data);
        }
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return segments.get(position).viewType;
    }

    class TrainTitleHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TrainTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
        }

        public void bind(TimerSegment segment) {
            titleView.setText("" + segment.getTitle());
        }
    }

    class TrainBodyHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView nameView;
        private TextView durationView;

        public TrainBodyHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.planImageView);
            nameView = (TextView) itemView.findViewById(R.id.planNameTv);
            durationView = (TextView) itemView.findViewById(R.id.durationTv);
        }

        public void bind(TimerSegment segment) {
            if (segment.isVideoMirror()) { //如果是镜像视频，图片水平翻转后显示
                // Loads as a Bitmap so setResource receives one it can flip. Overriding
                // setResource replaces the default display with the flipped copy.
                com.bumptech.glide.Glide.with(context).load(segment.getImgUrl()).asBitmap()
                        .placeholder(R.drawable.default_small_course_icon)
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                Bitmap bitmap = BitmapUtils.flipHorizontal(resource);
                                imageView.setImageBitmap(bitmap);
                            }
                        });
            } else { //如果不是镜像视频
                // Non-mirrored images load straight into the view. Because a recycled holder takes
                // a new request on each bind, a row that switches between mirrored and plain
                // segments gets the right handling.
                com.bumptech.glide.Glide.with(context).load(segment.getImgUrl())
                        .placeholder(R.drawable.default_small_course_icon).into(imageView);
            }
            nameView.setText("" + segment.getTitle());
            durationView.setText(segment.getTargetCount() + segment.getUnitType());
        }
    }
}
