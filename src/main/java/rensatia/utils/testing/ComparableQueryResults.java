/*
 * Holds a query result as a list of rows, each row a list of values, and compares such results.
 * tuplesNotIn counts the rows absent from another result using List.equals, so value order within
 * a row matters. For example, 5 rows of which 3 occur in cqr give 2. allValuesToStrings lets
 * results with differing value classes compare by string form. A subclass must fill resultSet
 * before either method is called.
 */
package rensatia.utils.testing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ComparableQueryResults {
	protected List resultSet = null;
	private Logger logger = Logger.getLogger(ComparableQueryResults.class);

	public int tuplesNotIn(ComparableQueryResults cqr) {
		int foundTuples = 0;
		List currentTuple;
		Iterator i = resultSet.iterator();
		while(i.hasNext()) {
			currentTuple = (List) i.next();
			if(cqr.resultSet.contains(currentTuple)) {
				foundTuples++;
			} else {
				logger.debug("Tuple not found: " + currentTuple);
			}
		}
		return resultSet.size() - foundTuples;
	}
	
	// Replaces every non-null value in the result set by its string form
	public void allValuesToStrings() {
		List currentTuple;
		List tempResultSet = new ArrayList();
		Iterator i = resultSet.iterator();
		Iterator j;
		Object obj;
		int m = 0;
		int n;
		while(i.hasNext()) {
			currentTuple = (List) i.next();
			List tempTuple = new ArrayList();
			n = 0;
			j = currentTuple.iterator();
			while(j.hasNext()) {
				obj = j.next();
				if(obj != null) {
					obj = obj.toString();
				}
				tempTuple.add(n++, obj);
			}
			tempResultSet.add(m++, tempTuple);
		}
		resultSet = tempResultSet;
	}
}
