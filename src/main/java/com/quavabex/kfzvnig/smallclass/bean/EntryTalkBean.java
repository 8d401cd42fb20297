/*
 * Mutable holder for one entry in an operation list: a name, a playback state and two ints, all
 * set through setters. toString prints all four fields.
 */
package com.quavabex.kfzvnig.smallclass.bean;

/**
 * 操作列表实体类
 */

public class EntryTalkBean {

    private String name;
    /**
     * Starting at NORMAL means getState returns a value even if setState is never called.
     */
    private TalkStateEnum state= TalkStateEnum.NORMAL;
    private int size;
    private int mimues;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TalkStateEnum getState() {
        return state;
    }

    public void setState(TalkStateEnum state) {
        this.state = state;
    }


    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getMimues() {
        return mimues;
    }

    public void setMimues(int mimues) {
        this.mimues = mimues;
    }

    @Override
    public String toString() {
        return "EntryTalkBean{" +
                "name='" + name + '\'' +
                ", state=" + state +
                ", size=" + size +
                ", mimues=" + mimues +
                '}';
    }
}
