/*
 * Builds the form from the fragment arguments and the member list held by LocationTracker. On send
 * it copies the form into fields, asks IssueRelay for an issue and pops itself immediately. The
 * issue is filled in later by onBuild from those fields rather than from the views, so it still
 * works after the screen is gone.
 */
package com.bugtags.library.fragment;

import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bugtags.library.R;
import com.bugtags.library.activity.BaseActivity2;
import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.IssueImage;
import com.bugtags.library.issue.relay.IssueRelay;
import com.bugtags.library.utils.BuildCallback;
import com.bugtags.library.utils.IoUtils;
import com.bugtags.library.utils.JsonObject2;
import com.bugtags.library.utils.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

/** The report screen: the screenshot (argument "image"), a description, the member to assign; send builds and sends the issue. */
public class IssueFragment extends Fragment implements View.OnClickListener, BuildCallback {
    private EditText contentView;
    private RadioGroup membersView;
    /**
     * Null when there are no arguments or no "image" key. In that case the issue is sent without
     * an image.
     */
    private String image;
    private String content;
    private String assignee = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.btg_fragment_issue, container, false);
        image = getArguments() == null ? null : getArguments().getString("image");
        if (image != null) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(image);
                ((ImageView) view.findViewById(R.id.btg_issue_image)).setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                // A missing or unreadable file is only logged; the form still opens with an empty
                // image.
                Logger.error("screenshot missing: ", image);
            } finally {
                // in stays null when opening the file failed, and the stream is closed either way.
                IoUtils.closeQuietly(in);
            }
        }
        contentView = (EditText) view.findViewById(R.id.btg_issue_content);
        membersView = (RadioGroup) view.findViewById(R.id.btg_issue_members);
        // Each key is a member id and its value is the name shown. A null list leaves the group
        // empty.
        JsonObject2 members = LocationTracker.getInstance().getMembers();
        if (members != null) {
            for (Iterator<String> ids = members.keys(); ids.hasNext(); ) {
                String id = ids.next();
                RadioButton member = new RadioButton(getActivity());
                // A generated view id lets the RadioGroup track which button is checked; the
                // member id is carried in the tag instead.
                member.setId(View.generateViewId());
                member.setText(members.getString(id));
                member.setTag(id);
                membersView.addView(member);
            }
        }
        view.findViewById(R.id.btg_issue_send).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Trimmed first, so a description of only spaces counts as empty and is refused.
        content = contentView.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(getActivity(), "请描述一下问题", Toast.LENGTH_SHORT).show();
            return;
        }
        // With nothing checked, the group returns View.NO_ID and findViewById returns null.
        // assignee then stays as it was, which is empty on the first send.
        View member = membersView.findViewById(membersView.getCheckedRadioButtonId());
        if (member != null) {
            assignee = (String) member.getTag();
        }
        // Disabling the button stops a second tap from building a second issue.
        view.setEnabled(false);
        // Type 1 marks a bug from the button. The build finishes in onBuild, after this screen has
        // already been popped.
        IssueRelay.getInstance().buildIssueAsync(1, this);
        ((BaseActivity2) getActivity()).popFragment();
    }

    @Override
    public void onBuild(IssueRelay relay, Issue issue) {
        // Content and assignee come from the fields set in onClick. The screenshot path, if there
        // is one, is attached before the relay sends the issue.
        issue.setContent(content);
        issue.setAssignee(assignee);
        if (image != null) {
            IssueImage issueImage = new IssueImage();
            issueImage.setPath(image);
            issue.setImage(issueImage);
        }
        relay.sendAsync(issue);
    }
}
