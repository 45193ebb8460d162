/*
 * Page contract: exposes its XListView and reacts when selected with a page number.
 */
package com.nd.dianjin.other;

import com.nd.dianjin.customcontrol.XListView;

public abstract class XListPage {

    public abstract XListView getListView();

    public abstract void onSelected(int page);
}
