/*
 * Sends every customer-app request to the backend and hands back the decoded reply. Each public
 * method builds a field map, or Gson-serializes a model, and passes it with a Gson result type and
 * a listener to a private post helper. The helper calls securityParamsBuilder: it adds passwd from
 * Cache if the body has none, encrypts the JSON with DesedeEncryptor key bytes made for this
 * request, RSA-encrypts those bytes, and posts both as the form fields "key" and "des" on one
 * shared AsyncHttpClient. The handler keeps the same key bytes to decrypt the reply, parses it
 * into RemoteReturnData, and then calls the listener's onSuccess or onFailure, followed by
 * onFinished.
 */
package com.solmefen.yiddcustomer.network;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solmefen.yiddcustomer.BuildConfig;
import com.solmefen.yiddcustomer.data.Cache;
import com.solmefen.yiddcustomer.models.AccountNumInfo;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.CartInfo;
import com.solmefen.yiddcustomer.models.CouponInfo;
import com.solmefen.yiddcustomer.models.Drugstore;
import com.solmefen.yiddcustomer.models.GossipInfo;
import com.solmefen.yiddcustomer.models.IndexInfo;
import com.solmefen.yiddcustomer.models.LotteryInfo;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.Order;
import com.solmefen.yiddcustomer.models.Payment;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.PromotionInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.ScoreInfo;
import com.solmefen.yiddcustomer.models.SignUpInfo;
import com.solmefen.yiddcustomer.models.Topic;
import com.solmefen.yiddcustomer.models.TopicComment;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.models.VersionInfo;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.DesedeEncryptor;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.RSAEncryptor;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only SingletonHolder calls the private constructor, so every caller of getInstance shares one
 * instance, including its url field.
 */
public class YDDNetWork {
    /**
     * Most endpoint methods write this field and pass it to post straight away. The instance is
     * shared, so the field holds nothing useful between calls. AddTopic, getAppInfomation and
     * several later methods declare a local url that shadows it.
     */
    private String url = "";
    /**
     * RSA public key text the constructor uses when the system property ydd.rsa_public_key is not
     * set. The embedded line breaks are part of the string handed to RSAEncryptor.loadPublicKey.
     */
    private static final String publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvMhsPTqzE0NSW+0pHhA20MdJ2\n" +
            "YIsK9pe5Jj0I5T3wUulKUCsoNpvpMQsK62Dt6JTxIfXvLSdlLv/yB2CkRv1j1nOR\n" +
            "zCJs8h4y9ybgHgyy8Rg5QhoyIABsbhZ5tjKwnho1kM78lKEOBdjKc6hRwJXJk43X\n" +
            "5jZUXBcto/KoKLTuSwIDAQAB";
    /**
     * Initialization-on-demand holder. The JVM initializes this class, and runs both static
     * initializers, on the first access to either field, and class initialization is thread-safe.
     * So calling getClient alone still builds INSTANCE and loads the RSA key.
     */
    private static class SingletonHolder {
        private static final YDDNetWork INSTANCE = new YDDNetWork();
        private static final AsyncHttpClient CLIENT = new AsyncHttpClient();
    }

    /**
     * The first call triggers holder initialization, which runs the constructor and loads the key;
     * later calls return the same object.
     */
    public static final YDDNetWork getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final AsyncHttpClient getClient(){
        // The timeout is set again on the shared client every time it is fetched. Any other
        // timeout set on CLIENT is therefore replaced with 60000 ms (60 seconds) before each
        // request made through these helpers.
        SingletonHolder.CLIENT.setTimeout(60000);
        return SingletonHolder.CLIENT;
    }

