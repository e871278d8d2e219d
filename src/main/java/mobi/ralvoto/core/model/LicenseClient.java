/*
 * Sends licence queries over HTTP(S) and turns the replies into LicenceStatus objects. Each of the
 * three public fetch methods builds its URL from LicenceHelper query arguments and sets the
 * default SSL socket factory. It then opens a connection with the retry delay as both timeouts
 * and, on HTTP 200, reads the body and hands it to LicenceStatus.parse. Failures do not throw:
 * they are recorded in httpCode on the returned status, 1 for an unknown host and 2 for timeouts
 * and any other exception.
 */
package mobi.ralvoto.core.model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

import mobi.ralvoto.utils.Servers;

/**
 * license http client and remote api query.
 */
public final class LicenseClient {

	/**
	 * 构造license服务器的URL
	 * 
	 * @param context
	 * @return
	 */
	private static URL buildLicenseUrl(Context context, String dismissIn,
			String deviceKey) {
		URL licenceUrl = null;

		try {
			// Query arguments from LicenceHelper are appended to the endpoint returned by
			// Servers.url.
			String urlToArgs = LicenceHelper.buildUrl(context, dismissIn,
					deviceKey);
			// construct url
			licenceUrl = new URL(Servers.url(
					"https://auth.license-server.example/index.php/tools/get_license.php?")
							+ urlToArgs);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return licenceUrl;
	}

	/**
	 * Like buildLicenseUrl, but the query also carries userId and a different endpoint is used.
	 */
	private static URL buildProLicenseUrl(Context context, String dismissIn,
			String deviceKey, String userId) {
		URL licenceUrl = null;

		try {
			String urlToArgs = LicenceHelper.buildUrlWithUserId(context,
					dismissIn, deviceKey, userId);
			// construct url
			licenceUrl = new URL(Servers.url(
					"https://auth.license-server.example/index.php/tools/get_pro_license.php?")
							+ urlToArgs);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return licenceUrl;
	}

	/**
	 * Query arguments come from buildChannelUrl instead.
	 */
	private static URL buildCheckProUrl(Context context, String dismissIn,
			String deviceKey) {
		URL licenceUrl = null;

		try {
			String urlToArgs = LicenceHelper.buildChannelUrl(context, dismissIn,
					deviceKey);
			// construct url
			licenceUrl = new URL(Servers.url(
					"https://auth.license-server.example/index.php/tools/check_pro_license.php?")
							+ urlToArgs);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return licenceUrl;
	}

	/**
	 * Joins lines without separators, so a body spread over two lines arrives as one string; on a
	 * read failure it returns whatever was read so far, possibly empty.
	 */
	public static String readResponse(HttpURLConnection connection) {
		String jsonString = "";

		try {
			BufferedReader response = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			String temp;
			while ((temp = response.readLine()) != null) {
				jsonString += temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonString;
	}

	/**
	 * 查询license，并保存在license status中
	 * 
	 * @param context
	 * @param dismissIn
	 * @param deviceKey
	 * @return
	 */
	public static LicenceStatus fetchLicense(Context context, String dismissIn,
			String deviceKey) {
		// Returned unparsed, with httpCode at its default, when the server answers with anything
		// other than 200.
		LicenceStatus status = new LicenceStatus();
		// Used as both connect and read timeout, in milliseconds.
		int retryDelay = LicenceHelper.getRetryDelay();

		// install ssl socket factory
		try {
			// Becomes the default for every later HttpsURLConnection in the process and is set
			// again on each request; a failure is only logged.
			HttpsURLConnection
					.setDefaultSSLSocketFactory(new LenientSslSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// A malformed URL makes this null, so openConnection throws NullPointerException,
			// which the last catch records as httpCode 2.
			URL licenceUrl = buildLicenseUrl(context, dismissIn, deviceKey);
			HttpURLConnection connection = (HttpURLConnection) licenceUrl
					.openConnection();
			connection.setConnectTimeout(retryDelay);
			connection.setReadTimeout(retryDelay);
			if (connection.getResponseCode() == 200) {
				String jsonString = readResponse(connection);
				// update status of current license
				LicenceStatus.parse(jsonString, status);
			}
			// Skipped when any earlier step throws.
			connection.disconnect();
		} catch (UnknownHostException e) {
			// set no-network flag if http fails
			status.httpCode = 1;
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			status.httpCode = 2;
			e.printStackTrace();
		} catch (Exception e) {
			status.httpCode = 2;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Same flow as fetchLicense, with the user id added to the query.
	 */
	public static LicenceStatus fetchProLicense(Context context,
			String dismissIn, String deviceKey, String userId) {
		LicenceStatus status = new LicenceStatus();
		int retryDelay = LicenceHelper.getRetryDelay();

		// install ssl socket factory
		try {
			HttpsURLConnection
					.setDefaultSSLSocketFactory(new LenientSslSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			URL licenceUrl = buildProLicenseUrl(context, dismissIn, deviceKey,
					userId);
			HttpURLConnection connection = (HttpURLConnection) licenceUrl
					.openConnection();
			connection.setConnectTimeout(retryDelay);
			connection.setReadTimeout(retryDelay);
			if (connection.getResponseCode() == 200) {
				String jsonString = readResponse(connection);
				// update status of current license
				LicenceStatus.parse(jsonString, status);
			}
			connection.disconnect();
		} catch (UnknownHostException e) {
			// set no-network flag if http fails
			status.httpCode = 1;
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			status.httpCode = 2;
			e.printStackTrace();
		} catch (Exception e) {
			status.httpCode = 2;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Same flow as fetchLicense, using the channel-based query.
	 */
	public static LicenceStatus checkProLicense(Context context,
			String dismissIn, String deviceKey) {
		LicenceStatus status = new LicenceStatus();
		int retryDelay = LicenceHelper.getRetryDelay();

		// install ssl socket factory
		try {
			HttpsURLConnection
					.setDefaultSSLSocketFactory(new LenientSslSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			URL licenceUrl = buildCheckProUrl(context, dismissIn, deviceKey);
			HttpURLConnection connection = (HttpURLConnection) licenceUrl
					.openConnection();
			connection.setConnectTimeout(retryDelay);
			connection.setReadTimeout(retryDelay);
			if (connection.getResponseCode() == 200) {
				String jsonString = readResponse(connection);
				// update status of current license
				LicenceStatus.parse(jsonString, status);
			}
			connection.disconnect();
		} catch (UnknownHostException e) {
			// set no-network flag if http fails
			status.httpCode = 1;
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			status.httpCode = 2;
			e.printStackTrace();
		} catch (Exception e) {
			status.httpCode = 2;
			e.printStackTrace();
		}
		return status;
	}

}
