package com.solderex.ftrfx.home.adapters;

import com.solderex.ftrfx.home.models.user.UserProgress;

import java.util.List;

import rx.Observable;

/**
 * Supplies user progress lists as RxJava Observables: all progress, progress for a month, or
 * progress for a month and year.
 */
public interface IDashboardHelper {
    public  Observable<List<UserProgress>> getUserProgressInfo();
    public  Observable<List<UserProgress>> getUserProgressInfo(int month);
    public  Observable<List<UserProgress>> getUserMonthProgressInfo(int month, int year);
}
