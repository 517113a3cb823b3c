/*
 * Singleton wrapper around jpinyin that turns Chinese text into lowercase, toneless pinyin for
 * sorting and indexing.
 */
package com.belrevia.qmcrecruit.utils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/** 汉字转拼音工具类 */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /** 按词读出小写无声调拼音（多音字取词中的读音，如长沙 changsha），其他字符原样保留 */
    public String getSelling(String text) {
        try {
            // An empty separator joins syllables with no spaces. Because whole words are
            // converted, polyphonic characters get their in-word reading.
            return PinyinHelper.convertToPinyinString(text, "", PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            e.printStackTrace();
            // On failure, the input is returned unchanged, so callers still get a usable string.
            return text;
        }
    }
}
