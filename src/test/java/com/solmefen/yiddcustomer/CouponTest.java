/*
 * Robolectric tests of the coupon list and of coupon choice on the single-product order screen.
 * The list test marks one coupon used directly in the stub server's Store, then waits for the list
 * to show the rest. The choice tests raise the quantity on the order screen and go through
 * chooseCoupons, which opens the selection screen for a result, taps coupons and returns. The
 * chosen coupons are held in the static list behind Variable.getSelectedCoupons, which @After
 * empties along with Cache.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.open;
import static com.solmefen.yiddcustomer.Screens.text;
import static com.solmefen.yiddcustomer.ShopTest.newUser;
import static com.solmefen.yiddcustomer.ShopTest.product;
import static com.solmefen.yiddcustomer.ShopTest.tapCoupon;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.activity.product.CouponsActivity;
import com.solmefen.yiddcustomer.activity.product.CouponsSelectActivity;
import com.solmefen.yiddcustomer.activity.product.SingleOrderActivity;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.CouponInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Store;

/** Coupons: the list of a user's unused coupons; at most two coupons on one order. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @After
    public void logOut() {
        // Without this reset, coupons selected in one test would still be selected at the start of
        // the next.
        Variable.setSelectedCoupons(new ArrayList<CouponInfo>());
        Cache.clear();
    }

    /** 新用户的三张券，用掉一张后列表只有未使用的两张 */
    @Test
    public void theListShowsTheUnusedCoupons() {
        String uid = newUser().getUserId();
        Store store = Net.server().store();
        // Locks the store while changing coupon records in place.
        synchronized (store) {
            for (JsonObject c : store.coupons) {
                if (uid.equals(Store.str(c, "userId")) && "满50减10".equals(Store.str(c, "name"))) {
                    // Marks this user's 满50减10 coupon as used, so the list should leave it out.
                    c.addProperty("isUse", "1");
                }
            }
        }
        ListView list = open(CouponsActivity.class, new Intent()).findViewById(R.id.coupon_list_view);
        // Names are compared as sorted sets, so the row order does not matter; wait until the list
        // matches.
        Net.until(() -> names(list).equals(new TreeSet<>(Arrays.asList("新人现金券", "维生素C咀嚼片消费券"))));
    }

    /** 单品下单页（3 件维生素C，75 元）选券：消费券 + 满减券，第三张被拒绝；两张交回下单页，免一件再减 10 元 */
    @Test
    public void atMostTwoCouponsAreSelected() {
        newUser();
        Activity order = open(SingleOrderActivity.class, new Intent().putExtra("product_info", product("1")));
        // Two taps on the add button take the quantity from 1 to 3.
        click(order.findViewById(R.id.addIV));
        click(order.findViewById(R.id.addIV));
        chooseCoupons(order, "维生素C咀嚼片消费券", "满50减10", "新人现金券");
        // The third tapped coupon is refused with this toast, and the first two stay selected.
        assertEquals("最多选择两张优惠券", ShadowToast.getTextOfLatestToast());
        Set<String> chosen = new TreeSet<>();
        for (CouponInfo c : Variable.getSelectedCoupons()) {
            chosen.add(c.getName());
        }
        assertEquals(new TreeSet<>(Arrays.asList("维生素C咀嚼片消费券", "满50减10")), chosen);
        // 3 × 25 = 75; the consumption coupon takes one item off (75 − 25 = 50), and 满50减10 takes
        // 10 more, giving 40.0.
        assertEquals("40.0", text(order, R.id.totalPriceTV));
    }

    /** 满减券的门槛含等于：两件维生素C正好 50 元，单选满50减10 */
    @Test
    public void aDiscountCouponMeetsItsThresholdExactly() {
        newUser();
        Activity order = open(SingleOrderActivity.class, new Intent().putExtra("product_info", product("1")));
        // One tap gives quantity 2, i.e. 2 × 25 = 50, which meets the threshold exactly, so 50 −
        // 10 = 40.0.
        click(order.findViewById(R.id.addIV));
        chooseCoupons(order, "满50减10");
        assertEquals("40.0", text(order, R.id.totalPriceTV));
    }

    /** 从下单页打开选券页，依次点这些券，再点“使用”交回下单页 */
    private static void chooseCoupons(Activity order, String... names) {
        click(order.findViewById(R.id.couponLL));
        Intent toCoupons = shadowOf(order).getNextStartedActivityForResult().intent;
        Activity coupons = open(CouponsSelectActivity.class, toCoupons);
        ListView list = coupons.findViewById(R.id.coupon_list_view);
        // Waits until all three of the new user's coupons are listed before tapping any.
        Net.until(() -> items(list) == 3);
        for (String name : names) {
            tapCoupon(list, name);
        }
        click(coupons.findViewById(R.id.use_coupons_btn));
        // No result intent is passed; the order screen reads the selection from Variable's shared
        // list.
        shadowOf(order).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), null);
    }

    private static Set<String> names(ListView list) {
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < items(list); i++) {
            // Every row item of the coupon list is a CouponInfo.
            names.add(((CouponInfo) list.getItemAtPosition(i)).getName());
        }
        return names;
    }
}
