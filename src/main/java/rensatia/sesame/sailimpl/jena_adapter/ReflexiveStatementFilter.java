package rensatia.sesame.sailimpl.jena_adapter;

import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.Filter;

/**
 * Rejects statements whose subject equals their object.
 */
public class ReflexiveStatementFilter extends Filter {

    /* Implemented Filter method */

    public boolean accept(Object o) {
        // Objects that are not statements pass through, so only reflexive statements are ever
        // dropped.
        if (o instanceof Statement) {
            Statement stat = (Statement)o;
            return !stat.getSubject().equals(stat.getObject());
        }
        return true;
    }
}
