/*
 * Loads the controller's current tab page, reading tabIndex when run rather than when created.
 */
package com.nd.dianjin.other;

class LoadPageRunnable implements Runnable {

    final OfferListController owner;

    LoadPageRunnable(OfferListController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadPage(owner.tabIndex);
    }
}
