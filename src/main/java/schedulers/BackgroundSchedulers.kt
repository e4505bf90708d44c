package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The scheduler the upload engine subscribes its calls on. */
object BackgroundSchedulers {
    @JvmField
    val background: Scheduler = Schedulers.io()
}
