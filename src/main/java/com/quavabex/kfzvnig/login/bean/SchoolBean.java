/*
 * Models one group of a bundled school list: a group name and its schools, each school being just
 * a name.
 */
package com.quavabex.kfzvnig.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the bundled "grade" asset with its schools.
 */
public class SchoolBean implements Serializable {

    private String name;
    private List<SchoollistBean> schoollist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SchoollistBean> getSchoollist() {
        return schoollist;
    }

    public void setSchoollist(List<SchoollistBean> schoollist) {
        this.schoollist = schoollist;
    }

    /**
     * SchoollistBean is static and Serializable, so a parser can build it on its own and the whole
     * group serializes as one object.
     */
    public static class SchoollistBean implements Serializable {

        private String schoolName;

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }
}
