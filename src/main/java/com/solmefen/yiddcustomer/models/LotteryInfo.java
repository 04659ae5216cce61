/*
 * Serializable holder for one lottery prize result: the prize index, its content, a score and a
 * Numbers value, all kept as strings.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

public class LotteryInfo implements Serializable{
    private String prizeIndex;//		    奖项序号
    private String prizeContent;//	        奖品内容
    /**
     * Kept apart from Numbers, and both are strings, so callers must parse them before doing
     * arithmetic.
     */
    private String score;
    private String Numbers;//             获赠积分

    public String getPrizeIndex() {
        return prizeIndex;
    }

    public void setPrizeIndex(String prizeIndex) {
        this.prizeIndex = prizeIndex;
    }

    public String getPrizeContent() {
        return prizeContent;
    }

    public void setPrizeContent(String prizeContent) {
        this.prizeContent = prizeContent;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNumbers() {
        return Numbers;
    }

    /**
     * The field keeps its capitalised name Numbers, so the assignment needs no this qualifier.
     */
    public void setNumbers(String numbers) {
        Numbers = numbers;
    }
}
