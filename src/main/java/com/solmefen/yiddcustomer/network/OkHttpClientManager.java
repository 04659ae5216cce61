/*
 * Client for the app's remote API. Each public method builds the request for one endpoint, either
 * as a parameter map or as a JSON string, and passes it to one of three private post helpers
 * together with a Gson TypeToken for the expected RemoteReturnData payload. Each helper makes a
 * fresh key with DesedeEncryptor.keyGenerator(). securityParamsBuilder then adds the cached
 * password when the body has no passwd and turns the request into two form fields: key, the key
 * wrapped by RSAEncryptor, and des, the JSON encrypted with that key. The asynchronous helpers
 * report through YDDNetworkListener, calling onSuccess or onFailure according to
 * RemoteReturnData.isSuccessful() and then onFinished. The one shared instance comes from
 * getInstance(), and many endpoint methods write the shared url field just before posting.
 */
package com.solmefen.yiddcustomer.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solmefen.yiddcustomer.BuildConfig;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.AccountNumInfo;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.CartInfo;
import com.solmefen.yiddcustomer.models.CouponInfo;
import com.solmefen.yiddcustomer.models.Drugstore;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.GossipInfo;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.IMTokenInfo;
import com.solmefen.yiddcustomer.models.IndexInfo;
import com.solmefen.yiddcustomer.models.InviteMessage;
import com.solmefen.yiddcustomer.models.LotteryInfo;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.Order;
import com.solmefen.yiddcustomer.models.Payment;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.PromotionInfo;
import com.solmefen.yiddcustomer.models.ReceiveTaskInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.ScoreInfo;
import com.solmefen.yiddcustomer.models.SignUpInfo;
import com.solmefen.yiddcustomer.models.TaskProductInfo;
import com.solmefen.yiddcustomer.models.Topic;
import com.solmefen.yiddcustomer.models.TopicComment;
import com.solmefen.yiddcustomer.models.UploadInfo;
import com.solmefen.yiddcustomer.models.UploadTaskInfo;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.models.VersionInfo;
import com.solmefen.yiddcustomer.utils.Base64;
import com.solmefen.yiddcustomer.utils.DesedeEncryptor;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.MD5;
import com.solmefen.yiddcustomer.utils.RSAEncryptor;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 连接管理
 */
public class OkHttpClientManager {

    private static final String TAG = "OkHttpClientManager";

    /**
     * Created lazily by getInstance() and then reused for every request, so the RSA key load and
     * mGson setup in the constructor run once per process.
     */
    private static OkHttpClientManager mInstance;
    /**
     * Base64 text of the default public key handed to RSAEncryptor.loadPublicKey. It is used only
     * when the ydd.rsa_public_key system property is absent. The embedded line breaks are part of
     * the value as given.
     */
    private static final String publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvMhsPTqzE0NSW+0pHhA20MdJ2\nYIsK9pe5Jj0I5T3wUulKUCsoNpvpMQsK62Dt6JTxIfXvLSdlLv/yB2CkRv1j1nOR\nzCJs8h4y9ybgHgyy8Rg5QhoyIABsbhZ5tjKwnho1kM78lKEOBdjKc6hRwJXJk43X\n5jZUXBcto/KoKLTuSwIDAQAB";

    /**
     * Scratch address shared by the endpoint methods. Each such method overwrites it and passes it
     * straight to post in the same call. Methods that declare their own local url shadow this
     * field and leave it unchanged.
     */
    private String url = "";

    /**
     * Gson with a fixed date pattern. It is used both to turn parameter maps into JSON and to
     * parse JSON strings back into a JsonObject in securityParamsBuilder.
     */
    private Gson mGson;

