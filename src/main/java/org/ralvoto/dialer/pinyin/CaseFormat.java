/*
 * Fixed set of letter-case choices for pinyin output; the private constructor makes the two shared
 * constants the only instances.
 */
package org.ralvoto.dialer.pinyin;

/**
 * 拼音输出的大小写格式
 */
public final class CaseFormat {

    /**
     * 大写
     */
    public static final CaseFormat UPPERCASE = new CaseFormat("UPPERCASE");

    /**
     * 小写
     */
    public static final CaseFormat LOWERCASE = new CaseFormat("LOWERCASE");

    protected String name;

    /**
     * 这个不对外开放，带名字的常量就那两个，就不要再去弄出来其他的不常用的常量了
     *
     * @param name 大小写格式名称
     */
    private CaseFormat(String name) {
        this.name = name;
    }

}
