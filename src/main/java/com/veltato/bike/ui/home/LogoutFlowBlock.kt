/*
 * Logs out through AuthenticationManager with the held context, then emits a single Unit so
 * collectors know the logout call has returned.
 */
package com.veltato.bike.ui.home

import android.content.Context
import com.veltato.bike.data.authentication.AuthenticationManager
import kotlinx.coroutines.flow.FlowCollector

private class LogoutFlowBlock(val context: Context) : suspend (FlowCollector<Unit>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>) {
        AuthenticationManager.logout(context)
        // If logout throws, this emit never runs.
        collector.emit(Unit)
    }
}
