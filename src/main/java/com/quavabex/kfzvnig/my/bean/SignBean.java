/*
 * Holds one response's status code text, integral and task_times strings, a double Tomorrow value
 * and two message strings, each stored and returned unchanged through plain accessors.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

public class SignBean implements Serializable {

    private String status; //  0    "201" 用户不存在;"202"  签到任务未完成;"203" 已签到
    private String integral;
    private String task_times;  //0,1
    /**
     * Tomorrow, UserMsg and Message start with a capital; JavaBeans introspection names their
     * properties tomorrow, userMsg and message from the accessors, so field names and property
     * names differ.
     */
    private double Tomorrow;
    private String UserMsg;
    private String Message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getTask_times() {
        return task_times;
    }

    public void setTask_times(String task_times) {
        this.task_times = task_times;
    }

    public double getTomorrow() {
        return Tomorrow;
    }

    public void setTomorrow(double Tomorrow) {
        this.Tomorrow = Tomorrow;
    }

    public String getUserMsg() {
        return UserMsg;
    }

    public void setUserMsg(String UserMsg) {
        this.UserMsg = UserMsg;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * integral is printed without quotes although it is a String, unlike status and the message
     * fields, so a null integral shows as bare null.
     */
    @Override
    public String toString() {
        return "SignBean{" +
                "status='" + status + '\'' +
                ", integral=" + integral +
                ", task_times='" + task_times + '\'' +
                ", Tomorrow=" + Tomorrow +
                ", UserMsg='" + UserMsg + '\'' +
                ", Message='" + Message + '\'' +
                '}';
    }
}
