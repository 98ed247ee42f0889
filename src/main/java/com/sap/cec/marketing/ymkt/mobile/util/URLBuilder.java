/*
 * Builds query URLs by appending OData-style $filter and $top options to a base URL supplied by
 * the caller. Each operator character passes through encodeCharacters, which UTF-8 URL-encodes it,
 * so a space becomes "+", "$" becomes "%24" and a quote becomes "%27". The filter values
 * themselves are inserted as given.
 */
package com.sap.cec.marketing.ymkt.mobile.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class URLBuilder {

    /**
     * Filters on PostalCode equal to latLng. With url "u" and latLng "X" the result is
     * "u?%24filter=PostalCode+eq%27X%27", with no encoded space between eq and the opening quote.
     */
    public static String buildMarketingLocationURLQuery(String url,String latLng) throws UnsupportedEncodingException{
        return url + "?" + encodeCharacters("$") + "filter=PostalCode"+
                encodeCharacters(" ") + "eq"+ encodeCharacters("'") + latLng+encodeCharacters("'");
    }
    /**
     * The declared exception cannot occur here, since Java requires every platform to support
     * UTF-8.
     */
    public static String encodeCharacters(String character) throws UnsupportedEncodingException{
        return URLEncoder.encode(character, "UTF-8");
    }
    public static String buildOfferContentQuery(String url, Set<String> locationKeys, int offerContentSize) throws UnsupportedEncodingException {
        StringBuilder queryFilterBuilder = new StringBuilder();
        List<String> locationKeyList = new ArrayList<>();
        for(String key: locationKeys) {
            Log.d("Key", key);
            locationKeyList.add(key);
        }
        for (int i = 0; i < locationKeyList.size(); i++) {
            // The last key omits the trailing " or ", so keys A then B give
            // "...eq+%27A%27+or+Search/MarketingLocationKey+eq+%27B%27". An empty set leaves the
            // parentheses empty.
            if(i == locationKeyList.size()-1) {
                queryFilterBuilder.append("Search/MarketingLocationKey").append(encodeCharacters(" ")).append("eq").append(encodeCharacters(" ")).append(encodeCharacters("'"))
                        .append(locationKeyList.get(i)).append(encodeCharacters("'"));
            } else {
                queryFilterBuilder.append("Search/MarketingLocationKey").append(encodeCharacters(" ")).append("eq").append(encodeCharacters(" ")).append(encodeCharacters("'"))
                        .append(locationKeyList.get(i)).append(encodeCharacters("'")).append(encodeCharacters(" ")).append("or").append(encodeCharacters(" "));
            }
        }
        Log.d("dynamic query", queryFilterBuilder.toString());
        StringBuilder urlBuilder = new StringBuilder(url);
        // Puts $top=offerContentSize first, then wraps the OR chain in encoded parentheses and
        // ANDs it with CommunicationMediumId eq 'MOBILE_APP'.
        urlBuilder.append("?").append(encodeCharacters("$")).append("top=").append(offerContentSize).append("&").append(encodeCharacters(" ")).append(encodeCharacters("$")).append("filter=").
                append(encodeCharacters("(")).append(queryFilterBuilder).append(encodeCharacters(")")).append(encodeCharacters(" ")).append("and").append(encodeCharacters(" ")).
                append("CommunicationMediumId").append(encodeCharacters(" ")).append("eq").append(encodeCharacters(" ")).
                append(encodeCharacters("'")).append("MOBILE_APP").append(encodeCharacters("'"));
        Log.d("URL", urlBuilder.toString());
        return urlBuilder.toString();
    }
}
