/*
 * Receives the profile being built and the template's positions through the intent, and lists the
 * positions in ShapingAdapter. On confirm it copies the adapter's selection into that same profile
 * object and passes the profile on to InjuryActivity. Open it with start, since handleIntent reads
 * the profile and positions under the keys start writes.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.ShapingAdapter;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.request.ProfileV2Request;
import com.lormevio.sports.fitness.data.response.PositionV2;
import com.lormevio.sports.fitness.data.response.PositionsModel;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide step 引导-塑形需求: the body positions to shape, chosen from those of the picked template;
 * at least one is needed before the habits and injuries step.
 */
public class ShapingActivity extends IBaseActivity {
    /**
     * Intent keys shared by start and handleIntent; changing one side without the other leaves the
     * extra unread.
     */
    private static final String EXTRA_PROFILE = "profile";
    private static final String EXTRA_POSITIONS = "positions";

    private ProfileV2Request profileRequest;
    private ArrayList<PositionsModel> positions;
    private ShapingAdapter shapingAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_custom_12_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.guideShapeNeed;
    }

    @Override
    protected String getTitleText() {
        return "塑形需求";
    }

    @Override
    protected void handleIntent(Intent intent) {
        profileRequest = intent.getParcelableExtra(EXTRA_PROFILE);
        positions = intent.getParcelableArrayListExtra(EXTRA_POSITIONS);
        // A missing list becomes an empty one, so the adapter is never built on null and the page
        // simply shows no rows.
        if (positions == null) {
            positions = new ArrayList<>();
        }
    }

    @Override
    protected void initView() {
        // The layout's shaping section is switched visible here before its list is set up.
        findViewById(R.id.shapeParentView).setVisibility(View.VISIBLE);
        RecyclerView shapeRecyclerView = findViewById(R.id.shapeRecyclerView);
        shapeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shapingAdapter = new ShapingAdapter(this, positions);
        shapeRecyclerView.setAdapter(shapingAdapter);
        findViewById(R.id.okbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's current selection, built with details; an empty result stops here
                // with a toast, and the profile keeps its previous positions.
                List<PositionV2> list = shapingAdapter.getPositionsWithDetails();
                if (list.size() == 0) {
                    ToastUtil.showToast(ShapingActivity.this, "请至少选择一项");
                    return;
                }
                profileRequest.setPositions(list);
                InjuryActivity.start(ShapingActivity.this, profileRequest);
            }
        });
    }

    /**
     * positions is a raw list; putParcelableArrayListExtra needs its elements to be Parcelable,
     * and handleIntent reads them back as PositionsModel.
     */
    public static void start(Activity activity, ProfileV2Request profileRequest, ArrayList positions) {
        Intent intent = new Intent(activity, ShapingActivity.class);
        intent.putExtra(EXTRA_PROFILE, profileRequest);
        intent.putParcelableArrayListExtra(EXTRA_POSITIONS, positions);
        activity.startActivity(intent);
    }
}
