/*
 * Checks the generated view bindings by building each one under the app theme and walking its
 * public fields by reflection. Every non-static field must be non-null and an instance of its
 * declared type. View fields must be reachable from the binding's root through their parents.
 * Fields that are bindings are checked recursively, and their root must lie inside the includer's
 * root. Bindings built by inflate and those built by bind on a separately inflated layout are
 * covered by the same list of factories.
 */
package app.viewbinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import at.apa.pdfwlclient.whitelabel.R
import java.lang.reflect.Modifier
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Every binding that compiles inflates (or binds) its layout under the app's theme, and every view
 * it names, included sub-bindings' views too, is there, of its declared class, inside the root.
 */
@RunWith(RobolectricTestRunner::class)
class ViewBindingsTest {
    /**
     * Wrapping the application in AppTheme lets the theme attributes the layouts reference resolve
     * during inflation.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    /**
     * Inflates without a parent, so the returned view is the layout's own root.
     */
    private fun layout(id: Int): View = inflater.inflate(id, null, false)

    /**
     * Factories instead of built bindings, so a layout that fails to inflate fails inside the test
     * rather than while the test class is constructed.
     */
    private val bindings: List<() -> ViewBinding> = listOf(
        { AccessibilityIssueBinding.inflate(inflater) },
        { AccessibilitySettingsBinding.inflate(inflater) },
        { AudioPlayerAccessibilityBinding.inflate(inflater, null, false) },
        { AudioPlayerWrapperBinding.inflate(inflater, null, false) },
        { AudioSettingsBinding.inflate(inflater, null, false) },
        { BookmarksBinding.inflate(inflater, null, false) },
        { FragmentLoginBinding.inflate(inflater, null, false) },
        { MultishelfFragmentBinding.inflate(inflater, null, false) },
        { MyIssuesFragmentBinding.inflate(inflater, null, false) },
        { RegionsBinding.inflate(inflater) },
        { SearchBinding.inflate(inflater) },
        { FrameLayoutBinding.bind(layout(R.layout.frame_layout)) },
        { MainAppBarBinding.bind(layout(R.layout.main_app_bar)) },
        { NoConnectionBinding.bind(layout(R.layout.no_connection)) },
        { NoConnectionHeaderBinding.bind(layout(R.layout.no_connection_header)) },
        { PrivacyButtonBinding.bind(layout(R.layout.privacy_button)) },
        { TextViewBinding.bind(layout(R.layout.text_view)) },
        { TextViewAltBinding.bind(layout(R.layout.text_view_alt)) },
        { NoContentBinding.bind(layout(R.layout.no_content)) },
        { MaintenanceSnackBinding.bind(layout(R.layout.maintenance_snack)) },
        { NoInternetSnackBinding.bind(layout(R.layout.no_internet_snack)) },
        { IssuesWidgetBinding.bind(layout(R.layout.issues_widget)) },
        { PagerWidgetBinding.bind(layout(R.layout.pager_widget)) },
        { WidgetMeasurementBinding.bind(layout(R.layout.widget_measurement)) },
        { WebViewWidgetBinding.bind(layout(R.layout.web_view_widget)) },
        { LatestIssuesListBinding.bind(layout(R.layout.latest_issues_list)) },
        { LatestIssuesPagerBinding.bind(layout(R.layout.latest_issues_pager)) },
    )

    @Test
    fun everyBindingFindsItsViews() {
        // Top-level bindings have no includer, so no outer containment is checked for them.
        bindings.forEach { check(it(), null) }
    }

    /** Checks the binding's fields, recursing into included bindings, below [outer] when given. */
    private fun check(binding: ViewBinding, outer: View?) {
        val name = binding.javaClass.simpleName
        val root = binding.root
        assertNotNull(name, root)
        // An included binding's root must sit under the root of the binding that includes it.
        if (outer != null) assertTrue("$name root outside its includer", isInside(root, outer))
        // Java's fields returns only public fields, inherited ones included; static ones are
        // skipped because they belong to no instance.
        binding.javaClass.fields.filter { !Modifier.isStatic(it.modifiers) }.forEach { f ->
            val value = f.get(binding)
            assertNotNull("$name.${f.name}", value)
            // Compares the runtime class with the declared field type, so a view id reused with
            // another class fails here.
            assertTrue("$name.${f.name} is ${value.javaClass}", f.type.isInstance(value))
            when (value) {
                is ViewBinding -> check(value, root)
                is View -> assertTrue("$name.${f.name} outside root", isInside(value, root))
            }
        }
    }

    /**
     * Walks up the parents until root is met; a chain that ends without meeting root, as for a
     * detached view, gives false.
     */
    private fun isInside(view: View, root: View): Boolean =
        view === root || (view.parent as? ViewGroup)?.let { isInside(it, root) } ?: false
}
