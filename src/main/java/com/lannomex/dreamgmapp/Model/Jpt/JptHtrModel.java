package com.lannomex.dreamgmapp.Model.Jpt;

import com.lannomex.dreamgmapp.Model.Htr.BdHtrsModel;

/**
 * One bid or win of a history list: the same row as BdHtrsModel.
 */
public class JptHtrModel extends BdHtrsModel {
}
