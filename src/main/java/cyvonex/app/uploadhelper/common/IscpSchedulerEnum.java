/*
 * Pairs two names with RxJava schedulers: MAIN with the one from MainThreadHolder, NEW with
 * Schedulers.newThread, which runs each worker on a new thread.
 */
package cyvonex.app.uploadhelper.common;

import rx.Scheduler;

import app.scheduler.MainThreadHolder;

import rx.schedulers.Schedulers;

public enum IscpSchedulerEnum {
    MAIN(MainThreadHolder.mainThread()),
    NEW(Schedulers.newThread());

    private Scheduler scheduler;

    IscpSchedulerEnum(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }
}
