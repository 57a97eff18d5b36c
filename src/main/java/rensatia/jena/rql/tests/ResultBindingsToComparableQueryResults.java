package rensatia.jena.rql.tests;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdql.ResultBinding;
import com.hp.hpl.jena.rdql.ResultBinding.ResultBindingIterator;

import java.util.ArrayList;
import java.util.List;

import rensatia.jena.rql.QueryResults;
import rensatia.utils.Conversion;
import rensatia.utils.testing.ComparableQueryResults;

/**
 * Collects Jena result bindings as lists of values, one list per result tuple, so they can be
 * compared with the Sesame results.
 */
public class ResultBindingsToComparableQueryResults extends ComparableQueryResults {
     public ResultBindingsToComparableQueryResults () {
         resultSet = new ArrayList ();
     }
     
     public void add (QueryResults results) {
         while (results.hasNext ()) {
             List currentTuple = new ArrayList ();
             ResultBinding binding = (ResultBinding) results.next ();
             int n = 0;
             ResultBindingIterator i = binding.iterator ();
             while (i.hasNext ()) {
                 i.next ();
                 // Values go in the order the binding iterator yields them, so tuple positions
                 // follow that order. Each is turned back into a Sesame value, so that both sides
                 // print alike.
                 currentTuple.add (n++, Conversion.jenaToSesame ((RDFNode) i.value ()));
             }
             resultSet.add (currentTuple);
         }
     }
}
