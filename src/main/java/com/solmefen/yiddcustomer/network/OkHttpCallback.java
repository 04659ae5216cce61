/*
 * Base callback for requests made through the zhy OkHttp helper. It reads the response body,
 * decrypts it with DesedeEncryptor using the key given at construction, and turns the resulting
 * JSON into a RemoteReturnData of the given type. The lifecycle hooks add nothing beyond the
 * parent, so subclasses override them to act on the parsed result or an error.
 */
package com.solmefen.yiddcustomer.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.utils.DesedeEncryptor;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class OkHttpCallback extends Callback<RemoteReturnData> {
    /**
     * The full type given to Gson, so the payload inside RemoteReturnData is parsed into its
     * concrete class.
     */
    private Type type;
    private byte[] keyBytes;

    public OkHttpCallback(Type type, byte[] keyBytes) {
        this.type = type;
        this.keyBytes = keyBytes;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);

    }

    @Override
    public void onResponse(RemoteReturnData response) {

    }

    @Override
    public void onAfter() {
        super.onAfter();

    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public RemoteReturnData parseNetworkResponse(Response response) throws Exception {
        RemoteReturnData data;
        String string = response.body().string();
        // An empty body skips decryption and yields a failure result with a fixed message instead
        // of null.
        if (StringUtils.isEmpty(string)) {
            data = new RemoteReturnData("", false, "没有收到数据");
        } else {
            String result = DesedeEncryptor.decrypt(string, keyBytes);
            LogUtil.w("result", result);
            // Date fields in the decrypted JSON are read with this pattern, and a date in another
            // format makes fromJson throw.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            data = gson.fromJson(result, type);
        }
        return data;
    }
}
