package com.pelrorex.tryfits.common.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Table kept in the schema for user rows; it holds only its key.
 */
@Entity
public class UserData {

    /**
     * The only column. With autoincrement, ids of deleted rows are never reused.
     */
    @Id(autoincrement = true)
    private Long id;

    public UserData(Long id) {
        this.id = id;
    }

    public UserData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
