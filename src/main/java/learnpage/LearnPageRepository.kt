package learnpage

import feature.learnpage.model.GetLearnPageParams
import feature.learnpage.model.LearnPageEntity

/**
 * Source of the learn page; failures come back as Result.failure.
 */
interface LearnPageRepository {
    suspend fun getLearnPage(params: GetLearnPageParams): Result<LearnPageEntity>
}