    /**
     * Private, so getInstance() is the only way to get an instance and the RSA public key is
     * loaded only once.
     */
    private OkHttpClientManager() {
        //初始化 RSA
        try {
            // A ydd.rsa_public_key system property, when set, replaces the embedded key. Both
            // checked exceptions are only printed, so construction still completes and mGson is
            // still assigned.
            RSAEncryptor.getInstance().loadPublicKey(System.getProperty("ydd.rsa_public_key", publicKeyBase64));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        // Date fields in map-based requests are written as year-month-day hour:minute:second on a
        // 24-hour clock. Bodies built with a plain new Gson() elsewhere in this class do not use
        // this pattern.
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    /**
     * Double-checked creation: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the class lock stops two threads that both saw null from each building an
     * instance.
     */
    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    /***
     * 8.助手提醒接口
     */
    public void downloadTask(final YDDNetworkListener<List<ReceiveTaskInfo>> listener) {
        // Only the cached user id and a fixed platform marker are sent. The cached password is
        // added later by securityParamsBuilder.
        url = "http://api2.remind-host.example/Remind/index";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("platform", "Android");

        post(url, map, new TypeToken<RemoteReturnData<List<ReceiveTaskInfo>>>() {
        }.getType(), listener);

    }

    public void uploadTask(List<UploadTaskInfo> uploadTaskInfos, final YDDNetworkListener<JsonElement> listener) {
        url = "http://api2.remind-host.example/Remind/remind";

        // UploadInfo bundles the cached user id and password with the task list, and the whole
        // object becomes the request body.
        UploadInfo uploadInfo = new UploadInfo(Cache.getUserId(), Cache.getPassword(), uploadTaskInfos);

        // Goes through the JSON-string overload of post, so the serialized UploadInfo must be a
        // JSON object: securityParamsBuilder calls getAsJsonObject on it.
        post(url, new Gson().toJson(uploadInfo), new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);

    }

    /**
     * barcode and productId are both optional and are added only when StringUtils.notEmpty accepts
     * them. A call with both empty sends just userId and platform.
     */
    public void getTaskProductInfo(String barcode, String productId, final YDDNetworkListener<List<TaskProductInfo>> listener) {
        url = "http://api2.remind-host.example/Remind/info";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("platform", "Android");
        if (StringUtils.notEmpty(barcode)) {
            map.put("barcode", barcode);
        }
        if (StringUtils.notEmpty(productId)) {
            map.put("productId", productId);
        }

        post(url, map, new TypeToken<RemoteReturnData<List<TaskProductInfo>>>() {
        }.getType(), listener);

    }

    /***
     * 23.发送位置信息
     */
    public void notifyLocation(final YDDNetworkListener<JsonElement> listener) {
        // Sends the current position from Variable.location. With no fix yet, both lat and lng go
        // out as empty strings instead of being left out.
        url = "http://api2.chat-host.example/user/record_place";

        HashMap<String, Object> map = new HashMap<>();
        String lat = "";
        String lng = "";

        // Doubles are turned into text by string concatenation, so a latitude of 31.5 is sent as
        // "31.5".
        if (Variable.location != null) {
            lat = Variable.location.getLatitude() + "";
            lng = Variable.location.getLongitude() + "";
        }

        map.put("userId", Cache.getUserId());
        map.put("lat", lat);
        map.put("lng", lng);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * 21.检查是否有聊天权限
     *
     * @param uid      用户ID
     * @param friendId 好友ID
     * @param listener
     */
    public void checkFriends(String uid, String friendId, final YDDNetworkListener<JsonElement> listener) {
        // Both ids come from the caller, not from Cache, so this call can check any pair of users.
        url = "http://api2.chat-host.example/user/check_can_chat";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", uid);
        map.put("friendUserId", friendId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);

    }

    /**
     * 9.好友信息
     *
     * @param userId
     * @param otherUserId
     * @param listener
     */
    public void profile(String userId, String otherUserId, final YDDNetworkListener<Friend> listener) {
        // Besides the two ids, it sends the caller's current coordinates, or empty strings when
        // there is no location yet, following the same pattern as notifyLocation.
        url = "http://api2.chat-host.example/user/profile";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("otherUserId", otherUserId);
        String lat = "";
        String lng = "";

        if (Variable.location != null) {
            lat = Variable.location.getLatitude() + "";
            lng = Variable.location.getLongitude() + "";
        }

        map.put("lat", lat);
        map.put("lng", lng);

        // The reply payload is decoded as a single Friend object.
        post(url, map, new TypeToken<RemoteReturnData<Friend>>() {
        }.getType(), listener);

    }

    /**
     * 服务号
     *
     * @param userId
     * @param listener
     */
    public void serviceNumber(String userId, final YDDNetworkListener<ArrayList<Friend>> listener) {
        // Takes the user id as an argument instead of reading Cache.getUserId(), and expects a
        // list of Friend entries back.
        url = "http://api2.chat-host.example/service/service_number";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<Friend>>>() {
        }.getType(), listener);

    }


    /**
     * 10.处理验证消息
     *
     * @param userId 用户ID
     * @param friendUserId    好友ID
     * @param isSuccess      是（1）否（0）
     * @param listener
     */
    public void processRequestFriend(String userId, String friendUserId, String isSuccess, final YDDNetworkListener<JsonElement> listener) {
        // isSuccess is forwarded as the caller's string unchanged, so the caller decides its exact
        // text.
        url = "http://api2.chat-host.example/user/process_request_friend";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("friendUserId", friendUserId);
        map.put("isSuccess", isSuccess);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);

    }


    /**
     * 22.加群接口
     *
     * @param userId
     * @param groupId
     * @param listener
     */
    public void groupJoin(String userId, String groupId, final YDDNetworkListener<JsonElement> listener) {
        // Hits the same group-join endpoint as addGroup, but here the joining user id is given by
        // the caller instead of taken from Cache.
        url = "http://api2.chat-host.example/Group/join";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("groupId", groupId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);

    }

    /**
     * 12.查看验证消息
     *
     * @param listener
     */
    public void requestRecords(final YDDNetworkListener<ArrayList<InviteMessage>> listener) {
        // Lists pending verification messages for the cached user only. No paging parameters are
        // sent.
        url = "http://api2.chat-host.example/user/request_records";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<InviteMessage>>>() {
        }.getType(), listener);

    }

