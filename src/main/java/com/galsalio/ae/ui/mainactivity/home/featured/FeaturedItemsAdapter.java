/*
 * Binds featured promotions into cards whose title, HTML description, button label, banner image
 * and text and button colours all come from each FeaturedItemModel. Tapping the button parses the
 * item's link into a Uri and hands it to MainActivity's deep-link handling, so the adapter's
 * context must be a MainActivity.
 */
package com.galsalio.ae.ui.mainactivity.home.featured;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.utils.CloudinaryUtils;
import com.galsalio.ae.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeaturedItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FeaturedItemModel> list;
    private final Context context;

    public FeaturedItemsAdapter(Context context, ArrayList<FeaturedItemModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_featured_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ViewHolder) viewHolder).bind(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBanner, ivImage;
        TextView tvTitle, tvDesc;
        Button btShopNow;

        public ViewHolder(View view) {
            super(view);
            ivBanner = view.findViewById(R.id.iv_banner);
            ivImage = view.findViewById(R.id.iv_image);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDesc = view.findViewById(R.id.tv_desc);
            btShopNow = view.findViewById(R.id.bt_shop_now);
            // Clips the banner to its view outline so the image follows the background's shape
            // instead of drawing past it.
            ivBanner.setClipToOutline(true);
        }

        void bind(int pos) {
            FeaturedItemModel data = list.get(pos);
            tvTitle.setText(data.getTitle());
            // The description is rendered as HTML markup rather than plain text.
            tvDesc.setText(Html.fromHtml(data.getDescription()));
            btShopNow.setText(data.getButtonText());

            // An empty banner URL cancels any pending load for this recycled view and clears it,
            // so an earlier card's banner cannot show.
            if (!Utils.isEmpty(data.getBannerUrl())) {
                Picasso.get()
                        .load(CloudinaryUtils.getCloudinaryImageUrl(
                                data.getBannerUrl(),
                                CloudinaryUtils.IMAGE_SIZE_FEATURED_BANNER,
                                CloudinaryUtils.IMAGE_SIZE_AUTO))
                        .into(ivBanner);
            } else {
                Picasso.get().cancelRequest(ivBanner);
                ivBanner.setImageDrawable(null);
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every colour field must hold a valid value such as #RRGGBB.
            tvTitle.setTextColor(Color.parseColor(data.getTitleColor()));
            tvDesc.setTextColor(Color.parseColor(data.getTextColor()));
            btShopNow.setBackgroundColor(Color.parseColor(data.getButtonColor()));
            btShopNow.setTextColor(Color.parseColor(data.getButtonTextColor()));
            btShopNow.setOnClickListener(v -> onShopNowClick(data));
            // The second image is hidden on every card.
            ivImage.setVisibility(View.GONE);
        }

        /**
         * Works only when context is a MainActivity; any other context makes the cast throw
         * ClassCastException.
         */
        void onShopNowClick(FeaturedItemModel data) {
            Uri uri = Uri.parse(data.getLinkUrl());
            ((MainActivity) context).handleDeepLink(uri);
        }
    }
}
