/*
 * Names a screen to open by class name plus a list of name/value pairs, all kept as strings.
 * ParamBean is one pair; the list keeps the reply's order and may hold repeated names, since
 * nothing here merges them.
 */
package com.quavabex.kfzvnig.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A native target: Activity class name and the String extras to start it with.
 */
public class NativeBean implements Serializable {

    /**
     * classname is only text; nothing here checks that it names an existing class.
     */
    private String classname;
    private List<ParamBean> paramsarr;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public List<ParamBean> getParamsarr() {
        return paramsarr;
    }

    public void setParamsarr(List<ParamBean> paramsarr) {
        this.paramsarr = paramsarr;
    }

    public static class ParamBean implements Serializable {

        private String param;
        private String paramValue;

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getParamValue() {
            return paramValue;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }
    }
}
