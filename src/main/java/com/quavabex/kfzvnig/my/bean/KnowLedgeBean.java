/*
 * Holds one points entry: when it happened, which task it was for and how many points, as three
 * fields with getters and setters.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * A points ledger entry of UserInfo/GetIntergal.
 */
public class KnowLedgeBean implements Serializable {

    private String create_date;
    private String task_name;
    /**
     * A plain int stored as given; a negative value keeps its minus sign and no check limits the
     * range.
     */
    private int value;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
