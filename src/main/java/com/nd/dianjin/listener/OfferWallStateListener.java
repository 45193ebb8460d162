package com.nd.dianjin.listener;

public interface OfferWallStateListener {
	void onOfferWallState(int state);
}
