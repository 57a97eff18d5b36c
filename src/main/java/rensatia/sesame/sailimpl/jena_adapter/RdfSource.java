/*
 * Exposes a Jena model as a Sesame RDF source. initialize either takes a ready Jena model from the
 * configuration map, or builds an in-memory ontology model with inference and fills it from a file
 * or a URL. Every query method then reads that one _jenaModel field. Statement lookups convert the
 * Sesame subject, predicate and object into Jena terms through Conversion before asking the model.
 * initialize must run before any query method, since those dereference _jenaModel, which starts as
 * null.
 */
package rensatia.sesame.sailimpl.jena_adapter;

import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import org.apache.log4j.Logger;
import org.openrdf.model.Resource;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.model.ValueFactory;
import org.openrdf.model.impl.ValueFactoryImpl;
import org.openrdf.sesame.sail.NamespaceIterator;
import org.openrdf.sesame.sail.SailInitializationException;
import org.openrdf.sesame.sail.StatementIterator;
import org.openrdf.sesame.sail.query.Query;

import rensatia.utils.Conversion;

public class RdfSource implements org.openrdf.sesame.sail.RdfSource {
    
    /**
     * The logger is assigned here rather than at its declaration, and every logging call below
     * relies on it being non-null.
     */
    public RdfSource() {
        logger = Logger.getLogger(RdfSource.class);
    }

    /**
     * The single backing model used by all query and conversion methods. Only initialize sets it,
     * either to the caller's model or to a newly built ontology model.
     */
    protected Model _jenaModel = null;
    
    /* Implemented Sesame RdfSource methods */

    public StatementIterator getStatements(Resource subj, URI pred, Value obj) {
        logger.info("Asking for statements (" + subj + ", " + pred + ", " + obj + ")");
        // The three parts are converted one by one into terms made for this model; a null part
        // stays null and matches anything.
        StmtIterator iterator = _jenaModel.listStatements(sesameToJena(subj), sesameToJena(pred), sesameToJena(obj));
        // The raw Jena iterator is not returned directly, because the Sesame interface requires a
        // StatementIterator, so it is wrapped together with a reference to this source.
        return new JenaStatementIterator(this, iterator);
    }

    public boolean hasStatement(Resource subj, URI pred, Value obj) {
        // A null part matches anything, as in getStatements.
        boolean found = _jenaModel.contains(sesameToJena(subj), sesameToJena(pred), sesameToJena(obj));
        logger.info("Has statement (" + subj + ", " + pred + ", " + obj + ") ? " + found);
        return found;
    }

    /**
     * Queries are passed through unchanged, with no source-specific optimization.
     */
    public Query optimizeQuery(Query query) {
        return query;
    }

    /**
     * A fresh ValueFactoryImpl is built on every call, so separate calls get separate factory
     * instances.
     */
    public ValueFactory getValueFactory() {
        return new ValueFactoryImpl();
    }

    public NamespaceIterator getNamespaces() {
        logger.info("Asking for namespaces");
        // The prefix map is taken from the model at the time of the call.
        Map namespaces = _jenaModel.getNsPrefixMap();
        return new JenaNamespaceIterator(namespaces);
    }

    
    /* Other methods */

    public static final String JENA_MODEL_KEY = "jenaModel";
    /**
     * These keys are read by initialize. JENA_MODEL_KEY wins over all the others, and
     * SOURCE_FILE_KEY is tried before SOURCE_URL_KEY.
     */
    public static final String ONTO_LANG_KEY = "ontologyLanguage";
    public static final String SOURCE_FILE_KEY = "sourceFile";
    public static final String SOURCE_URL_KEY = "sourceUrl";

    /**
     * These are the accepted values for ONTO_LANG_KEY. They are compared case-insensitively, so
     * "owl_dl" selects the same model spec as "OWL_DL".
     */
    public static final String ONTO_LANG_RDFS = "RDFS";
    public static final String ONTO_LANG_OWL = "OWL";
    public static final String ONTO_LANG_OWL_DL = "OWL_DL";
    public static final String ONTO_LANG_OWL_LITE = "OWL_LITE";

    private Logger logger;

