/*
 * Robolectric tests that browse the shop on a fixed 360 by 800 dp screen. They cover the home tab
 * and loyalty panel, all-flowers paging, categories, search, filters and sort, product detail, ads
 * and the wishlist heart. Screens are built with open(), and the next one comes from the intent
 * the current one started, read by started(). Results from screens such as the filters are passed
 * back by hand through receiveResult, as apply() does. Lists are checked through their adapter
 * count (rows) and their laid-out children (titles), with await polling until the loads finish.
 * The after-hook resets AdmobManager.isSDKInitialized, which the ads test sets.
 */
package com.galsalio.ae.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.abhay.materialdropdown.MaterialDropDown;
import com.galsalio.ae.AppTest;
import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.admob.AdmobManager;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.onboarding.login.LoginActivity;
import com.galsalio.ae.ui.product.detail.ProductDetailActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.product.search.filter.SearchFilterActivity;
import com.galsalio.ae.ui.product.search.listing.ProductSearchActivity;
import com.galsalio.ae.ui.profile.loyaltyid.LoyaltyIDActivity;
import com.galsalio.ae.utils.Extras;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fixed screen size keeps layout-dependent values stable, such as how many list children are
 * laid out and the price slider width used in the drag.
 */
@Config(qualifiers = "w360dp-h800dp")
public class BrowseJobsTest extends AppTest {

    /**
     * Application context used for PrefManager and for building the detail intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The ads test initializes the ad SDK through a static flag; clearing it keeps the next test
     * free of ads.
     */
    @After
    public void resetAds() {
        AdmobManager.isSDKInitialized = false;
    }

