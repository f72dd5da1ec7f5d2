/*
 * Holds the gallery's helpers. CardGalleryHelper works on the RecyclerView side in pixels: it
 * snaps cards, sets the start offset and scales cards as they scroll. GalleryHelper works on the
 * adapter side in dp: it sizes each item and adds edge margins to the first and last items.
 * DensityUtils does the dp conversion and gives the screen-width fallback. The two helpers keep
 * separate padding and side-width settings, so a caller wanting the same look must give both
 * matching values, in their own units.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Card gallery for horizontal RecyclerViews: one card centred with parts of its neighbours showing
 * at the sides, side cards scaled down while scrolling.
 */
public class CardGallery {

    private CardGallery() {
    }

    /**
     * Size helpers used by the gallery and by list adapters.
     */
    public static class DensityUtils {

        public static int dp2px(Context context, float dp) {
            // Adding 0.5 before the cast rounds to nearest: 15dp at density 2.75 is 41.25, giving
            // 41 px.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public static int dpToPx(Context context, float dp) {
            return dp2px(context, dp);
        }

        public static int getScreenWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * Attaches to a horizontal list: snaps one card to the centre, scales the off-centre cards and
     * starts at the chosen position. Padding and side width are in pixels.
     */
    public static class CardGalleryHelper {

        private static final float SIDE_SCALE = 0.9f;

        private RecyclerView recyclerView;
        /**
         * A value of -1 means not set. attachToRecyclerView replaces a negative value with 15dp,
         * while 0 and larger values are kept.
         */
        private int cardPadding = -1;
        private int sideCardWidth = -1;
        /**
         * Read only in attachToRecyclerView, so it must be set before attaching to take effect.
         */
        private int currentPosition;

        public void setCardPadding(int cardPadding) {
            this.cardPadding = cardPadding;
        }

        public void setSideCardWidth(int sideCardWidth) {
            this.sideCardWidth = sideCardWidth;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public void setFirstItemPosition(int position) {
            setCurrentPosition(position);
        }

        public void attachToRecyclerView(final RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            Context context = recyclerView.getContext();
            if (cardPadding < 0) {
                cardPadding = DensityUtils.dp2px(context, 15f);
            }
            if (sideCardWidth < 0) {
                sideCardWidth = DensityUtils.dp2px(context, 15f);
            }
            // Every scroll step rescales the visible cards.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    scaleCards();
                }
            });
            // LinearSnapHelper settles the card nearest the list centre into the centre after a
            // fling or drag.
            new LinearSnapHelper().attachToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(currentPosition, cardPadding + sideCardWidth);
            }
            // Children have no bounds until layout has run, so the first scaling is posted to run
            // after it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scaleCards();
                }
            });
        }

        /**
         * Scale falls linearly from 1 at the centre to SIDE_SCALE one card width away. For a 300
         * px card whose centre is 150 px off, fraction = 0.5 and scale = 0.95. Only the height is
         * scaled.
         */
        private void scaleCards() {
            if (recyclerView == null) {
                return;
            }
            float center = recyclerView.getWidth() / 2f;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                // A child that is not laid out yet has width 0 and would make the fraction divide
                // by zero, so it is skipped.
                if (child.getWidth() == 0) {
                    continue;
                }
                float childCenter = (child.getLeft() + child.getRight()) / 2f;
                float fraction = Math.min(1f, Math.abs(childCenter - center) / child.getWidth());
                float scale = 1f - (1f - SIDE_SCALE) * fraction;
                child.setScaleY(scale);
            }
        }
    }

    /**
     * Adapter-side helper: sizes each card to the list width minus the side parts and gives the
     * first and last cards the extra margin that lets them reach the centre. Values are in dp.
     */
    public static class GalleryHelper {

        /**
         * Both values are in dp and are converted with the item's context when used.
         */
        private int cardPadding = 15;
        private int sideCardWidth = 15;

        public void setCardPadding(int cardPadding) {
            this.cardPadding = cardPadding;
        }

        public void setSideCardWidth(int sideCardWidth) {
            this.sideCardWidth = sideCardWidth;
        }

        public void onCreateViewHolder(ViewGroup parent, View itemView) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Before the parent has been measured its width is 0, so the screen width stands in.
            int width = parent.getWidth() > 0 ? parent.getWidth() : DensityUtils.getScreenWidth(parent.getContext());
            // With the defaults on a 1080 px screen at density 3: 2 × (15 + 15) dp = 60 dp = 180
            // px, so each card is 900 px wide.
            params.width = width - DensityUtils.dp2px(parent.getContext(), 2 * (cardPadding + sideCardWidth));
            itemView.setLayoutParams(params);
        }

        public void onBindViewHolder(View itemView, int position, int itemCount) {
            Context context = itemView.getContext();
            int padding = DensityUtils.dp2px(context, cardPadding);
            itemView.setPadding(padding, 0, padding, 0);
            int edge = DensityUtils.dp2px(context, cardPadding + sideCardWidth);
            // The cast needs margin layout params already on the view, which onCreateViewHolder
            // sets.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Only the first and last items get the edge margin so they can reach the centre. With
            // itemCount 1 the single item gets both margins.
            params.leftMargin = position == 0 ? edge : 0;
            params.rightMargin = position == itemCount - 1 ? edge : 0;
            itemView.setLayoutParams(params);
        }
    }
}
