/*
 * Drives the shop screens under Robolectric against the StubServer reached through Net, and checks
 * both what the screens show and what the server's Store records. Most tests register a fresh user
 * with newUser and seed the server through client calls (addAddress, addToCart, product). They
 * then open an activity, click, and pass a condition to Net.until before asserting. Store tables
 * are read only while holding the Store's monitor. The @After method clears the login Cache and
 * the selected coupons, so each test starts logged out with no coupon chosen.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.open;
import static com.solmefen.yiddcustomer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.readystatesoftware.viewbadger.BadgeView;
import com.solmefen.yiddcustomer.activity.product.ConfirmOrderActivity;
import com.solmefen.yiddcustomer.activity.product.CouponsSelectActivity;
import com.solmefen.yiddcustomer.activity.product.IndexActivity;
import com.solmefen.yiddcustomer.activity.product.ProductDetailActivity;
import com.solmefen.yiddcustomer.activity.product.ProductSearchActivity;
import com.solmefen.yiddcustomer.activity.product.SaleProductActivity;
import com.solmefen.yiddcustomer.activity.product.ShoppingCartActivity;
import com.solmefen.yiddcustomer.activity.product.SingleOrderActivity;
import com.solmefen.yiddcustomer.activity.product.SingleSaleOrderActivity;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.CouponInfo;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.Store;

/** Shop: categories and search, product detail and cart, placing orders (they stay unpaid: WeChat's answer is not awaited). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** 下一个测试从未登录、没有选中的优惠券开始 */
    @After
    public void logOut() {
        Variable.setSelectedCoupons(new ArrayList<CouponInfo>());
        Cache.clear();
    }

    @Test
    public void categoriesListTheirProductsAndSearchFindsAProduct() {
        // The server is started before the first screen opens, the same order net() keeps for the
        // client's first use.
        Net.server();
        Activity index = open(IndexActivity.class, new Intent());
        ListView categories = index.findViewById(R.id.index_list);
        ListView products = index.findViewById(R.id.product_list_view);
        // 第一个分类（感冒发烧）打开时就选中
        Net.until(() -> names(products).equals("布洛芬缓释胶囊,感冒灵颗粒,板蓝根颗粒") && categories.getChildCount() > 1);
        // Clicks the second category (position 1, id 1), after which the product list must hold
        // only that category's single product.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Net.until(() -> names(products).equals("复方甘草片"));

        Activity search = open(ProductSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.search_bar)).setText("甘草");
        // rightTV starts the search for the text typed into search_bar.
        click(search.findViewById(R.id.rightTV));
        Net.until(() -> names(search.findViewById(R.id.result_list_view)).equals("复方甘草片"));
    }

    /** 没有分类可选（列表为空）时，打开页面转起的刷新圈也会停下 */
    @Test
    public void theSpinnerStopsWithoutACategory() {
        // This test reaches the empty case by emptying Store.effects; the copy taken under the
        // store's lock is put back in finally, so later tests see the original rows even if this
        // one fails.
        Store store = Net.server().store();
        List<JsonObject> effects;
        synchronized (store) {
            effects = new ArrayList<>(store.effects);
            store.effects.clear();
        }
        try {
            SwipeRefreshLayout swipe = open(IndexActivity.class, new Intent()).findViewById(R.id.id_swipe_product_layout);
            Net.until(() -> !swipe.isRefreshing());
        } finally {
            synchronized (store) {
                store.effects.addAll(effects);
            }
        }
    }

    @Test
    public void productDetailAddsToTheCartAndTheBadgeCounts() {
        // The uid is kept to find this user's cart line on the server at the end.
        String uid = newUser().getUserId();
        Activity detail = open(ProductDetailActivity.class, new Intent().putExtra("product_info", product("2")));
        Net.until(() -> "感冒灵颗粒".equals(text(detail, R.id.product_name_tv)));
        // The badge has no id here, so it is looked up by type in the window's decor view.
        BadgeView badge = Screens.first(detail.getWindow().getDecorView(), BadgeView.class);
        // Each click must raise the badge to the next count, first "1" and then "2", before the
        // next click is made.
        for (String count : new String[]{"1", "2"}) {
            click(detail.findViewById(R.id.cart_btn));
            Net.until(() -> badge.isShown() && count.equals(badge.getText().toString()));
        }
        assertEquals(2, Store.num(cartLine(uid, "2"), "quantity"));
    }

    @Test
    public void cartChangesAQuantityAndDeletesALine() {
        String uid = newUser().getUserId();
        // Two cart lines are seeded through the client API before the cart opens: product 1 (shown
        // as 维生素C咀嚼片) and product 2 (感冒灵颗粒).
        addToCart("1", 1);
        addToCart("2", 1);
        Activity cart = open(ShoppingCartActivity.class, new Intent());
        ListView list = cart.findViewById(R.id.listView);
        Net.until(() -> list.getChildCount() == 2);
        // row() searches only the visible child views, which holds both lines here.
        click(row(list, "维生素C咀嚼片").findViewById(R.id.addIV));
        Net.until(() -> Store.num(cartLine(uid, "1"), "quantity") == 2
                && "2".equals(text(row(list, "维生素C咀嚼片").findViewById(R.id.numTV))));

        click(row(list, "感冒灵颗粒").findViewById(R.id.selectIV)); // 勾选要买的
        // Only 感冒灵颗粒 is ticked, one unit at 15.5, so the total is "15.5" even though the other
        // line now has quantity 2.
        assertEquals("15.5", text(cart, R.id.totalPriceTV));

        click(cart.findViewById(R.id.rightTV)); // 编辑
        click(row(list, "感冒灵颗粒").findViewById(R.id.selectIV));
        // In edit mode the ticked line is deleted; the wait needs both one adapter item and no
        // server line for product 2.
        click(cart.findViewById(R.id.deleteBtn));
        Net.until(() -> items(list) == 1 && cartLine(uid, "2") == null);
        assertEquals(2, Store.num(cartLine(uid, "1"), "quantity"));
        assertEquals("0.0", text(cart, R.id.totalPriceTV)); // 刷新后没有勾选的商品
    }

    /** 加数量的应答回来前，那一行已滚出屏幕：应答照常算进总价 */
    @Test
    public void aQuantityAnswerForARowScrolledAway() {
        String uid = newUser().getUserId();
        // Nine lines, ids 1 to 9, so that scrolling to the last one can move the first row off
        // screen, which assertTrue checks below.
        for (int id = 1; id <= 9; id++) {
            addToCart(String.valueOf(id), 1);
        }
        Activity cart = open(ShoppingCartActivity.class, new Intent());
        ListView list = cart.findViewById(R.id.listView);
        Net.until(() -> items(list) == 9 && list.getChildCount() > 0);
        // The item object is kept, not the row, so its price and id stay known after its row
        // leaves the screen.
        ProductInfo first = (ProductInfo) list.getItemAtPosition(0);
        click(list.getChildAt(0).findViewById(R.id.selectIV));
        list.getChildAt(0).findViewById(R.id.addIV).performClick(); // 不等应答
        // setSelection alone does not lay the list out; the explicit measure and layout at the
        // current size make the scroll take effect before assertTrue reads the first visible
        // position.
        list.setSelection(8);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Expected total is the price parsed as a double times 2 (one unit plus the pending add),
        // printed by String.valueOf; a price of "25" gives "50.0".
        String total = String.valueOf(Double.parseDouble(first.getPrice()) * 2);
        Net.until(() -> total.equals(text(cart, R.id.totalPriceTV)));
        assertEquals(2, Store.num(cartLine(uid, first.getProductId()), "quantity"));
    }

    /** 购物车下单：现金券与满减券不能同用；消费券免一件、现金券抵 5 元，应付金额与服务器算的相同 */
    @Test
    public void confirmOrderTotalFollowsTheCouponRules() {
        String uid = newUser().getUserId();
        addAddress("王芳");
        addToCart("1", 3); // 75 元
        // The cart lines come from cartIndex, so the extra carries the server's cart objects;
        // setSelected marks the line as the cart page would.
        ArrayList<ProductInfo> cart = Net.<ArrayList<ProductInfo>>call(net()::cartIndex).data.getResult();
        cart.get(0).setSelected(true); // 购物车页上勾选
        Activity confirm = open(ConfirmOrderActivity.class, new Intent().putExtra("cart", cart));
        Net.until(() -> "王芳".equals(text(confirm, R.id.nameTV)));

        click(confirm.findViewById(R.id.couponLL));
        // The coupon screen is started for a result. The test opens that intent itself, and after
        // use_coupons_btn it hands the coupon screen's result code back to the confirm screen with
        // null data.
        Intent toCoupons = shadowOf(confirm).getNextStartedActivityForResult().intent;
        Activity coupons = open(CouponsSelectActivity.class, toCoupons);
        ListView list = coupons.findViewById(R.id.coupon_list_view);
        // The user owns three coupons; the wait is for all of them to load.
        Net.until(() -> items(list) == 3);
        tapCoupon(list, "新人现金券");
        // Choosing the full-reduction coupon after the cash coupon is refused with a toast, so the
        // cash coupon stays chosen.
        tapCoupon(list, "满50减10");
        assertEquals("现金券和满减券不能同时使用", ShadowToast.getTextOfLatestToast());
        tapCoupon(list, "维生素C咀嚼片消费券");
        click(coupons.findViewById(R.id.use_coupons_btn));
        shadowOf(confirm).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), null);
        // 75 less one free unit of product 1 (75 / 3 = 25) for the consumption coupon, less 5 for
        // the cash coupon, gives 45.0.
        assertEquals("45.0", text(confirm, R.id.totalPriceTV));

        choosePayMethod(confirm);
        click(confirm.findViewById(R.id.confirmBtn));
        Net.until(confirm::isFinishing);
        // The server stores the total with two decimals ("45.00"). couponIds holds the two coupons
        // used, and the ordered line has left the cart.
        JsonObject order = onlyOrder(uid);
        assertEquals("45.00", Store.str(order, "total"));
        assertEquals("未付款", Store.str(order, "payStatus"));
        assertEquals(2, order.getAsJsonArray("couponIds").size());
        assertNull(cartLine(uid, "1"));
    }

    @Test
    public void singleProductOrder() {
        String uid = newUser().getUserId();
        addAddress("李雷");
        Activity order = open(SingleOrderActivity.class, new Intent().putExtra("product_info", product("2")));
        Net.until(() -> "李雷".equals(text(order, R.id.nameTV)));
        // addIV raises the quantity from the 1 that product() set to 2; at 15.5 each, the total is
        // 31.0.
        click(order.findViewById(R.id.addIV));
        assertEquals("31.0", text(order, R.id.totalPriceTV));
        choosePayMethod(order);
        click(order.findViewById(R.id.confirmBtn));
        Net.until(order::isFinishing);
        JsonObject created = onlyOrder(uid);
        assertEquals("31.00", Store.str(created, "total"));
        assertEquals(2, Store.num(created.getAsJsonArray("items").get(0).getAsJsonObject(), "quantity"));
    }

    /** 特卖：数量加到 5 件为止；当天买满后特卖页不再下单，服务器也拒绝再买 */
    @Test
    public void saleOrderUpToTheDailyLimit() {
        String uid = newUser().getUserId();
        addAddress("赵敏");
        Activity sale = open(SaleProductActivity.class, new Intent().putExtra("productId", "90"));
        // The price text shows that product 90 has loaded before purchase is clicked.
        Net.until(() -> "9.90".equals(text(sale, R.id.product_price_tv)));
        click(sale.findViewById(R.id.purchase_btn));
        // The purchase button starts the order page only after a server answer, so the test waits
        // for a started intent and then opens that intent itself.
        Net.until(() -> shadowOf(sale).peekNextStartedActivity() != null);
        Intent toOrder = shadowOf(sale).getNextStartedActivity();
        Activity order = open(SingleSaleOrderActivity.class, toOrder);
        Net.until(() -> "赵敏".equals(text(order, R.id.nameTV)));
        // Raises the quantity from 2 to 5, waiting for each label before the next click.
        for (int n = 2; n <= 5; n++) {
            String quantity = String.valueOf(n);
            click(order.findViewById(R.id.addIV));
            Net.until(() -> quantity.equals(text(order, R.id.numberTV)));
        }
        // The reset makes shownToastCount count only the toast from the sixth click, which must
        // leave the quantity at 5.
        ShadowToast.reset();
        click(order.findViewById(R.id.addIV));
        Net.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("5", text(order, R.id.numberTV));
        assertEquals("每人每日限购5件!", ShadowToast.getTextOfLatestToast());
        choosePayMethod(order);
        click(order.findViewById(R.id.confirmBtn));
        Net.until(order::isFinishing);
        // 5 × 9.90 gives the server total "49.50".
        assertEquals("49.50", Store.str(onlyOrder(uid), "total"));
        shadowOf(sale).clearNextStartedActivities(); // 下单后打开的微信支付页

        ShadowToast.reset();
        click(sale.findViewById(R.id.purchase_btn));
        Net.until(() -> "每人每日限购5件".equals(ShadowToast.getTextOfLatestToast()));
        // After the day's five are bought, purchase shows a toast and starts nothing; that is why
        // the intents started earlier were cleared first.
        assertNull(shadowOf(sale).getNextStartedActivity());
        // Reopening the order page with the old intent skips the sale page's check, so the refusal
        // must come from the server, and the user still has one order.
        Activity again = open(SingleSaleOrderActivity.class, toOrder);
        Net.until(() -> "赵敏".equals(text(again, R.id.nameTV)));
        choosePayMethod(again);
        ShadowToast.reset();
        click(again.findViewById(R.id.confirmBtn));
        Net.until(() -> "每人每日限购5件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ordersOf(uid).size());
    }

    /** 特卖下单页的积分开关：开、关、开时两次查询只抵扣一次；关掉后下单不再带积分 */
    @Test
    public void saleOrderPointsAreDeductedOnceAndDroppedWhenSwitchedOff() {
        String uid = newUser().getUserId(); // 注册送 20 积分，抵 0.2 元
        addAddress("钱进");
        Activity order = open(SingleSaleOrderActivity.class, new Intent().putExtra("product_info", product("90")));
        Net.until(() -> "钱进".equals(text(order, R.id.nameTV)));
        View points = order.findViewById(R.id.default_tb);
        // Three clicks switch points on, off and on again; the two on-switches each send a points
        // query.
        for (int i = 0; i < 3; i++) {
            points.performClick(); // 两次积分查询都还没有应答
        }
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waits until OkHttpUtils' dispatcher has no running call and the points label is filled
        // in.
        Net.until(() -> calls.runningCallsCount() == 0 && !text(order, R.id.pointTV).isEmpty());
        ShadowLooper.idleMainLooper(); // 两次应答都已交到主线程
        // The expected text comes from the same double subtraction, 9.9 − 0.2, so the check is
        // that 20 points are taken off once, not twice (9.9 − 0.4).
        assertEquals(String.valueOf(9.9 - 0.2), text(order, R.id.totalPriceTV));

        click(points); // 关
        choosePayMethod(order);
        click(order.findViewById(R.id.confirmBtn));
        Net.until(order::isFinishing);
        assertEquals(0, Store.num(onlyOrder(uid), "scoreUsed"));
    }

    @Test
    public void anOrderWithoutAnAddressOrAPayMethodIsRefused() {
        String uid = newUser().getUserId();
        Activity order = open(SingleOrderActivity.class, new Intent().putExtra("product_info", product("2")));
        // setAddressLL being shown means the new user has no address yet; confirming then must be
        // refused even with a pay method chosen.
        Net.until(() -> order.findViewById(R.id.setAddressLL).isShown());
        choosePayMethod(order);
        click(order.findViewById(R.id.confirmBtn));
        assertEquals("请设置收货地址", ShadowToast.getTextOfLatestToast());

        addAddress("韩梅梅");
        Activity withAddress = open(SingleOrderActivity.class, new Intent().putExtra("product_info", product("2")));
        Net.until(() -> "韩梅梅".equals(text(withAddress, R.id.nameTV)));
        // The address is now set but no pay method is chosen, so confirmation is refused for that
        // reason instead.
        click(withAddress.findViewById(R.id.confirmBtn));
        assertEquals("请设置支付方式", ShadowToast.getTextOfLatestToast());
        // Neither refusal created an order on the server.
        assertTrue(ordersOf(uid).isEmpty());
    }

    // ---------- 本包的商城测试共用（ShopTest、OrderTest、AddressTest、CouponTest） ----------

    /** 新注册并登录的用户：购物车、订单、地址、优惠券都是它自己的，下单页还没有选中的优惠券 */
    static User newUser() {
        // The selected coupons are cleared before registering, so a choice from an earlier test
        // cannot reach this user's order pages.
        Variable.setSelectedCoupons(new ArrayList<CouponInfo>());
        return Screens.newUser();
    }

    /**
     * Adds a non-default ("0") address for the user logged in through Cache, then copies the
     * addressId from the server's answer into the returned object.
     */
    static AddressInfo addAddress(String contact) {
        AddressInfo a = new AddressInfo();
        a.setUserId(Cache.getUserId());
        a.setContact(contact);
        a.setMobile("13912345678");
        a.setProvince("浙江省");
        a.setCity("杭州市");
        a.setDistrict("西湖区");
        a.setAddress("文三路100号");
        a.setIsDefault("0");
        a.setAddressId(Net.<JsonElement>call(l -> net().addressAdd(a, l)).data.getResult()
                .getAsJsonObject().get("addressId").getAsString());
        return a;
    }

    /** 先启动替身服务器：客户端的 RSA 公钥在第一次取 OkHttpClientManager 时载入 */
    static OkHttpClientManager net() {
        Net.server();
        return OkHttpClientManager.getInstance();
    }

    /** 商品详情页带给下单页的商品：服务器的商品信息，数量 1 */
    static ProductInfo product(String productId) {
        // The product comes from the server's answer; quantity "1" is set on it afterwards.
        ProductInfo p = Net.<ProductInfo>call(l -> net().getProductInfo(productId, l)).data.getResult();
        p.setQuantity("1");
        return p;
    }

    /** 下单页的支付方式：弹出对话框，选第一种 */
    static void choosePayMethod(Activity order) {
        click(order.findViewById(R.id.payMethodLL));
        // The pay method list lives in the latest dialog and fills from the server, hence the wait
        // for items.
        ListView methods = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        Net.until(() -> items(methods) > 0);
        // Picks position 0 with no row view; the assertion below requires the first method to be
        // 微信支付.
        methods.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(); // 对话框关闭的回调
        assertEquals("微信支付", text(order, R.id.payMethodTV));
    }

    static List<JsonObject> ordersOf(String uid) {
        return ofUser(Net.server().store().orders, uid);
    }

    /** 服务器某张表里这位用户的记录（订单、地址） */
    static List<JsonObject> ofUser(List<JsonObject> rows, String uid) {
        // Builds a new list under the store's lock, so callers can read it after the lock is
        // released; rows whose userId differs or is missing are skipped.
        synchronized (Net.server().store()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : rows) {
                if (uid.equals(Store.str(row, "userId"))) {
                    list.add(row);
                }
            }
            return list;
        }
    }

    /** 在优惠券选择页上点一张券 */
    static void tapCoupon(ListView list, String name) {
        // getView(i, null, list) builds a fresh row for item i, so a coupon can be tapped even
        // when its row is off screen; an unknown name throws AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CouponInfo) list.getAdapter().getItem(i)).getName())) {
                click(list.getAdapter().getView(i, null, list).findViewById(R.id.coupon_ll));
                return;
            }
        }
        throw new AssertionError("没有优惠券 " + name);
    }

    static JsonObject onlyOrder(String uid) {
        List<JsonObject> orders = ordersOf(uid);
        // Fails unless the user has exactly one order, then returns it.
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    private static void addToCart(String productId, int quantity) {
        ProductInfo item = new ProductInfo();
        item.setProductId(productId);
        item.setUserId(Cache.getUserId());
        item.setQuantity(String.valueOf(quantity));
        // A non-null data in Net.call's result is taken as the add having succeeded.
        assertNotNull(Net.<JsonElement>call(l -> net().cartAdd(item, l)).data);
    }

    /**
     * Returns the first line matching both user and product, or null, which the tests use to mean
     * the line is gone.
     */
    private static JsonObject cartLine(String uid, String productId) {
        Store store = Net.server().store();
        synchronized (store) {
            for (JsonObject c : store.carts) {
                if (uid.equals(Store.str(c, "userId")) && productId.equals(Store.str(c, "productId"))) {
                    return c;
                }
            }
            return null;
        }
    }

    /** 列表里各商品的名字（排好序），逗号分隔 */
    private static String names(ListView list) {
        // TreeSet sorts by String.compareTo and drops duplicates, so expected strings list names
        // in char-code order; all adapter items are read, not just visible rows.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < items(list); i++) {
            names.add(((ProductInfo) list.getItemAtPosition(i)).getProductName());
        }
        return String.join(",", names);
    }

    /** 购物车页上显示这件商品的那一行 */
    private static View row(ListView list, String productName) {
        // Only the visible child rows are searched; a product off screen or missing throws
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (productName.equals(text(list.getChildAt(i).findViewById(R.id.productTV)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("购物车里没有 " + productName);
    }
}
