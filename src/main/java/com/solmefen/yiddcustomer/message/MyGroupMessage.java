/*
 * Carries a group invitation notice between chat clients as custom message content with four
 * string fields: operation, initiator, invitee and text. encode turns the fields into a UTF-8 JSON
 * object and the byte[] constructor reads that JSON back, so the two must agree on the key names.
 * writeToParcel and the Parcel constructor copy the same fields in one fixed order so the object
 * can pass between Android components, and CREATOR exposes that constructor to the framework. New
 * instances are built through obtain, since the no-argument constructor is private.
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
 * The tag value names this message type when it is sent and received, and the flag asks the
 * library to store messages of this type.
 */
@MessageTag(value = "RC:GroupInvitNtf",flag = MessageTag.ISPERSISTED)
public class MyGroupMessage extends MessageContent {

    private String sourceUserId;//发起人
    private String targetUserId;//被邀请人
    private String operation;//操作
    private String message;

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public byte[] encode() {
        // Builds the JSON payload; putOpt skips null values, so unset fields are left out, and
        // message is also left out when it is empty.
        JSONObject jsonObj = new JSONObject();
        try {
                jsonObj.putOpt("operation", operation);
                jsonObj.putOpt("sourceUserId", sourceUserId);
                jsonObj.putOpt("targetUserId", targetUserId);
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

    public MyGroupMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString gives an empty string for a missing key, so fields that encode left out
            // come back as empty strings rather than null.
            setOperation(jsonObj.optString("operation"));
            setSourceUserId(jsonObj.optString("sourceUserId"));
            setTargetUserId(jsonObj.optString("targetUserId"));
            setMessage(jsonObj.optString("message"));
        } catch (JSONException e) {
            RLog.e(this, "JSONException", e.getMessage());
        }
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags to report.
        return 0;
    }

    public MyGroupMessage(Parcel in) {
        // Reads in the exact order writeToParcel writes (operation, source, target, message);
        // changing the order on one side alone would swap the fields.
        setOperation(ParcelUtils.readFromParcel(in));
        setSourceUserId(ParcelUtils.readFromParcel(in));
        setTargetUserId(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
    }
    /**
     * 给消息赋值。
     *
     * @param operation 操作
     * @param sourceUserId 发起人
     * @param targetUserId 被邀请人
     * @param message 信息
     * @return 携带消息内容的对象。
     */
    public static MyGroupMessage obtain(String operation,  String sourceUserId, String targetUserId, String message) {
        MyGroupMessage model = new MyGroupMessage();
        model.operation = operation;
        model.sourceUserId = sourceUserId;
        model.targetUserId = targetUserId;
        model.message = message;
        return model;
    }
    /**
     * Kept private so callers build instances through obtain.
     */
    private MyGroupMessage() {
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, operation);
        ParcelUtils.writeToParcel(dest, sourceUserId);
        ParcelUtils.writeToParcel(dest, targetUserId);
        ParcelUtils.writeToParcel(dest, message);
    }

    public static final Creator<MyGroupMessage> CREATOR = new Creator<MyGroupMessage>() {
        @Override
        public MyGroupMessage createFromParcel(Parcel source) {
            return new MyGroupMessage(source);
        }

        @Override
        public MyGroupMessage[] newArray(int size) {
            return new MyGroupMessage[size];
        }
    };
}
