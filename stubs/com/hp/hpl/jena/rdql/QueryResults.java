/*
 * Stand-in for Jena's RDQL package (com.hp.hpl.jena.rdql), which no registry serves: only the
 * members this project calls.
 */
package com.hp.hpl.jena.rdql;

import java.util.Iterator;
import java.util.List;

/**
 * The rows of a query, each a ResultBinding.
 */
public interface QueryResults extends Iterator {

    public void close();

    public int getRowNumber();

    public List getResultVars();

    public List getAll();
}
