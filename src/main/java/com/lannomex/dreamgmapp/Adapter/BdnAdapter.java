package com.lannomex.dreamgmapp.Adapter;

import android.content.Context;

import com.lannomex.dreamgmapp.Adapter.Htr.BdHtrAdapter;
import com.lannomex.dreamgmapp.Model.Bdn.BdnModel;

import java.util.List;

/**
 * Rows of one market's bid or win history: the same row as the bid history.
 */
public class BdnAdapter extends BdHtrAdapter<BdnModel> {

    public BdnAdapter(Context context, List<BdnModel> bdnModelList) {
        super(context, bdnModelList);
    }
}
