/*
 * Carries a group-dismissal notice through the RongIM message layer in two forms: encode turns the
 * four fields into UTF-8 JSON bytes and the byte-array constructor reads them back, while
 * writeToParcel and the Parcel constructor, reached through CREATOR, copy them field by field. The
 * MessageTag registers the type under its tag string and marks it to be stored. The parcel write
 * and read must keep the same field order.
 */
package com.solmefen.yiddcustomer.message;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解散群组的通知消息
 */
@MessageTag(value = "RC:GroupDismissNtf", flag = MessageTag.ISPERSISTED)
public class DismissGroupMessage extends MessageContent {

    private String sourceUserId;//解散群组的人
    private String groupId;//群组 id
    private String groupName;//群组名称
    private String message;

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt leaves a key out when its value is null, so unset fields are absent from the
            // JSON rather than written as null.
            jsonObj.putOpt("sourceUserId", sourceUserId);
            jsonObj.putOpt("groupId", groupId);
            jsonObj.putOpt("groupName", groupName);
            // An empty or null message is never written; the decoder then reads it back as an
            // empty string.
            if (!TextUtils.isEmpty(message))
                jsonObj.putOpt("message", message);
        } catch (JSONException e) {
            RLog.e(this, "JSONException", e.getMessage());
        }
        byte[] data = null;
        try {
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    public DismissGroupMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString yields an empty string for a missing key, so a decoded message holds ""
            // where the sender had null; for example, encoding with only groupId set decodes to
            // empty sourceUserId, groupName and message.
            setSourceUserId(jsonObj.optString("sourceUserId"));
            setGroupId(jsonObj.optString("groupId"));
            setGroupName(jsonObj.optString("groupName"));
            setMessage(jsonObj.optString("message"));
        } catch (JSONException e) {
            RLog.e(this, "JSONException", e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DismissGroupMessage(Parcel in) {
        setSourceUserId(ParcelUtils.readFromParcel(in));
        setGroupId(ParcelUtils.readFromParcel(in));
        setGroupName(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads: sourceUserId, groupId,
        // groupName, message; reordering one side swaps values silently.
        ParcelUtils.writeToParcel(dest, sourceUserId);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, groupName);
        ParcelUtils.writeToParcel(dest, message);
    }

    public static final Creator<DismissGroupMessage> CREATOR = new Creator<DismissGroupMessage>() {
        @Override
        public DismissGroupMessage createFromParcel(Parcel source) {
            return new DismissGroupMessage(source);
        }

        @Override
        public DismissGroupMessage[] newArray(int size) {
            return new DismissGroupMessage[size];
        }
    };
}
