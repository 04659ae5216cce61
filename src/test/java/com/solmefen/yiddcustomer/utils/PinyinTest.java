/*
 * Checks that CharacterParser spells Chinese characters in pinyin while keeping Latin ones, and
 * that PinyinComparator orders friends by the sort letters built from that spelling.
 */
package com.solmefen.yiddcustomer.utils;

import static org.junit.Assert.assertEquals;

import com.solmefen.yiddcustomer.models.Friend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Friends lists sort by the pinyin of mixed Chinese and Latin names, as FriendFragment builds them. */
public class PinyinTest {

    @Test
    public void parserSpellsChineseAndKeepsLatin() {
        assertEquals("zhangsan", CharacterParser.getInstance().getSelling("张三"));
        // Latin letters pass through unchanged, so "李lei" spells as li followed by lei.
        assertEquals("lilei", CharacterParser.getInstance().getSelling("李lei"));
    }

    @Test
    public void comparatorPutsStaffFirstLettersInOrderAndOthersLast() {
        List<Friend> friends = new ArrayList<>();
        for (String name : new String[]{"王五", "9号", "anna", "张三", "Bob", "客服"}) {
            Friend friend = new Friend();
            friend.setNickname(name);
            // The sort letter is the uppercased first character of the spelling. 客服 is forced to
            // ☆, and anything outside A–Z, such as the 9 of "9号", becomes #.
            String letter = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
            friend.setSortLetters(name.equals("客服") ? "☆" : letter.matches("[A-Z]") ? letter : "#");
            friends.add(friend);
        }
        Collections.sort(friends, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (Friend friend : friends) {
            names.add(friend.getNickname());
        }
        // ☆ comes first, then A to Z in order, then # last: anna (A), Bob (B), 王五 (W), 张三 (Z),
        // then 9号.
        assertEquals("[客服, anna, Bob, 王五, 张三, 9号]", names.toString());
    }
}
