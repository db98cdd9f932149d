/*
 * Renders each delivery address as a card with name, address and state, and an edit link. In
 * choosing mode it also shows a choose label and lets the user tap to pick. It reads straight from
 * the list it was given, which the owning screen's view model refills in place, so getItemCount
 * and bind see the current contents. Picking an address ends the hosting activity with that
 * address as its result.
 */
package com.galsalio.ae.ui.profile.deliveryaddress.deliveryaddresses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.adddeliveryaddress.AddNewDeliveryAddressActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.utils.Extras;

import java.util.ArrayList;

public class DeliveryAddressesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Shared with the view model rather than copied; replacing that list object there would leave
     * this adapter showing the old one.
     */
    private ArrayList<DeliveryAddressModel> list;
    boolean isCameForChoosingAddress;

    public DeliveryAddressesAdapter(Context context, ArrayList<DeliveryAddressModel> list, boolean isCameForChoosingAddress) {
        this.context = context;
        this.list = list;
        this.isCameForChoosingAddress = isCameForChoosingAddress;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_delivery_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout layoutParent, layoutBg;
        TextView tvName, tvDeliveryAddress, tvEdit, tvChoose;

        ViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tv_name);
            tvDeliveryAddress = view.findViewById(R.id.tv_delivery_address);
            layoutParent = view.findViewById(R.id.layout_parent);
            layoutBg = view.findViewById(R.id.layout_bg);
            tvEdit = view.findViewById(R.id.tv_edit);
            tvChoose = view.findViewById(R.id.tv_choose);
        }

        void bind(int position) {
            DeliveryAddressModel addressModel = list.get(position);
            tvName.setText(addressModel.getName());
            // Address and state are joined by a comma, so address A with state B shows as "A, B".
            tvDeliveryAddress.setText(addressModel.getAddress() + ", " + addressModel.getState());
            tvEdit.setOnClickListener(view -> AddNewDeliveryAddressActivity.openActivity(context, addressModel, true));

            // The selected address gets the highlighted background. Every other row is reset
            // explicitly because recycled holders keep the previous row's background.
            layoutBg.setBackgroundResource(addressModel.isSelected() ? R.drawable.bg_product_listing_selected : R.drawable.bg_product_listing);
            // The choose label appears only in choosing mode and only on rows that are not already
            // selected.
            tvChoose.setVisibility(isCameForChoosingAddress && !addressModel.isSelected()?View.VISIBLE:View.GONE);

            // Row taps pick the address only in choosing mode; otherwise this code sets no tap
            // action on the row.
            if (isCameForChoosingAddress) {
                layoutParent.setOnClickListener(view -> onChooseDeliveryAddress(addressModel));
            }
        }

        /**
         * Highlights the row before returning it, then ends the host activity with RESULT_OK and
         * the address. The context must be a FloristActivity for the casts.
         */
        public void onChooseDeliveryAddress(DeliveryAddressModel selectedDeliveryAddressModel) {
            layoutBg.setBackgroundResource(R.drawable.bg_product_listing_selected);

            Intent intent = new Intent();
            intent.putExtra(Extras.EXTRA_DELIVERY_ADDRESS.name(), selectedDeliveryAddressModel);
            ((FloristActivity)context).setResult(Activity.RESULT_OK, intent);
            ((FloristActivity)context).finish();
        }
    }

}
