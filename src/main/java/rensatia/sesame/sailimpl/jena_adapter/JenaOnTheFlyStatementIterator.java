/*
 * Builds Sesame statements from a pattern in which one of subject, predicate or object is unbound,
 * taking each value for the unbound position from a Jena iterator and converting it through the
 * RdfSource. The bound positions are copied into every statement unchanged.
 */
package rensatia.sesame.sailimpl.jena_adapter;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import org.apache.log4j.Logger;
import org.openrdf.model.Resource;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.impl.StatementImpl;
import org.openrdf.sesame.sail.StatementIterator;

public class JenaOnTheFlyStatementIterator implements StatementIterator {
    
    private RdfSource _source;
    private ExtendedIterator _iterator;
    private Resource _subj;
    private URI _pred;
    private Value _obj;

    private Logger logger;
    
    public JenaOnTheFlyStatementIterator (RdfSource source,
                                          Resource subj, 
                                          URI pred,
                                          Value obj, 
                                          ExtendedIterator iterator) {
        logger = Logger.getLogger (JenaOnTheFlyStatementIterator.class);
        _iterator = iterator;
        _source = source;
        _subj = subj;
        _pred = pred;
        _obj = obj;

        //with more than one unbound position no statements are returned: drain the iterator
        if ( (subj == null) && (pred == null)
          || (subj == null) && (obj == null)
          || (pred == null) && (obj == null)) {
            while (_iterator.hasNext ()) {
                _iterator.next ();
            }
        }
    }

    public boolean hasNext () {
        return _iterator.hasNext ();
    }
    
    public Statement next () {
        // Locals are used so that the fields keep the null that marks the unbound position for
        // later calls.
        Resource currentSubj = _subj;
        URI currentPred = _pred;
        Value currentObj = _obj;
        
        // Positions are tested in the order subject, predicate, object, and the first null one is
        // filled from the iterator, which must yield Jena resources, properties or nodes to match.
        // For example, with subject null, predicate rdf:type and object X, each Jena resource
        // yielded becomes the subject of (resource, rdf:type, X).
        if (currentSubj == null) {
            com.hp.hpl.jena.rdf.model.Resource jenaSubj = 
                    (com.hp.hpl.jena.rdf.model.Resource) _iterator.next ();
            currentSubj = _source.jenaToSesame (jenaSubj);
        } else if (currentPred == null) {
            Property jenaPred = (Property) _iterator.next ();
            currentPred = _source.jenaToSesame (jenaPred);
        } else if (currentObj == null) {
            RDFNode jenaObj = (RDFNode) _iterator.next ();
            currentObj = _source.jenaToSesame (jenaObj);
        }
        
        logger.debug ("Current statement is (" + currentSubj + ", " + 
                                                 currentPred + ", " + 
                                                 currentObj + ")");
        
        return new StatementImpl (currentSubj, currentPred, currentObj);    
    }
    
    public void close () {
        _iterator.close ();
    }
}
