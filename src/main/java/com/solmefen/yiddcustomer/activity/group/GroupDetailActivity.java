/*
 * Shows a group's profile, fetched by the id passed in the intent, and adapts its two action
 * buttons and edit access to the viewer's role. initData asks the network for the group. A
 * successful reply is stored in the group field, and initUI fills the views, picks a role code and
 * attaches the matching click listeners. Join, dismiss and quit each call the network and then
 * update the IM side through IMUtil. Joining reloads the profile in place, while dismissing or
 * quitting closes the screen. Editing opens ModifyGroupActivity for a result, and a matching
 * result code triggers a reload.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ActivityManagerUtils;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.IMUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.ShowBarcodeDialog;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 群资料
 */

public class GroupDetailActivity extends BaseActivity{


    @Bind(R.id.group_iv)protected ImageView group_iv;//群图标
    @Bind(R.id.group_name_tv)protected TextView group_name_tv;//群名
    @Bind(R.id.group_id_tv)protected TextView group_id_tv;//群号
    @Bind(R.id.group_brief_tv)protected TextView group_brief_tv;//群介绍
    @Bind(R.id.menber_num_tv)protected TextView menber_num_tv;//成员数量
    @Bind(R.id.host_name_tv)protected TextView host_name_tv;//群主
    @Bind(R.id.reg_date_tv)protected TextView reg_date_tv;//创建时间

    @Bind(R.id.group_func_btn) protected Button group_func_btn;//群功能按钮--加入/进入群聊
    @Bind(R.id.group_sub_func_btn) protected Button group_sub_func_btn;//群功能二按钮--解散/退出群聊

    @Bind(R.id.menber_ll)protected LinearLayout member_ll;//群成员布局
    @Bind(R.id.location_name_tv)protected TextView location_name_tv;//群位置

    @Bind(R.id.info_ll)protected LinearLayout info_ll;//群信息布局

    @Bind(R.id.right_arrow_iv)protected ImageView right_arrow_iv;//右箭头指示器

