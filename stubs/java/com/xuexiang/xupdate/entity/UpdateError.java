// Stand-in for XUpdate 1.x: why an update check ended without a prompt.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {
    public static final int CHECK_NET_REQUEST = 2000;
    public static final int CHECK_NO_WIFI = 2001;
    public static final int CHECK_PARSE = 2002;
    public static final int CHECK_NO_NEW_VERSION = 2003;
    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() { return code; }
}