    /**
     * 16.意向好友添加朋友请求
     *
     * @param friendUserId 好友名
     * @param message      邀请信息
     * @param listener     回调
     */
    public void requestFriend(String friendUserId, String message, final YDDNetworkListener<JsonElement> listener) {
        // The request is always made as the cached user, and the message text is sent exactly as
        // given.
        url = "http://api2.chat-host.example/user/request_friend";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("friendUserId", friendUserId);
        map.put("message", message);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);

    }

    /**
     * 17.删除好友
     *
     * @param userId
     * @param friendUserId
     * @param listener
     */
    public void deleteFriend(String userId, String friendUserId, final YDDNetworkListener<JsonElement> listener) {
        // Both sides of the removal are named by the caller, not by Cache.
        url = "http://api2.chat-host.example/user/delete_friend";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("friendUserId", friendUserId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);

    }

    /**
     * 18.获取好友列表(未读信息置0)
     *
     * @param userId   用户ID
     * @param listener
     */
    public void getFriend(String userId, String type, final YDDNetworkListener<ArrayList<Friend>> listener) {
        // Sends the caller's user id and type together with the current coordinates. As in the
        // other location-aware calls, lat and lng are empty strings while Variable.location is
        // null.
        url = "http://api2.chat-host.example/user/get_friend";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        String lat = "";
        String lng = "";
        if (Variable.location != null) {
            lat = Variable.location.getLatitude() + "";
            lng = Variable.location.getLongitude() + "";
        }
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("type", type);

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<Friend>>>() {
        }.getType(), listener);
    }

    /**
     * 14.查询用户
     *
     * @param condition 查询信息
     * @param listener  返回人员
     */
    public void searchUsers(String condition, final YDDNetworkListener<List<Friend>> listener) {
        // The search text is sent under the key condition, together with the cached user id and
        // current coordinates.
        url = "http://api2.chat-host.example/user/search_users";

        HashMap<String, Object> map = new HashMap<>();
        map.put("condition", condition);
        map.put("userId", Cache.getUserId());
        String lat = "";
        String lng = "";

        if (Variable.location != null) {
            lat = Variable.location.getLatitude() + "";
            lng = Variable.location.getLongitude() + "";
        }

        map.put("lat", lat);
        map.put("lng", lng);

        post(url, map, new TypeToken<RemoteReturnData<List<Friend>>>() {
        }.getType(), listener);
    }

    /**
     * 13.获取IM认证Token
     *
     * @param listener
     */
    public void getToken(final YDDNetworkListener<IMTokenInfo> listener) {
        // Fetches a token for the cached user, decoded as IMTokenInfo. The same name is overloaded
        // below with an int type for a different endpoint.
        url = "http://api2.chat-host.example/user/get_token";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<IMTokenInfo>>() {
        }.getType(), listener);
    }

    /**
     * 19.微聊首页群列表
     *
     * @param listener
     */
    public void getGroupIndex(int type, String lng, String lat, final YDDNetworkListener<List<Group>> listener) {
        // Unlike most location-aware calls here, the coordinates come from the caller as strings
        // and are not read from Variable.location. type is an int and so becomes a JSON number.
        url = "http://api2.chat-host.example/Group/index";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("type", type);
        map.put("lng", lng);
        map.put("lat", lat);

        post(url, map, new TypeToken<RemoteReturnData<List<Group>>>() {
        }.getType(), listener);
    }

    /**
     * 24.获取我创建的群
     *
     * @param listener
     */
    public void getMyGroup(final YDDNetworkListener<List<Group>> listener) {
        // Only the cached user id is sent, and a list of Group is expected back.
        url = "http://api2.chat-host.example/Group/my";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<List<Group>>>() {
        }.getType(), listener);
    }

    /**
     * 25.创建群
     *
     * @param groupName  群名称
     * @param avatar     头像
     * @param introduct  介绍
     * @param lat        纬度
     * @param lng        经度
     * @param address    地址
     * @param listener   回调接口
     * @param type       群类型
     * @param toUserId   邀请用户 Id
     */
    public void createMyGroup(String groupName, String avatar, String introduct, String lat, String lng, String address, int type, List<Integer> toUserId, final YDDNetworkListener<Group> listener) {

        // Builds the group-creation request. The creator's nickname comes from Cache, not from the
        // arguments.
        url = "http://api2.chat-host.example/Group/create";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("groupName", groupName);
        map.put("avatar", avatar);
        map.put("introduct", introduct);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("address", address);
        map.put("createUserNickName", Cache.getNickname());
        map.put("type", type);
        // The Integer list becomes a JSON array, so ids 12 and 34 are sent as [12,34].
        map.put("toUserId", toUserId);

        post(url, map, new TypeToken<RemoteReturnData<Group>>() {
        }.getType(), listener);
    }

    /**
     * 26.搜索群
     *
     * @param name     群名字
     * @param listener 回调接口
     */
    public void searchGroup(String name, final YDDNetworkListener<List<Group>> listener) {

        // The caller's name text is sent under the key groupNumber, with the cached user id and
        // current coordinates.
        url = "http://api2.chat-host.example/Group/search";

        HashMap<String, Object> map = new HashMap<>();
        map.put("groupNumber", name);
        map.put("userId", Cache.getUserId());
        String lat = "";
        String lng = "";

        if (Variable.location != null) {
            lat = Variable.location.getLatitude() + "";
            lng = Variable.location.getLongitude() + "";
        }

        map.put("lat", lat);
        map.put("lng", lng);

        post(url, map, new TypeToken<RemoteReturnData<List<Group>>>() {
        }.getType(), listener);
    }

    /**
     * 27.查看群详情
     *
     * @param groupId  群号
     * @param listener 接口回调
     */
    public void showGroup(String groupId, final YDDNetworkListener<Group> listener) {

        // Expects one Group back for the given id, requested as the cached user.
        url = "http://api2.chat-host.example/Group/show";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("groupId", groupId);

        post(url, map, new TypeToken<RemoteReturnData<Group>>() {
        }.getType(), listener);
    }

    /**
     * 28.加群
     *
     * @param groupId  群号
     * @param listener 接口回调
     */
    public void addGroup(String groupId, final YDDNetworkListener<JsonElement> listener) {

        // Same endpoint and keys as groupJoin, but the joining user is always the cached one.
        url = "http://api2.chat-host.example/Group/join";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("groupId", groupId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * 29.退群
     *
     * @param groupId  群号
     * @param listener 接口回调
     */
    public void quitGroup(String groupId, final YDDNetworkListener<JsonElement> listener) {

        // Leaves the group as the cached user. The reply payload is kept as raw JsonElement.
        url = "http://api2.chat-host.example/Group/quit";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("groupId", groupId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * 30.删除群
     *
     * @param groupId  群号
     * @param listener 接口回调
     */
    public void dismissGroup(String groupId, String groupName, final YDDNetworkListener<JsonElement> listener) {

        // Sends the group name as well as its id, and uses the cached user id as the acting user.
        url = "http://api2.chat-host.example/Group/dismiss";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("groupId", groupId);
        map.put("groupName", groupName);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * 31.管理员编辑群
     *
     * @param groupId  群号
     * @param listener 接口回调
     */
    public void updateGroup(String groupId, String avatar,
                            String introduct, String lat, String lng, String address, final YDDNetworkListener<Group> listener) {

        // Every editable field is sent each time, so a caller changing only one field must pass
        // the current values for the rest.
        url = "http://api2.chat-host.example/Group/update";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("groupId", groupId);
        map.put("avatar", avatar);
        map.put("introduct", introduct);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("address", address);

        post(url, map, new TypeToken<RemoteReturnData<Group>>() {
        }.getType(), listener);
    }


    /**
     * 32.群成员列表
     *
     * @param groupId  群号
     * @param listener 接口回调
     */
    public void getGroupMember(String groupId, final YDDNetworkListener<List<Friend>> listener) {

        // Lists members of the group, adding the caller's current coordinates, or empty strings
        // while there is no location.
        url = "http://api2.chat-host.example/Group/member";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("groupId", groupId);
        String lat = "";
        String lng = "";

        if (Variable.location != null) {
            lat = Variable.location.getLatitude() + "";
            lng = Variable.location.getLongitude() + "";
        }

        map.put("lat", lat);
        map.put("lng", lng);

        post(url, map, new TypeToken<RemoteReturnData<List<Friend>>>() {
        }.getType(), listener);
    }

    /**
     * 33.获取用户邀请成员
     */
    public void getInviteGroupMemberList(String groupId, final YDDNetworkListener<List<Friend>> listener) {
        // Sends the cached user and the group id, and expects a list of Friend back.
        url = "http://api2.chat-host.example/Group/userlist";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("groupId", groupId);

        post(url, map, new TypeToken<RemoteReturnData<List<Friend>>>() {}.getType(), listener);
    }

    /**
     * 33.群邀请
     *
     * @param groupId  群号
     * @param listener 接口回调
     */
    public void groupInvite(String groupId, String groupName, List<Integer> toUserId, final YDDNetworkListener<Group> listener) {

        // The inviter's display name is read from Cache.getNickname(), and the invitee ids are
        // sent as a JSON array.
        url = "http://api2.chat-host.example/Group/invite";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("userName", Cache.getNickname());
        map.put("groupId", groupId);
        map.put("groupName", groupName);
        map.put("toUserId", toUserId);

        post(url, map, new TypeToken<RemoteReturnData<Group>>() {
        }.getType(), listener);
    }

    /**
     * 34.浏览记录
     *
     * @param userId      用户Id
     * @param otherUserId 浏览人员Id
     * @param listener    返回浏览信息
     */
    public void recordBrose(String userId, String otherUserId, final YDDNetworkListener<JsonElement> listener) {
        // Both ids come from the caller. The reply is left as raw JsonElement.
        url = "http://api2.chat-host.example/user/record_browse";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("otherUserId", otherUserId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 1.添加购物车
     */
    public void cartAdd(final ProductInfo cart, final YDDNetworkListener<JsonElement> listener) {

        // The serialized ProductInfo is the whole body. No user id is added here, so any such
        // field must already be set on the object.
        url = "http://203.0.113.10:8092/CustomerApi/Cart/add";

        post(url, new Gson().toJson(cart), new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 购物车首页
     */
    public void cartIndex(final YDDNetworkListener<ArrayList<ProductInfo>> listener) {

        // Only the cached user id is sent, and the cart comes back as a list of ProductInfo.
        url = "http://203.0.113.10:8092/CustomerApi/Cart/index";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<ProductInfo>>>() {
        }.getType(), listener);
    }

    /***
     * 更新购物车
     */
    public void cartEdit(ProductInfo cart, final YDDNetworkListener<JsonElement> listener) {

        // Same JSON-object body as cartAdd, built with a plain Gson instead of mGson.
        url = "http://203.0.113.10:8092/CustomerApi/Cart/edit";

        post(url, new Gson().toJson(cart), new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 删除购物车
     */
    public void cartDel(String cartId, final YDDNetworkListener<JsonElement> listener) {

        // Removes the given cart ids for the cached user. clearAll is always sent as "0".
        url = "http://203.0.113.10:8092/CustomerApi/Cart/del";

        HashMap<String, Object> map = new HashMap<>();
        map.put("cartId", cartId); // CSV,'all'表示全部
        map.put("userId", Cache.getUserId());
        map.put("clearAll", "0"); // 1表示清空购物车

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 1.地址首页
     */
    public void addressIndex(final YDDNetworkListener<? extends List<AddressInfo>> listener) {
        // The listener is a wildcard of List<AddressInfo>, while the TypeToken fixes the decoded
        // payload as ArrayList<AddressInfo>.
        url = "http://203.0.113.10:8092/CustomerApi/Address/index";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<AddressInfo>>>() {
        }.getType(), listener);
    }

    /***
     * 2.地址详情
     */
    public void addressInfo(String addressId, final YDDNetworkListener<AddressInfo> listener) {
        // Fetches one address by id for the cached user.
        url = "http://203.0.113.10:8092/CustomerApi/Address/info";

        HashMap<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<AddressInfo>>() {
        }.getType(), listener);
    }

    /***
     * 3.添加地址
     */
    public void addressAdd(AddressInfo address, final YDDNetworkListener<JsonElement> listener) {
        // Sends the whole AddressInfo as the body. Like cartAdd, it adds no user id itself.
        url = "http://203.0.113.10:8092/CustomerApi/Address/add";

        post(url, new Gson().toJson(address), new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 4.编辑地址
     */
    public void addressEdit(AddressInfo address, final YDDNetworkListener<JsonElement> listener) {
        // Same body shape as addressAdd, sent to the edit endpoint.
        url = "http://203.0.113.10:8092/CustomerApi/Address/edit";

        post(url, new Gson().toJson(address), new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 5.删除地址
     */
    public void addressDel(String addressId, final YDDNetworkListener<JsonElement> listener) {
        // Deletes by id for the cached user.
        url = "http://203.0.113.10:8092/CustomerApi/Address/del";

        HashMap<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 7.订单首页
     */
    public void orderIndex(int offset, int limit, int queryType, final YDDNetworkListener<ArrayList<Order>> listener) {
        // offset and limit are turned into strings before sending, while queryType stays an int.
        // For offset 20, limit 10 and queryType 1 the body carries
        // "offset":"20","limit":"10","queryType":1.
        url = "http://203.0.113.10:8092/CustomerApi/Order/index";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("offset", offset + "");
        map.put("limit", limit + "");
        map.put("queryType", queryType);

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<Order>>>() {
        }.getType(), listener);
    }

    /***
     * 8.取消订单
     */
    public void orderCancel(String orderId, final YDDNetworkListener<JsonElement> listener) {
        // Cancels by order id for the cached user.
        url = "http://203.0.113.10:8092/CustomerApi/Order/cancel";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 9.删除订单(完成订单)
     */
    public void completedDel(String orderId, final YDDNetworkListener<JsonElement> listener) {
        // Same request shape as orderCancel, for completed orders.
        url = "http://203.0.113.10:8092/CustomerApi/Order/completed_del";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 10.确认收货
     */
    public void confirmReceipt(String orderId, final YDDNetworkListener<JsonElement> listener) {
        // Same request shape as orderCancel, for confirming receipt.
        url = "http://203.0.113.10:8092/CustomerApi/Order/confirm_receipt";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 11.订单详情
     */
    public void orderDetails(String orderId, final YDDNetworkListener<Order> listener) {
        // Expects a full Order object in the reply.
        url = "http://203.0.113.10:8092/CustomerApi/Order/details";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);

        post(url, map, new TypeToken<RemoteReturnData<Order>>() {
        }.getType(), listener);
    }

    /***
     * 12.提交订单
     */
    public void orderAdd(String paymentId, String addressId, String cartId, String couponId, String score, String productTotal, String total, String lng, String lat, final YDDNetworkListener<JsonElement> listener) {
        // Every value, totals included, is a caller-supplied string that is sent unchanged. No
        // amounts are calculated here.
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

    /***
     * 20.即时购买
     */
    public void orderDirectCreate(String addressId, String paymentId, String productId, String quantity, String couponId, String score, String productTotal, String total, String lng, String lat, final YDDNetworkListener<JsonElement> listener) {
        // Same fields as orderAdd, except that productId and quantity take the place of cartId for
        // buying one product directly.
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

    /***
     * 13.支付方式列表
     */
    public void paymentIndex(final YDDNetworkListener<ArrayList<Payment>> listener) {
        // Posts an empty string, so securityParamsBuilder builds a body that holds only the cached
        // passwd.
        url = "http://203.0.113.10:8092/CustomerApi/Payment/index";

        post(url, "", new TypeToken<RemoteReturnData<ArrayList<Payment>>>() {
        }.getType(), listener);
    }

    /***
     * 14.发布话题
     */
    public void AddTopic(String subject, String content, String image, double lng, double lat, final YDDNetworkListener<String> listener) {
        // A local url shadows the field, so this call leaves the shared url untouched. lng and lat
        // are doubles and so become JSON numbers.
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

    /***
     * 15.话题首页
     */
    public void topicIndex(int offset, int limit, final YDDNetworkListener<ArrayList<Topic>> listener) {
        // Sends only paging values, as strings, with no user id in the map, so it lists topics
        // without tying them to the cached user.
        url = "http://203.0.113.10:8092/CustomerApi/Topic/index";

        HashMap<String, Object> map = new HashMap<>();
        map.put("offset", offset + "");
        map.put("limit", limit + "");

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<Topic>>>() {
        }.getType(), listener);
    }

    /***
     * 16.我的话题
     */
    public void userTopic(int offset, int limit, final YDDNetworkListener<List<Topic>> listener) {
        // The TypeToken decodes an ArrayList<Topic>, which fits the List<Topic> the listener
        // expects.
        url = "http://203.0.113.10:8092/CustomerApi/user/topic";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("offset", offset + "");
        map.put("limit", limit + "");

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<Topic>>>() {
        }.getType(), listener);
    }

    /***
     * 17.话题详情
     */
    public void topicDetails(String topicId, final YDDNetworkListener<Topic> listener) {
        // Looks up one topic by id, and sends no user id.
        url = "http://203.0.113.10:8092/CustomerApi/Topic/details";

        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);

        post(url, map, new TypeToken<RemoteReturnData<Topic>>() {
        }.getType(), listener);
    }

    /***
     * 18.话题评论列表
     */
    public void topicComment(String topicId, int offset, int limit, final YDDNetworkListener<ArrayList<TopicComment>> listener) {
        // Pages through a topic's comments, with offset and limit sent as strings.
        url = "http://203.0.113.10:8092/CustomerApi/Topic/comment";

        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("offset", offset + "");
        map.put("limit", limit + "");

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<TopicComment>>>() {
        }.getType(), listener);
    }

    /***
     * 19.发表话题评论
     */
    public void myAddTopicComment(String topicId, String content, final YDDNetworkListener<JsonElement> listener) {
        // Posts a new comment as the cached user.
        url = "http://203.0.113.10:8092/CustomerApi/My/add_topic_comment";

        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("userId", Cache.getUserId());
        map.put("content", content);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 20.引用评论回复
     */
    public void commentQuote(String topicId, String commentUserId, String content, final YDDNetworkListener<JsonElement> listener) {
        // Like myAddTopicComment but also names the user being quoted through commentUserId.
        url = "http://203.0.113.10:8092/CustomerApi/My/add_topic_comment_quote";

        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("userId", Cache.getUserId());
        map.put("content", content);
        map.put("commentUserId", commentUserId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 21.附近的药店
     */
    public void drugstoreNearby(String lng, String lat, int offset, int limit, final YDDNetworkListener<ArrayList<Drugstore>> listener) {
        // Coordinates and paging come from the caller, but the search radius is fixed here and not
        // a parameter.
        url = "http://203.0.113.10:8092/CustomerApi/Drugstore/nearby";

        HashMap<String, Object> map = new HashMap<>();
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("distance", "5000"); // 距离(单位:米)
        map.put("offset", offset + "");
        map.put("limit", limit + "");

        post(url, map, new TypeToken<RemoteReturnData<ArrayList<Drugstore>>>() {
        }.getType(), listener);
    }

    /***
     * 个人信息
     */
    public void profileEdit(User user, final YDDNetworkListener<JsonElement> listener) {
        // The whole User object is serialized as the body with a plain Gson.
        url = "http://203.0.113.10:8092/CustomerApi/Profile/edit";

        post(url, new Gson().toJson(user), new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 签到
     */
    public void signCheckIn(final YDDNetworkListener<JsonElement> listener) {
        // Checks in the cached user. The reply is kept as raw JsonElement.
        url = "http://203.0.113.10:8092/CustomerApi/Signin/checkin";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 签到状态（新）
     */
    public void signCurrMonth(final YDDNetworkListener<JsonElement> listener) {
        // Requests the current month's check-in state for the cached user.
        url = "http://203.0.113.10:8092/CustomerApi/Signin/curr_month";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 登录
     */
    public void loginIndex(String uuid, String phone, String password, final YDDNetworkListener<User> listener) {
        // The password is sent exactly as passed in. Because the map already holds passwd,
        // securityParamsBuilder keeps it and does not add the cached one.
        url = "http://203.0.113.10:8092/CustomerApi/Login/index";

        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("loginId", phone);
        map.put("passwd", password);

        post(url, map, new TypeToken<RemoteReturnData<User>>() {
        }.getType(), listener);
    }

    /***
     * 注册
     */
    public void registerSign(String phone, String password, String captcha, final YDDNetworkListener<User> listener) {
        // Hashes the password with MD5.md5 before sending, and the explicit passwd stops the
        // cached password from being added.
        url = "http://203.0.113.10:8092/CustomerApi/Register/signup";

        HashMap<String, Object> map = new HashMap<>();
        map.put("loginId", phone);
        map.put("passwd", MD5.md5(password));
        map.put("captcha", captcha);

        post(url, map, new TypeToken<RemoteReturnData<User>>() {
        }.getType(), listener);
    }

    /***
     * 修改密码
     */
    public void userEditPwd(String oldPwd, String newPwd, final YDDNetworkListener<JsonElement> listener) {
        // Both old and new passwords are MD5-hashed. There is no passwd key, so the cached
        // password is still added to the body.
        url = "http://203.0.113.10:8092/CustomerApi/User/edit_pwd";

        HashMap<String, Object> map = new HashMap<>();
        map.put("loginId", Cache.getMobile());
        map.put("userId", Cache.getUserId());
        map.put("oldPasswd", MD5.md5(oldPwd));
        map.put("newPasswd", MD5.md5(newPwd));

        // The TypeToken decodes the payload as User even though the listener is typed for
        // JsonElement.
        post(url, map, new TypeToken<RemoteReturnData<User>>() {
        }.getType(), listener);
    }

    /***
     * 找回密码
     */
    public void forgetReset(String phone, String password, String captcha, final YDDNetworkListener<JsonElement> listener) {
        // Resets with a phone, MD5-hashed password and captcha. The supplied passwd again stops
        // the cached one from being added.
        url = "http://203.0.113.10:8092/CustomerApi/Forget/reset";

        HashMap<String, Object> map = new HashMap<>();
        map.put("loginId", phone);
        map.put("passwd", MD5.md5(password));
        map.put("captcha", captcha);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 验证码发送
     */
    public void captchaSend(String phone, String usage, final YDDNetworkListener<JsonElement> listener) {
        // Requests a captcha for the given phone, and usage is passed through unchanged.
        url = "http://203.0.113.10:8092/CustomerApi/Captcha/sendcaptcha";

        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("usage", usage);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 更换头像
     */
    public void changeAvatar(String avatar, final YDDNetworkListener<JsonElement> listener) {
        // Sends the new avatar value for the cached user.
        url = "http://203.0.113.10:8092/CustomerApi/Profile/change_avatar";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("avatar", avatar);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 支付接口
     */
    public void orderPay(String orderId, final YDDNetworkListener<JsonElement> listener) {
        // Sends only the order id and cached user. The reply payload is kept as raw JsonElement
        // for the caller to read.
        url = "http://203.0.113.10:8092/CustomerApi/Order/pay";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 订单查询
     */
    public void orderQuery(String orderId, final YDDNetworkListener<JsonElement> listener) {
        // Same request shape as orderPay, sent to the query endpoint.
        url = "http://203.0.113.10:8092/CustomerApi/Order/query";

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", Cache.getUserId());
        map.put("orderId", orderId);

        post(url, map, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /***
     * 获取版本信息
     */
    public void getAppInfomation(final YDDNetworkListener<VersionInfo> listener) {

        // Uses a local url, so the shared field is not changed. The reply is decoded as
        // VersionInfo.
        String url = "http://203.0.113.10:8092/Pushapi/App/getAppInformation";

        HashMap<String, Object> params = new HashMap<>();
        params.put("Vcode", "4");// android的标志号

        post(url, params, new TypeToken<RemoteReturnData<VersionInfo>>() {
        }.getType(), listener);
    }

    /***
     * 29.顶部轮播接口
     */
    public void getProductSlide(final YDDNetworkListener listener) {
        // The listener is raw, so only this TypeToken sets the payload type the listener receives:
        // here List<ProductInfo>.
        String url = "http://203.0.113.10:8092/CustomerApi/Product/slide";
        post(url, "", new TypeToken<RemoteReturnData<List<ProductInfo>>>() {
        }.getType(), listener);
    }

    /***
     * 30.每日一淘商品显示
     */
    public void getOneFreeProduct(final YDDNetworkListener listener) {
        // Empty body, so only the cached passwd is sent. The reply is one ProductInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/Product/freeone";
        post(url, "", new TypeToken<RemoteReturnData<ProductInfo>>() {
        }.getType(), listener);
    }

    /***
     * 31.今日特惠显示
     */
    public void getOneSaleProduct(final YDDNetworkListener listener) {
        // Same empty-body pattern as getOneFreeProduct, also decoding one ProductInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/Product/get_one_promotion";
        post(url, "", new TypeToken<RemoteReturnData<ProductInfo>>() {
        }.getType(), listener);
    }

    /***
     * 获取当前商品促销活动
     */
    public void getCurrentPromotion(String product_id, final YDDNetworkListener listener) {
        // Sends the product id as productId, together with the cached user id.
        String url = "http://203.0.113.10:8092/CustomerApi/My/curr_day_promotion";

        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", product_id);
        params.put("userId", Cache.getUserId());

        post(url, params, new TypeToken<RemoteReturnData<PromotionInfo>>() {
        }.getType(), listener);
    }

    /***
     * 获取商品详情
     */
    public void getProductInfo(String product_id, final YDDNetworkListener listener) {
        String url = "http://203.0.113.10:8092/CustomerApi/Product/info";
        HashMap<String, Object> params = new HashMap<>();
        // This endpoint takes the snake_case key product_id, unlike the productId key used by the
        // other product calls.
        params.put("product_id", product_id);
        post(url, params, new TypeToken<RemoteReturnData<ProductInfo>>() {
        }.getType(), listener);
    }

    /***
     * 8.推荐模块接口
     */
    public void getRecommend(final YDDNetworkListener listener) {
        // Empty-body request whose reply is decoded as a list of ProductInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/Product/recommend_block";
        post(url, "", new TypeToken<RemoteReturnData<List<ProductInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 36.分类效果首页
     */
    public void getIndex(final YDDNetworkListener listener) {
        // Empty-body request whose reply is decoded as a list of IndexInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/Effect/index";
        post(url, "", new TypeToken<RemoteReturnData<List<IndexInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 46.商品搜索
     *
     * @param sw       查询字段
     * @param effectId 效果ID
     * @param offset   偏移量
     * @param limit    记录数
     * @param listener 回调接口
     */
    public void productSearch(String sw, String effectId, int offset, int limit, final YDDNetworkListener listener) {
        // Builds a search body in which every filter is optional.
        String url = "http://203.0.113.10:8092/CustomerApi/Product/search";
        HashMap<String, Object> params = new HashMap<>();
        if (sw != null) {
            params.put("sw", sw);
        }

        if (effectId != null) {
            params.put("effectId", effectId);
        }

        // -1 is the marker for leaving offset or limit out, and null leaves out sw or effectId. So
        // ("abc", null, -1, 20) sends only sw and limit, plus passwd.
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
     * coupon
     *
     * @param userId   用户Id
     * @param isUse    判断使用有效期
     * @param offset   记录偏移量
     * @param limit    每页记录条数
     * @param listener 接口回调函数
     */
    public void getCouponIndex(String userId, String isUse, int offset, int limit, final YDDNetworkListener listener) {
        // offset and limit are sent as JSON numbers here, unlike the string values in orderIndex
        // and topicIndex.
        String url = "http://203.0.113.10:8092/CustomerApi/Coupon/index";

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("isUse", isUse);
        params.put("offset", offset);
        params.put("limit", limit);

        post(url, params, new TypeToken<RemoteReturnData<List<CouponInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 42.可以使用的优惠卷
     *
     * @param cartId    购物车id
     * @param productId 商品id
     * @param listener
     */
    public void canUseCoupon(String cartId, String productId, final YDDNetworkListener listener) {
        // Either cartId or productId may be meaningful. Both are always put in the map, including
        // when one is null.
        String url = "http://203.0.113.10:8092/CustomerApi/Coupon/canuse";

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());
        params.put("cartId", cartId);
        params.put("productId", productId);

        post(url, params, new TypeToken<RemoteReturnData<List<CouponInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 领取一淘
     *
     * @param productId 商品ID
     * @param eventId   活动ID
     * @param addressId 地址ID
     * @param listener  回调接口
     */
    public void freeget(String productId, String eventId, String addressId, final YDDNetworkListener listener) {
        // Sends product, event and address ids with the cached user. The reply is raw JsonElement.
        String url = "http://203.0.113.10:8092/CustomerApi/My/freeget";

        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("eventId", eventId);
        params.put("userId", Cache.getUserId());
        params.put("addressId", addressId);

        post(url, params, new TypeToken<RemoteReturnData<JsonElement>>() {
        }.getType(), listener);
    }

    /**
     * 1.获取八卦新闻数
     *
     * @param listener 回调接口
     */
    public void gossip(final YDDNetworkListener listener) {
        // Empty-body request decoded as one GossipInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/Material/gossip";
        post(url, "", new TypeToken<RemoteReturnData<GossipInfo>>() {
        }.getType(), listener);
    }

    /**
     * 讯美素材推荐
     */
    public void getMaterialTop(final YDDNetworkListener listener) {
        // Empty-body request decoded as a list of MaterialInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/Material/top";
        post(url, "", new TypeToken<RemoteReturnData<List<MaterialInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 2.早C晚A分类索引
     *
     * @param type     章（3）节（2）
     * @param listener 回调接口
     */
    public void getMaterialCategory(String type, final YDDNetworkListener listener) {
        // type is a string passed through unchanged.
        String url = "http://203.0.113.10:8092/CustomerApi/MaterialCategory/index";
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        post(url, params, new TypeToken<RemoteReturnData<List<MaterialCategoryInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 5.早C晚A列表消息接口(文章列表消息)
     *
     * @param materialCategorylId 分类ID
     * @param materialId          文章Id
     * @param limit               每次返回的数据
     * @param direction           保留字段
     * @param listener            回调函数
     */
    public void getMaterialList(String materialCategorylId, int materialId, int limit, String direction, final YDDNetworkListener listener) {
        // The key spelling materialCategorylId is what gets sent. materialId and limit are JSON
        // numbers.
        String url = "http://203.0.113.10:8092/CustomerApi/Material/index";
        HashMap<String, Object> params = new HashMap<>();
        params.put("materialCategorylId", materialCategorylId);
        params.put("materialId", materialId);
        params.put("limit", limit);
        params.put("direction", direction);
        post(url, params, new TypeToken<RemoteReturnData<List<MaterialInfo>>>() {
        }.getType(), listener);
    }

    /**
     * 4.早C晚A消息搜索
     *
     * @param sw       查询关键字
     * @param offset   偏移量
     * @param limit    每次记录数
     * @param listener 回调接口
     */
    public void searchMaterial(String sw, int offset, int limit, final YDDNetworkListener listener) {
        // Keyword and paging values are sent as given, with offset and limit as numbers.
        String url = "http://203.0.113.10:8092/CustomerApi/Material/search";

        HashMap<String, Object> params = new HashMap<>();
        params.put("sw", sw);
        params.put("offset", offset);
        params.put("limit", limit);

        post(url, params, new TypeToken<RemoteReturnData<List<MaterialInfo>>>() {
        }.getType(), listener);
    }

    /***
     * 个人资料 get
     */
    public void getProfile(final YDDNetworkListener listener) {
        // Fetches the cached user's profile, decoded as User.
        String url = "http://203.0.113.10:8092/CustomerApi/Profile/info";
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());
        post(url, params, new TypeToken<RemoteReturnData<User>>() {
        }.getType(), listener);
    }

    /***
     * 24.中奖记录查询
     */
    public void getLottery(final YDDNetworkListener listener) {
        // Sends the cached user id and decodes the reply as one LotteryInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/Lucky/award";

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());

        post(url, params, new TypeToken<RemoteReturnData<LotteryInfo>>() {}.getType(), listener);
    }

    /***
     * 25.账户情况接口
     */
    public void getAccountNum(final YDDNetworkListener<AccountNumInfo> listener) {
        // Sends the cached user id and decodes the reply as AccountNumInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/User/accountnum";

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());

        post(url, params, new TypeToken<RemoteReturnData<AccountNumInfo>>() {
        }.getType(), listener);
    }

    /***
     * 26.跳转Token
     */
    public void getToken(int type, final YDDNetworkListener<String> listener) {
        // Uses the key pwd, not passwd, so the cached password is sent twice: under pwd here and
        // under passwd added by securityParamsBuilder.
        String url = "http://203.0.113.10:8092/CustomerApi/AchieveToken/index";

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", Cache.getUserId());
        params.put("loginId", Cache.getLoginId());
        params.put("pwd", Cache.getPassword());
        params.put("type", type);

        post(url, params, new TypeToken<RemoteReturnData<String>>() {
        }.getType(), listener);
    }

    /***
     * 跳转Token（同步请求）
     */
    public RemoteReturnData<String> getToken(int type) {
        // Blocking twin of the method above, with identical parameters. It returns the decoded
        // result instead of calling a listener.
        String url = "http://203.0.113.10:8092/CustomerApi/AchieveToken/index";

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", Cache.getUserId());
        params.put("loginId", Cache.getLoginId());
        params.put("pwd", Cache.getPassword());
        params.put("type", type);

        // Calls the synchronous post helper, so the calling thread waits for the network round
        // trip. A null return means the request or decryption failed.
        return post(url, params, new TypeToken<RemoteReturnData<String>>() {
        }.getType());
    }

    /***
     * 27.积分记录查询(积分流向)
     */
    public void getScoreList(int flow, int offset, int limit, final YDDNetworkListener<List<ScoreInfo>> listener) {
        // flow, offset and limit are sent as JSON numbers for the cached user.
        String url = "http://203.0.113.10:8092/CustomerApi/user/score";

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());
        params.put("flow", flow);
        params.put("offset", offset);
        params.put("limit", limit);

        post(url, params, new TypeToken<RemoteReturnData<List<ScoreInfo>>>() {
        }.getType(), listener);
    }

    /***
     * 20.喜欢话题
     * @param topicId 话题id
     */
    public void LikeTopic(String topicId, final YDDNetworkListener<Topic> listener) {
        // Sends the cached user and topic id, and expects the updated Topic back.
        String url = "http://203.0.113.10:8092/CustomerApi/User/like_topic";

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());
        params.put("topicId", topicId);

        post(url, params, new TypeToken<RemoteReturnData<Topic>>() {
        }.getType(), listener);
    }

    /***
     * 20.喜欢评论
     * @param topicCommentId 评论id
     */
    public void LikeComment(String topicCommentId, final YDDNetworkListener<TopicComment> listener) {
        // Same shape as LikeTopic but keyed by topicCommentId, and decoded as TopicComment.
        String url = "http://203.0.113.10:8092/CustomerApi/User/like_topic_comment";

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());
        params.put("topicCommentId", topicCommentId);

        post(url, params, new TypeToken<RemoteReturnData<TopicComment>>() {
        }.getType(), listener);
    }

    /***
     * 21.我的报名
     */
    public void MySignUp(String productId, String eventId, int offset, int limit, final YDDNetworkListener<List<SignUpInfo>> listener) {
        // productId and eventId are always put in the map, even when null. Paging values are JSON
        // numbers.
        String url = "http://203.0.113.10:8092/CustomerApi/My/free_join_product";

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());
        params.put("productId", productId);
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("eventId", eventId);

        post(url, params, new TypeToken<RemoteReturnData<List<SignUpInfo>>>() {
        }.getType(), listener);
    }

    /***
     * 22.是否已领取
     */
    public void isJoin(String productId, String eventId, final YDDNetworkListener<SignUpInfo> listener) {
        // Asks about one product and event for the cached user, decoded as SignUpInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/My/is_free_join";

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());
        params.put("productId", productId);
        params.put("eventId", eventId);

        post(url, params, new TypeToken<RemoteReturnData<SignUpInfo>>() {
        }.getType(), listener);
    }

    /**
     * 购物车数量
     *
     * @param listener callback
     */
    public void cartcount(final YDDNetworkListener<CartInfo> listener) {
        // Sends the cached user id and decodes the reply as CartInfo.
        String url = "http://203.0.113.10:8092/CustomerApi/Cart/cartcount";
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());
        post(url, params, new TypeToken<RemoteReturnData<CartInfo>>() {
        }.getType(), listener);
    }

    /**
     * 23.开奖号码
     *
     * @param listener callback
     */
    public void getawardNumbers(final YDDNetworkListener<LotteryInfo> listener) {
        // Same request shape as getLottery, but sent to a different endpoint.
        String url = "http://203.0.113.10:8092/CustomerApi/Lucky/awardNumbers";
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Cache.getUserId());
        post(url, params, new TypeToken<RemoteReturnData<LotteryInfo>>() {
        }.getType(), listener);
    }

    /**
     * @param url
     * @param parameter
     * @param type
     */
    private void post(String url, Map<String, Object> parameter, Type type, final YDDNetworkListener listener) {
        //des 密钥 先在本地生成
        final byte[] keyBytes = DesedeEncryptor.keyGenerator();
        // Sends the map body as form fields produced by securityParamsBuilder, through an address
        // first passed to BuildConfig.url. OkHttpCallback gets the same key bytes and TypeToken
        // used to encrypt the request.
        OkHttpUtils.post()
                .url(BuildConfig.url(url))
                .tag("post")
                .params(securityParamsBuilder(keyBytes, parameter))
                .build()
                .execute(new OkHttpCallback(type, keyBytes) {
                    // Transport failures are only logged and shown as a toast here. The listener's
                    // onFailure is called only for replies that arrive but are not successful.
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        LogUtil.e("OkHttp--onError", e.toString());
                        ToastUtil.showToast("网络错误");
                    }

                    // Runs after the superclass has handled the decoded RemoteReturnData.
                    // isSuccessful() chooses between onSuccess, which gets the full wrapper, and
                    // onFailure, which gets only getReason().
                    @Override
                    public void onResponse(RemoteReturnData response) {
                        super.onResponse(response);
                        if (response.isSuccessful()) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailure(response.getReason());
                        }
                    }

                    // onFinished is reached through onAfter, after the result has been delivered,
                    // so callers can hide progress indicators there.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        listener.onFinished();
                    }
                });
    }

    /**
     * @param url
     * @param json
     * @param type
     * @param listener
     */
    private void post(String url, String json, Type type, final YDDNetworkListener listener) {
        //des 密钥 先在本地生成
        final byte[] keyBytes = DesedeEncryptor.keyGenerator();
        // JSON-string twin of the map overload. It is used when the body is a serialized model
        // object or an empty string, and the text goes to securityParamsBuilder without passing
        // through mGson first.
        OkHttpUtils.post()
                .url(BuildConfig.url(url))
                .tag("post")
                .params(securityParamsBuilder(keyBytes, json))
                .build()
                .execute(new OkHttpCallback(type, keyBytes) {
                    // Same error handling as the map overload: log and toast, with no listener
                    // failure call.
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        LogUtil.e("OkHttp--onError", e.toString());
                        ToastUtil.showToast("网络错误");
                    }

                    // Same success and failure split as the map overload.
                    @Override
                    public void onResponse(RemoteReturnData response) {
                        super.onResponse(response);
                        if (response.isSuccessful()) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailure(response.getReason());
                        }
                    }

                    // Forwards completion to the listener once the superclass onAfter has run.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        listener.onFinished();
                    }
                });
    }

    /**
     * @param url
     * @param params
     * @param type
     */
    private RemoteReturnData post(String url, HashMap<String, Object> params, Type type) {

        // Stays null when anything in the try block throws, and Gson.fromJson then returns null
        // for the whole method.
        String decryptStr = null;
        try {
            //des 密钥 先在本地生成
            byte[] keyBytes = DesedeEncryptor.keyGenerator();
            // execute() with no callback runs the call on the current thread and returns the raw
            // OkHttp Response.
            Response response = OkHttpUtils.post()
                    .url(BuildConfig.url(url))
                    .tag("post")
                    .params(securityParamsBuilder(keyBytes, params))
                    .build()
                    .execute();
            // The reply body is decrypted with the same key bytes that encrypted the request, so
            // the key must not be regenerated between sending and reading.
            decryptStr = DesedeEncryptor.decrypt(response.body().string(), keyBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses a plain Gson with the caller's TypeToken, so dates in the reply are parsed without
        // the pattern configured on mGson.
        return new Gson().fromJson(decryptStr, type);
    }

    /**
     * 加入passwd （密码用于登录验证）
     *
     * @param desKeyBytes
     * @param parameter
     * @return
     */
    public Map<String, String> securityParamsBuilder(byte[] desKeyBytes, Map<String, Object> parameter) {
        // Turns the map into JSON with mGson, then reuses the string path. This way map requests
        // and JSON-string requests are encrypted the same way.
        String jsonStr = mGson.toJson(parameter);
        return securityParamsBuilder(desKeyBytes, jsonStr);
    }

    /**
     * 加入passwd （密码用于登录验证）
     *
     * @param msg json string
     * @return Map<String, String> key,des
     */
    private Map<String, String> securityParamsBuilder(byte[] desKeyBytes, String msg) {
        // 日志中隐藏密码字段
        LogUtil.w("request", msg == null ? null
                : msg.replaceAll("\"(passwd|pwd|oldPasswd|newPasswd)\":\"[^\"]*\"", "\"$1\":\"***\""));
        // The log call just before masks the password keys, so {"pwd":"abc","type":1} is logged as
        // {"pwd":"***","type":1}. A non-empty msg must parse to a JSON object: getAsJsonObject
        // throws otherwise, and that throw happens outside the try below.
        JsonObject jsonObject = null;
        if (StringUtils.notEmpty(msg)) {
            JsonElement jsonElement = mGson.fromJson(msg, JsonElement.class);
            jsonObject = jsonElement.getAsJsonObject();
            // An existing passwd is kept, so login, register and reset send their own value. Every
            // other request gets Cache.getPassword() added.
            if (!jsonObject.has("passwd")) {
                jsonObject.addProperty("passwd", Cache.getPassword());
            }
        } else {
            // An empty or null message still gets a body holding only the cached passwd, which is
            // what every empty-body call here sends.
            jsonObject = new JsonObject();
            jsonObject.addProperty("passwd", Cache.getPassword());
        }
        // The encrypted body is the JsonObject with passwd already added, not the original msg.
        String s = jsonObject.toString();
        // Becomes the form fields key and des. If encryption throws, the map is returned holding
        // only what was put before the failure, possibly nothing.
        Map<String, String> resultParams = new HashMap<>();
        try {
            // RSA 加密DES秘钥并且用Base64编码
            resultParams.put("key", Base64.encodeToString(RSAEncryptor.getInstance().encrypt(desKeyBytes), false).trim());
            // DES加密实际要发送的数据
            resultParams.put("des", DesedeEncryptor.encrypt(s, desKeyBytes).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned to OkHttpUtils as form parameters, and no plain-text field of the request is
        // sent alongside them.
        return resultParams;
    }
}
