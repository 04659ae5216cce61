/*
 * A form screen for creating a group: the user enters a name and a brief, and can pick an avatar,
 * a group type, a location and friends to invite. Values from pickers, dialogs and child screens
 * are stored in fields, and CreateGroup reads them all in one network call. Submmit checks the
 * form first. Without an avatar it calls CreateGroup directly; with one it starts an upload and
 * leaves creation to the EventBus handler onEvent. On success the group is saved to the local
 * database, a result code is set for the caller, and the screen closes.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.activity.friend.InviteFriendActivity;
import com.solmefen.yiddcustomer.activity.location.SelectLocationActivity;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.TypeInfo;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CreateGroupActivity extends BaseActivity {

    @Bind(R.id.invite_ll)
    protected LinearLayout invite_ll;
    @Bind(R.id.group_location_tv)
    protected TextView group_location_tv;
    @Bind(R.id.group_location_ll)
    protected LinearLayout group_location_ll;
    @Bind(R.id.group_nickname_et)
    protected EditText group_nickname_et;
    @Bind(R.id.group_brief_et)
    protected EditText group_brief_et;
    @Bind(R.id.select_photo_iv)
    protected ImageButton select_photo_iv;
    @Bind(R.id.photo_fl)
    protected FrameLayout photo_fl;
    @Bind(R.id.photo_iv)
    protected ImageView photo_iv;
    @Bind(R.id.delete_photo_btn)
    protected Button delete_photo_btn;
    @Bind(R.id.num_tv)
    protected TextView num_tv;
    @Bind(R.id.group_type_tv)
    protected TextView group_type_tv;
    @Bind(R.id.group_type_ll)
    protected LinearLayout group_type_ll;
    @Bind(R.id.rightTV)
    TextView creat_group_tv;

    /**
     * Request code for the invite screen; onActivityResult handles it only when the result code is
     * RESULT_INVITE.
     */
    private static int REQUEST_INVITE_FRIEND = 10001;

    /**
     * Read by CreateGroup; the three location fields stay null until a location is picked, and
     * CreateGroup then sends "" for them.
     */
    private String groupName = null;
    private String introduct = null;
    private String latitude = null;
    private String longitude = null;
    private String LocationName = null;
    /**
     * Starts at 0, the code of the first entry in the type dialog, so a group made without opening
     * the dialog is sent with type 0.
     */
    private int Type = 0;
    /**
     * Replaced as a whole on each invite result, so inviting again overwrites the earlier
     * selection instead of adding to it.
     */
    private List<Integer> friends = new ArrayList<Integer>();


    @Override
    protected String setActionBarTitle() {
        return "创建群组";
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void initView() {
        // The delete button has no listener until a crop succeeds, so it does nothing before a
        // photo exists.
        photo_fl.setVisibility(View.GONE);
        select_photo_iv.setVisibility(View.VISIBLE);
        creat_group_tv.setText("创建");
        creat_group_tv.setVisibility(View.VISIBLE);
        delete_photo_btn.setOnClickListener(null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events reach onEvent only between onStart and onStop; registering and unregistering in
        // this pair keeps them balanced across restarts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Submmit's upload branch does not call CreateGroup itself, so with an avatar the group is
     * created only when an event with id 10001 arrives here.
     */
    public void onEvent(ApplicationEvent event) {
        switch (event.getMessage_id()) {
            case 10001:
                CreateGroup();
                break;

            case 10003:
                ToastUtil.showToast("文件上传失败");
                // Closes the progress dialog opened by event 10004, so a failed upload does not
                // leave it on screen.
                CreateGroupActivity.this.closeNetDialog();
                break;

            case 10004:
                CreateGroupActivity.this.showNetDialog();
                break;

            default:
                break;
        }
    }

    private void CreateGroup() {
        // Null values are swapped for "": the file name is "" when uploadImgUtils is null (no
        // photo chosen, crop cancelled or photo deleted), and for example an unpicked location
        // sends "" for the name, latitude and longitude.
        getNetwork().createMyGroup(groupName, uploadImgUtils != null ? uploadImgUtils.getUploadFileName() : "", introduct, StringUtils.notEmpty(latitude) ? latitude : "", StringUtils.notEmpty(longitude) ? longitude : "", StringUtils.notEmpty(LocationName) ? LocationName : "", Type, friends, new YDDNetworkListener<Group>() {
            @Override
            public void onSuccess(RemoteReturnData<Group> data) {
                Group group = data.getResult();
                // Uses the fully qualified database Group, because the imported Group here is the
                // network model; only gid, name and avatar are stored locally.
                DBUtils.getInstance(CreateGroupActivity.this).insertGroup(new com.solmefen.yiddcustomer.database.Group(group.getGid(), group.getName(), group.getAvatar()));
                ToastUtil.showToast("创建群组成功");
                setResult(Constant.Result.RESULT_CREATE_GROUP);
                finish();
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                CreateGroupActivity.this.closeNetDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop nulls uploadImgUtils, so Submmit later skips the upload and
        // CreateGroup sends an empty file name.
        if (requestCode == Constant.Request.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                //在photo_iv上显示所选图片
                GlideImageLoaderUtils.displayImageInActivity(((Activity) mContext), "file://" + uploadImgUtils.getmUploadPath(), photo_iv);
                photo_fl.setVisibility(View.VISIBLE);
                select_photo_iv.setVisibility(View.GONE);
                // Installed only after a successful crop. It nulls uploadImgUtils and restores the
                // add-button image, which sends Submmit back down the no-avatar path.
                delete_photo_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadImgUtils = null;
                        GlideImageLoaderUtils.displayImageInActivity(((Activity) mContext), "mipmap://" + R.mipmap.bg_add_btn, photo_iv);
                        photo_fl.setVisibility(View.GONE);
                        select_photo_iv.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                uploadImgUtils = null;
            }
        } else if (requestCode == REQUEST_INVITE_FRIEND && resultCode == Constant.Result.RESULT_INVITE) {
            // Three returned friends show as "3个". Each id goes through Integer.parseInt, which
            // throws NumberFormatException for a non-numeric id.
            List<Friend> friendList = (List<Friend>) data.getSerializableExtra("list");
            num_tv.setText(friendList.size()+"个");
            Iterator<Friend> iterator = friendList.iterator();
            friends = new ArrayList<Integer>();
            while (iterator.hasNext()) {
                Friend friend = iterator.next();
                friends.add(Integer.parseInt(friend.getFriendUserId()));
            }
        } else if (requestCode == Constant.Request.REQUEST_GET_LOCATION && resultCode == Constant.Result.RESULT_GET_LOCATION) {
            // The coordinates are kept as strings and passed to the network call unchanged.
            LocationName = data.getStringExtra("name");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            group_location_tv.setText(LocationName);
        }
    }

    @OnClick(R.id.select_photo_iv)
    protected void selectPhoto() {
        // The chosen image is handled by the base class's default gallery callback, not by this
        // class.
        GalleryFinal.openGallerySingle(Constant.Request.REQUEST_CODE_GALLERY, getDefaultUploadGalleryCallBack());
    }

    @OnClick(R.id.invite_ll)
    protected void invite() {
        startActivityForResult(new Intent(this, InviteFriendActivity.class), REQUEST_INVITE_FRIEND);
    }

    /**
     * The name and brief are trimmed first, so input of only spaces counts as empty and the form
     * is rejected.
     */
    @OnClick(R.id.rightTV)
    protected void Submmit() {
        groupName = group_nickname_et.getText().toString().trim();
        introduct = group_brief_et.getText().toString().trim();
        if (StringUtils.isEmpty(groupName) || StringUtils.isEmpty(introduct)) {
            ToastUtil.showToast("请完善群信息");
        } else {
            //判断是否选择了头像
            if (uploadImgUtils == null || StringUtils.isEmpty(uploadImgUtils.getmFilePath())) {
                CreateGroup();
            } else {
                uploadImgUtils.uploadImg(Constant.IMAGE_TYPE.GROUP_IMAGE);
            }
        }
    }

    @OnClick(R.id.group_type_ll)
    protected void SelectGroupType() {
        final List<TypeInfo> typeInfos = new ArrayList<TypeInfo>();
        typeInfos.add(new TypeInfo("普通群", 0));
        typeInfos.add(new TypeInfo("产品群", 1));
        typeInfos.add(new TypeInfo("病症群", 2));

        // items and types are parallel arrays indexed by the tapped row; tapping the second row
        // sets Type to 1 and the label to "产品群".
        final String[] items = new String[]{"普通群", "产品群", "病症群"};
        final int[] types = new int[]{0, 1, 2};

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("请选择群种类").
                setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Type = types[which];
                        group_type_tv.setText(items[which]);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @OnClick(R.id.group_location_ll)
    protected void SelectGroupLocation() {
        // The picked location comes back through onActivityResult under REQUEST_GET_LOCATION, and
        // only with RESULT_GET_LOCATION.
        Intent intent = new Intent(mContext, SelectLocationActivity.class);
        startActivityForResult(intent, Constant.Request.REQUEST_GET_LOCATION);
    }
}
