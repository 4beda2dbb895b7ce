package app.di2;

import android.content.Context;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds a Database from a Context through AppComponent. The Context provider is read on each
 * get(), not at construction.
 */
public final class DatabaseFactory implements b_2<MpsRoomDb> {
  private final AppComponent component;

  private final a_2<Context> contextProvider;

  public DatabaseFactory(AppComponent component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static DatabaseFactory create(AppComponent component, a_2<Context> contextProvider) {
    return new DatabaseFactory(component, contextProvider);
  }

  public static MpsRoomDb provideDatabase(AppComponent component, Context context) {
    return d_2.d(component.database(context));
  }

  @Override
  public MpsRoomDb get() {
    return provideDatabase(component, contextProvider.get());
  }
}
