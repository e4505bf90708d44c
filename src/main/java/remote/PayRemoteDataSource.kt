package remote

/**
 * The pay feature's backend: [payApi] for products, orders and reports, [profileApi] for the
 * member profile. Both are Retrofit services of the app's backend.
 */
class PayRemoteDataSource(
    val payApi: PayApi,
    val profileApi: PayProfileApi
)
