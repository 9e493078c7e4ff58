/*
 * Provides one Room database for the whole app, stored in the file cyrora.db, and hands out its
 * two DAOs from it.
 */
package com.cyrora.labs.di

import android.content.Context
import androidx.room.Room
import com.cyrora.labs.data.local.AppDatabase
import com.cyrora.labs.data.local.DownloadDao
import com.cyrora.labs.data.local.PlaybackDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "cyrora.db").build()

    /**
     * The DAOs are not scoped themselves. Each injection asks the singleton database, so all of
     * them work on the same instance.
     */
    @Provides
    fun provideDownloadDao(database: AppDatabase): DownloadDao = database.downloadDao()

    @Provides
    fun providePlaybackDao(database: AppDatabase): PlaybackDao = database.playbackDao()
}
