/*
 * Shows categories in a RecyclerView as banner cards. Each card is sized from the screen width. A
 * tap opens ProductSearchActivity with that category's products and the filters, both taken from
 * MainActivity's view model. The adapter reads the list it was given and does not copy it.
 */
package com.galsalio.ae.ui.mainactivity.categories;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.product.search.listing.ProductSearchActivity;
import com.galsalio.ae.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<CategoryModel> list;
    private boolean isSmallerWidth;
    private MainActivity mainActivity;

    public CategoriesAdapter(Context context, ArrayList<CategoryModel> list, boolean isSmallerWidth) {
        this.context = context;
        this.list = list;
        this.isSmallerWidth = isSmallerWidth;
        // The context must be a MainActivity; any other context throws ClassCastException here.
        this.mainActivity = (MainActivity) context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holderToUse = (CategoriesAdapter.ViewHolder) holder;
        holderToUse.bind(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivBanner, ivImage;
        ConstraintLayout layoutParent;
        Transformation topRoundedCornerTransformation;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            ivBanner = itemView.findViewById(R.id.iv_banner);
            ivImage = itemView.findViewById(R.id.iv_image);
            layoutParent = itemView.findViewById(R.id.layout_parent);

            // Rounds only the top corners, with a 6dp radius converted to pixels.
            topRoundedCornerTransformation = new RoundedCornersTransformation(Utils.convertDpToPx(context, 6), 0, RoundedCornersTransformation.CornerType.TOP);

            // Sizing happens once per holder. Recycled holders keep the width chosen when they
            // were created.
            if (isSmallerWidth) {
                layoutParent.getLayoutParams().width = (int) (Utils.getScreenWidthInPx(mainActivity) * 0.8f);
            }
            else { // full screen width
                layoutParent.getLayoutParams().width = Utils.getScreenWidthInPx(mainActivity);
            }
            // Keeps a fixed aspect ratio. On a 1080px-wide screen, full width gives a height of
            // 583px; the 80% width of 864px gives 466px.
            layoutParent.getLayoutParams().height = (int) (layoutParent.getLayoutParams().width / 1.851f);
            layoutParent.requestLayout();
        }

        void bind(int position) {
            CategoryModel model = list.get(position);
            tvTitle.setText(model.getTitle());

            if (!Utils.isEmpty(model.getBannerUrl())) {
                // A blank banner URL cancels any pending load and clears the image, so a recycled
                // holder does not keep or later receive the previous category's banner.
                Picasso.get().load(model.getBannerUrl()).into(ivBanner);
            } else {
                Picasso.get().cancelRequest(ivBanner);
                ivBanner.setImageDrawable(null);
            }

            // titleColor must be a string Color.parseColor accepts; otherwise this throws during
            // binding.
            tvTitle.setTextColor(Color.parseColor(model.getTitleColor()));

            layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCategoryClicked(model);
                }
            });
        }

        void onCategoryClicked(CategoryModel category) {
            // Products are looked up by the category slug, and the filters are shared across
            // categories.
            ProductSearchActivity.openActivityForResult(mainActivity, category, mainActivity.viewModel.getProductsData(category.getSlug()), mainActivity.viewModel.getFiltersData());
        }
    }
}
