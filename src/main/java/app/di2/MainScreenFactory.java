package app.di2;

import android.content.Context;

import app.content.DeviceHelper;
import helper.AssetsHelper;
import helper.ClientSettingsHelper;
import helper.PreferencesHelper;
import at.apa.pdfwlclient.ui.main.MainScreen;

/**
 * Supplies the MainScreen built by AppContainer.mainScreen from a Context and four helpers.
 * Nothing is cached: each get() resolves all five holders and calls mainScreen again.
 */
public final class MainScreenFactory implements m8.b_2<MainScreen> {
    private final AppContainer appContainer;

    private final t9.a_2<Context> context;

    private final t9.a_2<PreferencesHelper> preferencesHelper;

    private final t9.a_2<AssetsHelper> assetsHelper;

    private final t9.a_2<ClientSettingsHelper> clientSettingsHelper;

    private final t9.a_2<DeviceHelper> deviceHelper;

    /**
     * Only stores the holders, so constructing the factory builds none of the helpers.
     */
    public MainScreenFactory(
            AppContainer appContainer,
            t9.a_2<Context> context,
            t9.a_2<PreferencesHelper> preferencesHelper,
            t9.a_2<AssetsHelper> assetsHelper,
            t9.a_2<ClientSettingsHelper> clientSettingsHelper,
            t9.a_2<DeviceHelper> deviceHelper) {

        this.appContainer = appContainer;
        this.context = context;
        this.preferencesHelper = preferencesHelper;
        this.assetsHelper = assetsHelper;
        this.clientSettingsHelper = clientSettingsHelper;
        this.deviceHelper = deviceHelper;
    }

    public static MainScreenFactory create(
            AppContainer appContainer,
            t9.a_2<Context> context,
            t9.a_2<PreferencesHelper> preferencesHelper,
            t9.a_2<AssetsHelper> assetsHelper,
            t9.a_2<ClientSettingsHelper> clientSettingsHelper,
            t9.a_2<DeviceHelper> deviceHelper) {

        return new MainScreenFactory(
                appContainer, context, preferencesHelper, assetsHelper, clientSettingsHelper, deviceHelper);
    }

    /**
     * Static form taking resolved values. It needs no factory instance and passes the values to
     * mainScreen in field order.
     */
    public static MainScreen provideMainScreen(
            AppContainer instance,
            Context context,
            PreferencesHelper preferencesHelper,
            AssetsHelper assetsHelper,
            ClientSettingsHelper clientSettingsHelper,
            DeviceHelper deviceHelper) {

        return m8.d_2.d(
                instance.mainScreen(context, preferencesHelper, assetsHelper, clientSettingsHelper, deviceHelper));
    }

    /**
     * Arguments resolve left to right: the Context first, DeviceHelper last.
     */
    @Override
    public MainScreen get() {
        return provideMainScreen(
                appContainer,
                context.get(),
                preferencesHelper.get(),
                assetsHelper.get(),
                clientSettingsHelper.get(),
                deviceHelper.get());
    }
}
