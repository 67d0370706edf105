/*
 * Holds one tracked event as a Room entity, built from a domain, numeric code, message, info text
 * and tag, and stamped with the wall-clock time when the object is constructed. Only the id and ts
 * have setters, so every other field is fixed once the item is built and is read back through
 * plain getters.
 */
package com.veldaro.sdk.core.track.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One tracking item, a row of the TrackItem table. An id of 0 lets SQLite assign the next one.
 */
@Entity
public class TrackItem {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String domain;
    private int code;
    private String msg;
    private String info;
    private String tag;
    /** The time at which the item was made, in milliseconds. */
    private long ts;

    public TrackItem(String domain, int code, String msg, String info, String tag) {
        this.domain = domain;
        this.code = code;
        this.msg = msg;
        this.info = info;
        this.tag = tag;
        // The stamp marks construction, not insertion; setTs replaces it, as the tests do to check
        // an exact stored value.
        this.ts = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getInfo() {
        return info;
    }

    public String getTag() {
        return tag;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
