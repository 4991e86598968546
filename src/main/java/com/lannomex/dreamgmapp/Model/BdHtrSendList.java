/*
 * Filter object for getBdHtr, sent inside a JSON array. Gson writes each field under its own name,
 * so renaming a field changes the request key.
 */
package com.lannomex.dreamgmapp.Model;

import java.util.List;

public class BdHtrSendList {

    String type;
    /**
     * page and limit travel as strings, not numbers.
     */
    String page;
    String limit;
    String ur_id;
    String app_id;
    /**
     * The lists go as JSON arrays. A null list is left out of the body, since Gson skips null
     * fields by default.
     */
    List<String> gameTypes;
    List<String> gameResults;
    List<String> marketIds;

    public BdHtrSendList() {
    }

    public BdHtrSendList(String type, String page, String limit, String ur_id, String app_id, List<String> gameTypes, List<String> gameResults, List<String> marketIds) {
        this.type = type;
        this.page = page;
        this.limit = limit;
        this.ur_id = ur_id;
        this.app_id = app_id;
        this.gameTypes = gameTypes;
        this.gameResults = gameResults;
        this.marketIds = marketIds;
    }

    public String getType() {
        return type;
    }

    public String getPage() {
        return page;
    }

    public String getLimit() {
        return limit;
    }

    public String getUr_id() {
        return ur_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public List<String> getGameTypes() {
        return gameTypes;
    }

    public List<String> getGameResults() {
        return gameResults;
    }

    public List<String> getMarketIds() {
        return marketIds;
    }
}
