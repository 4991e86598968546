/*
 * Holds one passbook line: tr_date, des, type, pre_bal, amount and cur_bal, all strings. The
 * amount and both balances stay as text, so any arithmetic on them needs parsing first.
 */
package com.lannomex.dreamgmapp.Model.Psb;

public class PassbookModel {

    String tr_date;
    String des;
    String type;
    String pre_bal;
    String amount;
    String cur_bal;

    public PassbookModel() {
    }

    public PassbookModel(String tr_date, String des, String type, String pre_bal, String amount, String cur_bal) {
        this.tr_date = tr_date;
        this.des = des;
        this.type = type;
        this.pre_bal = pre_bal;
        this.amount = amount;
        this.cur_bal = cur_bal;
    }

    public String getTr_date() {
        return tr_date;
    }

    public String getDes() {
        return des;
    }

    public String getType() {
        return type;
    }

    public String getPre_bal() {
        return pre_bal;
    }

    public String getAmount() {
        return amount;
    }

    public String getCur_bal() {
        return cur_bal;
    }
}
