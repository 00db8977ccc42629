/*
 * A mutable pair built with the default constructor; a field that is never set reads 0, which is
 * not a valid month.
 */
package com.sylevo.bean.event;

/**
 * 选中的充值记录年份与月份（月份从 1 开始），由 SelectPayRecordDialog 确认时发出
 */
public class EventDoubleInt {
    private int year;
    private int moon;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMoon() {
        return moon;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }
}
