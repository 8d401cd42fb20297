/*
 * Serializable data holder for one category record: an ID, a step number, a parent id, a name, a
 * text content and a list of nested items, each with its own id, name and content. Each field is
 * read and written only through plain getters and setters with no checks, so any field left unset
 * stays null, or 0 for Step. Because the outer class and the static nested class both implement
 * Serializable, whatever List is stored in MojeList must also be serializable for the whole object
 * to serialize.
 */
package com.quavabex.kfzvnig.details.experience.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：获取院校本科
 */
public class Undergraduate implements Serializable {

    /**
     * ID : f2384ab8-77c4-46c5-8d24-04f435f6dd54
     * Step : 4
     * ParentsId : {984467BD-3488-458F-B487-02A463571E61}
     * Name : 基础学部
     * Content : 五本及以下
     * MojeList : [{"id":"8310c9f2-5741-4871-a8eb-21238733d970","MojeName":"音乐学","Content":"属于艺术类"},{"id":"8ef7e4f1-cf7f-4210-a791-ac69c4f8a6c2","MojeName":"中外合作办学","Content":"例如:学前教育"}]
     */

    private String ID;
    /**
     * Keep the field names as they are: the capitalised names mirror the keys of the sample record
     * above.
     */
    private int Step;
    private String ParentsId;
    private String Name;
    private String Content;
    /**
     * Null until setMojeList is called.
     */
    private List<MojeListBean> MojeList;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getStep() {
        return Step;
    }

    public void setStep(int Step) {
        this.Step = Step;
    }

    public String getParentsId() {
        return ParentsId;
    }

    public void setParentsId(String ParentsId) {
        this.ParentsId = ParentsId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<MojeListBean> getMojeList() {
        return MojeList;
    }

    public void setMojeList(List<MojeListBean> MojeList) {
        this.MojeList = MojeList;
    }

    /**
     * Static nested type, so items can be built without an outer Undergraduate instance.
     */
    public static class MojeListBean implements Serializable {
        /**
         * id : 8310c9f2-5741-4871-a8eb-21238733d970
         * MojeName : 音乐学
         * Content : 属于艺术类
         */

        private String id;
        /**
         * The id field is lower-case here, unlike ID in the outer class, matching the sample's
         * keys.
         */
        private String MojeName;
        private String Content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMojeName() {
            return MojeName;
        }

        public void setMojeName(String MojeName) {
            this.MojeName = MojeName;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
