/*
 * Tests DorlaNorViewModel directly, with the collaborators of TilesFixture's graph and against the
 * fixture's server. load() calls loadIssue, then polls uiState until it is Loaded. rows() turns a
 * section's rows into short strings, so a whole layout compares as one list. The tests cover how
 * the imported issue becomes sections, tile rows, ads and tabs in both wide and phone layouts, and
 * how section pins sort and persist through preferencesHelper. They also cover how ad progress,
 * the TTS hint and the guidance follow ProgressTracker, the accessibility manager and preferences.
 */
package at.apa.pdfwlclient.ui.dorlanor

import android.content.Context
import android.view.accessibility.AccessibilityManager
import at.apa.pdfwlclient.ui.dorlanor.TilesFixture.Companion.CULTURE
import at.apa.pdfwlclient.ui.dorlanor.TilesFixture.Companion.ID
import at.apa.pdfwlclient.ui.dorlanor.TilesFixture.Companion.OTHER
import at.apa.pdfwlclient.ui.dorlanor.TilesFixture.Companion.POLITICS
import at.apa.pdfwlclient.ui.dorlanor.TilesFixture.Companion.SPORT
import at.apa.pdfwlclient.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import progress.ProgressTracker
import tiles.ArticleTileRow

@RunWith(RobolectricTestRunner::class)
class DorlaNorViewModelTest {
    private val fixture = TilesFixture()
    private val graph = fixture.graph
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = fixture.stop()

    /**
     * Every call builds a new view model on the same graph, so preferences written by one view
     * model are seen by the next.
     */
    private fun viewModel() = DorlaNorViewModel(
        context, graph.fileUtil, graph.dataManager, graph.preferencesHelper, graph.clientSettingsHelper,
        graph.issueDownloadManager, graph.dateUtils, graph.contentRepository,
    )

    /**
     * The default newsItemId, s2, belongs to Sport, which is why Sport comes back as the selected
     * section.
     */
    private fun load(vm: DorlaNorViewModel = viewModel(), isPhone: Boolean = false, newsItemId: String = "s2"): DorlaNorUiState.Loaded {
        vm.loadIssue(ID, newsItemId, isPhone)
        // Loading finishes asynchronously, so this polls; the cast then cannot fail.
        TestApp.waitFor { vm.uiState.value is DorlaNorUiState.Loaded }
        return vm.uiState.value as DorlaNorUiState.Loaded
    }

    /** Row kind and tile ids (or ad URL and height) of each row of a section. */
    private fun rows(state: DorlaNorUiState.Loaded, id: String) = state.sections.single { it.id == id }.items.map {
        // Tile rows print as their kind plus the tiles' newsItemIds, such as Double[p2, p3]. Card
        // rows print issue names, and ad rows print URL and height.
        when (it) {
            is ArticleTileRow.SingleImage -> "Single" + it.items.map { t -> t.newsItemId }
            is ArticleTileRow.DoubleImage -> "Double" + it.items.map { t -> t.newsItemId }
            is ArticleTileRow.MultiImage -> "Multi" + it.items.map { t -> t.newsItemId }
            is ArticleTileRow.Text -> "Text" + it.items.map { t -> t.newsItemId }
            is ArticleTileRow.Remaining -> "Remaining" + it.items.map { t -> t.newsItemId }
            is ArticleTileRow.IssueCards -> "Cards" + it.cards.map { c -> c.issueName }
            is ArticleTileRow.Ad -> "Ad(${it.url}, ${it.height})"
            is ArticleTileRow.Divider -> "Divider"
            is ArticleTileRow.Footer -> "Footer"
        }
    }

    @Test
    fun importedIssueBecomesSectionsRowsAdsAndTabs() {
        val state = load()
        assertEquals("Die Zeitung", state.issueName)
        assertEquals("14.12.2026", state.issueTitle)
        assertEquals(SPORT, state.selectedSectionId)
        assertEquals(listOf("Politics", "Sport", "Culture", "Other supplements"), state.sectionTabs.map { it.name })
        // Tabs and sections carry the same ids in the same order.
        assertEquals(state.sections.map { it.id }, state.sectionTabs.map { it.id })
        // 6 image tiles (the limit) in rows of 1, 2, 3; two more as text (the limit); the last one remains.
        // The ads JSON's index 0 follows the first section, with the sub issue's placeholders filled in.
        assertEquals(
            listOf("Single[p1]", "Double[p2, p3]", "Multi[p4, p5, p6]", "Text[p7, p8]", "Remaining[p9]",
                "Ad(https://ads.example.com/$ID/20261214.html, 250)", "Divider"),
            rows(state, POLITICS),
        )
        // The imported articles carry their pictures.
        assertEquals("p1.png", (state.sections.first().items.first() as ArticleTileRow.SingleImage).items.single().imageFilename)
        // A single text tile joins the remaining ones; the ad page at position 1 (fixed height) follows.
        assertEquals(listOf("Single[s1]", "Remaining[s2]", "Ad(${fixture.server.rootUrl}ads/1.html, 600)", "Divider"), rows(state, SPORT))
        // The magazine's first section (index 0 again) gets no ad twice and is not the last section.
        assertEquals(listOf("Single[c1]", "Divider"), rows(state, CULTURE))
        // The last section takes the ads no index matched (a relative URL resolved on the server) and the footer.
        assertEquals(listOf("Cards[Beilage Reise]", "Ad(${fixture.server.rootUrl}ads/late.html, 100)", "Footer"), rows(state, OTHER))
        // The supplement card points at its first page and carries a modification time.
        val card = (state.sections.last().items.first() as ArticleTileRow.IssueCards).cards.single()
        assertEquals("supp_p1", card.pageId)
        assertTrue(card.lastModified > 0)
        // Politics has seven rows, and the index counts one more row ahead of them.
        assertEquals(1 + 7, state.sectionRowIndex(SPORT))

        // On a phone every row holds one tile.
        assertEquals(
            listOf("Single[p1]", "Double[p2]", "Double[p3]", "Multi[p4]", "Multi[p5]", "Multi[p6]", "Text[p7]", "Text[p8]", "Remaining[p9]"),
            rows(load(isPhone = true), POLITICS).take(9),
        )
    }

