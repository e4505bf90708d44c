/*
 * Holds a dataset ID, a cloud bridge URL and an access key as one read-only value with data-class
 * equality and copying.
 */
package com.facebook.appevents.cloudbridge

internal data class CloudBridgeCredentials(
    val datasetID: String,
    val cloudBridgeURL: String,
    val accessKey: String
)
