/*
 * Connects to Google Play Billing and turns its callback APIs into suspend functions returning
 * Result values for connecting, querying product details and owned subscriptions, acknowledging
 * and running purchases. Every public operation first goes through ensureConnected, which repeats
 * single attempts of doSingleConnection under an optional deadline. A purchase is tracked as one
 * pendingPurchase holding a CompletableDeferred. launchBillingFlow sets it, and the inner
 * listener's callbacks, queryOwnedPurchases or completePurchase complete it once a purchase
 * matches. The launcher waits on it with a timeout. Connection state and the last connect and
 * query diagnostics are published through StateFlows, and failures log an environment snapshot
 * once per response code.
 */
package com.soldetra.pay.internal

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackBillingQueryDiag
import com.soldetra.everyday.HiltApplicationBase
import com.soldetra.pay.api.BillingConnectionState
import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.BillingFlowFailed
import com.soldetra.pay.api.BillingUnavailable
import com.soldetra.pay.api.FailStage
import com.soldetra.pay.api.ProductQueryFailed
import com.soldetra.pay.api.ProductType
import com.soldetra.pay.api.SubscriptionUpgradeParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.random.Random

/**
 * Owns one lazily built BillingClient, so the connection state, the pending purchase and the
 * listener all belong to that client. The application context both builds the client and reads
 * package information for diagnostics.
 */
