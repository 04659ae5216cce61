/*
 * Runs a prize-wheel screen. It first loads the user's remaining draw count. On a tap it asks the
 * server for a prize index and spins the pointer to the matching sector using the animator shared
 * through ObjAnimUtils. When the spin ends it shows a dialog with the image for that sector. The
 * start button is disabled during each request and during the spin, and it is re-enabled either
 * when the count request finishes with no spin running or when the spin ends. Every draw,
 * successful or not, triggers a fresh count request.
 */
package com.solmefen.yiddcustomer.activity.subfunc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.models.LotteryInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ObjAnimUtils;

/** 抽奖相关界面
 */
public class LotteryActivity extends BaseActivity {
    @Bind(R.id.right_ib)
    protected ImageButton right_ib;

    @Bind(R.id.action_bar_ll)
    protected LinearLayout action_bar_ll;

    @Bind(R.id.lottery_pointer_iv)
    protected ImageView lottery_pointer_iv;

    @Bind(R.id.start_lottery_btn)
    protected Button start_lottery_btn;

    @Bind(R.id.lottery_time_tv)
    protected TextView lottery_time_tv;

    // 共8个图片
    private  int[] result_bg = new int[]{ R.mipmap.bg_m30_r5, R.mipmap.bg_score_10,
            R.mipmap.bg_no_reward, R.mipmap.bg_m50_r15,
            R.mipmap.bg_score_15, R.mipmap.bg_m30_r5,
            R.mipmap.bg_no_reward, R.mipmap.bg_score_5 };


    /**
     * Holds the latest result dialog. createDialog replaces it on each call, so it stays null
     * until the first spin ends.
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

        action_bar_ll.setBackgroundColor(getResources().getColor(R.color.lottery_bar));
    }

    @Override
    protected void initData() {
        getLotteryNum();
    }

    /** 获取抽奖次数 */
    private void getLotteryNum() {
        // The button stays off while the count is loading, so no draw starts against a stale
        // count.
        start_lottery_btn.setEnabled(false);
        getNetwork().getawardNumbers(new YDDNetworkListener<LotteryInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<LotteryInfo> data) {
                // A null result leaves the previously shown count in place.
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
                // 转盘还在转时，转完再可点
                ObjectAnimator spin = ObjAnimUtils.getInstance().getObjectAnimator();
                // The animator is null before any draw has run, and in that case the button is
                // simply enabled.
                start_lottery_btn.setEnabled(spin == null || !spin.isRunning());
            }
        });
    }

    /** 开始抽奖 */
    @OnClick(R.id.start_lottery_btn)
    protected void startLottery(){
        // This stops a second draw request from being sent before this one finishes.
        start_lottery_btn.setEnabled(false);
        OkHttpClientManager.getInstance().getLottery(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData data) {
                if (data.getResult() != null ) {
                    LotteryInfo lotteryInfo = (LotteryInfo) data.getResult();
                    // parseInt throws NumberFormatException if the prize index is not numeric. The
                    // parsed index is then mapped through Constant.LotteryPosition to a wheel
                    // position.
                    int lottery_pos = Integer.parseInt(lotteryInfo.getPrizeIndex());
                    rotateAnimRun(lottery_pointer_iv, Constant.LotteryPosition.get(lottery_pos).intValue()); // 指针旋转
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
                // getLotteryNum disables the button again and re-enables it only if no spin is
                // running. So after a successful draw, the button waits for onAnimationEnd.
                getLotteryNum();
            }
        });
    }

    /**指针旋转动画 */
    /** position 1-8 */
    public void rotateAnimRun(View view, final int position) {
        // 2880 is eight full turns. 22.5*(2p−1) is the centre of the p-th 45° sector: position 3
        // gives 2880+112.5 = 2992.5, and position 8 gives 3217.5.
        ObjAnimUtils.getInstance().setRotate(view   //
                , 2880 + 22.5f*(position*2 - 1) //
                , 3000, new AccelerateDecelerateInterpolator(), 0);// 先加速后减速插值器
        ObjAnimUtils.getInstance().getObjectAnimator().start();
        ObjAnimUtils.getInstance().getObjectAnimator().addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // result_bg[position − 1] maps positions 1–8 onto indices 0–7; for example,
                // position 4 shows bg_m50_r15. A position outside 1–8 would throw
                // ArrayIndexOutOfBoundsException here.
                start_lottery_btn.setEnabled(true);
                // 显示抽奖结果
                createDialog(LotteryActivity.this, result_bg[position - 1]);
                // createDialog has just built a new dialog, so it is not yet showing and is shown
                // here.
                if(!mLotteryDialog.isShowing()) {
                    mLotteryDialog.show();
                }

                mLotteryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**创建抽奖结果 Dialog*/
    private  Dialog createDialog(Context mContext, int res) {

        // A new Dialog is built on every call. res becomes the background of its lottery_iv image.
        mLotteryDialog = new Dialog(mContext, R.style.LotteryDialog);
        mLotteryDialog.setContentView(R.layout.layout_lottery_dialog);

        ImageView lottery_iv = (ImageView) mLotteryDialog.findViewById(R.id.lottery_iv);
        lottery_iv.setBackgroundResource(res);

        return mLotteryDialog;
    }

}
