/*
 * Fetches an image over HTTP GET with a fresh Apache HttpClient per call and decodes it
 * downsampled through BitmapDecoder. Returns null for any status other than 200, a missing body,
 * or any exception, which is printed.
 */
package com.nd.dianjin.other;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpBitmapLoader {
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		HttpClient client = new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						// The whole body is buffered in memory before decoding.
						byte[] data = FileUtils.readStreamToBytes(inputStream);
						bitmap = BitmapDecoder.decodeSampledBitmap(data, true);
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						entity.consumeContent();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path: aborting the request and shutting down the connection manager
			// releases the connection and this call's client.
			getRequest.abort();
			if ((client instanceof DefaultHttpClient)) {
				((DefaultHttpClient) client).getConnectionManager().shutdown();
			}
		}
		return bitmap;
	}

}
