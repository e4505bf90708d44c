/*
 * Declares Retrofit suspend endpoints for social and phone sign-in, push-token updates,
 * login-method lookup and onboarding, each returning its body wrapped in BaseResponse. Request
 * classes are sent as JSON bodies through their SerializedName keys, while GET calls send no body.
 */
package account.login

import com.soldetra.core.network.BaseResponse
import profile.guide.remote.ProfileConfigGuideInterestListRemoteEntity
import profile.guide.remote.ProfileConfigGuideSubmitRemoteEntity
import profile.guide.remote.ProfileConfigGuideSubmitResponseRemoteEntity
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * LoginService 登录
 * - 提供 Facebook 登录接口：`user/facebookLogin`
 */
interface LoginService {

    /**
     * Shares LoginResponse with googleLogin, so both social sign-ins return the same token, user
     * and onboarding fields.
     */
    @POST("user/facebookLogin")
    suspend fun facebookLogin(@Body request: FacebookLoginRequest): BaseResponse<LoginResponse>

    @POST("user/googleLoginV2")
    suspend fun googleLogin(@Body request: LoginRequest): BaseResponse<LoginResponse>

    @POST("user/updateFirebaseAppInstanceId")
    suspend fun updateFirebaseAppInstanceId(@Body request: UpdateFirebaseAppInstanceIdRequest): BaseResponse<Any>

    @POST("user/updateFcmToken")
    suspend fun updateFcmToken(@Body request: UpdateFcmTokenRequest): BaseResponse<Any>

    @POST("user/unbindFcmToken")
    suspend fun unbindFcmToken(@Body request: UnbindFcmTokenRequest): BaseResponse<Any>

    @GET("user/intl/loginMethods")
    suspend fun getLoginMethods(): BaseResponse<LoginMethods>

    /**
     * The star projection leaves no typed payload to read, so callers can only use the wrapper
     * itself.
     */
    @POST("user/intl/verification")
    suspend fun verification(@Body request: VerificationRequest): BaseResponse<*>

    /**
     * Returns the same type as quickLogon, so callers can handle both phone paths alike.
     */
    @POST("user/intl/bindPhoneAndLogon")
    suspend fun bindPhoneAndLogon(@Body request: BindPhoneAndLogonRequest): BaseResponse<QuickLogonResponse>

    /**
     * A no-argument HomePageRequest sends from OPEN_APP and source NOTHING.
     */
    @POST("v1/homePage/getPrologueAndMap")
    suspend fun getPrologueAndMap(@Body request: HomePageRequest): BaseResponse<LanguageListResponse>

    @POST("user/intl/quickLogon")
    suspend fun quickLogon(@Body request: QuickLogonRequest): BaseResponse<QuickLogonResponse>

    @POST("user/intl/smartLogin")
    suspend fun smartLogin(@Body request: SmartLoginRequest): BaseResponse<SmartLoginResponse>

    @POST("v1/user/onboarding/complete")
    suspend fun completeOnboarding(@Body request: ProfileConfigGuideSubmitRemoteEntity): BaseResponse<ProfileConfigGuideSubmitResponseRemoteEntity>


    /**
     * The payload type is nullable, so a successful wrapper may still carry no interest list.
     */
    @GET("v1/user/onboarding")
    suspend fun getOnboarding(): BaseResponse<ProfileConfigGuideInterestListRemoteEntity?>
}
