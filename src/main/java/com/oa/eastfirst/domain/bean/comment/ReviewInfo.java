package com.oa.eastfirst.domain.bean.comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer about an article's comments: count, ban flag, the list and a posted comment.
 */
public class ReviewInfo implements Serializable {

    private int isban;
    private int totalrev;
    private CommentInfo comment;
    private List<CommentInfo> data = new ArrayList<CommentInfo>();

    public int getIsban() {
        return isban;
    }

    public int getTotalrev() {
        return totalrev;
    }

    public CommentInfo getComment() {
        return comment;
    }

    public List<CommentInfo> getData() {
        return data;
    }
}