    /**
     * Read from the "groupId" extra in initView. When it is null or empty, initData sends no
     * request and the views stay at their layout defaults.
     */
    private String groupId = null;//群id
    /**
     * Set only by a successful showGroup reply and stays null until then, which showQrCode guards
     * against. The listeners that read group.getName() are attached only inside initUI, after this
     * field is set.
     */
    private Group group = null;//群组对象
    /**
     * Set by initUI, with isManager tested before isGroupMember, so a manager who is also a member
     * gets 1. The switch at the end of initUI reads it to choose texts and listeners.
     */
    private int type = 0;//1群主2群成员3普通用户

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "群资料";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected void initData() {

        if(StringUtils.notEmpty(groupId)) {
            initGroupDetail(groupId);
        }

    }
    /**
     * Used both by initData and after a successful join. Failure shows the server's reason as a
     * toast. onFinished closes the network dialog after either outcome.
     */
    private void initGroupDetail(String groupId){
        getNetwork().showGroup(groupId, new YDDNetworkListener<Group>() {
            @Override
            public void onSuccess(RemoteReturnData<Group> data) {

                // A null reply or null result leaves the previous group and the rendered views
                // untouched.
                if(data!=null && data.getResult()!=null){

                    group = data.getResult();
                    initUI(group);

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
    private void initUI(final Group group){

        // The manager check comes first, so an owner is never treated as a plain member.
        if(group.isManager()) {
            group_func_btn.setVisibility(View.VISIBLE);
            group_sub_func_btn.setVisibility(View.VISIBLE);
            type = 1;
        }else if(group.isGroupMember()){
            group_func_btn.setVisibility(View.VISIBLE);
            group_sub_func_btn.setVisibility(View.VISIBLE);
            type = 2;
        }else{
            // Non-members see only the join button; the second button is hidden.
            group_func_btn.setVisibility(View.VISIBLE);
            group_sub_func_btn.setVisibility(View.GONE);
            type = 3;
        }

        GlideImageLoaderUtils.displayImageInActivity((Activity) mContext,group.getAvatar(),group_iv);
        group_name_tv.setText(group.getName());
        group_id_tv.setText("群号:    "+group.getGroupNumber());
        group_brief_tv.setText(group.getIntroduct());
        menber_num_tv.setText(group.getUserCount());
        host_name_tv.setText(group.getCreateUserNickName());
        reg_date_tv.setText(group.getCreatedAt());
        location_name_tv.setText(group.getAddress());

        // initUI can run again after joining or editing; without clearing, the avatars and the add
        // tile would be appended twice.
        member_ll.removeAllViews();

        List<Group.UserListEntity> userListEntityList = group.getUserList();

        // Stops once four avatars are in the row. For example, 10 members give 4 avatars and 2
        // members give 2; the add tile below then makes 5 or 3 children.
        for (Group.UserListEntity userListEntity : userListEntityList) {

            LinearLayout memberItem = (LinearLayout) View.inflate(this, R.layout.layout_group_member, null);
            ImageView memberIv = (ImageView) memberItem.findViewById(R.id.member_iv);
            GlideImageLoaderUtils.displayImageInActivity((Activity) mContext,userListEntity.getAvatar(),memberIv);
            member_ll.addView(memberItem);

            if(member_ll.getChildCount() == 4){
                break;
            }
        }

        // This invite tile is appended for every role and opens GroupInviteFriendActivity with the
        // group id and name.
        LinearLayout memberItem = (LinearLayout) View.inflate(this, R.layout.layout_group_member, null);
        ImageView memberIv = (ImageView) memberItem.findViewById(R.id.member_iv);
        memberIv.setBackgroundResource(R.mipmap.bg_add_btn);
        memberIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GroupDetailActivity.this, GroupInviteFriendActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName",group.getName());
                startActivity(intent);

            }
        });
        member_ll.addView(memberItem);

        switch (type){
            // Owner: enter chat, dismiss the group, and a clickable info area with the arrow shown
            // for editing.
            case 1:
                group_func_btn.setText("进入群聊");
                group_sub_func_btn.setText("解散群组");
                group_func_btn.setOnClickListener(enterGroupListener);
                group_sub_func_btn.setOnClickListener(requsetbrokenListener);

                info_ll.setOnClickListener(modifyListener);
                right_arrow_iv.setVisibility(View.VISIBLE);

                break;
            case 2:
                group_func_btn.setText("进入群聊");
                group_sub_func_btn.setText("退出群聊");
                group_func_btn.setOnClickListener(enterGroupListener);
                group_sub_func_btn.setOnClickListener(requsetexitListener);

                // The info click and arrow are reset on every render, so a re-render for a
                // different role keeps no listener from an earlier one.
                info_ll.setOnClickListener(null);
                right_arrow_iv.setVisibility(View.INVISIBLE);

                break;
            case 3:
                // Non-member: the join request replaces any earlier listener, and the hidden
                // second button has its listener cleared.
                group_func_btn.setText("加入群聊");
                group_func_btn.setOnClickListener(requsetEnteristener);
                group_sub_func_btn.setOnClickListener(null);

                info_ll.setOnClickListener(null);
                right_arrow_iv.setVisibility(View.INVISIBLE);

                break;
        }
    }
    /**
     * Calls finishForIM with MainActivity and this class, opens the Rong group chat, then finishes
     * this screen.
     */
    private View.OnClickListener enterGroupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ActivityManagerUtils.create().finishForIM(MainActivity.class,GroupDetailActivity.class);
            // The chat title comes from the displayed name TextView, trimmed, not from the group
            // field.
            RongIM.getInstance().startGroupChat(GroupDetailActivity.this, groupId, group_name_tv.getText().toString().trim());
            finish();

        }
    };
    /**
     * Join request. On success it registers the group through IMUtil, shows the server's reason,
     * and reloads the profile. The reload re-renders the screen with the member buttons.
     */
    private View.OnClickListener requsetEnteristener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            getNetwork().addGroup(groupId, new YDDNetworkListener<JsonElement>() {
                @Override
                public void onSuccess(RemoteReturnData<JsonElement> data) {

                    IMUtil.addGroup(groupId,group.getName());

                    ToastUtil.showToast(data.getReason());

                    if(StringUtils.notEmpty(groupId)) {
                        initGroupDetail(groupId);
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
    };
    /**
     * Dismiss request, which sends the group name along with the id. On success it leaves the IM
     * group and closes the screen.
     */
    private View.OnClickListener requsetbrokenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            getNetwork().dismissGroup(groupId, group.getName(),new YDDNetworkListener<JsonElement>() {
                @Override
                public void onSuccess(RemoteReturnData<JsonElement> data) {

                    IMUtil.exitGroup(groupId);
                    finish();
                    ToastUtil.showToast(data.getReason());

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
    };
    /**
     * Quit request. On success it leaves the IM group and closes the screen, the same as dismiss.
     */
    private View.OnClickListener requsetexitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            getNetwork().quitGroup(groupId, new YDDNetworkListener<JsonElement>() {
                @Override
                public void onSuccess(RemoteReturnData<JsonElement> data) {

                    IMUtil.exitGroup(groupId);
                    finish();
                    ToastUtil.showToast(data.getReason());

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
    };
    /**
     * Passes the whole group object as a Serializable under "Group". It is reachable only for the
     * owner, through the info area.
     */
    private View.OnClickListener modifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            intent.setClass(GroupDetailActivity.this, ModifyGroupActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Group", group);
            intent.putExtras(bundle);
            startActivityForResult(intent, Constant.Request.REQUEST_UPDATE_GROUP);

        }
    };

    /**
     * Reloads only when both the request code and the result code match. Any other return, such as
     * backing out, leaves the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 修改群资料返回后刷新
        if(requestCode == Constant.Request.REQUEST_UPDATE_GROUP && resultCode == Constant.Result.RESULT_MODIFY_GROUP_INFO) {
            // initData reuses the groupId field, so the same group is fetched again.
            initData();
        }
    }

    @OnClick(R.id.qr_code_iv)protected void showQrCode(){
        if(group == null){//群资料还未加载
            return;
        }

        // Uses the server-side gid rather than the intent's groupId, with an empty third argument
        // and the type tag "group".
        ShowBarcodeDialog dialog = new ShowBarcodeDialog(this, group.getGid(), group.getName(), "", group.getAvatar(), "group");
        dialog.show();

    }

    /**
     * Needs only groupId, so it works even before the profile has loaded.
     */
    @OnClick(R.id.member_ll)protected void memberDetail(){

        Intent intent=new Intent();
        intent.setClass(this, GroupMemberListActivity.class);
        intent.putExtra("groupId",groupId);
        startActivity(intent);

    }

}
