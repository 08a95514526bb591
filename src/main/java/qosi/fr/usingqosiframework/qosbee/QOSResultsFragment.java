/*
 * Fetches per-carrier network quality results for one or more places from a remote ranking service
 * and lays them out as per-category gauges, an overall ranking and a top-carrier award. When the
 * view is created, a background task builds a JSON request from the geocoded device position
 * (single address) or from a list of places (multiple addresses). It posts the request with OkHttp
 * and polls every 200 ms until the response callback sets either a success flag or a failure flag.
 * The callback fills maps keyed by carrier name or code, and progress messages then make the UI
 * thread read those maps to build the rows. The results container stays hidden until the
 * pending-logo counter returns to zero, and the setters must be called before the view is created
 * because the task reads their values at once.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.util.FragmentUtil;

import melnenix.Database.room.Entities.QOSbeePlace;
import melnenix.Monitoring.QSMonitoringAggregatedLog;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSLocationPlace;

/**
 * Acts as the OnDownloadCompleted listener handed to each AsyncImageView, so logo completions come
 * back to downloadCompleted and drive the pending counter.
 */
public class QOSResultsFragment extends Fragment implements OnDownloadCompleted {

    /**
     * Seconds used for the connect, write and read timeouts of the client built for each request.
     */
    private final static int DEFAULT_TIMEOUT = 60;
    /**
     * Country used for the service URL when the map path cannot geocode the device position.
     */
    private final static String DEFAULT_COUNTRY_CODE = "FR";

    /**
     * Chooses the request shape; it stays a single address at the device position unless
     * setActionType changes it before the view is created.
     */
    private QOSActionType qosActionType = QOSActionType.UNI_ADDRESS;
    /**
     * Places sent in a multi-address request; replaced on the background thread by coordinate-only
     * places built from aggregatedLogs when the fragment comes from the map.
     */
    private ArrayList<QOSbeePlace> selectedQOSbeePlaces;
    /**
     * Raw carrier entries of the last accepted response, including the aggregate entry whose name
     * equals QOSBEE_RESPONSE_ALL_KEY; every layout builder iterates it in array order.
     */
    private JSONArray dataArray;
    /**
     * Replaced by a freshly built client with the timeouts on every requestAPI call.
     */
    private OkHttpClient httpClient = new OkHttpClient();
    private LinearLayout globalLayout;
    private Context mContext;
    /**
     * Number of columns per row: the response array length minus one, so the aggregate entry is
     * not counted; for example, four entries give three columns.
     */
    private int carrierNumber;
    private boolean isFromMapFragment = false;
    GenerateInterface generateInterface;
    /**
     * Set by the response callback on another thread and polled by the background task; volatile
     * so the poller sees each write. gotAddressDatas is written only after all maps are filled, so
     * reading it as true also makes those map writes visible to the task thread.
     */
    private volatile boolean gotAddressDatas = false;
    /**
     * Failure flag raised by a geocoding error, a JSON error, an HTTP failure or a refused status;
     * reset by the task after polling ends.
     */
    private volatile boolean somethingWentWrong = false;
    /**
     * Count of carrier logos still loading in the overall section; incremented once per row and
     * decremented on each completion, never left below zero.
     */
    private int downloadInProgress = 0;
    /**
     * Copy of the logs given through setAggregatedLogs; read only when isFromMapFragment is true.
     */
    private ArrayList<QSMonitoringAggregatedLog> aggregatedLogs;
    /**
     * Lets incrementLoadingInProgress post the loading message only once per fragment instance.
     */
    private boolean firstTime = true;

    /**
     * Per-category KPI values, kept as the raw strings from the response and keyed by carrier
     * name; the two voice maps only receive carriers whose data object holds voice entries.
     */
    HashMap<String, String> downloadKpiHashMap;
    HashMap<String, String> uploadKpiHashMap;
    HashMap<String, String> webKpiHashMap;
    HashMap<String, String> streamingKpiHashMap;
    HashMap<String, String> voiceCallKpiHashMap;
    HashMap<String, String> voiceQualityKpiHashMap;

    /**
     * Per-category rates keyed by carrier name; the builders multiply them by 100 before handing
     * them to the gauges, so 0.75 becomes 75.
     */
    HashMap<String, String> downloadRateHashMap;
    HashMap<String, String> uploadRateHashMap;
    HashMap<String, String> webRateHashMap;
    HashMap<String, String> streamingRateHashMap;
    HashMap<String, String> voiceCallRateHashMap;
    HashMap<String, String> voiceQualityRateHashMap;

    /**
     * Overall rate of each carrier, keyed by carrier code; the same code identifies the logo in
     * the award section.
     */
    HashMap<String, String> globalStarsHashMap;

    /**
     * Written by buildRequestURL and read right after by requestAPI in the same callback.
     */
    String requestURL;

    /**
     * JSON field names and fixed values come from string resources, injected by ButterKnife.bind
     * in onCreateView. The request and response formats are therefore changed in resources, not in
     * this code.
     */
    @BindString(R.string.qosbee_place_hash_key)
    String QOSBEE_PLACE_HASH_KEY;
    @BindString(R.string.qosbee_place_hash_value)
    String QOSBEE_PLACE_HASH_VALUE;
    @BindString(R.string.qosbee_place_date_key)
    String QOSBEE_PLACE_DATE_KEY;
    @BindString(R.string.qosbee_place_addresses_key)
    String QOSBEE_PLACE_ADDRESSES_KEY;
    @BindString(R.string.qosbee_place_latitude_key)
    String QOSBEE_PLACE_LATITUDE_KEY;
    @BindString(R.string.qosbee_place_longitude_key)
    String QOSBEE_PLACE_LONGITUDE_KEY;
    @BindString(R.string.qosbee_place_weighting_key)
    String QOSBEE_PLACE_WEIGHTING_KEY;
    @BindString(R.string.qosbee_place_name_key)
    String QOSBEE_PLACE_NAME_KEY;
    @BindString(R.string.qosbee_place_city_key)
    String QOSBEE_PLACE_CITY_KEY;
    @BindString(R.string.qosbee_place_country_key)
    String QOSBEE_PLACE_COUNTRY_KEY;

