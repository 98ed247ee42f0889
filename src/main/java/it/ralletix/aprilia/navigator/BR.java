/*
 * Declares a single public constant, _all, fixed at zero.
 */
package it.ralletix.aprilia.navigator;

public class BR {
  public static final int _all = 0;
}
