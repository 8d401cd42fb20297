package com.quavabex.kfzvnig.search.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A searched key kept in the local database (search history).
 */
@Table(name = "HistorySearchEditBean", onCreated = "")
public class HistorySearchEditBean implements Serializable {

    /**
     * autoGen lets the database assign the id on insert; a bean that has not been saved reads 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "name")
    private String name;

    /**
     * The empty constructor lets the database layer build an instance when it reads rows back.
     */
    public HistorySearchEditBean() {
    }

    /**
     * Sets only name; the id stays 0 until the row is saved.
     */
    public HistorySearchEditBean(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
