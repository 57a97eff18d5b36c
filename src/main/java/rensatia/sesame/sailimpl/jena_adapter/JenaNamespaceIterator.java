/*
 * Walks the prefixes of a prefix-to-name map: next moves to a prefix, and getPrefix and getName
 * read that prefix and its mapped name, so next must be called before either getter.
 */
package rensatia.sesame.sailimpl.jena_adapter;

import java.util.Iterator;
import java.util.Map;

import org.openrdf.sesame.sail.NamespaceIterator;

public class JenaNamespaceIterator implements NamespaceIterator {
    private Map _namespaces;
    private Iterator _iterator;
    private String _currentPrefix;
    
    public JenaNamespaceIterator (Map namespaces) {
        this._namespaces = namespaces;
        this._iterator = _namespaces.keySet ().iterator ();
        this._currentPrefix = null;
    }
    
    public boolean hasNext () {
        return _iterator.hasNext ();
    }
    
    public void next () {
        _currentPrefix = (String) _iterator.next ();
    }
    
    public String getName () {
        // The name is looked up in the map on each call rather than stored.
        return (String) _namespaces.get (_currentPrefix);
    }
    
    public String getPrefix () {
        return _currentPrefix;
    }
    
    public void close () {}
}
