package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import stub.Api.Fail;
import stub.Api.Handler;
import stub.Api.Req;

import static stub.Api.money;
import static stub.Api.obj;
import static stub.Store.dbl;
import static stub.Store.num;
import static stub.Store.str;

/**
 * 商城：商品、特卖、每日一淘、购物车、地址、优惠券、支付方式、订单。
 * 订单金额由价格、数量、优惠券、积分算出；支付走微信（账单替身），只有微信的支付通知把订单标成已付款。
 */
final class ShopApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    static final String ACTIVE = "进行中";
    static final String CANCELLED = "已取消";
    static final String COMPLETED = "已完成";
    static final String UNPAID = "未付款";
    static final String PAID = "已付款";
    static final String UNSHIPPED = "未发货";
    static final String SHIPPED = "已发货";

    private ShopApi() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("/CustomerApi/Product/slide", r -> products(r.s, r.s.slides));
        m.put("/CustomerApi/Product/recommend_block", r -> products(r.s, r.s.recommends));
        m.put("/CustomerApi/Product/info", ShopApi::productInfo);
        m.put("/CustomerApi/Product/search", ShopApi::search);
        m.put("/CustomerApi/Product/get_one_promotion", ShopApi::promotion);
        m.put("/CustomerApi/Product/freeone", ShopApi::freeOne);
        m.put("/CustomerApi/Effect/index", r -> copies(r.s.effects));
        m.put("/CustomerApi/My/curr_day_promotion", ShopApi::currDayPromotion);
        m.put("/CustomerApi/My/is_free_join", ShopApi::isFreeJoin);
        m.put("/CustomerApi/My/freeget", ShopApi::freeGet);
        m.put("/CustomerApi/My/free_join_product", ShopApi::freeJoins);
        m.put("/CustomerApi/Cart/add", ShopApi::cartAdd);
        m.put("/CustomerApi/Cart/edit", ShopApi::cartEdit);
        m.put("/CustomerApi/Cart/del", ShopApi::cartDel);
        m.put("/CustomerApi/Cart/index", ShopApi::cartIndex);
        m.put("/CustomerApi/Cart/cartcount", r -> obj("count", cartCount(r.s, str(r.me(), "userId"))));
        m.put("/CustomerApi/Address/index", ShopApi::addressIndex);
        m.put("/CustomerApi/Address/info", r -> address(myAddress(r, r.me())));
        m.put("/CustomerApi/Address/add", r -> saveAddress(r, null));
        m.put("/CustomerApi/Address/edit", r -> saveAddress(r, myAddress(r, r.me())));
        m.put("/CustomerApi/Address/del", ShopApi::addressDel);
        m.put("/CustomerApi/Coupon/index", ShopApi::couponIndex);
        m.put("/CustomerApi/Coupon/canuse", ShopApi::couponCanUse);
        m.put("/CustomerApi/Payment/index", r -> copies(r.s.payments));
        m.put("/CustomerApi/Order/add", ShopApi::orderAdd);
        m.put("/CustomerApi/Order/direct_create", ShopApi::orderDirect);
        m.put("/CustomerApi/Order/index", ShopApi::orderIndex);
        m.put("/CustomerApi/Order/details", r -> order(r.s, myOrder(r)));
        m.put("/CustomerApi/Order/cancel", ShopApi::orderCancel);
        m.put("/CustomerApi/Order/confirm_receipt", ShopApi::orderConfirm);
        m.put("/CustomerApi/Order/completed_del", ShopApi::orderDelete);
        m.put("/CustomerApi/Order/pay", ShopApi::orderPay);
        m.put("/CustomerApi/Order/query", ShopApi::orderQuery);
    }

    private static JsonArray copies(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o.deepCopy());
        }
        return a;
    }

    // ---------- 商品 ----------

    /** 售价：有特卖价的按特卖价 */
    static double unitPrice(JsonObject p) {
        return str(p, "promotionPrice").isEmpty() ? dbl(p, "price") : dbl(p, "promotionPrice");
    }

    /** ProductInfo：列表读 name，详情、购物车读 productName，两者都给 */
    static JsonObject product(Store s, JsonObject p) {
        JsonObject o = Api.pick(p, "productId", "productName", "enProductName", "price", "marketPrice",
                "promotionPrice", "brief");
        String id = str(p, "productId");
        o.addProperty("name", str(p, "productName"));
        o.addProperty("image", s.imageUrl(str(p, "image")));
        o.addProperty("recommendImage", s.imageUrl(str(p, p.has("recommendImage") ? "recommendImage" : "image")));
        JsonArray album = new JsonArray();
        if (p.has("photoAlbum")) {
            for (JsonElement e : p.getAsJsonArray("photoAlbum")) {
                album.add(s.imageUrl(e.getAsString()));
            }
        } else {
            album.add(s.imageUrl(str(p, "image")));
        }
        o.add("photoAlbum", album);
        int sold = num(p, "saleCount");
        for (JsonObject order : s.orders) {
            if (!CANCELLED.equals(str(order, "orderStatus"))) {
                for (JsonElement e : order.getAsJsonArray("items")) {
                    if (id.equals(str(e.getAsJsonObject(), "productId"))) {
                        sold += num(e.getAsJsonObject(), "quantity");
                    }
                }
            }
        }
        o.addProperty("saleCount", String.valueOf(sold));
        o.addProperty("viewDescUrl", s.baseUrl() + "/CustomerApi/Product/desc?productId=" + id);
        JsonObject event = Store.find(s.freeEvents, "productId", id);
        o.addProperty("eventId", event == null ? "" : str(event, "eventId"));
        return o;
    }

    private static JsonArray products(Store s, List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            JsonObject p = s.product(id);
            if (p != null) {
                a.add(product(s, p));
            }
        }
        return a;
    }

    private static JsonElement productInfo(Req r) throws Fail {
        JsonObject p = r.s.product(r.str("product_id"));
        if (p == null) {
            throw new Fail("商品不存在");
        }
        return product(r.s, p);
    }

    /** 搜索：名称、英文名、简介含 sw，效果分类 effectId（空或 0 为全部）；不含特卖、活动专用商品 */
    private static JsonElement search(Req r) {
        String sw = r.str("sw").toLowerCase(Locale.ROOT);
        String effectId = r.str("effectId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : r.s.products) {
            if (p.has("hidden") && p.get("hidden").getAsBoolean()) {
                continue;
            }
            String text = (str(p, "productName") + " " + str(p, "enProductName") + " " + str(p, "brief"))
                    .toLowerCase(Locale.ROOT);
            boolean effectOk = effectId.isEmpty() || "0".equals(effectId) || effectId.equals(str(p, "effectId"));
            if (effectOk && text.contains(sw)) {
                found.add(product(r.s, p));
            }
        }
        return Api.array(Api.page(found, r));
    }

    /** 今日特卖：有特卖价的商品 */
    private static JsonElement promotion(Req r) throws Fail {
        for (JsonObject p : r.s.products) {
            if (!str(p, "promotionPrice").isEmpty()) {
                return product(r.s, p);
            }
        }
        throw new Fail("今日没有特卖商品");
    }

    /** 用户今天已买（未取消的订单中）的某个商品件数 */
    private static int boughtToday(Store s, String userId, String productId) {
        int n = 0;
        for (JsonObject o : s.orders) {
            if (userId.equals(str(o, "userId")) && str(o, "createdAt").startsWith(Store.today())
                    && !CANCELLED.equals(str(o, "orderStatus"))) {
                for (JsonElement e : o.getAsJsonArray("items")) {
                    if (productId.equals(str(e.getAsJsonObject(), "productId"))) {
                        n += num(e.getAsJsonObject(), "quantity");
                    }
                }
            }
        }
        return n;
    }

    private static JsonElement currDayPromotion(Req r) throws Fail {
        JsonObject u = r.me();
        return obj("purchaseQuantity", boughtToday(r.s, str(u, "userId"), r.str("productId")));
    }

    // ---------- 每日一淘（免费领取报名） ----------

    private static JsonElement freeOne(Req r) throws Fail {
        for (JsonObject event : r.s.freeEvents) {
            JsonObject p = r.s.product(str(event, "productId"));
            if (p != null) {
                JsonObject o = product(r.s, p);
                o.addProperty("eventId", str(event, "eventId"));
                return o;
            }
        }
        throw new Fail("今日没有免费领取活动");
    }

    private static JsonObject join(Store s, String userId, String productId, String eventId) {
        for (JsonObject j : s.joins) {
            if (userId.equals(str(j, "userId")) && productId.equals(str(j, "productId"))
                    && eventId.equals(str(j, "eventId"))) {
                return j;
            }
        }
        return null;
    }

    /** SignUpInfo */
    private static JsonObject signUp(Store s, JsonObject join, String productId) {
        JsonObject p = s.product(join == null ? productId : str(join, "productId"));
        return obj("productName", p == null ? "" : str(p, "productName"),
                "image", p == null ? "" : s.imageUrl(str(p, "image")),
                "updateTime", join == null ? "" : str(join, "updateTime"),
                "winningStatus", join == null ? 0 : num(join, "winningStatus"),
                "isJoin", join == null ? "0" : "1");
    }

    private static JsonElement isFreeJoin(Req r) throws Fail {
        JsonObject u = r.me();
        String productId = r.str("productId");
        return signUp(r.s, join(r.s, str(u, "userId"), productId, r.str("eventId")), productId);
    }

    private static JsonElement freeGet(Req r) throws Fail {
        JsonObject u = r.me();
        String userId = str(u, "userId");
        String productId = r.str("productId");
        String eventId = r.str("eventId");
        JsonObject event = Store.find(r.s.freeEvents, "eventId", eventId);
        if (event == null || !productId.equals(str(event, "productId"))) {
            throw new Fail("活动不存在");
        }
        JsonObject address = Store.find(r.s.addresses, "addressId", r.str("addressId"));
        if (address == null || !userId.equals(str(address, "userId"))) {
            throw new Fail("请选择收货地址");
        }
        if (join(r.s, userId, productId, eventId) != null) {
            throw new Fail("您已经报名过了");
        }
        // winningStatus 2：抽奖中（开奖由活动方进行）
        r.s.joins.add(obj("joinId", r.s.nextId(), "userId", userId, "productId", productId, "eventId", eventId,
                "addressId", str(address, "addressId"), "updateTime", Store.now(), "winningStatus", 2));
        r.reason = "报名成功";
        return null;
    }

    private static JsonElement freeJoins(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject j : r.s.joins) {
            if (userId.equals(str(j, "userId"))) {
                list.add(signUp(r.s, j, null));
            }
        }
        Collections.reverse(list);
        return Api.array(Api.page(list, r));
    }

    // ---------- 购物车 ----------

    static int cartCount(Store s, String userId) {
        int n = 0;
        for (JsonObject c : s.carts) {
            if (userId.equals(str(c, "userId"))) {
                n += num(c, "quantity");
            }
        }
        return n;
    }

    private static JsonObject cartLine(Store s, String userId, String cartId) throws Fail {
        JsonObject c = Store.find(s.carts, "cartId", cartId);
        if (c == null || !userId.equals(str(c, "userId"))) {
            throw new Fail("购物车商品不存在");
        }
        return c;
    }

    private static JsonElement cartAdd(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        JsonObject p = r.s.product(r.str("productId"));
        if (p == null) {
            throw new Fail("商品不存在");
        }
        int quantity = r.num("quantity", 1);
        if (quantity < 1) {
            throw new Fail("数量不正确");
        }
        for (JsonObject c : r.s.carts) {
            if (userId.equals(str(c, "userId")) && str(p, "productId").equals(str(c, "productId"))) {
                c.addProperty("quantity", num(c, "quantity") + quantity);
                r.reason = "已加入购物车";
                return obj("cartId", str(c, "cartId"), "quantity", String.valueOf(num(c, "quantity")));
            }
        }
        JsonObject c = obj("cartId", r.s.nextId(), "userId", userId, "productId", str(p, "productId"),
                "quantity", quantity);
        r.s.carts.add(c);
        r.reason = "已加入购物车";
        return obj("cartId", str(c, "cartId"), "quantity", String.valueOf(quantity));
    }

    private static JsonElement cartEdit(Req r) throws Fail {
        JsonObject c = cartLine(r.s, str(r.me(), "userId"), r.str("cartId"));
        int quantity = r.num("quantity", 0);
        if (quantity < 1) {
            throw new Fail("数量不正确");
        }
        c.addProperty("quantity", quantity);
        return obj("cartId", str(c, "cartId"), "quantity", String.valueOf(quantity));
    }

    /** cartId：逗号分隔，all 为全部；clearAll 1 清空购物车 */
    private static JsonElement cartDel(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        String cartId = r.str("cartId");
        boolean all = "1".equals(r.str("clearAll")) || "all".equals(cartId);
        List<JsonObject> remove = new ArrayList<>();
        if (all) {
            for (JsonObject c : r.s.carts) {
                if (userId.equals(str(c, "userId"))) {
                    remove.add(c);
                }
            }
        } else {
            for (String id : cartId.split(",")) {
                remove.add(cartLine(r.s, userId, id.trim()));
            }
        }
        r.s.carts.removeAll(remove);
        r.reason = "删除成功";
        return null;
    }

    private static JsonElement cartIndex(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        JsonArray a = new JsonArray();
        for (JsonObject c : r.s.carts) {
            JsonObject p = r.s.product(str(c, "productId"));
            if (userId.equals(str(c, "userId")) && p != null) {
                JsonObject o = product(r.s, p);
                o.addProperty("cartId", str(c, "cartId"));
                o.addProperty("userId", userId);
                o.addProperty("price", money(unitPrice(p)));
                o.addProperty("quantity", String.valueOf(num(c, "quantity")));
                a.add(o);
            }
        }
        return a;
    }

    // ---------- 地址 ----------

    private static final String[] ADDRESS_FIELDS = {"addressId", "userId", "contact", "mobile", "province", "city",
            "district", "address", "isDefault", "lng", "lat"};

    private static JsonObject address(JsonObject a) {
        return Api.pick(a, ADDRESS_FIELDS);
    }

    private static JsonObject myAddress(Req r, JsonObject u) throws Fail {
        JsonObject a = Store.find(r.s.addresses, "addressId", r.str("addressId"));
        if (a == null || !str(u, "userId").equals(str(a, "userId"))) {
            throw new Fail("地址不存在");
        }
        return a;
    }

    private static List<JsonObject> addressesOf(Store s, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.addresses) {
            if (userId.equals(str(a, "userId"))) {
                list.add(a);
            }
        }
        return list;
    }

    private static JsonElement addressIndex(Req r) throws Fail {
        JsonArray a = new JsonArray();
        for (JsonObject o : addressesOf(r.s, str(r.me(), "userId"))) {
            a.add(address(o));
        }
        return a;
    }

    /** 新增（old 为 null）或修改地址；设为默认时取消其他地址的默认，第一个地址总是默认 */
    private static JsonElement saveAddress(Req r, JsonObject old) throws Fail {
        String userId = str(r.me(), "userId");
        JsonObject a = old == null ? obj("addressId", r.s.nextId(), "userId", userId, "isDefault", "0") : old;
        for (String field : ADDRESS_FIELDS) {
            if (!"addressId".equals(field) && !"userId".equals(field) && r.p.has(field)) {
                a.addProperty(field, r.str(field));
            }
        }
        if (str(a, "contact").isEmpty()) {
            throw new Fail("请填写收货人");
        }
        if (str(a, "mobile").isEmpty()) {
            throw new Fail("请填写联系电话");
        }
        if (str(a, "address").isEmpty()) {
            throw new Fail("请填写详细地址");
        }
        List<JsonObject> mine = addressesOf(r.s, userId);
        if (old == null) {
            r.s.addresses.add(a);
            mine.add(a);
        }
        if (mine.size() == 1) {
            a.addProperty("isDefault", "1");
        }
        if ("1".equals(str(a, "isDefault"))) {
            for (JsonObject other : mine) {
                if (other != a) {
                    other.addProperty("isDefault", "0");
                }
            }
        } else {
            a.addProperty("isDefault", "0");
        }
        r.reason = "保存成功";
        return address(a);
    }

    private static JsonElement addressDel(Req r) throws Fail {
        JsonObject u = r.me();
        JsonObject a = myAddress(r, u);
        r.s.addresses.remove(a);
        List<JsonObject> rest = addressesOf(r.s, str(u, "userId"));
        if ("1".equals(str(a, "isDefault")) && !rest.isEmpty()) {
            rest.get(0).addProperty("isDefault", "1");
        }
        r.reason = "删除成功";
        return null;
    }

    // ---------- 优惠券 ----------

    private static boolean expired(JsonObject c) {
        return str(c, "validTime").compareTo(Store.today()) < 0;
    }

    /** CouponInfo：money、reduceAmount、meetAmount 总是给出（没有时为 0） */
    private static JsonObject coupon(JsonObject c) {
        JsonObject o = Api.pick(c, "couponId", "name", "productId", "validTime", "isUse");
        o.addProperty("type", num(c, "type"));
        o.addProperty("money", dbl(c, "money"));
        o.addProperty("meetAmount", dbl(c, "meetAmount"));
        o.addProperty("reduceAmount", dbl(c, "reduceAmount"));
        o.addProperty("isExpire", expired(c) ? "1" : "0");
        return o;
    }

    static List<JsonObject> usableCoupons(Store s, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.coupons) {
            if (userId.equals(str(c, "userId")) && "0".equals(str(c, "isUse")) && !expired(c)) {
                list.add(c);
            }
        }
        return list;
    }

    /** isUse：0 未使用，1 已使用，其他为全部 */
    private static JsonElement couponIndex(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        String isUse = r.str("isUse");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : r.s.coupons) {
            if (userId.equals(str(c, "userId")) && (!"0".equals(isUse) && !"1".equals(isUse)
                    || isUse.equals(str(c, "isUse")))) {
                list.add(coupon(c));
            }
        }
        return Api.array(Api.page(list, r));
    }

    /** 一笔订单里的商品：{productId, quantity} */
    private static List<JsonObject> itemsOf(Store s, String userId, String cartIds, String productIdQty,
                                            String sep) throws Fail {
        List<JsonObject> items = new ArrayList<>();
        if (!cartIds.isEmpty()) {
            for (String id : cartIds.split(sep)) {
                JsonObject c = cartLine(s, userId, id.trim());
                items.add(obj("productId", str(c, "productId"), "quantity", num(c, "quantity")));
            }
        } else if (!productIdQty.isEmpty()) {
            String[] pq = productIdQty.split("\\|");
            items.add(obj("productId", pq[0], "quantity", pq.length > 1 ? Integer.parseInt(pq[1].trim()) : 1));
        }
        for (JsonObject item : items) {
            if (s.product(str(item, "productId")) == null) {
                throw new Fail("商品不存在");
            }
            if (num(item, "quantity") < 1) {
                throw new Fail("数量不正确");
            }
        }
        return items;
    }

    private static double productTotal(Store s, List<JsonObject> items) {
        double total = 0;
        for (JsonObject item : items) {
            total += unitPrice(s.product(str(item, "productId"))) * num(item, "quantity");
        }
        return total;
    }

    /** 优惠券对这些商品的抵扣，不能用时为 -1。消费券（0）免一件对应商品，现金券（1）抵 money，满减券（2）满 meetAmount 减 reduceAmount */
    private static double couponDiscount(Store s, JsonObject c, List<JsonObject> items, double productTotal) {
        switch (num(c, "type")) {
            case 0:
                for (JsonObject item : items) {
                    if (str(item, "productId").equals(str(c, "productId"))) {
                        return unitPrice(s.product(str(item, "productId")));
                    }
                }
                return -1;
            case 1:
                return dbl(c, "money");
            case 2:
                return productTotal >= dbl(c, "meetAmount") ? dbl(c, "reduceAmount") : -1;
            default:
                return -1;
        }
    }

    /** cartId：购物车条目，| 分隔；或 productId：商品ID|数量 */
    private static JsonElement couponCanUse(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        List<JsonObject> items = itemsOf(r.s, userId, r.str("cartId"), r.str("productId"), "\\|");
        double total = productTotal(r.s, items);
        JsonArray a = new JsonArray();
        for (JsonObject c : usableCoupons(r.s, userId)) {
            if (couponDiscount(r.s, c, items, total) >= 0) {
                a.add(coupon(c));
            }
        }
        return a;
    }

    // ---------- 订单 ----------

    private static JsonElement orderAdd(Req r) throws Fail {
        JsonObject u = r.me();
        String cartIds = r.need("cartId", "请选择要购买的商品");
        List<JsonObject> items = itemsOf(r.s, str(u, "userId"), cartIds, "", ",");
        JsonObject order = createOrder(r, u, items);
        for (String id : cartIds.split(",")) {
            r.s.carts.remove(Store.find(r.s.carts, "cartId", id.trim()));
        }
        return payAnswer(r.s, order);
    }

    private static JsonElement orderDirect(Req r) throws Fail {
        JsonObject u = r.me();
        String productId = r.need("productId", "请选择要购买的商品");
        List<JsonObject> items = itemsOf(r.s, str(u, "userId"), "", productId + "|" + r.num("quantity", 1), ",");
        return payAnswer(r.s, createOrder(r, u, items));
    }

    /** 按价格、数量、优惠券、积分算出金额，建订单，扣积分、用掉优惠券 */
    private static JsonObject createOrder(Req r, JsonObject u, List<JsonObject> items) throws Fail {
        Store s = r.s;
        String userId = str(u, "userId");
        JsonObject address = Store.find(s.addresses, "addressId", r.str("addressId"));
        if (address == null || !userId.equals(str(address, "userId"))) {
            throw new Fail("请设置收货地址");
        }
        JsonObject payment = Store.find(s.payments, "paymentId", r.str("paymentId"));
        if (payment == null) {
            throw new Fail("请设置支付方式");
        }
        int limit = num(s.rules, "promotionDailyLimit");
        for (JsonObject item : items) {
            JsonObject p = s.product(str(item, "productId"));
            if (!str(p, "promotionPrice").isEmpty()
                    && boughtToday(s, userId, str(p, "productId")) + num(item, "quantity") > limit) {
                throw new Fail("每人每日限购" + limit + "件");
            }
        }
        double productTotal = productTotal(s, items);
        double couponDiscount = 0;
        List<JsonObject> used = new ArrayList<>();
        for (String id : r.str("couponId").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject c = Store.find(s.coupons, "couponId", id.trim());
            if (c == null || !userId.equals(str(c, "userId")) || !"0".equals(str(c, "isUse")) || expired(c)) {
                throw new Fail("优惠券不可用");
            }
            double d = couponDiscount(s, c, items, productTotal);
            if (d < 0) {
                throw new Fail("优惠券不满足使用条件");
            }
            couponDiscount += d;
            used.add(c);
        }
        couponDiscount = Math.min(couponDiscount, productTotal);
        int score = Math.max(0, r.num("score", 0));
        if (score > num(u, "score")) {
            throw new Fail("积分不足");
        }
        int perYuan = num(s.rules, "scorePerYuan");
        double left = productTotal - couponDiscount;
        score = (int) Math.min(score, Math.round(left * perYuan));
        double scoreDiscount = (double) score / perYuan;
        double total = Math.max(0, left - scoreDiscount);

        JsonArray lines = new JsonArray();
        for (JsonObject item : items) {
            JsonObject p = s.product(str(item, "productId"));
            lines.add(obj("productId", str(p, "productId"), "quantity", num(item, "quantity"),
                    "price", money(unitPrice(p))));
        }
        JsonArray couponIds = new JsonArray();
        for (JsonObject c : used) {
            c.addProperty("isUse", "1");
            couponIds.add(str(c, "couponId"));
        }
        String orderId = new java.text.SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new java.util.Date())
                + s.nextId();
        s.addScore(u, -score, "订单" + orderId + "积分抵扣");
        JsonObject order = obj("orderId", orderId, "userId", userId, "createdAt", Store.now(),
                "orderStatus", ACTIVE, "payStatus", UNPAID, "shipStatus", UNSHIPPED,
                "paymentId", str(payment, "paymentId"), "paymentName", str(payment, "payName"),
                "productTotal", money(productTotal), "scoreDiscount", money(scoreDiscount), "scoreUsed", score,
                "couponDiscount", money(couponDiscount), "couponIds", couponIds, "total", money(total),
                "shippingContact", str(address, "contact"), "shippingMobile", str(address, "mobile"),
                "shippingProvince", str(address, "province"), "shippingCity", str(address, "city"),
                "shippingArea", str(address, "district"), "shippingAddress", str(address, "address"),
                "lng", r.str("lng"), "lat", r.str("lat"), "items", lines, "deleted", false);
        s.orders.add(order);
        r.reason = "下单成功";
        return order;
    }

    /** 下单、去支付的应答：订单号与微信支付参数（支付在微信一侧完成，由微信的支付通知告知） */
    private static JsonObject payAnswer(Store s, JsonObject order) {
        JsonObject rules = s.rules;
        TreeMap<String, String> pay = new TreeMap<>();
        pay.put("appid", str(rules, "wechatAppId"));
        pay.put("partnerid", str(rules, "wechatPartnerId"));
        // This stub builds the prepay id itself from "wx", the order id and a fresh store id,
        // without any call to WeChat; in WeChat Pay's app flow the prepay id is instead issued by
        // WeChat in answer to the merchant's unified-order request.
        pay.put("prepayid", "wx" + str(order, "orderId") + s.nextId());
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            signText.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signText.append("key=").append(str(rules, "wechatApiKey"));
        JsonObject payRetData = new JsonObject();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            payRetData.addProperty(e.getKey(), e.getValue());
        }
        payRetData.addProperty("sign", Store.md5(signText.toString()).toUpperCase(Locale.ROOT));
        order.addProperty("prepayId", pay.get("prepayid"));
        return obj("orderId", str(order, "orderId"), "total", str(order, "total"), "payRetData", payRetData);
    }

    /** Order：products 为 ProductInfo 列表（下单时的价格与数量） */
    static JsonObject order(Store s, JsonObject o) {
        JsonObject out = Api.pick(o, "orderId", "orderStatus", "payStatus", "shipStatus", "paymentName",
                "productTotal", "scoreDiscount", "couponDiscount", "total", "shippingContact", "shippingMobile",
                "shippingProvince", "shippingCity", "shippingArea", "shippingAddress");
        JsonArray products = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = s.product(str(item, "productId"));
            JsonObject line = p == null ? Api.obj("productId", str(item, "productId")) : product(s, p);
            line.addProperty("price", str(item, "price"));
            line.addProperty("quantity", String.valueOf(num(item, "quantity")));
            products.add(line);
        }
        out.add("products", products);
        return out;
    }

    private static JsonObject myOrder(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        JsonObject o = r.s.order(r.str("orderId"));
        if (o == null || !userId.equals(str(o, "userId")) || o.get("deleted").getAsBoolean()) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    /** queryType：0 全部，1 待付款，2 待发货，3 待收货；新的在前 */
    private static JsonElement orderIndex(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        int type = r.num("queryType", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : r.s.orders) {
            if (!userId.equals(str(o, "userId")) || o.get("deleted").getAsBoolean()) {
                continue;
            }
            boolean active = ACTIVE.equals(str(o, "orderStatus"));
            boolean paid = PAID.equals(str(o, "payStatus"));
            boolean shipped = SHIPPED.equals(str(o, "shipStatus"));
            if (type == 0 || type == 1 && active && !paid || type == 2 && active && paid && !shipped
                    || type == 3 && active && paid && shipped) {
                list.add(order(r.s, o));
            }
        }
        Collections.reverse(list);
        return Api.array(Api.page(list, r));
    }

    /** 取消未付款的订单，退回积分和优惠券 */
    private static JsonElement orderCancel(Req r) throws Fail {
        JsonObject o = myOrder(r);
        if (!ACTIVE.equals(str(o, "orderStatus")) || PAID.equals(str(o, "payStatus"))) {
            throw new Fail("订单不能取消");
        }
        o.addProperty("orderStatus", CANCELLED);
        r.s.addScore(r.s.user(str(o, "userId")), num(o, "scoreUsed"), "订单" + str(o, "orderId") + "取消退回积分");
        for (JsonElement id : o.getAsJsonArray("couponIds")) {
            JsonObject c = Store.find(r.s.coupons, "couponId", id.getAsString());
            if (c != null) {
                c.addProperty("isUse", "0");
            }
        }
        r.reason = "订单已取消";
        return null;
    }

    private static JsonElement orderConfirm(Req r) throws Fail {
        JsonObject o = myOrder(r);
        if (!ACTIVE.equals(str(o, "orderStatus")) || !SHIPPED.equals(str(o, "shipStatus"))) {
            throw new Fail("订单还未发货");
        }
        o.addProperty("orderStatus", COMPLETED);
        r.reason = "已确认收货";
        return null;
    }

    private static JsonElement orderDelete(Req r) throws Fail {
        JsonObject o = myOrder(r);
        if (ACTIVE.equals(str(o, "orderStatus"))) {
            throw new Fail("只能删除已取消或已完成的订单");
        }
        o.addProperty("deleted", true);
        r.reason = "订单已删除";
        return null;
    }

    private static JsonElement orderPay(Req r) throws Fail {
        JsonObject o = myOrder(r);
        if (CANCELLED.equals(str(o, "orderStatus"))) {
            throw new Fail("订单已取消");
        }
        if (PAID.equals(str(o, "payStatus"))) {
            throw new Fail("订单已支付");
        }
        return payAnswer(r.s, o);
    }

    /** 微信的支付通知：订单最近一次下发的 prepayid 已付款；订单须进行中、未付款 */
    static boolean wxPaid(Store s, String appId, String prepayId) {
        for (JsonObject o : s.orders) {
            if (str(s.rules, "wechatAppId").equals(appId) && str(o, "prepayId").equals(prepayId)
                    && !str(o, "prepayId").isEmpty() && ACTIVE.equals(str(o, "orderStatus"))
                    && UNPAID.equals(str(o, "payStatus"))) {
                o.addProperty("payStatus", PAID);
                return true;
            }
        }
        return false;
    }

    /** 支付状态：只反映数据里的状态 */
    private static JsonElement orderQuery(Req r) throws Fail {
        JsonObject o = myOrder(r);
        boolean paid = PAID.equals(str(o, "payStatus"));
        if (!paid) {
            r.reason = "订单未支付";
        }
        return obj("orderId", str(o, "orderId"), "payStatus", str(o, "payStatus"), "isPaid", paid ? "1" : "0",
                "total", str(o, "total"));
    }
}
