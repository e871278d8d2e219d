package org.ralvoto.dialer.pinyin;

/**
 * 汉字拼音中的 V（ü） 字符的输出格式
 */
public final class VCharFormat {

    /**
     * 使用 u: 表示
     */
    public static final VCharFormat WITH_U_AND_COLON = new VCharFormat("WITH_U_AND_COLON");

    /**
     * 使用 v 表示
     */
    public static final VCharFormat WITH_V = new VCharFormat("WITH_V");

    /**
     * 使用 ü 表示
     */
    public static final VCharFormat WITH_U_UNICODE = new VCharFormat("WITH_U_UNICODE");

    /**
     * The constructor is private, so the three constants are the only instances and can be
     * compared with ==.
     */
    protected String name;

    /**
     * 这个不对外开放，带名字的常量就那三个，就不要再去弄出来其他的不常用的常量了
     *
     * @param name 汉字拼音中汉字特有读音 V(ü) 的表示形式名称
     */
    private VCharFormat(String name) {
        this.name = name;
    }

}
