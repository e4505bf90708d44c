package upload

import cyvonex.app.uploadhelper.common.IscpSchedulerEnum

/** Upload settings shared by the upload-helper calls. */
object UploadConfig {
    /** Where upload answers are observed when a call names no scheduler. */
    @JvmField
    var defaultScheduler: IscpSchedulerEnum = IscpSchedulerEnum.NEW
}
