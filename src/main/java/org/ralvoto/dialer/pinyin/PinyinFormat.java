package org.ralvoto.dialer.pinyin;

/**
 * A mutable set of output options. The setters accept any value, null included, without checks.
 */
public final class PinyinFormat {

    /**
     * Defaults are ü as "u:", lowercase and tone numbers.
     */
    private VCharFormat vType = VCharFormat.WITH_U_AND_COLON;
    private CaseFormat caseType = CaseFormat.LOWERCASE;
    private ToneFormat toneType = ToneFormat.WITH_TONE_NUMBER;

    /**
     * 取得 caseType 属性
     *
     * @return caseType 属性
     * @see #setCaseType
     */
    public final CaseFormat getCaseType() {
        return caseType;
    }

    /**
     * 设置 caseType 属性
     *
     * @param caseType 输出的大小写格式
     * @see #getCaseType()
     */

    public final void setCaseType(CaseFormat caseType) {
        this.caseType = caseType;
    }

    /**
     * 取得 toneType 属性
     *
     * @return toneType 属性
     * @see #setToneType
     */
    public final ToneFormat getToneType() {
        return toneType;
    }

    /**
     * 设置 toneType 属性
     *
     * @param toneType 输出的声调格式
     * @see #getToneType()
     */

    public final void setToneType(ToneFormat toneType) {
        this.toneType = toneType;
    }

    /**
     * 取得 vType 属性
     *
     * @return vType 属性
     * @see #setVType
     */
    public final VCharFormat getVType() {
        return vType;
    }

    /**
     * 设置 vType 属性
     *
     * @param vType 汉子拼音中 ü 的输出格式
     * @see #getVType()
     */
    public final void setVType(VCharFormat vType) {
        this.vType = vType;
    }

    /**
     * Same as setVType under a second name.
     */
    public final void setVCharType(VCharFormat vType) {
        setVType(vType);
    }
}
