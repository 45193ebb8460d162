/*
 * Forwards an item-expanded event to the controller: it toggles that position's expansion in the
 * adapter, then notifies and updates the controller.
 */
package com.nd.dianjin.other;

class ItemCallback implements OfferAppAdapter.ExpandListener {

    final OfferListController owner;

    ItemCallback(OfferListController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemExpanded(int expandedPosition) {
        owner.adapter.toggleExpand(expandedPosition);
        owner.notifyAndUpdate();
    }
}
