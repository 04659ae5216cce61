/*
 * Fills the rows of a topic list from a list of Topic objects, reusing recycled row views through
 * a ViewHolder kept as each view's tag. Each row shows one of two layouts: an image layout with
 * the subject, or a plain layout with the subject and content. The choice depends on whether the
 * topic's image string is empty. The adapter's context is cast to Activity for image loading, so
 * it must be built with an Activity.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.Topic;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;

import java.util.List;

public class TopicListAdapter extends ListDataAdapter<Topic> {
    private LayoutInflater inflater;

    public TopicListAdapter(Context context, List<Topic> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;
        if (convertView == null) {
            // The parent is passed so its layout params apply, but attachToRoot is false because
            // the list attaches the row itself.
            convertView = inflater.inflate(R.layout.item_topic, parent, false);
            holder = new ViewHolder();
            holder.image_ll = (LinearLayout) convertView.findViewById(R.id.image_ll);
            holder.imageIV = (ImageView) convertView.findViewById(R.id.imageIV);
            holder.titleTV = (TextView) convertView.findViewById(R.id.titleTV);
            holder.normal_ll = (LinearLayout) convertView.findViewById(R.id.normal_ll);
            holder.titleNormalTV = (TextView) convertView.findViewById(R.id.titleNormalTV);
            holder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
            // Storing the holder as the tag lets later calls for a recycled view skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {holder = (ViewHolder) convertView.getTag();}
        // All three texts are set on every call because a recycled row still shows the previous
        // topic's values.
        holder.titleTV.setText(dataList.get(position).getSubject());
        holder.contentTV.setText(dataList.get(position).getContent());
        holder.titleNormalTV.setText(dataList.get(position).getSubject());

        // The placeholder is reset first, so a recycled row does not show the previous topic's
        // image while the new one loads.
        holder.imageIV.setImageResource(R.mipmap.bg_default_small);
        GlideImageLoaderUtils.displayImageInActivity((Activity) context,dataList.get(position).getImage(),holder.imageIV);

        // For example, a topic with an empty image string hides image_ll and shows normal_ll with
        // its subject and content. Both branches set both visibilities because a recycled row may
        // be in the other state.
        if (StringUtils.isEmpty(dataList.get(position).getImage())) {
            holder.image_ll.setVisibility(View.GONE);
            holder.normal_ll.setVisibility(View.VISIBLE);
        } else {
            holder.image_ll.setVisibility(View.VISIBLE);
            holder.normal_ll.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * The fields are package-visible and are read directly in getView; they are filled once, when
     * a row is first inflated.
     */
    public class ViewHolder {
        LinearLayout image_ll;
        ImageView imageIV;
        TextView titleTV;
        LinearLayout normal_ll;
        TextView titleNormalTV;
        TextView contentTV;
    }
}
