/*
 * Loads an RDF file into an in-memory Jena model with RDFS inference, hands that model to a Sesame
 * repository built on the Jena adapter sail, and runs one RQL table query whose rows go to a
 * SimpleQueryListener. The steps must run in order: read the model, put it in the sail's
 * parameters, add the repository config to the local service, then fetch the repository back by
 * the same id. Each checked exception is caught and printed as a short label followed by its
 * message, and none is rethrown.
 */
package rensatia.examples;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.PropertyConfigurator;
import org.openrdf.sesame.Sesame;
import org.openrdf.sesame.config.AccessDeniedException;
import org.openrdf.sesame.config.ConfigurationException;
import org.openrdf.sesame.config.RepositoryConfig;
import org.openrdf.sesame.config.SailConfig;
import org.openrdf.sesame.config.UnknownRepositoryException;
import org.openrdf.sesame.constants.QueryLanguage;
import org.openrdf.sesame.query.MalformedQueryException;
import org.openrdf.sesame.query.QueryEvaluationException;
import org.openrdf.sesame.repository.SesameRepository;
import org.openrdf.sesame.repository.local.LocalService;

/**
 * This class demonstrates how to run a simple query against a Jena model using
 * the Sesame Java API with the Sesame-Jena adapter RDFSchema repository.
 */

public class SimpleExample
{

	public static void main(String args[])
	{
		// Use the Xerces SAX parser.
		System.setProperty("org.xml.sax.driver",
			"org.apache.xerces.parsers.SAXParser");

		// Repository identifier.
		String repositoryId = "test1";

		// Query to run.
		String query = "select $X, @P from { : $X} @P where $X in subClassOf^( cult:Painter ) using namespace cult = http://www.icom.com/schema.rdf#";

		// Configure log4j.
		PropertyConfigurator.configure("config/log4j.properties");

		try {

			// Load the data.
			String museumFile = "examples/museum.rdf";
			// RDFS_MEM_RDFS_INF keeps the triples in memory and adds RDFS inference, so the
			// subClassOf query can also see subclass links that are only implied by the data.
			OntModel jenaModel = ModelFactory.createOntologyModel(OntModelSpec.RDFS_MEM_RDFS_INF, null);
			// The try-with-resources block closes the stream even when the read fails. A missing
			// file raises FileNotFoundException, which is caught below.
			try (FileInputStream in = new FileInputStream(museumFile)) {
				jenaModel.read(in, null);
			}

			// Obtain an instance of the repository.
			RepositoryConfig rc = new RepositoryConfig(repositoryId);
			// Sesame loads the sail class from this name, so the string must match the adapter
			// class exactly.
			SailConfig sc = new SailConfig("rensatia.sesame.sailimpl.jena_adapter.RdfSchemaRepository");
			HashMap configParams = new HashMap();
			// The sail takes the model from this map under the key "jenaModel", the same key that
			// QueryEngine uses.
			configParams.put("jenaModel", jenaModel);
			sc.setConfigParameters(configParams);
			rc.addSail(sc);
			// A world-readable repository can be read without logging in to the service.
			rc.setWorldReadable(true);
			LocalService ls = Sesame.getService();
			ls.addRepository(rc);
			// The id used here must be the one given to the RepositoryConfig, or the lookup fails
			// with UnknownRepositoryException.
			SesameRepository rep = ls.getRepository(repositoryId);

			// Define a result listener.
			SimpleQueryListener listener = new SimpleQueryListener();

			// Perform the query.
			rep.performTableQuery(QueryLanguage.RQL, query, listener);

		} catch (AccessDeniedException ade) {

			System.out.println("Access denied.");
			System.out.println(ade.getMessage());

		} catch (ConfigurationException ce) {

			System.out.println("Error configuring repository.");
			System.out.println(ce.getMessage());

		} catch (FileNotFoundException fnfe) {

			// FileNotFoundException is a subclass of IOException, so it must be caught first; in
			// the reverse order the code would not compile.
			System.out.println("File not found.");
			System.out.println(fnfe.getMessage());

		} catch (IOException ioe) {

			System.out.println("I/O error.");
			System.out.println(ioe.getMessage());

		} catch (QueryEvaluationException qee) {

			System.out.println("Error evaluating query.");
			System.out.println(qee.getMessage());

		} catch (MalformedQueryException mqe) {

			System.out.println("Malformed query.");
			System.out.println(mqe.getMessage());

		} catch (UnknownRepositoryException ure) {

			System.out.println("Unknown repository.");
			System.out.println(ure.getMessage());

		}
	}

}
