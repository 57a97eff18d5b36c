/*
 * Translates RDF terms and statements between the Sesame (openrdf) model and the Jena model, in
 * both directions. Each Sesame-to-Jena method takes the target Jena Model, which looks up or
 * creates the Jena nodes, while the Jena-to-Sesame methods build new Sesame value objects
 * directly. The statement methods convert subject, predicate and object through the single-term
 * overloads and log the triple at debug level before and after. A null term converts to null.
 */
package rensatia.utils;

import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.rdf.model.AnonId;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.impl.StatementImpl;

import org.apache.log4j.Logger;
import org.openrdf.model.BNode;
import org.openrdf.model.Literal;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.impl.BNodeImpl;
import org.openrdf.model.impl.LiteralImpl;
import org.openrdf.model.impl.URIImpl;

/*
 * Converts resources, properties, nodes and statements between the Sesame
 * and the Jena models.
 */
public class Conversion {

	private static Logger logger = Logger.getLogger(Conversion.class);


	/*
	 *  Conversion from Sesame model to Jena model.
	 */

	public static Resource sesameToJena(Model jenaModel, org.openrdf.model.Resource res) {
		if(res == null) {
			return null;
		}
		// Stays null for a resource that is neither a URI nor a blank node.
		Resource jenaRes = null;
		if(res instanceof URI) {
			URI uriSubj = (URI) res;
			jenaRes = jenaModel.getResource(uriSubj.getURI());
		} else if(res instanceof BNode) {
			BNode bNodeSubj = (BNode) res;
			// The Sesame blank node ID becomes the Jena AnonId, so equal IDs give the same blank
			// node in the model; jenaToSesame reads the id back through its string form.
			jenaRes = jenaModel.createResource(new AnonId(bNodeSubj.getID()));
		}
		return jenaRes;
	}

	public static Property sesameToJena(Model jenaModel, URI uri) {
		if(uri == null) {
			return null;
		}
		return jenaModel.getProperty(uri.getURI());
	}

	public static RDFNode sesameToJena(Model jenaModel, Value value) {
		if(value == null) {
			return null;
		}
		RDFNode result = null;
		if(value instanceof URI) {
			URI uriObj = (URI) value;
			result = jenaModel.getResource(uriObj.getURI());
		} else if(value instanceof BNode) {
			BNode bNodeObj = (BNode) value;
			result = jenaModel.createResource(new AnonId(bNodeObj.getID()));
		} else if(value instanceof Literal) {
			Literal literalObj = (Literal) value;
			// A typed literal keeps its datatype; any other is built from the label and the language tag.
			if(literalObj.getDatatype() != null) {
				// getSafeTypeByName yields a datatype even for a URI the TypeMapper has not
				// registered, so an unknown datatype still produces a typed literal.
				result = jenaModel.createTypedLiteral(literalObj.getLabel(),
						TypeMapper.getInstance().getSafeTypeByName(literalObj.getDatatype().getURI()));
			} else {
				result = jenaModel.createLiteral(literalObj.getLabel(),
						literalObj.getLanguage());
			}
		}
		// Any Value that is not a URI, BNode or Literal converts to null.
		return result;
	}

	public static Statement sesameToJena(Model jenaModel, org.openrdf.model.Resource subj,
			URI pred, Value obj) {
		logger.debug("Statement before conversion (sesame): ("
				+ subj + ", " + pred + ", " + obj + ")");

		// Each position converts on its own, so a null part stays null in the built statement.
		Resource jenaSubj = sesameToJena(jenaModel, subj);
		Property jenaPred = sesameToJena(jenaModel, pred);
		RDFNode jenaObj = sesameToJena(jenaModel, obj);

		logger.debug("Statement after conversion (jena): ("
				+ jenaSubj + ", " + jenaPred + ", " + jenaObj + ")");

		return new StatementImpl(jenaSubj, jenaPred, jenaObj);
	}

	/**
	 * stat itself must not be null, since its parts are read before any null check.
	 */
	public static Statement sesameToJena(Model jenaModel, org.openrdf.model.Statement stat) {
		return sesameToJena(jenaModel, stat.getSubject(), stat.getPredicate(), stat.getObject());
	}

	/*
	 *  Conversion from Jena model to Sesame model.
	 */

	public static org.openrdf.model.Resource jenaToSesame(Resource res) {
		if(res == null) {
			return null;
		}
		org.openrdf.model.Resource result;
		// Blank nodes are tested first; any other Jena resource is treated as named and its URI is
		// copied into a URIImpl.
		if(res.isAnon()) {
			result = new BNodeImpl(res.getId().toString());
		} else {
			result = new URIImpl(res.getURI());
		}
		return result;
	}

	public static URI jenaToSesame(Property pred) {
		if(pred == null) {
			return null;
		}
		return new URIImpl(pred.getURI());
	}

	public static Value jenaToSesame(RDFNode node) {
		if(node == null) {
			return null;
		}
		Value result = null;
		// Resources are matched before literals; any other node kind returns null.
		if(node instanceof Resource) {
			Resource res = (Resource) node;
			if(res.isAnon()) {
				result = new BNodeImpl(res.getId().toString());
			} else {
				result = new URIImpl(res.getURI());
			}
		} else if(node instanceof com.hp.hpl.jena.rdf.model.Literal) {
			com.hp.hpl.jena.rdf.model.Literal lit = (com.hp.hpl.jena.rdf.model.Literal) node;
			// The datatype is checked before the language, and a literal with neither (Jena gives
			// "" for no language) becomes a plain literal.
			if(lit.getDatatypeURI() != null) {
				// When a datatype is present, the language tag is not carried over.
				result = new LiteralImpl(lit.getLexicalForm(),
						new URIImpl(lit.getDatatypeURI()));
			} else if(lit.getLanguage() != null && lit.getLanguage().length() > 0) {
				result = new LiteralImpl(lit.getLexicalForm(), lit.getLanguage());
			}
			else {
				result = new LiteralImpl(lit.getLexicalForm());
			}
		}
		return result;
	}

	/**
	 * Mirrors the Sesame-to-Jena statement method, but needs no model, because the Sesame values
	 * are constructed directly.
	 */
	public static org.openrdf.model.Statement jenaToSesame(Resource subj,
			Property pred, RDFNode obj) {
		logger.debug("Statement before conversion (jena): ("
				+ subj + ", " + pred + ", " + obj + ")");

		org.openrdf.model.Resource sesameSubj = jenaToSesame(subj);
		URI sesamePred = jenaToSesame(pred);
		Value sesameObj = jenaToSesame(obj);

		logger.debug("Statement after conversion (sesame): ("
				+ sesameSubj + ", " + sesamePred + ", " + sesameObj + ")");

		return new org.openrdf.model.impl.StatementImpl(sesameSubj, sesamePred, sesameObj);
	}
}
