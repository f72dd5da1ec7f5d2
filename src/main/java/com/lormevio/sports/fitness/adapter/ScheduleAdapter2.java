/*
 * Lists editable lesson settings in groups: each LessonModifyInfo adds a title row with its name,
 * followed by one body row for each object it holds. A body row shows the option matching the
 * object's current value, and its previous and next buttons step through the options, writing the
 * chosen value back into that LessonModifyInfoObject. getAllObjects later gathers those same
 * objects in list order, so callers read the edits from them.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonModifyInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonModifyInfoObject;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonModifyInfoObjectOption;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter2 extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<AdapterItem> items = new ArrayList<>();

    public ScheduleAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Flattens groups into rows of type -1 for titles and 1 for objects. For example, group A with
     * two objects and group B with one give five rows: A, object, object, B, object.
     */
    public void setData(List<LessonModifyInfo> data) {
        items.clear();
        for (LessonModifyInfo info : data) {
            String name = info.getName();
            List<LessonModifyInfoObject> datas = info.getItems();
            items.add(new AdapterItem(name, -1));
            for (LessonModifyInfoObject object : datas) {
                items.add(new AdapterItem(object, 1));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call, holding the same object references in display order with
     * title rows skipped, so it carries any values changed through the buttons.
     */
    public List<LessonModifyInfoObject> getAllObjects() {
        List<LessonModifyInfoObject> dataSet = new ArrayList<LessonModifyInfoObject>();
        for (AdapterItem item : items) {
            if (item.viewType == 1) {
                dataSet.add((LessonModifyInfoObject) item.data);
            }
        }
        return dataSet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View views = inflater.inflate(R.layout.adapter_change_schedule_title_main_layout, parent, false);
            return new ScheduleTitleHolder(views);
        } else if (viewType == 1) {
            View views = inflater.inflate(R.layout.adapter_change_schedule_body_main_layout, parent, false);
            return new ScheduleBodyHolder(views);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScheduleTitleHolder) {
            ScheduleTitleHolder titleHolder = (ScheduleTitleHolder) holder;
            // Title rows store the group name string as their data.
            String title = (String) items.get(position).data;
            titleHolder.setTitle(title);
        } else if (holder instanceof ScheduleBodyHolder) {
            ScheduleBodyHolder bodyHolder = (ScheduleBodyHolder) holder;
            bodyHolder.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    class ScheduleTitleHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public ScheduleTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

    }

    class ScheduleBodyHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private View preView;
        private View nextView;
        private TextView itemNameView;
        private TextView itemDescView;

        /**
         * Index into the options of the object bound to this holder. Each bind resets it, and the
         * button listeners share it through the holder.
         */
        private int selectedIndex;

        public ScheduleBodyHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nameTv);
            preView = itemView.findViewById(R.id.preView);
            nextView = itemView.findViewById(R.id.nextView);
            itemNameView = (TextView) itemView.findViewById(R.id.itemNameTv);
            itemDescView = (TextView) itemView.findViewById(R.id.itemDescTv);
        }

        public void bind(int position) {
            final LessonModifyInfoObject modifyObject = (LessonModifyInfoObject) items.get(position).data;
            nameView.setText("" + modifyObject.getName());
            // Shows the option whose value matches the object's current value; if several match,
            // the last one wins. If none match, the text views keep whatever a previous bind left
            // in them, and selectedIndex falls back to the first option.
            final List<LessonModifyInfoObjectOption> options = modifyObject.getOptions();
            selectedIndex = 0;
            for (int i = 0; i < options.size(); i++) {
                LessonModifyInfoObjectOption option = options.get(i);
                if (option.getValue().equals(modifyObject.getValue())) {
                    itemNameView.setText("" + option.getName());
                    itemDescView.setText("" + option.getDesc());
                    selectedIndex = i;
                }
            }

            // Both listeners are re-created on each bind and capture that bind's options and
            // object. Stepping stops at either end without wrapping: with three options at index
            // 0, previous does nothing, next twice reaches index 2, and a further next does
            // nothing.
            preView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                        LessonModifyInfoObjectOption option = options.get(selectedIndex);
                        itemNameView.setText("" + option.getName());
                        itemDescView.setText("" + option.getDesc());
                        // Writes the chosen value into the object so getAllObjects sees it. The
                        // adapter is not notified; only this row's text views change.
                        modifyObject.setValue(option.getValue());
                    }
                }
            });
            nextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedIndex < (options.size() - 1)) {
                        selectedIndex++;
                        LessonModifyInfoObjectOption option = options.get(selectedIndex);
                        itemNameView.setText("" + option.getName());
                        itemDescView.setText("" + option.getDesc());
                        modifyObject.setValue(option.getValue());
                    }
                }
            });

        }
    }

}
