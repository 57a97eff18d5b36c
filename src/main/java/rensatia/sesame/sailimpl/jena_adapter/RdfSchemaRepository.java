/*
 * Serves a Jena ontology model through Sesame's read-only RdfSchemaSource interface. initialize
 * replaces the _jenaModel set up by RdfSource with a union of the ontology model and
 * MissingStatementsModel's statements. It keeps _ontModel without them. Inferred lookups, such as
 * classes, properties, is... checks and getStatements-based lists, read the union. Explicit
 * lookups read the ontology model's base model, and direct-relation lookups use Jena's
 * list...(true) and has...(true) calls on _ontModel. Each result is wrapped in a Sesame statement
 * iterator. Every method here reads fields that initialize sets, so initialize must run first.
 */
package rensatia.sesame.sailimpl.jena_adapter;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.NullIterator;
import com.hp.hpl.jena.vocabulary.ReasonerVocabulary;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Map;

import org.openrdf.model.Resource;
import org.openrdf.model.URI;
import org.openrdf.model.Value;
import org.openrdf.sesame.sail.LiteralIterator;
import org.openrdf.sesame.sail.RdfSchemaSource;
import org.openrdf.sesame.sail.SailInitializationException;
import org.openrdf.sesame.sail.StatementIterator;

import rensatia.utils.Conversion;

/**
 * Read-only Sesame RDF Schema source backed by a Jena ontology model. Inferred statements come from
 * the model's reasoner, completed with the statements of MissingStatementsModel; explicit ones come
 * from its base model, and the direct relations from Jena's list...(true) calls.
 */
public class RdfSchemaRepository extends RdfSource implements RdfSchemaSource {

    /**
     * The ontology model given or built by RdfSource.initialize, without the missing statements; a
     * plain model given is wrapped in an RDFS ontology model with inference, as a built one is.
     */
    protected OntModel _ontModel = null;

    /**
     * After RdfSource.initialize, the model queried becomes the ontology model unioned with the
     * missing RDFS statements, and with the missing OWL ones too for an OWL profile.
     */
    public void initialize(Map configParams) throws SailInitializationException {
        // Must come first: RdfSource.initialize sets _jenaModel, which the next line reads.
        super.initialize(configParams);
        // An OntModel given is kept with its own spec. A plain model becomes the base of a new
        // RDFS-inference ontology model, so getBaseModel later returns exactly that plain model.
        _ontModel = _jenaModel instanceof OntModel ? (OntModel)_jenaModel
                : ModelFactory.createOntologyModel(OntModelSpec.RDFS_MEM_RDFS_INF, _jenaModel);
        Model missing = MissingStatementsModel.getRdfsMissingStatements();
        // OWL, OWL DL and OWL Lite profiles all report the OWL namespace, so each of them gets the
        // OWL missing statements as well.
        if (OWL.getURI().equals(_ontModel.getProfile().NAMESPACE())) {
            missing = missing.union(MissingStatementsModel.getOwlMissingStatements());
        }
        // From here on, inferred queries see the missing statements; _ontModel, used for explicit
        // and direct queries, never does.
        _jenaModel = ModelFactory.createUnion(_ontModel, missing);
    }

    /* Implemented Sesame RdfSchemaSource methods */

    public StatementIterator getExplicitStatements(Resource subj, URI pred, Value obj) {
        // The base model holds only asserted triples: no reasoner output and no missing
        // statements.
        Model base = _ontModel.getBaseModel();
        return new JenaStatementIterator(this, base.listStatements(sesameToJena(subj), sesameToJena(pred), sesameToJena(obj)));
    }

    public boolean hasExplicitStatement(Resource subj, URI pred, Value obj) {
        return _ontModel.getBaseModel().contains(sesameToJena(subj), sesameToJena(pred), sesameToJena(obj));
    }

    public StatementIterator getClasses() {
        // Runs on the union, so inferred class memberships and the missing statements are listed
        // too.
        return new JenaStatementIterator(this, _jenaModel.listStatements(null, RDF.type, RDFS.Class));
    }

    public boolean isClass(Resource resource) {
        return _jenaModel.contains(sesameToJena(resource), RDF.type, RDFS.Class);
    }