    @Test
    public void homeTab_J7() {
        MainActivity main = open(null, MainActivity.class);
        ViewPager2 featured = main.findViewById(R.id.pager_featured), bestSelling = main.findViewById(R.id.pager_best_selling);
        await(() -> page(featured) != null && page(bestSelling) != null);
        // Expected counts from the server data: 3 featured pages, 4 categories, 4 best-selling
        // products and 5 recommended products.
        assertEquals(3, featured.getAdapter().getItemCount());
        assertEquals(4, rows(main.findViewById(R.id.rv_categories)));
        assertEquals(4, bestSelling.getAdapter().getItemCount());
        assertEquals(5, rows(main.findViewById(R.id.rv_recommended_products)));

        // Reads the countdown seconds on the current best-selling card, lets more than a second of
        // wall-clock time pass, and advances the main looper by a second, so the digits must
        // differ.
        String seconds = digits(page(bestSelling).findViewById(R.id.view_seconds));
        long start = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() > start + 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(seconds, digits(page(bestSelling).findViewById(R.id.view_seconds)));

        page(featured).findViewById(R.id.bt_shop_now).performClick();
        // The shop-now intent is started asynchronously, so the test waits for it before started()
        // reads it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CategoryModel category = started(main, ProductSearchActivity.class).getParcelableExtra(Extras.EXTRA_CATEGORY.name());
        assertEquals("roses", category.getSlug());

        // Join now opens login, and view all categories switches the bottom tab to categories.
        main.findViewById(R.id.bt_join_now).performClick();
        started(main, LoginActivity.class);
        main.findViewById(R.id.tv_view_all_categories).performClick();
        assertEquals(R.id.navigation_categories, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void loyaltyPanelOfALoggedInUser_J7() throws IOException {
        // Stores the server's user in prefs before MainActivity is built, so home shows the
        // loyalty panel instead of join now.
        User user = api().login("customer@florist.example", "florist123").execute().body().getData().getUser();
        PrefManager prefs = new PrefManager(app);
        prefs.setCurrentUser(user);
        prefs.setUserLoggedIn(true);
        MainActivity main = open(null, MainActivity.class);
        assertEquals("FC", text(main, R.id.tv_initials_circle));
        assertEquals("Florist Customer", text(main, R.id.tv_loyalty_name));
        // Worked values for this account: 250 points are shown with a balance of AED 25.00.
        assertEquals("250 Loyalty points", text(main, R.id.tv_loyalty_points));
        assertEquals("AED 25.00", text(main, R.id.tv_loyalty_points_balance));
        assertEquals(View.GONE, main.findViewById(R.id.bt_join_now).getVisibility());
        main.findViewById(R.id.bt_loyalty_id_button).performClick();
        started(main, LoyaltyIDActivity.class);
    }

    @Test
    public void allFlowersTabPagesUntilTheTotal_J8() throws Exception {
        MainActivity main = open(null, MainActivity.class);
        BottomNavigationView tabs = main.findViewById(R.id.nav_view);
        tabs.setSelectedItemId(R.id.navigation_all_flowers);
        // The first page holds 6 products.
        await(() -> rows(main.findViewById(R.id.rv_products)) == 6);
        RecyclerView products = main.findViewById(R.id.rv_products);
        // The navigation host's current fragment, which is what network() is given around the
        // first swipe.
        Fragment shop = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        network(shop, false);
        ShadowToast.reset();
        // Offline, a swipe to the end must show a toast; back online, the next swipe loads a
        // second page of 6, making 12. A further swipe must leave the pagination spinner hidden.
        swipeToEnd(products);
        await(() -> ShadowToast.getLatestToast() != null);
        network(shop, true);
        swipeToEnd(products);
        await(() -> rows(products) == 12);
        swipeToEnd(products);
        assertEquals(View.GONE, main.findViewById(R.id.progress_pagination).getVisibility());

        tabs.setSelectedItemId(R.id.navigation_home);
        // Waits until the home tab has replaced the product list; returning must restore 12 rows
        // with children laid out, and paging must still stop at the end.
        await(() -> main.findViewById(R.id.rv_products) == null);
        tabs.setSelectedItemId(R.id.navigation_all_flowers);
        await(() -> rows(main.findViewById(R.id.rv_products)) == 12 && ((RecyclerView) main.findViewById(R.id.rv_products)).getChildCount() > 0);
        swipeToEnd(main.findViewById(R.id.rv_products));
        assertEquals(View.GONE, main.findViewById(R.id.progress_pagination).getVisibility());
    }

    @Test
    public void categoriesTabOpensACategory_J9() {
        MainActivity main = open(null, MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_categories);
        // Waiting for the featured pager to vanish makes sure rv_categories belongs to the
        // categories tab, not the home tab.
        await(() -> main.findViewById(R.id.pager_featured) == null && rows(main.findViewById(R.id.rv_categories)) == 4);
        RecyclerView categories = main.findViewById(R.id.rv_categories);
        await(() -> categories.getChildCount() > 0);
        categories.getChildAt(0).performClick();
        ProductSearchActivity roses = open(started(main, ProductSearchActivity.class), ProductSearchActivity.class);
        RecyclerView products = roses.findViewById(R.id.rv_products);
        // The first category is roses: 3 products, a filter badge of 1 and the toolbar title
        // "Roses".
        await(() -> rows(products) == 3 && products.getChildCount() == 3);
        assertEquals(Arrays.asList("Red Rose Bouquet", "White Rose Box", "Pink Rose Posy"), titles(products));
        assertEquals("1", text(roses, R.id.tv_filter_badge));
        assertEquals("Roses", roses.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void searchPagesToTheEndAndEmptyResultViewsAll_J10() throws Exception {
        MainActivity main = open(null, MainActivity.class);
        // MainActivity's products must be loaded first, since the test later checks they are
        // unchanged after the search screen returns.
        await(() -> main.viewModel.getProductsData() != null);
        main.findViewById(R.id.iv_search).performClick();
        Intent request = started(main, ProductSearchActivity.class);
        ProductSearchActivity paged = open(request, ProductSearchActivity.class);
        RecyclerView pages = paged.findViewById(R.id.rv_products);
        View pagination = paged.findViewById(R.id.pb_pagination);
        assertEquals(6, rows(pages));
        // Offline, the pagination spinner must end up hidden. Online, the list grows from 6 to 12,
        // and further swipes past the end keep the spinner hidden.
        network(paged, false);
        swipeToEnd(pages);
        await(() -> pagination.getVisibility() == View.GONE);
        network(paged, true);
        swipeToEnd(pages);
        await(() -> rows(pages) == 12);
        swipeToEnd(pages);
        await(() -> pagination.getVisibility() == View.GONE);
        swipeToEnd(pages);
        assertEquals(View.GONE, pagination.getVisibility());
        // Hands the search screen's back-press result to MainActivity by hand; its own list must
        // still hold 6 products.
        paged.onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(paged).getResultCode(), shadowOf(paged).getResultIntent());
        assertEquals(6, main.viewModel.getProductsData().getProducts().size());

        ProductSearchActivity search = openSearch();
        RecyclerView products = search.findViewById(R.id.rv_products);
        View noData = search.findViewById(R.id.view_no_data_found);
        ((EditText) search.findViewById(R.id.et_search)).setText("lily");
        await(() -> rows(products) == 2 && products.getChildCount() == 2);
        assertEquals(Arrays.asList("White Lily Bouquet", "Peace Lily Plant"), titles(products));
        ((EditText) search.findViewById(R.id.et_search)).setText("tulipx");
        await(() -> noData.getVisibility() == View.VISIBLE);
        noData.findViewById(R.id.bt_view_all_flowers).performClick();
        await(() -> rows(products) == 6);
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void filterAndSortReloadTheList_J11() {
        ProductSearchActivity search = openSearch();
        Intent request = openFilters(search);
        SearchFilterActivity filters = open(request, SearchFilterActivity.class);
        CheckBox roses = option(filters, "Roses (3)");
        roses.performClick();
        RecyclerView options = filters.findViewById(R.id.rv_filters);
        // Rebinds the Bouquets row's holder with the data at the Roses position, as RecyclerView
        // recycling would, before the sort is chosen.
        options.getAdapter().onBindViewHolder(options.getChildViewHolder(option(filters, "Bouquets (3)")), options.getChildAdapterPosition(roses));
        MaterialDropDown sortBy = filters.findViewById(R.id.dd_sort_by);
        sortBy.performClick();
        // The sort drop-down shows a popup whose content is a ListView of 4 entries; entry 2 is
        // "Price: high to low".
        ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> sorts.getChildCount() == 4);
        sorts.performItemClick(sorts.getChildAt(2), 2, 2);
        assertEquals("Price: high to low", sortBy.getText().toString());
        apply(search, request, filters, R.id.bt_search);

        RecyclerView products = search.findViewById(R.id.rv_products);
        await(() -> rows(products) == 3 && products.getChildCount() == 3);
        // The 3 roses sorted by price from high to low, with the badge counting 2 and the toolbar
        // title still "Roses".
        assertEquals(Arrays.asList("White Rose Box", "Red Rose Bouquet", "Pink Rose Posy"), titles(products));
        assertEquals("2", text(search, R.id.tv_filter_badge));
        assertEquals("Roses", ((Toolbar) search.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void filterCountAndPriceRange() {
        ProductSearchActivity search = openSearch();
        Intent request = openFilters(search);
        SearchFilterActivity filters = open(request, SearchFilterActivity.class);
        // Red is checked and then unchecked again, so only Pink and Large stay selected.
        option(filters, "Red (2)").performClick();
        option(filters, "Pink (3)").performClick();
        option(filters, "Red (2)").performClick();
        option(filters, "Large (4)").performClick();
        View price = filters.findViewById(R.id.sb_price);
        // The thumb radius is taken as 12 dp, and width is the track between the two thumb
        // centres. The upper thumb is dragged from the right end to 350/2950 of that width, and
        // the label must read AED 50 up to an upper bound between 300 and 499.
        float radius = 12 * app.getResources().getDisplayMetrics().density, width = price.getWidth() - 2 * radius;
        drag(price, radius + width, 10, radius + width * 350 / 2950, 10);
        String range = text(filters, R.id.tv_price_range_value);
        assertTrue(range, range.matches("AED 50 - AED [34]\\d\\d"));
        assertEquals(View.VISIBLE, filters.findViewById(R.id.tv_clear_filters).getVisibility());
        apply(search, request, filters, R.id.bt_search);

        RecyclerView products = search.findViewById(R.id.rv_products);
        // Pink, Large and the price range leave one product and a badge of 3.
        await(() -> rows(products) == 1 && products.getChildCount() == 1);
        assertEquals(Arrays.asList("Spring Mix Bouquet"), titles(products));
        assertEquals("3", text(search, R.id.tv_filter_badge));

        // Reopening the filters must show the same range and selections; clear filters then brings
        // back 6 products and hides the badge.
        request = openFilters(search);
        filters = open(request, SearchFilterActivity.class);
        assertEquals(range, text(filters, R.id.tv_price_range_value));
        assertFalse(option(filters, "Red (2)").isChecked());
        assertTrue(option(filters, "Pink (3)").isChecked() && option(filters, "Large (4)").isChecked());
        apply(search, request, filters, R.id.tv_clear_filters);
        await(() -> rows(products) == 6);
        assertEquals(View.GONE, search.findViewById(R.id.tv_filter_badge).getVisibility());
    }

    @Test
    public void productDetail_J12() {
        MainActivity main = open(null, MainActivity.class);
        ViewPager2 bestSelling = main.findViewById(R.id.pager_best_selling);
        // Waits for the WhatsApp icon as well as the best-selling page before tapping the card.
        await(() -> page(bestSelling) != null && main.findViewById(R.id.iv_whatsapp).getVisibility() == View.VISIBLE);
        page(bestSelling).findViewById(R.id.layout_root).performClick();
        ProductDetailActivity detail = open(started(main, ProductDetailActivity.class), ProductDetailActivity.class);
        await(() -> text(detail, R.id.tv_color_value).equals("Red"));
        assertEquals("Red Rose Bouquet", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar_layout)).getTitle().toString());
        assertEquals("AED 200.00", text(detail, R.id.tv_current_price));
        assertEquals("AED 250.00", text(detail, R.id.tv_old_price));
        assertEquals("20% off", text(detail, R.id.tv_discount_text));
        assertEquals("Medium", text(detail, R.id.tv_size_value));
        assertEquals("Twelve long-stem red roses, wrapped and tied.", text(detail, R.id.tv_desc));
        // The detail countdown shows "01" in its days part.
        assertEquals("01", digits(detail.findViewById(R.id.view_days)));

        // The slider's first child is a ViewPager of 2 images. Tapping the first image opens a
        // viewer dialog whose own pager also has 2 pages.
        ViewPager images = (ViewPager) ((ViewGroup) detail.findViewById(R.id.imageSlider)).getChildAt(0);
        assertEquals(2, images.getAdapter().getCount());
        images.getChildAt(0).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        assertEquals(2, ((ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());

        detail.findViewById(R.id.iv_share).performClick();
        // Share starts a chooser, so the actual share intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/red-rose-bouquet"));
        detail.findViewById(R.id.bt_order_by_whatsapp).performClick();
        Uri chat = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("api.whatsapp.com", chat.getHost());
        assertTrue(chat.getQueryParameter("text").endsWith("/red-rose-bouquet"));
    }

    @Test
    public void adsShowOnlyWhenOn_J12_J14() throws IOException {
        MainActivity main = open(null, MainActivity.class);
        await(() -> main.findViewById(R.id.iv_whatsapp).getVisibility() == View.VISIBLE);
        // adShown checks every dialog shown so far, so opening a detail screen first checks that
        // neither screen brought up an ad.
        openDetail("red-rose-bouquet");
        RecyclerView products = open(null, ProductSearchActivity.class).findViewById(R.id.rv_products);
        await(() -> rows(products) == 6);
        assertFalse(adShown());
        swipeToEnd(products);
        assertNull(findByText(products, "Sample ad"));

        // With these ad flags and the SDK initialized, the search list grows from 6 to 7 rows, an
        // ad dialog appears, and a "Sample ad" row is found.
        new PrefManager(app).setAdFlags(true, true, false, false);
        AdmobManager.initializeSDK(app);
        await(() -> AdmobManager.isSDKInitialized);
        openDetail("red-rose-bouquet");
        RecyclerView withAds = open(null, ProductSearchActivity.class).findViewById(R.id.rv_products);
        await(() -> rows(withAds) == 7);
        await(BrowseJobsTest::adShown);
        swipeToEnd(withAds);
        assertNotNull(findByText(withAds, "Sample ad"));
    }

    @Test
    public void wishlistHeartFollowsTheServer_J13() throws IOException {
        ProductDetailActivity guest = openDetail("white-rose-box");
        guest.findViewById(R.id.iv_heart).performClick();
        // A guest tapping the heart is sent to login.
        started(guest, LoginActivity.class);

        User user = signInNewUser();
        // The heart's icon must follow the server: it starts empty, fills once added, and empties
        // again once removed.
        ImageView heart = heart(openDetail("white-rose-box"));
        assertEquals(R.drawable.ic_heart, icon(heart));
        heart.performClick();
        await(() -> icon(heart) == R.drawable.ic_heart_filled);
        assertTrue(inWishlist(user, "2"));
        heart.performClick();
        await(() -> icon(heart) == R.drawable.ic_heart);
        assertFalse(inWishlist(user, "2"));

        // Adds the product through api() behind the app's back; the reopened detail screen must
        // show the heart already filled.
        api().addToWishList(user.getAuthToken(), "2").execute();
        ImageView again = heart(openDetail("white-rose-box"));
        assertEquals(R.drawable.ic_heart_filled, icon(again));
        again.performClick();
        await(() -> icon(again) == R.drawable.ic_heart);
        assertFalse(inWishlist(user, "2"));
    }

    private static ProductSearchActivity openSearch() {
        MainActivity main = open(null, MainActivity.class);
        main.findViewById(R.id.iv_search).performClick();
        ProductSearchActivity search = open(started(main, ProductSearchActivity.class), ProductSearchActivity.class);
        // The search screen opened from home first lists 6 products.
        await(() -> rows(search.findViewById(R.id.rv_products)) == 6);
        return search;
    }

    private static Intent openFilters(ProductSearchActivity search) {
        search.findViewById(R.id.layout_filter).performClick();
        return started(search, SearchFilterActivity.class);
    }

    private static void apply(ProductSearchActivity search, Intent request, SearchFilterActivity filters, int button) {
        filters.findViewById(button).performClick();
        // The button press sets the filter screen's result, which is delivered to the search
        // screen by hand against the original request.
        shadowOf(search).receiveResult(request, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
    }

    private static CheckBox option(SearchFilterActivity filters, String text) {
        RecyclerView list = filters.findViewById(R.id.rv_filters);
        await(() -> list.getChildCount() > 0);
        // Scrolls down 100 px at a time, at most ten times, until a row with that text is laid
        // out; if none is found, null is returned.
        for (int i = 0; findByText(list, text) == null && i < 10; i++) list.scrollBy(0, 100);
        return (CheckBox) findByText(list, text);
    }

    private ProductDetailActivity openDetail(String slug) throws IOException {
        // Fetches the product by slug from the server and passes the whole model as an extra, as
        // the detail screen expects.
        ProductModel product = api().getProductDetail(slug).execute().body().getData().getProduct();
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra(Extras.EXTRA_PRODUCT.name(), product);
        return open(intent, ProductDetailActivity.class);
    }

    private boolean inWishlist(User user, String productId) throws IOException {
        // A non-null wishlist id in the reply means the product is in that user's wishlist.
        return api().isProductPresentInMyWishList(user.getAuthToken(), productId).execute().body().getData().getWishListId().getWishlistId() != null;
    }

    private static ImageView heart(ProductDetailActivity detail) {
        ImageView heart = detail.findViewById(R.id.iv_heart);
        // The heart is hidden until the screen is ready, so callers receive it only once it is
        // visible.
        await(() -> heart.getVisibility() == View.VISIBLE);
        return heart;
    }

    private static int icon(ImageView view) {
        // The resource id the current drawable was created from, compared against the two heart
        // icons.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static boolean adShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, and only if their window contains the "Sample ad"
            // text.
            if (dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), "Sample ad") != null) return true;
        }
        return false;
    }

    private static Intent started(Activity from, Class<? extends Activity> type) {
        // Reads the next started intent at once without waiting, so callers await first where the
        // start happens asynchronously.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View page(ViewPager2 pager) {
        // ViewPager2's first child is its internal RecyclerView; the page at the current item is
        // null until it is laid out.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.getLayoutManager().findViewByPosition(pager.getCurrentItem());
    }

    private static int rows(RecyclerView list) {
        // Returns 0 for a missing list or adapter, so awaits can poll before the list exists.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only children already laid out are read, which is why callers wait on getChildCount as
        // well as rows.
        for (int i = 0; i < list.getChildCount(); i++) titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        return titles;
    }


    private static String digits(View countDownPart) {
        // Joins the two digit views of one countdown part, so "0" and "1" give "01".
        return ((TextView) countDownPart.findViewById(R.id.tv_digit_1)).getText() + "" + ((TextView) countDownPart.findViewById(R.id.tv_digit_2)).getText();
    }
}
