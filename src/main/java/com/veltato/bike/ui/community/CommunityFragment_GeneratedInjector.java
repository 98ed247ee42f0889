/*
 * Declares the single method through which a CommunityFragment receives its members.
 */
package com.veltato.bike.ui.community;

public interface CommunityFragment_GeneratedInjector {
  void injectCommunityFragment(CommunityFragment communityFragment);
}