    @Test
    fun pinsSortSectionsAndAreKept() {
        val vm = viewModel()
        load(vm)
        // Pins Culture first, then Sport.
        vm.addFavouriteSection("Culture")
        vm.addFavouriteSection("Sport")
        var state = vm.uiState.value as DorlaNorUiState.Loaded
        // Pinned sections come first, most recent pin first, followed by the others in issue
        // order.
        assertEquals(listOf(SPORT, CULTURE, POLITICS, OTHER), state.sections.map { it.id })
        assertEquals(listOf(true, true, false, false), state.sectionTabs.map { it.isPinned })
        assertEquals(listOf("Sport", "Culture"), graph.preferencesHelper.getSectionPins())

        // A new screen sorts by the kept pins.
        state = load()
        assertEquals(listOf("Sport", "Culture", "Politics", "Other supplements"), state.sectionTabs.map { it.name })

        // The edit-pins dialog reorders, then removes.
        vm.onSectionPinsChanged(listOf("Culture", "Sport"))
        assertEquals(listOf(CULTURE, SPORT, POLITICS, OTHER), (vm.uiState.value as DorlaNorUiState.Loaded).sections.map { it.id })
        vm.onSectionPinsChanged(listOf("Sport"))
        // Sport is first dropped from the dialog's list, then unpinned, which leaves no pins at
        // all.
        vm.removeFavouriteSection("Sport")
        state = vm.uiState.value as DorlaNorUiState.Loaded
        // Unpinned sections go back to their places in the issue.
        assertEquals(listOf(POLITICS, SPORT, CULTURE, OTHER), state.sections.map { it.id })
        assertTrue(state.sections.none { it.isPinned })
        assertEquals(emptyList<String>(), graph.preferencesHelper.getSectionPins())
    }

    @Test
    fun progressHintAndGuidanceFollowTheirSources() {
        // Clears progress from earlier tests.
        ProgressTracker.publish(emptyMap())
        val vm = viewModel()
        // Only progress published for ID is followed.
        vm.observeAdProgress(ID)
        ProgressTracker.publish(mapOf(ID to ProgressTracker.IssueProgress(0.4f), "other" to ProgressTracker.IssueProgress(0.9f)))
        TestApp.waitFor { vm.adProgress.value > 0f }
        // The other issue's 0.9 is ignored.
        assertEquals(0.4f, vm.adProgress.value)
        // A publication without ID leaves the last value unchanged. The looper is idled first so
        // that any update would have been applied before the check.
        ProgressTracker.publish(mapOf("other" to ProgressTracker.IssueProgress(1f)))
        ShadowLooper.idleMainLooper()
        assertEquals(0.4f, vm.adProgress.value)
        ProgressTracker.publish(mapOf(ID to ProgressTracker.IssueProgress(1f)))
        TestApp.waitFor { vm.adProgress.value == 1f }

        vm.updateTtsHint()
        assertFalse(vm.showTtsHint.value)
        val accessibility = shadowOf(context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
        accessibility.setEnabled(true)
        accessibility.setTouchExplorationEnabled(true)
        // The hint shows only after updateTtsHint reads accessibility again, now with both the
        // service and touch exploration enabled.
        vm.updateTtsHint()
        assertTrue(vm.showTtsHint.value)
        vm.dismissHint()
        assertFalse(vm.showTtsHint.value)

        var shown = 0
        vm.showUserGuidanceIfNeeded { shown++ }
        viewModel().showUserGuidanceIfNeeded { shown++ }
        // The second view model shares the preferences and finds the guidance already shown, so
        // the callback runs only once.
        assertEquals(1, shown)
    }
}
