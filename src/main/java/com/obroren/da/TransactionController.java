/*
 * Keeps one shared controller per transaction type, made on first request.
 */
package com.obroren.da;

import java.util.HashMap;
import java.util.Map;

/**
 * The one controller of each transaction type.
 */
public class TransactionController {

    private static final Map controllers = new HashMap();

    private TransactionType type;

    private TransactionController(TransactionType type) {
        this.type = type;
    }

    /**
     * Synchronized so that two threads asking for a new type get the same instance; entries are
     * never removed, so each controller lasts as long as the program.
     */
    public static synchronized TransactionController getTransactionController(TransactionType type) {
        TransactionController controller = (TransactionController) controllers.get(type);
        if (controller == null) {
            controller = new TransactionController(type);
            controllers.put(type, controller);
        }
        return controller;
    }
}
