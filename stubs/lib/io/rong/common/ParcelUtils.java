/** Stand-in for RongCloud IM SDK (io.rong): Parcel 读写工具，可以写入 null 字符串。 */
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    private static final int EXIST = 1;
    private static final int NOT_EXIST = 0;

    private ParcelUtils() {
    }

    /**
     * 写入一个字符串（先写是否为 null 的标记）。
     */
    public static void writeToParcel(Parcel out, String value) {
        if (value != null) {
            out.writeInt(EXIST);
            out.writeString(value);
        } else {
            out.writeInt(NOT_EXIST);
        }
    }

    /**
     * 读出 {@link #writeToParcel(Parcel, String)} 写入的字符串。
     */
    public static String readFromParcel(Parcel in) {
        if (in.readInt() == EXIST) {
            return in.readString();
        }
        return null;
    }
}
