/*
 * Runs SimpleExample.main with standard output redirected into a byte buffer, then checks the
 * printed table. It should start with the header line, hold the Cubist rows, leave Painter out as
 * a subject and have twelve lines in all.
 */
package rensatia.examples.tests;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

import rensatia.examples.SimpleExample;

/**
 * Runs the example program from the project root and checks the rows it prints for
 * examples/museum.rdf.
 */
public class SimpleExampleTest extends TestCase {

    public void testPrintsDirectSubClassesOfPainterWithTheirProperties() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush makes each println reach the buffer at once. The finally block puts the
        // original stream back even when main throws.
        System.setOut(new PrintStream(out, true));
        try {
            SimpleExample.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String printed = out.toString();
        // Prefix of a row whose subject is Cubist and whose property lies in the same schema
        // namespace; each check below appends one property name.
        String cubist = "http://www.icom.com/schema.rdf#Cubist\thttp://www.icom.com/schema.rdf#";
        assertTrue(printed, printed.startsWith("$X\t@P"));
        assertTrue(printed, printed.indexOf(cubist + "paints") > 0);
        assertTrue(printed, printed.indexOf(cubist + "creates") > 0);
        assertTrue(printed, printed.indexOf(cubist + "first_name") > 0);
        assertTrue(printed, printed.indexOf(cubist + "last_name") > 0);
        // Only direct subclasses of Painter: not Painter itself.
        assertEquals(printed, -1, printed.indexOf("schema.rdf#Painter\t"));
        // Twelve lines means the header plus eleven rows; trim drops the final line break before
        // the split.
        assertEquals(printed, 12, printed.trim().split("\n").length);
    }
}
