/*
 * Holds one task entry's id, type, key, name, link type, count, description, button text and
 * points value as a mutable, serializable record; accessors store and return values as given.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

public class TaskListBean implements Serializable {

    private int id;
    private String task_type;
    private String task_key;
    private String task_name;
    /**
     * hreftype is the only int besides id and reads 0 until set; the class attaches no meaning to
     * its values.
     */
    private int hreftype;
    /**
     * task_times and task_integral are strings, so callers must parse them before counting or
     * adding, and a non-numeric value only surfaces when it is parsed.
     */
    private String task_times;
    private String task_describe;
    private String buttonesc;
    private String task_integral;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTask_key() {
        return task_key;
    }

    public void setTask_key(String task_key) {
        this.task_key = task_key;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public int getHreftype() {
        return hreftype;
    }

    public void setHreftype(int hreftype) {
        this.hreftype = hreftype;
    }

    public String getTask_times() {
        return task_times;
    }

    public void setTask_times(String task_times) {
        this.task_times = task_times;
    }

    public String getTask_describe() {
        return task_describe;
    }

    public void setTask_describe(String task_describe) {
        this.task_describe = task_describe;
    }

    public String getButtonesc() {
        return buttonesc;
    }

    public void setButtonesc(String buttonesc) {
        this.buttonesc = buttonesc;
    }

    public String getTask_integral() {
        return task_integral;
    }

    public void setTask_integral(String task_integral) {
        this.task_integral = task_integral;
    }

    /**
     * Builds one line with all nine fields in declaration order, quoting the seven strings and
     * printing id and hreftype bare.
     */
    @Override
    public String toString() {
        return "TaskListBean{" +
                "id=" + id +
                ", task_type='" + task_type + '\'' +
                ", task_key='" + task_key + '\'' +
                ", task_name='" + task_name + '\'' +
                ", hreftype=" + hreftype +
                ", task_times='" + task_times + '\'' +
                ", task_describe='" + task_describe + '\'' +
                ", buttonesc='" + buttonesc + '\'' +
                ", task_integral='" + task_integral + '\'' +
                '}';
    }
}
