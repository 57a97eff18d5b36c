/*
 * Adapts a Jena statement iterator to Sesame's statement iterator, converting each Jena statement
 * to a Sesame one through the RdfSource as it is read, with no filtering or buffering.
 */
package rensatia.sesame.sailimpl.jena_adapter;

import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import org.apache.log4j.Logger;
import org.openrdf.model.Statement;
import org.openrdf.sesame.sail.StatementIterator;

public class JenaStatementIterator implements StatementIterator {
    
    private RdfSource _source;
    private ExtendedIterator _iterator;

    private Logger logger;
    
    public JenaStatementIterator (RdfSource source, 
                                  ExtendedIterator iterator) {
        logger = Logger.getLogger (JenaStatementIterator.class);
        _iterator = iterator;
        _source = source;
    }
    
    public boolean hasNext () {
        return _iterator.hasNext ();
    }
    
    public Statement next () {
        com.hp.hpl.jena.rdf.model.Statement jenaStat = 
                (com.hp.hpl.jena.rdf.model.Statement) _iterator.next ();
        // The subject, predicate and object are passed separately to the source's conversion,
        // which builds the Sesame statement.
        Statement sesameStat = _source.jenaToSesame (jenaStat.getSubject (),
                                                     jenaStat.getPredicate (),
                                                     jenaStat.getObject ());
        logger.debug ("Current statement is " + sesameStat);
        return sesameStat;    
    }
    
    public void close () {
        // Closing is passed on to the underlying Jena iterator.
        _iterator.close ();
    }
}
