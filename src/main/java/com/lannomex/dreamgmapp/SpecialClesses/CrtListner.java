/*
 * A single callback that receives an int position through DeleteCart.
 */
package com.lannomex.dreamgmapp.SpecialClesses;

public interface CrtListner {
    void DeleteCart(int position);
}
