/*
 * Shows a lesson's detail page in a RecyclerView, and the rows it shows depend on the lesson's VIP
 * and favourite flags and on an expand toggle. getItemCount and getItemViewType together fix the
 * row layout, and onCreateViewHolder and onBindViewHolder turn each type into a holder. For a VIP
 * favourite lesson the rows are a title row, an optional web row (present only while expanded), a
 * teammates row, an all-lessons header, one row per plan, and a trailing spacer. Any other lesson
 * gets two rows: a horizontal plan list and the web description. The fields expanded and
 * selectedPlan are shared by the holders, and plan rows convert adapter positions to plan indices
 * by subtracting the 3 or 4 header rows above them.
 */
package com.lormevio.sports.fitness.adapter;

import android.graphics.Color;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.TeamDetailsActivity;
import com.lormevio.sports.fitness.data.response.VipLesson;
import com.lormevio.sports.fitness.data.response.VipPlan;
import com.pelrorex.tryfits.common.utils.UserPrefs;

import java.util.List;

public class LessonDetailAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; each must
     * stay distinct.
     */
    private int TYPE_INTRO = 0;
    private int TYPE_WEBVIEW = 1;
    private int TYPE_LESSON_TITLE = 2;
    private int TYPE_TEAMMATES = 3;
    private int TYPE_ALL_LESSON_TITLE = 4;
    private int TYPE_EXPAND_PLAN = 5;
    private int TYPE_SPACE = 6;
    private VipLesson lesson;
    /**
     * Plan index given to setLesson; -1 means no plan is preselected.
     */
    private int selectedPosition = -1;
    /**
     * True while the web description row is inserted at position 1, which pushes every later row
     * down by one.
     */
    private boolean expanded = false;
    private OnPlanClickListener planClickListener = null;
    /**
     * Text colours for a selected and an unselected plan row in bindPlan.
     */
    private int selectedColor = Color.parseColor("#F52A2A");
    private int normalColor = Color.parseColor("#000000");
    /**
     * The plan currently marked selected; PlanItemViewHolder compares against it by reference to
     * ignore repeat clicks.
     */
    private VipPlan selectedPlan = null;

    /**
     * Preselects a plan only for a VIP favourite lesson whose plan list is long enough; for
     * example, selectedPosition 2 with 3 plans marks plans.get(2) selected, while 3 with 3 plans
     * marks nothing. The whole list is then rebound.
     */
    public void setLesson(VipLesson lesson,int selectedPosition) {
        this.lesson = lesson;
        if(selectedPosition!=-1&&lesson!=null&&lesson.isAppVip()&&lesson.isFavourite()){
            List<VipPlan> vipPlans = lesson.getPlans();
            if(vipPlans!=null&&vipPlans.size()>selectedPosition){
                VipPlan vipPlan = vipPlans.get(selectedPosition);
                vipPlan.setSelect(true);
                selectedPlan = vipPlan;
            }
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnPlanClickListener(OnPlanClickListener listener) {
        this.planClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Each view-type code maps to its own layout; a code outside 0–6 falls through to the
        // empty layout below.
        if (i == TYPE_INTRO) {
            return new PlanListViewHolder(inflater.inflate(R.layout.layout_boutique_plan_introduce_item, viewGroup, false));
        } else if (i == TYPE_WEBVIEW) {
            return new WebViewHolder(inflater.inflate(R.layout.layout_boutique_webview_item, viewGroup, false));
        } else if (i == TYPE_LESSON_TITLE) {
            return new LessonTitleViewHolder(inflater.inflate(R.layout.layout_boutique_lessontitle_item, viewGroup, false));
        } else if (i == TYPE_TEAMMATES) {
            return new TeamViewHolder(inflater.inflate(R.layout.layout_boutique_findteammates_item, viewGroup, false));
        } else if (i == TYPE_ALL_LESSON_TITLE) {
            return new AllLessonTitleViewHolder(inflater.inflate(R.layout.layout_boutique_all_lessontitle_item, viewGroup, false));
        } else if (i == TYPE_EXPAND_PLAN) {
            return new PlanItemViewHolder(inflater.inflate(R.layout.layout_boutique_expand_plan_item, viewGroup, false));
        } else if (i == TYPE_SPACE) {
            return new EmptyViewHolder(inflater.inflate(R.layout.layout_boutique_space_item, viewGroup, false));
        }
        return new EmptyViewHolder(inflater.inflate(R.layout.adapter_find_empty_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatches on holder class, so spacer and fallback rows (EmptyViewHolder) get no binding
        // at all.
        if (viewHolder instanceof PlanListViewHolder) {
            ((PlanListViewHolder) viewHolder).bind(i);
        } else if (viewHolder instanceof WebViewHolder) {
            ((WebViewHolder) viewHolder).bind(lesson.getDescriptionUrl());
        } else if (viewHolder instanceof LessonTitleViewHolder) {
            ((LessonTitleViewHolder) viewHolder).bind(i);
        } else if (viewHolder instanceof TeamViewHolder) {
            ((TeamViewHolder) viewHolder).bind(i);
        } else if (viewHolder instanceof AllLessonTitleViewHolder) {
            ((AllLessonTitleViewHolder) viewHolder).bind(i);
        } else if (viewHolder instanceof PlanItemViewHolder) {
            ((PlanItemViewHolder) viewHolder).bind(i);
        }
    }

    @Override
    public int getItemCount() {
        // With no lesson the list is empty, so setLesson must be called before any row shows.
        if (lesson == null) {
            return 0;
        }
        if (lesson.isAppVip()) {
            if (lesson.isFavourite()) {
                int count = 0;
                if (expanded) {
                    // Expanded fixed rows: title, web, teammates, all-lessons header, spacer; plan
                    // rows are added on top.
                    count = 1 + 1 + 1 + 1 + 1;
                } else {
                    // Collapsed fixed rows: title, teammates, all-lessons header, spacer. For
                    // example, 3 plans give 4 + 3 = 7 rows, with plans at positions 3–5 and the
                    // spacer at 6.
                    count = 1 + 1 + 1 + 1;
                }
                if (lesson.getPlans() == null) {
                    return count;
                } else {
                    return count + lesson.getPlans().size();
                }
            } else {
                // Non-favourite VIP lessons show the plan-list intro and the web description only.
                return 2;
            }
        } else {
            return 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (lesson == null) {
            return super.getItemViewType(position);
        }
        if (lesson.isAppVip()) {
            if (lesson.isFavourite()) {

                if (position == 0) {
                    return TYPE_LESSON_TITLE;
                } else if (expanded) {

                    if(position==1){
                        return TYPE_WEBVIEW;
                    }

                    if (position == 2) {
                        return TYPE_TEAMMATES;
                    }

                    if (position == 3) {
                        return TYPE_ALL_LESSON_TITLE;
                    }

                    // The last position is always the spacer, so with 3 plans while expanded,
                    // positions 4–6 are plans and 7 is the spacer.
                    if (position == getItemCount() - 1) {
                        return TYPE_SPACE;
                    }

                    // Every remaining position from 4 up to the one before the spacer is a plan
                    // row.
                    return TYPE_EXPAND_PLAN;

                } else {

                    if (position == 1) {
                        return TYPE_TEAMMATES;
                    }

                    if (position == 2) {
                        return TYPE_ALL_LESSON_TITLE;
                    }

                    // Collapsed layout has no web row, so plan rows start at 3 and the spacer sits
                    // at count - 1.
                    if (position == getItemCount() - 1) {
                        return TYPE_SPACE;
                    }

                    return TYPE_EXPAND_PLAN;
                }
            } else {

                if (position == 0) {
                    return TYPE_INTRO;
                } else {
                    return TYPE_WEBVIEW;
                }
            }
        } else {
            if (position == 0) {
                return TYPE_INTRO;
            } else {
                return TYPE_WEBVIEW;
            }
        }
    }

    class PlanListViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView planRecyclerView;

        public PlanListViewHolder(View itemView) {
            super(itemView);
            planRecyclerView = itemView.findViewById(R.id.planRecyclerview);
        }

        /**
         * A horizontal layout manager is attached only the first time, so a recycled holder keeps
         * its existing one; a new VipPlanAdapter is built from the lesson's plans on each bind.
         */
        public void bind(int position) {
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            if (planRecyclerView.getLayoutManager() == null) {
                planRecyclerView.setLayoutManager(manager);
            }
            VipPlanAdapter adapter = new VipPlanAdapter(lesson.getPlans());
            planRecyclerView.setAdapter(adapter);
        }
    }

    class WebViewHolder extends RecyclerView.ViewHolder {

        private final WebView webView;
        private final View webShadow;

        public WebViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webView);
            webShadow = itemView.findViewById(R.id.webView_shadow);
        }

        /**
         * Settings are applied again on every bind because the holder may be recycled; the shadow
         * view is shown only while the description is expanded.
         */
        public void bind(String descriptionUrl) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setBlockNetworkImage(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            //设置编码
            webSettings.setDefaultTextEncodingName("utf-8");
            webView.loadUrl(descriptionUrl);

            webShadow.setVisibility(expanded ? View.VISIBLE : View.GONE);

            // The client keeps followed links inside this same WebView by loading them here and
            // returning true, and it cancels any load that reports an SSL error.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url); //加载url
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
        }
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {

        private View leftIcon;
        private View rightArrow;

        public TeamViewHolder(View itemView) {
            super(itemView);
            leftIcon = itemView.findViewById(R.id.left_icon);
            rightArrow = itemView.findViewById(R.id.right_arrow);
        }

        /**
         * The click handler reads the lesson's team fields at click time, so it reflects the
         * lesson set most recently, not the one present at bind time.
         */
        public void bind(int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean enableTeam = lesson.isEnableTeam();
                    String teamId = lesson.getTeamId();
                    // team state: 0 = teams disabled, 1 = no team yet, 2 = has a team
                    if (enableTeam) {
                        // TextUtils.isEmpty treats both null and an empty string as having no
                        // team.
                        if (TextUtils.isEmpty(teamId)) {
                            TeamDetailsActivity.launchWithTeam(v.getContext(), 1, UserPrefs.getUserId(v.getContext()), teamId);
                        } else {
                            TeamDetailsActivity.launchWithTeam(v.getContext(), 2, UserPrefs.getUserId(v.getContext()), teamId);
                        }
                    } else {
                        TeamDetailsActivity.launchWithTeam(v.getContext(), 0, UserPrefs.getUserId(v.getContext()), teamId);
                    }
                }
            });
        }
    }

    class LessonTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private View rightArrow;
        private View leftIcon;

        public LessonTitleViewHolder(View itemView) {
            super(itemView);
            leftIcon = itemView.findViewById(R.id.left_icon);
            titleText = itemView.findViewById(R.id.current_text);
            rightArrow = itemView.findViewById(R.id.right_arrow);
        }

        /**
         * Toggling expanded inserts or removes exactly one row at position 1 (the web row), which
         * shifts every plan row by one and is why plan rows use an offset of 4 when expanded and 3
         * when collapsed.
         */
        public void bind(int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (expanded) {
                        expanded = false;
                        notifyItemRangeRemoved(1, 1);
                    } else {
                        expanded = true;
                        notifyItemRangeInserted(1, 1);
                    }

                    updateTitle();
                }
            });
        }

        /**
         * When expanded, the left icon is hidden and the arrow is turned 90 degrees; collapsing
         * restores both and swaps the title text back.
         */
        private void updateTitle() {
            if (expanded) {
                titleText.setText("课程介绍");
                leftIcon.setVisibility(View.GONE);
                rightArrow.setRotation(90);
            } else {
                leftIcon.setVisibility(View.VISIBLE);
                rightArrow.setRotation(0);
                titleText.setText("课程相关");
            }
        }
    }

    class AllLessonTitleViewHolder extends RecyclerView.ViewHolder {

        public AllLessonTitleViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The header layout is static, so there is nothing to bind.
         */
        public void bind(int position) {

        }
    }

    class PlanItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView planName;
        private final TextView planInfo;
        private final ImageView planIcon;

        public PlanItemViewHolder(View itemView) {
            super(itemView);
            planIcon = itemView.findViewById(R.id.play_state_imageview);
            planName = itemView.findViewById(R.id.plan_name);
            planInfo = itemView.findViewById(R.id.plan_info);
        }

        /**
         * Turns the adapter position into a plan index by subtracting the header rows: collapsed
         * position 5 gives plan 2, and expanded position 5 gives plan 1. Positions inside the
         * header return without binding.
         */
        public void bind(int position) {
            final VipPlan vipPlan;
            if (expanded) {
                if (position < 4) {
                    return;
                }
                vipPlan = lesson.getPlans().get(position - 4);
            } else {
                if (position < 3) {
                    return;
                }
                vipPlan = lesson.getPlans().get(position - 3);
            }

            bindPlan(position, vipPlan);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicks do nothing without a listener, and clicking the already selected plan
                    // is ignored.
                    if (planClickListener != null) {

                        if (vipPlan == selectedPlan) {
                            return;
                        }

                        // The adapter position is read at click time, because rows may have
                        // shifted since bind when the web row was toggled; NO_POSITION means the
                        // holder is no longer laid out.
                        int currentPosition = getAdapterPosition();
                        if (currentPosition == RecyclerView.NO_POSITION) {
                            return;
                        }

                        // The previous plan is unmarked and its row is refreshed at its plan index
                        // plus the current header offset; the bounds check skips the refresh if
                        // that row is past the end of the list.
                        if (selectedPlan != null) {
                            selectedPlan.setSelect(false);
                            int oldPosition = lesson.getPlans().indexOf(selectedPlan) + (expanded ? 4 : 3);
                            if (oldPosition < getItemCount()) {
                                notifyItemChanged(oldPosition);
                            }
                        }

                        vipPlan.setSelect(true);
                        notifyItemChanged(currentPosition);

                        selectedPlan = vipPlan;

                        // The listener gets the plan index rather than the adapter position:
                        // expanded position 6 becomes plan 2.
                        int selectPosition = currentPosition - (expanded ? 4 : 3);
                        planClickListener.onPlanClick(v, vipPlan, selectPosition);
                    }
                }
            });
        }

        /**
         * Duration is divided by 60 and then by 1000 using integer division, so 150000 becomes 2
         * minutes; calorie is divided by 1000 and truncated, and a null value shows a zero text
         * instead.
         */
        private void bindPlan(int position, VipPlan plan) {
            planName.setText(plan.getName());
            int minute = 0;
            String calorie;
            if (plan.getDuration() != null) {
                minute = plan.getDuration().intValue() / 60 / 1000;
            }
            if (plan.getCalorie() == null) {
                calorie = "0千卡";
            } else {
                calorie = plan.getCalorie().intValue() / 1000 + "大卡";
            }
            planInfo.setText(minute + "分钟  " + calorie);

            // The isSelect flag chooses between the play and not-play icons and between the normal
            // and highlight colours.
            if (!plan.isSelect()) {
                planIcon.setImageResource(R.drawable.boutique_plan_not_play_icon);
                planInfo.setTextColor(normalColor);
                planName.setTextColor(normalColor);
            } else {
                planIcon.setImageResource(R.drawable.boutique_plan_play_icon);
                planInfo.setTextColor(selectedColor);
                planName.setTextColor(selectedColor);
            }
        }
    }

    /**
     * Used for the spacer row and for unknown view types; it has no bind step.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * position is the index within lesson.getPlans(), not the adapter position.
     */
    public interface OnPlanClickListener {
        void onPlanClick(View view, VipPlan plan, int position);
    }
}
