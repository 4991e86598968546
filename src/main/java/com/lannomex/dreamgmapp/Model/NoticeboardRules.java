/*
 * Holds four texts in one object: wi_info, notice, starline_term_condition and
 * jackpot_term_condition. Unlike NoticeBoardModel's list of dated notices, this is a single set of
 * strings. Each is read through its getter and is null if never set.
 */
package com.lannomex.dreamgmapp.Model;

public class NoticeboardRules {

    String wi_info;
    String notice;
    String starline_term_condition;
    String jackpot_term_condition;

    public NoticeboardRules() {
    }

    public NoticeboardRules(String wi_info, String notice, String starline_term_condition, String jackpot_term_condition) {
        this.wi_info = wi_info;
        this.notice = notice;
        this.starline_term_condition = starline_term_condition;
        this.jackpot_term_condition = jackpot_term_condition;
    }

    public String getWi_info() {
        return wi_info;
    }

    public String getNotice() {
        return notice;
    }

    public String getStarline_term_condition() {
        return starline_term_condition;
    }

    public String getJackpot_term_condition() {
        return jackpot_term_condition;
    }
}
