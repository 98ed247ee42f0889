// Stand-in for the Gigya SDK: two-factor resolvers (the stand-in never asks for a second factor).
package com.gigya.android.sdk.interruption.tfa;

public class TFAResolverFactory {
}
