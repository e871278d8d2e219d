/*
 * Fixed set of tone styles for pinyin output. With a private constructor, the three shared
 * constants are the only instances, and each keeps its label in name.
 */
package org.ralvoto.dialer.pinyin;

/**
 * 汉字拼音音调的输出格式
 */
public final class ToneFormat {

    /**
     * 输出拼音时使用数字表示音调
     */
    public static final ToneFormat WITH_TONE_NUMBER = new ToneFormat("WITH_TONE_NUMBER");

    /**
     * 输出拼音时不使用音调
     */
    public static final ToneFormat WITHOUT_TONE = new ToneFormat("WITHOUT_TONE");

    /**
     * 输出拼音时使用符号表示音调
     */
    public static final ToneFormat WITH_TONE_MARK = new ToneFormat("WITH_TONE_MARK");

    protected String name;

    /**
     * 这个不对外开放，带名字的常量就那三个，就不要再去弄出来其他的不常用的常量了
     *
     * @param name 汉子拼音中使用的音调输出格式名称
     */
    private ToneFormat(String name) {
        this.name = name;
    }
}
