/*
 * Gives ButterKnife the binding for a drawer row holder: bind returns an Unbinder that fills, and
 * later clears, the holder's text and image views.
 */
package com.bratarex.tracking.screens.main.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DrawerAdapter$DrawerItemViewHolder_ViewBinder implements ViewBinder<DrawerAdapter.DrawerItemViewHolder> {
  @Override public Unbinder bind(Finder finder, DrawerAdapter.DrawerItemViewHolder target, Object source) {
    return new DrawerAdapter$DrawerItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