    public StatementIterator getProperties() {
        return new JenaStatementIterator(this, _jenaModel.listStatements(null, RDF.type, RDF.Property));
    }

    public boolean isProperty(Resource resource) {
        return _jenaModel.contains(sesameToJena(resource), RDF.type, RDF.Property);
    }

    public StatementIterator getSubClassOf(Resource subClass, Resource superClass) {
        return _list(subClass, RDFS.subClassOf, superClass);
    }

    public StatementIterator getDirectSubClassOf(Resource subClass, Resource superClass) {
        URI pred = jenaToSesame(RDFS.subClassOf);
        // Stays empty when a bound end can't be viewed as an OntClass, or when both ends are bound
        // but not directly related; the iterator returned then yields nothing.
        ExtendedIterator iterator = NullIterator.instance();
        if (subClass == null && superClass == null) {
            // Neither end bound: every direct sub-class statement, reflexive ones dropped.
            return _listDirect(ReasonerVocabulary.directSubClassOf);
        } else if (subClass != null && superClass != null) {
            if (isDirectSubClassOf(subClass, superClass)) {
                // Both ends bound and directly related: yields just the one statement built from
                // the two resources.
                return new JenaEnsureElementStatementIterator(this, iterator, jenaToSesame(sesameToJena(subClass), RDFS.subClassOf, sesameToJena(superClass)));
            }
        } else if (subClass != null) {
            OntClass c = (OntClass)_as(subClass, OntClass.class);
            // true restricts Jena to direct super-classes; Cubist gives Painter but not Artist.
            if (c != null) iterator = c.listSuperClasses(true);
        } else if (superClass != null) {
            OntClass c = (OntClass)_as(superClass, OntClass.class);
            if (c != null) iterator = c.listSubClasses(true);
        }
        // Reached with one end bound, or with both bound and no direct relation, in which case the
        // empty iterator yields no statements.
        return new JenaOnTheFlyStatementIterator(this, subClass, pred, superClass, iterator);
    }

    public boolean isSubClassOf(Resource subClass, Resource superClass) {
        return _jenaModel.contains(sesameToJena(subClass), RDFS.subClassOf, sesameToJena(superClass));
    }

    public boolean isDirectSubClassOf(Resource subClass, Resource superClass) {
        OntClass c = (OntClass)_as(subClass, OntClass.class);
        // The equality check rules out a class as its own direct super-class: (Painter, Painter)
        // gives false even though Jena's direct check may count it.
        return c != null && !subClass.equals(superClass) && c.hasSuperClass(sesameToJena(superClass), true);
    }

    public StatementIterator getSubPropertyOf(Resource subProperty, Resource superProperty) {
        return _list(subProperty, RDFS.subPropertyOf, superProperty);
    }

    public StatementIterator getDirectSubPropertyOf(Resource subProperty, Resource superProperty) {
        URI pred = jenaToSesame(RDFS.subPropertyOf);
        ExtendedIterator iterator = NullIterator.instance();
        if (subProperty == null && superProperty == null) {
            return _listDirect(ReasonerVocabulary.directSubPropertyOf);
        } else if (subProperty != null && superProperty != null) {
            if (isDirectSubPropertyOf(subProperty, superProperty)) {
                return new JenaEnsureElementStatementIterator(this, iterator, jenaToSesame(sesameToJena(subProperty), RDFS.subPropertyOf, sesameToJena(superProperty)));
            }
        } else if (subProperty != null) {
            OntProperty p = (OntProperty)_as(subProperty, OntProperty.class);
            // Direct super-properties only: for paints this gives creates.
            if (p != null) iterator = p.listSuperProperties(true);
        } else if (superProperty != null) {
            OntProperty p = (OntProperty)_as(superProperty, OntProperty.class);
            if (p != null) iterator = p.listSubProperties(true);
        }
        return new JenaOnTheFlyStatementIterator(this, subProperty, pred, superProperty, iterator);
    }

    public boolean isSubPropertyOf(Resource subProperty, Resource superProperty) {
        return _jenaModel.contains(sesameToJena(subProperty), RDFS.subPropertyOf, sesameToJena(superProperty));
    }

