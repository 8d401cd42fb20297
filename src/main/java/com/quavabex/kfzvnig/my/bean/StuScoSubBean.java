/*
 * Holds one subject row of a score analysis: a key, a name, the score and the count.
 */
package com.quavabex.kfzvnig.my.bean;

import java.io.Serializable;

/**
 * One subject row of the score analysis: score out of count.
 */
public class StuScoSubBean implements Serializable {

    private String key;
    private String name;
    /**
     * A float so part marks fit: score 87.5 with count 100 gives a share of 87.5 / 100 = 0.875. A
     * count of 0 makes that float division give Infinity, or NaN when the score is also 0.
     */
    private float score;
    private int count;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
