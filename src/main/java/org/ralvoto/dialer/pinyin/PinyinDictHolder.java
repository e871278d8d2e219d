/*
 * Holds the single PinyinDict, created when this class is first used.
 */
package org.ralvoto.dialer.pinyin;

/*package*/
final class PinyinDictHolder {
    static final PinyinDict instance = new PinyinDict();
}
