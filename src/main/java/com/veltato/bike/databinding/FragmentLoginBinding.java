/*
 * Wraps a linear-layout-rooted form holding a button and two text input fields, keeping each as a
 * final field. The inflate overloads inflate without attaching, optionally add the root to the
 * parent, then delegate to bind. bind resolves the three children in a fixed order and throws on
 * the first one not found.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.veltato.bike.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputEditText username;

  private FragmentLoginBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button loginButton,
      @NonNull TextInputEditText password, @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, as nothing checks parent first.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run loginButton, password, username. If several are absent, only the first in this
    // order is reported, since the break leaves at once with id still set to it.
    missingId: {
      id = R.id.loginButton;
      // The result is cast to the declared type at assignment, so a view with this id of another
      // class throws ClassCastException rather than breaking out.
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new FragmentLoginBinding((LinearLayoutCompat) rootView, loginButton, password,
          username);
    }
    // Turns the int id into its package:type/entry name for the message; this path is reached only
    // through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
