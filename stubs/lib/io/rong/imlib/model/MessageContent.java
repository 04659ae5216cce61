/**
 * Stand-in for RongCloud IM SDK (io.rong): 消息内容的基类。
 * 子类用 {@link io.rong.imlib.MessageTag} 标出类型名，用 encode() 编成字节，
 * 并提供一个 (byte[]) 构造方法把字节解回来；另外实现 Parcelable。
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    protected MessageContent() {
    }

    /**
     * 把消息内容编码成字节（一般是 UTF-8 的 JSON）。
     */
    public abstract byte[] encode();
}
