/*
 * Holds one question the user asked, with its content and the reply, as plain fields with
 * accessors and no logic. The two int codes type and ctype describe it from two sides, and data_id
 * and articletype identify what the question is about.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * A question of Comment/GetMyQuestion: type 1 org, 2 school, 3 author; ctype 1 article, 2 course, 3 org.
 */
public class MyQuestionBean implements Serializable {

    private int type;
    private int ctype;
    /**
     * A String id kept as given; nothing here ties it to ctype, so code that opens the item must
     * read both.
     */
    private String data_id;
    private int articletype;
    private String add_time;
    private String logo;
    private String title;
    private String content;
    /**
     * Null until set, so code that shows the reply must handle null.
     */
    private String reply_content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public int getArticletype() {
        return articletype;
    }

    public void setArticletype(int articletype) {
        this.articletype = articletype;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }
}
