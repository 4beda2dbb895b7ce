/*
 * Base class for statistics back ends. A subclass must implement initFramework and
 * getStatsFramework. Tracking, lifecycle and user-property hooks default to no-ops.
 */
package at.apa.external.statistic.shared;

import java.util.Collections;
import java.util.Set;

/**
 * A statistics back end the app reports to. Events in {@link #getEventFilterList()} are not
 * handed to it; every report method does nothing unless the back end overrides it.
 */
public abstract class StatsWorker {
    /**
     * Returns a StatsWorker, so initialisation can be chained. What enabled switches is up to each
     * subclass.
     */
    public abstract StatsWorker initFramework(boolean enabled);

    public abstract StatsFramework getStatsFramework();

    /**
     * Collections.emptySet is immutable, so a subclass overrides this method to supply its own set
     * rather than adding to this one.
     */
    public Set<StatsEvent> getEventFilterList() {
        return Collections.emptySet();
    }

    public void trackEvent(StatsEventData statsData) {
    }

    public void timedPresentArticle(StatsEventData statsData) {
    }

    public void timedPresentArticleInPDF(StatsEventData statsData) {
    }

    public void timedPresentPDFPage(StatsEventData statsData) {
    }

    public void cleanup() {
    }

    public void onAppBackground() {
    }

    public void onAppForeground() {
    }

    public void setUserProperty(String userPropertyKey, String userPropertyValue) {
    }
}