class BillingManager(
    private val context: HiltApplicationBase,
    internal val analyticsTracker: AnalyticsTracker,
) {

    /**
     * Holds the purchase awaiting a result. It is read and written only under purchaseLock.
     */
    var pendingPurchase: PendingPurchaseRequest? = null

    // Connection state management
    private val _connectionState =
        MutableStateFlow(BillingConnectionState.DISCONNECTED)
    /**
     * Read-only view for observers. Every method here writes through _connectionState, so this
     * flow shows the latest value set by a connect attempt, a readiness fast path or a service
     * disconnect.
     */
    val connectionStateFlow: StateFlow<BillingConnectionState> =
        _connectionState.asStateFlow()
    /**
     * Exposes the same mutable flow to the module, so writes made through it reach
     * connectionStateFlow collectors too.
     */
    internal val connectionState: MutableStateFlow<BillingConnectionState> get() = _connectionState

    // Mutex to prevent concurrent connection attempts
    private val connectionMutex = Mutex()

    // Guards pendingPurchase
    val purchaseLock = Any()

    // Guards loggedEnvSnapshotCodes
    private val envSnapshotLock = Any()

    // Response codes for which an environment snapshot was already logged
    private val loggedEnvSnapshotCodes = LinkedHashSet<Int>()

    /**
     * Replaced on every onBillingSetupFinished and null until the first one. An attempt whose
     * callback never arrives leaves the previous snapshot in place.
     */
    val connectDiagnostic = MutableStateFlow<BillingDiagnosticSnapshot?>(null)

    /**
     * Written by queryProductDetailsWithRetry on a success, on a non-retryable failure, or with
     * the final failure after its loop ends.
     */
    val queryDiagnostic = MutableStateFlow<BillingDiagnosticSnapshot?>(null)

    /**
     * A single listener instance for the client's purchase updates. As an inner class it reads and
     * writes this manager's pendingPurchase under purchaseLock.
     */
    private val purchaseListener = PurchaseUpdateListener()

    /**
     * Created on first access, so the first isReady check, connect or diagnostic read builds the
     * client. Pending purchases are enabled for one-time products, and purchase updates go to
     * purchaseListener.
     */
    val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(context)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(purchaseListener)
            .build()
    }

    /**
     * Logs the installer, device and Play services state once per response code.
     */
    fun logBillingEnvSnapshot(stage: String, code: Int, message: String?) {
        // LinkedHashSet.add returns true only when the code was absent, so concurrent callers with
        // the same code get exactly one true between them.
        val firstForCode = synchronized(envSnapshotLock) {
            loggedEnvSnapshotCodes.add(code)
        }
        // Each response code therefore yields at most one snapshot for the life of this instance,
        // whatever the stage that reported it.
        if (!firstForCode) return

        val packageManager = context.packageManager
        // Uses getInstallSourceInfo on Android R and later and getInstallerPackageName below it.
        // Any exception becomes null, which is printed as unknown.
        val installer = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(context.packageName)
            }
        }.getOrNull()
        // Wrapped in runCatching so the snapshot is still logged, with billingReady shown as
        // unknown, if touching the client throws.
        val billingReady = runCatching { billingClient.isReady }.getOrNull()
        // One line with app, installer, readiness, connection state, device and SDK. It is
        // followed by one line each for the Play Store, Play services and the services framework
        // package.
        val env = StringBuilder("app=").append(context.packageName)
            .append(", installer=").append(installer ?: "unknown")
            .append(", billingReady=").append(billingReady ?: "unknown")
            .append(", connectionState=").append(_connectionState.value)
            .append(", device=").append(Build.MANUFACTURER).append("/").append(Build.MODEL)
            .append(", sdk=").append(Build.VERSION.SDK_INT)
            .append("\n").append(describePackage(packageManager, "com.android.vending"))
            .append("\n").append(describePackage(packageManager, "com.google.android.gms"))
            .append("\n").append(describePackage(packageManager, "com.google.android.gsf"))
            .toString()
        Timber.w("Billing env snapshot (stage=$stage, code=$code, msg=$message)\n$env")
    }

    /**
     * Builds one text line for a package, such as "com.android.vending version=name(code)
     * enabled=true". Each lookup runs in its own runCatching, so a failing lookup turns only its
     * own field into unknown. The outer catches turn exceptions that reach them into a "missing"
     * or "error=" line.
     */
    @Suppress("DEPRECATION")
    private fun describePackage(packageManager: PackageManager, packageName: String): String {
        return try {
            val enabled = runCatching { packageManager.getApplicationInfo(packageName, 0).enabled }.getOrNull()
            val version = runCatching {
                // The PackageInfoFlags overload is the one used on Android 13 (TIRAMISU) and
                // later; older releases take int flags.
                val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
                } else {
                    packageManager.getPackageInfo(packageName, 0)
                }
                // longVersionCode exists from Android P. Before that, the int versionCode is
                // widened to Long so both branches print the same type.
                val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toLong()
                }
                "${packageInfo.versionName ?: "unknown"}($versionCode)"
            }.getOrNull()
            "$packageName version=${version ?: "unknown"} enabled=${enabled ?: "unknown"}"
        } catch (e: PackageManager.NameNotFoundException) {
            "$packageName missing"
        } catch (e: Throwable) {
            "$packageName error=${e.javaClass.simpleName}"
        }
    }

    /**
     * Atomically clears pendingPurchase if it matches.
     */
    fun clearPendingPurchase(request: PendingPurchaseRequest) {
        // Checking and clearing share one lock and compare by identity. A finished request
        // therefore never clears a newer request that has since taken the slot.
        synchronized(purchaseLock) {
            if (pendingPurchase === request) {
                pendingPurchase = null
            }
        }
    }

    /**
     * Acknowledges a purchase token once connected. A connection failure is returned unchanged. A
     * non-OK acknowledge becomes a BillingException with BillingFlowFailed, carrying the debug
     * message and response code.
     */
    suspend fun acknowledgePurchase(purchaseToken: String): Result<Unit> {
        val connectResult = ensureConnected()
        if (connectResult.isFailure) {
            return Result.failure(connectResult.exceptionOrNull()!!)
        }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        // The callback may arrive after the caller was cancelled, so each resume is guarded by
        // cont.isActive.
        return suspendCancellableCoroutine { cont ->
            billingClient.acknowledgePurchase(params) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.d("Purchase acknowledged")
                    if (cont.isActive) {
                        cont.resume(Result.success(Unit))
                    }
                } else {
                    if (cont.isActive) {
                        cont.resume(
                            Result.failure(
                                BillingException(
                                    BillingFlowFailed(billingResult.debugMessage, billingResult.responseCode)
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Waits up to timeoutMs for the request's deferred. On timeout it completes the deferred with
     * DisconnectedState, so other waiters on it get the same value and later complete calls from
     * callbacks have no effect, and then returns DisconnectedState. Example: with 120000 ms and no
     * callback, the caller gets DisconnectedState after two minutes.
     */
    suspend fun awaitResultOrTimeout(request: PendingPurchaseRequest, timeoutMs: Long): BillingState {
        val result = withTimeoutOrNull(timeoutMs) { request.deferred.await() }
        if (result == null) {
            Timber.w("Purchase result timeout after ${timeoutMs}ms, returning Processing status")
            request.deferred.complete(DisconnectedState)
            return DisconnectedState
        }
        return result
    }

    /**
     * Performs a SINGLE connection attempt without internal retry.
     * Returns Result to allow caller to decide whether to retry.
     */
    private suspend fun doSingleConnection(timeout: Long): Result<Unit> {
        // Fast path without the mutex: a client that is already ready only refreshes the state to
        // CONNECTED.
        if (billingClient.isReady) {
            _connectionState.value = BillingConnectionState.CONNECTED
            return Result.success(Unit)
        }
        // The mutex serializes startConnection calls. It is locked before the try, so the finally
        // block unlocks only a mutex this coroutine actually holds.
        connectionMutex.lock()
        try {
            // Checked again under the lock because the coroutine that held the mutex before may
            // have connected the client meanwhile. Without this check, a waiting caller would
            // start a second connection.
            if (billingClient.isReady) {
                _connectionState.value = BillingConnectionState.CONNECTED
                return Result.success(Unit)
            }

            // CONNECTING is published only when an attempt really starts, after both readiness
            // checks have failed.
            _connectionState.value = BillingConnectionState.CONNECTING
            val startTime = System.currentTimeMillis()

            // After timeout ms, withTimeoutOrNull cancels the continuation and yields null. A late
            // onBillingSetupFinished can still update the state and connectDiagnostic, but its
            // resume is skipped because the continuation is no longer active.
            val result = withTimeoutOrNull(timeout) {
                suspendCancellableCoroutine<Result<Unit>> { cont ->
                    billingClient.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            // Measured from just before startConnection to the setup callback. It
                            // is stored with the response code and the client's readiness at that
                            // moment.
                            val durationMs = System.currentTimeMillis() - startTime
                            connectDiagnostic.value = BillingDiagnosticSnapshot(
                                stage = "connect",
                                responseCode = billingResult.responseCode,
                                debugMessage = billingResult.debugMessage,
                                durationMs = durationMs,
                                retryCount = 0,
                                billingClientReady = billingClient.isReady,
                                requestedProductCount = 0,
                            )
                            // Only OK counts as connected. Every other code resumes with a
                            // BillingUnavailable holding the library's response code, which
                            // ensureConnected uses to decide on a retry.
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                Timber.d("Billing connected in ${durationMs}ms")
                                _connectionState.value = BillingConnectionState.CONNECTED
                                if (cont.isActive) {
                                    cont.resume(Result.success(Unit))
                                }
                            } else {
                                Timber.w("Billing setup failed: ${billingResult.responseCode} - ${billingResult.debugMessage}")
                                // No billing service on the device (no Play Store): UNAVAILABLE, so
                                // prefetch and purchases stop asking; other codes may recover.
                                _connectionState.value = if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                                    BillingConnectionState.UNAVAILABLE
                                } else {
                                    BillingConnectionState.CONNECTION_FAILED
                                }
                                logBillingEnvSnapshot("connect", billingResult.responseCode, billingResult.debugMessage)
                                if (cont.isActive) {
                                    cont.resume(
                                        Result.failure(
                                            BillingException(
                                                BillingUnavailable(billingResult.debugMessage, billingResult.responseCode)
                                            )
                                        )
                                    )
                                }
                            }
                        }

                        // Can fire long after setup succeeded. It only marks the state
                        // DISCONNECTED; a later ensureConnected starts a new attempt if the client
                        // is no longer ready.
                        override fun onBillingServiceDisconnected() {
                            _connectionState.value = BillingConnectionState.DISCONNECTED
                        }
                    })
                }
            }

            // Non-null means the callback resumed within the timeout, with either success or the
            // setup failure.
            if (result != null) {
                return result
            }

            // Reaching here means the timeout passed with no callback. The failure carries code 2,
            // which ensureConnected checks against its retry set like any other code.
            _connectionState.value = BillingConnectionState.CONNECTION_FAILED
            return Result.failure(
                BillingException(
                    BillingUnavailable("Connection attempt timed out", 2)
                )
            )
        } finally {
            connectionMutex.unlock()
        }
    }

    /**
     * Connects with up to BillingConfig.maxRetries extra attempts when retry is enabled, or one
     * attempt otherwise. budgetDeadlineMs is an absolute wall-clock time in milliseconds. With the
     * default Long.MAX_VALUE, each attempt is bounded only by shortTimeoutMillis. A spent budget
     * before an attempt or a backoff returns a failure with code -9998; otherwise the last
     * attempt's result is returned.
     */
    suspend fun ensureConnected(budgetDeadlineMs: Long = Long.MAX_VALUE): Result<Unit> {
        if (billingClient.isReady) {
            _connectionState.value = BillingConnectionState.CONNECTED
            return Result.success(Unit)
        }

        val flag = BillingConfig.enableRetry
        val retryMax = if (flag) BillingConfig.maxRetries else 0
        val retryDelays = if (flag) BillingConfig.retryDelays else emptyList()
        val attemptTimeout = BillingConfig.shortTimeoutMillis
        var result: Result<Unit> =
            Result.failure(BillingException(BillingUnavailable("Not connected", -1)))

        // Example with two retries, delays of 1000 and 2000 ms, and a retryable failure each time:
        // attempt 0 connects at once, attempt 1 waits 1000 ms, attempt 2 waits 2000 ms, and the
        // third failure is returned.
        for (attempt in 0..retryMax) {
            // Pre-check: budget remaining
            val budgetRemaining = budgetDeadlineMs - System.currentTimeMillis()
            if (budgetRemaining <= 0) {
                Timber.tag("BillingRetry")
                    .d("connection: budget exceeded before retry #$attempt, remaining=${budgetRemaining}ms")
                return Result.failure(BillingException(BillingUnavailable("Connection budget exceeded", -9998)))
            }

            // Backoff before retry (capped to remaining budget)
            if (attempt > 0 && (attempt - 1) < retryDelays.size) {
                // Delays are indexed from the first retry, so attempt 1 uses element 0. When the
                // list is shorter than maxRetries, the remaining retries run with no delay.
                val backoff = retryDelays[attempt - 1]
                val remaining = budgetDeadlineMs - System.currentTimeMillis()
                if (remaining <= 0) {
                    Timber.tag("BillingRetry")
                        .d("connection: budget exceeded before backoff, retry #$attempt")
                    return Result.failure(BillingException(BillingUnavailable("Connection budget exceeded", -9998)))
                }
                // The wait never passes the deadline. With a 2000 ms delay and 700 ms of budget
                // left, it waits 700 ms, and the check after it then usually returns the budget
                // failure.
                val actualBackoff = minOf(backoff, remaining)
                Timber.tag("BillingRetry").d("connection: backoff ${actualBackoff}ms before retry #$attempt (original=${backoff}ms)")
                delay(actualBackoff)
            }

            // Cap timeout to remaining budget
            val remainingBudget = budgetDeadlineMs - System.currentTimeMillis()
            if (remainingBudget <= 0) {
                Timber.tag("BillingRetry")
                    .d("connection: budget exceeded before connect attempt, retry #$attempt")
                return Result.failure(BillingException(BillingUnavailable("Connection budget exceeded", -9998)))
            }
            // With a 5000 ms attempt timeout and 3000 ms of budget left, doSingleConnection gets
            // 3000 ms.
            val effectiveTimeout = minOf(attemptTimeout, remainingBudget)

            Timber.tag("BillingRetry").d("connection: attempt #$attempt, timeout=${effectiveTimeout}ms, budgetRemaining=${remainingBudget}ms")
            result = doSingleConnection(effectiveTimeout)

            if (result.isSuccess) {
                Timber.tag("BillingRetry").d("connection: succeeded on attempt #$attempt")
                return result
            }

            // A failure that is not a BillingException counts as -1 and is looked up in the set
            // under that value.
            val errorCode = (result.exceptionOrNull() as? BillingException)?.payError?.code ?: -1
            // Only codes in this set are retried
            val isRetryable = errorCode in BillingConfig.fatalErrorCodes
            if (!isRetryable) {
                Timber.tag("BillingRetry").d("connection: non-retryable error code=$errorCode, stopping retry")
                break
            }

            // On the last attempt, the loop ends with the failing result, without another backoff.
            if (attempt == retryMax) break
        }
        return result
    }

    /**
     * Connects, registers one PendingPurchaseRequest, opens the Play purchase screen and suspends
     * until the request's deferred completes or times out. Only a connection failure comes back as
     * Result.failure. A busy slot, a launch failure, a callback failure and a timeout all come
     * back as Result.success holding a BillingState, so callers must inspect that state.
     */
    suspend fun launchBillingFlow(
        activity: Activity,
        productDetail: ProductDetails,
        productType: ProductType,
        offerToken: String?,
        subscriptionProductId: String?,
        upgradeBasePlanId: String?,
        upgradeParams: SubscriptionUpgradeParams?
    ): Result<BillingState> {
        // Connecting comes before the slot is taken, so a failed connect never blocks another
        // purchase.
        val connectResult = ensureConnected()
        if (connectResult.isFailure) {
            return Result.failure(connectResult.exceptionOrNull()!!)
        }

        // Records the product id and type, the base plan id only when not blank, an upgrade's old
        // purchase token, and a fresh deferred that the callbacks complete.
        val request = PendingPurchaseRequest(
            productDetail.productId,
            productType,
            upgradeBasePlanId?.takeIf { it.isNotBlank() },
            upgradeParams?.oldPurchaseToken,
            CompletableDeferred(),
        )
        // Check and set share one synchronized block, so two concurrent launches cannot both claim
        // the slot. The loser gets a FailedPurchase at BILLING_LAUNCH with code 6, and no flow is
        // started for it.
        synchronized(purchaseLock) {
            if (pendingPurchase != null) {
                return Result.success(
                    FailedPurchase(
                        BillingFlowFailed("Another purchase is in progress", 6),
                        FailStage.BILLING_LAUNCH
                    )
                )
            }
            pendingPurchase = request
        }

        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetail)
        // An offer token is applied only for subscriptions; for other types it is ignored even
        // when given.
        if (productType == ProductType.SUBS && offerToken != null) {
            productDetailsParamsBuilder.setOfferToken(offerToken)
        }
        val productDetailsParams = productDetailsParamsBuilder.build()

        val flowParamsBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
        // Obfuscated identifiers are only sent when no subscription upgrade is requested
        if (upgradeParams == null) {
            subscriptionProductId?.takeIf { it.isNotBlank() }?.let { flowParamsBuilder.setObfuscatedAccountId(it) }
            upgradeBasePlanId?.takeIf { it.isNotBlank() }?.let { flowParamsBuilder.setObfuscatedProfileId(it) }
        }
        if (upgradeParams != null && productType == ProductType.SUBS) {
            flowParamsBuilder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(upgradeParams.oldPurchaseToken)
                    .setSubscriptionReplacementMode(upgradeParams.replacementMode.value)
                    .build()
            )
            Timber.d("Subscription upgrade: oldToken=${upgradeParams.oldPurchaseToken.take(10)}..., mode=${upgradeParams.replacementMode}")
        }

        // The returned code only tells whether the flow could start; the purchase outcome arrives
        // later through purchaseListener.
        val launchResult = billingClient.launchBillingFlow(activity, flowParamsBuilder.build())

        when (launchResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Timber.d("Billing flow launched, waiting for result...")
                // Set timeout to prevent indefinite waiting (120s for user payment flow)
                return try {
                    // 120000 ms gives the user two minutes to pay. The finally block clears the
                    // slot even if the wait is cancelled, so a later launch is not blocked by this
                    // request.
                    val result = awaitResultOrTimeout(request, 120000L)
                    Result.success(result)
                } finally {
                    clearPendingPurchase(request)
                }
            }

            // For an already owned item, the owned purchases of the request's type are queried so
            // their response can complete this same request. The wait is 15000 ms, after which the
            // caller gets DisconnectedState.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Timber.w("Launch billing flow returned ITEM_ALREADY_OWNED, querying owned purchases")
                // Must run while the slot still holds request. queryOwnedPurchases reads the
                // pending request to pick the product type and returns without querying when the
                // slot is empty.
                queryOwnedPurchases()
                val finalResult = try {
                    awaitResultOrTimeout(request, 15000L)
                } finally {
                    clearPendingPurchase(request)
                }
                return Result.success(finalResult)
            }

            else -> {
                Timber.e("Launch billing flow failed: ${launchResult.responseCode} - ${launchResult.debugMessage}")
                // Identity check as in clearPendingPurchase, so only this request leaves the slot.
                synchronized(purchaseLock) {
                    if (pendingPurchase === request) {
                        pendingPurchase = null
                    }
                }
                val message = launchResult.debugMessage.ifBlank { "Launch billing flow failed" }
                val failedPurchase = FailedPurchase(
                    BillingFlowFailed(message, launchResult.responseCode),
                    FailStage.BILLING_LAUNCH
                )
                // Completing the deferred too hands the same failure to anything else awaiting
                // this request.
                request.deferred.complete(failedPurchase)
                return Result.success(failedPurchase)
            }
        }
    }

    /**
     * Starts an asynchronous query of owned purchases for the pending request's type and returns
     * at once; it does nothing when no purchase is pending. onQueryPurchasesResponse handles the
     * answer and completes or clears the request.
     */
    internal fun queryOwnedPurchases() {
        val request = synchronized(purchaseLock) { pendingPurchase } ?: return
        val productType = request.expectedProductType.toBillingType()

        val queryParams = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()
        // A fresh inner-class listener shares pendingPurchase and purchaseLock with the one set
        // on the client, so its response is matched against the same pending request.
        billingClient.queryPurchasesAsync(queryParams, PurchaseUpdateListener())
    }

    /**
     * Splits the ids by ProductType and runs one retried query per type, collecting all details.
     * The first failing type fails the whole call, and details already collected are dropped.
     * Example: two SUBS ids and one id of another type give two queries; if either fails, its
     * failure is returned. An empty map returns an empty success.
     */
    suspend fun queryProductDetails(
        products: Map<String, ProductType>,
        fetchPolicy: BillingFetchPolicy? = null,
        caller: String,
        budgetDeadlineMs: Long = Long.MAX_VALUE,
    ): Result<List<ProductDetails>> {
        // groupBy keeps the order in which each type first appears, and the types are queried in
        // that order.
        val grouped = products.entries.groupBy { it.value }
        val allDetails = mutableListOf<ProductDetails>()

        for ((productType, entries) in grouped) {
            if (entries.isEmpty()) continue

            val queryProducts = entries.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it.key)
                    .setProductType(productType.toBillingType())
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(queryProducts)
                .build()
            // Used only in failure logs. It lists at most six id:type pairs and ends with … when
            // more were requested.
            val productSummary = runCatching {
                val billingType = productType.toBillingType()
                entries.joinToString(separator = ", ", limit = 6, truncated = "…") {
                    "${it.key}:$billingType"
                }
            }.getOrNull()

            val result = queryProductDetailsWithRetry(
                params = params,
                productSummary = productSummary,
                requestedCount = entries.size,
                fetchPolicy = fetchPolicy,
                caller = caller,
                budgetDeadlineMs = budgetDeadlineMs
            )

            // Returning here means later types are never queried.
            result.exceptionOrNull()?.let { return Result.failure(it) }
            result.getOrNull()?.let { allDetails.addAll(it) }
        }

        Timber.d("Query product details success: ${allDetails.size} products total")
        return Result.success(allDetails)
    }

    /**
     * Turns one queryProductDetailsAsync callback into a Result. A non-OK code becomes a
     * ProductQueryFailed with that code, which the retry loop checks against retryCodeSet, and it
     * triggers the once-per-code environment log.
     */
    private suspend fun queryProductDetailsInternal(
        params: QueryProductDetailsParams,
        productSummary: String?
    ): Result<List<ProductDetails>> {
        return suspendCancellableCoroutine { cont ->
            billingClient.queryProductDetailsAsync(params) { billingResult, queryResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.d("Query product details success: ${queryResult.productDetailsList?.size ?: 0}")
                    if (cont.isActive) {
                        // A null list on OK counts as an empty success, so the caller sees zero
                        // returned details instead of an error.
                        cont.resume(Result.success(queryResult.productDetailsList ?: emptyList()))
                    }
                } else {
                    Timber.w("Query product details failed: ${billingResult.responseCode} - ${billingResult.debugMessage}, products=$productSummary")
                    logBillingEnvSnapshot("query", billingResult.responseCode, billingResult.debugMessage)
                    val error = BillingException(
                        ProductQueryFailed(billingResult.debugMessage, billingResult.responseCode)
                    )
                    if (cont.isActive) {
                        cont.resume(Result.failure(error))
                    }
                }
            }
        }
    }

    /**
     * Connects and queries in a loop of at most maxAttempt + 1 iterations, running at most three
     * real queries. Each connect goes through ensureConnected with the same deadline and its own
     * retries. A retryable query failure uses up an iteration and a query; a connection failure
     * uses up only an iteration. Every exit records a snapshot in queryDiagnostic and reports to
     * analytics.
     */
    private suspend fun queryProductDetailsWithRetry(
        params: QueryProductDetailsParams,
        productSummary: String?,
        requestedCount: Int,
        fetchPolicy: BillingFetchPolicy?,
        caller: String,
        budgetDeadlineMs: Long = Long.MAX_VALUE,
    ): Result<List<ProductDetails>> {
        var lastException: Throwable? = null
        // Durations are measured from here, so they include every backoff and connection attempt,
        // not only the last query.
        val queryStartMs = System.currentTimeMillis()
        var queryAttempt = 0
        var consecutiveConnectionFailures = 0
        // Upper bound of the attempt loop
        val maxAttempt = if (BillingConfig.enableRetry) 2 else 4
        // connFailureMax: limits consecutive connection failures (a connection failure does not consume a query attempt)
        val connFailureMax = if (BillingConfig.enableRetry) BillingConfig.retryLimit else Int.MAX_VALUE

        for (attempt in 0..maxAttempt) {
            // At most three actual queries
            if (queryAttempt > 2) break

            // Connection failure exhaustion
            if (consecutiveConnectionFailures >= connFailureMax) {
                Timber.tag("BillingRetry").d("query: consecutive connection failures=$consecutiveConnectionFailures >= max=$connFailureMax, terminating")
                lastException = BillingException(BillingUnavailable("Connection exhausted after $consecutiveConnectionFailures consecutive failures", -9997))
                break
            }

            // Check budget deadline
            if (budgetDeadlineMs != Long.MAX_VALUE && budgetDeadlineMs - System.currentTimeMillis() <= 0) {
                Timber.tag("BillingRetry").d("query: budget exceeded, attempt=$attempt, queryAttempt=$queryAttempt")
                lastException = BillingException(ProductQueryFailed("Query budget exceeded", -9998))
                break
            }

            // Both branches connect in the same way. Retries first wait a backoff, while the first
            // iteration connects at once.
            val connectResult: Result<Unit>
            if (attempt > 0) {
                // Exponential backoff with jitter, capped to the remaining budget
                val baseDelayMs = minOf((1L shl (attempt - 1)) * 500L, 4000L).toDouble()
                // The base doubles per iteration from 500 ms up to 4000 ms and is scaled by a
                // random factor in [0.5, 1.5). Example: iteration 1 waits 250 to 750 ms, and
                // iteration 2 has a 1000 ms base and waits 500 to 1500 ms.
                var backoffMs = ((Random.nextDouble() + 0.5) * baseDelayMs).toLong()
                if (budgetDeadlineMs != Long.MAX_VALUE) {
                    val remaining = budgetDeadlineMs - System.currentTimeMillis()
                    // A spent budget ends the loop and goes to the final failure report, carrying
                    // the previous iteration's error.
                    if (remaining <= 0) break
                    backoffMs = minOf(backoffMs, remaining)
                }
                Timber.tag("BillingRetry").d("query: retry #$attempt (queryAttempt=$queryAttempt, connFails=$consecutiveConnectionFailures) after ${backoffMs}ms")
                delay(backoffMs)

                // Passing the deadline on makes ensureConnected's own retries stop when this
                // loop's budget ends.
                connectResult = ensureConnected(budgetDeadlineMs)
                if (connectResult.isFailure) {
                    lastException = connectResult.exceptionOrNull()
                    consecutiveConnectionFailures++
                    Timber.tag("BillingRetry").d("query: connection failed (consecutive=$consecutiveConnectionFailures), not consuming queryAttempt")
                    // The for loop still advances, so with retry enabled and three failed connects
                    // in a row, the loop ends without running any query, unless retryLimit stops
                    // it sooner.
                    continue
                }
            } else {
                connectResult = ensureConnected(budgetDeadlineMs)
                if (connectResult.isFailure) {
                    lastException = connectResult.exceptionOrNull()
                    consecutiveConnectionFailures++
                    Timber.tag("BillingRetry").d("query: initial connection failed (consecutive=$consecutiveConnectionFailures)")
                    continue
                }
            }

            // Reset on successful connection
            consecutiveConnectionFailures = 0

            // Execute query
            val result = queryProductDetailsInternal(params, productSummary)
            val durationMs = System.currentTimeMillis() - queryStartMs

            if (result.isSuccess) {
                val details = result.getOrNull() ?: emptyList()
                // On success the code is recorded as 0, and retryCount is the number of failed
                // queries before this one. missingDetailsCount counts ids that came back without
                // details; with 5 requested and 4 returned, it is 1.
                val retryQuerySnapshot = BillingDiagnosticSnapshot(
                    stage = caller,
                    responseCode = 0,
                    durationMs = durationMs,
                    retryCount = queryAttempt,
                    billingClientReady = billingClient.isReady,
                    requestedProductCount = requestedCount,
                    returnedDetailsCount = details.size,
                    missingDetailsCount = requestedCount - details.size,
                )
                queryDiagnostic.value = retryQuerySnapshot
                // productDetailsSize carries the requested count, iapProductListSize the returned
                // count, subProductDetailsSize the missing count, cacheSize the retry count and
                // isCached the client readiness. source falls back to CACHED_OR_FETCHED when no
                // policy was given.
                analyticsTracker.trackBillingQueryDiag(
                    scene = caller,
                    responseCode = 0,
                    durationMs = durationMs,
                    productDetailsSize = requestedCount,
                    iapProductListSize = details.size,
                    subProductDetailsSize = requestedCount - details.size,
                    cacheSize = queryAttempt,
                    source = fetchPolicy?.name ?: "CACHED_OR_FETCHED",
                    isCached = billingClient.isReady,
                )
                return result
            }

            val error = result.exceptionOrNull()
            if (error != null) {
                lastException = error
                consecutiveConnectionFailures = 0
                val errorCode = (error as? BillingException)?.payError?.code ?: -1
                // Only codes in retryCodeSet lead to another query. Any other code records its
                // snapshot and returns this failure right away.
                val isRetryable = errorCode in BillingConfig.retryCodeSet
                if (!isRetryable) {
                    val failedQuerySnapshot = BillingDiagnosticSnapshot(
                        stage = caller,
                        responseCode = errorCode,
                        debugMessage = error.message,
                        durationMs = durationMs,
                        retryCount = queryAttempt,
                        billingClientReady = billingClient.isReady,
                        requestedProductCount = requestedCount,
                    )
                    queryDiagnostic.value = failedQuerySnapshot
                    analyticsTracker.trackBillingQueryDiag(
                        scene = caller,
                        responseCode = errorCode,
                        durationMs = durationMs,
                        productDetailsSize = requestedCount,
                        iapProductListSize = 0,
                        subProductDetailsSize = requestedCount,
                        cacheSize = queryAttempt,
                        source = fetchPolicy?.name ?: "CACHED_OR_FETCHED",
                        isCached = billingClient.isReady,
                    )
                    return result
                }
            }

            // Reached only after a retryable query failure. Once this count passes 2, the next
            // iteration stops the loop.
            queryAttempt++
        }

        // lastException here is the last connection or query error, or the budget or
        // connection-exhausted error set on the way out.
        val durationMs = System.currentTimeMillis() - queryStartMs
        val errorCode = (lastException as? BillingException)?.payError?.code ?: -1
        val failureSnapshot = BillingDiagnosticSnapshot(
            stage = caller,
            responseCode = errorCode,
            debugMessage = lastException?.message,
            durationMs = durationMs,
            retryCount = queryAttempt,
            billingClientReady = billingClient.isReady,
            requestedProductCount = requestedCount,
        )
        queryDiagnostic.value = failureSnapshot
        analyticsTracker.trackBillingQueryDiag(
            scene = caller,
            responseCode = errorCode,
            durationMs = durationMs,
            productDetailsSize = requestedCount,
            iapProductListSize = 0,
            subProductDetailsSize = requestedCount,
            cacheSize = queryAttempt,
            source = fetchPolicy?.name ?: "CACHED_OR_FETCHED",
            isCached = billingClient.isReady,
        )
        // The generic failure with code -1 covers the case where no error was recorded.
        return Result.failure(lastException ?: BillingException(ProductQueryFailed("Query failed after retries", -1)))
    }

    /**
     * Returns the purchases the client reports for the subs type after connecting. A non-OK
     * response becomes a ProductQueryFailed with the library's code, and pendingPurchase is never
     * touched.
     */
    suspend fun querySubscriptions(): Result<List<Purchase>> {
        val connectResult = ensureConnected()
        if (connectResult.isFailure) {
            return Result.failure(connectResult.exceptionOrNull()!!)
        }

        val params = QueryPurchasesParams.newBuilder()
            .setProductType("subs")
            .build()

        return suspendCancellableCoroutine { cont ->
            billingClient.queryPurchasesAsync(
                params,
                PurchasesResponseListener { billingResult, purchases ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Timber.d("Query subscriptions success: ${purchases.size} active subscriptions")
                        if (cont.isActive) {
                            cont.resume(Result.success(purchases))
                        }
                    } else {
                        val error = BillingException(
                            ProductQueryFailed(billingResult.debugMessage, billingResult.responseCode)
                        )
                        if (cont.isActive) {
                            cont.resume(Result.failure(error))
                        }
                    }
                }
            )
        }
    }

    /**
     * Lets code outside the listener finish the pending purchase with any BillingState. With a
     * purchase, it completes only a request that matchesPurchase accepts; with null, it completes
     * whichever request is pending. Nothing happens if no request is pending or the purchase
     * belongs to another request.
     */
    fun completePurchase(billingState: BillingState, purchase: Purchase?) {
        val request = synchronized(purchaseLock) {
            val current = pendingPurchase ?: return

            // If we have a new transaction, ensure it belongs to this request to prevent cross-transaction contamination
            if (purchase != null && !matchesPurchase(
                    current,
                    purchase
                )
            ) return

            // Clearing under the lock means that, once this block returns, no other caller can
            // take this request from the slot.
            pendingPurchase = null
            current
        }
        // Completed after the lock is released. A deferred already completed, for example by a
        // timeout, keeps its first value.
        request.deferred.complete(billingState)
    }

    /**
     * A ready client returns success directly; otherwise the full retried connection runs with no
     * deadline.
     */
    suspend fun warmUp(): Result<Unit> {
        if (billingClient.isReady) {
            _connectionState.value = BillingConnectionState.CONNECTED
            return Result.success(Unit)
        }
        return ensureConnected()
    }

    internal fun matchesPurchase(request: PendingPurchaseRequest, purchase: Purchase): Boolean {
        // Reject the old token in an upgrade scenario
        if (request.oldPurchaseToken != null && purchase.purchaseToken == request.oldPurchaseToken) {
            Timber.d("Skipping old purchase token in upgrade scenario")
            return false
        }

        val migratedInfo = purchase.accountIdentifiers
        val accountId = migratedInfo?.obfuscatedProfileId
        val expectedOrderId = request.expectedOrderId

        // If both are present, they must be equal
        if (!expectedOrderId.isNullOrBlank() && !accountId.isNullOrBlank()) {
            return expectedOrderId == accountId
        }

        // Fallback to product ID match
        return request.expectedProductId in purchase.products
    }

    /**
     * Handles both purchase updates and owned-purchase query responses. Both paths hold
     * purchaseLock while reading, matching and clearing pendingPurchase and completing its
     * deferred, so only one of them can remove a given request from the slot.
     */
    private inner class PurchaseUpdateListener : PurchasesUpdatedListener, PurchasesResponseListener {
        override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: MutableList<Purchase>?
        ) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // An OK update without purchases has nothing to match, so the pending request
                    // keeps waiting.
                    if (purchases.isNullOrEmpty()) {
                        Timber.w("Purchase callback with OK but null/empty purchases, ignoring")
                        return
                    }

                    synchronized(purchaseLock) {
                        pendingPurchase?.let { request ->
                            val matched =
                                purchases.firstOrNull { purchase -> matchesPurchase(request, purchase) }

                            // Only the first matching purchase is used. An unmatched update leaves
                            // the request pending until another callback or the timeout ends it.
                            if (matched != null) {
                                Timber.d("Purchase verified for request: ${request.expectedProductId}")
                                pendingPurchase = null
                                request.deferred.complete(
                                    InProgressPurchase(
                                        matched,
                                        billingResult
                                    )
                                )
                            } else {
                                Timber.w("Purchase callback received but no match for pending request: ${request.expectedProductId}. Ignoring as potential replay.")
                            }
                        } ?: run {
                            Timber.w("Purchase callback received but pendingPurchase is null, ignoring")
                        }
                    }
                    Timber.d("Completed success block")
                }

                // The request is neither completed nor cleared here; it stays pending until a
                // query response or the timeout ends it.
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    Timber.w("Item already owned (onPurchasesUpdated), ignoring callback - real purchase data will be handled by queryPurchases responses")
                    // No purchase is completed here; the purchase data comes from onQueryPurchasesResponse.
                }

                else -> {
                    Timber.w(
                        "Purchase flow failed: ${billingResult.responseCode} - ${billingResult.debugMessage}"
                    )

                    // Every other code, including a user cancel, fails the pending request at
                    // CALLBACK stage without any product matching.
                    val purchaseError =
                        FailedPurchase(
                            BillingFlowFailed(billingResult.debugMessage ?: "Unknown error", billingResult.responseCode),
                            FailStage.CALLBACK
                        )

                    synchronized(purchaseLock) {
                        pendingPurchase?.let { request ->
                            pendingPurchase = null
                            request.deferred.complete(purchaseError)
                        } ?: Timber.w("Purchase failed but pendingPurchase is null")
                    }
                }
            }
        }

        override fun onQueryPurchasesResponse(
            billingResult: BillingResult,
            purchases: MutableList<Purchase>
        ) {
            // Responses can arrive after the request is gone, for example once its wait timed out
            // and the finally block cleared it. Such responses are dropped.
            synchronized(purchaseLock) {
                val request = pendingPurchase
                if (request == null) {
                    Timber.w("Query purchases callback but holder is null, ignoring")
                    return
                }

                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        Timber.d("onQueryPurchasesResponse OK: ${purchases.size} purchases")
                        // OK with no matching purchase leaves the request pending, so the 15000 ms
                        // wait ends with DisconnectedState.
                        val matched = purchases.firstOrNull { purchase -> matchesPurchase(request, purchase) }
                        if (matched != null) {
                            pendingPurchase = null
                            request.deferred.complete(
                                InProgressPurchase(matched, billingResult)
                            )
                            Timber.d("Query purchases matched for transaction: ${request.expectedProductId}")
                        } else {
                            Timber.w("Query purchases OK but no matching token for transaction: ${request.expectedProductId}")
                        }
                    }

                    // ITEM_NOT_OWNED ends the request with DisconnectedState, the same value a
                    // timeout produces.
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                        Timber.w("Query purchases callback: ITEM_NOT_OWNED")
                        pendingPurchase = null
                        request.deferred.complete(DisconnectedState)
                    }

                    else -> {
                        Timber.e("onQueryPurchasesResponse failed: ${billingResult.responseCode} - ${billingResult.debugMessage}")
                        // Any other code clears the slot and fails the request at QUERY_RESPONSE
                        // stage.
                        pendingPurchase = null
                        val purchaseError =
                            FailedPurchase(
                                BillingFlowFailed(billingResult.debugMessage ?: "Unknown error", billingResult.responseCode),
                                FailStage.QUERY_RESPONSE
                            )
                        request.deferred.complete(purchaseError)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Runs a plain product details query tagged prefetch with no deadline, so its retries stop
         * only at their attempt and connection-failure limits.
         */
        suspend fun prefetchProductDetails(
            manager: BillingManager,
            entries: Map<String, ProductType>,
            policy: BillingFetchPolicy,
        ): Result<List<ProductDetails>> {
            return manager.queryProductDetails(
                products = entries,
                fetchPolicy = policy,
                caller = "prefetch",
                budgetDeadlineMs = Long.MAX_VALUE,
            )
        }
    }
}
