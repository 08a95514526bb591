/*
 * Checks that QOSCarrierResult.unserialize fills a carrier from its JSON object. The fields are
 * the code, a hex color without its hash, a string rate read as a float, the awarded flag and a
 * per-protocol data map. A payload with no data key still keeps the fields read before it.
 */
package qosi.fr.usingqosiframework.qosbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QOSCarrierResultTest {

    @Test
    public void parsesOneCarrierWithItsProtocols() throws Exception {
        QOSCarrierResult result = new QOSCarrierResult();
        // The data object holds three protocols, so WEB is absent and the count is three. Its kpi
        // and rate are JSON strings that read back as floats, e.g. "42.5" gives 42.5f.
        result.unserialize(new JSONObject("{\"code\":\"20801\",\"name\":\"Orange\",\"color\":\"FF6600\",\"rate\":\"3.5\","
                + "\"awarded\":1,\"data\":{\"DL\":{\"kpi\":\"42.5\",\"rate\":\"4\"},\"UL\":{\"kpi\":\"9.1\",\"rate\":\"3\"},"
                + "\"VOICE_CALL\":{\"kpi\":\"98\",\"rate\":\"5\"}}}"));

        assertEquals("20801", result.code);
        assertEquals(Color.parseColor("#FF6600"), result.color);
        // A delta of 0 demands exact equality, which holds because 3.5 is exact in binary floating
        // point.
        assertEquals(3.5f, result.globalRate, 0f);
        // awarded 1 is read as the best flag.
        assertTrue(result.isBest);
        assertEquals(42.5f, result.kpiForProtocol(QOSProtocol.DL), 0f);
        assertEquals(3f, result.noteForProtocol(QOSProtocol.UL), 0f);
        assertEquals(98f, result.kpiForProtocol(QOSProtocol.VOICE_CALL), 0f);
        assertFalse(result.hasKpiForProtocol(QOSProtocol.WEB));
        assertEquals(3, result.getProtocolCount());
    }

    @Test
    public void keepsTheFieldsReadBeforeAMissingKey() throws Exception {
        QOSCarrierResult result = new QOSCarrierResult();
        // There is no data object here, so the protocol count must be zero while name and the
        // false flag from awarded 0 are still set.
        result.unserialize(new JSONObject("{\"code\":\"20810\",\"name\":\"SFR\",\"color\":\"FF0000\",\"rate\":\"2\",\"awarded\":0}"));

        assertEquals("SFR", result.name);
        assertFalse(result.isBest);
        assertEquals(0, result.getProtocolCount());
    }
}
