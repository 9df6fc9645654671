package com.zensavo.mod.comment.api.beans;

import java.util.Date;

/**
 * One comment: its text, its author and when it was written.
 */
public class Content {

    private String content;
    private Creator creator;
    private Date creationDate;

    public String getContent() {
        return content;
    }

    public Creator getCreator() {
        return creator;
    }

    public Date getCreationDate() {
        return creationDate;
    }
}