    private YDDNetWork() {
        try {
            // Loads the key that securityParamsBuilder and generatePostStr use to encrypt each
            // request's key bytes. A value in the system property ydd.rsa_public_key takes
            // precedence over the embedded default. Either checked exception is only printed, so
            // construction completes whether or not the key loaded.
            RSAEncryptor.getInstance().loadPublicKey(System.getProperty("ydd.rsa_public_key", publicKeyBase64));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }


    /**
     * The whole ProductInfo is sent as JSON through the String overload of post. By default Gson
     * leaves out null fields, so only set fields are sent, and passwd is added from Cache when the
     * serialized object has none.
     */
    public void cartAdd(ProductInfo cart, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Cart/add";

        Gson gson = new Gson();
        String json = gson.toJson(cart);

        post(url, json, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * Like most methods here, userId comes from Cache.getUserId rather than from an argument, so a
     * user id must already be cached for the request to name a user.
     */
    public void cartIndex(YDDNetworkListener<ArrayList<ProductInfo>> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Cart/index";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        post(url, map, new TypeToken<RemoteReturnData<ArrayList<ProductInfo>>>() {
        }.getType(), listener);
    }

    /**
     * Same route as cartAdd: the Gson JSON of the model goes through the String overload, with
     * passwd added if absent.
     */
    public void cartEdit(ProductInfo cart, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Cart/edit";

        Gson gson = new Gson();
        String json = gson.toJson(cart);

        post(url, json, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * clearAll is fixed to the string "0" here; this method gives callers no way to send another
     * value.
     */
    public void cartDel(String cartId, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Cart/del";
        HashMap<String, Object> map = new HashMap<>();
        map.put("cartId", cartId);
        map.put("userId", Cache.getUserId());
        map.put("clearAll", "0");
        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * The only field is the cached userId; the reply is parsed as a list of AddressInfo.
     */
    public void addressIndex(YDDNetworkListener<ArrayList<AddressInfo>> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Address/index";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<AddressInfo>>>() {
        }.getType(), listener);
    }

    /**
     * Sends both the requested addressId and the cached userId.
     */
    public void addressInfo(String addressId, YDDNetworkListener<AddressInfo> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Address/info";
        HashMap<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<AddressInfo>>() {
        }.getType(), listener);
    }

    /**
     * The model is serialized with Gson, as in cartAdd, so any fields the caller left null are not
     * sent.
     */
    public void addressAdd(AddressInfo address, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Address/add";

        Gson gson = new Gson();

        String json = gson.toJson(address);

        post(url, json, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * Same serialization path as addressAdd, posted to the edit endpoint instead.
     */
    public void addressEdit(AddressInfo address, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Address/edit";

        Gson gson = new Gson();

        String json = gson.toJson(address);

        post(url, json, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * addressId and the cached userId go in as plain map entries and are turned into JSON by
     * securityParamsBuilder.
     */
    public void addressDel(String addressId, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Address/del";
        HashMap<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("userId", Cache.getUserId());
        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * offset and limit become strings through + "", but queryType goes in as an int, so JSONObject
     * writes them differently. For offset 0, limit 10 and queryType 2 the encrypted body holds
     * "offset":"0","limit":"10","queryType":2.
     */
    public void orderIndex(int offset, int limit, int queryType, YDDNetworkListener<ArrayList<Order>> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Order/index";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("offset", offset + "");
        map.put("limit", limit + "");
        map.put("queryType", queryType);
        post(url, map, new TypeToken<RemoteReturnData<ArrayList<Order>>>() {
        }.getType(), listener);
    }

    /**
     * The order id and cached userId make up the whole request; the reply is left as a
     * JsonElement.
     */
    public void orderCancel(String orderId, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Order/cancel";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);
        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * Same fields as orderCancel, posted to the completed_del endpoint.
     */
    public void completedDel(String orderId, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Order/completed_del";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);
        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * Same userId and orderId fields as orderCancel; the reply is left as a JsonElement.
     */
    public void confirmReceipt(String orderId, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Order/confirm_receipt";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);
        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * The reply is parsed straight into an Order model using the TypeToken below.
     */
    public void orderDetails(String orderId, YDDNetworkListener<Order> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Order/details";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);
        post(url, map, new TypeToken<RemoteReturnData<Order>>() {
        }.getType(), listener);
    }

    /**
     * Every id, amount and coordinate arrives as a String and is forwarded unchanged; this method
     * does no checking or formatting, such as comparing total with productTotal.
     */
    public void orderAdd(String paymentId, String addressId, String cartId, String couponId, String score, String productTotal, String total, String lng, String lat, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Order/add";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("paymentId", paymentId);
        map.put("addressId", addressId);
        map.put("cartId", cartId);
        map.put("couponId", couponId);
        map.put("score", score);
        map.put("productTotal", productTotal);
        map.put("total", total);
        map.put("lng", lng);
        map.put("lat", lat);
        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * Sends orderAdd's fields, except that productId and quantity replace cartId. The parameter
     * order differs from orderAdd, with addressId ahead of paymentId, so callers must follow this
     * signature.
     */
    public void orderDirectCreate(String addressId, String paymentId, String productId, String quantity, String couponId, String score, String productTotal, String total, String lng, String lat, YDDNetworkListener<JsonElement> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Order/direct_create";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("paymentId", paymentId);
        map.put("addressId", addressId);
        map.put("couponId", couponId);
        map.put("productId", productId);
        map.put("quantity", quantity);
        map.put("score", score);
        map.put("productTotal", productTotal);
        map.put("total", total);
        map.put("lng", lng);
        map.put("lat", lat);
        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * Sends no fields, only an empty body string. The String overload of securityParamsBuilder
     * decides how text that is not a JSON object gets encrypted.
     */
    public void paymentIndex(YDDNetworkListener<ArrayList<Payment>> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/Payment/index";

        post(url, "", new TypeToken<RemoteReturnData<ArrayList<Payment>>>() {
        }.getType(), listener);
    }

    public void AddTopic(String subject, String content, String image, double lng, double lat, YDDNetworkListener<String> listener) {
        // A local url is used here, so the shared field is not touched. lng and lat go in as
        // doubles and appear as JSON numbers, whereas drugstoreNearby sends them as strings.
        String url = "http://203.0.113.10:8092/CustomerApi/My/add_topic";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("subject", subject);
        map.put("content", content);
        map.put("image", image);
        map.put("lng", lng);
        map.put("lat", lat);
        post(url, map, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), listener);
    }

    public void topicIndex(int offset, int limit, YDDNetworkListener<ArrayList<Topic>> listener) {
        // Only paging values are sent, as strings, with no userId; compare userTopic, which adds
        // the cached user.
        url = "http://203.0.113.10:8092/CustomerApi/Topic/index";

        HashMap<String, Object> map = new HashMap<>();
        map.put("offset", offset + "");
        map.put("limit", limit + "");

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<Topic>>>() {
        }.getType(), listener);
    }


    /**
     * The listener expects List<Topic>, but the token asks Gson for ArrayList<Topic>. An ArrayList
     * is a List, so the parsed result fits the listener's type.
     */
    public void userTopic(int offset, int limit, YDDNetworkListener<List<Topic>> listener) {
        url = "http://203.0.113.10:8092/CustomerApi/user/topic";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("offset", offset + "");
        map.put("limit", limit + "");


        post(url, map, new TypeToken<RemoteReturnData<ArrayList<Topic>>>() {
        }.getType(), listener);
    }

    public void topicDetails(String topicId, YDDNetworkListener<Topic> listener) {
        // Only topicId is sent; passwd is added later by securityParamsBuilder, as for every
        // map-based request.
        url = "http://203.0.113.10:8092/CustomerApi/Topic/details";
        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        post(url, map, new TypeToken<RemoteReturnData<Topic>>() {
        }.getType(), listener);
    }

    public void topicComment(String topicId, int offset, int limit, YDDNetworkListener<ArrayList<TopicComment>> listener) {
        // Paging values are converted to strings, as in topicIndex, alongside the topicId whose
        // comments are requested.
        url = "http://203.0.113.10:8092/CustomerApi/Topic/comment";
        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("offset", offset + "");
        map.put("limit", limit + "");
        post(url, map, new TypeToken<RemoteReturnData<ArrayList<TopicComment>>>() {
        }.getType(), listener);
    }

    public void myAddTopicComment(String topicId, String content, YDDNetworkListener<JsonElement> listener) {
        // The comment is tied to the cached userId, so a user id must be cached for the comment to
        // name its author.
        url = "http://203.0.113.10:8092/CustomerApi/My/add_topic_comment";

        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("userId", Cache.getUserId());
        map.put("content", content);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    public void commentQuote(String topicId, String commentUserId, String content, YDDNetworkListener<JsonElement> listener) {
        // Same fields as myAddTopicComment plus commentUserId, posted to a separate quote
        // endpoint.
        url = "http://203.0.113.10:8092/CustomerApi/My/add_topic_comment_quote";

        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("userId", Cache.getUserId());
        map.put("content", content);
        map.put("commentUserId", commentUserId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }


    public void drugstoreNearby(double lng, double lat, int offset, int limit, YDDNetworkListener<ArrayList<Drugstore>> listener) {
        // distance is fixed at 5000 and, like the other fields, is turned into text with + "". For
        // lng 116.4 and lat 39.9 the body holds "lng":"116.4","lat":"39.9","distance":"5000".
        url = "http://203.0.113.10:8092/CustomerApi/Drugstore/nearby";
        HashMap<String, Object> map = new HashMap<>();
        map.put("lng", lng + "");
        map.put("lat", lat + "");
        map.put("distance", 5000 + "");
        map.put("offset", offset + "");
        map.put("limit", limit + "");

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<Drugstore>>>() {
        }.getType(), listener);
    }

    public void profileEdit(User user, YDDNetworkListener<JsonElement> listener) {
        // If the serialized User already has a non-null passwd field, securityParamsBuilder keeps
        // it; otherwise the cached password is added.
        url = "http://203.0.113.10:8092/CustomerApi/Profile/edit";

        Gson gson = new Gson();

        String json = gson.toJson(user);

        post(url, json, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    public void signCheckIn(YDDNetworkListener<JsonElement> listener) {
        // The cached userId is the only field; the reply is left as a JsonElement.
        url = "http://203.0.113.10:8092/CustomerApi/Signin/checkin";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    public void signCurrMonth(YDDNetworkListener<JsonElement> listener) {
        // Same request shape as signCheckIn, posted to the curr_month endpoint.
        url = "http://203.0.113.10:8092/CustomerApi/Signin/curr_month";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    public void loginIndex(String phone, String password, YDDNetworkListener<User> listener) {
        // The password passes through CommonUtil.md5 and is stored under passwd. Because the map
        // already holds passwd, securityParamsBuilder does not replace it with Cache.getPassword.
        url = "http://203.0.113.10:8092/CustomerApi/Login/index";

        HashMap<String, Object> map = new HashMap<>();
        map.put("loginId", phone);
        map.put("passwd", CommonUtil.md5(password));

        post(url, map, new TypeToken<RemoteReturnData<User>>() {
        }.getType(), listener);
    }

    public void registerSign(String phone, String password, String captcha, YDDNetworkListener<User> listener) {
        // As in loginIndex, the explicit hashed passwd keeps the cached password from being added.
        // The captcha goes in unchanged.
        url = "http://203.0.113.10:8092/CustomerApi/Register/signup";

        HashMap<String, Object> map = new HashMap<>();
        map.put("loginId", phone);
        map.put("passwd", CommonUtil.md5(password));
        map.put("captcha", captcha);

        post(url, map, new TypeToken<RemoteReturnData<User>>() {
        }.getType(), listener);
    }

    public void userEditPwd(String oldPwd, String newPwd, YDDNetworkListener<JsonElement> listener) {
        // The keys oldPasswd and newPasswd do not match passwd, so securityParamsBuilder also adds
        // Cache.getPassword under passwd. loginId comes from Cache.getMobile, not from an
        // argument.
        url = "http://203.0.113.10:8092/CustomerApi/User/edit_pwd";

        HashMap<String, Object> map = new HashMap<>();
        map.put("loginId", Cache.getMobile());
        map.put("userId", Cache.getUserId());
        map.put("oldPasswd", CommonUtil.md5(oldPwd));
        map.put("newPasswd", CommonUtil.md5(newPwd));

        post(url, map, new TypeToken<RemoteReturnData<User>>() {
        }.getType(), listener);
    }

    public void forgetReset(String phone, String password, String captcha, YDDNetworkListener<JsonElement> listener) {
        // Uses the same field set and md5 step as registerSign, so the caller's new password, not
        // the cached one, is sent as passwd.
        url = "http://203.0.113.10:8092/CustomerApi/Forget/reset";

        HashMap<String, Object> map = new HashMap<>();
        map.put("loginId", phone);
        map.put("passwd", CommonUtil.md5(password));
        map.put("captcha", captcha);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    public void captchaSend(String phone, String usage, YDDNetworkListener<JsonElement> listener) {
        // phone and usage are sent verbatim. Like every map-based call, this one gets passwd from
        // Cache added by securityParamsBuilder.
        url = "http://203.0.113.10:8092/CustomerApi/Captcha/sendcaptcha";

        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("usage", usage);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    public void changeAvatar(String avatar, YDDNetworkListener<JsonElement> listener) {
        // The avatar string is sent as given, next to the cached userId.
        url = "http://203.0.113.10:8092/CustomerApi/Profile/change_avatar";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("avatar", avatar);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    public void orderPay(String orderId, YDDNetworkListener<JsonElement> listener) {
        // The reply is left as a JsonElement for the caller to read.
        url = "http://203.0.113.10:8092/CustomerApi/Order/pay";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }


    /*查询支付是否成功*/
    public void orderQuery(String orderId, YDDNetworkListener<JsonElement> listener) {
        // Same userId and orderId fields as orderPay; the reply is left as a JsonElement for the
        // caller to inspect.
        url = "http://203.0.113.10:8092/CustomerApi/Order/query";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }


    public void getAppInfomation(YDDNetworkListener<VersionInfo> listener) {
        // The local final url shadows the field, and the path is under Pushapi rather than
        // CustomerApi. Vcode is the fixed string "4", not a value read from the installed build.
        final String url = "http://203.0.113.10:8092/Pushapi/App/getAppInformation";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Vcode", "4");
        post(url, params, new TypeToken<RemoteReturnData<VersionInfo>>() {
        }.getType(), listener);
    }

    /**
     * 滚轴商品
     *
     * @param listener
     */
    public void getProductSlide(final YDDNetworkListener listener) {
        // The listener is a raw type, so the compiler does not check that it expects
        // List<ProductInfo>; only the TypeToken fixes what Gson builds.
        final String url = "http://203.0.113.10:8092/CustomerApi/Product/slide";
        post(url, "", new TypeToken<RemoteReturnData<List<ProductInfo>>>() {
        }.getType(), listener);
    }


    /**
     * 首页：一分钱购方块接口
     *
     * @param listener
     */
    public void getOneFreeProduct(final YDDNetworkListener listener) {
        // Posts an empty body, like getProductSlide, and expects a single ProductInfo rather than
        // a list.
        final String url = "http://203.0.113.10:8092/CustomerApi/Product/freeone";
        post(url, "", new TypeToken<RemoteReturnData<ProductInfo>>() {
        }.getType(), listener);
    }

    /**
     * 首页：超值特卖
     *
     * @param listener
     */
    public void getOneSaleProduct(final YDDNetworkListener listener) {
        // Same empty-body request as getOneFreeProduct, sent to the promotion endpoint.
        final String url = "http://203.0.113.10:8092/CustomerApi/Product/get_one_promotion";
        post(url, "", new TypeToken<RemoteReturnData<ProductInfo>>() {
        }.getType(), listener);
    }

    /**
     * 当前用户当前时间所参与的活动
     *
     * @param product_id
     * @param listener
     */
    public void getCurrentPromotion(String product_id, final YDDNetworkListener listener) {
        // The argument product_id is sent under the key productId, together with the cached
        // userId.
        final String url = "http://203.0.113.10:8092/CustomerApi/My/curr_day_promotion";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("productId", product_id);
        params.put("userId", Cache.getUserId());
        post(url, params, new TypeToken<RemoteReturnData<PromotionInfo>>() {
        }.getType(), listener);
    }

    /**
     * 商品详情
     *
     * @param product_id
     * @param listener
     */
    public void getProductInfo(String product_id, final YDDNetworkListener listener) {
        // Unlike getCurrentPromotion, this endpoint receives the id under the key product_id, and
        // no userId is sent.
        final String url = "http://203.0.113.10:8092/CustomerApi/Product/info";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", product_id);
        post(url, params, new TypeToken<RemoteReturnData<ProductInfo>>() {
        }.getType(), listener);
    }

    /**
     * 推荐商品
     *
     * @param listener
     */
    public void getRecommend(final YDDNetworkListener listener) {
        // Empty body; the reply is parsed as a list of ProductInfo.
        final String url = "http://203.0.113.10:8092/CustomerApi/Product/recommend_block";
        post(url, "", new TypeToken<RemoteReturnData<List<ProductInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 首页：功能块
     *
     * @param listener
     */
    public void getIndex(final YDDNetworkListener listener) {
        // Empty body; the reply is parsed as a list of IndexInfo.
        final String url = "http://203.0.113.10:8092/CustomerApi/Effect/index";
        post(url, "", new TypeToken<RemoteReturnData<List<IndexInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 商品类表搜索
     *
     * @param sw       商品名称
     * @param effectId
     * @param offset
     * @param limit    条数
     * @param listener
     */
    public void productSearch(String sw, String effectId, int offset, int limit, final YDDNetworkListener listener) {
        // A null sw or effectId and an offset or limit of -1 leave that key out of the map. For
        // example, sw "x", effectId null, offset 0 and limit 20 produce
        // {"sw":"x","offset":0,"limit":20} before passwd is added. Paging values here stay JSON
        // numbers.
        final String url = "http://203.0.113.10:8092/CustomerApi/Product/search";
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (sw != null) {
            params.put("sw", sw);
        }
        if (effectId != null) {
            params.put("effectId", effectId);
        }
        if (offset != -1) {
            params.put("offset", offset);
        }
        if (limit != -1) {
            params.put("limit", limit);
        }
        post(url, params, new TypeToken<RemoteReturnData<List<ProductInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 优惠券
     *
     * @param userId
     * @param isUse
     * @param offset
     * @param limit
     * @param listener
     */
    public void getCouponIndex(String userId, String isUse, int offset, int limit, final YDDNetworkListener listener) {
        // The userId comes from the caller, not from Cache, and offset and limit go in as numbers.
        final String url = "http://203.0.113.10:8092/CustomerApi/Coupon/index";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("isUse", isUse);
        params.put("offset", offset);
        params.put("limit", limit);
        post(url, params, new TypeToken<RemoteReturnData<List<CouponInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 优惠券
     *
     * @param cartId   购物车id
     * @param listener
     */
    public void canUseCoupon(String cartId, String productId, final YDDNetworkListener listener) {
        // cartId and productId are both put in the map whatever their values; this method does not
        // choose one of them.
        final String url = "http://203.0.113.10:8092/CustomerApi/Coupon/canuse";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Cache.getUserId());
        params.put("cartId", cartId);
        params.put("productId", productId);
        post(url, params, new TypeToken<RemoteReturnData<List<CouponInfo>>>() {
        }.getType(), listener);
    }

    public void freeget(String productId, String eventId, String addressId, final YDDNetworkListener listener) {
        // Sends the product, event and address ids with the cached userId; the reply is left as a
        // JsonElement.
        final String url = "http://203.0.113.10:8092/CustomerApi/My/freeget";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("productId", productId);
        params.put("eventId", eventId);
        params.put("userId", Cache.getUserId());
        params.put("addressId", addressId);
        post(url, params, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    public void gossip(final YDDNetworkListener listener) {
        // Empty body; the reply is parsed as one GossipInfo.
        final String url = "http://203.0.113.10:8092/CustomerApi/Material/gossip";
        post(url, "", new TypeToken<RemoteReturnData<GossipInfo>>() {
        }.getType(), listener);
    }

    public void getMaterialTop(final YDDNetworkListener listener) {
        // Empty body; the reply is parsed as a list of MaterialInfo.
        final String url = "http://203.0.113.10:8092/CustomerApi/Material/top";
        post(url, "", new TypeToken<RemoteReturnData<List<MaterialInfo>>>() {
        }.getType(), listener);
    }

    public void getMaterialCategory(String type, final YDDNetworkListener listener) {
        // type is forwarded as given; the reply is a list of MaterialCategoryInfo.
        final String url = "http://203.0.113.10:8092/CustomerApi/MaterialCategory/index";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        post(url, params, new TypeToken<RemoteReturnData<List<MaterialCategoryInfo>>>() {
        }.getType(), listener);
    }

    public void getMaterialList(String materialCategorylId, int materialId, int limit, String direction, final YDDNetworkListener listener) {
        // Paging here uses materialId and direction instead of offset. materialId and limit go in
        // as JSON numbers, and the key materialCategorylId is spelled exactly as the server
        // receives it.
        final String url = "http://203.0.113.10:8092/CustomerApi/Material/index";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("materialCategorylId", materialCategorylId);
        params.put("materialId", materialId);
        params.put("limit", limit);
        params.put("direction", direction);
        post(url, params, new TypeToken<RemoteReturnData<List<MaterialInfo>>>() {
        }.getType(), listener);
    }

    public void searchMaterial(String sw, int offset, int limit, final YDDNetworkListener listener) {
        // Unlike productSearch, sw is put in even when null, and offset and limit have no -1 case.
        final String url = "http://203.0.113.10:8092/CustomerApi/Material/search";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sw", sw);
        params.put("offset", offset);
        params.put("limit", limit);
        post(url, params, new TypeToken<RemoteReturnData<List<MaterialInfo>>>() {
        }.getType(), listener);
    }

    public void getDesc(String materialId, final YDDNetworkListener listener) {
        // materialId is appended to the URL without encoding and is also sent inside the encrypted
        // body. The reply goes through postDirect, so its text is handed on without decryption or
        // parsing.
        final String url = "http://203.0.113.10:8092/CustomerApi/WebView/desc?materialId=" + materialId;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("materialId", materialId);
        postDirect(url, params, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), listener);
    }

    public void getProfile(final YDDNetworkListener listener) {
        // The cached userId selects the profile; the reply is parsed as a User.
        final String url = "http://203.0.113.10:8092/CustomerApi/Profile/info";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Cache.getUserId());
        post(url, params, new TypeToken<RemoteReturnData<User>>() {
        }.getType(), listener);
    }

    public void getLottery(final YDDNetworkListener listener) {
        // The cached userId is the only field; the reply is parsed as LotteryInfo.
        final String url = "http://203.0.113.10:8092/CustomerApi/Lucky/award";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Cache.getUserId());
        post(url, params, new TypeToken<RemoteReturnData<LotteryInfo>>() {
        }.getType(), listener);
    }

    public void getAccountNum(YDDNetworkListener<AccountNumInfo> listener) {
        // A local url is used, so the shared field is not touched.
        String url = "http://203.0.113.10:8092/CustomerApi/User/accountnum";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        post(url, map, new TypeToken<RemoteReturnData<AccountNumInfo>>() {
        }.getType(), listener);
    }

    public void getToken(int type, YDDNetworkListener<String> listener) {
        // The cached password is sent as pwd, and because pwd differs from passwd,
        // securityParamsBuilder adds it again under passwd. The cached user id is sent as uid, not
        // userId.
        String url = "http://203.0.113.10:8092/CustomerApi/AchieveToken/index";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", Cache.getUserId());
        map.put("loginId", Cache.getLoginId());
        map.put("pwd", Cache.getPassword());
        map.put("type", type);
        post(url, map, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), listener);
    }

    public void getScoreList(int flow, int offset, int limit, YDDNetworkListener<List<ScoreInfo>> listener) {
        // flow, offset and limit go in as ints, so they appear as JSON numbers.
        String url = "http://203.0.113.10:8092/CustomerApi/user/score";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("flow", flow);
        map.put("offset", offset);
        map.put("limit", limit);
        post(url, map, new TypeToken<RemoteReturnData<List<ScoreInfo>>>() {
        }.getType(), listener);
    }

    public void LikeTopic(String topicId, YDDNetworkListener<Topic> listener) {
        // The reply is parsed as a Topic, so the caller gets back a topic object rather than a
        // bare status.
        String url = "http://203.0.113.10:8092/CustomerApi/User/like_topic";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("topicId", topicId);
        post(url, map, new TypeToken<RemoteReturnData<Topic>>() {
        }.getType(), listener);
    }

    public void LikeComment(String topicCommentId, YDDNetworkListener<TopicComment> listener) {
        // Same shape as LikeTopic, keyed by topicCommentId, with the reply parsed as a
        // TopicComment.
        String url = "http://203.0.113.10:8092/CustomerApi/User/like_topic_comment";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("topicCommentId", topicCommentId);
        post(url, map, new TypeToken<RemoteReturnData<TopicComment>>() {
        }.getType(), listener);
    }

    public void MySignUp(String productId, String eventId, int offset, int limit, YDDNetworkListener<List<SignUpInfo>> listener) {
        // Paging values are put in as ints here, unlike topicIndex, which converts them to
        // strings.
        String url = "http://203.0.113.10:8092/CustomerApi/My/free_join_product";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("productId", productId);
        map.put("offset", offset);
        map.put("limit", limit);
        map.put("eventId", eventId);
        post(url, map, new TypeToken<RemoteReturnData<List<SignUpInfo>>>() {
        }.getType(), listener);
    }

    public void isJoin(String productId, String eventId, YDDNetworkListener<SignUpInfo> listener) {
        // Same product and event ids as MySignUp, without paging; the reply is a single
        // SignUpInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/My/is_free_join";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("productId", productId);
        map.put("eventId", eventId);
        post(url, map, new TypeToken<RemoteReturnData<SignUpInfo>>() {
        }.getType(), listener);
    }

    public void cartcount(YDDNetworkListener<CartInfo> listener) {
        // The cached userId is the only field; the reply is parsed as CartInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/Cart/cartcount";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        post(url, map, new TypeToken<RemoteReturnData<CartInfo>>() {
        }.getType(), listener);
    }

    public void getawardNumbers(YDDNetworkListener<LotteryInfo> listener) {
        // Same request as getLottery, sent to a different Lucky endpoint, with the reply parsed as
        // LotteryInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/Lucky/awardNumbers";
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        post(url, map, new TypeToken<RemoteReturnData<LotteryInfo>>() {
        }.getType(), listener);
    }

    private void postData(String url, YDDNetWorkDelegate delegate) {
        // Sends no parameters and does not decrypt: the reply text is parsed directly with the
        // delegate's own Gson and result type. Transport errors, and exceptions raised while
        // parsing, reach the delegate as onComplated with a null result.
        getClient().post(BuildConfig.url(url), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (delegate != null) {
                    delegate.onComplated(null, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                if (delegate != null) {
                    String resultStr = responseString;
                    try {
                        Type listtype = delegate.getResultType();
                        Gson gson = delegate.getGson();
                        RemoteReturnData object = gson.fromJson(resultStr, listtype);
                        delegate.onComplated(object, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        delegate.onComplated(null, e);
                    }
                }
            }
        });
    }

    /**
     * Des密码，RSA加密秘钥加密
     *
     * @param url
     * @param parameter
     * @param type
     * @param listener
     */
    private void post(String url, Map<String, Object> parameter, final Type type, final YDDNetworkListener listener) {
        // One set of key bytes is made per request and captured by the handler below. The reply
        // must be decrypted with the same bytes that securityParamsBuilder encrypted the request
        // with.
        final byte[] keyBytes = DesedeEncryptor.keyGenerator();
        RequestParams params = securityParamsBuilder(keyBytes, parameter);
        // BuildConfig.url receives the endpoint string before posting; the handler's callbacks run
        // when AsyncHttpClient completes the request.
        getClient().post(BuildConfig.url(url), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a transport error only a toast is shown. The listener's onFailure is not
                // called, and its only signal is the onFinished below.
                ToastUtil.showToast("网络错误");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    String decryptStr = DesedeEncryptor.decrypt(responseString, keyBytes);
                    LogUtil.w("result", decryptStr);
                    RemoteReturnData httpResult = new Gson().fromJson(decryptStr, type);
                    // The server's own success flag picks the branch: onSuccess gets the whole
                    // RemoteReturnData, and onFailure gets only its reason.
                    if (httpResult.isSuccessful()) {
                        listener.onSuccess(httpResult);
                    } else {
                        listener.onFailure(httpResult.getReason());
                    }
                } catch (Exception e) {
                    // An exception from decryption, parsing, or the listener's own onSuccess or
                    // onFailure is only printed. The listener then gets onFinished without either
                    // outcome callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // AsyncHttpClient calls onFinish when the request ends, after the success or
                // failure callback, so onFinished is the one callback every request reaches.
                listener.onFinished();
            }
        });
    }

    private void postDirect(String url, Map<String, Object> parameter, final Type type, final YDDNetworkListener listener) {
        // The request is encrypted as in post, but the key bytes are not used on the reply.
        final byte[] keyBytes = DesedeEncryptor.keyGenerator();
        RequestParams params = securityParamsBuilder(keyBytes, parameter);
        getClient().post(BuildConfig.url(url), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showToast("网络错误");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    LogUtil.w("result", responseString);
                    // The raw reply text is wrapped, unparsed and undecrypted, in a new
                    // RemoteReturnData built with true and an empty reason, and then goes through
                    // the same isSuccessful branch as post.
                    RemoteReturnData httpResult = new RemoteReturnData<>(responseString, true, "");
                    if (httpResult.isSuccessful()) {
                        listener.onSuccess(httpResult);
                    } else {
                        listener.onFailure(httpResult.getReason());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFinished();
            }
        });
    }

    private void post(String url, String json, final Type type, final YDDNetworkListener listener) {
        final byte[] keyBytes = DesedeEncryptor.keyGenerator();
        // Takes a JSON string, such as Gson output, instead of a map. The String overload of
        // securityParamsBuilder parses it to check for passwd before encrypting.
        RequestParams params = securityParamsBuilder(keyBytes, json);
        getClient().post(BuildConfig.url(url), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showToast("网络错误");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    // Decrypted with the keyBytes captured above. The rest of the handler matches
                    // the map-based post, including the toast-only failure path and the catch that
                    // only prints.
                    String decryptStr = DesedeEncryptor.decrypt(responseString, keyBytes);
                    LogUtil.w("result", decryptStr);
                    RemoteReturnData httpResult = new Gson().fromJson(decryptStr, type);
                    if (httpResult.isSuccessful()) {
                        listener.onSuccess(httpResult);
                    } else {
                        listener.onFailure(httpResult.getReason());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onFinished();
            }
        });
    }




    private void postData(String url, RequestParams parameter, final byte[] keyBytes, final YDDNetWorkDelegate delegate){
        // The caller supplies ready-built params and the key bytes that built them. The reply is
        // decrypted with those bytes, so they must be the same ones passed to
        // securityParamsBuilder for parameter.
        getClient().post(BuildConfig.url(url),parameter,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(delegate!=null)
                {
                    delegate.onComplated(null,throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                if(delegate!=null)
                {
                    try {
                        String resultStr = DesedeEncryptor.decrypt(responseString, keyBytes);

                        Type listtype = delegate.getResultType();
                        Gson gson = delegate.getGson();
                        // The delegate chooses both the Gson instance and the result type, so
                        // custom adapters can apply here, unlike in post, which uses a new default
                        // Gson.
                        RemoteReturnData object = gson.fromJson(resultStr, listtype);
                        delegate.onComplated(object,null);
                    }catch (Exception e){
                        e.printStackTrace();
                        delegate.onComplated(null,e);
                    }
                }
            }
        });
    }

    private void postData(String url, Map<String, Object> parameter, final YDDNetWorkDelegate delegate){
        byte[] keyBytes = DesedeEncryptor.keyGenerator();
        // Builds and encrypts params itself, like post, but reports through the delegate's
        // onComplated instead of a listener.
        RequestParams params= securityParamsBuilder(keyBytes,parameter);
        // fkey is a final alias for the anonymous handler; it refers to the same array as
        // keyBytes, not a copy.
        final byte[] fkey = keyBytes;
        getClient().post(BuildConfig.url(url),params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(delegate!=null)
                {
                    delegate.onComplated(null,throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                if(delegate!=null)
                {
                    try {
                        String resultStr = DesedeEncryptor.decrypt(responseString, fkey);

                        Type listtype = delegate.getResultType();
                        Gson gson = delegate.getGson();
                        RemoteReturnData object = gson.fromJson(resultStr, listtype);
                        delegate.onComplated(object,null);
                    }catch (Exception e){
                        e.printStackTrace();
                        delegate.onComplated(null,e);
                    }
                }
            }
        });
    }



    public RequestParams securityParamsBuilder(byte[] desKeyBytes, Map<String, Object> parameter) {
        // This changes the caller's map: passwd from Cache is inserted into it when absent, so a
        // map reused after a call will already contain passwd.
        if(!parameter.containsKey("passwd"))
        {
            parameter.put("passwd",Cache.getPassword());
        }
        // JSONObject turns the map into JSON text, keeping Strings as strings and numbers as
        // numbers. For example, offset 0 as an int gives "offset":0, while offset + "" gives
        // "offset":"0".
        JSONObject parameterJson = new JSONObject(parameter);
        // The String overload parses this text again. Its passwd check finds the key just added,
        // so it makes no second change.
        return securityParamsBuilder(desKeyBytes, parameterJson.toString());
    }

    private RequestParams securityParamsBuilder(byte[] desKeyBytes, String Msg) {
        RequestParams params = new RequestParams();
        try {
            // Parsing here lets JSON from Gson or from the map overload gain passwd the same way.
            JSONObject jsonObject=new JSONObject(Msg);
            if(!jsonObject.has("passwd"))
            {
                jsonObject.put("passwd",Cache.getPassword());
            }
            Msg=jsonObject.toString();
        }catch (JSONException e){
            // If Msg is not a JSON object, the exception is printed and Msg is encrypted
            // unchanged, without a passwd field.
            e.printStackTrace();
        }

        // the DES key is sent RSA-encrypted, the payload DES-encrypted with it
        try {
            // Base64.DEFAULT on Android wraps lines and ends with a newline, so K can contain line
            // breaks. RequestParams URL-encodes them along with the other characters when posting.
            String K = Base64.encodeToString(RSAEncryptor.getInstance().encrypt(desKeyBytes), Base64.DEFAULT);
            // key is added before des, so if the DesedeEncryptor step throws, the params still
            // carry the encrypted key without a payload.
            params.add(KEY, K);

            String D = DesedeEncryptor.encrypt(Msg, desKeyBytes);
            params.add(DES, D);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On any encryption exception the params are returned anyway, possibly with one or both
        // fields missing, and the request is still sent by the caller.
        return params;
    }

    /**
     * Form field names shared by securityParamsBuilder and generatePostStr; the server reads the
     * encrypted key and the payload under these names.
     */
    private final static String KEY = "key";
    private final static String DES = "des";

    /**
     * Des密码，RSA加密秘钥加密
     *
     * @param desKeyBytes
     * @param Msg
     * @return
     */
    public static String generatePostStr(byte[] desKeyBytes, String Msg) {
        // Builds the same key and des pair as securityParamsBuilder, but as a ready form-encoded
        // string and without adding passwd. If either encryption throws, the stack trace is
        // printed and result keeps its initial value.
        String result = "";
        try {
            String K = Base64.encodeToString(RSAEncryptor.getInstance().encrypt(desKeyBytes), Base64.DEFAULT);

            String D = DesedeEncryptor.encrypt(Msg, desKeyBytes);

            // The one-argument URLEncoder.encode uses the platform default charset and escapes
            // Base64 characters. For example, "a+b=" becomes "a%2Bb%3D", and line breaks from
            // Base64.DEFAULT become %0A.
            result = KEY + "=" + URLEncoder.encode(K) + "&" + DES + "=" + URLEncoder.encode(D);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
