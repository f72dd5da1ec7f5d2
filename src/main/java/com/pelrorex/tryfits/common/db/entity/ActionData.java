/*
 * greenDAO entity with a nullable Long key and an action id marked unique, so the database holds
 * at most one row per action id and refuses an insert that repeats one.
 */
package com.pelrorex.tryfits.common.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

/**
 * An action whose resources are already on the device; one row per action id.
 */
@Entity
public class ActionData {

    /**
     * Left null on insert, the key is assigned by the database.
     */
    @Id
    private Long id;

    @Unique
    @Property
    private String actionId;

    public ActionData(Long id, String actionId) {
        this.id = id;
        this.actionId = actionId;
    }

    public ActionData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActionId() {
        return this.actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
