// Stand-in for firebase-abt's AbtComponent (firebase-abt is not served): the A/B testing component
// made from the app context and the analytics connector provider.
package com.google.firebase.abt.component

import android.content.Context
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.inject.Provider

class AbtComponent(val appContext: Context, val analyticsConnector: Provider<AnalyticsConnector>)
