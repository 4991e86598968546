package com.lannomex.dreamgmapp.Activitys.Gpl;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Panna screens: a cart entered as a user does, submitted, stored and paid. */
public class PannaGamesTest extends GameTest {

    @Test
    public void singlePannaBidsOnTheCloseSession() {
        login("ravi01");
        SpActivity sp = openGame("2", "Single Panna");
        assertEquals("CLOSE", text(sp, R.id.gms_type));
        type(sp, R.id.digit, "128");
        type(sp, R.id.point, "40");
        click(sp, R.id.btn_add);

        assertEquals("Congratulation ! Game Successful Play !", submit(sp));
        assertEquals("Close 128 40", newBids());
        assertEquals("4960", balance("ravi01"));
    }

    /** A tap on a digit adds every single panna whose digit sum ends in it. */
    @Test
    public void singlePannaBoardAddsThePannasOfADigit() {
        login("ravi01");
        SpBlkActivity spBlk = openGame("1", "Single Panna Bulk");
        type(spBlk, R.id.point, "10");
        click(spBlk, R.id.btn_two);
        assertEquals("12", text(spBlk, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submit(spBlk));
        assertEquals("Open 129 10, Open 138 10, Open 147 10, Open 156 10, Open 237 10, Open 246 10, Open 345 10, "
                + "Open 390 10, Open 480 10, Open 570 10, Open 589 10, Open 679 10", newBids());
        assertEquals("4880", balance("ravi01"));
    }

    @Test
    public void doublePannaBidsAndACartRowDeleted() {
        login("ravi01");
        DpActivity dp = openGame("1", "Double Panna");
        // Not a double panna in its digit order: refused, not carted.
        type(dp, R.id.digit, "121");
        type(dp, R.id.point, "30");
        click(dp, R.id.btn_add);
        type(dp, R.id.digit, "112");
        type(dp, R.id.point, "30");
        click(dp, R.id.btn_add);
        type(dp, R.id.digit, "550");
        type(dp, R.id.point, "20");
        click(dp, R.id.btn_add);
        RecyclerView cart = dp.findViewById(R.id.cart_recycler_view);
        waitFor(() -> cart.findViewHolderForAdapterPosition(0) != null);
        cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        assertEquals("1", text(dp, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submit(dp));
        assertEquals("Open 550 20", newBids());
        assertEquals("4980", balance("ravi01"));
    }

    /**
     * A tap takes its stake off the balance once per panna: with 300 points and a stake of 100,
     * three double pannas of digit 1 fit, then the balance is used up.
     */
    @Test
    public void doublePannaBoardSpendsTheWholeBalance() {
        login("meena02");
        DpBlkActivity dpBlk = openGame("1", "Double Panna Bulk");
        type(dpBlk, R.id.point, "100");
        click(dpBlk, R.id.btn_one);
        assertEquals("Sorry ! Insufficient Point Please Check it..", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(dpBlk, R.id.total_bd));

        assertEquals("Congratulation ! Game Successful Play !", submit(dpBlk));
        assertEquals("Open 100 100, Open 119 100, Open 155 100", newBids());
        assertEquals("0", balance("meena02"));
    }

    @Test
    public void triplePannaBids() {
        login("ravi01");
        TpActivity tp = openGame("2", "Triple Panna");
        type(tp, R.id.digit, "777");
        type(tp, R.id.point, "10");
        click(tp, R.id.btn_add);

        assertEquals("Congratulation ! Game Successful Play !", submit(tp));
        assertEquals("Close 777 10", newBids());
        assertEquals("4990", balance("ravi01"));
    }

    /** A tap on a digit adds the triple panna whose digit sum ends in it. */
    @Test
    public void triplePannaBoardAddsTheTripleOfADigit() {
        login("ravi01");
        TpBlkActivity tpBlk = openGame("1", "Triple Panna Bulk");
        type(tpBlk, R.id.point, "15");
        click(tpBlk, R.id.btn_tree);
        click(tpBlk, R.id.btn_zero);

        assertEquals("Congratulation ! Game Successful Play !", submit(tpBlk));
        assertEquals("Open 111 15, Open 000 15", newBids());
        assertEquals("4970", balance("ravi01"));
    }
}
