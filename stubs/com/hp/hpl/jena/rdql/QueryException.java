/*
 * Stand-in for Jena's RDQL package (com.hp.hpl.jena.rdql), which no registry serves: only the
 * members this project calls.
 */
package com.hp.hpl.jena.rdql;

/**
 * Unchecked error of a query.
 */
public class QueryException extends RuntimeException {

    public QueryException(String message) {
        super(message);
    }
}
