// Stand-in for the Gigya SDK: a two-factor provider description.
package com.gigya.android.sdk.interruption.tfa.models;

public class TFAProviderModel {
}
