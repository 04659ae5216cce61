/*
 * Carries an "agreed friend request" notice through the RongCloud IM library under the tag
 * "DE:AgreedFriendRequestMessage", flagged as counted. It holds a friend id and an optional text.
 * encode turns them into UTF-8 JSON bytes, and the byte[] constructor turns such bytes back into
 * the fields. The Parcel constructor, writeToParcel and CREATOR move the same two fields, in the
 * same order, between components.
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
 * 同意好友请求的通知消息
 */
@MessageTag(value = "DE:AgreedFriendRequestMessage", flag = MessageTag.ISCOUNTED)
public class DeAgreedFriendRequestMessage extends MessageContent {

    /**
     * Id of the user who accepted the request.
     */
    private String friendId;//同意了好友请求的用户
    private String message;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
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
            // putOpt skips a null value, so a null friendId leaves the key out of the JSON.
            jsonObj.putOpt("friendId", friendId);
            // An empty message is left out, so on decoding, optString gives "" for it.
            if (!TextUtils.isEmpty(message))
                jsonObj.putOpt("message", message);
        } catch (JSONException e) {
            RLog.e(this, "JSONException", e.getMessage());
        }
        // data stays null if UTF-8 encoding throws.
        byte[] data = null;
        try {
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    public DeAgreedFriendRequestMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString returns "" for a missing key. If parsing throws, both fields keep their
            // previous values.
            setFriendId(jsonObj.optString("friendId"));
            setMessage(jsonObj.optString("message"));
        } catch (JSONException e) {
            RLog.e(this, "JSONException", e.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DeAgreedFriendRequestMessage(Parcel in) {
        // The fields are read in the order writeToParcel writes them: friendId first, then
        // message.
        setFriendId(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, friendId);
        ParcelUtils.writeToParcel(dest, message);
    }

    /**
     * Parcelable needs this CREATOR to rebuild the message from a Parcel.
     */
    public static final Creator<DeAgreedFriendRequestMessage> CREATOR = new Creator<DeAgreedFriendRequestMessage>() {
        @Override
        public DeAgreedFriendRequestMessage createFromParcel(Parcel source) {
            return new DeAgreedFriendRequestMessage(source);
        }

        @Override
        public DeAgreedFriendRequestMessage[] newArray(int size) {
            return new DeAgreedFriendRequestMessage[size];
        }
    };
}
