package rensatia.jena.rql.tests;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.FileInputStream;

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

import rensatia.jena.rql.Query;
import rensatia.jena.rql.QueryEngine;
import rensatia.jena.rql.QueryResults;
import rensatia.sesame.sailimpl.jena_adapter.tests.SimpleAdminListener;
import rensatia.utils.testing.ComparableQueryResultListener;
import rensatia.utils.testing.TestQueries;

/**
 * Runs each test query against a Jena RDFS inference model and an in-memory Sesame RDFS
 * repository, both loaded from the same file, and checks that they return the same tuples.
 */
public class RqlQueryTest extends TestCase {

    //the repository running without the Jena adapter
    private SesameRepository withoutJenaAdapter;

    //an equivalent Jena model with the RDFS entailments and file data
    private OntModel jenaModel;

    private Logger logger;

    /**
     * Create the test case
     *
     * @param testName name of the test case
     */
    public RqlQueryTest (String testName) {
        super (testName);
        logger = Logger.getLogger (RqlQueryTest.class);
        // Selects Xerces as the SAX parser used to read the RDF/XML data.
        System.setProperty ("org.xml.sax.driver","org.apache.xerces.parsers.SAXParser");
        PropertyConfigurator.configure ("config/log4j.properties");
        try {
            //build a Jena model
            String museumFile = "examples/museum.rdf";
            // RDFS_MEM_RDFS_INF adds RDFS entailments to the Jena model, so its answers can match
            // the inferred statements of the Sesame RDFS repository.
            jenaModel = ModelFactory.createOntologyModel (OntModelSpec.RDFS_MEM_RDFS_INF, null);
            try (FileInputStream in = new FileInputStream (museumFile)) {
                jenaModel.read (in, null);
            }
            
            //the first repository without Jena adapter
            String repositoryId = "withoutJenaAdapter";
            RepositoryConfig rc = new RepositoryConfig (repositoryId);
            // The Sesame in-memory RDFS sail gives the reference results the Jena engine is
            // compared against.
            SailConfig sc = new SailConfig ("org.openrdf.sesame.sailimpl.memory.RdfSchemaRepository");
            rc.addSail (sc);                    
            rc.setWorldReadable (true);
            rc.setWorldWriteable (true);
            LocalService ls = Sesame.getService ();
            ls.addRepository (rc);
            withoutJenaAdapter = ls.getRepository (repositoryId);
            AdminListener al = new SimpleAdminListener ();
            try (FileInputStream in = new FileInputStream (museumFile)) {
                withoutJenaAdapter.addData (in, "", RDFFormat.RDFXML, true, al);
            }
             
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }
    
    /**
     * Tests if RQL queries on the Jena model give the same results as on the Sesame repository
     */
    public void testJenaRqlEngine () {
        // Each query is checked on its own. A failed assertion is an Error rather than an
        // Exception, so it passes the catch below and stops the loop at the first mismatch.
        for (int i = 0; i < TestQueries.rqlTestQueries.length; i++) {
            try {
                //define the query and run it
                String query = TestQueries.rqlTestQueries[i];
                logger.debug ("Testing Rql query no " + (i+1) + ": " + query);
                Query jenaQuery = new Query (query);
                jenaQuery.setSource (jenaModel);
                QueryEngine qe = new QueryEngine (jenaQuery);
                QueryResults results = qe.exec ();

                //parse the resulting tuples into a comparable structure
                ResultBindingsToComparableQueryResults ql = new ResultBindingsToComparableQueryResults ();
                ql.add (results);

                //run the query on the repository without the Jena adapter
                ComparableQueryResultListener ql2 = new ComparableQueryResultListener ();
                withoutJenaAdapter.performTableQuery (QueryLanguage.RQL, query, ql2);
                        
                //compare the results
                ql.allValuesToStrings ();
                ql2.allValuesToStrings ();
                // Missing tuples are counted in both directions and summed. A tuple found on only
                // one side, in either direction, makes the sum non-zero.
                int withJenaNotWithSesame = ql.tuplesNotIn (ql2);
                int withSesameNotWithJena = ql2.tuplesNotIn (ql);
                logger.debug ("Results with Jena and not with Sesame: " + withJenaNotWithSesame);
                logger.debug ("Results with Sesame and not with Jena: " + withSesameNotWithJena);
                Assert.assertEquals ("Different result count", 0, withJenaNotWithSesame + withSesameNotWithJena);
                        
            } catch (Exception e) {
                //test failed if exception was thrown
                Assert.fail ("Exception caught. " + e.getMessage ());
            }
        }        
    }

    /**
     * Tests if SeRQL select queries on the Jena model give the same results as on the Sesame repository
     */
    public void testJenaSeRqlEngine () {
        for (int i = 0; i < TestQueries.selectSeRqlTestQueries.length; i++) {
            try {
                //define the query and run it
                String query = TestQueries.selectSeRqlTestQueries[i];
                logger.debug ("Testing SeRql-S query no " + (i+1) + ": " + query);
                // "SERQL" selects SeRQL parsing. The RQL test uses the one-argument constructor
                // instead.
                Query jenaQuery = new Query (query, "SERQL");
                jenaQuery.setSource (jenaModel);
                QueryEngine qe = new QueryEngine (jenaQuery);
                QueryResults results = qe.exec ();

                //parse the resulting tuples into a comparable structure
                ResultBindingsToComparableQueryResults ql = new ResultBindingsToComparableQueryResults ();
                ql.add (results);

                //run the query on the repository without the Jena adapter
                ComparableQueryResultListener ql2 = new ComparableQueryResultListener ();
                withoutJenaAdapter.performTableQuery (QueryLanguage.SERQL, query, ql2);
                        
                //compare the results
                ql.allValuesToStrings ();
                ql2.allValuesToStrings ();
                int withJenaNotWithSesame = ql.tuplesNotIn (ql2);
                int withSesameNotWithJena = ql2.tuplesNotIn (ql);
                logger.debug ("Results with Jena and not with Sesame: " + withJenaNotWithSesame);
                logger.debug ("Results with Sesame and not with Jena: " + withSesameNotWithJena);
                Assert.assertEquals ("Different result count", 0, withJenaNotWithSesame + withSesameNotWithJena);
                        
            } catch (Exception e) {
                //test failed if exception was thrown
                Assert.fail ("Exception caught. " + e.getMessage ());
            }
        }        
    }
}
