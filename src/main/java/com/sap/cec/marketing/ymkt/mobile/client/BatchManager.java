/*
 * Builds the parts of an OData batch request and reads its response. There are three PUT parts,
 * keyed by entity URIs, for contact origin data, additional IDs and marketing permissions, plus
 * one POST part that creates an interaction. Every part gets its JSON body from the one shared
 * Gson instance and a fresh header map from getChangeSetHeaders. handleBatchResponse reads the
 * whole multipart reply into a ResponseHandler, keeping the raw body and an overall status.
 */
package com.sap.cec.marketing.ymkt.mobile.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sap.cec.marketing.ymkt.mobile.additionalid.model.AdditionalId;
import com.sap.cec.marketing.ymkt.mobile.contact.model.Contact;
import com.sap.cec.marketing.ymkt.mobile.interactions.model.BaseInteraction;
import com.sap.cec.marketing.ymkt.mobile.marketingpermission.model.MarketingPermission;
import com.sap.cec.marketing.ymkt.mobile.responsehandler.ResponseHandler;
import com.sap.cec.marketing.ymkt.mobile.util.TimeStampFormatterUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.olingo.odata2.api.batch.BatchException;
import org.apache.olingo.odata2.api.client.batch.BatchChangeSetPart;
import org.apache.olingo.odata2.api.client.batch.BatchSingleResponse;
import org.apache.olingo.odata2.api.ep.EntityProvider;

class BatchManager {
    private Gson gson;

    BatchManager() {
        this.gson = new Gson();
    }

    /**
     * Only ContactID is URL-encoded as UTF-8, so an ID "a b" becomes "a+b" in the key, while
     * ContactOrigin is inserted raw between the quotes.
     */
    BatchChangeSetPart getContactCreationChangeRequest(Contact contact, HashMap<String, String> customContactFields) throws UnsupportedEncodingException {
        String uri = "ContactOriginData(ContactID='" + URLEncoder.encode(contact.getContactID(), "UTF-8") + "',ContactOrigin='" + contact.getContactOrigin() + "')";
        return BatchChangeSetPart.method("PUT").uri(uri).body(getContactJson(contact, customContactFields)).headers(getChangeSetHeaders()).build();
    }

    String getContactJson(Contact contact, HashMap<String, String> customContactFields) {
        // The cast assumes the Contact serializes to a JSON object. Custom fields are added
        // afterwards as string properties, so a custom key that matches a Contact field name
        // replaces that field's value. A null customContactFields map throws a
        // NullPointerException in the loop.
        JsonObject element = (JsonObject) this.gson.toJsonTree(contact);
        for (Map.Entry<String, String> entry : customContactFields.entrySet()) {
            element.addProperty(entry.getKey(), entry.getValue());
        }
        return this.gson.toJson(element);
    }

    BatchChangeSetPart getAdditionalIdChangeRequest(AdditionalId id) throws UnsupportedEncodingException {
        // The four key fields in the URI are the whole record, so the body is an empty JSON
        // object. Only ContactID is encoded.
        String uri = "AdditionalIDs(ContactID='" + URLEncoder.encode(id.getContactID(), "UTF-8") + "',ContactOrigin='" + id.getContactOrigin() + "',InteractionContactAdditionalOrigin='" + id.getInteractionContactAdditionalOrigin() + "',InteractionContactAdditionalExternalID='" + id.getInteractionContactAdditionalExternalID() + "')";
        return BatchChangeSetPart.method("PUT").uri(uri).body("{}").headers(getChangeSetHeaders()).build();
    }

    BatchChangeSetPart getMarketingPermissionsChangeRequest(MarketingPermission marketingPermission) throws UnsupportedEncodingException {
        // ContactID and ContactPermissionID are URL-encoded; the other five key parts go in
        // unencoded. The body repeats the whole permission as JSON.
        String uri = "MarketingPermissions(ContactID='" + URLEncoder.encode(marketingPermission.getContactID(), "UTF-8") + "',ContactOrigin='" + marketingPermission.getContactOrigin() + "',ContactPermissionID='" + URLEncoder.encode(marketingPermission.getContactPermissionID(), "UTF-8") + "',ContactPermissionOrigin='" + marketingPermission.getContactPermissionOrigin() + "',MarketingArea='" + marketingPermission.getMarketingArea() + "',CommunicationMedium='" + marketingPermission.getCommunicationMedium() + "',CommunicationCategory='" + marketingPermission.getCommunicationCategory() + "')";
        return BatchChangeSetPart.method("PUT").uri(uri).body(this.gson.toJson(marketingPermission)).headers(getChangeSetHeaders()).build();
    }

    /**
     * A new map is built on every call, so each change-set part carries the timestamp of the
     * moment that part was built.
     */
    Map<String, String> getChangeSetHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Sap-Cuan-RequestTimestamp", TimeStampFormatterUtil.formatCuanTimestamp(new Date()));
        headers.put("Sap-Cuan-SourceSystemType", "HYBRIS");
        headers.put("Sap-Cuan-SourceSystemId", "HYBRIS");
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * The POST goes to the collection URI with no key, and the server creates the interaction from
     * the JSON body.
     */
    BatchChangeSetPart getInteractionChangeRequest(BaseInteraction interaction) {
        return BatchChangeSetPart.method("POST").uri("Interactions").body(this.gson.toJson(interaction)).headers(getChangeSetHeaders()).build();
    }

    /**
     * The HTTP status line is set first and is then replaced by the first part whose status does
     * not start with "2". Parts with statuses 201, 400 and 500 give 400. If reading or parsing
     * fails, the exception is only printed, and the handler comes back with whatever status and
     * body were set before the failure.
     */
    ResponseHandler handleBatchResponse(HttpResponse httpResponse) {
        ResponseHandler responseHandler = new ResponseHandler();
        try {
            responseHandler.setResponseStatus(httpResponse.getStatusLine().getStatusCode());
            // The entity stream is read once into a string, so the same text can be stored as the
            // body and wrapped again as a stream for the batch parser.
            String contentAsStr = IOUtils.toString(httpResponse.getEntity().getContent(), StandardCharsets.UTF_8);
            responseHandler.setResponseBody(contentAsStr);
            // The Content-Type value carries the multipart boundary that the parser needs to split
            // the parts.
            String contentType = httpResponse.getFirstHeader("Content-Type").getValue();
            List<BatchSingleResponse> batchSingleResponses = EntityProvider.parseBatchResponse(IOUtils.toInputStream(contentAsStr, StandardCharsets.UTF_8), contentType);
            Iterator<BatchSingleResponse> it = batchSingleResponses.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BatchSingleResponse batchSingleResponse = it.next();
                // the first non-2xx part status becomes the overall status
                if (!batchSingleResponse.getStatusCode().startsWith("2")) {
                    responseHandler.setResponseStatus(Integer.parseInt(batchSingleResponse.getStatusCode()));
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BatchException e2) {
            e2.printStackTrace();
        }
        return responseHandler;
    }
}
