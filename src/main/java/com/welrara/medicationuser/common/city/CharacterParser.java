package com.welrara.medicationuser.common.city;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns Chinese text into the initials of its pinyin ("杭州市" -> "HZS") for the city list's
 * order and letter index. The first level of the GB2312 set (the 3755 common characters) is
 * ordered by pinyin, so a character's initial is the letter whose first character (啊 for A,
 * 芭 for B, ...) comes last at or before it in that set. Characters outside that level, and the
 * few read otherwise in place names (重庆), come from a small table.
 */
public class CharacterParser {

    /** The first GB2312 character of each initial; no pinyin starts with I, U or V. */
    private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    /**
     * Must match FIRST_CHARS position by position; both hold 23 entries.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** The last character of the first level (座). */
    private static final int LEVEL_ONE_END = 0xD7F9;

    /** Second-level characters of city names, and place-name readings. */
    private static final String[] SPECIAL = {
            "亳B", "衢Q", "泸L", "濮P", "漯L", "儋D", "邯H", "郸D", "滁C", "莆P", "菏H", "淄Z",
            "忻X", "郴C", "婺W", "鄞Y", "莒J", "睢S", "濉S", "歙S", "黟Y", "沭S", "泗S", "邳P",
            "涪F", "邛Q", "郫P", "岷M", "溆X", "沅Y", "浏L", "醴L", "耒L", "珲H", "讷N", "崂L",
            "闵M", "阆L", "犍Q", "蓟J", "鄯S", "焉Y", "揭J", "桦H", "嵊S", "鹜W", "芮R", "圻Q",
            "圳Z", "莞G", "重C"
    };

    /**
     * Volatile so the double-checked getInstance never hands out a partly built parser.
     */
    private static volatile CharacterParser instance;

    private final Charset gb2312 = Charset.forName("GB2312");
    private final int[] firstCodes = new int[FIRST_CHARS.length()];
    private final Map<Character, Character> special = new HashMap<>();

    private CharacterParser() {
        for (int i = 0; i < FIRST_CHARS.length(); i++) {
            // Codes are computed once here, so getInitial only compares numbers.
            firstCodes[i] = gbCode(FIRST_CHARS.charAt(i));
        }
        for (String entry : SPECIAL) {
            special.put(entry.charAt(0), entry.charAt(1));
        }
    }

    public static CharacterParser getInstance() {
        if (instance == null) {
            synchronized (CharacterParser.class) {
                if (instance == null) {
                    instance = new CharacterParser();
                }
            }
        }
        return instance;
    }

    /**
     * The initials of the text, upper case: "杭州市" gives "HZS", "Macau" gives "MACAU". Other
     * characters (spaces, punctuation, unknown characters) are dropped.
     */
    public String getInitials(String text) {
        StringBuilder out = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            char initial = getInitial(text.charAt(i));
            if (initial != 0) {
                out.append(initial);
            }
        }
        return out.toString();
    }

    /**
     * The index letter of a string of initials (or of any text): its first letter, upper case,
     * or "#" when it does not start with a letter.
     */
    public String getAlpha(String str) {
        if (str == null || str.trim().isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(str.trim().charAt(0));
        // A string that does not start with a Latin letter, such as raw Chinese text, gets the
        // initial of its first character. Digits and symbols give "#".
        if (first < 'A' || first > 'Z') {
            first = getInitial(first);
        }
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * The initial of one character, upper case, or 0 when it has none.
     */
    private char getInitial(char c) {
        // ASCII letters keep their letter in upper case; digits, spaces and punctuation give 0.
        if (c < 0x80) {
            char upper = Character.toUpperCase(c);
            return upper >= 'A' && upper <= 'Z' ? upper : 0;
        }
        // Checked before the GB2312 range, because a place-name reading such as 重 (C) has to
        // override the letter its level-one position would give.
        Character known = special.get(c);
        if (known != null) {
            return known;
        }
        int code = gbCode(c);
        // Second-level characters lie above LEVEL_ONE_END and anything not in GB2312 comes back as
        // -1, so both give 0 unless the table holds them.
        if (code < firstCodes[0] || code > LEVEL_ONE_END) {
            return 0;
        }
        int index = 0;
        // Stops at the last first character not above the code. 杭, for example, falls between 哈
        // and 击 and so gets H.
        while (index + 1 < firstCodes.length && firstCodes[index + 1] <= code) {
            index++;
        }
        return LETTERS.charAt(index);
    }

    /**
     * The two-byte GB2312 code of the character, or -1 when the set has no such character.
     */
    private int gbCode(char c) {
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        // Only a two-byte code can be a GB2312 Chinese character. ASCII, and anything the set
        // cannot encode, gives -1.
        if (bytes.length != 2) {
            return -1;
        }
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }
}
