/*
 * Checks that Sesame queries give the same answers whether the data sits behind the Jena adapter
 * or in Sesame's own in-memory RDF Schema repository. The constructor loads the same museum RDF
 * file into both repositories. Each test runs every query of one list against both and counts
 * results found on one side only, requiring that count to be zero. RQL and SeRQL select queries
 * are compared as tables, and SeRQL construct queries as graphs.
 */
package rensatia.sesame.sailimpl.jena_adapter.tests;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.FileInputStream;
import java.util.HashMap;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.openrdf.sesame.Sesame;
import org.openrdf.sesame.admin.AdminListener;
import org.openrdf.sesame.config.RepositoryConfig;
import org.openrdf.sesame.config.SailConfig;
import org.openrdf.sesame.constants.QueryLanguage;
import org.openrdf.sesame.constants.RDFFormat;
import org.openrdf.sesame.repository.SesameRepository;
import org.openrdf.sesame.repository.local.LocalService;

import rensatia.sesame.sailimpl.jena_adapter.RdfSource;
import rensatia.utils.testing.ComparableGraphQueryResultListener;
import rensatia.utils.testing.ComparableQueryResultListener;
import rensatia.utils.testing.TestQueries;

public class WithAndWithoutAdapterTest extends TestCase {
    
    /**
     * Setup happens in the constructor, and JUnit 3 builds one instance per test method, so both
     * repositories are configured again for each test.
     */
    public WithAndWithoutAdapterTest(String name) {
        super(name);
        logger = Logger.getLogger(WithAndWithoutAdapterTest.class);
        String museumFile = "examples/museum.rdf";

	// Sets Xerces as the SAX driver and loads the log4j settings before any RDF parsing or logging
	// below.
	System.setProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        PropertyConfigurator.configure("config/log4j.properties");
	
        // A Repository with a JenaAdapter, instanciated through a server
        try {
            String repositoryId = "withJenaAdapter";
            /* Creating a new Jena model */
            OntModel jenaModel = ModelFactory.createOntologyModel(OntModelSpec.RDFS_MEM_RDFS_INF, null);
            try (FileInputStream in = new FileInputStream(museumFile)) {
                jenaModel.read(in, null);
            }

	    /* Setting up configuration */
            RepositoryConfig rc = new RepositoryConfig(repositoryId);
            SailConfig sc = new SailConfig("rensatia.sesame.sailimpl.jena_adapter.RdfSchemaRepository");
            HashMap configParams = new HashMap();
            // The model is already filled when it is handed over, so the adapter sail receives the
            // data through JENA_MODEL_KEY rather than through a file name.
            configParams.put(RdfSource.JENA_MODEL_KEY, jenaModel);
            sc.setConfigParameters(configParams);
            rc.addSail(sc);
            rc.setWorldReadable(true);
            rc.setWorldWriteable(true);
            /* Repository instanciation */
            LocalService ls = Sesame.getService();
            ls.addRepository(rc);
            withJenaAdapter = ls.getRepository(repositoryId);
	}
	catch (Exception e) {
            // A setup failure is only printed, and the repository field stays null. Each test then
            // fails through its catch block on the first query.
            e.printStackTrace();
        }

	// A Repository without a JenaAdapter, instanciated through a server
        try {
            String repositoryId = "withoutJenaAdapter";
            /* No Jena model this time... */

	    /* Setting up configuration */
            RepositoryConfig rc = new RepositoryConfig(repositoryId);
            // Sesame's own in-memory RDF Schema sail is the reference side. It starts empty and is
            // filled by addData below.
            SailConfig sc = new SailConfig("org.openrdf.sesame.sailimpl.memory.RdfSchemaRepository");
            rc.addSail(sc);
            rc.setWorldReadable(true);
            rc.setWorldWriteable(true);
            /* Repository instanciation */
            LocalService ls = Sesame.getService();
            ls.addRepository(rc);
            withoutJenaAdapter = ls.getRepository(repositoryId);
            
            /* Upload RDF data */
            AdminListener al = new SimpleAdminListener();
            try (FileInputStream in = new FileInputStream(museumFile)) {
                withoutJenaAdapter.addData(in, "", RDFFormat.RDFXML, true, al);
            }
	}
	catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Objects shared by all tests */

    private SesameRepository withJenaAdapter;
    private SesameRepository withoutJenaAdapter;
    private Logger logger;

    
    /* JUnit methods */

    protected void setUp() throws Exception {
        // Nothing is added here, since all fixtures are built in the constructor.
        super.setUp();
    }


    /* Test cases */

    public void testRqlQueries() {
	for (int i = 0; i < TestQueries.rqlTestQueries.length; i++) {
            try {
                String query = TestQueries.rqlTestQueries[i];
                logger.debug("Testing Rql query no " + (i + 1) + ": " + query);
                ComparableQueryResultListener ql = new ComparableQueryResultListener();
                withJenaAdapter.performTableQuery(QueryLanguage.RQL, query, ql);
                ComparableQueryResultListener ql2 = new ComparableQueryResultListener();
                withoutJenaAdapter.performTableQuery(QueryLanguage.RQL, query, ql2);
                // Missing tuples are counted in both directions. For example, 2 rows found only
                // with the adapter and 1 found only without it give 3, which fails the assertion,
                // while matching row sets give 0.
                int inWithNotInWithout = ql.tuplesNotIn(ql2);
                int inWithoutNotInWith = ql2.tuplesNotIn(ql);
                logger.debug("Results with adapter and not without it: " + inWithNotInWithout);
                logger.debug("Results without adapter and not with it: " + inWithoutNotInWith);
                // An assertion failure is an Error, not an Exception, so it escapes the catch
                // below and ends the loop, and the later queries in the list do not run.
                Assert.assertEquals("Different result count", 0, inWithNotInWithout + inWithoutNotInWith);
            }
            catch(Exception e) {
                // Any exception from either repository fails the test at once, with its message.
                Assert.fail("Exception caught. " + e.getMessage());
            }
        }
    }

    /**
     * This uses the same two-way table comparison as testRqlQueries, over the SeRQL select query
     * list.
     */
    public void testSelectSeRqlQueries() {
	for (int i = 0; i < TestQueries.selectSeRqlTestQueries.length; i++) {
            try {
                String query = TestQueries.selectSeRqlTestQueries[i];
                logger.debug("Testing SeRql-S query no " + (i + 1) + ": " + query);
                ComparableQueryResultListener ql = new ComparableQueryResultListener();
                withJenaAdapter.performTableQuery(QueryLanguage.SERQL, query, ql);
                ComparableQueryResultListener ql2 = new ComparableQueryResultListener();
                withoutJenaAdapter.performTableQuery(QueryLanguage.SERQL, query, ql2);
                int inWithNotInWithout = ql.tuplesNotIn(ql2);
                int inWithoutNotInWith = ql2.tuplesNotIn(ql);
                logger.debug("Results with adapter and not without it: " + inWithNotInWithout);
                logger.debug("Results without adapter and not with it: " + inWithoutNotInWith);
                Assert.assertEquals("Different result count", 0, inWithNotInWithout + inWithoutNotInWith);
            }
            catch(Exception e) {
                Assert.fail("Exception caught. " + e.getMessage());
            }
        }
    }

    /**
     * Construct queries produce graphs, so both namespaces and triples are compared.
     */
    public void testConstructSeRqlQueries() {
	for (int i = 0; i < TestQueries.constructSeRqlTestQueries.length; i++) {
            try {
                String query = TestQueries.constructSeRqlTestQueries[i];
                logger.debug("Testing SeRql-C query no " + (i + 1) + ": " + query);
                ComparableGraphQueryResultListener ql = new ComparableGraphQueryResultListener();
                withJenaAdapter.performGraphQuery(QueryLanguage.SERQL, query, ql);
                ComparableGraphQueryResultListener ql2 = new ComparableGraphQueryResultListener();
                withoutJenaAdapter.performGraphQuery(QueryLanguage.SERQL, query, ql2);
                // Namespace differences are only logged. The two counters are then reused for
                // triples, and only triple differences are asserted.
                int inWithNotInWithout = ql.namespacesNotIn(ql2);
                int inWithoutNotInWith = ql2.namespacesNotIn(ql);
                logger.debug("Namespaces with adapter and not without it: " + inWithNotInWithout);
                logger.debug("Namespaces without adapter and not with it: " + inWithoutNotInWith);
                inWithNotInWithout = ql.triplesNotIn(ql2);
                inWithoutNotInWith = ql2.triplesNotIn(ql);
                logger.debug("Triples with adapter and not without it: " + inWithNotInWithout);
                logger.debug("Triples without adapter and not with it: " + inWithoutNotInWith);
                Assert.assertEquals("Different triples count", 0, inWithNotInWithout + inWithoutNotInWith);
            }
            catch(Exception e) {
                Assert.fail("Exception caught. " + e.getMessage());
            }
        }
    }
}
