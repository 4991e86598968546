/*
 * Wraps NoticeBoardModel entries in noticeBoardModelList and returns them by reference, as given.
 * The no-argument constructor leaves the list null.
 */
package com.lannomex.dreamgmapp.Model;

import java.util.List;

public class NoticeResponse {

    List<NoticeBoardModel> noticeBoardModelList;

    public NoticeResponse() {
    }

    public NoticeResponse(List<NoticeBoardModel> noticeBoardModelList) {
        this.noticeBoardModelList = noticeBoardModelList;
    }

    public List<NoticeBoardModel> getNoticeBoardModelList() {
        return noticeBoardModelList;
    }
}
