/*
 * Abstract parent shared by the payload models; it adds no fields or behavior to
 * BaseParcelableDataModel.
 */
package com.dorderix.app.models.api.beacons.payloads;

import com.dorderix.app.models._base.BaseParcelableDataModel;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BasePayload extends BaseParcelableDataModel {

    public BasePayload() {

    }
}
