/*
 * Runs QueryEngine on the museum data in four ways: loading it from a source URL, querying a plain
 * Jena model, checking that close() drops the repository the engine keeps in its LocalService, and
 * checking the QueryException messages. Those messages cover an unsupported language, a query
 * without data, an initial binding and a malformed query. museum() reads the file into an
 * RDFS-inference ontology model. Engine only exposes the engine's service so a test can count its
 * repositories.
 */
package rensatia.jena.rql.tests;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdql.QueryException;
import com.hp.hpl.jena.rdql.ResultBinding;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

import org.openrdf.sesame.repository.local.LocalService;

import rensatia.jena.rql.Query;
import rensatia.jena.rql.QueryEngine;
import rensatia.jena.rql.QueryResults;

/**
 * Tests the jobs of the Jena-style API beside plain RQL and SeRQL on a model: a source URL,
 * close(), and the error paths.
 */
public class QueryEngineTest extends TestCase {

    /**
     * Query shared by the tests; its two variables give every row a PAINTER and a PAINTING
     * binding.
     */
    private static final String CREATES = "select PAINTER, PAINTING from {PAINTER} cult:creates {PAINTING} "
        + "using namespace cult = http://www.icom.com/schema.rdf#";

    /** Gives the test the service that holds the engine's repository. */
    private static class Engine extends QueryEngine {
        Engine(Query query) {
            super(query);
        }

        /**
         * Reads the service field QueryEngine gives its subclasses, so the test can count
         * repositories before and after close().
         */
        LocalService service() {
            return service;
        }
    }

    private OntModel museum() throws Exception {
        // Passing null as the base lets Jena create an empty base model, which read then fills.
        OntModel model = ModelFactory.createOntologyModel(OntModelSpec.RDFS_MEM_RDFS_INF, null);
        try (FileInputStream in = new FileInputStream("examples/museum.rdf")) {
            model.read(in, null);
        }
        return model;
    }

    public void testQueryOnSourceUrl() {
        Query query = new Query(CREATES);
        // Only a file URI is given, so the engine has to load the data itself rather than receive
        // a model.
        query.setSourceURL(new File("examples/museum.rdf").toURI().toString());
        QueryEngine qe = new QueryEngine(query);
        QueryResults results = qe.exec();
        // Variables come back in select order.
        assertEquals(Arrays.asList(new String[] {"PAINTER", "PAINTING"}), results.getResultVars());
        // Collected in a set, so the order in which the engine returns rows does not matter.
        Set rows = new HashSet();
        while (results.hasNext()) {
            // Each row is a ResultBinding: next() gives a variable name and value() its value, so
            // a row reads "PAINTER=... PAINTING=... " with a trailing space, as the expected
            // strings do.
            ResultBinding.ResultBindingIterator i = ((ResultBinding) results.next()).iterator();
            String row = "";
            while (i.hasNext()) {
                row += i.next() + "=" + i.value() + " ";
            }
            rows.add(row);
        }
        qe.close();
        // cult:creates holds only through its sub-property cult:paints: RDFS inference at work.
        Set expected = new HashSet(Arrays.asList(new String[] {
            "PAINTER=http://www.european-history.com/picasso.html PAINTING=http://www.museum.es/guernica.jpg ",
            "PAINTER=http://www.european-history.com/rembrandt.html PAINTING=http://www.rijksmuseum.nl/nightwatch.jpg "}));
        assertEquals(expected, rows);
    }

    public void testQueryOnPlainModel() {
        // A default model has no reasoner of its own.
        Model model = ModelFactory.createDefaultModel();
        model.read(new File("examples/museum.rdf").toURI().toString());
        Query query = new Query(CREATES);
        query.setSource(model);
        QueryEngine qe = new QueryEngine(query);
        // cult:creates holds only through cult:paints: the plain model gets RDFS inference too.
        assertTrue(qe.exec().hasNext());
        qe.close();
    }

    public void testCloseRemovesTheRepository() throws Exception {
        Query query = new Query(CREATES);
        query.setSource(museum());
        Engine qe = new Engine(query);
        qe.exec();
        // exec() holds exactly one repository in the service; close() must leave none.
        assertEquals(1, qe.service().getRepositoryList().getRepositoryCount());
        qe.close();
        assertEquals(0, qe.service().getRepositoryList().getRepositoryCount());
    }

    public void testErrors() throws Exception {
        try {
            // The language is checked when the Query is built, so construction itself throws.
            new Query(CREATES, "SPARQL");
            fail("Language accepted");
        } catch (QueryException qe) {
            assertEquals("Unsupported query language: SPARQL", qe.getMessage());
        }
        // Lowercase "rql" is accepted here, and "RQL" is accepted below.
        Query query = new Query(CREATES, "rql");
        QueryEngine engine = new QueryEngine(query);
        try {
            engine.exec();
            fail("Query without data ran");
        } catch (QueryException qe) {
            assertEquals("No model for query", qe.getMessage());
        }
        try {
            // Refused even though the binding is empty.
            engine.exec(new ResultBinding());
            fail("Initial binding accepted");
        } catch (QueryException qe) {
            assertEquals("Initial binding not supported", qe.getMessage());
        }
        // The source is set on the same Query the failed engine holds; the final assertion depends
        // on the engine reading it at exec time.
        query.setSource(museum());
        Query malformed = new Query("select X from {X", "RQL");
        malformed.setSource(query.getSource());
        try {
            new QueryEngine(malformed).exec();
            fail("Malformed query ran");
        } catch (QueryException qe) {
            // Only the prefix is fixed; the rest of the message depends on the parser.
            assertTrue(qe.getMessage(), qe.getMessage().startsWith("Malformed query."));
        }
        // The engine that failed for lack of data runs once it has some.
        assertTrue(engine.exec().hasNext());
        // abort() ends this engine instead of close().
        engine.abort();
    }
}
