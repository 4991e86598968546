package com.lannomex.dreamgmapp.Adapter;

import android.content.Context;

import com.lannomex.dreamgmapp.Adapter.Stmt.StmtAdapter;
import com.lannomex.dreamgmapp.Model.TrModel;

import java.util.List;

/**
 * Rows of the deposit and withdraw histories: the same row as a statement line.
 */
public class TrsAdapter extends StmtAdapter<TrModel> {

    public TrsAdapter(Context context, List<TrModel> trModelList) {
        super(context, trModelList);
    }
}
