/*
 * Holds one licence server reply: the raw JSON, the fields parse extracts from it, and a result
 * code. parse sets that code to 200 on success or 3 when the JSON cannot be read. Missing keys
 * fall back to optString's empty string and optInt's 0. A successful parse therefore leaves
 * licenseType at 0, not its default of -1, when the key is absent.
 */
package mobi.ralvoto.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenceStatus {

    /**
     * parse writes 200 or 3 here; the other fields keep their defaults until a parse succeeds.
     */
    public int httpCode = 0;
    public String json = null;

    public String status = null;
    public String userId = null;
    public int licenseType = -1;
    public int validUntil = 0;
    public int priceInPoint = 0;
    public String purchaseUrl = null;
    public String appInfoUrl = null;

    /**
     * Fills and returns the object passed in, so status must not be null. json is stored even when
     * parsing fails.
     */
    public static LicenceStatus parse(String json, LicenceStatus status) {

        status.json = json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            try {
                status.status = jsonObject.optString("status");
                status.userId = jsonObject.optString("userID");
                status.validUntil = jsonObject.optInt("validUntil");
                status.licenseType = jsonObject.optInt("licenseType");
                status.priceInPoint = jsonObject.optInt("priceInPoint");
                status.appInfoUrl = jsonObject.optString("appInfoURL");
                status.purchaseUrl = jsonObject.optString("purchaseURL");

                status.httpCode = 200;

            } catch (Exception ex) {
                status.httpCode = 3;
                ex.printStackTrace();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            status.httpCode = 3;
        }
        return status;
    }

    @Override
    public final String toString() {
        // Labels httpCode as https_code and uses the JSON key spellings userID, purchaseURL and
        // appInfoURL.
        return "LicenceStatus [https_code=" + httpCode + ", status=" + status + ", userID="
                + userId + ", licenseType=" + licenseType + ", validUntil=" + validUntil
                + ", priceInPoint=" + priceInPoint + ", purchaseURL=" + purchaseUrl
                + ", appInfoURL=" + appInfoUrl + ", json=" + json + "]";
    }
}
