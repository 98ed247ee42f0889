/*
 * Runs the delete-account request for the user screen and publishes its progress as a stream of
 * DeleteAccountResult values. deleteUser launches in viewModelScope and emits a loading state. It
 * then maps the repository Result to either a success view or an error message, and finally emits
 * an empty state. Collectors of deleteAccountResult therefore see loading, then one outcome, then
 * a reset.
 */
package com.veltato.bike.ui.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veltato.bike.data.Result
import com.veltato.bike.data.remote.entity.response.DeleteAccountResponse
import com.veltato.bike.data.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class UserViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {
    /**
     * This SharedFlow has no replay, so states emitted while nothing collects are dropped. The
     * screen must collect before it calls deleteUser.
     */
    private val _deleteAccountResult = MutableSharedFlow<DeleteAccountResult>()
    val deleteAccountResult: SharedFlow<DeleteAccountResult> = _deleteAccountResult

    fun deleteUser(brand: String, email: String, user_id: String) {
        viewModelScope.launch {
            _deleteAccountResult.emit(DeleteAccountResult(loading = true))
            when (val response = userRepository.deleteAccountRepo(brand, email, user_id)) {
                is Result.Success<*> -> {
                    _deleteAccountResult.emit(DeleteAccountResult(loading = false, success = DeleteAccountView(response.data as DeleteAccountResponse)))
                }

                is Result.NetworkError -> {
                    _deleteAccountResult.emit(DeleteAccountResult(error = "Network Error"))
                }

                is Result.GenericError -> {
                    // The message depends on the HTTP status class: 404 gives Client Error, 503
                    // gives Server Error, and 302 gives Unknown Error.
                    when(response.code) {
                        in 400..499 -> {
                            _deleteAccountResult.emit(DeleteAccountResult(error = "Client Error"))
                        }

                        in 500..599 -> {
                            _deleteAccountResult.emit(DeleteAccountResult(error = "Server Error"))
                        }

                        else -> {
                            _deleteAccountResult.emit(DeleteAccountResult(error = "Unknown Error"))
                        }
                    }
                }

                else -> {
                    _deleteAccountResult.emit(DeleteAccountResult(error = "Unknown Error"))
                }
            }
            // Reset the state once the request has been handled
            _deleteAccountResult.emit(DeleteAccountResult())
        }
    }
}
