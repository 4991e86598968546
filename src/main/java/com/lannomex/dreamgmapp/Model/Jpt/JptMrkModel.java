/*
 * Describes one market entry with eight string fields, starting with jt_id. It has three separate
 * times (show_time, end_time and result_time) plus game_types, result and status. Every value is
 * kept as text, so comparing times or statuses is left to the code that reads them.
 */
package com.lannomex.dreamgmapp.Model.Jpt;

public class JptMrkModel {

    String jt_id;
    String market_name;
    String show_time;
    String end_time;
    String result_time;
    String game_types;
    String result;
    String status;

    public JptMrkModel() {
    }

    /**
     * Parameters follow the field order. The three time strings sit next to each other, so
     * swapping two of them compiles silently and only shows up as a wrong time.
     */
    public JptMrkModel(String jt_id, String market_name, String show_time, String end_time, String result_time, String game_types, String result, String status) {
        this.jt_id = jt_id;
        this.market_name = market_name;
        this.show_time = show_time;
        this.end_time = end_time;
        this.result_time = result_time;
        this.game_types = game_types;
        this.result = result;
        this.status = status;
    }

    public String getJt_id() {
        return jt_id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getResult_time() {
        return result_time;
    }

    public String getGame_types() {
        return game_types;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }
}
