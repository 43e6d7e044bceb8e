package com.solderex.ftrfx.home.adapters;

import com.solderex.ftrfx.home.models.user.UserProgress;

import java.util.List;

import rx.Observable;

/**
 * Supplies user progress lists as RxJava Observables: all progress, the latest numberOfRecords
 * entries, or the entries between two month offsets (from, to; 0 is the current month).
 */
public interface IDashboardHelper {
    public  Observable<List<UserProgress>> getUserProgressInfo();
    public  Observable<List<UserProgress>> getUserProgressInfo(int numberOfRecords);
    public  Observable<List<UserProgress>> getUserMonthProgressInfo(int from, int to);
}
