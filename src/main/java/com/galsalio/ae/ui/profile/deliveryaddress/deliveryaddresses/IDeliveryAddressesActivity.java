/*
 * View callback that hands an added or edited address back as the chosen one.
 */
package com.galsalio.ae.ui.profile.deliveryaddress.deliveryaddresses;

import com.galsalio.ae.ui.generic.IView;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;

public interface IDeliveryAddressesActivity extends IView {
    void onChooseDeliveryAddressByAddEdit(DeliveryAddressModel deliveryAddressModel);
}
