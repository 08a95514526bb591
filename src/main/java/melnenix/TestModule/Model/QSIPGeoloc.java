/*
 * Builds an immutable geolocation record from a Gson object by reading nine fixed keys, each
 * through one of two helpers that turn absence into null; the getters only return the stored
 * values.
 */
package melnenix.TestModule.Model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Place of the device's public IP address, read from the geoip answer. A missing or null key
 * gives null.
 */
public class QSIPGeoloc {
    private final String isp;
    private final String externalIP;
    /**
     * Boxed so that a missing coordinate stays null instead of reading as 0.0.
     */
    private final Double latitude;
    private final Double longitude;
    private final String countryName;
    private final String city;
    private final String postalCode;
    private final String countryCode;
    private final String county;

    public QSIPGeoloc(JsonObject json) {
        isp = string(json, "isp");
        externalIP = string(json, "externalIP");
        latitude = number(json, "latitude");
        longitude = number(json, "longitude");
        countryName = string(json, "countryName");
        city = string(json, "city");
        postalCode = string(json, "postalCode");
        countryCode = string(json, "countryCode");
        county = string(json, "county");
    }

    /**
     * Null for an absent key or an explicit JSON null; otherwise getAsString, which turns a number
     * such as 42 into "42" and throws for a JSON object.
     */
    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * Same null rule; getAsDouble also parses a numeric string such as "48.85", while a
     * non-numeric string throws NumberFormatException out of the constructor.
     */
    private static Double number(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsDouble();
    }

    public String getIsp() {
        return isp;
    }

    public String getExternalIP() {
        return externalIP;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCounty() {
        return county;
    }
}
