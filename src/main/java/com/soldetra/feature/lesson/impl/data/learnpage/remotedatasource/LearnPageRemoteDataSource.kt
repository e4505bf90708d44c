/*
 * Declares one suspend call that maps a learn page request entity to its response entity;
 * implementations handle the remote call.
 */
package com.soldetra.feature.lesson.impl.data.learnpage.remotedatasource

import learn.entity.GetLearnPageRequestRemoteEntity
import learn.entity.LearnPageResponseRemoteEntity

/**
 * Remote data source for learn page requests.
 */
interface LearnPageRemoteDataSource {
    suspend fun getLearnPage(
            request: GetLearnPageRequestRemoteEntity
    ): LearnPageResponseRemoteEntity
}
