package com.zensavo.mod.comment.api.beans;

/**
 * The author of a comment.
 */
public class Creator {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
