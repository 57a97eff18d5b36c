package rensatia.sesame.sailimpl.jena_adapter;

import com.hp.hpl.jena.util.iterator.ClosableIterator;

import org.openrdf.model.Literal;
import org.openrdf.model.Value;
import org.openrdf.model.impl.LiteralImpl;
import org.openrdf.model.impl.URIImpl;
import org.openrdf.sesame.sail.LiteralIterator;

/**
 * Wraps a Jena iterator of literals and converts each one into a Sesame literal.
 */
public class JenaLiteralIterator implements LiteralIterator {
    
    private ClosableIterator _iterator;
    
    public JenaLiteralIterator (ClosableIterator iterator) {
        this._iterator = iterator;
    }
    
    public Literal nextLiteral () {
        return _nextLiteral ();
    }
    
    public boolean hasNext () {
        return _iterator.hasNext ();
    }
    
    public Value next () {
        return _nextLiteral ();
    }
    
    public void close () {
        _iterator.close ();    
    }
    
    private Literal _nextLiteral () {
        com.hp.hpl.jena.rdf.model.Literal jenaLiteral = 
                (com.hp.hpl.jena.rdf.model.Literal) _iterator.next ();    
        // The datatype is checked first, so a typed literal keeps its datatype and drops any
        // language tag. The language is used only for untyped literals, and a literal with neither
        // (Jena gives "" for no language) gets just its label.
        if (jenaLiteral.getDatatypeURI () != null) {
            return new LiteralImpl (jenaLiteral.getLexicalForm (),
                                    new URIImpl (jenaLiteral.getDatatypeURI ()));
        } else {
            if (jenaLiteral.getLanguage () != null && jenaLiteral.getLanguage ().length () > 0) {
                return new LiteralImpl (jenaLiteral.getLexicalForm (), jenaLiteral.getLanguage ());
            }
        }
        return new LiteralImpl (jenaLiteral.getLexicalForm ());
            
    }
}