    @BindString(R.string.qosbee_response_ul_key)
    String QOSBEE_RESPONSE_UL_KEY;
    @BindString(R.string.qosbee_response_dl_key)
    String QOSBEE_RESPONSE_DL_KEY;
    @BindString(R.string.qosbee_response_stream_key)
    String QOSBEE_RESPONSE_STREAM_KEY;
    @BindString(R.string.qosbee_response_web_key)
    String QOSBEE_RESPONSE_WEB_KEY;
    @BindString(R.string.qosbee_response_voicecall_key)
    String QOSBEE_RESPONSE_VOICECALL_KEY;
    @BindString(R.string.qosbee_response_voicequality_key)
    String QOSBEE_RESPONSE_VOICEQUALITY_KEY;

    @BindString(R.string.qosbee_response_status_key)
    String QOSBEE_RESPONSE_STATUS_KEY;
    @BindString(R.string.qosbee_response_status_ok_value)
    String QOSBEE_RESPONSE_STATUS_OK_VALUE;
    @BindString(R.string.qosbee_response_data_key)
    String QOSBEE_RESPONSE_DATA_KEY;
    @BindString(R.string.qosbee_response_code_key)
    String QOSBEE_RESPONSE_CODE_KEY;
    @BindString(R.string.qosbee_response_name_key)
    String QOSBEE_RESPONSE_NAME_KEY;
    @BindString(R.string.qosbee_response_color_key)
    String QOSBEE_RESPONSE_COLOR_KEY;
    @BindString(R.string.qosbee_response_rate_key)
    String QOSBEE_RESPONSE_RATE_KEY;
    @BindString(R.string.qosbee_response_kpi_key)
    String QOSBEE_RESPONSE_KPI_KEY;

    @BindString(R.string.qosbee_response_all_key)
    String QOSBEE_RESPONSE_ALL_KEY;

    /**
     * Views injected by ButterKnife.bind; they are null before onCreateView runs, so no code that
     * touches them may run earlier.
     */
    @BindView(R.id.result_container)
    RelativeLayout resultContainer;

    @BindView(R.id.results_inside_layout)
    LinearLayout resultsInsideLayout;

    @BindView(R.id.download_carrier_layout)
    LinearLayout downloadCarrierLayout;

    @BindView(R.id.download_value_layout)
    LinearLayout downloadValueLayout;

    @BindView(R.id.upload_carrier_layout)
    LinearLayout uploadCarrierLayout;

    @BindView(R.id.upload_value_layout)
    LinearLayout uploadValueLayout;

    @BindView(R.id.web_carrier_layout)
    LinearLayout webCarrierLayout;

    @BindView(R.id.web_value_layout)
    LinearLayout webValueLayout;

    @BindView(R.id.streaming_carrier_layout)
    LinearLayout streamingCarrierLayout;

    @BindView(R.id.streaming_value_layout)
    LinearLayout streamingValueLayout;

    @BindView(R.id.voice_call_carrier_layout)
    LinearLayout voiceCallCarrierLayout;

    @BindView(R.id.voice_call_value_layout)
    LinearLayout voiceCallValueLayout;

    @BindView(R.id.voice_quality_carrier_layout)
    LinearLayout voiceQualityCarrierLayout;

    @BindView(R.id.voice_quality_value_layout)
    LinearLayout voiceQualityValueLayout;

    @BindView(R.id.download_layout)
    LinearLayout downloadLayout;

    @BindView(R.id.upload_layout)
    LinearLayout uploadLayout;

    @BindView(R.id.web_layout)
    LinearLayout webLayout;

    @BindView(R.id.streaming_layout)
    LinearLayout streamingLayout;

    @BindView(R.id.voice_call_layout)
    LinearLayout voiceCallLayout;

    @BindView(R.id.voice_quality_layout)
    LinearLayout voiceQualityLayout;


    /**
     * Receives one logo for each carrier tied for the highest overall rate.
     */
    @BindView(R.id.award_carrier_layout)
    LinearLayout awardCarrierLayout;

    @BindView(R.id.results_layout)
    LinearLayout resultsLayout;

    @BindView(R.id.info_textview)
    TextView loadingInfo;

    @BindView(R.id.progressContainer)
    RelativeLayout progressContainer;

    @BindView(R.id.results_title)
    TextView resultsTitleTextView;

    /**
     * Visible only when both data and voice results exist; see setVisibilityOfBarAndLayout.
     */
    @BindView(R.id.data_imagebutton)
    ImageButton dataImageButton;
    @BindView(R.id.voice_imagebutton)
    ImageButton voiceImageButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context captured once here and reused by the layout builders, buildRequestURL and the
        // error dialog.
        this.mContext = getContext();

        // Maps are created once per fragment instance. The response callback only puts into them,
        // so a carrier name seen twice keeps its last values.
        downloadKpiHashMap = new HashMap<>();
        uploadKpiHashMap = new HashMap<>();
        webKpiHashMap = new HashMap<>();
        streamingKpiHashMap = new HashMap<>();
        voiceCallKpiHashMap = new HashMap<>();
        voiceQualityKpiHashMap = new HashMap<>();

        downloadRateHashMap = new HashMap<>();
        uploadRateHashMap = new HashMap<>();
        webRateHashMap = new HashMap<>();
        streamingRateHashMap = new HashMap<>();
        voiceCallRateHashMap = new HashMap<>();
        voiceQualityRateHashMap = new HashMap<>();

        globalStarsHashMap = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before the task starts, because its progress handlers use the bound
        // views and strings.
        View v = inflater.inflate(R.layout.qos_results_fragment, null);
        ButterKnife.bind(this, v);

        // Results stay invisible behind the progress view until decrementLoadingInProgress reveals
        // them.
        hideResultContainer();
        progressContainer.setVisibility(View.VISIBLE);
        generateInterface = new GenerateInterface();
        // Runs the whole fetch-and-build sequence with the current action type; setters called
        // after this point no longer affect this run.
        generateInterface.execute(qosActionType);

        // On the map path the loading text first names the address step; the task's first progress
        // message replaces it once the task is running.
        if (isFromMapFragment) {
            loadingInfo.setText(getResources().getString(R.string.getting_addresses));
        }

