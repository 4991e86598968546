package com.lannomex.dreamgmapp.Model;

public class AppInfoModel {

    String isHide;

    public AppInfoModel() {
    }

    public AppInfoModel(String isHide) {
        this.isHide = isHide;
    }

    public String getIsHide() {
        return isHide;
    }
}
