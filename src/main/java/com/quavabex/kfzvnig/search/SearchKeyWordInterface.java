/*
 * Callback through which a tapped search tag's keyword reaches the host screen.
 */
package com.quavabex.kfzvnig.search;

/**
 * 此接口的作用为点击FragmentTab之后将点击的关键词传到主界面
 */
public interface SearchKeyWordInterface {
    public void setSearchKeyWordListener(String s);
}
