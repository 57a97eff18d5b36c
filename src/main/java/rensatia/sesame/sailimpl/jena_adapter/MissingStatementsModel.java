/*
 * Builds fresh Jena ontology models filled with a fixed set of RDFS or OWL schema statements added
 * by hand. Each call creates a new in-memory model, so callers get separate copies that they may
 * change.
 */
package rensatia.sesame.sailimpl.jena_adapter;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.apache.log4j.Logger;

/**
 * Builds Jena models holding RDFS and OWL entailment statements that are to be supplied
 * as missing.
 */

public class MissingStatementsModel {
    
	private static Logger logger = Logger.getLogger (MissingStatementsModel.class);
	
    public static OntModel getRdfsMissingStatements () {
        // RDFS_MEM has no reasoner attached, so the model holds just the statements added below
        // and nothing is inferred from them.
        OntModel model = ModelFactory.createOntologyModel (OntModelSpec.RDFS_MEM, null);
        Resource xmlLiteral = model.createResource ("http://www.w3.org/1999/02/22-rdf-syntax-ns#XMLLiteral");
        // Built-in classes and properties are each made a subclass or sub-property of themselves,
        // the reflexive statements that an RDFS closure contains.
        model.add (RDFS.Literal, RDFS.subClassOf, RDFS.Literal);
        model.add (RDF.Statement, RDFS.subClassOf, RDF.Statement);
        model.add (RDF.List, RDFS.subClassOf, RDF.List);
        model.add (xmlLiteral, RDFS.subClassOf, xmlLiteral);
        model.add (RDFS.domain, RDFS.subPropertyOf, RDFS.domain);
        model.add (RDFS.range, RDFS.subPropertyOf, RDFS.range);
        model.add (RDFS.subClassOf, RDFS.subPropertyOf, RDFS.subClassOf);
        model.add (RDFS.subPropertyOf, RDFS.subPropertyOf, RDFS.subPropertyOf);
        model.add (RDF.type, RDFS.subPropertyOf, RDF.type);
        model.add (RDFS.label, RDFS.subPropertyOf, RDFS.label);
        model.add (RDFS.comment, RDFS.subPropertyOf, RDFS.comment);
        // Container, datatype and membership classes are tied to rdfs:Resource, and XMLLiteral is
        // tied to both rdfs:Resource and rdfs:Literal.
        model.add (RDF.Alt, RDFS.subClassOf, RDFS.Resource);
        model.add (RDF.Bag, RDFS.subClassOf, RDFS.Resource);
        model.add (RDF.Seq, RDFS.subClassOf, RDFS.Resource);
        model.add (RDFS.ContainerMembershipProperty, RDFS.subClassOf, RDFS.Resource);
        model.add (RDFS.Datatype, RDFS.subClassOf, RDFS.Resource);
        model.add (RDFS.Container, RDFS.subClassOf, RDFS.Resource);
        model.add (xmlLiteral, RDFS.subClassOf, RDFS.Resource);
        model.add (xmlLiteral, RDFS.subClassOf, RDFS.Literal);
        // Axiomatic domains and ranges of rdfs:Resource that Jena's default RDFS level leaves out.
        Resource[] domains = {RDF.type, RDF.value, RDFS.member, RDFS.seeAlso, RDFS.isDefinedBy, RDFS.comment, RDFS.label};
        for (int i = 0; i < domains.length; i++) {
            model.add (domains[i], RDFS.domain, RDFS.Resource);
        }
        // These are eight range statements; rdf:first gets a range here but no domain, and
        // rdf:type gets a domain but no range.
        Resource[] ranges = {RDF.value, RDFS.member, RDFS.seeAlso, RDFS.isDefinedBy, RDF.subject, RDF.predicate, RDF.object, RDF.first};
        for (int i = 0; i < ranges.length; i++) {
            model.add (ranges[i], RDFS.range, RDFS.Resource);
        }
        // rdf:value and rdfs:member are properties and resources, each a sub-property of itself.
        Resource[] properties = {RDF.value, RDFS.member};
        // Each of the two properties gets three statements, six in all.
        for (int i = 0; i < properties.length; i++) {
            model.add (properties[i], RDF.type, RDF.Property);
            model.add (properties[i], RDF.type, RDFS.Resource);
            model.add (properties[i], RDFS.subPropertyOf, properties[i]);
        }
        return model;    
    }

    public static OntModel getOwlMissingStatements () {
        // OWL_MEM likewise runs no reasoner; the two statements place the OWL property classes
        // under rdfs:Resource.
        OntModel model = ModelFactory.createOntologyModel (OntModelSpec.OWL_MEM, null);
        model.add (OWL.ObjectProperty, RDFS.subClassOf, RDFS.Resource);
        model.add (OWL.DatatypeProperty, RDFS.subClassOf, RDFS.Resource);
        return model;    
    }
}
