/*
 * Tests MeRepository over real HTTP against a fresh BackendServer for each test. setUp logs a user
 * in, then builds the app's Retrofit provider on an OkHttp client that adds that user's token to
 * every request. The repository calls go through MeRemoteSource and ProfileApi, so each result
 * reflects the server's stored profile and its validation messages. Results come back as Kotlin
 * Result values, which the tests read with isSuccess, getOrThrow and exceptionOrNull.
 */
package com.soldetra.feature.me.impl

import app.network.NetworkConfig
import app.network.RetrofitProvider
import com.google.common.collect.ImmutableSet
import com.google.gson.JsonParser
import com.soldetra.feature.me.impl.data.repository.MeRepository
import devserver.BackendServer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import remote.MeRemoteSource
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ProfileEditRequest
import user.profile.ProfileApi

/** H3/H4's data path: profile center, profile edits with the server's validation, account deletion. */
class MeRepositoryTest {
    private lateinit var server: BackendServer
    private lateinit var repository: MeRepository

    @Before
    fun setUp() {
        // Started anew for each test, so the tests do not share a server or its data.
        server = BackendServer.start(0)
        // A signed-in user: a Facebook login with an opaque token makes one.
        val login = OkHttpClient().newCall(
            Request.Builder().url(server.baseUrl() + "user/facebookLogin")
                .post("""{"accessToken":"me-test"}""".toRequestBody("application/json".toMediaType())).build(),
        ).execute().body!!.string()
        val token = JsonParser.parseString(login).asJsonObject.getAsJsonObject("data").get("userToken").asString
        // Sets the Authorization header to the raw token on every call, so the repository needs no
        // session of its own.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", token).build()) }
            .build()
        // No logging and no extra interceptors, so the client above is the only thing that shapes
        // requests.
        val config = NetworkConfig(baseUrl = server.baseUrl(), loggingLevel = HttpLoggingInterceptor.Level.NONE, interceptors = emptyList())
        val provider = RetrofitProvider(client, config, ImmutableSet.of(GsonConverterFactory.create()), ImmutableSet.of())
        repository = MeRepository(MeRemoteSource(RetrofitProvider.retrofit(provider).create(ProfileApi::class.java)))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun editedProfileIsWhatTheProfileCenterShows() = runBlocking {
        // The country code goes out in lower case and the profile center returns KR, so this check
        // also covers the server upper-casing it.
        assertTrue(repository.editProfile(ProfileEditRequest(userName = "Mina", sex = 1, countryCode = "kr", birthday = "2016-05-04")).isSuccess)
        val info = repository.getProfile().getOrThrow().basicInfo
        // sex is turned into text so all four fields fit in one compared list.
        assertEquals(listOf("Mina", "1", "KR", "2016-05-04"), listOf(info.userName, info.sex.toString(), info.countryCode, info.birthday))
    }

    @Test
    fun invalidEditsFailWithTheServersMessageAndChangeNothing() = runBlocking {
        val before = repository.getProfile().getOrThrow().basicInfo.userName
        // Three spaces would pass a plain length check, yet the server answers with its length
        // rule, so a blank name is refused.
        val blank = repository.editProfile(ProfileEditRequest(userName = "   "))
        assertEquals("name must be 1 to 30 characters", blank.exceptionOrNull()?.message)
        val country = repository.editProfile(ProfileEditRequest(countryCode = "KOR"))
        assertEquals("country code must be two letters", country.exceptionOrNull()?.message)
        // The name read before both refused edits must still be there, which shows that a refused
        // edit writes nothing.
        assertEquals(before, repository.getProfile().getOrThrow().basicInfo.userName)
    }

    @Test
    fun deletedAccountNoLongerHasAProfile() = runBlocking {
        // The interceptor still sends the deleted user's token, and the profile read must now
        // fail.
        assertTrue(repository.cancelAccount().isSuccess)
        assertTrue(repository.getProfile().isFailure)
    }
}
