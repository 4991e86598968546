/*
 * Holds one notice as a title, a description and a date, all strings. The date is kept exactly as
 * received, so ordering notices by date needs parsing first.
 */
package com.lannomex.dreamgmapp.Model;

public class NoticeBoardModel {

    String title;
    String description;
    String date;

    public NoticeBoardModel() {
    }

    public NoticeBoardModel(String title, String description, String date) {
        this.title = title;
        this.description = description;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
