/*
 * Renders each CouponInfo in the list as a row, reusing inflated rows through a ViewHolder stored
 * in the row's tag. getView clears the coupon text and then picks one of three private renderers
 * by coupon type. Each renderer appends size- and colour-styled spans to that cleared TextView and
 * sets the row backgrounds and the status badge from the used and expired flags. getView then
 * overwrites the amount text for the chosen type. The renderers read the context field, which this
 * class uses but does not declare, so it comes from ListDataAdapter.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.CouponInfo;
import com.solmefen.yiddcustomer.view.BrandTextView;

import java.util.List;

/**
 * List adapter whose item lookup (getItem) and context come from ListDataAdapter; this class only
 * builds and fills row views.
 */
public class CouponsAdapter extends ListDataAdapter<CouponInfo> {

    /**
     * The data list is handed to the superclass, which holds it; this adapter keeps no list of its
     * own.
     */
    public CouponsAdapter(Context context, List<CouponInfo> dataList) {
        super(context, dataList);
    }

    /**
     * A recycled convertView already carries its ViewHolder in its tag, so only new rows are
     * inflated and bound; everything row-specific must be reset below because a recycled row still
     * shows the previous coupon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // while leaving the list to attach the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_coupon, parent, false);
            holder = new ViewHolder(convertView); // initialize view holder
            convertView.setTag(holder); // cache view holder
        }
        CouponInfo couponInfo = getItem(position);
        // Must run before the renderers, since they only append; without it a recycled row would
        // show the old coupon's text followed by the new one.
        holder.coupon_tv.setText("");
//优惠券的金额

        if(couponInfo.getMoney()!=null)
        holder.money_tv.setText("" + couponInfo.getMoney().intValue());

        // Every case sets money_tv again, so the amount set just above survives only for type
        // values other than 0, 1 and 2.
        switch (couponInfo.getType()) {
//            优惠券的类型 0 代表消费，1代表现金，2代表减免
            case 0:
                initConsumeView(holder.coupon_tv, holder.coupon_ll, holder.status_iv,holder.coupon_iv, couponInfo);
                // Consume coupons show no amount; clearing also removes the value set above or one
                // left on a recycled row.
                holder.money_tv.setText("");
                break;

            case 1:
                initCashView(holder.coupon_tv, holder.coupon_ll, holder.status_iv,holder.coupon_iv,couponInfo);
                // intValue drops the fraction, so a money value of 12.9 is shown as "12".
                holder.money_tv.setText("" + couponInfo.getMoney().intValue());

                break;
            case 2:
                initDiscounteView(holder.coupon_tv, holder.coupon_ll, holder.status_iv,holder.coupon_iv, couponInfo);

                // Discount coupons show the reduce amount rather than getMoney, e.g. a coupon of
                // "spend 100, reduce 20" shows "20" here.
                holder.money_tv.setText("" + couponInfo.getReduceAmount().intValue());
                break;
            default:
                break;
        }
        holder.coupon_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * Builds a line "满{meet}减{reduce}" with the numbers at 18 and the two characters at 13, then
     * the expiry line at 10; the true flag makes the sizes dip. For meet 100.0 and reduce 20.0 the
     * first line reads "满100减20".
     */
    private void initDiscounteView(TextView coupon_tv, LinearLayout coupon_ll, ImageView status_iv,ImageView coupon_iv, CouponInfo couponInfo) {
        String str1 = couponInfo.getMeetAmount().intValue() + "";
        String str2 = couponInfo.getReduceAmount().intValue() + "";
        String str3 = "满";
        String str4 = "减";
        String str5 = "到期时间: " + couponInfo.getValidTime();

        SpannableString span1 = new SpannableString(str1);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(18, true);
        span1.setSpan(absoluteSizeSpan1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span2 = new SpannableString(str2);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(18, true);
        span2.setSpan(absoluteSizeSpan2, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span3 = new SpannableString(str3);
        AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(13, true);
        span3.setSpan(absoluteSizeSpan3, 0, str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span4 = new SpannableString(str4);
        AbsoluteSizeSpan absoluteSizeSpan4 = new AbsoluteSizeSpan(13, true);
        span4.setSpan(absoluteSizeSpan4, 0, str4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span5 = new SpannableString(str5);
        AbsoluteSizeSpan absoluteSizeSpan5 = new AbsoluteSizeSpan(10, true);
        span5.setSpan(absoluteSizeSpan5, 0, str5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan color1;
        ForegroundColorSpan color2;
        ForegroundColorSpan color3;
        ForegroundColorSpan color4;
        ForegroundColorSpan color5;

        // The used flag is checked before the expired flag, so a coupon that is both shows the
        // used badge. Only the exact string "1" counts as set, and both getters must return
        // non-null because equals is called on their results.
        if (couponInfo.getIsUse().equals("1")) {
            coupon_ll.setBackgroundResource(R.mipmap.bg_grey_box);
            coupon_iv.setBackgroundResource(R.mipmap.bg_grey_circle);
            color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color2 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color3 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color4 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color5 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            status_iv.setBackgroundResource(R.mipmap.bg_is_use);
            // Every branch sets the badge visibility, because a recycled row may still show the
            // badge from the coupon it displayed before.
            status_iv.setVisibility(View.VISIBLE);
        } else if (couponInfo.getIsExpire().equals("1")) {
            coupon_ll.setBackgroundResource(R.mipmap.bg_grey_box);
            coupon_iv.setBackgroundResource(R.mipmap.bg_grey_circle);

            color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color2 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color3 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color4 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color5 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            status_iv.setBackgroundResource(R.mipmap.bg_is_expire);
            status_iv.setVisibility(View.VISIBLE);
        } else {
            coupon_ll.setBackgroundResource(R.mipmap.bg_blue_box);
            coupon_iv.setBackgroundResource(R.mipmap.bg_blue_circle);

            color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_blue));
            color2 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_blue));
            color3 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_blue));
            color4 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_blue));
            color5 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_light_blue));
            // INVISIBLE rather than GONE keeps the badge's layout space, so live and used rows
            // share the same layout.
            status_iv.setVisibility(View.INVISIBLE);
        }
        // The colour span is added next to the size span already on each string, so each piece
        // carries both styles over its whole length.
        span1.setSpan(color1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(color2, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span3.setSpan(color3, 0, str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span4.setSpan(color4, 0, str4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span5.setSpan(color5, 0, str5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The append order gives the display order: the character 满, the meet amount, the
        // character 减, the reduce amount, then the expiry on its own line.
        coupon_tv.append(span3);
        coupon_tv.append(span1);
        coupon_tv.append(span4);
        coupon_tv.append(span2);
        coupon_tv.append("\n");
        coupon_tv.append(span5);
    }

    /**
     * Cash layout: the coupon name at 16 on the first line and the expiry at 10 below it, with
     * green styling when the coupon is neither used nor expired.
     */
    private void initCashView(TextView coupon_tv, LinearLayout coupon_ll, ImageView status_iv,ImageView coupon_iv, CouponInfo couponInfo) {
        String str1 = couponInfo.getName();
        String str2 = "到期时间: " + couponInfo.getValidTime();

        SpannableString span1 = new SpannableString(str1);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(16, true);
        span1.setSpan(absoluteSizeSpan1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span2 = new SpannableString(str2);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(10, true);
        span2.setSpan(absoluteSizeSpan2, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan color1;
        ForegroundColorSpan color2;

        // Same precedence as the discount renderer: the used flag wins over the expired flag, and
        // anything other than "1" means not set.
        if (couponInfo.getIsUse().equals("1")) {
            coupon_ll.setBackgroundResource(R.mipmap.bg_grey_box);
            coupon_iv.setBackgroundResource(R.mipmap.bg_grey_circle);
            color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color2 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));

            status_iv.setBackgroundResource(R.mipmap.bg_is_use);
            status_iv.setVisibility(View.VISIBLE);
        } else if (couponInfo.getIsExpire().equals("1")) {
            coupon_ll.setBackgroundResource(R.mipmap.bg_grey_box);
            coupon_iv.setBackgroundResource(R.mipmap.bg_grey_circle);
            color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color2 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));

            status_iv.setBackgroundResource(R.mipmap.bg_is_expire);
            status_iv.setVisibility(View.VISIBLE);
        } else {
            // Live cash coupons use a green box and circle, with the expiry in a lighter green
            // than the name.
            coupon_ll.setBackgroundResource(R.mipmap.bg_green_box);
            coupon_iv.setBackgroundResource(R.mipmap.bg_green_circle);
            color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_green));
            color2 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_light_green));
            status_iv.setVisibility(View.INVISIBLE);
        }
        span1.setSpan(color1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(color2, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        coupon_tv.append(span1);
        coupon_tv.append("\n");
        coupon_tv.append(span2);
    }

    /**
     * Consume layout: the coupon name at 14 followed directly by a fixed note at 13, with no line
     * break and no expiry shown.
     */
    private void initConsumeView(TextView coupon_tv, LinearLayout coupon_ll, ImageView status_iv,ImageView coupon_iv, CouponInfo couponInfo) {
        String str1 = couponInfo.getName();
        String str2 = "(可免费领取一份)";

        SpannableString span1 = new SpannableString(str1);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(14, true);
        span1.setSpan(absoluteSizeSpan1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span2 = new SpannableString(str2);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(13, true);
        span2.setSpan(absoluteSizeSpan2, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan color1;
        ForegroundColorSpan color2;

        // Used is tested before expired here too, so the badge and grey styling follow the same
        // order as the other two renderers.
        if (couponInfo.getIsUse().equals("1")) {
            coupon_ll.setBackgroundResource(R.mipmap.bg_grey_box);
            coupon_iv.setBackgroundResource(R.mipmap.bg_grey_circle);
            color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color2 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));

            status_iv.setBackgroundResource(R.mipmap.bg_is_use);
            status_iv.setVisibility(View.VISIBLE);
        } else if (couponInfo.getIsExpire().equals("1")) {
            coupon_ll.setBackgroundResource(R.mipmap.bg_grey_box);
            coupon_iv.setBackgroundResource(R.mipmap.bg_grey_circle);

            color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));
            color2 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_grey));

            status_iv.setBackgroundResource(R.mipmap.bg_is_expire);
            status_iv.setVisibility(View.VISIBLE);

        } else {
            // Live consume coupons use a yellow box and circle, with an orange name and a red
            // note.
            coupon_ll.setBackgroundResource(R.mipmap.bg_yellow_box);
            coupon_iv.setBackgroundResource(R.mipmap.bg_yellow_circle);

            color1 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_orange));
            color2 = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_red));

            status_iv.setVisibility(View.INVISIBLE);
        }
        span1.setSpan(color1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(color2, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Both spans go on one line because no newline is appended between them.
        coupon_tv.append(span1);
        coupon_tv.append(span2);
    }

    /**
     * Holds the row's child views so that findViewById-style lookups happen once per inflated row;
     * ButterKnife fills these fields, which is why they are not private.
     */
    static class ViewHolder {
        @Bind(R.id.coupon_ll)
        LinearLayout coupon_ll;
        @Bind(R.id.coupon_tv)
        TextView coupon_tv;
        @Bind(R.id.coupon_iv)
        ImageView coupon_iv;
        @Bind(R.id.money_tv)
        BrandTextView money_tv;
        @Bind(R.id.status_iv)
        ImageView status_iv;

        /**
         * Binding runs in the constructor, so the fields are ready as soon as getView stores the
         * holder in the row's tag.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
