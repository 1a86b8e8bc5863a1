/*
 * Holds a shared constant; the menu tests use it to check the Buy Pro store link.
 */
package com.quatato.kav.sol_free;

public class Statistics {
    // Package name of the Pro app, whose store page Buy Pro opens.
    public static final String BUYPRO_ID = "com.quatato.kav.sol_pro";
}
