/*
 * Runs the controller's refreshData, so a refresh can be posted as a task.
 */
package com.nd.dianjin.other;

class OwnerRefreshRunnable implements Runnable {

    final OfferListController owner;

    OwnerRefreshRunnable(OfferListController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshData();
    }
}
