/*
 * Holds one address filter group as a name and an int id plus its child entries. Both classes
 * implement Serializable so instances can be put into Intent extras or a Bundle.
 */
package com.quavabex.kfzvnig.masterlocation.bean;

import java.io.Serializable;
import java.util.List;

public class MasterFilterAddressBean implements Serializable {

    /**
     * Child entries of this group; the field is never initialized here, so it stays null until
     * set.
     */
    private List<ChildrenDictBean> childrenDict;
    private String dictname;
    private int id;

    public String getDictname() {
        return dictname;
    }

    public void setDictname(String dictname) {
        this.dictname = dictname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ChildrenDictBean> getChildrenDict() {
        return childrenDict;
    }

    public void setChildrenDict(List<ChildrenDictBean> childrenDict) {
        this.childrenDict = childrenDict;
    }

    @Override
    public String toString() {
        // Nests each child's own toString through the list's string form.
        return "MasterFilterAddressBean{" +
                "dictname='" + dictname + '\'' +
                ", id=" + id +
                ", childrenDict=" + childrenDict +
                '}';
    }

    /**
     * One selectable child of an address group. Its id is a String, unlike the parent's int id.
     */
    public static class ChildrenDictBean implements Serializable {

        private String dictname;
        private String id;
        /**
         * Selection flag; it defaults to false and is changed only through setCheck.
         */
        private boolean isCheck;

        public String getDictname() {
            return dictname;
        }

        public void setDictname(String dictname) {
            this.dictname = dictname;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        @Override
        public String toString() {
            return "ChildrenDictBean{" +
                    "dictname='" + dictname + '\'' +
                    ", id='" + id + '\'' +
                    ", isCheck=" + isCheck +
                    '}';
        }
    }
}
