/*
 * Shows the coupons a user can apply to an order and keeps the chosen ones in a list shared with
 * whoever built the adapter. getView draws each row through one of three private builders picked
 * by coupon type. It marks the row chosen when cacheList holds an equal coupon and attaches a
 * click handler. The handler toggles selection: it removes a coupon already chosen, or checks the
 * combination rules against the product list and productTotal before adding one. A toast is shown
 * when a rule blocks the pick, and every change ends with notifyDataSetChanged so all selection
 * marks are redrawn.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.BrandTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponsSelectAdapter extends ListDataAdapter<CouponInfo> {
    /**
     * Products of the current order; a type 0 coupon can be picked only when one of these has the
     * same productId.
     */
    private  ArrayList<ProductInfo> productInfos=null;
    /**
     * Coupons currently chosen. The list is held by reference and changed in place, so the caller
     * that passed it in sees every add and remove. The click rules keep it to at most two entries,
     * never two of the same type.
     */
    private  ArrayList<CouponInfo> cacheList=null;
    /**
     * Order amount that type 2 meetAmount thresholds are compared with; the -1 default is always
     * replaced in the constructor.
     */
    private  double productTotal=-1;
    public CouponsSelectAdapter(Context context, List<CouponInfo> dataList,ArrayList<ProductInfo>productInfos,ArrayList<CouponInfo> cacheList,double productTotal) {
        super(context, dataList);
        this.productInfos=productInfos;
        this.cacheList=cacheList;
        this.productTotal=productTotal;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row view already carries its ViewHolder in its tag, so inflation and binding
        // run only once per row view.
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_select_coupon, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        final CouponInfo couponInfo = getItem(position);
        // The type builders append to coupon_tv, so it must be emptied first; otherwise a recycled
        // row would show the previous coupon's text followed by this one.
        holder.coupon_tv.setText("");
        // Default amount text; the switch below replaces it for types 0 to 2, so it only remains
        // for other type values.
        if (couponInfo.getMoney() != null) {
            holder.money_tv.setText("" + couponInfo.getMoney().intValue());
        }
        // contains uses CouponInfo.equals, so a row is marked chosen even when cacheList holds a
        // different but equal object.
        if(cacheList.contains(couponInfo))
        {
            holder.select_iv.setBackgroundResource(R.mipmap.ic_select_chosen);
        }
        else
        {
            holder.select_iv.setBackgroundResource(R.mipmap.ic_select_default);
        }
        // Type 0 shows no amount, type 1 shows getMoney and type 2 shows getReduceAmount, each
        // truncated by intValue (19.9 shows as 19).
        switch (couponInfo.getType()) {
            case 0:
                initConsumeView(holder.coupon_tv, holder.coupon_ll, holder.status_iv, holder.coupon_iv, couponInfo);
                holder.money_tv.setText("");
                break;
            case 1:
                initCashView(holder.coupon_tv, holder.coupon_ll, holder.status_iv, holder.coupon_iv, couponInfo);
                holder.money_tv.setText("" + couponInfo.getMoney().intValue());
                break;
            case 2:
                initDiscounteView(holder.coupon_tv, holder.coupon_ll, holder.status_iv, holder.coupon_iv, couponInfo);
                holder.money_tv.setText("" + couponInfo.getReduceAmount().intValue());
                break;

        }
        // A new listener is set on every getView call so it captures this row's position; the item
        // is read again at click time.
        holder.coupon_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CouponInfo currentInfo=getItem(position);
                // Clicking a chosen coupon deselects it; the iterator removes every entry equal to
                // it, not just the first.
                if (cacheList.contains(currentInfo)) {
                    Iterator it= cacheList.iterator();
                    while(it.hasNext())
                    {
                        CouponInfo tempobj= (CouponInfo) it.next();
                        if(tempobj.equals(currentInfo))
                        {
                            it.remove();
                        }
                    }
                    notifyDataSetChanged();
                }
                else
                {
                    // Two is the cap, so nothing more can be added until one is removed.
                    if(cacheList.size()==2)
                    {
                        ToastUtil.showToast("最多选择两张优惠券");
                    }
                    else {
                        // With one coupon chosen, the pair rules run in order: the same type is
                        // rejected, and types 1 and 2 together (sum 3) are rejected. After that,
                        // type 2 with an existing type 0 is checked against amounts, and type 0
                        // with anything is checked against products. Each branch returns, so the
                        // size-0 block below does not run for types 0 to 2.
                        if (cacheList.size() == 1) {
                            CouponInfo existInfo=cacheList.get(0);
                            if(currentInfo.getType()==existInfo.getType())
                            {
                                ToastUtil.showToast("已选择相同类型的优惠券");
                                return;
                            }
                            if(currentInfo.getType()+existInfo.getType()==3)
                            {
                                ToastUtil.showToast("现金券和满减券不能同时使用");
                                return;
                            }
                            if(currentInfo.getType()==2&&existInfo.getType()==0)
                            {
                                // The new type 2 threshold is tested on the total left after the
                                // type 0 coupon's money. Example: productTotal 100, existing money
                                // 30, meetAmount 80 gives 70 < 80 and is rejected; with meetAmount
                                // 60 it is added.
                                if(productTotal-existInfo.getMoney()<currentInfo.getMeetAmount())
                                {
                                    ToastUtil.showToast("优惠券冲突");
                                    return;
                                }
                                cacheList.add(currentInfo);
                                notifyDataSetChanged();
                                return;
                            }
                            if(currentInfo.getType()==0)
                            {
                                // The first product with a matching productId decides; the toast
                                // after the loop runs only when no product matches.
                                for(ProductInfo pd:productInfos)
                                {
                                    if(pd.getProductId().equals(currentInfo.getProductId()))
                                    {
                                        if(existInfo.getType()==2)
                                        {
                                            // Same threshold test with the roles swapped: the new
                                            // type 0 coupon's money comes off the total before it
                                            // is compared with the chosen type 2 coupon's
                                            // meetAmount.
                                            if(productTotal- currentInfo.getMoney()<existInfo.getMeetAmount())
                                            {
                                                ToastUtil.showToast("优惠券冲突");
                                                return;
                                            }
                                            cacheList.add(currentInfo);
                                            notifyDataSetChanged();
                                            return;
                                        }
                                        cacheList.add(currentInfo);
                                        notifyDataSetChanged();
                                        return;
                                    }
                                }
                                ToastUtil.showToast("未发现可使用的商品");
                                return;
                            }
                            // Reaching here with type 1 means the chosen coupon is type 0, because
                            // a chosen type 1 or type 2 was already rejected above.
                            if(currentInfo.getType()==1)
                            {
                                cacheList.add(currentInfo);
                                notifyDataSetChanged();
                                return;
                            }

                        }
                        // Nothing chosen yet. Type 0 still needs a matching product, and type 2
                        // needs productTotal at least meetAmount (80 against 80 passes). Type 1 is
                        // added with no check, and other type values are ignored without a toast.
                        if(cacheList.size()==0)
                        {
                            if(currentInfo.getType()==0)
                            {
                                for (ProductInfo pd:productInfos)
                                {
                                    if(pd.getProductId().equals(currentInfo.getProductId()))
                                    {
                                        cacheList.add(currentInfo);
                                        notifyDataSetChanged();
                                        return;
                                    }
                                }
                                ToastUtil.showToast("未发现可使用的商品");
                                return;

                            }
                            if(currentInfo.getType()==2)
                            {
                                if(productTotal>=currentInfo.getMeetAmount())
                                {
                                    cacheList.add(currentInfo);
                                    notifyDataSetChanged();
                                }
                                else
                                    ToastUtil.showToast("未满足满减金额");
                            }
                            else if(currentInfo.getType()==1)
                            {
                                cacheList.add(currentInfo);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Builds the type 2 text as the 满 character, meetAmount, the 减 character and reduceAmount,
     * then the expiry on a second line. For example, meetAmount 100 and reduceAmount 20 give
     * 满100减20. Numbers are 18dp and the two characters 13dp, all in blue, with a 10dp light blue
     * expiry line.
     */
    private void initDiscounteView(TextView coupon_tv, LinearLayout coupon_ll, ImageView status_iv, ImageView coupon_iv, CouponInfo couponInfo) {
        String meet = couponInfo.getMeetAmount().intValue() + "";
        String reduce = couponInfo.getReduceAmount().intValue() + "";
        String full = "满";
        String minus = "减";
        String validTime = "到期时间: " + couponInfo.getValidTime();
        SpannableString spanMeet = new SpannableString(meet);
        // The true argument makes the size dp rather than pixels; each piece gets its own span
        // covering its whole string, so appending them keeps their sizes separate.
        AbsoluteSizeSpan MeetSize = new AbsoluteSizeSpan(18, true);
        spanMeet.setSpan(MeetSize, 0, meet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanReduce = new SpannableString(reduce);
        AbsoluteSizeSpan ReduceSize = new AbsoluteSizeSpan(18, true);
        spanReduce.setSpan(ReduceSize, 0, reduce.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanFull = new SpannableString(full);
        AbsoluteSizeSpan FullSize = new AbsoluteSizeSpan(13, true);
        spanFull.setSpan(FullSize, 0, full.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanMinus = new SpannableString(minus);
        AbsoluteSizeSpan MinusSize = new AbsoluteSizeSpan(13, true);
        spanMinus.setSpan(MinusSize, 0, minus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanTime = new SpannableString(validTime);
        AbsoluteSizeSpan timeSize = new AbsoluteSizeSpan(10, true);
        spanTime.setSpan(timeSize, 0, validTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Blue backgrounds for row and circle; status_iv is hidden by all three builders.
        coupon_ll.setBackgroundResource(R.mipmap.bg_blue_box);
        coupon_iv.setBackgroundResource(R.mipmap.bg_blue_circle);
        ForegroundColorSpan MeetColor;
        ForegroundColorSpan ReduceColor;
        ForegroundColorSpan FullColor;
        ForegroundColorSpan MinusColor;
        ForegroundColorSpan timeColor;
        MeetColor = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_blue));
        ReduceColor = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_blue));
        FullColor = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_blue));
        MinusColor = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_blue));
        timeColor = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_light_blue));
        status_iv.setVisibility(View.INVISIBLE);

        spanMeet.setSpan(MeetColor, 0, meet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanReduce.setSpan(ReduceColor, 0, reduce.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanFull.setSpan(FullColor, 0, full.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanMinus.setSpan(MinusColor, 0, minus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTime.setSpan(timeColor, 0, validTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        coupon_tv.append(spanFull);
        coupon_tv.append(spanMeet);
        coupon_tv.append(spanMinus);
        coupon_tv.append(spanReduce);
        // The newline puts the expiry on its own line under the amounts.
        coupon_tv.append("\n");
        coupon_tv.append(spanTime);
    }

    /**
     * 初始化现金券布局
     *
     * @param coupon_tv
     * @param coupon_ll
     * @param status_iv
     * @param coupon_iv
     */
    private void initCashView(TextView coupon_tv, LinearLayout coupon_ll, ImageView status_iv, ImageView coupon_iv, CouponInfo couponInfo) {
        // The coupon name is shown in 16dp green above a 10dp light green expiry line, and the row
        // and circle get the green backgrounds.
        String title = couponInfo.getName();
        String validTime = "到期时间: " + couponInfo.getValidTime();
        SpannableString spanTitle = new SpannableString(title);
        AbsoluteSizeSpan titleSize = new AbsoluteSizeSpan(16, true);
        spanTitle.setSpan(titleSize, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanTime = new SpannableString(validTime);
        AbsoluteSizeSpan timeSize = new AbsoluteSizeSpan(10, true);
        spanTime.setSpan(timeSize, 0, validTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        coupon_ll.setBackgroundResource(R.mipmap.bg_green_box);
        coupon_iv.setBackgroundResource(R.mipmap.bg_green_circle);
        ForegroundColorSpan titleColor;
        ForegroundColorSpan timeColor;
        titleColor = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_green));
        timeColor = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_light_green));
        status_iv.setVisibility(View.INVISIBLE);

        spanTitle.setSpan(titleColor, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTime.setSpan(timeColor, 0, validTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        coupon_tv.append(spanTitle);
        coupon_tv.append("\n");
        coupon_tv.append(spanTime);

    }

    /**
     * 初始化消费券布局
     *
     * @param coupon_tv
     * @param coupon_ll
     * @param status_iv
     * @param coupon_iv
     */
    private void initConsumeView(TextView coupon_tv, LinearLayout coupon_ll, ImageView status_iv, ImageView coupon_iv, CouponInfo couponInfo) {
        // The name is shown in 14dp orange, followed on the same line by a fixed 13dp red note.
        // Unlike the other two types, no expiry line is shown, and the row uses the yellow
        // backgrounds.
        String title = couponInfo.getName();
        String extra = "(可免费领取一份)";
        SpannableString spanTitle = new SpannableString(title);
        AbsoluteSizeSpan titleSize = new AbsoluteSizeSpan(14, true);
        spanTitle.setSpan(titleSize, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanExtra = new SpannableString(extra);
        AbsoluteSizeSpan extraSize = new AbsoluteSizeSpan(13, true);
        spanExtra.setSpan(extraSize, 0, extra.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        coupon_ll.setBackgroundResource(R.mipmap.bg_yellow_box);
        coupon_iv.setBackgroundResource(R.mipmap.bg_yellow_circle);
        ForegroundColorSpan titleColor;
        ForegroundColorSpan extraColor;
        titleColor = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_orange));
        extraColor = new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_red));
        status_iv.setVisibility(View.INVISIBLE);
        spanTitle.setSpan(titleColor, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanExtra.setSpan(extraColor, 0, extra.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        coupon_tv.append(spanTitle);
        coupon_tv.append(spanExtra);
    }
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
        @Bind(R.id.select_iv)
        ImageView select_iv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
