/*
 * Holds a user id, an archive JSON string and an archive type as mutable string fields with
 * getters and setters. Nothing is checked, and each field starts null.
 */
package com.galtetec.loginsdk.bean;

public class ArchiveBean {
    private String userid;
    private String archivejson;
    private String archiveType;

    public String getArchivejson() {
        return archivejson;
    }

    public void setArchivejson(String archivejson) {
        this.archivejson = archivejson;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getArchiveType() {
        return archiveType;
    }

    public void setArchiveType(String archiveType) {
        this.archiveType = archiveType;
    }
}
