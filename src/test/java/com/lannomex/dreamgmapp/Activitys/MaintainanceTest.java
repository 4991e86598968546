package com.lannomex.dreamgmapp.Activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lannomex.dreamgmapp.AppTest;
import com.lannomex.dreamgmapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MaintainanceTest extends AppTest {

    @Test
    public void showsTheReasonAndTheDate() {
        Intent start = new Intent().putExtra("resan", "Server upgrade in progress").putExtra("date", "18-12-2026");
        MaintainanceActivity screen = Robolectric.buildActivity(MaintainanceActivity.class, start).setup().get();
        assertEquals("Server upgrade in progress", text(screen, R.id.resan));
        assertEquals("18-12-2026", text(screen, R.id.date));
    }
}
