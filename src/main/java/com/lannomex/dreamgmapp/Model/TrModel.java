package com.lannomex.dreamgmapp.Model;

import com.lannomex.dreamgmapp.Model.Stmt.StmtList;

/**
 * One deposit or withdrawal: the same row as a statement line.
 */
public class TrModel extends StmtList {
}
