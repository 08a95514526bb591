/*
 * Static helpers for a video site and the app's preferences. calculateYouTubeUrl fetches
 * get_video_info for one video and splits the URL-encoded reply into a key/value map. It looks for
 * the requested numeric quality first in the player_response JSON, then in the paired fmt_list and
 * url_encoded_fmt_stream_map lists, stepping down through getSupportedFallbackId when fallback is
 * allowed. Failures of the HTTP request come back as strings starting with YOUTUBE_QUERY_ERROR=
 * instead of as exceptions. hasVideoBeenViewed and markVideoAsViewed share one semicolon-separated
 * string in the default SharedPreferences, and queryLatestPlaylistVideo reads a playlist JSON feed
 * to get a video id.
 */
package melnenix.Utils.StreamingUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnenix.QOSI;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import qosi.fr.usingqosiframework.R;

public class YouTubeUtility {
    
    /**
     * Returns a stream URL, a YOUTUBE_QUERY_ERROR= string when the request fails, or errorCheck
     * when no URL matches. errorCheck is "youtube_query_fmt_list_key_empty" if fmt_list was absent
     * and an empty string otherwise, so callers must check for all three shapes.
     */
    public static String calculateYouTubeUrl(Context context, String youtubeQuality, boolean fallback, String videoId, boolean useHttps) throws IOException, UnsupportedEncodingException {
        String result = null;

        String lines = "";

        try {
            // useHttps picks only the scheme; the host comes from the video_site string resource,
            // and videoId is appended as given after "video_id=".
            String urlStr = (useHttps ? "https://" : "http://") + context.getString(R.string.video_site) + "/get_video_info?&video_id=";
            URL url = new URL( urlStr + videoId );
            HttpURLConnection urlConnection = null;

            urlConnection = (HttpURLConnection) url.openConnection();
        	
            urlConnection.setRequestMethod("GET");
            
            // Any status other than 200 returns an error string without reading the body.
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
        	{
      	      InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
      	      lines = convertInputStreamToString(inputStream);
      	      if(lines==null)
      	    	  return "YOUTUBE_QUERY_ERROR=youtube_query_no_response";
        	}
            else
            	return "YOUTUBE_QUERY_ERROR=youtube_query_status_not_200";
            
        } catch (Exception e) {
        	 // Every exception from building the URL, connecting or reading ends up here, so none
        	 // of them reaches the caller from this stage.
        	 return "YOUTUBE_QUERY_ERROR=youtube_query_exception";
        }

        // For example, "a=1&b=x%20y&c=" gives a→"1" and b→"x y". "c=" is skipped because split
        // drops trailing empty strings. Only pair[1] is kept, so anything after a second raw "="
        // is lost, and a repeated key keeps its last value.
        String[] parts = lines.split("&");

        Map<String, String> map = new HashMap<String, String>();

        for (int i = 0; i < parts.length; i++) {
            String[] pair = parts[i].split("=");
            if ((pair == null) || (pair.length < 2)) { continue; }
            String key = pair[0];
            String value = URLDecoder.decode(pair[1], "UTF-8");

            map.put(key, value);
        }

    	// Not guarded: a non-numeric youtubeQuality throws NumberFormatException to the caller.
    	int youtubeQualityNumericValue = Integer.parseInt(youtubeQuality);

        String playerResponse = map.get("player_response");

        if(playerResponse != null) {
            try {
                // The first entry in streamingData.formats whose itag equals the requested number
                // wins. A missing key, an entry without itag, or a match without url throws
                // JSONException. That exception is swallowed, so the search continues with the
                // legacy lists below.
                JSONArray formats = new JSONObject(playerResponse).getJSONObject("streamingData").getJSONArray("formats");
                for(int i = 0; i < formats.length(); ++i) {
                    JSONObject format = (JSONObject)formats.get(i);
                    if(youtubeQualityNumericValue == format.getInt("itag")) {
                        return format.getString("url");
                    }
                }
            }catch(org.json.JSONException e) {
            }
        }
        
        ArrayList<Format> formatList = new ArrayList<Format>();

        //Put parsed entries into the format list.
        String fmtListStr = "";

        String errorCheck = "";

        // Set before parsing, so it remains the returned explanation if no stream is extracted
        // later.
        if (map.get("fmt_list") == null)
            errorCheck = "youtube_query_fmt_list_key_empty";
            
        try {
            // The map values were already URL-decoded once when the map was built; this decodes
            // the fmt_list value a second time.
            fmtListStr = map.get("fmt_list") == null ? null : URLDecoder.decode(map.get("fmt_list"),"UTF-8");

            if (fmtListStr != null) {
                // formatList keeps the order of fmt_list. The lookup below uses a position in
                // formatList as an index into videoStreams, so both comma-separated lists are
                // expected to run in the same order.
                String[] formatListArr = fmtListStr.split(",");

                for (String fmtString : formatListArr) {
                    Format format = new Format(fmtString);
                    formatList.add(format);
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw e;
        }

        String extractedURL = null;

        //Parse the stream list and choose the video of this quality
        String streamListStr = map.get("url_encoded_fmt_stream_map");

        if (streamListStr != null) {
            String[] streamListArr = streamListStr.split(",");

            List<VideoStream> videoStreams = new ArrayList<VideoStream>();

            for (String streamString : streamListArr) {
                VideoStream videoStream =  new VideoStream(streamString);

                videoStreams.add(videoStream);
            }

            int foundStreamIndex = -1;
            int id = -1;

            id = Integer.parseInt(youtubeQuality);

            Format format = new Format(id);

            //If the requested quality is unavailable and fallback is allowed, then...
            if (!formatList.contains(format) && fallback) {
                //Iterate through all the fallback qualities and find one that both exists
                //and also is supported by the streamer.
                while (!formatList.contains(format)) {
                    int fallbackId = format.getId();

                    int newFallbackId = getSupportedFallbackId(fallbackId);

                    // getSupportedFallbackId returns its input when there is no lower step (13, or
                    // an id outside its order such as 5). The loop then ends with a format that is
                    // not listed, and indexOf yields -1.
                    if(fallbackId == newFallbackId)
                    	break;
                    else
                    	format = new Format(newFallbackId);
                }
            }

            // If the search fails, foundStreamIndex is -1, extractedURL stays null and errorCheck
            // is returned.
            foundStreamIndex = formatList.indexOf( format );

            if (foundStreamIndex >= 0) {
                extractedURL = videoStreams.get(foundStreamIndex).getUrl();
            }
        }

        if (extractedURL == null)
            result = errorCheck;
        else
            result = extractedURL;

        return result;
    }

    //Returns the next lower quality id in the fallback order, or the same id if there is none
    public static int getSupportedFallbackId(int id) {
        // The order is ascending, and a matched id steps to its left neighbour. For example,
        // 35→22, 18→17, 13→13 (first entry), and 99→99 (not in the order).
        int[] fallbackOrder = new int[] {
                13,
                17,
                18,
                22,
                35,
                37
        };

        int newId = id;

        for (int i = fallbackOrder.length-1; i >= 0; i--) {
            int currId = fallbackOrder[i];

            if (id == currId) {
                //If we have reached the end of the possible options,
                //Then just return this id again, since this will tell us
                //when we reached the final option
                if (i <= 0)
                    break;

                int prevId = fallbackOrder[i-1];

                newId = prevId;
                break;
            }
        }

        return newId;
    }

    /**
     * Maps the itag numbers listed in the switch to labels; any other value comes back as its
     * decimal text, for example 13→"13".
     */
    public static String getQualityNameFromValue(int value) {
    	String result = null;
    	
    	switch(value) {
        case 17:
        	result = "144p";
            break;
        case 18:
        	result = "360p";
            break;
        case 22:
        	result = "720p";
            break;
        case 35:
        	result = "480p";
            break;
        case 36:
        	result = "240p";
            break;
        case 37:
        	result = "1080p";
            break;
    	default:
    		result = value+"";    	
    	}
    	
    	return result;
    }

    /**
     * Lines are joined with no separator, so "a\nb" becomes "ab". The reader uses the platform
     * default charset. The result starts as "", so the method returns a string, possibly empty,
     * rather than null.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException
	  {
       BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
       String line = "";
       String result = "";
       while ((line = reader.readLine()) != null) {
       
           result += line;
       
       
   }
       	if(inputStream!=null)
       		inputStream.close();
       
       return result;

      }
    
    /**
     * Only exact whole-entry matches count. A null videoId matches nothing and yields false, as
     * does a missing preference.
     */
    public static boolean hasVideoBeenViewed(Context c,String videoId) {
    	boolean result = false;

    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);

    	String vidIds = sp.getString("com.example.videoplayer.lastViewedVideoIds",null);
    	
    	if (vidIds == null)
    		return result;
    	
    	String [] vidIdsArr = vidIds.split(";");
    	
    	if ((vidIdsArr==null) || (vidIdsArr.length == 0))
    			return result;
    	
    	for (int i=0; i<vidIdsArr.length; i++)
    		if ((vidIdsArr[i]!=null) && (vidIdsArr[i].equals(videoId))) {
    			result = true;
    			break;
    		}

    	return result;
    }

    /**
     * A null id returns before anything is read or written. Existing entries go through a HashMap
     * to drop duplicates and blanks, then the new id is appended. For example, "a;b;" plus "a" can
     * be stored as "b;a;a;", and the next call collapses the repeat. HashMap iteration order is
     * unspecified, so older ids may be reordered.
     */
    public static void markVideoAsViewed(Context c,String videoId) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);