    /**
     * If a model is provided under the key "jenaModel", it is used as a backend.
     * Otherwise, a new one will be built, according to the value given for "ontologyLanguage"
     * (if nothing is given, RDFS is assumed). Possible values are: for RDFS : "RDFS";
     * for OWL : "OWL", "OWL_DL", "OWL_LITE".
     *
     * The new model is then filled from the file given under "sourceFile", or else from
     * the URL given under "sourceUrl". Only one source is read.
     */
    public void initialize(Map configParams) throws SailInitializationException {
        /* Look for an already built model */
        Object model = configParams.get(JENA_MODEL_KEY);
        // A supplied model short-circuits everything else, so the language, file and URL keys are
        // then ignored.
        if (model != null) {
            try {
                // Any Jena Model is taken; a value of another kind is reported as not being one.
                _jenaModel = (Model)model;
                return;
            } catch (ClassCastException cce) {
                throw new SailInitializationException("Expecting a Jena Model, not a " + model.getClass().getName());
            }
        }
        /* Nothing found */
	/* Look for a preference */
        String language = null;
        try {
            // A missing key yields null here and falls back to RDFS below. A value that is not a
            // String makes the cast fail.
            language = (String)configParams.get(ONTO_LANG_KEY);
        }
        catch (ClassCastException cce) {
            throw new SailInitializationException("Expecting a String as an ontology language.");
        }
	if (language == null)
            language = ONTO_LANG_RDFS;
	// Each language maps to an in-memory ontology model with a matching reasoner. For example,
	// "Owl_Lite" fails the first three tests, matches ONTO_LANG_OWL_LITE and gets
	// OWL_LITE_MEM_RULES_INF. Any unmatched value throws before a source is read.
	if (language.equalsIgnoreCase(ONTO_LANG_RDFS)) {
            _jenaModel = ModelFactory.createOntologyModel(OntModelSpec.RDFS_MEM_RDFS_INF, null);
        }
        else if (language.equalsIgnoreCase(ONTO_LANG_OWL)) {
            _jenaModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM_RULE_INF, null);
        }
        else if (language.equalsIgnoreCase(ONTO_LANG_OWL_DL)) {
            _jenaModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_DL_MEM_RULE_INF, null);
        }
        else if (language.equalsIgnoreCase(ONTO_LANG_OWL_LITE)) {
            _jenaModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_LITE_MEM_RULES_INF, null);
        }
        else {
            throw new SailInitializationException("Unsupported ontology language: " + language + ".");
        }

        /* Look for a file */
        try {
            // The file key is checked first. When it is present and the file is readable,
            // initialization ends there, so a URL given alongside it is never fetched.
            String fileName = (String)configParams.get(SOURCE_FILE_KEY);
            if (fileName != null) {
                try (FileInputStream in = new FileInputStream(fileName)) {
                    // With a null base URI, read(InputStream, String) parses the stream as
                    // RDF/XML, Jena's default language.
                    _jenaModel.read(in, null);
                    return;
                }
                catch (Exception e) {
                    // A failed file read is reported at once, with no fallback to the URL, and the
                    // message keeps only the exception's class name.
                    throw new SailInitializationException("Unable to load data from file " + fileName +
                                                          ". Exception " + e.getClass().getName() + " caught.");
                }
            }
        }
        catch (ClassCastException cce) {
            throw new SailInitializationException("Expecting a String as a file name.");
        }
        
        /* Look for an URL */
        try {
            String urlString = (String)configParams.get(SOURCE_URL_KEY);
            if (urlString != null) {
                try {
                    URL url = new URL(urlString);
                    URLConnection conn = url.openConnection();
                    // try-with-resources closes the stream whether or not reading succeeds.
                    try (InputStream in = conn.getInputStream()) {
                        _jenaModel.read(in, null);
                    }
                    return;
                }
                catch (Exception e) {
                    // Malformed URLs, connection failures and parse errors all end up here as the
                    // same failure.
                    throw new SailInitializationException("Unable to load data from URL " + urlString +
                                                          ". Exception " + e.getClass().getName() + " caught.");
                }
            }
        }
        catch (ClassCastException cce) {
            throw new SailInitializationException("Expecting a String as an URL.");
        }
        // This is reached when neither source key is set. By then, _jenaModel already holds the
        // empty model built above.
        throw new SailInitializationException("No Jena model provided and no way found to build one.");
    }
    
    /**
     * Nothing is released here, and the model stays referenced by this source.
     */
    public void shutDown() {
    }


    /* Convenient conversion methods */

    protected com.hp.hpl.jena.rdf.model.Resource sesameToJena(Resource res) {
        // The Sesame-to-Jena helpers need _jenaModel to create their terms, so they work only
        // after initialize. The Jena-to-Sesame helpers below take no model.
        return Conversion.sesameToJena(_jenaModel, res);
    }
                                      
    protected Property sesameToJena(URI uri) {
        return Conversion.sesameToJena(_jenaModel, uri);
    }
                                      
    protected RDFNode sesameToJena(Value value) {
        return Conversion.sesameToJena(_jenaModel, value);
    }

    protected Statement sesameToJena(Resource subj, URI pred, Value obj) {
        return Conversion.sesameToJena(_jenaModel, subj, pred, obj);
    }

    protected Statement sesameToJena(org.openrdf.model.Statement stat) {
        return Conversion.sesameToJena(_jenaModel, stat);
    }

    protected Resource jenaToSesame(com.hp.hpl.jena.rdf.model.Resource res) {
        return Conversion.jenaToSesame(res);
    }
                                      
    protected URI jenaToSesame(Property pred) {
        return Conversion.jenaToSesame(pred);
    }
                                      
    protected Value jenaToSesame(RDFNode node) {
        return Conversion.jenaToSesame(node);
    }

    protected org.openrdf.model.Statement jenaToSesame(com.hp.hpl.jena.rdf.model.Resource subj, Property pred, RDFNode obj) {
        return Conversion.jenaToSesame(subj, pred, obj);
    }

}
