/*
 * A Jena iterator filter that keeps literals whose lexical form, language tag and datatype URI
 * each equal the given criterion; any object that is not a literal is rejected.
 */
package rensatia.sesame.sailimpl.jena_adapter;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.util.iterator.Filter;

import org.openrdf.model.URI;

/**
 * Accepts Jena literals matching the given label, language and datatype; null criteria are ignored.
 */

public class LiteralFilter extends Filter {
    
    private String _label;
    private String _language;
    private URI _datatype;
    
    public LiteralFilter (String label, String language, URI datatype) {
        _label = label;
        _language = language;
        _datatype = datatype;
    }
    
    public boolean accept (Object o) {
        if (o instanceof Literal) {
            Literal literal = (Literal) o;
            if (_label != null) {
                if (!literal.getLexicalForm ().equals (_label)) return false;
            }
            if (_language != null) {
                if (!literal.getLanguage ().equals (_language)) return false;
            }
            if (_datatype != null) {
                // Comparing from the filter's URI means a literal with no datatype gives null here
                // and fails, so with datatype xsd:int "42"^^xsd:int passes but a plain "42" does
                // not.
                if (!_datatype.getURI ().equals (literal.getDatatypeURI ())) return false;
            }
            return true;
        } else return false;
    }
    
}
