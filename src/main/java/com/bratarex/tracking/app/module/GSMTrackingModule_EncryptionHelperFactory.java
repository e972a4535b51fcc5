/*
 * Hands out EncryptionHelper instances by calling GSMTrackingModule.encryptionHelper on each
 * get(); it has no dependencies of its own.
 */
package com.bratarex.tracking.app.module;

import com.bratarex.tracking.utils.EncryptionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GSMTrackingModule_EncryptionHelperFactory
    implements Factory<EncryptionHelper> {
  private final GSMTrackingModule module;

  public GSMTrackingModule_EncryptionHelperFactory(GSMTrackingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EncryptionHelper get() {
    // A fresh helper is made on every call, and a null return throws NullPointerException with the
    // given message.
    return Preconditions.checkNotNull(
        module.encryptionHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EncryptionHelper> create(GSMTrackingModule module) {
    return new GSMTrackingModule_EncryptionHelperFactory(module);
  }
}
