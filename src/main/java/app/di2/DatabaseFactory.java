/*
 * Obtains the MpsRoomDb from AppComponent.database, supplying a Context resolved from
 * contextProvider. get() routes through the static provideDatabase so both entry points share one
 * null check, which throws a NullPointerException.
 */
package app.di2;

import android.content.Context;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<MpsRoomDb> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public DatabaseFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static DatabaseFactory create(AppComponent component, Provider<Context> contextProvider) {
    return new DatabaseFactory(component, contextProvider);
  }

  public static MpsRoomDb provideDatabase(AppComponent component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.database(context));
  }

  /**
   * Whether repeated calls share one database depends on AppComponent.database, since this method
   * keeps no instance.
   */
  @Override
  public MpsRoomDb get() {
    return provideDatabase(component, contextProvider.get());
  }
}
