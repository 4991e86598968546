/*
 * One-method callback interface that hands its implementer an int position.
 */
package com.lannomex.dreamgmapp.SpecialClesses;

public interface MrkCrtListener {
    void DeleteCarts(int position);
}
