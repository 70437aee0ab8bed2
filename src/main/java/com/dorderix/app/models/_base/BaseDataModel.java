/*
 * Helpers that let server model getters return an empty ArrayList or an empty string instead of
 * null; reassigning the parameter leaves the caller's field untouched, so a null list field yields
 * a fresh list on every call.
 */
package com.dorderix.app.models._base;

import java.util.ArrayList;
import java.util.List;

/**
 * Base data model for server models
 */

public class BaseDataModel {

    protected <T> List<T> getCollectionProperty(List<T> collection){
        if(collection == null)
            collection = new ArrayList<>();
        return collection;
    }

    protected String getStringProperty(String string){
        if(string == null)
            string = "";
        return string;
    }

}
