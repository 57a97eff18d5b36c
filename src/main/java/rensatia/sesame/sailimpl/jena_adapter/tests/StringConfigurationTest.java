/*
 * Builds adapter repositories through the local service from string parameters, the way
 * SailConfig.setParameter passes them. Repositories built from a source file and from a source URL
 * must give the same RQL and SeRQL rows as one built on a prebuilt ontology model. Each OWL
 * language must add the missing OWL statements. Bad settings must fail with a
 * SailInitializationException carrying a fixed message. Every repository made by repository() uses
 * the id "adapter", so each loop turn removes it before the next one adds it again.
 */
package rensatia.sesame.sailimpl.jena_adapter.tests;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import junit.framework.TestCase;

import org.openrdf.sesame.Sesame;
import org.openrdf.sesame.config.ConfigurationException;
import org.openrdf.sesame.config.RepositoryConfig;
import org.openrdf.sesame.config.SailConfig;
import org.openrdf.sesame.constants.QueryLanguage;
import org.openrdf.sesame.query.QueryResultsTable;
import org.openrdf.sesame.repository.SesameRepository;
import org.openrdf.sesame.repository.local.LocalService;
import org.openrdf.sesame.sail.SailInitializationException;

import rensatia.sesame.sailimpl.jena_adapter.RdfSource;
import rensatia.utils.testing.ComparableQueryResultListener;
import rensatia.utils.testing.TestQueries;

/**
 * Builds the adapter from configuration strings, as a Sesame configuration does with
 * SailConfig.setParameter: an ontology language with a source file or URL.
 */
public class StringConfigurationTest extends TestCase {

    private static final String MUSEUM = "examples/museum.rdf";

    /**
     * One service for the whole test case; repositories added to it stay until removed.
     */
    private LocalService service = Sesame.getService();

    /** A repository of the adapter sail through the local service; params are key, value, ... */
    private SesameRepository repository(String[] params) throws Exception {
        RepositoryConfig rc = new RepositoryConfig("adapter");
        SailConfig sc = new SailConfig("rensatia.sesame.sailimpl.jena_adapter.RdfSchemaRepository");
        // params must hold key, value pairs, so an even length; an odd one would read past the
        // end.
        for (int i = 0; i < params.length; i += 2) {
            sc.setParameter(params[i], params[i + 1]);
        }
        rc.addSail(sc);
        rc.setWorldReadable(true);
        service.addRepository(rc);
        return service.getRepository("adapter");
    }

    /** The number of rows of rep's answer to query that are not in the other's answer. */
    private int rowsNotIn(SesameRepository rep, SesameRepository other, QueryLanguage language, String query) throws Exception {
        // Both listeners collect their tuples; tuplesNotIn counts this side's tuples that the
        // other lacks.
        ComparableQueryResultListener mine = new ComparableQueryResultListener();
        rep.performTableQuery(language, query, mine);
        ComparableQueryResultListener others = new ComparableQueryResultListener();
        other.performTableQuery(language, query, others);
        return mine.tuplesNotIn(others);
    }

