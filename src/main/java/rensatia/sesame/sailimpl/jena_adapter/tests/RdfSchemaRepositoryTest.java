/*
 * Sets up a local Sesame repository named "museum" with the adapter sail reading the museum file.
 * It then runs SeRQL queries and compares their rows as "X Y" strings with the schema namespace
 * cut out. It covers direct sub-classes and sub-properties asked with neither variable bound, and
 * a path that matches a typed literal.
 */
package rensatia.sesame.sailimpl.jena_adapter.tests;

import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

import org.openrdf.sesame.Sesame;
import org.openrdf.sesame.config.RepositoryConfig;
import org.openrdf.sesame.config.SailConfig;
import org.openrdf.sesame.constants.QueryLanguage;
import org.openrdf.sesame.query.QueryResultsTable;
import org.openrdf.sesame.repository.SesameRepository;
import org.openrdf.sesame.repository.local.LocalService;

import rensatia.sesame.sailimpl.jena_adapter.RdfSource;

/**
 * Direct relations of the adapter sail where neither end is bound, which the test queries don't
 * ask for.
 */
public class RdfSchemaRepositoryTest extends TestCase {

    /** The rows of a SeRQL query on the museum, each "X Y" without the cult namespace. */
    private Set rows(String query) throws Exception {
        RepositoryConfig rc = new RepositoryConfig("museum");
        SailConfig sc = new SailConfig("rensatia.sesame.sailimpl.jena_adapter.RdfSchemaRepository");
        // The sail builds its model from this file, with no prebuilt model or language given.
        sc.setParameter(RdfSource.SOURCE_FILE_KEY, "examples/museum.rdf");
        rc.addSail(sc);
        rc.setWorldReadable(true);
        LocalService service = Sesame.getService();
        service.addRepository(rc);
        SesameRepository rep = service.getRepository("museum");
        QueryResultsTable table = rep.performTableQuery(QueryLanguage.SERQL, query);
        Set rows = new HashSet();
        for (int i = 0; i < table.getRowCount(); i++) {
            // Two columns joined by a space, with the schema namespace removed: Cubist and Painter
            // URIs give "Cubist Painter".
            rows.add((table.getValue(i, 0) + " " + table.getValue(i, 1)).replaceAll("http://www.icom.com/schema.rdf#", ""));
        }
        return rows;
    }

    public void testDirectSubClassesAndSubPropertiesWithBothEndsUnbound() throws Exception {
        // Neither X nor Y is bound in this pattern, so all direct sub-class pairs are asked for at
        // once.
        Set classes = rows("select X, Y from {X} serql:directSubClassOf {Y}");
        assertTrue(classes.toString(), classes.contains("Cubist Painter"));
        assertTrue(classes.toString(), classes.contains("Painter Artist"));
        // Neither an indirect super-class nor the class itself.
        assertFalse(classes.toString(), classes.contains("Cubist Artist"));
        assertFalse(classes.toString(), classes.contains("Painter Painter"));
        Set properties = rows("select X, Y from {X} serql:directSubPropertyOf {Y}");
        // Direct sub-properties use the same unbound pattern: paints sits directly under creates.
        assertTrue(properties.toString(), properties.contains("paints creates"));
        assertFalse(properties.toString(), properties.contains("paints paints"));
    }

    public void testTypedLiteralInAPath() throws Exception {
        // The ';' puts both file_size patterns on the same subject, so only pictures whose file
        // size equals the xsd:int 13 come back, with their size.
        Set pictures = rows("select Picture, Size from {Picture} adm:file_size {Size}; adm:file_size {\"13\"^^xsd:int}"
                + " using namespace adm = <http://www.oclc.org/schema.rdf#>");
        assertEquals(1, pictures.size());
        // The literal prints as its label, so the expected row ends in "13".
        assertTrue(pictures.toString(), pictures.contains("http://www.museum.es/guernica.jpg 13"));
    }
}
