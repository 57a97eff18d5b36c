/*
 * Collects the rows of a Sesame table query result into the inherited resultSet, so results can
 * later be compared with tuplesNotIn. A start method must run first, because it replaces
 * resultSet. Each row is then built by startTuple, one tupleValue per column in order, and
 * endTuple, which appends it. Errors are only logged.
 */
package rensatia.utils.testing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.openrdf.model.Value;
import org.openrdf.sesame.query.QueryErrorType;
import org.openrdf.sesame.query.TableQueryResultListener;

public class ComparableQueryResultListener extends ComparableQueryResults
		implements TableQueryResultListener {
	private List tuple;
	private int columnCount;
	private int tupleCount;
	private Logger logger = Logger.getLogger(ComparableQueryResultListener.class);


	public void startTableQueryResult() throws IOException {
		super.resultSet = new ArrayList();
		tupleCount = 0;
	}

	public void startTableQueryResult(String[] columnHeaders) throws IOException {
		// The header count only sets the initial capacity of the list.
		super.resultSet = new ArrayList(columnHeaders.length);
		tupleCount = 0;
	}

	public void endTableQueryResult() throws IOException {
		logger.info("Found " + super.resultSet.size() + " results.");
	}

	public void startTuple() throws IOException {
		tuple = new ArrayList();
		columnCount = 0;
	}

	public void endTuple() throws IOException {
		super.resultSet.add(tuple);
		logger.debug("Result no " + (tupleCount++) + ": " + tuple);
	}

	public void tupleValue(Value value) throws IOException {
		// columnCount always equals the row's current size, so adding at that index appends.
		tuple.add(columnCount++, value);
	}

	public void error(QueryErrorType errType, String msg) throws IOException {
		logger.error("Type is: " + errType + "; message is: " + msg);
	}
}
