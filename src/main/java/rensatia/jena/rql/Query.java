package rensatia.jena.rql;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdql.QueryException;

/**
 * Class representing a Jena RQL query.
 *
 * This class is equivalent to Jena's RDFQL (Query) class, provided
 * for compatibility with Jena.
 */
public class Query
{
	protected String queryString = null;
	protected Model source = null;
	protected String sourceUrl = null;
	protected String language = "RQL";

	/**
	 * Language stays at its default, "RQL".
	 */
	public Query(String qStr)
	{
		this.queryString = qStr;
	}

	public Query(String qStr, String language)
	{
		this(qStr);
		// Matched ignoring case, and the string is stored as given (e.g. "serql"), so QueryEngine
		// must also compare ignoring case. A null language throws NullPointerException.
		if (language.equalsIgnoreCase(Language.RQL) ||
			language.equalsIgnoreCase(Language.SERQL))
		{
			this.language = language;
		} else
			throw new QueryException("Unsupported query language: " + language);
	}

	/**
	 * Sets the Jena model to run the query against.
	 *
	 * @param model Jena model to run the query against.
	 *
	 */
	public void setSource(Model model)
	{
		this.source = model;
	}

	/**
	 * Gets the Jena model the query was set to run against.
	 *
	 * @return model Jena model.
	 *
	 */
	public Model getSource()
	{
		return this.source;
	}

	/**
	 * Sets the URL of the resource to run the query against.
	 *
	 * The URL will be passed to Jena's ModelLoader to load the data.
	 *
	 * @param url Resource to run the query against.
	 *
	 */
	public void setSourceURL(String url)
	{
		// Only read by QueryEngine.init when no model has been set.
		this.sourceUrl = url;
	}

	/**
	 * Gets the URL of the resource the query was set to run against.
	 *
	 * @return url Resource URL.
	 *
	 */
	public String getSourceURL()
	{
		return this.sourceUrl;
	}

	/**
	 * Defines supported query languages.
	 */
	public interface Language {
		public final static String SERQL = "SERQL";
		public final static String RQL = "RQL";
	}
}
