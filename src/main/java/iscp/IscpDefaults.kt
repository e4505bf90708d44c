package iscp

import com.melderio.cyvonex.engine.business.upload.common.IscpSchedulerEnum

/** The scheduler an upload call is observed on when none is given. */
object IscpDefaults {
    @JvmField
    val defaultScheduler: IscpSchedulerEnum = IscpSchedulerEnum.NEW
}
