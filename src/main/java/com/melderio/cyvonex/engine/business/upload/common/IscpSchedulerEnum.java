package com.melderio.cyvonex.engine.business.upload.common;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The upload engine's schedulers (RxJava 2). */
public enum IscpSchedulerEnum {
    /** A fresh thread for each unit of work. */
    NEW(Schedulers.newThread());

    private final Scheduler scheduler;

    IscpSchedulerEnum(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }
}
