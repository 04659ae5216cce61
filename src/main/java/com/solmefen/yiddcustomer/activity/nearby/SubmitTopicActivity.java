/*
 * Lets the user write a topic with a title, a body and an optional single gallery image, then
 * posts it with the current location. initData shows a loading dialog that stays up until a
 * LOCATED broadcast arrives, and onResume restarts location on every resume. When no image is
 * picked, Submit posts at once; otherwise it starts an upload, and the topic is posted only when
 * an EventBus event with id 10001 arrives. Events are received only between onStart and onStop, so
 * an upload that ends while the screen is stopped does not post the topic.
 */
package com.solmefen.yiddcustomer.activity.nearby;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 发表话题
 */
public class SubmitTopicActivity extends BaseActivity {
    @Bind(R.id.rightTV)
    protected TextView rightTv;
    @Bind(R.id.topic_title_et)
    protected EditText topic_title_et;
    @Bind(R.id.topic_content_et)
    protected EditText topic_content_et;
    @Bind(R.id.select_photo_iv)
    protected ImageButton select_photo_iv;
    @Bind(R.id.photo_fl)
    protected FrameLayout photo_fl;
    @Bind(R.id.photo_iv)
    protected ImageView photo_iv;
    @Bind(R.id.delete_photo_btn)
    protected Button delete_photo_btn;
    /**
     * Set only in Submit and read later by NotifyServer, which may run after an asynchronous
     * upload, so they hold the text as it was when the user tapped submit.
     */
    private String subject = null;
    private String content = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "发表话题";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_submit_topic;
    }

    @Override
    protected void initView() {
        rightTv.setText("完成");
        rightTv.setVisibility(View.VISIBLE);
        // Starts with the preview hidden and only the picker button showing; the delete button
        // gets a listener only after an image is picked in onActivityResult.
        photo_fl.setVisibility(View.GONE);
        select_photo_iv.setVisibility(View.VISIBLE);
        delete_photo_btn.setOnClickListener(null);
    }

    @Override
    protected void initData() {
        showNetDialog();
        CustomerApplication.getInstance().setLocationClient(null);
        // Paired with unregisterReceiver in onDestroy; the receiver only closes the loading dialog
        // opened just above.
        registerReceiver(receiver, new IntentFilter(Constant.Action.LOCATED));
    }

    // 定位完成后关闭加载框
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeNetDialog();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the return from the gallery, so the coordinates read by
        // NotifyServer are refreshed before posting.
        CustomerApplication.getInstance().startLocation();//更新地址
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Event 10001 posts the topic, 10003 shows an upload-failed toast and closes the dialog, and
     * 10004 shows the dialog; other ids are ignored.
     */
    public void onEvent(ApplicationEvent event) {
        switch (event.getMessage_id()) {
            case 10001:
                NotifyServer();
                break;
            case 10003://上传文件失败
                ToastUtil.showToast("文件上传失败");
                closeNetDialog();
                break;
            case 10004:
                showNetDialog();
                break;
        }
    }

    @OnClick(R.id.rightTV)
    protected void Submit() {
        subject = topic_title_et.getText().toString();
        content = topic_content_et.getText().toString();
        // Title and body are both required; with either empty, nothing is uploaded or posted.
        if (StringUtils.isEmpty(subject) || StringUtils.isEmpty(content)) {
            ToastUtil.showToast("请完善话题信息");
            return;
        }
        // With no helper or no file path, the topic is posted straight away without an image;
        // otherwise the upload runs first and the 10001 event continues the flow.
        if (uploadImgUtils == null || StringUtils.isEmpty(uploadImgUtils.getmFilePath())) {
            NotifyServer();
        } else {
            uploadImgUtils.uploadImg(Constant.IMAGE_TYPE.TOPIC_IMAGE);
        }
    }

    @OnClick(R.id.select_photo_iv)
    protected void selectPhoto() {
        GalleryFinal.openGallerySingle(Constant.Request.REQUEST_CODE_GALLERY, getDefaultUploadGalleryCallBack());
    }

    private void NotifyServer() {
        // The image name is the empty string when no image helper exists. On success the activity
        // finishes, and every outcome ends by closing the loading dialog.
        getNetwork().AddTopic(subject, content, uploadImgUtils != null ? uploadImgUtils.getUploadFileName() : "",
                Variable.location.getLongitude(), Variable.location.getLatitude(), new YDDNetworkListener<String>() {
                    @Override
                    public void onSuccess(RemoteReturnData<String> data) {
                        ToastUtil.showToast("发表话题成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        ToastUtil.showToast(strMsg);
                        closeNetDialog();
                    }

                    @Override
                    public void onFinished() {
                        closeNetDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16:
                if (resultCode == RESULT_OK) {
                    // On success, previews the local file from the helper's upload path and swaps
                    // the picker button for the preview frame.
                    GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, "file://" + uploadImgUtils.getmUploadPath(), photo_iv);
                    photo_fl.setVisibility(View.VISIBLE);
                    select_photo_iv.setVisibility(View.GONE);
                    delete_photo_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the helper makes the next Submit post without an image, and
                            // the view goes back to the picker state.
                            uploadImgUtils = null;
                            GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, "mipmap://" + R.mipmap.bg_add_btn, photo_iv);
                            photo_fl.setVisibility(View.GONE);
                            select_photo_iv.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    // A cancelled or failed pick discards the helper, so Submit will not try to
                    // upload.
                    uploadImgUtils = null;
                }
                break;
        }
    }
}
