/*
 * Converts Chinese characters to toneless lowercase pinyin through one shared instance and format,
 * so names can be grouped and sorted by letter. Characters with no reading are copied unchanged.
 */
package com.solmefen.yiddcustomer.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（好友列表按拼音首字母分组、排序）
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private final HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        // Lowercase, no tone marks, and ü written as v (e.g. 女 becomes nv).
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * 把字符串中的汉字转成全拼（小写、不带声调，多音字取第一个读音），其他字符原样保留，
     * 如 "张三" 转成 "zhangsan"，"Tom汤姆" 转成 "Tomtangmu"
     *
     * @param chs 字符串
     * @return 拼音串，chs 为 null 时返回空串
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                buffer.append(pinyin);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Synchronized so that callers on different threads use the shared format one at a time.
     */
    private synchronized String toPinyin(char c) {
        // ASCII characters skip the lookup and are kept as they are.
        if (c < 0x80) {
            return null;
        }
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // A character with no pinyin reading yields null or an empty array, so getSelling
            // appends it unchanged.
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A format error is only printed; the character then falls through and is kept as it
            // is.
            e.printStackTrace();
        }
        return null;
    }
}
