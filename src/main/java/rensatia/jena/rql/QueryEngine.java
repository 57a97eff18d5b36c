package rensatia.jena.rql;

import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdql.QueryException;
import com.hp.hpl.jena.rdql.ResultBinding;
import com.hp.hpl.jena.util.ModelLoader;

import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.openrdf.sesame.Sesame;
import org.openrdf.sesame.config.AccessDeniedException;
import org.openrdf.sesame.config.ConfigurationException;
import org.openrdf.sesame.config.RepositoryConfig;
import org.openrdf.sesame.config.SailConfig;
import org.openrdf.sesame.config.UnknownRepositoryException;
import org.openrdf.sesame.constants.QueryLanguage;
import org.openrdf.sesame.query.MalformedQueryException;
import org.openrdf.sesame.query.QueryEvaluationException;
import org.openrdf.sesame.query.rql.RqlEngine;
import org.openrdf.sesame.repository.SesameRepository;
import org.openrdf.sesame.repository.local.LocalService;

/**
 * The QueryEngine uses the ResultBindingBuilder to
 * execute the query against a data source represented by a Jena model. 
 *
 * Call close() when done to remove the Sesame repository.
 */
public class QueryEngine
{

	/** The query to be executed */
	protected Query query = null;
	protected RqlEngine sesameQueryEngine = null;
	protected org.openrdf.sesame.query.rql.model.Query queryModel = null;
	protected SesameRepository rep = null;
	/**
	 * The service that init adds the repository to; Sesame.getService() gives a new one on every
	 * call, so close() and abort() must remove the repository from this one.
	 */
	protected LocalService service = Sesame.getService();
	/**
	 * One fixed id for every engine; each engine's repository lives in its own service.
	 */
	private static String SESAME_REPOSITORY_ID = "_sjadapter_repository_";
	private Logger logger;
	static int queryCount = 0;
	boolean queryInitialised;

	/**
	 * Constructor setting query.
	 *
	 * @param queryToRun The query to be executed
	 */
	public QueryEngine(Query queryToRun)
	{
		logger = Logger.getLogger( QueryEngine.class);
		queryInitialised = false;
		this.query = queryToRun;
	}

	/**
	 * Loads the source model if needed and creates the Sesame repository
	 * on first use.
	 */
	public void init()
	{
		// Runs its work once per engine. A missing or failed source, or a repository that can't be
		// created, throws before the flag is set, so a later call tries again.
		if (queryInitialised)
			return;

		if (query.getSource() == null)
		{
			// A model set with setSource takes precedence; the URL is loaded only when the model
			// is null.
			if (query.sourceUrl == null)
			{
				logger.warn("No data for query (no URL, no model)");
				throw new QueryException("No model for query");
			}
			Model src = ModelLoader.loadModel(query.sourceUrl, null);
			if (src == null)
				throw new QueryException("Failed to load data source");
			// The sail takes an OntModel: the loaded data gets RDFS inference, as in the sail's
			// own models.
			query.setSource( ModelFactory.createOntologyModel(OntModelSpec.RDFS_MEM_RDFS_INF, src));
		}
		try
		{
			// Obtain an instance of the repository.
			HashMap configParams = new HashMap();
			// The sail reads the model from this key; the class name must match the adapter sail.
			configParams.put("jenaModel", query.source);
			RepositoryConfig rc = new RepositoryConfig( SESAME_REPOSITORY_ID);
			SailConfig sc = new SailConfig("rensatia.sesame.sailimpl.jena_adapter.RdfSchemaRepository");
			sc.setConfigParameters(configParams);
			rc.addSail(sc);
			rc.setWorldReadable(true);
			service.addRepository(rc);
			rep = service.getRepository( SESAME_REPOSITORY_ID);
			queryInitialised = true;
		} catch (ConfigurationException ce)
		{
			throw new QueryException( "Error creting Sesame repository");
		} catch (UnknownRepositoryException ure)
		{
			throw new QueryException( "Error creting Sesame repository");
		}
	}

	/**
	 * Executes a query against a Jena model and returns
	 * the result bindings.
	 *
	 * @return QueryResults
	 */
	public QueryResults exec()
	{
		// exec initialises on demand, so callers need not call init first.
		init();	
		try
		{
			// Result listener.
			ResultBindingBuilder listener = new ResultBindingBuilder(query.source);

			// Perform query.
			if (query.language.equalsIgnoreCase( Query.Language.RQL))
				rep.performTableQuery(QueryLanguage.RQL, query.queryString, listener);
			else if (query.language.equalsIgnoreCase( Query.Language.SERQL))
				rep.performTableQuery(QueryLanguage.SERQL, query.queryString, listener);

			// getResultBindings throws a QueryException if the listener recorded an error, so
			// evaluation errors reported to the listener surface here.
			return new QueryResults(listener.getResultVars(), listener.getResultBindings());

		} catch (IOException ioe)
		{
			throw new QueryException("I/O error. " + ioe.getMessage());
		} catch (QueryEvaluationException qee)
		{
			throw new QueryException("Error evaluating query. " + qee.getMessage());
		} catch (MalformedQueryException mqe)
		{
			throw new QueryException("Malformed query. " + mqe.getMessage());
		} catch (AccessDeniedException ade)
		{
			throw new QueryException("Access denied. " + ade.getMessage());
		}
	}

	/**
	 * Initial bindings are not supported; always throws a QueryException.
	 *
	 * @param binding Initial binding
	 *
	 * @return QueryResults
	 */
	public QueryResults exec(ResultBinding binding)
	{
		// Initial bindings are not supported, so this always throws.
		throw new QueryException("Initial binding not supported");
	}

	/** Removes the Sesame repository. */
	public void abort()
	{
		// Same effect as close().
		service.removeRepository( SESAME_REPOSITORY_ID);
	}

	/** Removes the Sesame repository. */ 
	public void close()
	{
		service.removeRepository( SESAME_REPOSITORY_ID);
	}
}