    public void testFileAndUrlAnswerAsThePrebuiltModel() throws Exception {
        // Same spec as the one RdfSchemaRepository wraps a plain model in, so both sides reason
        // alike.
        OntModel jenaModel = ModelFactory.createOntologyModel(OntModelSpec.RDFS_MEM_RDFS_INF, null);
        try (FileInputStream in = new FileInputStream(MUSEUM)) {
            jenaModel.read(in, null);
        }
        HashMap configParams = new HashMap();
        // The model travels as an object under JENA_MODEL_KEY, set with setConfigParameters rather
        // than as a string.
        configParams.put(RdfSource.JENA_MODEL_KEY, jenaModel);
        RepositoryConfig rc = new RepositoryConfig("prebuilt");
        SailConfig sc = new SailConfig("rensatia.sesame.sailimpl.jena_adapter.RdfSchemaRepository");
        sc.setConfigParameters(configParams);
        rc.addSail(sc);
        rc.setWorldReadable(true);
        service.addRepository(rc);
        SesameRepository prebuilt = service.getRepository("prebuilt");

        // The same file, given once as a path and once as a file URI.
        String[][] configurations = {
            {RdfSource.SOURCE_FILE_KEY, MUSEUM},
            {RdfSource.SOURCE_URL_KEY, new File(MUSEUM).toURI().toString()}};
        String rql = TestQueries.rqlTestQueries[17];
        String serql = TestQueries.selectSeRqlTestQueries[0];
        for (int i = 0; i < configurations.length; i++) {
            SesameRepository rep = repository(configurations[i]);
            // Guards against a zero difference coming from two empty answers.
            assertTrue(rep.performTableQuery(QueryLanguage.SERQL, serql).getRowCount() > 0);
            // Differences counted in both directions and in both languages must add up to zero.
            // The configuration key in the message names the failing case.
            assertEquals(configurations[i][0], 0, rowsNotIn(rep, prebuilt, QueryLanguage.RQL, rql)
                + rowsNotIn(prebuilt, rep, QueryLanguage.RQL, rql)
                + rowsNotIn(rep, prebuilt, QueryLanguage.SERQL, serql)
                + rowsNotIn(prebuilt, rep, QueryLanguage.SERQL, serql));
            // Frees the "adapter" id so the next turn can add it again.
            service.removeRepository("adapter");
        }
    }

    public void testOwlModelsAnswerWithTheMissingOwlStatements() throws Exception {
        // Two constants and the literal "owl_dl"; all three must lead to an OWL profile and so to
        // the OWL missing statements.
        String[] languages = {RdfSource.ONTO_LANG_OWL, "owl_dl", RdfSource.ONTO_LANG_OWL_LITE};
        for (int i = 0; i < languages.length; i++) {
            SesameRepository rep = repository(new String[] {
                RdfSource.ONTO_LANG_KEY, languages[i], RdfSource.SOURCE_FILE_KEY, MUSEUM});
            // Only MissingStatementsModel.getOwlMissingStatements() gives this statement.
            QueryResultsTable found = rep.performTableQuery(QueryLanguage.SERQL,
                "select X from {X} rdfs:subClassOf {rdfs:Resource} where X = owl:ObjectProperty");
            assertEquals(languages[i], 1, found.getRowCount());
            service.removeRepository("adapter");
        }
    }

    public void testConfigurationErrors() throws Exception {
        // Each configuration matches the message at the same index below. The last gives a
        // language but no source file or URL, so no model can be built.
        String[][] configurations = {
            {RdfSource.ONTO_LANG_KEY, "DAML", RdfSource.SOURCE_FILE_KEY, MUSEUM},
            {RdfSource.SOURCE_FILE_KEY, "examples/missing.rdf"},
            {RdfSource.SOURCE_URL_KEY, "no-such-scheme:/museum.rdf"},
            {RdfSource.ONTO_LANG_KEY, RdfSource.ONTO_LANG_RDFS}};
        String[] messages = {
            "Unsupported ontology language: DAML.",
            "Unable to load data from file examples/missing.rdf. Exception java.io.FileNotFoundException caught.",
            "Unable to load data from URL no-such-scheme:/museum.rdf. Exception java.net.MalformedURLException caught.",
            "No Jena model provided and no way found to build one."};
        for (int i = 0; i < configurations.length; i++) {
            try {
                repository(configurations[i]);
                fail("Repository created with " + configurations[i][0]);
            } catch (ConfigurationException ce) {
                // Sesame reports the sail's failure as the cause of its ConfigurationException.
                assertTrue(ce.getCause() instanceof SailInitializationException);
                assertEquals(messages[i], ce.getCause().getMessage());
            }
            // Sesame keeps the configuration, though no repository was created from it.
            service.removeRepository("adapter");
        }
    }
}
