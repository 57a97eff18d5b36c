package rensatia.examples;

import java.io.IOException;

import org.openrdf.model.Value;
import org.openrdf.sesame.query.QueryErrorType;
import org.openrdf.sesame.query.TableQueryResultListener;

/**
 * A QueryResultListener that prints the result of a table query to standard output: the column
 * headers, then one line per row with its values in column order, separated by tabs, and a line
 * for each error the query reports.
 */
public class SimpleQueryListener implements TableQueryResultListener
{

	private StringBuffer line = null;
	private int columnInTuple = 0;

	public void startTableQueryResult() throws IOException
	{
	}

	public void startTableQueryResult(String[] columnHeaders) throws IOException
	{
		startTuple();
		for (int i = 0; i < columnHeaders.length; i++)
			append(columnHeaders[i]);
		endTuple();
	}

	public void endTableQueryResult() throws IOException
	{
	}

	public void startTuple() throws IOException
	{
		line = new StringBuffer();
		columnInTuple = 0;
	}

	public void endTuple() throws IOException
	{
		System.out.println(line);
	}

	public void tupleValue(Value value) throws IOException
	{
		append(value);
	}

	public void error(QueryErrorType errType, String msg) throws IOException
	{
		System.out.println("Error " + errType + ": " + msg);
	}

	private void append(Object value)
	{
		if (columnInTuple++ > 0)
			line.append('\t');
		line.append(value);
	}
}
