/*
 * Holds five text values for one statement entry. They are set together through the five-argument
 * constructor or one at a time through the setters, and the getters return them unchanged;
 * StmtResponse groups these entries in a list.
 */
package com.lannomex.dreamgmapp.Model.Stmt;

public class StmtList {
    String ref_id;
    String tr_amt;
    String des;
    String status;
    String tran_dt;

    /**
     * Leaves every field null until a setter fills it.
     */
    public StmtList()
    {

    }

    public StmtList(String ref_id, String tr_amt, String des,  String status, String tran_dt) {
        this.ref_id = ref_id;
        this.tr_amt = tr_amt;
        this.des = des;
        this.status = status;
        this.tran_dt = tran_dt;
    }

    public String getRef_id() {
        return ref_id;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public String getTr_amt() {
        return tr_amt;
    }

    public void setTr_amt(String tr_amt) {
        this.tr_amt = tr_amt;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTran_dt() {
        return tran_dt;
    }

    public void setTran_dt(String tran_dt) {
        this.tran_dt = tran_dt;
    }
}