        return v;
    }

    /**
     * Formats the ranking service URL resource with the country code as its argument and appends
     * the hashed key verbatim. The result is left in requestURL rather than returned, so
     * requestAPI must read it right after.
     */
    private void buildRequestURL(String source, String key) {
        String url = String.format(mContext.getString(R.string.ranking_service_url), source);
        url += key;

        requestURL = url;
    }

    /**
     * Assembles the JSON body and the service URL, then hands both to requestAPI; it is called
     * from the task's background thread. Success or failure is reported only through the shared
     * flags, never through a return value.
     */
    private void buildRequest(QOSActionType type) {
        try {
            // json's global
            JSONObject jsonGlobal = new JSONObject();
            // timestamp is part of the md5 key
            String timestamp = "" + DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date());
            // get current location
            QSSystemMetricsManager qsSystemMetricsManager = QSSystemMetricsManager.getInstance(QOSI.applicationContext);
            // Only the latitude and longitude of this Location are read later, for the body and
            // for reverse geocoding.
            Location location = new Location("");
            location.setLatitude(qsSystemMetricsManager.getQsgpsData().getLatitude());
            location.setLongitude(qsSystemMetricsManager.getQsgpsData().getLongitude());

            switch (type) {
                case UNI_ADDRESS:
                    // Single address: the city and country for the body and the URL come from
                    // reverse geocoding the device position, so nothing is sent until geocoding
                    // answers.
                    qsSystemMetricsManager.geocode(location, new ICompletionHandler<QSLocationPlace>() {
                        @Override
                        public void onSuccess(QSLocationPlace qsLocationPlace) {
                            // prepare json array
                            JSONArray jsonArray = new JSONArray();
                            try {
                                // prepare array addresses
                                JSONObject jsonAddresses = new JSONObject();
                                // put the location infos
                                jsonAddresses.put(QOSBEE_PLACE_LATITUDE_KEY, location.getLatitude());
                                // The device coordinates themselves are sent, not the geocoded
                                // ones.
                                jsonAddresses.put(QOSBEE_PLACE_LONGITUDE_KEY, location.getLongitude());
                                // put weighting
                                jsonAddresses.put(QOSBEE_PLACE_WEIGHTING_KEY, 100);
                                // put geocoding data
                                jsonAddresses.put(QOSBEE_PLACE_NAME_KEY, "");
                                // The geocoded place fills only the city and country; the name
                                // stays empty for this path.
                                jsonAddresses.put(QOSBEE_PLACE_CITY_KEY, qsLocationPlace.getCity());
                                jsonAddresses.put(QOSBEE_PLACE_COUNTRY_KEY, qsLocationPlace.getCountryCode());
                                //add addresses datas into the json array
                                jsonArray.put(jsonAddresses);
                                //add json array into the global json
                                jsonGlobal.put(QOSBEE_PLACE_HASH_KEY, QOSBEE_PLACE_HASH_VALUE);
                                // The same timestamp string goes into the body's date field and
                                // into generateKey. Because "hh" formats the hour on a 12-hour
                                // clock, 14:05 is written as 02:05.
                                jsonGlobal.put(QOSBEE_PLACE_DATE_KEY, timestamp);
                                jsonGlobal.put(QOSBEE_PLACE_ADDRESSES_KEY, jsonArray);
                            } catch (JSONException e) {
                                // set something went wrong to true
                                somethingWentWrong = true;
                            }

                            // The country code from the geocoded place fills the URL resource's
                            // placeholder, and the hashed timestamp is appended after it.
                            buildRequestURL(qsLocationPlace.getCountryCode(), generateKey(timestamp));
                            requestAPI(requestURL, jsonGlobal);
                        }

                        @Override
                        public void onError(QSTestError qsTestError, String s, Object o) {
                            // set something went wrong to true
                            somethingWentWrong = true;
                        }
                    });
                    break;
                // Multiple addresses: one JSON entry per selected place, in list order, each with
                // the same weighting of 100.
                case MULTI_ADDRESSES:
                    // prepare json array
                    JSONArray jsonArray = new JSONArray();
                    try {
                        for (int i = 0; i < selectedQOSbeePlaces.size(); i++) {
                            JSONObject jsonAddresses = new JSONObject();
                            // put the location infos
                            if (selectedQOSbeePlaces.get(i).getName() != null) {
                                jsonAddresses.put(QOSBEE_PLACE_NAME_KEY, selectedQOSbeePlaces.get(i).getName());
                            }
                            if (selectedQOSbeePlaces.get(i).getCity() != null) {
                                jsonAddresses.put(QOSBEE_PLACE_CITY_KEY, selectedQOSbeePlaces.get(i).getCity());
                            }
                            if (selectedQOSbeePlaces.get(i).getCountryCode() != null) {
                                jsonAddresses.put(QOSBEE_PLACE_COUNTRY_KEY, selectedQOSbeePlaces.get(i).getCountryCode());
                            }

                            // Coordinates are always sent, whatever fields are missing.
                            jsonAddresses.put(QOSBEE_PLACE_LATITUDE_KEY, selectedQOSbeePlaces.get(i).getLatitude());
                            jsonAddresses.put(QOSBEE_PLACE_LONGITUDE_KEY, selectedQOSbeePlaces.get(i).getLongitude());
                            // put weighting
                            jsonAddresses.put(QOSBEE_PLACE_WEIGHTING_KEY, 100);
                            //add addresses datas into the json array
                            jsonArray.put(jsonAddresses);
                        }

                        // add json array into the global json
                        jsonGlobal.put(QOSBEE_PLACE_HASH_KEY, QOSBEE_PLACE_HASH_VALUE);
                        jsonGlobal.put(QOSBEE_PLACE_DATE_KEY, timestamp);
                        jsonGlobal.put(QOSBEE_PLACE_ADDRESSES_KEY, jsonArray);
                    } catch (JSONException e) {
                        // set something went wrong to true
                        somethingWentWrong = true;
                    }

                    // Places from the map carry no country, so the URL country comes from
                    // geocoding the device position, with DEFAULT_COUNTRY_CODE on error. The break
                    // skips the first-place path below, so only one request goes out.
                    if (isFromMapFragment) {
                        qsSystemMetricsManager.geocode(location, new ICompletionHandler<QSLocationPlace>() {
                            @Override
                            public void onSuccess(QSLocationPlace qsLocationPlace) {
                                buildRequestURL(qsLocationPlace.getCountryCode(), generateKey(timestamp));
                                requestAPI(requestURL, jsonGlobal);
                            }

                            @Override
                            public void onError(QSTestError qsTestError, String s, Object o) {
                                buildRequestURL(DEFAULT_COUNTRY_CODE, generateKey(timestamp));
                                requestAPI(requestURL, jsonGlobal);
                            }
                        });
                        break;
                    }

                    // Otherwise the first selected place decides the country for the whole
                    // request, so the list must hold at least one place.
                    buildRequestURL(selectedQOSbeePlaces.get(0).getCountryCode(), generateKey(timestamp));
                    requestAPI(requestURL, jsonGlobal);

                    break;
                default:
                    break;
            }
        } catch (QSGenericException e) {
            // no request goes: the polling loop stops on the failure
            somethingWentWrong = true;
        }

    }

    /**
     * Posts the JSON body to the URL asynchronously. OkHttp runs the callback on its own thread;
     * the callback fills the shared maps and then sets one of the flags the task is polling.
     */
    private void requestAPI(String url, JSONObject json) {
        // The body is declared as UTF-8 JSON text; toString produces the compact JSON form of the
        // object.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json.toString());
        Request request = new Request.Builder()
                .url(url)
                .addHeader("User-Agent", "OkHttp Bot")
                .post(body)
                .build();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // A new client is built per request with all three timeouts at DEFAULT_TIMEOUT seconds;
        // the default client from the field initializer is never used for a call.
        httpClient = clientBuilder.build();

        httpClient.newCall(request).enqueue(new Callback() {
            // Network failures, including a timeout after DEFAULT_TIMEOUT seconds, arrive here and
            // mark the run as failed.
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // set boolean to true to show the dialog in the generate interface thread
                somethingWentWrong = true;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // matches treats the resource value as a regular expression that must cover
                    // the whole status string; it is not a substring test.
                    if (jsonObject.getString(QOSBEE_RESPONSE_STATUS_KEY).matches(QOSBEE_RESPONSE_STATUS_OK_VALUE)) {
                        dataArray = jsonObject.getJSONArray(QOSBEE_RESPONSE_DATA_KEY);
                        carrierNumber = dataArray.length();

                        // One array entry is the aggregate named QOSBEE_RESPONSE_ALL_KEY, which
                        // every column loop skips. For example, three operators plus the aggregate
                        // give length 4 and three columns.
                        carrierNumber--;

                        // prepare array
                        ArrayList<QOSCarrierResult> qosCarrierResults = new ArrayList<>();

                        for (int iterator = 0; iterator < dataArray.length(); iterator++) {
                            // Skips the aggregate entry so only real carriers reach the maps.
                            if (!dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY).equals(QOSBEE_RESPONSE_ALL_KEY)) {

                                //Use of the unserialise function to get the carrier result
                                QOSCarrierResult qosCarrierResult = new QOSCarrierResult();
                                qosCarrierResult.unserialize(dataArray.getJSONObject(iterator));

                                // Each carrier holds a data object with one sub-object per
                                // category, each carrying a kpi string and a rate string read by
                                // the keys below.
                                JSONObject kpiJsonObject = dataArray.getJSONObject(iterator).getJSONObject(QOSBEE_RESPONSE_DATA_KEY);

                                // Extract KPI values per carrier name
                                downloadKpiHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                        kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_DL_KEY).getString(QOSBEE_RESPONSE_KPI_KEY));

                                uploadKpiHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                        kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_UL_KEY).getString(QOSBEE_RESPONSE_KPI_KEY));

                                webKpiHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                        kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_WEB_KEY).getString(QOSBEE_RESPONSE_KPI_KEY));

                                streamingKpiHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                        kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_STREAM_KEY).getString(QOSBEE_RESPONSE_KPI_KEY));

                                // More than four keys means voice categories sit beside download,
                                // upload, web and streaming; six keys fill both voice maps, four
                                // skip them. A named key that is absent throws JSONException,
                                // which ends in the failure catch with the maps partly filled.
                                if (dataArray.getJSONObject(iterator).getJSONObject(QOSBEE_RESPONSE_DATA_KEY).length() > 4) {
                                    // Extract voice KPI values when the carrier has voice data
                                    voiceCallKpiHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                            kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_VOICECALL_KEY).getString(QOSBEE_RESPONSE_KPI_KEY));

                                    voiceQualityKpiHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                            kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_VOICEQUALITY_KEY).getString(QOSBEE_RESPONSE_KPI_KEY));
                                }

                                // Extract rates per carrier name
                                downloadRateHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                        kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_DL_KEY).getString(QOSBEE_RESPONSE_RATE_KEY));

                                uploadRateHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                        kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_UL_KEY).getString(QOSBEE_RESPONSE_RATE_KEY));

                                webRateHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                        kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_WEB_KEY).getString(QOSBEE_RESPONSE_RATE_KEY));

                                streamingRateHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                        kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_STREAM_KEY).getString(QOSBEE_RESPONSE_RATE_KEY));

                                if (dataArray.getJSONObject(iterator).getJSONObject(QOSBEE_RESPONSE_DATA_KEY).length() > 4) {
                                    // Extract voice rates when the carrier has voice data
                                    voiceCallRateHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                            kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_VOICECALL_KEY).getString(QOSBEE_RESPONSE_RATE_KEY));

                                    voiceQualityRateHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY),
                                            kpiJsonObject.getJSONObject(QOSBEE_RESPONSE_VOICEQUALITY_KEY).getString(QOSBEE_RESPONSE_RATE_KEY));
                                }

                                // The award and overall sections use the carrier code as the key
                                // and the carrier's top-level rate, not a category rate, as the
                                // value.
                                globalStarsHashMap.put(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_CODE_KEY),
                                        dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_RATE_KEY));

                            }
                        }
                        // Written after every map entry, so a polling thread that sees it as true
                        // also sees the filled maps.
                        gotAddressDatas = true;
                    } else {
                        // a refused request ends the polling loop as a failure
                        somethingWentWrong = true;
                    }
                } catch (JSONException e) {
                    // A malformed body or any missing key lands here and fails the whole result,
                    // even if some carriers were already stored.
                    e.printStackTrace();
                    somethingWentWrong = true;
                }
            }
        });
    }

    /**
     * Concatenates two fixed strings with the timestamp and returns the MD5 hex digest, which
     * buildRequestURL appends to the service URL.
     */
    private String generateKey(String timestamp) {
        String key = "";

        key += "QOSBEE";
        key += "QOSBEE_LICENCE_ID_PLACEHOLDER";
        key += timestamp;

        return md5(key);
    }

    /**
     * Get md5 hashage
     *
     * @param s to hash
     * @return String
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; the fixed strings and the formatted
            // timestamp here are plain ASCII digits and letters.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte hash : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so a negative byte does
                // not print as ffffffxx; for example, byte -1 gives "ff".
                String h = Integer.toHexString(0xFF & hash);
                // Pads single-digit values to keep two characters per byte; byte 10 gives "a",
                // which becomes "0a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // An empty string is returned only when the MD5 algorithm is unavailable.
        return "";
    }

    /**
     * Makes two passes over the overall rates: the first finds the highest, the second adds a 100
     * dp logo for each carrier whose rate equals it. Ties therefore produce several logos; rates
     * 0.8, 0.9 and 0.9 give two.
     */
    private void createCarrierAward() {
        // Starts at 0, so if every rate is 0 each carrier matches; an empty map adds nothing.
        float star = 0;
        for (Map.Entry<String, String> entry : globalStarsHashMap.entrySet()) {
            // get information
            String keyOperator = entry.getKey();
            String starsOfOperator = entry.getValue();

            float starFloat = Float.parseFloat(starsOfOperator);
            if (starFloat > star) {
                star = starFloat;
            }
        }
        for (Map.Entry<String, String> entry : globalStarsHashMap.entrySet()) {

            // get information
            String keyOperator = entry.getKey();
            String starsOfOperator = entry.getValue();
            // Exact float equality holds here because both passes parse the same string in the
            // same way.
            if (Float.parseFloat(starsOfOperator) == star) {
                // The host activity must be a BottomHomeActivity, since its memory cache is shared
                // with the logo views. This fragment is passed as the completion listener, but
                // award logos are not counted by incrementLoadingInProgress.
                AsyncImageView asyncImageView = new AsyncImageView(mContext, keyOperator,
                        ((BottomHomeActivity) getActivity()).getmMemoryCache(),
                        this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getPixelsFromDP(100),
                        getPixelsFromDP(100));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                asyncImageView.setLayoutParams(layoutParams);
                awardCarrierLayout.addView(asyncImageView);
            }

        }
    }


    /**
     * Builds the download row pair: a name column and a gauge column per carrier, in array order.
     * Each column has weight 1 within a weight sum of carrierNumber, so the columns share the
     * width equally.
     */
    private void createDownloadLayout() {
        try {
            // params for textview columns
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
            textParams.weight = 1.0f;

            int column = carrierNumber;

            downloadCarrierLayout.setWeightSum(column);
            downloadValueLayout.setWeightSum(column);

            for (int iterator = 0; iterator < dataArray.length(); iterator++) {
                if (!dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY).equals(QOSBEE_RESPONSE_ALL_KEY)) {
                    GothamBookTextView textView = new GothamBookTextView(mContext);
                    textView.setLayoutParams(textParams);
                    textView.setGravity(Gravity.CENTER);
                    // The color field holds hex digits without the leading '#'; for example,
                    // "FF0000" becomes "#FF0000" and gives red text.
                    textView.setTextColor(Color.parseColor("#" + dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY)));
                    textView.setText(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY));
                    downloadCarrierLayout.addView(textView);


                    float star = Float.parseFloat(downloadRateHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY)));
                    // The rate is scaled by 100 for the gauge, so 0.75 gives 75.
                    star = star * 100;
                    // The KPI is divided by 1000 and shown with one decimal, so "45230" gives
                    // "45.2 Mbps". String.format uses the default locale, so the decimal separator
                    // can be a comma.
                    String value = String.format("%.1f %s",
                            Float.parseFloat(downloadKpiHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY))) / 1000.0, "Mbps");


                    ResultJaugeView resultJaugeView = new ResultJaugeView(mContext, star,
                            dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY), false, value, true);
                    // The height of 40 and the margins are raw pixels, unlike the dp-converted
                    // sizes in the overall section.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 40);
                    layoutParams.setMargins(10, 0, 5, 0);
                    layoutParams.weight = 1.0f;
                    resultJaugeView.setLayoutParams(layoutParams);
                    resultJaugeView.setGravity(Gravity.CENTER);
                    downloadValueLayout.addView(resultJaugeView);
                }
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Same structure as the download row; only the maps, the left margin and the unit string,
     * taken from resources, differ.
     */
    private void createUploadLayout() {
        try {
            // params for textview columns
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
            textParams.weight = 1.0f;

            int column = carrierNumber;

            uploadCarrierLayout.setWeightSum(column);
            uploadValueLayout.setWeightSum(column);

            for (int iterator = 0; iterator < dataArray.length(); iterator++) {
                if (!dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY).equals(QOSBEE_RESPONSE_ALL_KEY)) {
                    GothamBookTextView textView = new GothamBookTextView(mContext);
                    textView.setLayoutParams(textParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor("#" + dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY)));
                    textView.setText(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY));
                    uploadCarrierLayout.addView(textView);

                    float star = Float.parseFloat(uploadRateHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY)));
                    star = star * 100;
                    // Divided by 1000 with one decimal, so "12800" gives 12.8 followed by the
                    // resource unit.
                    String value = String.format("%.1f %s",
                            Float.parseFloat(uploadKpiHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY))) / 1000.0, getResources().getString(R.string.bitrate_unit_mbps));
                    ResultJaugeView resultJaugeView = new ResultJaugeView(mContext, star,
                            dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY), false, value, true);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 40);
                    layoutParams.setMargins(5, 0, 5, 0);
                    layoutParams.weight = 1.0f;
                    resultJaugeView.setLayoutParams(layoutParams);
                    resultJaugeView.setGravity(Gravity.CENTER);
                    uploadValueLayout.addView(resultJaugeView);
                }
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Web row: the KPI is divided by 1000 and shown in seconds, so "2360" gives "2.4 s".
     */
    private void createWebLayout() {
        try {
            // params for textview columns
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
            textParams.weight = 1.0f;

            int column = carrierNumber;

            webCarrierLayout.setWeightSum(column);
            webValueLayout.setWeightSum(column);

            for (int iterator = 0; iterator < dataArray.length(); iterator++) {
                if (!dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY).equals(QOSBEE_RESPONSE_ALL_KEY)) {
                    GothamBookTextView textView = new GothamBookTextView(mContext);
                    textView.setLayoutParams(textParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor("#" + dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY)));
                    textView.setText(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY));
                    webCarrierLayout.addView(textView);

                    float star = Float.parseFloat(webRateHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY)));
                    star = star * 100;
                    String value = String.format("%.1f s",
                            Float.parseFloat(webKpiHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY))) / 1000.0);
                    ResultJaugeView resultJaugeView = new ResultJaugeView(mContext, star,
                            dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY), false, value, true);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 40);
                    layoutParams.setMargins(5, 0, 5, 0);
                    layoutParams.weight = 1.0f;
                    resultJaugeView.setLayoutParams(layoutParams);
                    resultJaugeView.setGravity(Gravity.CENTER);
                    webValueLayout.addView(resultJaugeView);
                }
            }
        } catch (JSONException e) {
            // Unlike the other builders, this one prints a JSON error; columns added before the
            // error remain in the row.
            e.printStackTrace();
        }

    }

    /**
     * Streaming row, formatted like the web row in seconds, so "1500" gives "1.5 s".
     */
    private void createStreamingLayout() {
        try {
            // params for textview columns
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
            textParams.weight = 1.0f;

            int column = carrierNumber;

            streamingCarrierLayout.setWeightSum(column);
            streamingValueLayout.setWeightSum(column);

            for (int iterator = 0; iterator < dataArray.length(); iterator++) {
                if (!dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY).equals(QOSBEE_RESPONSE_ALL_KEY)) {
                    GothamBookTextView textView = new GothamBookTextView(mContext);
                    textView.setLayoutParams(textParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor("#" + dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY)));
                    textView.setText(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY));
                    streamingCarrierLayout.addView(textView);

                    float star = Float.parseFloat(streamingRateHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY)));
                    star = star * 100;
                    String value = String.format("%.1f s",
                            Float.parseFloat(streamingKpiHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY))) / 1000.0);
                    ResultJaugeView resultJaugeView = new ResultJaugeView(mContext, star,
                            dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY), false, value, true);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 40);
                    layoutParams.setMargins(5, 0, 5, 0);
                    layoutParams.weight = 1.0f;
                    resultJaugeView.setLayoutParams(layoutParams);
                    resultJaugeView.setGravity(Gravity.CENTER);
                    streamingValueLayout.addView(resultJaugeView);
                }
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Voice call row, built only when at least one carrier reported voice data. The weight sum
     * stays carrierNumber even when fewer carriers have voice, so the voice columns leave empty
     * space at the row's end.
     */
    private void createVoiceCallLayout() {
        try {
            // params for textview columns
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
            textParams.weight = 1.0f;

            int column = carrierNumber;

            voiceCallCarrierLayout.setWeightSum(column);
            voiceCallValueLayout.setWeightSum(column);

            for (int iterator = 0; iterator < dataArray.length(); iterator++) {
                // only the carriers that reported voice data ("all" is never in the maps)
                if (voiceCallKpiHashMap.containsKey(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY))) {
                    GothamBookTextView textView = new GothamBookTextView(mContext);
                    textView.setLayoutParams(textParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor("#" + dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY)));
                    textView.setText(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY));
                    voiceCallCarrierLayout.addView(textView);

                    float star = Float.parseFloat(voiceCallRateHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY)));
                    star = star * 100;
                    // The KPI is scaled by 100 with no decimals, and "%%" prints a literal percent
                    // sign, so "0.97" gives "97 %".
                    String value = String.format("%.0f %%",
                            Float.parseFloat(voiceCallKpiHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY))) * 100);
                    ResultJaugeView resultJaugeView = new ResultJaugeView(mContext, star,
                            dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY), false, value, true);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 40);
                    layoutParams.setMargins(5, 0, 5, 0);
                    layoutParams.weight = 1.0f;
                    resultJaugeView.setLayoutParams(layoutParams);
                    resultJaugeView.setGravity(Gravity.CENTER);
                    voiceCallValueLayout.addView(resultJaugeView);
                }
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Voice quality row, built like the voice call row and only when the voice quality map is not
     * empty.
     */
    private void createVoiceQualityLayout() {
        try {
            // params for textview columns
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
            textParams.weight = 1.0f;

            int column = carrierNumber;

            voiceQualityCarrierLayout.setWeightSum(column);
            voiceQualityValueLayout.setWeightSum(column);

            for (int iterator = 0; iterator < dataArray.length(); iterator++) {
                // only the carriers that reported voice data ("all" is never in the maps)
                if (voiceQualityKpiHashMap.containsKey(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY))) {
                    GothamBookTextView textView = new GothamBookTextView(mContext);
                    textView.setLayoutParams(textParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor("#" + dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY)));
                    textView.setText(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY));
                    voiceQualityCarrierLayout.addView(textView);

                    float star = Float.parseFloat(voiceQualityRateHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY)));
                    star = star * 100;
                    // The KPI is rounded to a whole number out of 5, so "3.6" gives "4 / 5".
                    String value = String.format("%.0f / 5",
                            Float.parseFloat(voiceQualityKpiHashMap.get(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY))));
                    ResultJaugeView resultJaugeView = new ResultJaugeView(mContext, star,
                            dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY), false, value, true);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 40);
                    layoutParams.setMargins(5, 0, 5, 0);
                    layoutParams.weight = 1.0f;
                    resultJaugeView.setLayoutParams(layoutParams);
                    resultJaugeView.setGravity(Gravity.CENTER);
                    voiceQualityValueLayout.addView(resultJaugeView);
                }
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Builds the overall section: a vertical block of carrierNumber rows, each 40 dp tall with a
     * 50 dp logo and a gauge of the carrier's overall rate. It is appended to resultsInsideLayout
     * after the category rows.
     */
    private void createGlobalLayout() {
        try {
            globalLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParamsGlobal = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    getPixelsFromDP(carrierNumber * 40));

            globalLayout.setLayoutParams(layoutParamsGlobal);
            globalLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams layoutParamsAsync = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    0);
            layoutParamsAsync.weight = 1.0f;

            int column = carrierNumber;

            globalLayout.setWeightSum(column);

            for (int iterator = 0; iterator < dataArray.length(); iterator++) {
                if (!dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_NAME_KEY).equals(QOSBEE_RESPONSE_ALL_KEY)) {

                    LinearLayout linearLayout = new LinearLayout(mContext);
                    LinearLayout.LayoutParams layoutParamsHorizontal = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            getPixelsFromDP(40));
                    linearLayout.setLayoutParams(layoutParamsHorizontal);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    // The row is counted before its logo view exists, so the logo's completion has
                    // a matching increment. The results are revealed when
                    // decrementLoadingInProgress brings the count back to zero.
                    incrementLoadingInProgress();
                    AsyncImageView asyncImageView = new AsyncImageView(mContext,
                            dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_CODE_KEY),
                            ((BottomHomeActivity) getActivity()).getmMemoryCache(),
                            this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getPixelsFromDP(50),
                            getPixelsFromDP(50));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    asyncImageView.setLayoutParams(layoutParams);

                    // The overall gauge uses the top-level rate times 100, so 0.62 gives 62.
                    float star = Float.parseFloat(dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_RATE_KEY));
                    star = star * 100;

                    LinearLayout.LayoutParams layoutParamsGlobali = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            getPixelsFromDP(30));
                    layoutParamsGlobali.gravity = Gravity.CENTER_VERTICAL;
                    // Height and margins go through getPixelsFromDP, so they scale with screen
                    // density.
                    layoutParamsGlobali.setMargins(getPixelsFromDP(20), 0, getPixelsFromDP(20), 0);

                    ResultJaugeView resultJaugeView = new ResultJaugeView(mContext, star,
                            dataArray.getJSONObject(iterator).getString(QOSBEE_RESPONSE_COLOR_KEY), true, "", false);
                    resultJaugeView.setLayoutParams(layoutParamsGlobali);


                    linearLayout.addView(asyncImageView);
                    linearLayout.addView(resultJaugeView);

                    globalLayout.addView(linearLayout);
                }
            }
            // The block is added once per call, below whatever the category builders and the
            // separator already placed.
            resultsInsideLayout.addView(globalLayout);
        } catch (JSONException e) {
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel; density 1.5 and 25 dp give 37.5 + 0.5
     * = 38 after truncation.
     */
    private int getPixelsFromDP(int dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Called for each finished logo and delegates to the shared counter.
     */
    @Override
    public void downloadCompleted() {
        decrementLoadingInProgress();
    }

    /**
     * Shows the data and voice buttons only when download results and some voice results both
     * exist; otherwise both are removed from the layout with GONE.
     */
    private void setVisibilityOfBarAndLayout(){

            if (downloadKpiHashMap.size() > 0 && (voiceCallKpiHashMap.size() > 0 || voiceQualityKpiHashMap.size() > 0)) {
                dataImageButton.setVisibility(View.VISIBLE);
                voiceImageButton.setVisibility(View.VISIBLE);
            } else {
                dataImageButton.setVisibility(View.GONE);
                voiceImageButton.setVisibility(View.GONE);
            }
    }


    /**
     * Runs on the UI thread during layout building; posting to the main looper defers the text
     * change until the current progress message is handled. firstTime limits this to a single post
     * for the fragment's lifetime.
     */
    private void incrementLoadingInProgress() {
        this.downloadInProgress++;
        if (firstTime) {
            firstTime = false;
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    progressContainer.setVisibility(View.VISIBLE);
                    loadingInfo.setText(getResources().getString(R.string.searching_for_result));
                }
            });
        }
    }

    /**
     * Public so that completion callbacks reach it through downloadCompleted. The count is clamped
     * at zero, so completions from logos that were never counted cannot drive it negative, and
     * each return to zero posts the reveal again.
     */
    public void decrementLoadingInProgress() {
        this.downloadInProgress--;
        if (downloadInProgress <= 0) {
            downloadInProgress = 0;
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    showResultContainer();
                    progressContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    private void hideResultContainer() {
        resultContainer.setVisibility(View.INVISIBLE);
    }

    private void showResultContainer() {
        resultContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the results by replacing this fragment with the screen it came from: the monitoring
     * map when isFromMapFragment is set, otherwise the location-based root.
     */
    @OnClick(R.id.close_imagebutton)
    protected void closeImageButtonClicked() {
        if (isFromMapFragment) {
            QosbeeMonitoringFragment mapFragment = new QosbeeMonitoringFragment();
            FragmentUtil.replaceNavFragment(getFragmentManager(),mapFragment, QosbeeMonitoringFragment.class.getCanonicalName());
        } else {
            QOSLocationBasedRootFragment qosLocationBasedRootFragment = new QOSLocationBasedRootFragment();
            FragmentUtil.replaceNavFragment(getFragmentManager(),qosLocationBasedRootFragment, QOSLocationBasedRootFragment.class.getCanonicalName());
        }
    }

    /**
     * Needs an attached activity; the task calls it only from onProgressUpdate, after the isAdded
     * check. Confirming with OK also navigates away from the results.
     */
    public void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(mContext.getResources().getString(R.string.error_calculation))
                .setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // leave the results screen
                        closeImageButtonClicked();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Allow to set the action on qosbee api either UNI or MULTI address.
     *
     * @param qosActionType the type of action on qosbee api either UNI or MULTI address
     */
    public void setActionType(QOSActionType qosActionType) {
        // Must be called before onCreateView, which starts the task with this value.
        this.qosActionType = qosActionType;
    }

    /**
     * Set the list of position where we want results
     *
     * @param places selected on map.
     */
    public void setSelectedQOSbeePlaces(ArrayList<QOSbeePlace> places) {
        // Used only for MULTI_ADDRESSES, and overwritten by the task when isFromMapFragment is
        // true.
        this.selectedQOSbeePlaces = places;
    }

    public void setAggregatedLogs(List<QSMonitoringAggregatedLog> aggregatedLogs) {
        // Copies into a new list, so later changes to the caller's list do not reach the task. It
        // must be set before the view is created when isFromMapFragment is true, because the task
        // iterates it.
        this.aggregatedLogs = new ArrayList<>(aggregatedLogs);
    }

    /**
     * Set true if this fragment is opened from the map; the places are then built from the aggregated logs
     *
     * @param isFromMapFragment true if this fragment is opened from the map
     */
    public void setIsFromMapFragment(boolean isFromMapFragment) {
        this.isFromMapFragment = isFromMapFragment;
    }

    /**
     * A method to convert a list of QSMonitoringAggregatedLog to a list of QOSbeePlace with no address
     *
     * @param aggregatedLogs the list of aggregatedLogs to get where we want QOSbee results
     * @return a list of places
     */
    public ArrayList<QOSbeePlace> castQSMonitoringAggregatedLogsToPlacesWithNoAddress(ArrayList<QSMonitoringAggregatedLog> aggregatedLogs) {
        // Each log becomes a place with only coordinates and an empty name, country and city; an
        // empty input yields an empty list.
        ArrayList<QOSbeePlace> tempPlaces = new ArrayList<>(0);
        for (QSMonitoringAggregatedLog aggregatedLog : aggregatedLogs) {
            QOSbeePlace place = new QOSbeePlace();
            place.setName("");
            place.setCountryCode("");
            place.setCity("");
            place.setLongitude(aggregatedLog.getLongitude());
            place.setLatitude(aggregatedLog.getLatitude());
            tempPlaces.add(place);
        }
        return tempPlaces;
    }

    /**
     * Progress bar async task on qosbee api response in order to create linear layout columns
     */
    private class GenerateInterface extends AsyncTask<QOSActionType, String, String> {
        /**
         * The task returns null, so this only forwards to the base class while the fragment is
         * still attached.
         */
        @Override
        protected void onPostExecute(String s) {
            if (QOSResultsFragment.this.isAdded()) {
                super.onPostExecute(s);
            }
        }

        @Override
        protected String doInBackground(QOSActionType... qosActionTypes) {
            // The conversion runs here, off the UI thread, before the request is built; both
            // branches then publish the same loading message.
            if (isFromMapFragment) {
                selectedQOSbeePlaces = castQSMonitoringAggregatedLogsToPlacesWithNoAddress(aggregatedLogs);
                publishProgress("GETTING_RESULTS");
            } else {
                publishProgress("GETTING_RESULTS");
            }

            // The type comes from execute's argument, while buildRequest reads the field; both
            // hold the same value unless setActionType is called after the task starts.
            switch (qosActionTypes[0]) {
                case UNI_ADDRESS:
                    // add all operators into hashmaps
                    // that will allow us to have a quick acess
                    buildRequest(qosActionType);
                    // Published after buildRequest returns, which can be before the geocoding or
                    // HTTP reply, so the title appears while the poll waits.
                    publishProgress("UNI_ADDRESS");
                    // Polls in 200 ms steps; the background thread stays here until the geocoding
                    // and HTTP callbacks set either flag.
                    while (!gotAddressDatas && !somethingWentWrong) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Both flags are reset so a later request starts clean; the failure flag is
                    // read before it is cleared.
                    gotAddressDatas = false;
                    if (somethingWentWrong) {
                        somethingWentWrong = false;
                        publishProgress("ERROR_WHILE_GETTING_RESULT");
                    } else
                        publishProgress("UNI_ADDRESS_CREATE_LAYOUT");
                    break;
                case MULTI_ADDRESSES:
                    // The title message is published before the request, so a single chosen place
                    // shows its address while the poll waits; a null list counts as multiple
                    // places.
                    if (selectedQOSbeePlaces != null && selectedQOSbeePlaces.size() == 1) {
                        publishProgress("MULTI_ADDRESSES_UNIQUE_PLACE");
                    } else {
                        publishProgress("MULTI_ADDRESSES_MULTI_PLACES");
                    }

                    buildRequest(qosActionType);

                    // Same polling contract as the single-address case: the callbacks end the wait
                    // by setting one of the two volatile flags.
                    while (!gotAddressDatas && !somethingWentWrong) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reset before publishing, as in the single-address case.
                    gotAddressDatas = false;
                    if (somethingWentWrong) {
                        somethingWentWrong = false;
                        publishProgress("ERROR_WHILE_GETTING_RESULT");
                    } else
                        publishProgress("MULTI_ADDRESS_CREATE_LAYOUT");
                    break;
                default:
                    break;
            }
            // The return value is unused; all output goes through publishProgress.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Shows the progress view only while attached, matching the guard used by the other
            // callbacks.
            if (QOSResultsFragment.this.isAdded()) {
                super.onPreExecute();
                progressContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // The isAdded guard keeps view and resource access away from a detached fragment,
            // where getResources would throw.
            if (QOSResultsFragment.this.isAdded()) {
                super.onProgressUpdate();

                // Each message is compared against every branch; because the strings differ, at
                // most one branch runs per message.
                if (values[0].equals("GETTING_RESULTS")) {
                    loadingInfo.setText(getResources().getString(R.string.fetching_operator_results));
                }


                if (values[0].equals("UNI_ADDRESS")) {
                    resultsTitleTextView.setText(getResources().getString(R.string.results_here));
                }

                if (values[0].equals("MULTI_ADDRESSES_MULTI_PLACES")) {
                    resultsTitleTextView.setText(getResources().getString(R.string.results_multi_addresses));
                }

                if (values[0].equals("MULTI_ADDRESSES_UNIQUE_PLACE")) {
                     // The resource string is a format with the place's address as its argument
                     // and is rendered as HTML, so markup inside it styles the title.
                     resultsTitleTextView.setText(
                            Html.fromHtml(String.format(getResources().getString(R.string.results_uni_address), selectedQOSbeePlaces.get(0).getAddress()))
                    );
                }

                if (values[0].equals("ERROR_WHILE_GETTING_RESULT")) {
                    showErrorDialog();
                }

                // Order matters: the category rows are built first, then a 2 px separator, the
                // overall section and the award, and finally the button visibility, which reads
                // the filled maps.
                if (values[0].equals("UNI_ADDRESS_CREATE_LAYOUT")) {

                    createDownloadLayout();
                    createUploadLayout();
                    createWebLayout();
                    createStreamingLayout();

                    // Voice rows are skipped when no carrier reported voice data.
                    if (voiceCallKpiHashMap.size() > 0) {
                        createVoiceCallLayout();
                    }

                    if (voiceQualityKpiHashMap.size() > 0) {
                        createVoiceQualityLayout();
                    }


                    // Only the single-address layout gets this separator above the overall
                    // section.
                    View separator = new View(getContext());

                    RelativeLayout.LayoutParams separatorLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            2);

                    separator.setLayoutParams(separatorLayoutParams);
                    separator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.separator_color));
                    resultsInsideLayout.addView(separator);

                    createGlobalLayout();
                    createCarrierAward();

                    setVisibilityOfBarAndLayout();
                }

                // Same build order as the single-address case, without the separator.
                if (values[0].equals("MULTI_ADDRESS_CREATE_LAYOUT")) {

                    createDownloadLayout();
                    createUploadLayout();
                    createWebLayout();
                    createStreamingLayout();

                    // As above, voice rows appear only when some carrier sent voice data.
                    if (voiceCallKpiHashMap.size() > 0) {
                        createVoiceCallLayout();
                    }

                    if (voiceQualityKpiHashMap.size() > 0) {
                        createVoiceQualityLayout();
                    }

                    createGlobalLayout();
                    createCarrierAward();

                    // The button visibility is decided last, after every map has been read by the
                    // builders.
                    setVisibilityOfBarAndLayout();
                }
            }
        }
    }

}
