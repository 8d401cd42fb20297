/*
 * Holds one homework item: its text fields, a follow flag, a time value, the student's own answer
 * and two lists of attachments. Nested classes carry the parts: image links, files with name, type
 * and size, and the answer, which nests its own image list. The two image-link types have the same
 * shape but are distinct, so a list of one cannot be passed where the other is expected. Apart
 * from Filelist, whose fields are public, every value goes through a getter and setter, and
 * nothing is checked or computed.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Homework detail (HomeworkHelp/GetHoneWorkDetail's model); isguanzhu "1"/"0", totalSecond in ms.
 */
public class WorkDetailBean implements Serializable {

    private String title;
    private String grouptag;
    private String name;
    private String logo;
    /**
     * Held as text, so a test must be "1".equals(isguanzhu); == would compare references, not
     * content.
     */
    private String isguanzhu;
    private String content;
    /**
     * endtime is text and totalSecond is a number, kept apart; nothing here derives one from the
     * other.
     */
    private String endtime;
    /**
     * A long in milliseconds: 90000 is 90 seconds after dividing by 1000. An int would top out at
     * 2147483647 ms, about 24.8 days.
     */
    private long totalSecond;
    /**
     * Null until set; code that reads the answer must check it before using its getters.
     */
    private Myhomework myhomework;
    /**
     * Both lists are null, not empty, until set, and the getters return the stored list itself.
     */
    private List<Fileimaglist> fileimaglist;
    private List<Filelist> filelist;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGrouptag() {
        return grouptag;
    }

    public void setGrouptag(String grouptag) {
        this.grouptag = grouptag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIsguanzhu() {
        return isguanzhu;
    }

    public void setIsguanzhu(String isguanzhu) {
        this.isguanzhu = isguanzhu;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public long getTotalSecond() {
        return totalSecond;
    }

    public void setTotalSecond(long totalSecond) {
        this.totalSecond = totalSecond;
    }

    public Myhomework getMyhomework() {
        return myhomework;
    }

    public void setMyhomework(Myhomework myhomework) {
        this.myhomework = myhomework;
    }

    public List<Fileimaglist> getFileimaglist() {
        return fileimaglist;
    }

    public void setFileimaglist(List<Fileimaglist> fileimaglist) {
        this.fileimaglist = fileimaglist;
    }

    public List<Filelist> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<Filelist> filelist) {
        this.filelist = filelist;
    }

    public static class Fileimaglist implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * An attached file, read through its fields; type "1".."4" picks the icon.
     */
    public static class Filelist implements Serializable {

        /**
         * Public fields with no accessors, so callers read and write them directly; filesize is
         * text, so any size arithmetic must parse it first.
         */
        public String filename;
        /**
         * A String code, so tests use equals, as in "3".equals(type), not ==.
         */
        public String type;
        public String filesize;
    }

    /**
     * The student's answer; iscorrect and isgood are "0"/"1".
     */
    public static class Myhomework implements Serializable {

        private String s_photo;
        private String s_name;
        private String answer;
        private String createtime;
        private String iscorrect;
        private String isgood;
        /**
         * Null until set; this image list is a separate type from Fileimaglist, though each entry
         * holds one url.
         */
        private List<Imgslist> imgslist;

        public String getS_photo() {
            return s_photo;
        }

        public void setS_photo(String s_photo) {
            this.s_photo = s_photo;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getIscorrect() {
            return iscorrect;
        }

        public void setIscorrect(String iscorrect) {
            this.iscorrect = iscorrect;
        }

        public String getIsgood() {
            return isgood;
        }

        public void setIsgood(String isgood) {
            this.isgood = isgood;
        }

        public List<Imgslist> getImgslist() {
            return imgslist;
        }

        public void setImgslist(List<Imgslist> imgslist) {
            this.imgslist = imgslist;
        }

        /**
         * Declared again inside Myhomework with the same single url field, so it is not
         * interchangeable with Fileimaglist.
         */
        public static class Imgslist implements Serializable {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
