/*
 * greenDAO entity for one downloaded file, written by FileDownloader after a file is saved.
 * filename is the name FileUtils.getFileName gives the URL, filesize is the saved file's byte
 * length as a decimal string, and localurl is its absolute path.
 */
package com.pelrorex.tryfits.common.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;

/**
 * A downloaded resource file: its name, its size in bytes (as text) and its local path.
 */
@Entity
public class SourceData {

    @Id(autoincrement = true)
    private Long id;

    /**
     * Indexed but not unique, so the column itself does not stop two rows from sharing one name.
     */
    @Index
    @Property
    private String filename;

    /**
     * Text, not a number: parse it, for example with Long.parseLong, before doing arithmetic.
     */
    @Property
    private String filesize;

    @Property
    private String localurl;

    public SourceData(Long id, String filename, String filesize, String localurl) {
        this.id = id;
        this.filename = filename;
        this.filesize = filesize;
        this.localurl = localurl;
    }

    public SourceData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilesize() {
        return this.filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getLocalurl() {
        return this.localurl;
    }

    public void setLocalurl(String localurl) {
        this.localurl = localurl;
    }
}