    public boolean isDirectSubPropertyOf(Resource subProperty, Resource superProperty) {
        OntProperty p = (OntProperty)_as(subProperty, OntProperty.class);
        // hasSuperProperty takes a Property, so the super-property is viewed as one first.
        return p != null && !subProperty.equals(superProperty) && p.hasSuperProperty((Property)sesameToJena(superProperty).as(Property.class), true);
    }

    public StatementIterator getDomain(Resource prop, Resource domain) {
        return _list(prop, RDFS.domain, domain);
    }

    public StatementIterator getRange(Resource prop, Resource range) {
        return _list(prop, RDFS.range, range);
    }

    public StatementIterator getType(Resource anInstance, Resource aClass) {
        return _list(anInstance, RDF.type, aClass);
    }

    /**
     * With both the instance and the class unbound, no statements are returned.
     */
    public StatementIterator getDirectType(Resource anInstance, Resource aClass) {
        // No branch handles two unbound ends, so that case falls through with the empty iterator.
        URI pred = jenaToSesame(RDF.type);
        ExtendedIterator iterator = NullIterator.instance();
        if (anInstance != null && aClass != null) {
            if (isDirectType(anInstance, aClass)) {
                return new JenaEnsureElementStatementIterator(this, iterator, jenaToSesame(sesameToJena(anInstance), RDF.type, sesameToJena(aClass)));
            }
        } else if (anInstance != null) {
            OntResource r = (OntResource)_as(anInstance, OntResource.class);
            // Direct types only, as the reasoner reports them.
            if (r != null) iterator = r.listRDFTypes(true);
        } else if (aClass != null) {
            OntClass c = (OntClass)_as(aClass, OntClass.class);
            // Direct instances of the class only.
            if (c != null) iterator = c.listInstances(true);
        }
        return new JenaOnTheFlyStatementIterator(this, anInstance, pred, aClass, iterator);
    }

    public boolean isType(Resource anInstance, Resource aClass) {
        return _jenaModel.contains(sesameToJena(anInstance), RDF.type, sesameToJena(aClass));
    }

    public boolean isDirectType(Resource anInstance, Resource aClass) {
        OntResource r = (OntResource)_as(anInstance, OntResource.class);
        // Unlike the class and property checks, there is no equality test here; an instance and
        // its class are different resources.
        return r != null && r.hasRDFType(sesameToJena(aClass), true);
    }

    public LiteralIterator getLiterals(String label, String language, URI datatype) {
        // Lists every object of the union model and keeps those LiteralFilter accepts for the
        // label, language and datatype.
        return new JenaLiteralIterator(_jenaModel.listObjects().filterKeep(new LiteralFilter(label, language, datatype)));
    }

    /* Helpers */

    private StatementIterator _list(Resource subj, Property pred, Resource obj) {
        // The predicate is turned into a Sesame URI and handed to RdfSource.getStatements, which
        // reads the union model, so the results include inferred and missing statements.
        return getStatements(subj, jenaToSesame(pred), obj);
    }

    /**
     * All the statements of a direct relation of the reasoner, which gives them under the plain
     * relation (e.g. rdfs:subClassOf) and counts each class or property as its own direct
     * sub-class or sub-property: those reflexive statements are dropped.
     */
    private StatementIterator _listDirect(Property direct) {
        // Reads _ontModel rather than the union, so the missing statements never appear among
        // direct relations.
        return new JenaStatementIterator(this, _ontModel.listStatements(null, direct, (RDFNode)null).filterKeep(new ReflexiveStatementFilter()));
    }

    /**
     * Views a resource of the ontology model as the given type, or gives null where it can't be.
     */
    private RDFNode _as(Resource res, Class type) {
        // Converted within _ontModel so canAs sees the ontology view. Checking canAs first avoids
        // the conversion exception Jena's as() throws on a node it can't view as that type.
        com.hp.hpl.jena.rdf.model.Resource jenaRes = Conversion.sesameToJena(_ontModel, res);
        return jenaRes.canAs(type) ? jenaRes.as(type) : null;
    }
}
