/*
 * Opens the start, account, sign-in, sign-up, knowledge and nearby screens under Robolectric and
 * checks that each shows data from the StubServer. The single test logs in a fixed account and,
 * through OkHttpClientManager, creates what the screens need: an address, a direct order and a
 * free-get sign-up. It takes every object a caller would pass as an extra from server answers. It
 * then hands Screens.open a list of entries, each an activity class, its extras, an optional
 * action and a condition on the opened activity. Expected values are read from the Store through
 * helpers that lock it; they need the server field set first.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.extras;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.page;
import static com.solmefen.yiddcustomer.Screens.screen;
import static com.solmefen.yiddcustomer.Screens.text;
import static com.solmefen.yiddcustomer.Screens.view;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.activity.base.BrowseActivity;
import com.solmefen.yiddcustomer.activity.base.CaptureActivity;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.activity.base.ShowPhotoActivity;
import com.solmefen.yiddcustomer.activity.base.SplashActivity;
import com.solmefen.yiddcustomer.activity.base.WelcomeActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialDetailActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialListActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialSearchActivity;
import com.solmefen.yiddcustomer.activity.nearby.MyTopicActivity;
import com.solmefen.yiddcustomer.activity.nearby.StoreActivity;
import com.solmefen.yiddcustomer.activity.nearby.SubmitCommentActivity;
import com.solmefen.yiddcustomer.activity.nearby.SubmitTopicActivity;
import com.solmefen.yiddcustomer.activity.nearby.TopicDetailActivity;
import com.solmefen.yiddcustomer.activity.personal.AboutActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangeNicknameActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangePhoneActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangePwdActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangeUserInfoActivity;
import com.solmefen.yiddcustomer.activity.personal.CouponRuleActivity;
import com.solmefen.yiddcustomer.activity.personal.ForgetPwdActivity;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.activity.personal.MyOrderActivity;
import com.solmefen.yiddcustomer.activity.personal.MyScoreActivity;
import com.solmefen.yiddcustomer.activity.personal.OrderDetailActivity;
import com.solmefen.yiddcustomer.activity.personal.ProtocolActivity;
import com.solmefen.yiddcustomer.activity.personal.RegisterActivity;
import com.solmefen.yiddcustomer.activity.sign.ConfirmSignUpActivity;
import com.solmefen.yiddcustomer.activity.sign.MySignUpActivity;
import com.solmefen.yiddcustomer.activity.sign.SignUpActivity;
import com.solmefen.yiddcustomer.activity.subfunc.LotteryActivity;
import com.solmefen.yiddcustomer.activity.subfunc.SignActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.fragment.home.KnowledgeFragment;
import com.solmefen.yiddcustomer.fragment.home.NearByFragment;
import com.solmefen.yiddcustomer.fragment.home.PersonalFragment;
import com.solmefen.yiddcustomer.fragment.near.ActivityFragment;
import com.solmefen.yiddcustomer.fragment.near.StoreFragment;
import com.solmefen.yiddcustomer.fragment.near.TopicFragment;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.Drugstore;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.Order;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.view.PayMethodDialog;

import cn.finalteam.galleryfinal.GalleryFinal;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Store;
import stub.StubServer;

/** The start, account, sign-in, sign-up, knowledge and nearby screens: each opens as its callers open it, against the stand-in server, and shows the server's data. */
@RunWith(RobolectricTestRunner.class)
public class StartAccountKnowledgeNearbyScreensTest {

    private StubServer server;

    /** 下一个测试从未登录开始 */
    @After
    public void logOut() {
        Cache.clear();
    }

