package com.solderex.ftrfx.core;

public final class SolderexApplication_
    extends SolderexApplication
{

    private static SolderexApplication INSTANCE_;

    /**
     * The instance Android made at start; @App fields of activities and fragments are set from it.
     */
    public static SolderexApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
