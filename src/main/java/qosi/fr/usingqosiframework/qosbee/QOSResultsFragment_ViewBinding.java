/*
 * Connects QOSResultsFragment to its layout. The constructor fills the fragment's view fields by
 * id, including a title, a container and a section, carrier column and value column for each of
 * six result kinds, plus progress views and two image buttons. The close button only triggers
 * closeImageButtonClicked through a debouncing listener. It then copies a set of string resources
 * into the fragment's key and value fields. unbind nulls only the view fields and detaches the
 * close listener, and leaves the string fields set. A second unbind throws IllegalStateException.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class QOSResultsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private QOSResultsFragment target;

  /**
   * Held only so that unbind can detach the close button's listener.
   */
  private View view7f0a0051;

  public QOSResultsFragment_ViewBinding(final QOSResultsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the inflated view or has another type, and the
    // description string names the field in that error.
    target.resultsTitleTextView = Utils.findRequiredViewAsType(source, R.id.results_title, "field 'resultsTitleTextView'", TextView.class);
    target.awardCarrierLayout = Utils.findRequiredViewAsType(source, R.id.award_carrier_layout, "field 'awardCarrierLayout'", LinearLayout.class);
    target.resultsLayout = Utils.findRequiredViewAsType(source, R.id.results_layout, "field 'resultsLayout'", LinearLayout.class);
    target.resultsInsideLayout = Utils.findRequiredViewAsType(source, R.id.results_inside_layout, "field 'resultsInsideLayout'", LinearLayout.class);
    target.resultContainer = Utils.findRequiredViewAsType(source, R.id.result_container, "field 'resultContainer'", RelativeLayout.class);
    // Download, upload, web, streaming, voice call and voice quality each bind a triplet of the
    // same shape: the section layout, its carrier column and its value column.
    target.downloadLayout = Utils.findRequiredViewAsType(source, R.id.download_layout, "field 'downloadLayout'", LinearLayout.class);
    target.downloadCarrierLayout = Utils.findRequiredViewAsType(source, R.id.download_carrier_layout, "field 'downloadCarrierLayout'", LinearLayout.class);
    target.downloadValueLayout = Utils.findRequiredViewAsType(source, R.id.download_value_layout, "field 'downloadValueLayout'", LinearLayout.class);
    target.uploadLayout = Utils.findRequiredViewAsType(source, R.id.upload_layout, "field 'uploadLayout'", LinearLayout.class);
    target.uploadCarrierLayout = Utils.findRequiredViewAsType(source, R.id.upload_carrier_layout, "field 'uploadCarrierLayout'", LinearLayout.class);
    target.uploadValueLayout = Utils.findRequiredViewAsType(source, R.id.upload_value_layout, "field 'uploadValueLayout'", LinearLayout.class);
    target.webLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'webLayout'", LinearLayout.class);
    target.webCarrierLayout = Utils.findRequiredViewAsType(source, R.id.web_carrier_layout, "field 'webCarrierLayout'", LinearLayout.class);
    target.webValueLayout = Utils.findRequiredViewAsType(source, R.id.web_value_layout, "field 'webValueLayout'", LinearLayout.class);
    target.streamingLayout = Utils.findRequiredViewAsType(source, R.id.streaming_layout, "field 'streamingLayout'", LinearLayout.class);
    target.streamingCarrierLayout = Utils.findRequiredViewAsType(source, R.id.streaming_carrier_layout, "field 'streamingCarrierLayout'", LinearLayout.class);
    target.streamingValueLayout = Utils.findRequiredViewAsType(source, R.id.streaming_value_layout, "field 'streamingValueLayout'", LinearLayout.class);
    target.voiceCallLayout = Utils.findRequiredViewAsType(source, R.id.voice_call_layout, "field 'voiceCallLayout'", LinearLayout.class);
    target.voiceCallCarrierLayout = Utils.findRequiredViewAsType(source, R.id.voice_call_carrier_layout, "field 'voiceCallCarrierLayout'", LinearLayout.class);
    target.voiceCallValueLayout = Utils.findRequiredViewAsType(source, R.id.voice_call_value_layout, "field 'voiceCallValueLayout'", LinearLayout.class);
    target.voiceQualityLayout = Utils.findRequiredViewAsType(source, R.id.voice_quality_layout, "field 'voiceQualityLayout'", LinearLayout.class);
    target.voiceQualityCarrierLayout = Utils.findRequiredViewAsType(source, R.id.voice_quality_carrier_layout, "field 'voiceQualityCarrierLayout'", LinearLayout.class);
    target.voiceQualityValueLayout = Utils.findRequiredViewAsType(source, R.id.voice_quality_value_layout, "field 'voiceQualityValueLayout'", LinearLayout.class);
    // Progress views bound as fields for the fragment to show or hide.
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", RelativeLayout.class);
    target.loadingInfo = Utils.findRequiredViewAsType(source, R.id.info_textview, "field 'loadingInfo'", TextView.class);
    // The data and voice buttons are bound as fields only, and no click handler is attached here.
    target.dataImageButton = Utils.findRequiredViewAsType(source, R.id.data_imagebutton, "field 'dataImageButton'", ImageButton.class);
    target.voiceImageButton = Utils.findRequiredViewAsType(source, R.id.voice_imagebutton, "field 'voiceImageButton'", ImageButton.class);
    // The close button gets a click handler but no field in the fragment.
    view = Utils.findRequiredView(source, R.id.close_imagebutton, "method 'closeImageButtonClicked'");
    view7f0a0051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeImageButtonClicked();
      }
    });

    // Resources come from the source view's context, so the strings follow that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();

    // Keys for a place's name, coordinates, city, country, weighting, hash, date and addresses,
    // read from string resources rather than hard-coded.
    target.QOSBEE_PLACE_NAME_KEY = res.getString(R.string.qosbee_place_name_key);
    target.QOSBEE_PLACE_LATITUDE_KEY = res.getString(R.string.qosbee_place_latitude_key);
    target.QOSBEE_PLACE_LONGITUDE_KEY = res.getString(R.string.qosbee_place_longitude_key);
    target.QOSBEE_PLACE_CITY_KEY = res.getString(R.string.qosbee_place_city_key);
    target.QOSBEE_PLACE_COUNTRY_KEY = res.getString(R.string.qosbee_place_country_key);
    target.QOSBEE_PLACE_WEIGHTING_KEY = res.getString(R.string.qosbee_place_weighting_key);
    target.QOSBEE_PLACE_HASH_KEY = res.getString(R.string.qosbee_place_hash_key);
    target.QOSBEE_PLACE_DATE_KEY = res.getString(R.string.qosbee_place_date_key);
    target.QOSBEE_PLACE_ADDRESSES_KEY = res.getString(R.string.qosbee_place_addresses_key);

    // The one value string among the place keys.
    target.QOSBEE_PLACE_HASH_VALUE = res.getString(R.string.qosbee_place_hash_value);

    // The one value string among the response strings, kept apart from the response keys below.
    target.QOSBEE_RESPONSE_STATUS_OK_VALUE = res.getString(R.string.qosbee_response_status_ok_value);

    // Response keys for the status, the overall and per-protocol data, the name, KPI, rate,
    // protocol names, code and colour.
    target.QOSBEE_RESPONSE_STATUS_KEY = res.getString(R.string.qosbee_response_status_key);
    target.QOSBEE_RESPONSE_ALL_KEY = res.getString(R.string.qosbee_response_all_key);
    target.QOSBEE_RESPONSE_DATA_KEY = res.getString(R.string.qosbee_response_data_key);
    target.QOSBEE_RESPONSE_NAME_KEY = res.getString(R.string.qosbee_response_name_key);
    target.QOSBEE_RESPONSE_KPI_KEY = res.getString(R.string.qosbee_response_kpi_key);
    target.QOSBEE_RESPONSE_RATE_KEY = res.getString(R.string.qosbee_response_rate_key);
    target.QOSBEE_RESPONSE_DL_KEY = res.getString(R.string.qosbee_response_dl_key);
    target.QOSBEE_RESPONSE_UL_KEY = res.getString(R.string.qosbee_response_ul_key);
    target.QOSBEE_RESPONSE_WEB_KEY = res.getString(R.string.qosbee_response_web_key);
    target.QOSBEE_RESPONSE_STREAM_KEY = res.getString(R.string.qosbee_response_stream_key);
    target.QOSBEE_RESPONSE_VOICECALL_KEY = res.getString(R.string.qosbee_response_voicecall_key);
    target.QOSBEE_RESPONSE_VOICEQUALITY_KEY = res.getString(R.string.qosbee_response_voicequality_key);
    target.QOSBEE_RESPONSE_CODE_KEY = res.getString(R.string.qosbee_response_code_key);
    target.QOSBEE_RESPONSE_COLOR_KEY = res.getString(R.string.qosbee_response_color_key);
  }

  @Override
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target has been set to null.
    QOSResultsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared here, and the string fields set in the constructor keep
    // their values.
    target.resultsTitleTextView = null;
    target.awardCarrierLayout = null;
    target.resultsLayout = null;
    target.resultsInsideLayout = null;
    target.resultContainer = null;
    target.downloadLayout = null;
    target.downloadCarrierLayout = null;
    target.downloadValueLayout = null;
    target.uploadLayout = null;
    target.uploadCarrierLayout = null;
    target.uploadValueLayout = null;
    target.webLayout = null;
    target.webCarrierLayout = null;
    target.webValueLayout = null;
    target.streamingLayout = null;
    target.streamingCarrierLayout = null;
    target.streamingValueLayout = null;
    target.voiceCallLayout = null;
    target.voiceCallCarrierLayout = null;
    target.voiceCallValueLayout = null;
    target.voiceQualityLayout = null;
    target.voiceQualityCarrierLayout = null;
    target.voiceQualityValueLayout = null;
    target.progressContainer = null;
    target.loadingInfo = null;
    target.dataImageButton = null;
    target.voiceImageButton = null;

    // Detaching the listener stops the debouncing listener from keeping its reference to the
    // fragment.
    view7f0a0051.setOnClickListener(null);
    view7f0a0051 = null;
  }
}
