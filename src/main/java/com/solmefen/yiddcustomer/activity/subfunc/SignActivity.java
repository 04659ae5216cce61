/*
 * Shows a five-slot daily sign-in strip with the user's points and lets the user check in for
 * today. initData starts GetCurrentDateTask, which loads the current date off the main thread into
 * currentDate. Only when that date is non-null does it call InitDateBar, which fetches this
 * month's sign-in record and passes the returned date list to initDate. initDate lays out the five
 * slots and sets currentIndex. Tapping signLL calls signCheckIn and, on success, animates the slot
 * at currentIndex, so the check-in path relies on that earlier chain having filled currentDate,
 * signViewInfos and currentIndex.
 */
package com.solmefen.yiddcustomer.activity.subfunc;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.nineoldandroids.animation.ValueAnimator;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.SignViewInfo;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity {

    /**
     * Slot n uses three views: signN_TV for its date label, signN_IV whose selected state marks
     * the day, and signN_V, a progress bar used as the fill between 0 and 100.
     */
    @Bind(R.id.pointTV)
    TextView pointTV;
    @Bind(R.id.sign1_TV)
    TextView sign1_TV;
    @Bind(R.id.sign2_TV)
    TextView sign2_TV;
    @Bind(R.id.sign3_TV)
    TextView sign3_TV;
    @Bind(R.id.sign4_TV)
    TextView sign4_TV;
    @Bind(R.id.sign5_TV)
    TextView sign5_TV;
    @Bind(R.id.sign1_IV)
    ImageView sign1_IV;
    @Bind(R.id.sign2_IV)
    ImageView sign2_IV;
    @Bind(R.id.sign3_IV)
    ImageView sign3_IV;
    @Bind(R.id.sign4_IV)
    ImageView sign4_IV;
    @Bind(R.id.sign5_IV)
    ImageView sign5_IV;
    @Bind(R.id.sign1_V)
    ProgressBar sign1_V;
    @Bind(R.id.sign2_V)
    ProgressBar sign2_V;
    @Bind(R.id.sign3_V)
    ProgressBar sign3_V;
    @Bind(R.id.sign4_V)
    ProgressBar sign4_V;
    @Bind(R.id.sign5_V)
    ProgressBar sign5_V;
    @Bind(R.id.signLL)
    LinearLayout signLL;
    @Bind(R.id.signTV)
    TextView signTV;
    @Bind(R.id.scoreTV)
    TextView scoreTV;

    /**
     * One entry per slot, index 0 to 4 from left to right. initDate rebuilds it on every load.
     */
    private ArrayList<SignViewInfo> signViewInfos = new ArrayList<>();
    /**
     * Holds the date from CommonUtil.getCurrentDate. It is null until the task succeeds and is
     * cleared again each time the task starts.
     */
    private Date currentDate = null;
    /**
     * The slot that check-in animates. It stays -1 until initDate sets it to a value from 0 to 4.
     */
    private int currentIndex = -1;
    /**
     * Shared scratch calendar. initDate resets it to currentDate before each add, so day offsets
     * never pile up across loop iterations.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void initData() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        GetCurrentDateTask getCurrentDateTask = new GetCurrentDateTask();
        getCurrentDateTask.execute();
    }

    /**
     * 初始化日期控件
     */
    private void InitDateBar() {
        getNetwork().signCurrMonth(new YDDNetworkListener<JsonElement>() {
            @Override
            public void onSuccess(RemoteReturnData<JsonElement> data) {
                JSONObject jsonObject;
                try {
                    // The Gson result is turned back into text and parsed with org.json. A missing
                    // hasScore, preGetContent or signinDate key throws JSONException and shows the
                    // failure toast instead of filling the strip.
                    jsonObject = new JSONObject(data.getResult().toString());
                    pointTV.setText(jsonObject.getString("hasScore"));
                    // Shows the points on offer with a leading plus sign, so preGetContent "5" is
                    // shown as "+5" followed by the suffix.
                    scoreTV.setText("+"+jsonObject.getString("preGetContent")+"积分");
                    JSONArray signDate =  jsonObject.getJSONArray("signinDate");
                    initDate(signDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("签到信息获取失败");
                }
            }
            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                // Runs after both success and failure, so the progress dialog always closes.
                closeNetDialog();
            }
        });
    }

    @Override
    protected String setActionBarTitle() {
        return "领积分";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView() {
        // Recolours the action bar container with the sign page colour. This relies on
        // action_bar_ll being present in the inflated view tree.
        View v = findViewById(R.id.action_bar_ll);
        v.setBackgroundResource(R.color.purple_sign);
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    @OnClick(R.id.signLL)
    public void onClick(View v) {
        super.onClick(v);
        getNetwork().signCheckIn(new YDDNetworkListener<JsonElement>() {
            @Override
            public void onSuccess(RemoteReturnData<JsonElement> data) {
                // The button is disabled and relabelled before the JSON is parsed, so it stays
                // disabled even when parsing fails.
                DisableSign();
                signTV.setText("已签到");
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data.getResult().toString());
                    pointTV.setText(jsonObject.getString("hasScore"));
                    // Unlike the initial load, this shows getScore, the points earned by this
                    // check-in.
                    scoreTV.setText("+"+jsonObject.getString("getScore")+"积分");
                    // Animates the slot that initDate chose for today. A JSONException above skips
                    // the animation, but the labels already set stay as they are.
                    progressUpdate(signViewInfos.get(currentIndex).getSignView(),
                            signViewInfos.get(currentIndex).getSignImageView());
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

    private void initDate(JSONArray signDate) throws JSONException {

        // Slot labels use month.day without padding, for example March 7 is shown as "3.7".
        SimpleDateFormat format = new SimpleDateFormat("M.d", Locale.getDefault());
        if(currentDate != null){
            calendar.setTime(currentDate);
        }
        // A fresh list on each load keeps the strip at exactly five entries when the data is
        // loaded again.
        signViewInfos=new ArrayList<>();
        signViewInfos.add(new SignViewInfo(sign1_IV, sign1_TV, sign1_V));
        signViewInfos.add(new SignViewInfo(sign2_IV, sign2_TV, sign2_V));
        signViewInfos.add(new SignViewInfo(sign3_IV, sign3_TV, sign3_V));
        signViewInfos.add(new SignViewInfo(sign4_IV, sign4_TV, sign4_V));
        signViewInfos.add(new SignViewInfo(sign5_IV, sign5_TV, sign5_V));

        if (signDate != null && signDate.length() > 0) {
            calendar.setTime(currentDate);
            // Only the entry count and the first ten characters of entry 0 are used. Each entry
            // must start with a yyyy-MM-dd date, and that date is compared with today's date
            // string.
            String firstDate = signDate.getString(0).substring(0,10);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateNow ;
            if(currentDate != null){
                calendar.setTime(currentDate);
                dateNow = simpleDateFormat.format(currentDate);
            }else{
                dateNow = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            }
            // With five entries, today sits in slot 4 and slots 0 to 3 are the four days before
            // it. For example, if today is the 7th, the slots show the 3rd to the 7th.
            if (signDate.length() == 5) {
                //如果签到日期是五个
                currentIndex=4;

                // A match means today is already recorded. All five slots are marked, and the
                // button stays disabled from onPreExecute with only its text changed.
                if(firstDate.equals(dateNow)){
                    //第一天签到日期是服务器当前时间
                    for (int i = 0; i < 5; i++) {
                        calendar.setTime(currentDate);
                        calendar.add(Calendar.DATE, i - 4);
                        signViewInfos.get(i).setDate(calendar.getTime());
                        signViewInfos.get(i).setIsSelected(true);
                    }
                    signTV.setText("已签到");
                }else {
                    //第一天签到日期不是服务器当前时间 显示签到按钮
                    EnableSign();
                    for (int i = 0; i < 5; i++) {
                        calendar.setTime(currentDate);
                        calendar.add(Calendar.DATE, i - 4);
                        if(i < 4){
                            signViewInfos.get(i).setDate(calendar.getTime());
                            signViewInfos.get(i).setIsSelected(true);
                        }else {
                            signViewInfos.get(i).setDate(calendar.getTime());
                            signViewInfos.get(i).setIsSelected(false);
                        }
                    }
                }
            } else {
                //签不满五天的
                int Pos = signDate.length() - 1;
                // Today is already recorded and sits at slot Pos. For example, with 3 entries and
                // today the 10th: Pos is 2, the slots show the 8th to the 12th, the first three
                // are marked, and currentIndex is 2.
                if(firstDate.equals(dateNow)){
                    //第一天的签到时间是服务器日期
                    currentIndex = Pos;
                    for (int i = 0; i < 5; i++) {
                        calendar.setTime(currentDate);
                        calendar.add(Calendar.DATE, i - Pos);
                        if(i<=Pos){
                            signViewInfos.get(i).setDate(calendar.getTime());
                            signViewInfos.get(i).setIsSelected(true);
                        }else {
                            signViewInfos.get(i).setDate(calendar.getTime());
                            signViewInfos.get(i).setIsSelected(false);
                        }
                    }
                    signTV.setText("已签到");
                }else{
                    // Today sits one slot after the recorded days. For example, with 3 entries and
                    // today the 10th, the offset i-3 gives the 7th to the 11th. Slots 0 to 2 are
                    // marked, and today is slot 3 with currentIndex 3.
                    EnableSign();
                    currentIndex = Pos+1;
                    for (int i = 0; i < 5; i++) {
                        calendar.setTime(currentDate);
                        calendar.add(Calendar.DATE, i - Pos -1);
                        if(i <= Pos){
                            signViewInfos.get(i).setDate(calendar.getTime());
                            signViewInfos.get(i).setIsSelected(true);
                        }else{
                            signViewInfos.get(i).setDate(calendar.getTime());
                            signViewInfos.get(i).setIsSelected(false);
                        }
                    }
                }
            }
        } else {
            //没有签过到的用户
            EnableSign();
            calendar.setTime(currentDate);
            currentIndex = 0;
            for (int i = 0; i < 5; i++) {
                calendar.setTime(currentDate);
                calendar.add(Calendar.DATE, i);
                signViewInfos.get(i).setIsSelected(false);
                signViewInfos.get(i).setDate(calendar.getTime());
            }
        }

        // Draws every slot from its SignViewInfo. A marked slot gets a full bar and a selected
        // icon; an unmarked one gets an empty bar and an unselected icon.
        for (int i = 0; i < 5; i++) {
            signViewInfos.get(i).getSignTextView().setText(format.format(signViewInfos.get(i).getDate()));
            if (signViewInfos.get(i).getIsSelected()) {
                signViewInfos.get(i).getSignView().setProgress(100);
                signViewInfos.get(i).getSignImageView().setSelected(true);
            } else {
                signViewInfos.get(i).getSignView().setProgress(0);
                signViewInfos.get(i).getSignImageView().setSelected(false);
            }
        }
    }

    /**
     * Sets the clickable state, background and label together. DisableSign and EnableSign change
     * only the state and background and leave the label to their callers.
     */
    private void setSignButton(boolean isSigned){
        if(isSigned){
            signLL.setClickable(false);
            signLL.setBackgroundResource(R.mipmap.bg_button_signed);
            signTV.setText("已签到");
        }else{
            signLL.setClickable(true);
            signLL.setBackgroundResource(R.mipmap.bg_button_unsigned);
            signTV.setText("签到");
        }
    }
    private void DisableSign() {
        // Sets both enabled and clickable, so the layout neither looks active nor reacts to taps.
        signLL.setEnabled(false);
        signLL.setClickable(false);
        signLL.setBackgroundResource(R.mipmap.bg_button_signed);
    }
    private void EnableSign() {
        signLL.setEnabled(true);
        signLL.setClickable(true);
        signLL.setBackgroundResource(R.mipmap.bg_button_unsigned);
    }

    /**
     * Resets the slot, then animates the bar from 0 to 100 over one second. The icon switches to
     * selected once the animated value reaches 50, about halfway through.
     */
    private void progressUpdate(final ProgressBar progressBar, final ImageView imageView) {
        imageView.setSelected(false);
        progressBar.setProgress(0);
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setTarget(progressBar);
        animator.setDuration(1000).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
                if((Integer) animation.getAnimatedValue()>=50){
                    imageView.setSelected(true);
                }
            }
        });
    }


    /**
     * An inner class, so its callbacks can reach the activity's fields and dialog methods
     * directly.
     */
    public class GetCurrentDateTask extends AsyncTask<Object, Integer, Date> {

        public GetCurrentDateTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background work. It shows the dialog, blocks
            // check-in and clears any earlier date so a stale one is never used.
            showNetDialog();
            DisableSign();
            currentDate = null;
        }

        @Override
        protected void onPostExecute(Date date) {
            super.onPostExecute(date);

            closeNetDialog();

            // A null date means the lookup failed. The toast is shown, the strip is not loaded and
            // the button stays disabled.
            if (date != null) {
                currentDate = date;
                InitDateBar();
            } else {
                ToastUtil.showToast("网络连接失败");
            }
        }

        @Override
        protected Date doInBackground(Object... params) {
            // Runs on a worker thread. Its return value, null included, is passed to onPostExecute
            // on the main thread.
            return CommonUtil.getCurrentDate();
        }
    }

}
