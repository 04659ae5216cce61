/*
 * Lets the user write a comment on a topic and send it through one of two network calls, chosen by
 * the COMMENT_TYPE extra. "1" posts a direct topic comment, and "2" posts a reply aimed at
 * commentUserId. On success it shows a toast, sets RESULT_OK and finishes so the caller can react.
 * On failure it shows the reason and stays open for another try.
 */
package com.solmefen.yiddcustomer.activity.nearby;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

public class SubmitCommentActivity extends BaseActivity {

    @Bind(R.id.rightTV)
    protected TextView rightTv;
    @Bind(R.id.comment_content_et)
    protected EditText comment_content_et;

    /**
     * Filled from intent extras in initData; any of them stays null when its extra is missing.
     */
    private String topicId = null;
    private String commentUserId = null;
    private String type = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "发评论";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_submit_comment;
    }

    @Override
    protected void initView() {
        // The action bar's right-hand text is reused as the send button, which triggers
        // sendComment.
        rightTv.setText("发送");
        rightTv.setVisibility(View.VISIBLE);
        // Keeps the soft keyboard shown so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initData() {
        topicId = getIntent().getStringExtra("topicId");
        commentUserId = getIntent().getStringExtra("commentUserId");
        type = getIntent().getStringExtra("COMMENT_TYPE");
    }

    @OnClick(R.id.rightTV)
    protected void sendComment() {
        // Trimmed first, so input made only of whitespace sends nothing.
        String comment = comment_content_et.getText().toString().trim();
        if (StringUtils.isEmpty(comment)) {
            return;
        }
        // Any other type, a missing topicId, or type "2" without commentUserId makes the tap do
        // nothing, with no message shown.
        if (type != null && topicId != null) {
            if (type.equals("1")) {
                SubmitDirect(topicId, comment);
            } else if (type.equals("2") && commentUserId != null) {
                SubmitQuote(topicId, commentUserId, comment);
            }
        }

    }

    private void SubmitQuote(String topicId, String commentUserId, String comment) {
        getNetwork().commentQuote(topicId, commentUserId, comment, new YDDNetworkListener<JsonElement>() {
            @Override
            public void onSuccess(RemoteReturnData<JsonElement> data) {
                ToastUtil.showToast("回复成功");
                // RESULT_OK tells the starting activity that a reply was posted.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                // The network dialog is dismissed from the listener's onFinished callback, not
                // from the success or failure branch.
                closeNetDialog();
            }
        });
    }

    private void SubmitDirect(String topicId, String comment) {
        // Same flow as SubmitQuote except for the endpoint, and no target user is passed.
        getNetwork().myAddTopicComment(topicId, comment, new YDDNetworkListener<JsonElement>() {
            @Override
            public void onSuccess(RemoteReturnData<JsonElement> data) {
                ToastUtil.showToast("回复成功");
                setResult(RESULT_OK);
                finish();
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
