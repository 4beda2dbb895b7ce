/*
 * Supplies a SyncUseCase that syncUseCase on a ServiceComponent builds from seven dependencies:
 * DataManager, DateUtils, PreferencesHelper, FileUtil, ClientSettingsHelper, LoginHelper and
 * StatsManager. The factory stores the component and one provider for each dependency. get
 * resolves all seven, passes them through provideSyncUseCase and returns the component's result
 * after a non-null check. No SyncUseCase is kept, so every get call repeats all seven lookups and
 * the syncUseCase call.
 */
package app.di2;

import app.content.DateUtils;
import app.content.FileUtil;
import app.content.SyncUseCase;
import app.datamanager.DataManager;
import helper.ClientSettingsHelper;
import helper.LoginHelper;
import helper.PreferencesHelper;
import stats.StatsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncUseCaseFactory implements Factory<SyncUseCase> {
    private final ServiceComponent serviceComponent;

    private final Provider<DataManager> dataManager;

    private final Provider<DateUtils> dateUtils;

    private final Provider<PreferencesHelper> preferencesHelper;

    /**
     * FileUtil is the type that ContextDispatcherFactory produces from a Context. Which provider
     * is passed in here is settled by the caller of create.
     */
    private final Provider<FileUtil> fileUtil;

    private final Provider<ClientSettingsHelper> clientSettingsHelper;

    private final Provider<LoginHelper> loginHelper;

    private final Provider<StatsManager> statsManager;

    /**
     * Fields are assigned straight from the arguments without checks. A null provider only fails
     * later, with NullPointerException, when get calls it.
     */
    public SyncUseCaseFactory(
            ServiceComponent serviceComponent,
            Provider<DataManager> dataManager,
            Provider<DateUtils> dateUtils,
            Provider<PreferencesHelper> preferencesHelper,
            Provider<FileUtil> fileUtil,
            Provider<ClientSettingsHelper> clientSettingsHelper,
            Provider<LoginHelper> loginHelper,
            Provider<StatsManager> statsManager) {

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
            Provider<DataManager> dataManager,
            Provider<DateUtils> dateUtils,
            Provider<PreferencesHelper> preferencesHelper,
            Provider<FileUtil> fileUtil,
            Provider<ClientSettingsHelper> clientSettingsHelper,
            Provider<LoginHelper> loginHelper,
            Provider<StatsManager> statsManager) {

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

    public static SyncUseCase provideSyncUseCase(
            ServiceComponent instance,
            DataManager dataManager,
            DateUtils dateUtils,
            PreferencesHelper preferencesHelper,
            FileUtil fileUtil,
            ClientSettingsHelper clientSettingsHelper,
            LoginHelper loginHelper,
            StatsManager statsManager) {

        // Values reach syncUseCase by position in this order. Adding a dependency therefore means
        // changing this call, the static method's parameters, the fields, the constructor and
        // create together.
        return Preconditions.checkNotNullFromProvides(
                instance.syncUseCase(
                        dataManager,
                        dateUtils,
                        preferencesHelper,
                        fileUtil,
                        clientSettingsHelper,
                        loginHelper,
                        statsManager));
    }

    @Override
    public SyncUseCase get() {
        // Arguments are evaluated left to right, DataManager first and StatsManager last. If one
        // provider throws, none after it is called and syncUseCase does not run.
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
