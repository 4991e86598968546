package com.lannomex.dreamgmapp.Adapter.Str;

import android.content.Context;

import com.lannomex.dreamgmapp.Adapter.Htr.BdHtrAdapter;
import com.lannomex.dreamgmapp.Model.Str.StrHtrModel;

import java.util.List;

/**
 * Rows of a starline slot's bid or win history.
 */
public class StrHtrAdapter extends BdHtrAdapter<StrHtrModel> {

    public StrHtrAdapter(Context context, List<StrHtrModel> strHtrModelList) {
        super(context, strHtrModelList);
    }
}
