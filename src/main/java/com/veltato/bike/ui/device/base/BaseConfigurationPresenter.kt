/*
 * Base for presenters that switch the dashboard connector between configuration and operational
 * mode and then notify the subclass through afterChangingMode. Subclasses also implement
 * onRetryFailed and can use MAX_RETRIES with the retries counter.
 */
package com.veltato.bike.ui.device.base

import android.os.CountDownTimer
import com.veltato.bike.data.DataManager

abstract class BaseConfigurationPresenter {

    private val TAG = "BaseConfigurationPresenter"
    protected val MAX_RETRIES = 6 //Cantidad de intentos
    private val MAX_TIME = 6 * 1000L //Tiempo entre retries
    private val TICK = (1.5 * 1000).toLong() //Intervalo de ejecucion
    private var configurationModeTimer: CountDownTimer? = null
    private var operationalModeTimer: CountDownTimer? = null
    /**
     * Counter for subclasses to check against MAX_RETRIES. This class never changes it.
     */
    protected var retries: Int = 0

    abstract fun onRetryFailed()
    abstract fun afterChangingMode()

    /**
     * afterChangingMode runs even when dashboardConnector is null and no mode was set.
     */
    protected fun setToOperationalMode() {
        DataManager.dashboardConnector?.setConfigurationMode(false)
        afterChangingMode()
    }

    protected fun setToConfigurationMode() {
        DataManager.dashboardConnector?.setConfigurationMode(true)
        afterChangingMode()
    }
}
