/*
 * Carries an author's profile fields in a Serializable bean, with plain getters and setters and no
 * validation. Counts such as fans, newsTotal and dianzannum are held as Strings, so any arithmetic
 * or comparison needs parsing by the caller, and a missing value is null rather than zero. Only
 * type is numeric, and it is 0 when left unset.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;

/**
 * Every field is a String or an int, so default Java serialization handles the bean without extra
 * code.
 */
public class AuthorBean implements Serializable {
        private String name;
        private String photo;
        private String fans;
        private String newsTotal;
        private String isguanzhu;
        private String dianzannum;
        private String authordes;
        private String authorid;
        /**
         * The only primitive field, so it cannot be null; an absent value reads as 0.
         */
        private int type;

        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        public String getPhoto() {
                return photo;
        }

        public void setPhoto(String photo) {
                this.photo = photo;
        }

        public String getFans() {
                return fans;
        }

        public void setFans(String fans) {
                this.fans = fans;
        }

        public String getNewsTotal() {
                return newsTotal;
        }

        public void setNewsTotal(String newsTotal) {
                this.newsTotal = newsTotal;
        }

        public String getIsguanzhu() {
                return isguanzhu;
        }

        public void setIsguanzhu(String isguanzhu) {
                this.isguanzhu = isguanzhu;
        }

        public String getDianzannum() {
                return dianzannum;
        }

        public void setDianzannum(String dianzannum) {
                this.dianzannum = dianzannum;
        }

        public String getAuthordes() {
                return authordes;
        }

        public void setAuthordes(String authordes) {
                this.authordes = authordes;
        }

        public String getAuthorid() {
                return authorid;
        }

        public void setAuthorid(String authorid) {
                this.authorid = authorid;
        }

        public int getType() {
                return type;
        }

        public void setType(int type) {
                this.type = type;
        }

        @Override
        public String toString() {
                // Builds text for logging; string concatenation renders a null field as the word
                // null, for example name='null'.
                return "AuthorBean{" +
                        "name='" + name + '\'' +
                        ", photo='" + photo + '\'' +
                        ", fans='" + fans + '\'' +
                        ", newsTotal='" + newsTotal + '\'' +
                        ", isguanzhu='" + isguanzhu + '\'' +
                        ", dianzannum='" + dianzannum + '\'' +
                        ", authordes='" + authordes + '\'' +
                        ", authorid='" + authorid + '\'' +
                        ", type=" + type +
                        '}';
        }

}
