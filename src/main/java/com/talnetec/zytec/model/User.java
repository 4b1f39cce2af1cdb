/*
 * Wraps the numeric id of a user, fixed when the object is built.
 */
package com.talnetec.zytec.model;

public class User {

    private long id;

    public User(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
