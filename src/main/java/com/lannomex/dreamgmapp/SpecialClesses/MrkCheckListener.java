/*
 * Callback that the market-filter adapter calls on every tick or untick with the box's new state
 * and mrk_id.
 */
package com.lannomex.dreamgmapp.SpecialClesses;

public interface MrkCheckListener {
    void marketCheckInfo(boolean checkInfo, String mrk_id);
}
