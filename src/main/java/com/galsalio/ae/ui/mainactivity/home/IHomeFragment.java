/*
 * Callbacks HomeViewModel uses to show loading, cache the feed in the host, and pick the
 * signed-out or signed-in loyalty panel.
 */
package com.galsalio.ae.ui.mainactivity.home;

import com.galsalio.ae.api.model.response.HomeFeedResponseModel;
import com.galsalio.ae.ui.generic.IView;

public interface IHomeFragment extends IView {

    void toggleLoading(boolean show);
    HomeFeedResponseModel getHomeFeedData();
    void setHomeFeedData(HomeFeedResponseModel response);
    void showJoinInLoyaltyLayout();
    void showLoyaltyPointsLayoutAndPoints(String initials, String name, int points, float balance);

}
