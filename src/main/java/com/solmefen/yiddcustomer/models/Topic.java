/*
 * Holds one topic in a Serializable bean with getters and setters and no logic. The fields are its
 * ID, subject, content, image, author nickname, time and the comment and like counts.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 话题
 */
public class Topic implements Serializable {

    private String topicId;// 话题ID
    private String subject;// 标题
    private String content;// 内容
    private String image;// 图片
    private String nickname;// 发布人昵称
    private String updateTime;// 时间
    /**
     * The underscore carries into the accessors getComment_num and setComment_num. The count is
     * text.
     */
    private String comment_num;// 评论数
    /**
     * A String, so showing a new like takes a parse and a re-format. For example, "12" becomes 13
     * and is stored back as "13".
     */
    private String likeCount;// 点赞数

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
