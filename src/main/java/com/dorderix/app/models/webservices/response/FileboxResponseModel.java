/*
 * Specializes ApiResponse with a List of TreeFile; the constructor does nothing but forward the
 * list to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.network.request.ApiResponse;

import java.util.List;

public class FileboxResponseModel extends ApiResponse<List<TreeFile>> {

    public FileboxResponseModel(List<TreeFile> data) {
        super(data);
    }
}