    	if (videoId==null)
    		return;
    	
    	String vidIds = sp.getString("com.example.videoplayer.lastViewedVideoIds",null);
    	
    	String [] vidIdsArr = null;
    	
    	if (vidIds == null)
    		vidIds = "";
    		
    	// An empty or missing preference splits to [""], and that blank entry is skipped by the
    	// trim check below.
    	vidIdsArr = vidIds.split(";");
    	
    	if (vidIdsArr==null)
    		vidIdsArr = new String[0];
    	  	
    	//Throw the array contents into a map to remove duplicates
    	Map<String, String> map = new HashMap<String,String>();
    	for (int i=0; i<vidIdsArr.length; i++)
    		map.put(vidIdsArr[i], vidIdsArr[i]);
    	
    	//Throw the map values back into a string
    	Iterator<String> iter = map.keySet().iterator();
    	String newVideoStr = "";
    	while(iter.hasNext()) {
    		String vidItem = iter.next();
    		
    		if (vidItem.trim().equals(""))
    			continue;
    		
    		newVideoStr += vidItem+";";
    	}
    	
    	//Add the new video ID
    	newVideoStr += videoId+";";
    	
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putString("com.example.videoplayer.lastViewedVideoIds",newVideoStr);
    	// commit writes synchronously; its boolean result is not checked.
    	editor.commit();
    	
