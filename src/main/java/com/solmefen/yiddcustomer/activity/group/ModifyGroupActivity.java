/*
 * Edits an existing group's avatar, introduction and location, then saves them with updateGroup.
 * initView reads the Group from the intent and fills the screen. Each row opens another screen,
 * and onActivityResult writes that screen's result into the views and the lat, lng and
 * LocationName fields. submmit either saves at once or first uploads the new picture through
 * uploadImgUtils. Upload progress arrives as ApplicationEvents on EventBus, and message 10001 then
 * triggers the save. On success the group is pushed to the IM cache and the local database, and
 * the activity finishes with RESULT_MODIFY_GROUP_INFO.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.activity.location.SelectLocationActivity;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.IMUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class ModifyGroupActivity extends BaseActivity{
    @Bind(R.id.avatar_iv)
    protected ImageView avatar_iv;
    @Bind(R.id.group_brief_tv)
    protected TextView group_brief_tv;
    @Bind(R.id.group_func_btn)
    protected Button group_func_btn;
    @Bind(R.id.avatar_ll)
    protected LinearLayout avatar_ll;
    @Bind(R.id.brief_ll)
    protected LinearLayout brief_ll;
    @Bind(R.id.group_location_tv)
    protected TextView group_location_tv;
    @Bind(R.id.group_location_ll)
    protected LinearLayout group_location_ll;

    /**
     * Set only in initView from the "Group" intent extra; ModifyGroup reads its gid.
     */
    private Group group = null;
    private static int REQUEST_TAKE_PHOTO = 10000;
    /**
     * Request code for the introduction editor, matched in onActivityResult.
     */
    private static int REQUEST_MODIFY_INTRODUCT = 10001;

    /**
     * Sent as is to updateGroup. If no location is picked, the name stays as initModifyUi set it
     * ("" or the existing address) and both coordinates stay null.
     */
    private String LocationName = "";
    private String lat = null;
    private String lng = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "修改群资料";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_modify_group;
    }

    @Override
    protected void initView() {
        group = (Group) getIntent().getSerializableExtra("Group");
        if (group != null) {
            initModifyUi();
        }
    }

    private void initModifyUi() {
        GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, group.getAvatar(), avatar_iv);
        group_brief_tv.setText(group.getIntroduct());
        // Only a non-empty address replaces the default "", so the location text is left blank
        // otherwise.
        if (StringUtils.notEmpty(group.getAddress())){
            LocationName = group.getAddress();
            group_location_tv.setText(LocationName);
        }
        // These two listeners are set here rather than through @OnClick, so they are active only
        // when a Group was passed in.
        avatar_ll.setOnClickListener(modifyAvatarListener);
        brief_ll.setOnClickListener(modifyIntroductListener);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so upload events are handled only while the
        // activity is visible. EventBus finds the public onEvent method by its name.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // Upload progress events: 10001 finished, 10003 failed, 10004 started
    public void onEvent(ApplicationEvent event) {
        switch (event.getMessage_id()) {
            case 10001:
                // The picture has finished uploading, so the group can now be saved with the
                // uploaded file name. The dialog shown at 10004 is closed by ModifyGroup's
                // onFinished.
                ModifyGroup();
                break;
            case 10003:
                ToastUtil.showToast("文件上传失败");
                closeNetDialog();
                break;
            case 10004:
                showNetDialog();
                break;
            default:
                break;
        }
    }

    private View.OnClickListener modifyAvatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GalleryFinal.openGallerySingle(Constant.Request.REQUEST_CODE_GALLERY, getDefaultUploadGalleryCallBack());
        }
    };

    private View.OnClickListener modifyIntroductListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ModifyGroupActivity.this, GroupIntroductActivity.class);
            // Passes the current introduction so the editor starts with it; the edited text comes
            // back under the same "introduct" key.
            intent.putExtra("introduct", group.getIntroduct());
            startActivityForResult(intent, REQUEST_MODIFY_INTRODUCT);
        }
    };

    @OnClick(R.id.group_location_ll)
    protected void SelectGroupLocation(){
        Intent intent = new Intent(mContext, SelectLocationActivity.class);
        startActivityForResult(intent, Constant.Request.REQUEST_GET_LOCATION);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.Request.REQUEST_CROP){
            if (resultCode == RESULT_OK){
                GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, "file://" + uploadImgUtils.getmUploadPath(), avatar_iv);


            }else{
                uploadImgUtils = null;
            }
        }else if (requestCode == REQUEST_MODIFY_INTRODUCT){
            // Only the custom RESULT_INTRODUCT code counts, so a cancelled edit leaves the text
            // unchanged. The new text lives only in group_brief_tv, and ModifyGroup reads it back
            // from there.
            if (resultCode == Constant.Result.RESULT_INTRODUCT){
                String introduct = data.getStringExtra("introduct");
                group_brief_tv.setText(introduct);
            }
        }else if (requestCode == Constant.Request.REQUEST_GET_LOCATION){
            // Coordinates arrive as strings and are kept as strings for updateGroup.
            if (resultCode == Constant.Result.RESULT_GET_LOCATION){
                this.LocationName = data.getStringExtra("name");
                this.lng = data.getStringExtra("longitude");
                this.lat = data.getStringExtra("latitude");
                group_location_tv.setText(LocationName);

            }
        }
    }

    @OnClick(R.id.group_func_btn)
    protected void submmit(){
        // An upload is needed only when a picked file path exists; otherwise the group is saved
        // straight away.
        if (uploadImgUtils == null || StringUtils.isEmpty(uploadImgUtils.getmFilePath())){
            ModifyGroup();
        }else{
            // The upload runs on its own; the save happens later, when event 10001 arrives.
            uploadImgUtils.uploadImg(Constant.IMAGE_TYPE.GROUP_IMAGE);
        }
    }


    private void ModifyGroup(){
        String groupBrief = group_brief_tv.getText().toString().trim();
        // Without an upload the avatar argument is "".
        getNetwork().updateGroup(group.getGid(), uploadImgUtils != null ? uploadImgUtils.getUploadFileName() : "", groupBrief, lat, lng, LocationName, new YDDNetworkListener<Group>() {
            @Override
            public void onSuccess(RemoteReturnData<Group> g) {
                // A null response or result shows nothing and keeps the screen open; onFinished
                // still closes the dialog.
                if (g != null && g.getResult() != null) {
                    Group group = g.getResult();
                    // Refreshes the IM group cache so the new name and avatar show without
                    // refetching.
                    IMUtil.refreshGroupInfoCache(new io.rong.imlib.model.Group(group.getGid(), group.getName(), Uri.parse(group.getAvatar())));
                    DBUtils.getInstance(ModifyGroupActivity.this).insertGroup(new com.solmefen.yiddcustomer.database.Group(group.getGid(), group.getName(), group.getAvatar()));
                    ToastUtil.showToast("修改群组信息成功");
                    // setResult comes before finish so the caller receives
                    // RESULT_MODIFY_GROUP_INFO.
                    setResult(Constant.Result.RESULT_MODIFY_GROUP_INFO);
                    finish();
                }
            }

            @Override
            public void onFailure(String err) {
                ToastUtil.showToast(err);

            }

            @Override
            public void onFinished() {
                // Runs after success or failure and closes the progress dialog.
                closeNetDialog();

            }
        });

    }
}
