package com.nd.dianjin.listener;

public interface AppActivatedListener {
	void onAppActivatedResponse(int code, float money);
}
