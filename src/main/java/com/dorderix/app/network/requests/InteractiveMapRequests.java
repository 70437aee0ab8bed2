/*
 * Fetches the interactive maps with the stored credentials. Points of interest are parsed through
 * a custom deserializer registered on a Gson made for this call.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.dorderix.app.models.api._deserializer.interactiveMaps.PointOfInterestDeserializer;
import com.dorderix.app.models.api.interactiveMaps.PointOfInterest;
import com.dorderix.app.models.webservices.response.InteractiveMapsResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.InteractiveMapUrls;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class InteractiveMapRequests {

    public static void getInteractiveMaps(Response.Listener<InteractiveMapsResponseModel> listener, Response.ErrorListener errorListener){
        String url = InteractiveMapUrls.getInteractiveMapUrl();

        //We are going to create our own Gson Builder to register the deserializers
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Registering the adapter on a builder local to this call limits it to this request's
        // parsing.
        gsonBuilder.registerTypeAdapter(PointOfInterest.class, new PointOfInterestDeserializer()); //Deserializing the point of interests

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        // This overload gets the Gson but no header callback, so auth headers on the response are
        // not saved back to the session.
        ApiClient.get(url, headers, InteractiveMapsResponseModel.class, listener, errorListener, gsonBuilder.create());
    }
}
