/** Stand-in for RongCloud IM SDK (io.rong): 位置消息的内置模板（显示地点名和坐标，点击由会话行为监听处理）。 */
package io.rong.imkit;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.LocationMessage;

import java.util.Locale;

@ProviderTag(messageContent = LocationMessage.class)
class LocationMessageItemProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Unlike RongCloud's own location provider, which shows a map thumbnail, this stub shows
        // only text: the place name and its coordinates.
        TextView textView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(Color.rgb(0xE3, 0xF2, 0xFD));
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        return textView;
    }

    @Override
    public void bindView(View v, int position, LocationMessage content, UIMessage message) {
        String poi = content.getPoi() == null || content.getPoi().length() == 0 ? "位置" : content.getPoi();
        ((TextView) v).setText(String.format(Locale.US, "[位置] %s\n%.6f, %.6f", poi, content.getLat(), content.getLng()));
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        return new SpannableString("[位置] " + (data.getPoi() == null ? "" : data.getPoi()));
    }
}
