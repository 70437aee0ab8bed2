/*
 * Specializes ApiResponse with a Forum array; the constructor only passes the array to super.
 */
package com.dorderix.app.models.webservices.response;

import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.network.request.ApiResponse;

public class ForumsListResponseModel extends ApiResponse<Forum[]> {

    public ForumsListResponseModel(Forum[] data){
        super(data);
    }
}
