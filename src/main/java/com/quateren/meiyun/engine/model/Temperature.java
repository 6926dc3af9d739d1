/*
 * One thermometer reading, stored in a database table through the xUtils annotations. There is
 * only the default constructor, so values are set through setters after creation or by the
 * database layer.
 */
package com.quateren.meiyun.engine.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 唾液体温计同步来的一条测量：时间（毫秒）、体温（℃）、唾液阻值。
 */
@Table(name = "Temperature")
public class Temperature {
    /**
     * Primary key column; it has no getter or setter, so only the database layer fills it.
     */
    @Id
    private int id;
    /**
     * Milliseconds, unlike OvipositPaper.time, which is in seconds, so comparing the two needs a
     * factor of 1000.
     */
    private long time;
    private float degree;
    private float saliva;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public float getSaliva() {
        return saliva;
    }

    public void setSaliva(float saliva) {
        this.saliva = saliva;
    }
}
