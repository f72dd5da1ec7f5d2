/*
 * Fills a VIP purchase page list with a user header row, one row per yearly, monthly or quarterly
 * product, and a footer of VIP-rights entries. setPage builds items as pairs of data and view
 * type, and getItemViewType, getItemCount and onBindViewHolder all read that list by adapter
 * position. isVip, set from the page's user, decides which header layout onCreateViewHolder
 * inflates. selectedPosition holds the adapter position of the highlighted product; both the bind
 * step (from the recommended flag) and the click handler write it, and a click reports the
 * previous position to the listener.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.VipRightsActivity;
import com.lormevio.sports.fitness.activity.WebActivity;
import com.lormevio.sports.fitness.data.enums.TimePeriod;
import com.lormevio.sports.fitness.data.response.AppVIPPage;
import com.lormevio.sports.fitness.data.response.VIPProduct;
import com.lormevio.sports.fitness.data.response.VipUserInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class VipInfoAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEAD_VIP = 0;
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_FOOTER = 2;
    private OnProductClickListener productClickListener;
    /**
     * Row data in adapter order: header first, then products, then the footer, whose data is null.
     */
    private List<AdapterItem> items;
    private boolean isVip;
    /**
     * Adapter position of the highlighted product row; -1 before any selection.
     */
    private int selectedPosition;
    private Context context;

    public VipInfoAdapter(Context context) {
        this.items = new ArrayList<>();
        isVip = false;
        selectedPosition = -1;
        this.context = context;
    }

    /**
     * Items are appended and never cleared here, so each call adds another header, product rows
     * and footer, and then the whole list is rebound.
     */
    public void setPage(AppVIPPage page) {
        VipUserInfo user = page.getUser();
        isVip = user.isAppVip();
        List<VIPProduct> products = page.getProducts();
        items.add(new AdapterItem(user, TYPE_HEAD_VIP));
        for (int i = 0; i < products.size(); i++) {
            VIPProduct product = products.get(i);
            // Position and total size come from the full, unfiltered product list, and
            // ProductViewHolder uses them to decide which row is first and which is last.
            product.setPosition(i);
            product.setTotalSize(products.size());
            // Only year, month and quarter products become rows; types are compared by TimePeriod
            // ordinal.
            if (product.getType() == TimePeriod.year.ordinal()
                    || product.getType() == TimePeriod.month.ordinal()
                    || product.getType() == TimePeriod.quarter.ordinal()) {
                items.add(new AdapterItem(product, TYPE_PRODUCT));
            }
        }
        items.add(new AdapterItem(null, TYPE_FOOTER));
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The header layout is chosen from isVip at creation time, so setPage must run before the
        // header is created for the right layout to appear.
        if (i == TYPE_HEAD_VIP) {
            if (isVip) {
                View vipInfoLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_isvip_head_info_item_layout, viewGroup, false);
                return new UserInfoViewHolder(vipInfoLayout);
            } else {
                View noVipInfoLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_novip_head_info_item_layout, viewGroup, false);
                return new NoVipHeadViewHolder(noVipInfoLayout);
            }
        } else if (i == TYPE_PRODUCT) {
            View buyInfoLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_buy_info_item_layout, viewGroup, false);
            return new ProductViewHolder(buyInfoLayout);
        } else if (i == TYPE_FOOTER) {
            View vipInfoListLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_vip_info_item_layout, viewGroup, false);
            return new FooterViewHolder(vipInfoListLayout);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Adapter position i indexes items directly. The footer has no bind step because its
        // content is set up in its constructor.
        if (viewHolder instanceof UserInfoViewHolder) {
            VipUserInfo userInfo = (VipUserInfo) items.get(i).data;
            ((UserInfoViewHolder) viewHolder).bind(userInfo);
        } else if (viewHolder instanceof NoVipHeadViewHolder) {
            VipUserInfo userInfo = (VipUserInfo) items.get(i).data;
            ((NoVipHeadViewHolder) viewHolder).bind(userInfo);
        } else if (viewHolder instanceof ProductViewHolder) {
            VIPProduct product = (VIPProduct) items.get(i).data;
            ((ProductViewHolder) viewHolder).bind(product, i);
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

    class NoVipHeadViewHolder extends RecyclerView.ViewHolder {

        public NoVipHeadViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(VipUserInfo userInfo) {

        }
    }

    class UserInfoViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView endTimeText;

        public UserInfoViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatarImageView);
            nameText = itemView.findViewById(R.id.nameTv);
            endTimeText = itemView.findViewById(R.id.endTimeTv);
        }

        /**
         * The avatar loads through Glide with a placeholder and a centre crop; the end time is
         * formatted as yyyy-MM-dd and followed by an expiry suffix.
         */
        public void bind(VipUserInfo userInfo) {
            nameText.setText(userInfo.getName() + "");
            Glide.with(context).load(userInfo.getAvatar()).dontAnimate().placeholder(R.drawable.default_avatar).centerCrop().into(avatar);
            endTimeText.setText(DateUtil.formatDateWithGivenPattern(context, userInfo.getAppVipEndTime(), "yyyy-MM-dd") + " 到期");
        }
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView vipTitle;
        private TextView namePrice;
        private TextView currentPrice;
        private TextView originalPrice;
        private View serverGroup;
        private TextView workText;
        private TextView h5Text;
        private CheckBox checkBox;
        private View itemGroup;
        private View selectView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            vipTitle = itemView.findViewById(R.id.vipTitleTv);
            namePrice = itemView.findViewById(R.id.namePriceTv);
            currentPrice = itemView.findViewById(R.id.currentPriceTv);
            originalPrice = itemView.findViewById(R.id.originalPriceTv);
            serverGroup = itemView.findViewById(R.id.vipServerViewGroup);
            workText = itemView.findViewById(R.id.vipWorkTv);
            h5Text = itemView.findViewById(R.id.vipH5Tv);
            checkBox = itemView.findViewById(R.id.vipCheckBox);
            itemGroup = itemView.findViewById(R.id.vipItemViewGroup);
            selectView = itemView.findViewById(R.id.selectView);
        }

        /**
         * Every optional view is hidden first because holders are recycled. Then the title shows
         * only on the first product, and the service group, agreement link and checkbox show only
         * on the last.
         */
        public void bind(final VIPProduct product, int position) {

            vipTitle.setVisibility(View.GONE);
            workText.setVisibility(View.GONE);
            h5Text.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            serverGroup.setVisibility(View.GONE);


            if (product.getPosition() == 0) {
                vipTitle.setVisibility(View.VISIBLE);
            }
            if (product.getPosition() == product.getTotalSize() - 1) {
                serverGroup.setVisibility(View.VISIBLE);
                h5Text.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                workText.setVisibility(View.VISIBLE);
            }

            namePrice.setText(product.getName() + "");
            currentPrice.setText(String.format("¥%s元", AppUtils.formatMoney(product.getCurrentPrice())));

            // A null formatted original price leaves the text blank; otherwise it is drawn with
            // strike-through.
            if (AppUtils.formatMoney(product.getOriginalPrice()) == null) {
                originalPrice.setText("");
            } else {
                originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPrice.setText(String.format("原价%s元", AppUtils.formatMoney(product.getOriginalPrice())));
            }

            if (product.getType() == TimePeriod.month.ordinal()) {
                itemGroup.setBackgroundResource(R.drawable.month_vip_bg);
            } else if (product.getType() == TimePeriod.quarter.ordinal()) {
                itemGroup.setBackgroundResource(R.drawable.quarter_vip_bg);
            } else if (product.getType() == TimePeriod.year.ordinal()) {
                itemGroup.setBackgroundResource(R.drawable.year_vip_bg);
            }

            // The agreement checkbox is stored under a preference key that defaults to true, and
            // every change is written straight back.
            boolean isRead = PreferenceUtils.getInstance(context).getBoolean("APP_VIP_IS_READ_KEY", true);
            checkBox.setChecked(isRead);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceUtils.getInstance(context).putBoolean("APP_VIP_IS_READ_KEY", isChecked);
                }
            });

            h5Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty configured URL means there is no agreement page, so nothing opens.
                    String url = PreferenceUtils.getInstance(v.getContext()).getString("APPCONFIG_APPVIPPROTOCOLURL_KEY", "");
                    if (!url.equals("")) {
                        WebActivity.start(v.getContext(), url);
                    }
                }
            });

            itemGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on a different row, when a listener is set, moves the recommended
                    // flag from the old product to this one. The listener receives the previous
                    // position before selectedPosition is updated: tapping row 2 while row 1 is
                    // selected calls onProductClick(product, 1), and selectedPosition then becomes
                    // 2.
                    if (selectedPosition != position && productClickListener != null) {
                        product.setRecommended(true);
                        // -1 means nothing was selected before, and the size check keeps the
                        // lookup inside items.
                        if (selectedPosition != -1 && selectedPosition < items.size()) {
                            VIPProduct beforeProduct = (VIPProduct) items.get(selectedPosition).data;
                            if (beforeProduct != null) {
                                beforeProduct.setRecommended(false);
                            }
                        }
                        productClickListener.onProductClick(product, selectedPosition);
                        selectedPosition = position;
                        selectView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The highlight is rebuilt from the recommended flag on each bind, and a recommended
            // product also claims selectedPosition, so a product that arrives already recommended
            // becomes the initial selection.
            if (product.isRecommended()) {
                selectView.setVisibility(View.VISIBLE);
                selectedPosition = position;
            } else {
                selectView.setVisibility(View.GONE);
            }
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView hotlineText;

        /**
         * The hotline is read once when the holder is created; if it is missing, the layout's
         * default text stays.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);

            PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(itemView.getContext());
            String hotline = preferenceUtils.getString("APPCONFIG_APPHOTLINE_KEY", null);
            hotlineText = itemView.findViewById(R.id.customer_service_tv);
            if (hotline != null) {
                hotlineText.setText(String.format("客服咨询电话：%s（工作日：10:00-18:00）", hotline));
            }
            itemView.findViewById(R.id.train_container).setOnClickListener(this);
            itemView.findViewById(R.id.boutique_container).setOnClickListener(this);
            itemView.findViewById(R.id.battalion_discount_container).setOnClickListener(this);
            itemView.findViewById(R.id.stiker_container).setOnClickListener(this);
            itemView.findViewById(R.id.badge_container).setOnClickListener(this);
            itemView.findViewById(R.id.customer_service_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each of the six containers maps to a rights index from 0 to 5, which is passed with
            // isVip to VipRightsActivity using the adapter's context.
            switch (v.getId()) {
                case R.id.train_container: {
                    VipRightsActivity.start(context,0,isVip);
                    break;
                }
                case R.id.boutique_container: {
                    VipRightsActivity.start(context,1,isVip);
                    break;
                }
                case R.id.battalion_discount_container: {
                    VipRightsActivity.start(context,2,isVip);
                    break;
                }
                case R.id.stiker_container: {
                    VipRightsActivity.start(context,3,isVip);
                    break;
                }
                case R.id.badge_container: {
                    VipRightsActivity.start(context,4,isVip);
                    break;
                }
                case R.id.customer_service_container: {
                    VipRightsActivity.start(context,5,isVip);
                    break;
                }
            }
        }
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.productClickListener = listener;
    }

    /**
     * beforePosition is the adapter position of the previously selected product, or -1 if none was
     * selected.
     */
    public interface OnProductClickListener {
        void onProductClick(VIPProduct product, int beforePosition);
    }
}
