/** Stand-in for the chat SDK's pinyin helper: Chinese characters in Latin letters through ICU's Han-Latin rules. */
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {
    private static final HanziToPinyin instance = new HanziToPinyin();
    private Transliterator transliterator;

    public static class Token {
        public String target;

        Token(String target) {
            this.target = target;
        }
    }

    public static HanziToPinyin getInstance() {
        return instance;
    }

    /** The whole input as one token: Chinese characters become pinyin, other letters lose their accents. */
    public synchronized ArrayList<Token> get(String input) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
        }
        ArrayList<Token> tokens = new ArrayList<Token>();
        tokens.add(new Token(transliterator.transliterate(input)));
        return tokens;
    }
}
