/*
 * Supplies a MainScreen that an AppContainer builds from a Context, a PreferencesHelper, an
 * AssetsHelper, a ClientSettingsHelper and a DeviceHelper. The constructor only stores the
 * container and the five providers. get resolves each provider and passes the values, in that same
 * order, through provideMainScreen to mainScreen on the container. The result is returned after a
 * non-null check, and nothing is cached between get calls.
 */
package app.di2;

import android.content.Context;

import app.content.DeviceHelper;
import helper.AssetsHelper;
import helper.ClientSettingsHelper;
import helper.PreferencesHelper;
import at.apa.pdfwlclient.ui.main.MainScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MainScreenFactory implements Factory<MainScreen> {
    private final AppContainer appContainer;

    private final Provider<Context> context;

    private final Provider<PreferencesHelper> preferencesHelper;

    private final Provider<AssetsHelper> assetsHelper;

    private final Provider<ClientSettingsHelper> clientSettingsHelper;

    private final Provider<DeviceHelper> deviceHelper;

    /**
     * All arguments are stored as given, with no null checks here. A null provider only shows up
     * later, as a NullPointerException when get calls it.
     */
    public MainScreenFactory(
            AppContainer appContainer,
            Provider<Context> context,
            Provider<PreferencesHelper> preferencesHelper,
            Provider<AssetsHelper> assetsHelper,
            Provider<ClientSettingsHelper> clientSettingsHelper,
            Provider<DeviceHelper> deviceHelper) {

        this.appContainer = appContainer;
        this.context = context;
        this.preferencesHelper = preferencesHelper;
        this.assetsHelper = assetsHelper;
        this.clientSettingsHelper = clientSettingsHelper;
        this.deviceHelper = deviceHelper;
    }

    public static MainScreenFactory create(
            AppContainer appContainer,
            Provider<Context> context,
            Provider<PreferencesHelper> preferencesHelper,
            Provider<AssetsHelper> assetsHelper,
            Provider<ClientSettingsHelper> clientSettingsHelper,
            Provider<DeviceHelper> deviceHelper) {

        return new MainScreenFactory(
                appContainer, context, preferencesHelper, assetsHelper, clientSettingsHelper, deviceHelper);
    }

    public static MainScreen provideMainScreen(
            AppContainer instance,
            Context context,
            PreferencesHelper preferencesHelper,
            AssetsHelper assetsHelper,
            ClientSettingsHelper clientSettingsHelper,
            DeviceHelper deviceHelper) {

        // mainScreen receives the five values in exactly this parameter order. A null result
        // throws NullPointerException instead of being returned.
        return Preconditions.checkNotNullFromProvides(
                instance.mainScreen(context, preferencesHelper, assetsHelper, clientSettingsHelper, deviceHelper));
    }

    @Override
    public MainScreen get() {
        // The providers are asked left to right, Context first and DeviceHelper last, on every
        // call.
        return provideMainScreen(
                appContainer,
                context.get(),
                preferencesHelper.get(),
                assetsHelper.get(),
                clientSettingsHelper.get(),
                deviceHelper.get());
    }
}
