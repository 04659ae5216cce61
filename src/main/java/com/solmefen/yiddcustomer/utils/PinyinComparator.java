/*
 * Sorts Friend entries into three bands by their sort letters: "☆" first, letters next, and "#",
 * null or empty last. Letter entries compare their letters ignoring case, and any remaining tie is
 * broken by the case-insensitive pinyin of the nickname.
 */
package com.solmefen.yiddcustomer.utils;

import com.solmefen.yiddcustomer.models.Friend;

import java.util.Comparator;

/**
 * 好友按拼音首字母排序：“☆”（益点点工作人员）在最前，“#”（首字不是字母）在最后，
 * 其余按字母排，同一字母的按昵称全拼排
 */
public class PinyinComparator implements Comparator<Friend> {

    private static final String TOP = "☆";
    private static final String BOTTOM = "#";

    private final CharacterParser characterParser = CharacterParser.getInstance();

    @Override
    public int compare(Friend o1, Friend o2) {
        int r1 = rank(o1.getSortLetters());
        int r2 = rank(o2.getSortLetters());
        if (r1 != r2) {
            return r1 < r2 ? -1 : 1;
        }
        // Only the letter band compares letters. "☆" or "#" entries are equal at this point and go
        // straight to nickname pinyin, while "a" against "B" is decided here as negative whatever
        // the nicknames.
        if (r1 == 1) {
            int result = o1.getSortLetters().compareToIgnoreCase(o2.getSortLetters());
            if (result != 0) {
                return result;
            }
        }
        String p1 = characterParser.getSelling(o1.getNickname());
        String p2 = characterParser.getSelling(o2.getNickname());
        return p1.compareToIgnoreCase(p2);
    }

    /** 0: “☆”，1: 字母，2: “#” 或无 */
    private static int rank(String letters) {
        if (TOP.equals(letters)) {
            return 0;
        }
        // Null or empty letters rank with "#", so friends without letters sort at the end.
        if (letters == null || letters.length() == 0 || BOTTOM.equals(letters)) {
            return 2;
        }
        return 1;
    }
}
