/*
 * Receives Sesame admin callbacks during a data upload and only reports them. Transaction
 * boundaries and status messages go to the debug log, and warnings and errors go to their own log
 * levels. No state is kept between calls.
 */
package rensatia.sesame.sailimpl.jena_adapter.tests;

import org.apache.log4j.Logger;
import org.openrdf.model.Statement;
import org.openrdf.sesame.admin.AdminListener;

public class SimpleAdminListener implements AdminListener {
    
    public SimpleAdminListener() {
        logger = Logger.getLogger(SimpleAdminListener.class);
    }

    private Logger logger;

    /* Implemented AdminListener methods */

    public void transactionStart() {
        logger.debug("Transaction start.");
    }
    
    public void transactionEnd() {
        logger.debug("Transaction end.");
    }   

    /**
     * The position comes from the callback and is logged as given.
     */
    public void status(String message, int line, int column) {
        logger.debug("Status message at line " + line + ", column " + column + ": " + message);
    }

    public void notification(String message, int line, int column, Statement statement) {
        logger.debug("Notification message at line " + line + ", column " + column + ": " + message);
        // For notifications and warnings, the statement, when given, is printed to standard output
        // rather than logged. A null statement skips the print.
        if (statement != null)
            System.out.println("Statement is: " + statement.getSubject() + " " + statement.getPredicate().getURI() + " " + statement.getObject());
    }

    public void warning(String message, int line, int column, Statement statement) {
        logger.warn("Warning message at line " + line + ", column " + column + ": " + message);
        if (statement != null)
            System.out.println("Statement is: " + statement.getSubject() + " " + statement.getPredicate().getURI() + " " + statement.getObject());
    }

    public void error(String message, int line, int column, Statement statement) {
        logger.error("Error message at line " + line + ", column " + column + ": " + message);
        // Only errors send the statement to the logger, at error level next to the message.
        if (statement != null)
            logger.error("Statement is: " + statement.getSubject() + " " + statement.getPredicate().getURI() + " " + statement.getObject());
    }
}
