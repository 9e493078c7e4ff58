/*
 * Builds one Retrofit instance for the app's lifetime and creates the API service from it. JSON is
 * parsed by Gson with a custom deserializer for UserSubscription. Calls time out after 20 seconds
 * connecting or 30 seconds reading.
 */
package com.cyrora.labs.di

import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.data.remote.models.UserSubscription
import com.cyrora.labs.data.remote.models.UserSubscriptionDeserializer
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** The API's address; a run on this machine points it elsewhere with -Dcyrora.baseUrl=http://127.0.0.1:8088/ */
    val baseUrl: String get() = System.getProperty("cyrora.baseUrl") ?: "https://stream-one.example/"

    /**
     * baseUrl is read only when this singleton is first built, so the system property must be set
     * before the first injection.
     */
    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit {
        val gson = GsonBuilder()
            .registerTypeAdapter(UserSubscription::class.java, UserSubscriptionDeserializer())
            .create()
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Retrofit implements the service interface over the singleton instance above.
     */
    @Provides
    @Singleton
    fun provideCyroraApiService(retrofit: Retrofit): CyroraApiService =
        retrofit.create(CyroraApiService::class.java)
}
