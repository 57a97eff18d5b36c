/*
 * Turns a Sesame table query's streamed result into Jena form. Column headers become the variable
 * list, each tuple becomes a ResultBinding, and each value is converted against the given model.
 * Sesame calls the methods in a set order: headers first, then for each row startTuple, the values
 * in column order, and endTuple. Errors Sesame reports are stored and only thrown when the
 * bindings are fetched.
 */
package rensatia.jena.rql;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdql.QueryException;
import com.hp.hpl.jena.rdql.ResultBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.openrdf.model.Value;
import org.openrdf.sesame.query.QueryErrorType;
import org.openrdf.sesame.query.TableQueryResultListener;

import rensatia.utils.Conversion;

/**
 * A QueryResultListener implementation to build a list
 * of ResultBinding objects.
 */
public class ResultBindingBuilder implements TableQueryResultListener
{

	private Model model = null;
	private List resultBindings = new ArrayList();
	private List resultVars = new ArrayList();
	private ResultBinding currentBinding = null;
	private int columnInTuple = 0;
	private String errorMessage = null;

	public List getResultVars()
	{
		return this.resultVars;
	}

	public List getResultBindings()
	{
		// A recorded error is raised here, after the query returns. A later error replaces an
		// earlier one.
		if (errorMessage != null)
			throw new QueryException(errorMessage);

		return this.resultBindings;
	}

	public ResultBindingBuilder(Model model)
	{
		this.model = model;
	}

	public void startTableQueryResult() throws IOException
	{
	}

	public void startTableQueryResult(String[] columnHeaders) throws IOException
	{
		for (int i = 0; i < columnHeaders.length; i++)
		{
			this.resultVars.add(i, columnHeaders[i]);
		}
	}

	public void endTableQueryResult() throws IOException
	{
	}

	public void startTuple() throws IOException
	{
		currentBinding = new ResultBinding();
		// Values are bound to headers by position. With headers [X, P], the first value after this
		// reset binds X and the second binds P.
		columnInTuple = 0;
	}

	public void endTuple() throws IOException
	{
		// A row is stored only when its tuple ends.
		resultBindings.add(currentBinding);
	}

	public void tupleValue(Value value) throws IOException
	{
		RDFNode jenaValue = Conversion.sesameToJena(this.model, value);

		this.currentBinding.add((String) this.resultVars.get(columnInTuple++), jenaValue);
	}

	public void error(QueryErrorType errType, String msg) throws IOException
	{
		this.errorMessage = "Error " + errType + ": " + msg;
	}
}
