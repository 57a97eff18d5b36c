package rensatia.utils.testing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.openrdf.model.Resource;
import org.openrdf.model.Statement;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.impl.StatementImpl;
import org.openrdf.sesame.query.GraphQueryResultListener;

/**
 * Records the namespaces and triples of a graph query result so that two results can be compared.
 */
public class ComparableGraphQueryResultListener implements GraphQueryResultListener {
	private Map namespaces = new HashMap();
	private List resultGraph = new ArrayList();
	private Logger logger = Logger.getLogger(ComparableGraphQueryResultListener.class);

	public void startGraphQueryResult() throws IOException {
		//nothing to do here
	}

	public void endGraphQueryResult() throws IOException {
		logger.info("Found " + namespaces.size() + " namespaces and "
				+ resultGraph.size() + " triples.");
	}

	public void namespace(String prefix, String uri)
			throws IOException {
		logger.debug("Found namespace: " + prefix + " = " + uri);
		// A repeated prefix keeps only the last URI reported for it.
		namespaces.put(prefix, uri);
	}

	public void triple(Resource subject, URI predicate, Value object)
			throws IOException {
		logger.debug("Found triple: ("
				+ subject + ", " + predicate + ", " + object + ")");
		// Triples go into a list, so duplicates are kept and each is counted on its own.
		Statement stmt = new StatementImpl(subject, predicate, object);
		resultGraph.add(stmt);
	}

	public void reportError(String message)
			throws IOException {
		// Errors are only logged, and recording goes on.
		logger.error("Error: " + message);
	}

	/**
	 * Compares type and value of the recorded namespaces.
	 * @param cgqrl the listener to compare with
	 * @return number of namespaces defined in this object and
	 * not in <code>cgqrl</code>.
	 */
	public int namespacesNotIn(ComparableGraphQueryResultListener cgqrl) {
		int foundNamespaces = 0;
		String prefix;
		Iterator i = namespaces.keySet().iterator();
		while(i.hasNext()) {
			prefix = (String) i.next();
			// A prefix counts as found only if cgqrl has the same prefix bound to an equal URI.
			if(cgqrl.namespaces.containsKey(prefix)
					&& namespaces.get(prefix).equals(cgqrl.namespaces.get(prefix))) {
				foundNamespaces++;
			} else {
				logger.debug("Namespace not found: " + prefix
						+ " = " + namespaces.get(prefix));
			}
		}

		// Prefixes missing from cgqrl or bound to a different URI there; 0 means this side is
		// contained, not that both sides are equal.
		return namespaces.size() - foundNamespaces;
	}

	/**
	 * Compares type and value of the recorded triples.
	 * @param cgqrl the listener to compare with
	 * @return number of triples defined in this object and not in <code>cgqrl</code>.
	 */
	public int triplesNotIn(ComparableGraphQueryResultListener cgqrl) {
		int foundTriples = 0;
		Statement currentStmt;
		Iterator i = resultGraph.iterator();
		while(i.hasNext()) {
			currentStmt = (Statement) i.next();
			// One matching copy in cgqrl covers every duplicate here, so call this both ways to
			// test equality.
			if(cgqrl.resultGraph.contains(currentStmt)) {
				foundTriples++;
			} else {
				logger.debug("Triple not found: " + currentStmt);
			}
		}

		return resultGraph.size() - foundTriples;
	}
}
