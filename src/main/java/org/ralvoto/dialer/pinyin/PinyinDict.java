/*
 * Loads the bundled pinyin table once and answers per-character lookups. getInstance hands out the
 * single copy held by PinyinDictHolder.
 */
package org.ralvoto.dialer.pinyin;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/*package*/
class PinyinDict {
    private Properties pinyinTable = null;

    PinyinDict(){
        try {
            pinyinTable = new Properties();
            // A failed load is only printed, leaving the table empty so every lookup returns null.
            pinyinTable.load(new BufferedInputStream(PinyinDict.class.getResourceAsStream("/assets/pinyin.txt")));
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    /**
     * 得到一个字符的拼音
     * @param ch 一个字符
     * @return 字符拼音，如果该字不是汉字，返回 null
     */
    final String[] getPinyin(char ch){
        // Keys are upper-case hex code points: char 0x4e2d looks up "4E2D".
        String unicode = Integer.toHexString(ch).toUpperCase();
        String pinyin = pinyinTable.getProperty(unicode);

        // Only values wrapped in parentheses and not "(none0)" count. Their inner text is split on
        // commas, so "(x1,y2)" gives two readings.
        if (!(pinyin != null && !pinyin.equals("(none0)") && pinyin.startsWith("(") && pinyin.endsWith(")"))) {
            pinyin = null;
        }

        return pinyin != null ? pinyin.substring(pinyin.indexOf("(") + 1, pinyin.lastIndexOf(")")).split(",") : null;
    }

    static PinyinDict getInstance() {
        return PinyinDictHolder.instance;
    }

}
