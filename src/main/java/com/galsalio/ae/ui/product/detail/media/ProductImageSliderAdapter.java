/*
 * Feeds product media entries to an auto image slider: the list is swapped or edited through
 * renewItems, deleteItem and addItem, each followed by notifyDataSetChanged, and each page loads
 * its URL with Picasso and shows a play icon for video entries. Tapping a page asks the hosting
 * activity to open the full-screen viewer at that position, so the context must be a
 * ProductDetailActivity.
 */
package com.galsalio.ae.ui.product.detail.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.product.detail.ProductDetailActivity;
import com.galsalio.ae.utils.Utils;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductImageSliderAdapter extends SliderViewAdapter<ProductImageSliderAdapter.SliderAdapterVH> {

    private Context context;
    private ArrayList<ProductMediaModel> mSliderItems = new ArrayList<>();

    public ProductImageSliderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the passed list itself rather than a copy, so later deleteItem or addItem calls change
     * the caller's list too.
     */
    public void renewItems(ArrayList<ProductMediaModel> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(ProductMediaModel sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflates with a null parent, so the layout root's layout parameters are not applied.
        return new SliderAdapterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider_product_image, null));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        ProductMediaModel sliderItem = mSliderItems.get(position);
        // An empty URL skips loading and clears what the recycled view last displayed.
        if(!Utils.isEmpty(sliderItem.getUrl())) {
            Picasso.get().load(sliderItem.getUrl()).into(viewHolder.ivProductImage);
        } else {
            Picasso.get().cancelRequest(viewHolder.ivProductImage);
            viewHolder.ivProductImage.setImageDrawable(null);
        }

        // Set on every bind because pages are recycled, so a video page's icon doesn't linger on
        // an image page.
        viewHolder.ivPlay.setVisibility(sliderItem.isVideo() ? View.VISIBLE : View.GONE);

        // The listener captures the bound position, which becomes the index given to the
        // full-screen viewer.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProductDetailActivity) context).showFullScreenImageViewer(position);

            }
        });
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView ivProductImage, ivPlay;
        View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            ivProductImage = itemView.findViewById(R.id.iv_image);
            ivPlay = itemView.findViewById(R.id.iv_play);
            this.itemView = itemView;
        }
    }

}
