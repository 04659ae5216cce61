/*
 * Lists score records. getView reuses or inflates an item_list_score row, styles it by the
 * record's flow code, and fills in the remark and update time. Flow "1" uses ic_score_income, the
 * income_line colour and a plus-prefixed score. Flow "2" uses ic_score_spending, the spending_line
 * colour and a minus-prefixed score.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.ScoreInfo;

import java.util.List;

public class MyScoreAdapter extends ListDataAdapter<ScoreInfo> {

    public MyScoreAdapter(Context context, List<ScoreInfo> dataList) {
        super(context, dataList);
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if ((convertView != null)) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_list_score, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ScoreInfo info = getItem(position);
        // Flow is compared as a string. A score of 5 therefore reads "+5" with flow "1" and "-5"
        // with flow "2", because the sign is added from the flow and not taken from the score. Any
        // other flow value leaves the icon, line colour and score text unchanged.
        if(info.getFlow().equals("1")) {
            holder.score_type_iv.setBackgroundResource(R.mipmap.ic_score_income);
            holder.score_type_line.setBackgroundColor(context.getResources().getColor(R.color.income_line));
            holder.score_tv.setText("+"+info.getScore());
        }else if(info.getFlow().equals("2")) {
            holder.score_type_iv.setBackgroundResource(R.mipmap.ic_score_spending);
            holder.score_type_line.setBackgroundColor(context.getResources().getColor(R.color.spending_line));
            holder.score_tv.setText("-"+info.getScore());
        }

        // Remark and update time are set on every call, whatever the flow, and overwrite what a
        // recycled row showed.
        holder.remark_tv.setText(info.getRemark());
        holder.updateTime_tv.setText(info.getUpdateTime());

        return convertView;
    }


    static class ViewHolder {

        @Bind(R.id.score_type_iv)
        ImageView score_type_iv;

        @Bind(R.id.score_type_line)
        View score_type_line;

        @Bind(R.id.score_tv)
        TextView score_tv;

        @Bind(R.id.remark_tv)
        TextView remark_tv;

        @Bind(R.id.updateTime_tv)
        TextView updateTime_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
