/*
 * Holds one topic comment in a Serializable bean with getters and setters only.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 话题评论
 */
public class TopicComment implements Serializable {

    private String topicCommentId;// 评论ID
    /**
     * Identifies the author separately from the display nickname, which is its own field.
     */
    private String userId;// 评论人ID
    private String nickname;// 评论人昵称
    private String content;// 内容
    /**
     * Text, like the count in Topic, so any change needs a parse first.
     */
    private String likeCount;// 点赞数

    public String getTopicCommentId() {
        return topicCommentId;
    }

    public void setTopicCommentId(String topicCommentId) {
        this.topicCommentId = topicCommentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
