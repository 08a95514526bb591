/*
 * Stand-in for the operators' ranking service and their logo host, served by BackendServer under
 * ranking/. It holds the operators of a few countries and, for a few areas of each, a measured value
 * of each operator for each indicator; every answer is computed from the posted points.
 *
 *   POST ranking/service.php?source=<country>&key=<32 hex>  {"addresses":[{"latitude","longitude","weighting"},...]}
 *        -> {"status":"OK","data":[an entry per operator of the country, then "all"]}, an entry being
 *        {"code","name","color","rate","awarded","data":{"DL","UL","WEB","STREAM"[,"VOICE_CALL","VOICE_QUALITY"]:{"kpi","rate"}}}
 *        An indicator's kpi is the mean, by weighting, of the values of the area nearest to each point
 *        (kbit/s, ms, share of calls, score out of 5); its rate the share of the best operator's kpi (of
 *        the lowest for the times); the operator's rate the mean of these; awarded 1 for the best
 *        operator(s); "all" holds the means. The country is the source, else the first point's.
 *        403 {"status":"ERROR"} for a key that is not 32 hex characters, a country without data or no point.
 *   GET  ranking/logos/logo_<code>.png  a placeholder logo: a disc in the operator's colour (grey if unknown)
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Ranking {

    private static final String[] KPIS = {"DL", "UL", "WEB", "STREAM", "VOICE_CALL", "VOICE_QUALITY"};
    /** Decimals of each indicator's kpi; the times (WEB, STREAM) are better when lower. */
    private static final int[] DECIMALS = {0, 0, 0, 0, 2, 1};
    private static final boolean[] LOWER_IS_BETTER = {false, false, true, true, false, false};

    /** Per country: the operators' code, name and colour. */
    private static final Map<String, String[][]> OPERATORS = Map.of(
            "FR", new String[][]{{"20801", "Orange", "FF7900"}, {"20810", "SFR", "E2001A"},
                    {"20815", "Free", "6D6E71"}, {"20820", "Bouygues Telecom", "009BDE"}},
            "BE", new String[][]{{"20601", "Proximus", "5C2D91"}, {"20610", "Orange Belgium", "FF7900"},
                    {"20620", "BASE", "8DC63F"}});

    /** An area: its country and centre, and per operator (in the country's order) a value per indicator, voice where measured. */
    private static final Object[][] AREAS = {
            {"FR", 48.8566, 2.3522, new double[][]{{48200, 12400, 1800, 2100, 0.98, 4.3}, {39500, 10100, 2300, 2600, 0.96, 4.0},
                    {44800, 8700, 2000, 2900, 0.95, 3.8}, {41000, 11300, 2100, 2400, 0.97, 4.1}}},
            {"FR", 45.7640, 4.8357, new double[][]{{40100, 10200, 2000, 2300, 0.97, 4.2}, {42300, 11000, 2200, 2500, 0.96, 4.1},
                    {35600, 7900, 2500, 3100, 0.94, 3.7}, {38200, 9800, 2300, 2700, 0.97, 4.0}}},
            {"FR", 43.2965, 5.3698, new double[][]{{36500, 9400, 2200, 2600, 0.96, 4.0}, {33800, 8800, 2400, 2800, 0.95, 3.9},
                    {38900, 8100, 2100, 2700, 0.95, 3.8}, {35200, 9100, 2300, 2900, 0.96, 3.9}}},
            {"BE", 50.8503, 4.3517, new double[][]{{52100, 14200, 1700, 1900}, {45300, 11800, 1900, 2200}, {38700, 9900, 2200, 2600}}},
            {"BE", 51.2194, 4.4025, new double[][]{{47600, 12900, 1800, 2000}, {46100, 12100, 1800, 2100}, {40200, 10300, 2100, 2500}}},
    };

    private Ranking() {
    }

    static void serve(HttpExchange ex, List<String> path, String method) throws IOException {
        if (path.size() == 2 && path.get(1).equals("service.php") && method.equals("POST")) {
            rank(ex);
        } else if (path.size() == 3 && path.get(1).equals("logos") && path.get(2).matches("logo_.+\\.png")) {
            logo(ex, path.get(2).substring(5, path.get(2).length() - 4));
        } else {
            BackendServer.send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void rank(HttpExchange ex) throws IOException {
        Map<String, String> query = BackendServer.query(ex);
        JsonElement addresses = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("addresses");
        if (!query.getOrDefault("key", "").matches("[0-9a-fA-F]{32}")) {
            refuse(ex, "the key is not valid");
            return;
        }
        if (addresses == null || addresses.getAsJsonArray().size() == 0) {
            refuse(ex, "no point to rank");
            return;
        }
        List<JsonObject> points = new ArrayList<>();
        addresses.getAsJsonArray().forEach(a -> points.add(a.getAsJsonObject()));
        String country = query.getOrDefault("source", "").toUpperCase(Locale.ROOT);
        if (country.isEmpty()) country = (String) nearest(points.get(0), null)[0];
        String[][] operators = OPERATORS.get(country);
        if (operators == null) {
            refuse(ex, "no data for the country " + country);
            return;
        }

        // per operator and indicator, the weighted mean of the nearest areas' values
        int kpiCount = KPIS.length;
        double[][] kpi = new double[operators.length][kpiCount];
        double weights = 0;
        for (JsonObject point : points) {
            double weight = point.has("weighting") ? point.get("weighting").getAsDouble() : 1;
            double[][] values = (double[][]) nearest(point, country)[3];
            kpiCount = Math.min(kpiCount, values[0].length);
            for (int o = 0; o < operators.length; o++) {
                for (int k = 0; k < values[o].length; k++) kpi[o][k] += weight * values[o][k];
            }
            weights += weight;
        }
        double[][] rate = new double[operators.length][kpiCount];
        double[] globalRate = new double[operators.length];
        for (int k = 0; k < kpiCount; k++) {
            double best = LOWER_IS_BETTER[k] ? Double.MAX_VALUE : 0;
            for (int o = 0; o < operators.length; o++) {
                kpi[o][k] = round(kpi[o][k] / weights, DECIMALS[k]);
                best = LOWER_IS_BETTER[k] ? Math.min(best, kpi[o][k]) : Math.max(best, kpi[o][k]);
            }
            for (int o = 0; o < operators.length; o++) {
                rate[o][k] = round(LOWER_IS_BETTER[k] ? best / kpi[o][k] : kpi[o][k] / best, 2);
                globalRate[o] += rate[o][k] / kpiCount;
            }
        }
        double bestRate = 0;
        for (int o = 0; o < operators.length; o++) {
            globalRate[o] = round(globalRate[o], 2);
            bestRate = Math.max(bestRate, globalRate[o]);
        }

        List<Object> data = new ArrayList<>();
        double[] allKpi = new double[kpiCount], allRate = new double[kpiCount];
        double allGlobalRate = 0;
        for (int o = 0; o < operators.length; o++) {
            data.add(entry(operators[o][0], operators[o][1], operators[o][2], globalRate[o], globalRate[o] == bestRate ? 1 : 0, kpi[o], rate[o], kpiCount));
            for (int k = 0; k < kpiCount; k++) {
                allKpi[k] += kpi[o][k] / operators.length;
                allRate[k] += rate[o][k] / operators.length;
            }
            allGlobalRate += globalRate[o] / operators.length;
        }
        for (int k = 0; k < kpiCount; k++) {
            allKpi[k] = round(allKpi[k], DECIMALS[k]);
            allRate[k] = round(allRate[k], 2);
        }
        data.add(entry("all", "all", "808080", round(allGlobalRate, 2), 0, allKpi, allRate, kpiCount));
        BackendServer.sendJson(ex, 200, BackendServer.map("status", "OK", "data", data));
    }

    private static Map<String, Object> entry(String code, String name, String color, double rate, int awarded,
                                             double[] kpi, double[] rates, int kpiCount) {
        Map<String, Object> indicators = new LinkedHashMap<>();
        for (int k = 0; k < kpiCount; k++) {
            indicators.put(KPIS[k], BackendServer.map("kpi", text(kpi[k], DECIMALS[k]), "rate", text(rates[k], 2)));
        }
        return BackendServer.map("code", code, "name", name, "color", color, "rate", text(rate, 2), "awarded", awarded,
                "data", indicators);
    }

    /** The area nearest to the point, among those of the country (of every country if null). */
    private static Object[] nearest(JsonObject point, String country) {
        double lat = point.get("latitude").getAsDouble(), lon = point.get("longitude").getAsDouble();
        Object[] nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Object[] area : AREAS) {
            if (country != null && !country.equals(area[0])) continue;
            double dLat = lat - (double) area[1];
            double dLon = (lon - (double) area[2]) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < nearestDistance) {
                nearestDistance = dLat * dLat + dLon * dLon;
                nearest = area;
            }
        }
        return nearest;
    }

    private static void logo(HttpExchange ex, String code) throws IOException {
        Color color = Color.GRAY;
        for (String[][] operators : OPERATORS.values()) {
            for (String[] operator : operators) {
                if (operator[0].equals(code)) color = new Color(Integer.parseInt(operator[2], 16));
            }
        }
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(2, 2, 56, 56);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        BackendServer.send(ex, 200, "image/png", png.toByteArray());
    }

    private static void refuse(HttpExchange ex, String message) throws IOException {
        BackendServer.sendJson(ex, 403, BackendServer.map("status", "ERROR", "message", message));
    }

    private static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    private static String text(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }
}
