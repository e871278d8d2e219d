package org.ralvoto.dialer.pinyin;

/**
 * 汉字转拼音
 */
public final class PinyinHelper {

    /**
     * 得到一个汉字的所有读音，按 format 格式化
     *
     * @param ch     一个字符
     * @param format 输出格式
     * @return 拼音数组，如果该字不是汉字，返回 null
     */
    public static String[] toHanyuPinyinStringArray(char ch, PinyinFormat format) {
        String[] pinyins = PinyinDict.getInstance().getPinyin(ch);
        if (pinyins != null) {
            for (int i = 0; i < pinyins.length; i++) {
                pinyins[i] = formatPinyin(pinyins[i], format);
            }
        }
        return pinyins;
    }

    /**
     * 格式化一个带数字音调的拼音，如 "lu:4"
     */
    private static String formatPinyin(String pinyin, PinyinFormat format) {
        if (format.getToneType() == ToneFormat.WITHOUT_TONE) {
            pinyin = pinyin.replaceAll("[1-5]", "");
        }
        if (format.getVType() == VCharFormat.WITH_V) {
            pinyin = pinyin.replaceAll("u:", "v");
        } else if (format.getVType() == VCharFormat.WITH_U_UNICODE) {
            pinyin = pinyin.replaceAll("u:", "\u00fc");
        }
        if (format.getCaseType() == CaseFormat.UPPERCASE) {
            pinyin = pinyin.toUpperCase();
        }
        return pinyin;
    }
}
