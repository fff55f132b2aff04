/*
 * Supplies StreamingAdPlay.Factory objects through Dagger: every get call builds a new Factory,
 * then has the stored members injector fill its fields before returning it.
 */
package com.vungle.publisher.db.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class StreamingAdPlay$Factory_Factory implements Factory<StreamingAdPlay.Factory> {
  private final MembersInjector<StreamingAdPlay.Factory> membersInjector;

  public StreamingAdPlay$Factory_Factory(MembersInjector<StreamingAdPlay.Factory> membersInjector) {
    // This null check runs only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final StreamingAdPlay.Factory get() {
    return MembersInjectors.injectMembers(membersInjector, new StreamingAdPlay.Factory());
  }

  /**
   * Same as calling the constructor, but typed as the Factory interface.
   */
  public static Factory<StreamingAdPlay.Factory> create(
      MembersInjector<StreamingAdPlay.Factory> membersInjector) {
    return new StreamingAdPlay$Factory_Factory(membersInjector);
  }
}