    @Test
    public void screensOpenAndShowTheServersData() {
        // The server field must be set before anything else, since the helpers and the conditions
        // below read it.
        server = Net.server();
        OkHttpClientManager net = OkHttpClientManager.getInstance();
        // The account's uid owns the address, order and topics that the conditions count.
        String uid = Screens.logIn("13800000001", "123456").getUserId();

        // 收货地址、一个订单、一次“每日一淘”报名：订单、报名页面要用
        AddressInfo address = new AddressInfo();
        address.setUserId(uid);
        address.setContact("陈晓");
        address.setMobile("13800000001");
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setDistrict("西湖区");
        address.setAddress("文三路100号");
        // The contact 陈晓 is what the order detail and confirm sign-up screens must show.
        address.setIsDefault("1");
        String addressId = Net.<JsonElement>call(l -> net.addressAdd(address, l)).data.getResult()
                .getAsJsonObject().get("addressId").getAsString();
        // A null failure means the direct order was created; its arguments are passed exactly as
        // the API takes them.
        assertNull(Net.<JsonElement>call(l -> net.orderDirectCreate(addressId, "1", "2", "1", "", "0",
                "15.50", "15.50", "", "", l)).failure);
        // The first order the user's order index returns is the one passed to both order detail
        // entries.
        Order order = Net.<ArrayList<Order>>call(l -> net.orderIndex(0, 10, 0, l)).data.getResult().get(0);
        // The free-get on product 91 and event 501 gives the sign-up screens their "已报名" state and
        // one history row.
        Net.<JsonElement>call(l -> net.freeget("91", "501", addressId, l));
        // 调用方传的对象：都取自服务器的应答
        ProductInfo free = Net.<ProductInfo>call(l -> net.getProductInfo("91", l)).data.getResult();
        // Keeps the last category whose id is "3"; it stays null if there is none.
        MaterialCategoryInfo category = null;
        for (MaterialCategoryInfo c : Net.<List<MaterialCategoryInfo>>call(l -> net.getMaterialCategory("2", l)).data.getResult()) {
            if ("3".equals(c.getMaterialCategoryId())) {
                category = c;
            }
        }
        MaterialInfo material = Net.<List<MaterialInfo>>call(l -> net.getMaterialList("3", 0, 10, "backward", l)).data.getResult().get(0);
        // stores.get(0) below needs at least one nearby drugstore in the answer.
        ArrayList<Drugstore> stores = Net.<ArrayList<Drugstore>>call(l -> net.drugstoreNearby("", "", 0, 10, l)).data.getResult();
        User profile = Net.<User>call(net::getProfile).data.getResult();
        // Both URLs are built from server.url(), so the WebView and photo checks compare against
        // this server.
        String productDesc = server.url() + "/CustomerApi/Product/desc?productId=2";
        Uri photo = Uri.parse(server.url() + "/img/product_1.png");
        // Topic 301's row supplies the subject the topic detail title must show.
        JsonObject topic = Store.find(server.store().topics, "topicId", "301");
        // Passing null before CaptureActivity opens gives the no-picture case that its condition
        // checks.
        GalleryFinal.setDevicePhotosForTest(null);

        Screens.open(
                // base
                screen(WelcomeActivity.class, extras(), a -> ShadowToast.showedToast("当前已是最新版本!")),
                screen(SplashActivity.class, extras(),
                        a -> items(a.findViewById(R.id.viewPager)) == 3),
                screen(BrowseActivity.class, extras("ScanURL", productDesc),
                        a -> productDesc.equals(shadowOf((WebView) a.findViewById(R.id.browse_wv)).getLastLoadedUrl())),
                screen(ShowPhotoActivity.class, extras("photo", photo, "thumbnail", photo), a -> {
                    // The photo fragment's root view holds the ImageView as its first child, and
                    // the check is that a drawable was set.
                    ViewGroup photoView = (ViewGroup) ((FragmentActivity) a).getSupportFragmentManager()
                            .findFragmentById(R.id.photo_fragment).getView();
                    return ((ImageView) photoView.getChildAt(0)).getDrawable() != null;
                }),
                // 设备上没有图片：停在扫描页并提示
                screen(CaptureActivity.class, extras(), a -> "没有找到图片".equals(text(a, R.id.scan_hint_tv))),
                // personal
                screen(LoginActivity.class, extras(), a -> a.findViewById(R.id.phoneET) != null
                        && "注册".equals(text(a, R.id.rightTV))),
                screen(RegisterActivity.class, extras(), a -> a.findViewById(R.id.captchaBtn) != null),
                screen(ForgetPwdActivity.class, extras(), a -> a.findViewById(R.id.captchaBtn) != null),
                screen(ChangePwdActivity.class, extras(), a -> a.findViewById(R.id.oldPwdET) != null),
                screen(ChangePhoneActivity.class, extras("user", profile), a -> a.findViewById(R.id.editText) != null
                        && "保存".equals(text(a, R.id.rightTV))),
                screen(ChangeNicknameActivity.class, extras("user", profile), a -> a.findViewById(R.id.editText) != null
                        && "保存".equals(text(a, R.id.rightTV))),
                screen(ChangeUserInfoActivity.class, extras(), a -> user(uid, "nickname").equals(text(a, R.id.nameTV))),
                // 个人资料页的“我的二维码”：ShowBarcodeDialog
                screen(ChangeUserInfoActivity.class, extras(), a -> a.findViewById(R.id.qrcodeLL).performClick(), a -> {
                    // The QR dialog must show the server's nickname and a barcode image.
                    Dialog d = ShadowDialog.getLatestDialog();
                    return d != null && user(uid, "nickname").equals(text(d.findViewById(R.id.name_text_view)))
                            && ((ImageView) d.findViewById(R.id.barcode_img)).getDrawable() != null;
                }),
                screen(AboutActivity.class, extras(), a -> a.findViewById(R.id.about_info_tv) != null),
                screen(ProtocolActivity.class, extras(), a -> (server.url() + "/CustomerApi/Protocol/index")
                        .equals(shadowOf((WebView) a.findViewById(R.id.browse_wv)).getLastLoadedUrl())),
                screen(CouponRuleActivity.class, extras(), a -> "商城优惠券管理规则".equals(text(a, R.id.action_bar_title))),
                screen(MyScoreActivity.class, extras("score", user(uid, "score")),
                        a -> user(uid, "score").equals(text(a, R.id.score_tv))
                                && items(a.findViewById(R.id.score_lv)) == page(scoreRecords(uid))),
                // “全部”订单页（OrderFragment）
                screen(MyOrderActivity.class, extras(),
                        a -> items(a.findViewById(R.id.listView)) == page(count(server.store().orders, "userId", uid))),
                screen(OrderDetailActivity.class, extras("order", order), a -> "陈晓".equals(text(a, R.id.nameTV))),
                // 支付方式对话框（下单页弹出）：列出服务器的支付方式
                screen(OrderDetailActivity.class, extras("order", order), a -> new PayMethodDialog(a).show(),
                        a -> items(ShadowDialog.getLatestDialog().findViewById(R.id.listView)) == server.store().payments.size()),
                // subfunc
                screen(SignActivity.class, extras(), a -> user(uid, "score").equals(text(a, R.id.pointTV))),
                screen(LotteryActivity.class, extras(), a -> String.valueOf(Integer.parseInt(user(uid, "score"))
                        / Store.num(server.store().rules, "lotteryCost")).equals(text(a, R.id.lottery_time_tv))),
                // sign
                screen(SignUpActivity.class, extras("productId", "91", "eventId", "501"),
                        a -> free.getProductName().equals(text(a, R.id.product_name_tv))
                                && "已报名".equals(text(a, R.id.sign_up_btn))),
                screen(MySignUpActivity.class, extras("productId", "91", "eventId", "501"),
                        a -> items(a.findViewById(R.id.history_list_view)) == 1),
                screen(ConfirmSignUpActivity.class, extras("productInfo", free, "eventId", "501"),
                        a -> free.getProductName().equals(text(a, R.id.product_list_name_tv))
                                && "陈晓".equals(text(a, R.id.nameTV))),
                // knowledge
                screen(MaterialListActivity.class, extras("MaterialCategoryInfo", category),
                        a -> items(a.findViewById(R.id.material_list_view)) == count(server.store().materials, "materialCategoryId", "3")),
                screen(MaterialSearchActivity.class, extras(), a -> {
                    ((EditText) a.findViewById(R.id.search_bar)).setText("感冒");
                    // rightTV starts the search for "感冒" typed into search_bar.
                    a.findViewById(R.id.rightTV).performClick();
                }, a -> items(a.findViewById(R.id.result_list_view)) > 0),
                screen(MaterialDetailActivity.class, extras("materialInfo", material),
                        a -> shadowOf((WebView) a.findViewById(R.id.product_detail_wv))
                                .getLastLoadedUrl().endsWith("materialId=" + material.getMaterialId())),
                // nearby
                screen(MyTopicActivity.class, extras(),
                        a -> items(a.findViewById(R.id.listView)) == page(count(server.store().topics, "userId", uid))),
                screen(StoreActivity.class, extras("store", stores.get(0), "storeList", stores),
                        a -> a.findViewById(R.id.mapView) != null),
                screen(SubmitCommentActivity.class, extras("COMMENT_TYPE", "1", "topicId", "301"),
                        a -> a.findViewById(R.id.comment_content_et) != null && "发送".equals(text(a, R.id.rightTV))),
                screen(SubmitTopicActivity.class, extras(), a -> a.findViewById(R.id.topic_title_et) != null),
                screen(TopicDetailActivity.class, extras("topicId", "301"),
                        a -> Store.str(topic, "subject").equals(text(a, R.id.topic_title_tv))),
                // 主页的标签：知识；附近（话题、活动、药店三页）；我的
                screen(MainActivity.class, extras(), a -> ((RadioButton) a.findViewById(R.id.knowledge_rb)).setChecked(true),
                        a -> items(view(a, KnowledgeFragment.class, R.id.grid_material)) == count(server.store().categories, "type", "2")),
                screen(MainActivity.class, extras(), a -> {
                    ((RadioButton) a.findViewById(R.id.nearby_rb)).setChecked(true);
                    // Idling the main looper after the nearby tab is checked lets NearByFragment
                    // be created before view() looks up its ViewPager, which is then moved to page
                    // index 2.
                    shadowOf(Looper.getMainLooper()).idle();
                    ((ViewPager) view(a, NearByFragment.class, R.id.viewPager)).setCurrentItem(2);
                }, a -> items(view(a, TopicFragment.class, R.id.listView)) == page(server.store().topics.size())
                        && items(view(a, ActivityFragment.class, R.id.listView)) == count(server.store().materials, "materialCategoryId", "10")
                        // 药店页在定位后加载附近（5 公里内）的药店
                        && items(view(a, StoreFragment.class, R.id.listView)) > 0),
                screen(MainActivity.class, extras(), a -> ((RadioButton) a.findViewById(R.id.personal_rb)).setChecked(true),
                        a -> user(uid, "nickname").equals(text(view(a, PersonalFragment.class, R.id.profile_name_tv)))));
    }

    // ---------- 服务器的数据 ----------

    private String user(String uid, String field) {
        // Reads one field of the user's Store row as a string while holding the store's lock.
        synchronized (server.store()) {
            return Store.str(server.store().user(uid), field);
        }
    }

    /**
     * The number of entries in the user's scores array, compared through page() with the list the
     * score screen shows.
     */
    private int scoreRecords(String uid) {
        synchronized (server.store()) {
            return server.store().user(uid).getAsJsonArray("scores").size();
        }
    }

    /**
     * Counts rows whose field equals value; rows with a different or missing value are not
     * counted, so three materials in category "3" give 3.
     */
    private int count(List<JsonObject> table, String field, String value) {
        synchronized (server.store()) {
            int n = 0;
            for (JsonObject o : table) {
                if (value.equals(Store.str(o, field))) {
                    n++;
                }
            }
            return n;
        }
    }
}
