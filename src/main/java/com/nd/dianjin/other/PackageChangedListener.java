/*
 * Receives the result of a web service call made for PackageChangedService and only logs the
 * response code; the response object is not read.
 */
package com.nd.dianjin.other;

import com.nd.dianjin.service.PackageChangedService;
import com.nd.dianjin.webservice.WebServiceListener;

public class PackageChangedListener extends WebServiceListener {
	final PackageChangedService service;

	public PackageChangedListener(PackageChangedService service) {
		this.service = service;
	}

	@Override
	public void onResponse(int responseCode, Object response) {
		Logger.debug("PackageChangedService",
				"request方法取到返回值了++responsecode=" + String.valueOf(responseCode));
	}
}
