/*
 * Holds the task-centre reply: the user's points total, a sign-in state object, a points table
 * object and a list of tasks. The two nested classes keep seven numbered slots each as separate
 * fields rather than lists, so code must name each field by its number, and an eighth slot would
 * need new fields and accessors. Everything is plain storage with no checks, and all three classes
 * implement Serializable.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of UserInfo/GetTaskCenter.
 */
public class TaskCenterBean implements Serializable {

    /**
     * A plain int set from the reply; nothing here adds sign-in points to it, so it changes only
     * when it is set again.
     */
    private int integral;
    private SignDayBean sign_day;
    private SignIntegralBean sign_integral;
    /**
     * Unset, the list is null, not empty, and the getter returns the stored reference itself.
     */
    private List<TaskListBean> taskList;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public SignDayBean getSign_day() {
        return sign_day;
    }

    public void setSign_day(SignDayBean sign_day) {
        this.sign_day = sign_day;
    }

    public SignIntegralBean getSign_integral() {
        return sign_integral;
    }

    public void setSign_integral(SignIntegralBean sign_integral) {
        this.sign_integral = sign_integral;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskListBean> taskList) {
        this.taskList = taskList;
    }

    /**
     * allow_sign 0: can sign today, 1: signed.
     */
    public static class SignDayBean implements Serializable {

        /**
         * An int count with no range check; a fresh object reads 0.
         */
        private int sign_times;
        /**
         * Values other than 0 or 1 are stored as given, and a test written as == 0 treats every
         * other value as signed, not only 1.
         */
        private int allow_sign;
        /**
         * Each dateN is independent text; nothing checks order or format, and an unset one is
         * null.
         */
        private String date1;
        private String date2;
        private String date3;
        private String date4;
        private String date5;
        private String date6;
        private String date7;

        public int getSign_times() {
            return sign_times;
        }

        public void setSign_times(int sign_times) {
            this.sign_times = sign_times;
        }

        public int getAllow_sign() {
            return allow_sign;
        }

        public void setAllow_sign(int allow_sign) {
            this.allow_sign = allow_sign;
        }

        public String getDate1() {
            return date1;
        }

        public void setDate1(String date1) {
            this.date1 = date1;
        }

        public String getDate2() {
            return date2;
        }

        public void setDate2(String date2) {
            this.date2 = date2;
        }

        public String getDate3() {
            return date3;
        }

        public void setDate3(String date3) {
            this.date3 = date3;
        }

        public String getDate4() {
            return date4;
        }

        public void setDate4(String date4) {
            this.date4 = date4;
        }

        public String getDate5() {
            return date5;
        }

        public void setDate5(String date5) {
            this.date5 = date5;
        }

        public String getDate6() {
            return date6;
        }

        public void setDate6(String date6) {
            this.date6 = date6;
        }

        public String getDate7() {
            return date7;
        }

        public void setDate7(String date7) {
            this.date7 = date7;
        }
    }

    /**
     * Seven int slots, one per number; a total over all of them must read each getter in turn, for
     * example 5+5+10+5+5+10+20 = 60.
     */
    public static class SignIntegralBean implements Serializable {

        /**
         * These share their numbers with date1 to date7, but no code here links a date to a points
         * value; an unset slot reads 0.
         */
        private int integral1;
        private int integral2;
        private int integral3;
        private int integral4;
        private int integral5;
        private int integral6;
        private int integral7;

        public int getIntegral1() {
            return integral1;
        }

        public void setIntegral1(int integral1) {
            this.integral1 = integral1;
        }

        public int getIntegral2() {
            return integral2;
        }

        public void setIntegral2(int integral2) {
            this.integral2 = integral2;
        }

        public int getIntegral3() {
            return integral3;
        }

        public void setIntegral3(int integral3) {
            this.integral3 = integral3;
        }

        public int getIntegral4() {
            return integral4;
        }

        public void setIntegral4(int integral4) {
            this.integral4 = integral4;
        }

        public int getIntegral5() {
            return integral5;
        }

        public void setIntegral5(int integral5) {
            this.integral5 = integral5;
        }

        public int getIntegral6() {
            return integral6;
        }

        public void setIntegral6(int integral6) {
            this.integral6 = integral6;
        }

        public int getIntegral7() {
            return integral7;
        }

        public void setIntegral7(int integral7) {
            this.integral7 = integral7;
        }
    }
}
