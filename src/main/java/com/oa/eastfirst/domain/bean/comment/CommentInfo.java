/*
 * Replies are nested as CommentInfo lists, so a comment tree can be any depth. rev is a separate
 * field and is not computed from reviews.
 */
package com.oa.eastfirst.domain.bean.comment;

import java.io.Serializable;
import java.util.List;

/**
 * A comment with its replies (reviews) and their total (rev).
 */
public class CommentInfo implements Serializable {

    private String nickname;
    private String content;
    private int rev;
    private List<CommentInfo> reviews;
    /**
     * commentFlag can only be written; nothing here reads it.
     */
    private int commentFlag;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public int getRev() {
        return rev;
    }

    public List<CommentInfo> getReviews() {
        return reviews;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }
}
