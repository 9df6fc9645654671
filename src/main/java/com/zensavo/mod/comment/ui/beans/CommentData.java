package com.zensavo.mod.comment.ui.beans;

/**
 * A comment as the list shows it.
 */
public class CommentData {

    private String mText;
    private String mAuthor;
    private long mCreationDate;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    /**
     * Milliseconds since the epoch, 0 when unknown.
     */
    public long getCreationDate() {
        return mCreationDate;
    }

    public void setCreationDate(long creationDate) {
        mCreationDate = creationDate;
    }
}
