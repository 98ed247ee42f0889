package com.veltato.bike.ui.navigator.gpx.editroute;

import com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteFragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated class. If using the Gradle plugin, this is swapped as the base class via bytecode transformation.
 */
public abstract class Hilt_EditRouteFragment extends ImportRouteFragment {
  private boolean injected = false;

  Hilt_EditRouteFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((EditRouteFragment_GeneratedInjector) this.generatedComponent()).injectEditRouteFragment(UnsafeCasts.<EditRouteFragment>unsafeCast(this));
    }
  }
}
