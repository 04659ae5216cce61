/*
 * Shows the user's profile and is the hub for editing it. initData fetches the profile, keeps it
 * as a User for the edit screens, copies its fields into Cache and fills the avatar, nickname and
 * phone views. Nickname and phone edits run in child screens, and their results come back through
 * onActivityResult. Avatar changes go through the gallery and a crop result, then an EventBus
 * event triggers the avatar request. EventBus registration lives between onStart and onStop, so
 * events are only handled while the screen is started.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.ShowBarcodeDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息界面
 */

public class ChangeUserInfoActivity extends BaseActivity {

    @Bind(R.id.imageIV)
    ImageView imageIV;
    @Bind(R.id.nameTV)
    TextView nameTV;
    @Bind(R.id.phoneTV)
    TextView phoneTV;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_change_user_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected String setActionBarTitle() {
        return "修改个人资料";
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected void initData() {

        getNetwork().getProfile(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                Gson gson = new Gson();
                // Parsed as a User so the whole profile can be handed to the nickname and phone
                // screens.
                user = gson.fromJson(data.getResult().toString(), new TypeToken<User>() {
                }.getType());
                try {
                    JSONObject jsonObject = new JSONObject(data.getResult().toString());
                    // Each getString throws if its key is missing, which skips every later cache
                    // write and view update in this block.
                    Cache.setMobile(jsonObject.getString("loginId"));
                    Cache.setRealname(jsonObject.getString("realname"));
                    Cache.setNickname(jsonObject.getString("nickname"));
                    Cache.setAvatar(jsonObject.getString("avatar"));
                    Cache.setSex(jsonObject.getString("sex"));
                    Cache.setBirthday(jsonObject.getString("birthday"));
                    Cache.setPhone(jsonObject.getString("phone"));
                    // An empty nickname or phone is shown as the "请设置" prompt instead of a blank
                    // row.
                    nameTV.setText(TextUtils.isEmpty(jsonObject.getString("nickname"))?"请设置":jsonObject.getString("nickname"));
                    phoneTV.setText(TextUtils.isEmpty(jsonObject.getString("phone"))?"请设置":jsonObject.getString("phone"));
                    GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, jsonObject.getString("avatar"), imageIV);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the bus stops holding this screen once it is no
        // longer started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus 2 finds this handler by the name onEvent, so renaming it stops delivery; codes
     * other than the three below are ignored.
     */
    public void onEvent(ApplicationEvent applicationEvent) {
        switch (applicationEvent.getMessage_id()) {
            case 10001:
                //头像上传了
                changeAvatar();
                break;
            case 10003:
                //上传失败
                ToastUtil.showToast("文件上传失败");
                closeNetDialog();
                break;
            case 10004:
                //上传中
                showNetDialog();
                break;
        }
    }

    @OnClick({R.id.imageLL, R.id.nameLL, R.id.phoneLL, R.id.exitBtn, R.id.passwordLL,R.id.qrcodeLL})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.exitBtn://退出登录
                // Logging out only clears the cache and closes this screen.
                Cache.clear();
                finish();
                break;
            case R.id.imageLL://图像
                // Allows a single selection only; what happens with the picked image is up to the
                // callback from getDefaultUploadGalleryCallBack.
                GalleryFinal.openGallerySingle(Constant.Request.REQUEST_CODE_GALLERY, getDefaultUploadGalleryCallBack());
                break;
            case R.id.nameLL:
                intent = new Intent(mContext, ChangeNicknameActivity.class);
                // user is null until getProfile has answered; the child screen then builds a User
                // from the cached id.
                intent.putExtra("user", user);
                startActivityForResult(intent, Constant.Request.REQUEST_NICKNAME);
                break;
            case R.id.phoneLL:
                intent = new Intent(mContext, ChangePhoneActivity.class);
                intent.putExtra("user", user);
                startActivityForResult(intent, Constant.Request.REQUEST_PHONE);
                break;
            case R.id.passwordLL:
                launch(ChangePwdActivity.class);
                break;
            case R.id.qrcodeLL:
                // The code is built from cached values, which initData refreshes from the server.
                ShowBarcodeDialog dialog = new ShowBarcodeDialog(ChangeUserInfoActivity.this,
                        Cache.getUserId(),
                        Cache.getNickname(),
                        "",
                        Cache.getAvatar(),
                        "user");
                dialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must match. The child screens set these result
        // codes only together with an Intent, so data is non-null in these two branches.
        if (requestCode == Constant.Request.REQUEST_NICKNAME && resultCode == Constant.Result.RESULT_NICKNAME) {
            nameTV.setText(data.getStringExtra("nickname"));
        } else if (requestCode == Constant.Request.REQUEST_PHONE && resultCode == Constant.Result.RESULT_PHONE) {
            phoneTV.setText(data.getStringExtra("phone"));
        } else if (requestCode == Constant.Request.REQUEST_CROP) {
            //拍照后回调
            if (resultCode == Activity.RESULT_OK) {
                uploadImgUtils.uploadImg(Constant.IMAGE_TYPE.AVATAR_IMAGE);
            } else {
                // A cancelled crop clears uploadImgUtils, so a later upload event makes
                // changeAvatar do nothing.
                uploadImgUtils = null;
            }
        }
        // super runs for every code, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 修改头像
     */
    private void changeAvatar() {
        if (uploadImgUtils != null) {
            // Sends the uploaded file's name to the avatar request. On success the image shown is
            // the local copy at the upload path, not a reload from the server.
            getNetwork().changeAvatar(uploadImgUtils.getUploadFileName(), new YDDNetworkListener<JsonElement>() {
                @Override
                public void onSuccess(RemoteReturnData<JsonElement> data) {
                    ToastUtil.showToast("上传成功");
                    GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, "file://" + uploadImgUtils.getmUploadPath(), imageIV);
                }

                @Override
                public void onFailure(String reason) {
                    ToastUtil.showToast(reason);
                }

                @Override
                public void onFinished() {
                    closeNetDialog();
                }
            });
        }
    }

    /**
     * Holds the profile from the last successful getProfile and is passed to the edit screens; it
     * is null before that.
     */
    User user;
}
