package com.elnobex.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * This class help to find out that application was open and close based on Lifecycle
 */
open class XRApplicationLifecycle(private val mXrApplicationLifecycleInterface: XRApplicationLifecycleInterface?) : Application.ActivityLifecycleCallbacks {
    private var mStateOfLifecycle = ActivityLifecycleStatus.UNKNOWN

    /**
     * Variables to find round trip
     */
    private var mApplicationOpened = false
    private var mResumedCount = 0
    private var mStoppedCount = 0
    private var mLastActivityHashCode: Int? = null
    private var mChangingConfigurations = false
    var currentActivity: Activity? = null
        private set

    enum class ActivityLifecycleStatus {
        UNKNOWN, ACTIVITY_CREATED, ACTIVITY_STARTED, ACTIVITY_RESUMED, ACTIVITY_PAUSED, ACTIVITY_STOPPED, ACTIVITY_DESTROYED
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        mStateOfLifecycle = ActivityLifecycleStatus.ACTIVITY_CREATED
        // Never reset, so onApplicationOpened fires at most once per instance.
        if (!mApplicationOpened) {
            mApplicationOpened = true
            mXrApplicationLifecycleInterface?.onApplicationOpened(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        mStateOfLifecycle = ActivityLifecycleStatus.ACTIVITY_STARTED
    }

    override fun onActivityResumed(activity: Activity) {
        mStateOfLifecycle = ActivityLifecycleStatus.ACTIVITY_RESUMED
        // Resuming the same activity again without a stop in between is not counted, so foreground
        // is not reported twice.
        mLastActivityHashCode?.let {
            if (mLastActivityHashCode == activity.hashCode()) {
                mLastActivityHashCode = activity.hashCode()
                currentActivity = activity
                return
            }
        }
        // Equal counts mean every counted resume was matched by a stop, so this resume brings the
        // app to the foreground, unless the last stop was a configuration change. A count of 0 marks the first time.
        if (mResumedCount == mStoppedCount && !mChangingConfigurations) {
            mXrApplicationLifecycleInterface?.onApplicationForeground(activity, isFirstForeground = mResumedCount == 0)
        }
        mChangingConfigurations = false
        mResumedCount++
        mLastActivityHashCode = activity.hashCode()
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        mStateOfLifecycle = ActivityLifecycleStatus.ACTIVITY_PAUSED
    }

    override fun onActivityStopped(activity: Activity) {
        mStateOfLifecycle = ActivityLifecycleStatus.ACTIVITY_STOPPED
        mStoppedCount += 1
        mChangingConfigurations = activity.isChangingConfigurations
        // Background is reported once all counted resumes are matched by stops, but not while the
        // stopping activity is finishing or being recreated for a configuration change.
        if (mResumedCount == mStoppedCount && !activity.isFinishing && !mChangingConfigurations) {
            mXrApplicationLifecycleInterface?.onApplicationBackground(activity)
        }
        // Cleared so the next resume, even of the same activity, is counted again.
        mLastActivityHashCode = null
        currentActivity = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        mStateOfLifecycle = ActivityLifecycleStatus.ACTIVITY_DESTROYED
    }

    interface XRApplicationLifecycleInterface {
        fun onApplicationForeground(activity: Activity, isFirstForeground: Boolean)
        fun onApplicationBackground(activity: Activity)
        fun onApplicationOpened(activity: Activity)
    }
}
