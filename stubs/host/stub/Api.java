/*
 * Helpers for the request handlers of the server in this package. A Req wraps the decrypted JSON
 * parameters and the Store; its accessors trim text, turn missing values into an empty string or a
 * default number, and reject with Fail. The static helpers build reply objects, copy record
 * fields, page lists by offset and limit, and format money and great-circle distances to two
 * decimals.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口处理的共用部分：一次请求（解密后的参数）、拒绝（successful false 和原因）、处理函数。
 */
final class Api {

    private Api() {
    }

    /** 一个接口：由请求和数据算出 result；拒绝时抛 Fail */
    interface Handler {
        JsonElement handle(Req r) throws Fail;
    }

    /** 拒绝请求：应答 successful=false，reason 为原因 */
    static final class Fail extends Exception {
        Fail(String reason) {
            super(reason);
        }
    }

    /** 一次请求：解密后的 JSON 参数、数据，以及成功时的提示（reason） */
    static final class Req {
        final JsonObject p;
        final Store s;
        String reason = "";

        Req(JsonObject p, Store s) {
            this.p = p;
            this.s = s;
        }

        /** 参数的文本值（没有时为空串） */
        String str(String name) {
            return Store.str(p, name).trim();
        }

        int num(String name, int def) {
            String v = str(name);
            try {
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** 必填参数 */
        String need(String name, String reason) throws Fail {
            String v = str(name);
            if (v.isEmpty()) {
                throw new Fail(reason);
            }
            return v;
        }

        /** 以参数 idName 给出的用户身份办事：用户须存在，passwd 须是他的登录密码 */
        JsonObject me(String idName) throws Fail {
            String id = str(idName);
            if (id.isEmpty()) {
                throw new Fail("请先登录");
            }
            JsonObject u = s.user(id);
            if (u == null) {
                throw new Fail("用户不存在");
            }
            if (!Store.str(u, "passwd").equals(str("passwd"))) {
                throw new Fail("登录已失效，请重新登录");
            }
            return u;
        }

        JsonObject me() throws Fail {
            return me("userId");
        }

        /** 参数 idName 给出的另一个用户（只查存在） */
        JsonObject other(String idName) throws Fail {
            JsonObject u = s.user(str(idName));
            if (u == null) {
                throw new Fail("用户不存在");
            }
            return u;
        }
    }

    // ---------- 应答的小工具 ----------

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String name, Object v) {
        if (v == null) {
            o.addProperty(name, "");
        } else if (v instanceof JsonElement) {
            o.add(name, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(name, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(name, (Boolean) v);
        } else {
            o.addProperty(name, v.toString());
        }
    }

    /** 从记录复制这些字段（没有的记为空串） */
    static JsonObject pick(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            JsonElement e = from.get(n);
            if (e == null || e.isJsonNull()) {
                o.addProperty(n, "");
            } else {
                o.add(n, e.deepCopy());
            }
        }
        return o;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** 分页：offset、limit（limit 缺省 20） */
    static <T> List<T> page(List<T> list, Req r) {
        int offset = Math.max(0, r.num("offset", 0));
        int limit = r.num("limit", 20);
        if (limit <= 0) {
            limit = 20;
        }
        List<T> out = new ArrayList<>();
        for (int i = offset; i < list.size() && out.size() < limit; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** 金额文本，两位小数 */
    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** 两点距离（公里），任一点未知时为 -1 */
    static double distanceKm(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1));
            double o1 = Math.toRadians(Double.parseDouble(lng1));
            double a2 = Math.toRadians(Double.parseDouble(lat2));
            double o2 = Math.toRadians(Double.parseDouble(lng2));
            double h = Math.pow(Math.sin((a2 - a1) / 2), 2)
                    + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin((o2 - o1) / 2), 2);
            return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** 距离文本（公里，两位小数），未知为 "-1" */
    static String distanceText(String lat1, String lng1, String lat2, String lng2) {
        double d = distanceKm(lat1, lng1, lat2, lng2);
        return d < 0 ? "-1" : money(d);
    }
}
