package com.lannomex.dreamgmapp.Adapter.Jpt;

import android.content.Context;

import com.lannomex.dreamgmapp.Adapter.Htr.BdHtrAdapter;
import com.lannomex.dreamgmapp.Model.Jpt.JptHtrModel;

import java.util.List;

/**
 * Rows of a jackpot market's bid or win history.
 */
public class JptHtrAdapter extends BdHtrAdapter<JptHtrModel> {

    public JptHtrAdapter(Context context, List<JptHtrModel> jptHtrModelList) {
        super(context, jptHtrModelList);
    }
}
