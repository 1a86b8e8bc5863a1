/*
 * A Runnable that, when run, sends the NewOptions screen it was built with back through
 * goToStarter.
 */
package com.quatato.kav.sol_free;

/**
 * Posted by NewOptions after its exit animation: returns to the menu.
 */
class StarterLauncher implements Runnable {
    private final NewOptions options;

    StarterLauncher(NewOptions options) {
        this.options = options;
    }

    @Override
    public void run() {
        options.goToStarter();
    }
}
