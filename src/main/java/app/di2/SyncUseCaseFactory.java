package app.di2;

import app.content.DateUtils;
import app.content.FileUtil;
import app.content.SyncUseCase;
import app.datamanager.DataManager;
import helper.ClientSettingsHelper;
import helper.LoginHelper;
import helper.PreferencesHelper;
import stats.StatsManager;

/**
 * Supplies the SyncUseCase built by ServiceComponent.syncUseCase from seven dependencies. No
 * instance is kept between calls: every get() resolves all seven and calls syncUseCase again.
 */
public final class SyncUseCaseFactory implements m8.b_2<SyncUseCase> {
    private final ServiceComponent serviceComponent;

    private final t9.a_2<DataManager> dataManager;

    private final t9.a_2<DateUtils> dateUtils;

    private final t9.a_2<PreferencesHelper> preferencesHelper;

    private final t9.a_2<FileUtil> fileUtil;

    private final t9.a_2<ClientSettingsHelper> clientSettingsHelper;

    private final t9.a_2<LoginHelper> loginHelper;

    private final t9.a_2<StatsManager> statsManager;

    /**
     * Only stores the holders. None of them is resolved until get() runs, so creating the factory
     * builds nothing.
     */
    public SyncUseCaseFactory(
            ServiceComponent serviceComponent,
            t9.a_2<DataManager> dataManager,
            t9.a_2<DateUtils> dateUtils,
            t9.a_2<PreferencesHelper> preferencesHelper,
            t9.a_2<FileUtil> fileUtil,
            t9.a_2<ClientSettingsHelper> clientSettingsHelper,
            t9.a_2<LoginHelper> loginHelper,
            t9.a_2<StatsManager> statsManager) {

        this.serviceComponent = serviceComponent;
        this.dataManager = dataManager;
        this.dateUtils = dateUtils;
        this.preferencesHelper = preferencesHelper;
        this.fileUtil = fileUtil;
        this.clientSettingsHelper = clientSettingsHelper;
        this.loginHelper = loginHelper;
        this.statsManager = statsManager;
    }

    public static SyncUseCaseFactory create(
            ServiceComponent serviceComponent,
            t9.a_2<DataManager> dataManager,
            t9.a_2<DateUtils> dateUtils,
            t9.a_2<PreferencesHelper> preferencesHelper,
            t9.a_2<FileUtil> fileUtil,
            t9.a_2<ClientSettingsHelper> clientSettingsHelper,
            t9.a_2<LoginHelper> loginHelper,
            t9.a_2<StatsManager> statsManager) {

        return new SyncUseCaseFactory(
                serviceComponent,
                dataManager,
                dateUtils,
                preferencesHelper,
                fileUtil,
                clientSettingsHelper,
                loginHelper,
                statsManager);
    }

    /**
     * Static form that takes resolved values, usable without a factory instance. The seven values
     * reach syncUseCase in the same order as the fields.
     */
    public static SyncUseCase provideSyncUseCase(
            ServiceComponent instance,
            DataManager dataManager,
            DateUtils dateUtils,
            PreferencesHelper preferencesHelper,
            FileUtil fileUtil,
            ClientSettingsHelper clientSettingsHelper,
            LoginHelper loginHelper,
            StatsManager statsManager) {

        return m8.d_2.d(
                instance.syncUseCase(
                        dataManager,
                        dateUtils,
                        preferencesHelper,
                        fileUtil,
                        clientSettingsHelper,
                        loginHelper,
                        statsManager));
    }

    /**
     * Arguments are resolved left to right: dataManager first, statsManager last.
     */
    @Override
    public SyncUseCase get() {
        return provideSyncUseCase(
                serviceComponent,
                dataManager.get(),
                dateUtils.get(),
                preferencesHelper.get(),
                fileUtil.get(),
                clientSettingsHelper.get(),
                loginHelper.get(),
                statsManager.get());
    }
}