    	return;
    }

    /**
     * Fetches the playlist feed for pid with 45-second connect and read timeouts, reading the body
     * as UTF-8. It returns the "v" query parameter of the first "alternate" link in the feed's
     * last entry. It returns null if no such link exists, on IOException, IllegalStateException or
     * JSONException, and when the entry array is empty, because index -1 makes getJSONObject throw
     * JSONException.
     */
    public static String queryLatestPlaylistVideo(PlaylistId pid) {

        String result = null;

        try {
            URL url = new URL( "http://" + QOSI.getApplicationContext().getString(R.string.video_feed_site) + "/feeds/api/playlists/" + pid.getId() + "?v=2&max-results=50&alt=json");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(45000);
            urlConnection.setReadTimeout(45000);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestMethod("POST");
            InputStream inputStream = urlConnection.getInputStream();
		    
            if (inputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
		        
                String line = null;
                while ((line = reader.readLine()) != null)
                    sb.append(line + "\n");
                
                inputStream.close();
                	        
                sb.toString();

                //Convert to JSON and pull out the "feed" object
                JSONObject json = new JSONObject(sb.toString()).getJSONObject( "feed" );

                //The entries under this feed are the playlist videos
                JSONArray entries = json.getJSONArray("entry");

                //Take the links of the last entry object
                JSONArray links = entries.getJSONObject((entries.length()-1)).getJSONArray("link");

                for (int i = 0; i < links.length(); i++) {
                    JSONObject currentLink = links.getJSONObject(i);

                    //Get the rel attribute of this link object
                    String rel = currentLink.optString("rel", null);

                    if((rel != null) && (rel.equals("alternate"))) {

                    	//Get the href attribute of this link object
                        String currHref = currentLink.optString("href", null);
                        
                        Uri hrefUri = Uri.parse(currHref);
                        
                        //This query param will be the video id
                        String ytUrlVar = hrefUri.getQueryParameter("v");
                        // getQueryParameter yields null when the href has no "v" parameter, so a
                        // found link can still return null.
                        return ytUrlVar;
                    }
                }
            }

        } catch (IOException e) {
        } catch (IllegalStateException e) {
        } catch (JSONException e) {
        }
        
        return result;
    }

	public static String[] getYoutubeData(QSExtraConfigurationYoutube params) {
		return null;
	}

}
