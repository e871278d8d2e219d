/*
 * Serializable call-log row used when several calls are folded into one list entry. Each folded
 * row's _ID is appended to ids, and count holds how many rows the entry stands for, starting at 1.
 * The other fields describe the representative call. setDate, getType and setType are aliases for
 * the callDate and callType accessors, so both names reach the same fields.
 */
package org.ralvoto.dialer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个CallLogEntry 实例，是一组的集合
 */
public final class CallLogEntry implements Serializable {

    public CallLogEntry() {

    }

    @Override
    public String toString() {
        // Fields are joined with "----" in a fixed order for logging. The ids list prints in
        // ArrayList form, for example "[3, 7]", and null fields print as "null".
        String str = "_ID=" + ids + "----name=" + name + "----number=" + number + "----callDate=" + callDate +
                "----callTypeResId=" + callType +
                "----duration=" + duration + "----phoneId=" + phoneId + "----contactId=" + contactId + "----numberType=" + numberType +
                "----count=" + count;
        return str;
    }

    /**
     * This list starts empty and grows only through addId. getIds returns the list object itself,
     * so callers that change it change this entry.
     */
    private List<Integer> ids = new ArrayList<Integer>();
    private String name;
    private String number;
    private Long callDate;
    private int callType;//通话类型,来,去,或者未接
    private Integer phoneId;
    private Long contactId;
    private Integer duration;//通话时间
    private int numberType;//电话类型,比如大哥大,家里的电话之类
    /**
     * Starts at 1 because a new entry already stands for one call. setCount replaces the value and
     * does not add to it, and addId does not change it.
     */
    private int count = 1;//一个被折叠的次数

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void addId(Integer id) {
        this.ids.add(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Long getCallDate() {
        return callDate;
    }

    public void setCallDate(Long callDate) {
        this.callDate = callDate;
    }

    /**
     * Alias for setCallDate, so either setter fills the same callDate field.
     */
    public void setDate(Long date) {
        setCallDate(date);
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callTypeResId) {
        this.callType = callTypeResId;
    }

    /**
     * getType and setType read and write callType, the same value as getCallType and setCallType.
     */
    public int getType() {
        return getCallType();
    }

    public void setType(int type) {
        setCallType(type);
    }


}
