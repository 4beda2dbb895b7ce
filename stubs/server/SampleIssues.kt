// Stand-in for the app's API server (the real one can't be had here): the issues it holds.
package stubs.server

/** An article; the same item appears on its page and in its section. */
class SampleNewsItem(val id: String, val title: String, val lead: String, val hasImage: Boolean)

/** A page; its one block links to [linkUrl]. */
class SamplePage(val id: String, val number: Int, val newsItems: List<SampleNewsItem>, val linkUrl: String)

class SampleSection(val id: String, val name: String, val newsItems: List<SampleNewsItem>)

class SampleSubIssue(val id: String, val name: String, val date: String, val pages: List<SamplePage>, val sections: List<SampleSection>) {
    val directory get() = "${id}_$date"
    val newsItems get() = pages.flatMap { it.newsItems }
}

/** An issue of [mutation] on [date] (yyyyMMdd); a [free] issue can be read without signing in. */
class SampleIssue(val mutation: String, val date: String, val subIssues: List<SampleSubIssue>, var free: Boolean = false) {
    val id get() = "$mutation-$date"
    val name get() = "Die Zeitung $mutation ${displayDate(date)}"
    val pages get() = subIssues.flatMap { it.pages }
    val newsItems get() = subIssues.flatMap { it.newsItems }
}

fun displayDate(date: String) = "${date.substring(6, 8)}.${date.substring(4, 6)}.${date.substring(0, 4)}"

/** Sub issue id, its name, and per section its name and the titles its articles are drawn from. */
private val contents = listOf(
    Triple("main", "Hauptausgabe", listOf(
        "Politik" to listOf("Budget für 2027 beschlossen", "Neue Regierung angelobt", "Wahlrecht wird reformiert", "Gemeinden fordern mehr Geld"),
        "Sport" to listOf("Derby endet unentschieden", "Skisaison eröffnet", "Rekord im Eisschnelllauf", "Trainer tritt zurück"),
    )),
    Triple("supplement", "Beilage", listOf(
        "Kultur" to listOf("Neue Oper in der Staatsoper", "Museum zeigt Klimt", "Bücher für den Winter", "Jazzfestival im Jänner"),
        "Reise" to listOf("Wandern im Schnee", "Thermen im Vergleich", "Adventmärkte in Europa", "Mit dem Zug nach Triest"),
    )),
)

/**
 * Builds an issue of [mutation] on [date]: two sub issues ("main", "supplement"), each with two
 * sections (2 and 3 articles) and two pages (odd and even articles); odd articles have an image.
 * The titles rotate with the day, so the issues differ in what a search finds. Without
 * [withSections] it has pages only.
 */
fun sampleIssue(mutation: String, date: String, free: Boolean = false, withSections: Boolean = true): SampleIssue {
    val day = date.takeLast(2).toInt()
    val subIssues = contents.map { (subId, subName, sections) ->
        val perSection = sections.mapIndexed { s, (_, titles) ->
            (0 until 2 + s).map { k -> titles[(k + day) % titles.size] }
        }
        val items = perSection.flatten().mapIndexed { i, title ->
            SampleNewsItem("${subId}_n${i + 1}", title, "$title: Bericht aus der Ausgabe vom ${displayDate(date)}.", i % 2 == 0)
        }
        var next = 0
        val sectionList = sections.mapIndexed { s, (name, _) ->
            SampleSection("${subId}_s${s + 1}", name, items.subList(next, next + perSection[s].size).also { next += it.size })
        }
        val pageList = (1..2).map { p ->
            SamplePage("${subId}_p$p", p, items.filterIndexed { i, _ -> i % 2 == p - 1 }, "https://www.example.com/$mutation/$date/${subId}_p$p")
        }
        SampleSubIssue(subId, subName, date, pageList, if (withSections) sectionList else emptyList())
    }
    return SampleIssue(mutation, date, subIssues, free)
}
