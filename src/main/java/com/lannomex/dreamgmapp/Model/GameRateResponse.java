/*
 * Wraps a list of GmsRtModel rows, stored as given. The list is null after the no-argument
 * constructor.
 */
package com.lannomex.dreamgmapp.Model;

import java.util.List;

public class GameRateResponse {

    List<GmsRtModel> gameRateList;

    public GameRateResponse() {
    }

    public GameRateResponse(List<GmsRtModel> gameRateList) {
        this.gameRateList = gameRateList;
    }

    public List<GmsRtModel> getGameRateList() {
        return gameRateList;
    }
}
