package com.zensavo.mod.comment.api.beans;

import java.util.List;

/**
 * One page of comments, with the paging information of the whole list.
 */
public class CommentsRoot {

    private List<Content> content;
    private Page page;

    public List<Content> getContent() {
        return content;
    }

    public Page getPage() {
        return page;
    }
}
