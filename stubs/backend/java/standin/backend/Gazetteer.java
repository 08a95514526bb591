/*
 * Stand-in for the geocoding service that the place search asks (Mapbox's geocoding v5 API), served
 * by BackendServer under geocoding/. It holds a small gazetteer and answers a forward search:
 *
 *   GET geocoding/v5/mapbox.places/<text>.json?access_token=<token>&limit=<n>
 *       -> a FeatureCollection of the places of which every word of the text begins a word of the full
 *          name (case and accents aside), in the gazetteer's order, at most n (5 by default); each with
 *          its name, full name, centre and point, and its city, region and country (short code) as
 *          context. 401 without a token.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Gazetteer {

    /** name, city, region, country, country short code, latitude, longitude */
    private static final String[][] PLACES = {
            {"Tour Eiffel", "Paris", "Île-de-France", "France", "fr", "48.8584", "2.2945"},
            {"Gare de Lyon", "Paris", "Île-de-France", "France", "fr", "48.8443", "2.3743"},
            {"Place Bellecour", "Lyon", "Auvergne-Rhône-Alpes", "France", "fr", "45.7578", "4.8320"},
            {"Vieux-Port", "Marseille", "Provence-Alpes-Côte d'Azur", "France", "fr", "43.2951", "5.3744"},
            {"Grand-Place", "Brussels", "Brussels-Capital", "Belgium", "be", "50.8467", "4.3525"},
            {"Atomium", "Brussels", "Brussels-Capital", "Belgium", "be", "50.8949", "4.3415"},
            {"Antwerpen-Centraal", "Antwerp", "Flanders", "Belgium", "be", "51.2172", "4.4211"},
            {"Jet d'Eau", "Geneva", "Geneva", "Switzerland", "ch", "46.2074", "6.1557"},
            {"Brandenburger Tor", "Berlin", "Berlin", "Germany", "de", "52.5163", "13.3777"},
    };

    private Gazetteer() {
    }

    static void search(HttpExchange ex, List<String> path) throws IOException {
        Map<String, String> query = BackendServer.query(ex);
        if (path.size() < 4 || !path.get(1).equals("v5") || !path.get(path.size() - 1).endsWith(".json")) {
            BackendServer.sendJson(ex, 404, Map.of("message", "Not Found"));
            return;
        }
        if (query.getOrDefault("access_token", "").isEmpty()) {
            BackendServer.sendJson(ex, 401, Map.of("message", "Not Authorized - No Token"));
            return;
        }
        String text = String.join("/", path.subList(3, path.size()));
        List<String> words = words(text.substring(0, text.length() - ".json".length()));
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 5;

        List<Object> features = new ArrayList<>();
        for (int i = 0; i < PLACES.length && features.size() < limit; i++) {
            String[] place = PLACES[i];
            String placeName = place[0] + ", " + place[1] + ", " + place[2] + ", " + place[3];
            List<String> nameWords = words(placeName);
            if (words.isEmpty() || !words.stream().allMatch(w -> nameWords.stream().anyMatch(n -> n.startsWith(w)))) continue;
            List<Double> center = Arrays.asList(Double.valueOf(place[6]), Double.valueOf(place[5]));
            features.add(BackendServer.map("id", "poi." + (i + 1), "type", "Feature", "place_type", List.of("poi"),
                    "relevance", 1.0, "properties", Map.of(), "text", place[0], "place_name", placeName, "center", center,
                    "geometry", Map.of("type", "Point", "coordinates", center),
                    "context", List.of(Map.of("id", "place." + (i + 1), "text", place[1]),
                            Map.of("id", "region." + (i + 1), "text", place[2]),
                            Map.of("id", "country." + (i + 1), "text", place[3], "short_code", place[4]))));
        }
        BackendServer.sendJson(ex, 200, BackendServer.map("type", "FeatureCollection", "query", words, "features", features,
                "attribution", "stand-in gazetteer"));
    }

    /** The words of a text, lower case and without accents. */
    private static List<String> words(String text) {
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        List<String> words = new ArrayList<>(Arrays.asList(plain.split("[^\\p{Alnum}]+")));
        words.removeIf(String::isEmpty);
        return words;
    }
}
