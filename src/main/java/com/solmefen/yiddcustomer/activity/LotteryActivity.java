/*
 * Runs a prize wheel. It fetches the day's remaining draw count, asks the server for a draw, and
 * spins a pointer image to the returned prize slot. When the spin ends, it shows a dialog with
 * that slot's result picture. initData starts the count request. startLottery, bound to the start
 * button, fetches a result and then refreshes the count when its request finishes. Each request
 * disables the start button until its onFinished runs.
 */
package com.solmefen.yiddcustomer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.models.LotteryInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetWork;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;

import org.json.JSONException;

public class LotteryActivity extends BaseActivity {
    @Bind(R.id.right_ib)
    protected ImageButton right_ib;
    @Bind(R.id.action_bar_rl)
    protected RelativeLayout action_bar_rl;
    @Bind(R.id.lottery_pointer_iv)
    protected ImageView lottery_pointer_iv;
    @Bind(R.id.start_lottery_btn)
    protected Button start_lottery_btn;
    @Bind(R.id.lottery_time_tv)
    protected TextView lottery_time_tv;

    /**
     * Result pictures are indexed by prize position minus one. Position 1 uses entry 0 and
     * position 8 uses entry 7, so positions 1 to 8 match the eight slots of the wheel.
     */
    private int[] result_bg = {
            R.mipmap.bg_m30_r5,
            R.mipmap.bg_score_10,
            R.mipmap.bg_no_reward,
            R.mipmap.bg_m50_r15,
            R.mipmap.bg_score_15,
            R.mipmap.bg_m30_r5,
            R.mipmap.bg_no_reward,
            R.mipmap.bg_score_5};

    /**
     * Holds the most recent result dialog; createDialog replaces it at the end of each spin.
     */
    private Dialog mLotteryDialog = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "抽奖";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected void initView() {
        initRightButton(R.mipmap.ic_history, 53);
        //设置ActionBar的颜色和Status的颜色
        action_bar_rl.setBackgroundColor(getResources().getColor(R.color.lottery_bar));
        // The status bar gets the same color as the action bar so the two look like one band.
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.lottery_bar));
    }

    @Override
    protected void initData() {
        //当天抽奖次数
        getLotteryNum();
    }


    private void getLotteryNum() {
        //获取抽奖次数防止重复点击
        start_lottery_btn.setEnabled(false);
        // The button disabled above is enabled again only in this request's onFinished.
        YDDNetWork.getInstance().getawardNumbers(new YDDNetworkListener<LotteryInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<LotteryInfo> data) {
                if (data.getResult() != null) {
                    LotteryInfo lotteryInfo = data.getResult();
                    lottery_time_tv.setText(lotteryInfo.getNumbers());
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
                start_lottery_btn.setEnabled(true);
            }
        });
    }

    @OnClick(R.id.start_lottery_btn)
    protected void startLottery() {
        //防止重复点击
        start_lottery_btn.setEnabled(false);
        // 获得抽奖结果
        YDDNetWork.getInstance().getLottery(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                if (data.getResult() != null) {
                    LotteryInfo lotteryInfo = (LotteryInfo) data.getResult();
                    //获取中奖的比列位置
                    int lottery_pos = Integer.parseInt(lotteryInfo.getPrizeIndex());
                    //旋转指针对应到获奖位置
                    rotateyAnimRun(lottery_pointer_iv, Constant.LotteryPosition.get(lottery_pos));
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
                // Refreshing the count disables the button again until that second request
                // finishes.
                getLotteryNum();
            }
        });
    }

    /**
     * 指针旋转动画
     *
     * @param view     旋转的指针
     * @param position 动画旋转位置
     */

    public void rotateyAnimRun(View view, final int position) {
        // Every spin starts at 0 and ends at eight full turns plus 22.5 × (2 × position − 1)
        // degrees, which is the middle of 45-degree slot number position. For position 3 this is
        // 2880 + 112.5 = 2992.5 degrees, the centre of the third slot.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotation", 0f, (360f * 8) + 22.5f * (position * 2 - 1));
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.setDuration(3000);
        oa.start();
        // The listener is added after start, but the end callback comes later on the UI thread, so
        // it is still received.
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            /**
             * 中奖动画结束后的结束效果
             * @param animation 结束的动画
             */
            @Override
            public void onAnimationEnd(Animator animation) {
                // A position outside 1 to 8 would index past result_bg. Each spin end builds a new
                // dialog, which then replaces the one stored in the field.
                createDialog(LotteryActivity.this, result_bg[position - 1]);
                // The dialog was just created and is not showing yet, so this check passes and
                // show runs.
                if (!mLotteryDialog.isShowing()) {
                    mLotteryDialog.show();
                }
                mLotteryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Builds a dialog with the LotteryDialog style and sets res as the background of its image. It
     * stores the dialog in mLotteryDialog, which is the reference the caller then uses.
     */
    private Dialog createDialog(Context mContext, int res) {
        mLotteryDialog = new Dialog(mContext, R.style.LotteryDialog);
        mLotteryDialog.setContentView(R.layout.layout_lottery_dialog);
        ImageView lottery_iv = (ImageView) mLotteryDialog.findViewById(R.id.lottery_iv);
        lottery_iv.setBackgroundResource(res);
        return mLotteryDialog;
    }
}
