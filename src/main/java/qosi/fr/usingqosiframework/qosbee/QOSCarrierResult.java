/*
 * Holds one carrier's QOSbee result, filled from a JSON object: identity fields, display colour,
 * an award flag, a global rate, and per-protocol KPI and note values. unserialize reads the
 * top-level fields and then passes each entry of the "data" object through setKpiForProtocol and
 * setNoteForProtocol. The accessors read the two maps afterwards, keyed by QOSProtocol.getCode().
 * Keys other than DL, UL, WEB, STREAM and VOICE_CALL all fall to ELSE, so they share one slot and
 * the last one iterated wins.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.graphics.Color;
import android.util.Log;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QOSCarrierResult {

    public String code;
    public String name;
    public int color;
    public boolean isBest;
    public float globalRate;

    /**
     * Keyed by the enum's integer code, for example DL→0 and VOICE_CALL→98, so two protocols with
     * the same code would share an entry.
     */
    private  HashMap<Integer, Float> protocolKpis = new HashMap<>();
    private  HashMap<Integer,Float> protocolNotes = new HashMap<>();

    public URL carrierImageURL;

    /**
     * A JSONException stops parsing at the failing key and is only logged, so the fields and map
     * entries set before that point stay.
     */
    public void unserialize(JSONObject qosbeeResultJSON){

        try {

            code = qosbeeResultJSON.getString("code");
            name = qosbeeResultJSON.getString("name");
            if (qosbeeResultJSON.getString("color") != null) {
                // The "#" prefix is added here, so a stored value such as "FF0000" parses to
                // opaque red.
                color = Color.parseColor( "#" + qosbeeResultJSON.getString("color"));
            }
            // The rate is read as a string and parsed, for example "7.5" gives 7.5f.
            globalRate = Float.parseFloat(qosbeeResultJSON.getString("rate"));
            // Only the value 1 marks the carrier as best; 0, 2 or any other integer gives false.
            isBest = (qosbeeResultJSON.getInt("awarded") == 1);

            JSONObject qosbeeResultDataJSON = qosbeeResultJSON.getJSONObject("data");
            // Each key names a protocol, and its value is an object holding "kpi" and "rate"
            // strings.
            Iterator<String> protocolList = qosbeeResultDataJSON.keys();

            while (protocolList.hasNext()) {
                String protocol = protocolList.next();
                float kpi = Float.parseFloat(qosbeeResultDataJSON.getJSONObject(protocol).getString("kpi"));
                float note = Float.parseFloat(qosbeeResultDataJSON.getJSONObject(protocol).getString("rate"));
                QOSProtocol qosbeeProtocol = QOSProtocol.ELSE;

                if (protocol.equals("DL")) {
                    qosbeeProtocol = QOSProtocol.DL;
                } else if (protocol.equals("UL")) {
                    qosbeeProtocol = QOSProtocol.UL;
                } else if (protocol.equals("WEB")) {
                    qosbeeProtocol = QOSProtocol.WEB;
                } else if (protocol.equals("STREAM")) {
                    qosbeeProtocol = QOSProtocol.STREAM;
                } else if(protocol.equals("VOICE_CALL")){
                    qosbeeProtocol = QOSProtocol.VOICE_CALL;
                }
                else if (protocol.equals("VOICE_QUALITY")) {
                    // voice quality values stay stored under ELSE
                }
                 // Every entry writes both maps under the same code, so the two maps always hold
                 // the same keys.
                 setKpiForProtocol(kpi, qosbeeProtocol);
                setNoteForProtocol(note, qosbeeProtocol);
            }

        } catch (JSONException e) {
            Log.d("4GMARK", e.getMessage());
            e.printStackTrace();
        }
    }

    public void setKpiForProtocol(float value, QOSProtocol protocol) {
        protocolKpis.put(protocol.getCode(), value);
    }

    public boolean hasKpiForProtocol(QOSProtocol protocol) {
        return (protocolKpis.get(protocol.getCode()) != null);
    }

    /**
     * Unboxing throws NullPointerException when no value is stored, so call hasKpiForProtocol
     * first.
     */
    public float kpiForProtocol(QOSProtocol protocol) {
        return protocolKpis.get(protocol.getCode());
    }

    public void setNoteForProtocol(float value, QOSProtocol protocol) {
        protocolNotes.put(protocol.getCode(), value);
    }

    public boolean hasNoteForProtocol(QOSProtocol protocol) {
        return (protocolNotes.get(protocol.getCode()) != null);
    }

    /**
     * Throws NullPointerException like kpiForProtocol when the protocol has no note.
     */
    public float noteForProtocol(QOSProtocol protocol) {
        return protocolNotes.get(protocol.getCode());
    }

    /**
     * Counts distinct codes, so several unrecognised keys merged under ELSE count as one.
     */
    public int getProtocolCount(){
        return protocolKpis.size();
    }

    @Override
    public String toString() {
        return "code=" + code + " name=" + name + " color=" + color + " isBest=" + isBest + " globalRate=" +
                globalRate + " protocolKpis=" + protocolKpis + " protocolNotes=" + protocolNotes;
    }
}
