package rensatia.jena.rql;

import java.util.Iterator;
import java.util.List;

/**
 * Result bindings for a Jena query.
 */

public class QueryResults implements com.hp.hpl.jena.rdql.QueryResults
{
	
	private List resultVars;
	private List resultBindings;
	private Iterator it;
	private int rowCount  = 0;
	
	/**
	 * The bindings list must be non-null; the whole result is held in memory and iterated once.
	 */
	public QueryResults(List resultVars, List resultBindings)
	{
		this.resultVars = resultVars;
		this.resultBindings = resultBindings;
		this.it = resultBindings.iterator();
	}

	/**
	 * Optional operation.
	 */
	public void remove() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}


	public boolean hasNext()
	{
		return it.hasNext();
	}

	public Object next()
	{
		// Counted on each row handed out: 0 before the first next(), 1 after it.
		rowCount++;
		return it.next();
	}

	/**
	 * No-op
	 *  (this implementation gobbles the whole result set in memory
	 * so it isn't worth the small saving of closing)
	 */
	public void close()
	{

	}

	/**
	 * tells you how many rows we are into the query result's returns
	 */
	public int getRowNumber()
	{
		return rowCount;
	}

	/**
	 * gets an ordered list of the selected variable names
	 */
	public List getResultVars()
	{
		return resultVars;
	}

	/**
	 * Not implemented; always returns null.
	 */
	public List getAll()
	{
		// Always null, so callers must iterate with next() instead.
		return null;
	}
}
