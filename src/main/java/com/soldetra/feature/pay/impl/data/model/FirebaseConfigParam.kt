/*
 * Carries the app instance id, serialized under the key app_instance_id.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

data class FirebaseConfigParam(
    @SerializedName("app_instance_id") val appInstanceId: String?,
)
