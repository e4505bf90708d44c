package cyvonex.app.uploadhelper.common;

import reactive.IoScheduler;

import app.scheduler.MainThreadHolder;

import rx.schedulers.Schedulers;

public enum IscpSchedulerEnum {
    MAIN(MainThreadHolder.mainThread()),
    /**
     * RxJava's newThread scheduler starts a fresh thread for each unit of work.
     */
    NEW(Schedulers.newThread());

    private IoScheduler scheduler;

    IscpSchedulerEnum(IoScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public IoScheduler getScheduler() {
        return scheduler;
    }
}
