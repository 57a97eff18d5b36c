/*
 * Wraps a Jena statement iterator so that it yields each Jena statement as a Sesame statement and
 * also yields one required statement. The required statement is added once the Jena iterator is
 * used up, unless an equal statement has already been returned. Conversion goes through the
 * RdfSource given to the constructor, and the required statement is cleared the first time an
 * equal statement passes through next.
 */
package rensatia.sesame.sailimpl.jena_adapter;

import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import org.apache.log4j.Logger;
import org.openrdf.model.Statement;
import org.openrdf.sesame.sail.StatementIterator;

public class JenaEnsureElementStatementIterator implements StatementIterator {
    
    private RdfSource _source;
    private ExtendedIterator _iterator;
    private Statement _required;

    private Logger logger;
    
    public JenaEnsureElementStatementIterator (RdfSource source, 
                                               ExtendedIterator iterator, 
                                               Statement required) {
        logger = Logger.getLogger (JenaEnsureElementStatementIterator.class);
        _iterator = iterator;
        _source = source;
        _required = required;
    }
    
    public boolean hasNext () {
        // Items remain while Jena has more statements or while the required statement is still
        // pending.
        if (!_iterator.hasNext () && _required == null) {
            return false;
        }
        return true;
    }
    
    public Statement next () {
        Statement sesameStat = null;        
        if (!_iterator.hasNext ()) {
            sesameStat = _required;
        } else {
            com.hp.hpl.jena.rdf.model.Statement jenaStat = 
                    (com.hp.hpl.jena.rdf.model.Statement) _iterator.next ();
            sesameStat = _source.jenaToSesame (jenaStat.getSubject (),
                                               jenaStat.getPredicate (),
                                               jenaStat.getObject ());
        }
        logger.debug ("Current statement is " + sesameStat);
        // Clearing here keeps the required statement from being added again when the data already
        // had it, and it ends iteration once the statement has been added.
        if (sesameStat.equals (_required)) _required = null;
        return sesameStat;        
    }
    
    public void close () {
        _iterator.close ();
    }
}
