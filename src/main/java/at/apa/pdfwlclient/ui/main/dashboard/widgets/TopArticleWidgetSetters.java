/*
 * Wires six collaborators into a WidgetViewTopArticle, writing each straight into a field named
 * after its type. The order of calls is free, and each call replaces the prior value without
 * checking for null.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.content.DateUtils;
import app.datamanager.DataManager;
import issueopen.ArticleQueue;
import app.issueopen.IssueOpenManager;
import helper.PreferencesHelper;
import stats.StatsManager;

public abstract class TopArticleWidgetSetters {

    public static void setArticleOwner(WidgetViewTopArticle view, DataManager dataManager){
        view.dataManager = dataManager;
    }

    public static void setArticleSource(WidgetViewTopArticle view, DateUtils dateUtils){
        view.dateUtils = dateUtils;
    }

    public static void setArticleQueue(WidgetViewTopArticle view, ArticleQueue articleQueue){
        view.articleQueue = articleQueue;
    }

    /**
     * The parameter is named assetParser, but it is an IssueOpenManager and is stored in
     * issueOpenManager.
     */
    public static void setArticleParser(WidgetViewTopArticle view, IssueOpenManager assetParser){
        view.issueOpenManager = assetParser;
    }

    public static void setArticleListener(WidgetViewTopArticle view, PreferencesHelper preferencesHelper){
        view.preferencesHelper = preferencesHelper;
    }

    public static void setArticleCallback(WidgetViewTopArticle view, StatsManager statsManager){
        view.statsManager = statsManager;
    }
}
