/*
 * Aliases of the DalvoVel DTO types: each alias is the same type, not a wrapper, so both names can
 * be used interchangeably.
 */
package app.dalvovel.dto

// The screens and repositories name these DTOs without the DalvoVel prefix.
typealias EntryRequest = DalvoVelEntryRequest
typealias EntryResponse = DalvoVelEntryResponse
typealias LevelDto = DalvoVelLevelDto
typealias LevelListResponse = DalvoVelLevelListResponse
typealias LessonDataDto = DalvoVelLessonDataDto
/**
 * The word order differs here: the target is DalvoVelEntryLessonDto, not DalvoVelLessonEntryDto.
 */
typealias LessonEntryDto = DalvoVelEntryLessonDto
typealias LessonDetailRequest = DalvoVelLessonDetailRequest
typealias LessonDetailResponse = DalvoVelLessonDetailResponse
typealias LearningContentDto = DalvoVelLearningContentDto
typealias ActionDto = DalvoVelActionDto
typealias LockedPreviewRequest = DalvoVelLockedPreviewRequest
typealias LockedPreviewResponse = DalvoVelLockedPreviewResponse
