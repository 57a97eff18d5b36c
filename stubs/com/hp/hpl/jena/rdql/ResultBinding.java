/*
 * Stand-in for Jena's RDQL package (com.hp.hpl.jena.rdql), which no registry serves: only the
 * members this project calls.
 */
package com.hp.hpl.jena.rdql;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a query: variable names and their values, in the order they were added. Null values
 * are kept.
 */
public class ResultBinding {

    private List names = new ArrayList();
    private List values = new ArrayList();

    public void add(String name, Object value) {
        names.add(name);
        values.add(value);
    }

    public ResultBindingIterator iterator() {
        return new ResultBindingIterator();
    }

    /**
     * next() moves to the following variable and returns its name; value() reads the current one.
     */
    public class ResultBindingIterator {

        private int index = -1;

        public boolean hasNext() {
            return index + 1 < names.size();
        }

        public Object next() {
            return names.get(++index);
        }

        public Object value() {
            return values.get(index);
        }
    }
}
