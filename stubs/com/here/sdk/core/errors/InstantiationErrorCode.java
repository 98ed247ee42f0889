// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core.errors;

public enum InstantiationErrorCode { ILLEGAL_ARGUMENTS, SHARED_SDK_ENGINE_NOT_INSTANTIATED, FAILED }
