/*
 * Turns downloaded issue, page and section XML files into model objects, links each child to its
 * owner and stores the result through the bookmark data source, then posts an IssueEvent on the
 * EventBus. parse is the entry point: it checks the item, starts a Parsing split on IssueTimer and
 * dispatches on the item type. An issue item is read from its issue XML, and then each sub issue's
 * dorlaNor, section and page files are read from the destination directory. Page and section items
 * instead reload the stored object and merge freshly parsed XML into it. Each save runs inside a
 * Database split.
 */
package app.download

import android.text.TextUtils
import app.content.DateUtils
import app.content.DeviceHelper
import app.content.IssueTimer
import app.content.MeasureType
import app.datamanager.DataManager
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.DorlaNorGroup
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import dashboard.EventBus
import dashboard.IssueEvent
import download.ImportListener
import app.model.IssueItem
import logging.AppLog
import java.io.File
import java.io.IOException
import java.util.Date

/**
 * issueParser does the actual reading of XML files into models, and the bookmark data source of
 * dataManager loads and saves them; this class only wires ids, directories and flags between the
 * two.
 */
class IssueImporter(
    private val dataManager: DataManager,
    private val deviceHelper: DeviceHelper,
    private val dateUtil: DateUtils,
    private val issueParser: ImportListener
) {

    /**
     * Per-sub-issue file name prefix, giving paths of the form
     * destination/directory/dorlaNor_<subIssue id>.xml.
     */
    private val dorlaNorPrefix = "dorlaNor_"

    /**
     * Read from deviceHelper once, on first use, which happens only when an add-on URL contains
     * the placeholder.
     */
    private val udid by lazy {
        readDeviceId()
    }

    private fun readDeviceId(): String {
        return deviceHelper.deviceId()
    }

    /**
     * Both key and xmlName must be present even for page and section items, which never use
     * xmlName; otherwise nothing is parsed. A type string matching none of the four branches does
     * nothing after the split is started.
     */
    suspend fun parse(loadableItem: IssueItem, destination: File) {
        val key = loadableItem.key()
        val xmlName = loadableItem.xmlName()
        if (key == null || xmlName == null) {
            AppLog.logger.warn("parse -> stop parsing, loadableItem lacks information: $loadableItem")
            return
        }
        // The matching endSplit for this Parsing split is called by whichever branch or helper
        // finishes the work, not here.
        IssueTimer.startSplit(MeasureType.Parsing, key, loadableItem.id())
        when (loadableItem.type()) {
            "issue" -> {
                // Returns null when the issue XML is missing or the reader yields nothing, and
                // then nothing is saved.
                val issue = parseIssueItem(loadableItem, key, xmlName, destination)
                if (issue == null) {
                    AppLog.logger.warn("parse -> stop parsing, loadableItem lacks information: $loadableItem")
                    return
                }
                saveIssueAndSendEvent(issue, key, loadableItem.id())
            }
            "sub_issue" -> {
                AppLog.logger.debug("parse -> subIssue: " + "sendEventForFirstPageOfSubIssue " + loadableItem.id() + " (" + key + ")")
                // No XML is read for a sub issue; it is loaded from storage by id and key, and
                // only its XML path and first page are updated.
                val subIssue = dataManager.bookmarkDataSource().loadSubIssue(loadableItem.id(), key)
                if (subIssue == null) {
                    AppLog.logger.warn("parse -> stop parsing, loadableItem lacks information: $loadableItem")
                    return
                }
                val currentXmlName = loadableItem.xmlName()
                if (currentXmlName != null) {
                    // The path update is timed as its own Database split, nested inside the
                    // still-open Parsing split.
                    IssueTimer.startSplit(MeasureType.Database, key, loadableItem.id())
                    dataManager.bookmarkDataSource().updateSubIssuePath(loadableItem.id(), key, currentXmlName)
                    IssueTimer.endSplit(MeasureType.Database, key, loadableItem.id())
                }
                // Saves the first page as complete and posts PageComplete, so a reader can open
                // the sub issue before its other pages arrive.
                sendEventForFirstPageOfSubIssue(subIssue, key, loadableItem.id())
                IssueTimer.endSplit(MeasureType.Parsing, key, loadableItem.id())
            }
            "page" -> {
                // parsePage ends the Parsing split itself, so the save below is timed only as a
                // Database split.
                val page = parsePage(loadableItem.id(), key, destination)
                if (page == null) {
                    AppLog.logger.warn("parse -> stop parsing, loadableItem lacks information: $loadableItem")
                    return
                }
                savePageAndSendEvent(page, key, loadableItem.id())
            }
            "section" -> {
                val section = parseSection(loadableItem.id(), key, destination)
                if (section == null) {
                    AppLog.logger.warn("parse -> stop parsing, loadableItem lacks information: $loadableItem")
                    return
                }
                saveSectionAndSendEvent(section, key, loadableItem.id())
            }
        }
    }

    /**
     * Every occurrence of the placeholder is replaced. For example, "a?d={UDID}" becomes "a?d="
     * followed by the device id. URLs without it, and null URLs, are left as they are, and the
     * device id is not read for them.
     */
    private fun replaceUdidInUrl(addOn: AddOn) {
        val url = addOn.url
        if (url != null && url.contains(UDID)) {
            addOn.url = url.replace(UDID, udid)
        }
    }

    /**
     * fileName may contain separators; parsePage and parseSection pass directory + separator +
     * file name here.
     */
    private fun resolveFile(file: File, fileName: String): File {
        return File(file, fileName)
    }

    /**
     * Exceptions from the reader are not caught here; parseIssueItem catches and logs them per sub
     * issue.
     */
    private fun parseDorlaNor(
        file: File,
        subIssueId: String,
        owningIssueId: String?
    ): List<DorlaNorGroup> {
        AppLog.logger.debug("parse -> parseDorlaNorXml: " + file.name)
        return issueParser.readDorlaNor(file, subIssueId, owningIssueId)
    }

    /**
     * Failures in dorlaNor, section or page files are logged and skipped per item, so one bad or
     * missing file does not stop the issue from being saved. Only a missing or unreadable issue
     * XML makes this return null.
     */
    private fun parseIssueItem(
        loadableItem: IssueItem,
        key: String,
        xmlName: String,
        destination: File
    ): Issue? {
        AppLog.logger.debug("parse -> parseIssueItem " + loadableItem.key() + ", " + "destination: " + destination)
        val issue = parseIssueXml(resolveFile(destination, xmlName)) ?: return null
        // The parsed id is replaced with the downloaded item's id before any child is linked, so
        // every owningIssueId set below refers to that id.
        issue.id = loadableItem.id()
        for (subIssue in issue.subIssueList) {
            subIssue.owningIssueId = issue.id
            subIssue.thumbnailUrl = loadableItem.thumbnailUrl()
            // For destination "/d", directory "s1" and id "42", this is "/d/s1/dorlaNor_42.xml".
            val dorlaNorXml =
                File(destination.toString() + File.separator + subIssue.directory + File.separator + dorlaNorPrefix + subIssue.id + ".xml")
            AppLog.logger.debug("parse -> parseDorlaNorXml: dorlaNorXml: $dorlaNorXml")
            // A missing tiles file is not an error; the sub issue keeps whatever dorlaNor it
            // already had.
            if (dorlaNorXml.exists()) {
                try {
                    // dorlaNor is assigned only when the reader returns; if it throws, the sub
                    // issue keeps its previous value.
                    subIssue.dorlaNor = parseDorlaNor(
                        dorlaNorXml,
                        subIssue.id,
                        subIssue.owningIssueId
                    )
                    for (dorlaNorGroup in subIssue.dorlaNor) {
                        val items = dorlaNorGroup.dorlaNorItems
                        AppLog.logger.debug("parse -> parseDorlaNorXml: dorlaNor: $dorlaNorGroup with $items")
                    }
                } catch (e: IOException) {
                    AppLog.logger.error(e, "parse -> DorlaNor not parsed: ${subIssue.id}: ${e.message}")
                } catch (e: Exception) {
                    AppLog.logger.error(e, "parse -> DorlaNor not parsed: ${subIssue.id}: ${e.message}")
                }
            } else {
                AppLog.logger.warn("parse -> DorlaNor not parsable yet: ${subIssue.id}")
            }
            // Sections always take the sub issue's directory, whereas pages keep their own
            // directory when one is set.
            for (section in subIssue.sectionList) {
                section.owningIssueId = issue.id
                section.subIssueId = subIssue.id
                section.directory = subIssue.directory
                // Resolved as destination/subIssue directory/sectionXml. On success, the parsed
                // news items replace the section's list.
                val sectionXml = File(
                    destination.toString() +
                            File.separator + subIssue.directory +
                            File.separator + section.sectionXml
                )
                if (sectionXml.exists()) {
                    try {
                        val parsedSection = parseSectionXml(sectionXml)
                        if (parsedSection != null) {
                            mergeSectionData(section, parsedSection)
                        }
                    } catch (e: IOException) {
                        AppLog.logger.error(e, "parse -> Section not parsed: ${section.id}: ${e.message}")
                    } catch (e: Exception) {
                        AppLog.logger.error(e, "parse -> Section not parsed: ${section.id}: ${e.message}")
                    }
                } else {
                    AppLog.logger.warn("parse -> Section not parsable yet: ${section.id}")
                }
            }
            for (page in subIssue.pageList) {
                page.owningIssueId = issue.id
                page.subIssueId = subIssue.id
                if (page.directory.isNullOrEmpty()) {
                    // No per-page override; use the sub issue's directory
                    page.directory = subIssue.directory
                }
                // Uses the page's own directory, which after the check above is either its
                // override or the sub issue's directory.
                val pageXml = File(
                    destination.toString() +
                            File.separator + page.directory +
                            File.separator + page.pageXml
                )
                if (pageXml.exists()) {
                    try {
                        // If the reader returns null, the page keeps the blocks and news items
                        // from the issue XML.
                        val parsedPage = parsePageXml(pageXml)
                        if (parsedPage != null) {
                            mergePageData(page, parsedPage)
                        }
                    } catch (e: IOException) {
                        AppLog.logger.error(e, "parse -> Page not parsed: ${page.id}: ${e.message}")
                    } catch (e: Exception) {
                        AppLog.logger.error(e, "parse -> Page not parsed: ${page.id}: ${e.message}")
                    }
                } else {
                    AppLog.logger.warn("parse -> Page not parsable yet: ${page.id}")
                }
            }
            if (subIssue.issueDate == null) {
                AppLog.logger.debug("parse -> old issue, issuedate == null")
                val directory = subIssue.directory
                if (directory != null) {
                    // Older issues carry no issue date, so it is taken from the 8 characters after
                    // the first underscore in the directory name. For "xyz_12345678abc", startIdx
                    // is 4 and "12345678" is parsed. With no underscore, indexOf gives -1 and the
                    // slice starts at 0. A shorter rest of the name gives a shorter slice.
                    val startIdx = directory.indexOf("_") + 1
                    val endIdx = startIdx + 8
                    val date = directory.substring(startIdx, minOf(endIdx, directory.length))
                    // The date is applied only when there are 8 characters and all are digits;
                    // otherwise issueDate stays null.
                    if (date.length == 8 && TextUtils.isDigitsOnly(date)) {
                        subIssue.issueDate = dateUtil.parseDate(date)
                        AppLog.logger.debug("parse -> old issue, issuedate == null -> directory=$directory, subIssue.issueDate=${subIssue.issueDate}")
                    }
                }
            }
            // Null or empty values are normalised to fixed defaults: an empty mutation shortcut,
            // and content type "PDF".
            if (subIssue.mutationShortcut.isNullOrEmpty()) {
                subIssue.mutationShortcut = ""
            }
            if (subIssue.contentType.isNullOrEmpty()) {
                subIssue.contentType = "PDF"
            }
        }
        // Issue-level metadata comes from the downloaded item, not from the XML, and overwrites
        // any parsed values. saveDate is the moment of parsing.
        issue.readable = true
        issue.saveDate = Date()
        issue.banderoleUrl = loadableItem.banderoleUrl()
        issue.width = loadableItem.width()
        issue.height = loadableItem.height()
        issue.bezugsArt = loadableItem.bezugsArt()
        issue.statsId = loadableItem.statsId()
        issue.newsItemCount = loadableItem.newsItemCount()
        issue.pageCount = loadableItem.pageCount()
        issue.hasDorlaNor = loadableItem.hasDorlaNor()
        issue.logoUrl = loadableItem.logoUrl()
        issue.issueInfo = loadableItem.issueInfo()

        // Only the first sub issue receives the XML path and the completion marks; an issue with
        // no sub issues skips this block.
        val subIssue = issue.subIssueList.firstOrNull()
        if (subIssue != null) {
            subIssue.pathOfIssueXml = xmlName

            // Mark first page/section complete
            subIssue.pageList.firstOrNull()?.complete = true
            subIssue.sectionList.firstOrNull()?.complete = true
        }

        // Ends the Parsing split started in parse. A null return from parseIssueXml leaves this
        // line unreached.
        IssueTimer.endSplit(MeasureType.Parsing, key, loadableItem.id())
        return issue
    }

    /**
     * A missing file gives null. Reader exceptions are not caught here or in parse, so they reach
     * parse's caller.
     */
    private fun parseIssueXml(issueXml: File): Issue? {
        AppLog.logger.debug("parse -> parseIssueXml: " + issueXml.name)
        return if (issueXml.exists()) {
            issueParser.readIssue(issueXml)
        } else null
    }

    /**
     * The XML path comes from the stored page's directory and pageXml. There are three outcomes:
     * the page merged with parsed data; the stored page unchanged when the file is missing, which
     * is still returned so it gets saved as complete; or null from storage. If the file exists but
     * the reader returns null, control reaches the final warning and the unmerged page is
     * returned. Each path ends the Parsing split exactly once.
     */
    private suspend fun parsePage(pageId: String, key: String, destination: File): Page? {
        AppLog.logger.debug("parse -> parsePage $pageId ($key)")
        val page = dataManager.bookmarkDataSource().loadPage(pageId, key)
        if (page != null) {
            val pageXml = resolveFile(
                destination, page.directory + File.separator + page.pageXml
            )
            if (pageXml.exists()) {
                val parsedPage = parsePageXml(pageXml)
                if (parsedPage != null) {
                    mergePageData(page, parsedPage)
                    IssueTimer.endSplit(MeasureType.Parsing, key, pageId)
                    return page
                }
            } else {
                AppLog.logger.warn("parse -> parsePage ($pageId ($key)) file does not exist: $pageXml")
                IssueTimer.endSplit(MeasureType.Parsing, key, pageId)
                return page
            }
        }
        AppLog.logger.warn("parse -> parsePage ($pageId ($key)): db returned null")
        IssueTimer.endSplit(MeasureType.Parsing, key, pageId)
        return page
    }

    /**
     * No existence check here; every caller checks that the file exists first.
     */
    private fun parsePageXml(pageXml: File): Page? {
        AppLog.logger.debug("parse -> parsePageXml: " + pageXml.name)
        return issueParser.readPage(pageXml)
    }

    /**
     * Follows the same outcomes as parsePage, using the stored section's directory and sectionXml.
     */
    private suspend fun parseSection(sectionId: String, key: String, destination: File): Section? {
        AppLog.logger.debug("parse -> parseSection $sectionId ($key)")
        val section = dataManager.bookmarkDataSource().loadSection(sectionId, key)
        if (section != null) {
            val sectionXml = resolveFile(
                destination, section.directory + File.separator + section.sectionXml
            )
            if (sectionXml.exists()) {
                val parsedSection = parseSectionXml(sectionXml)
                if (parsedSection != null) {
                    mergeSectionData(section, parsedSection)
                    IssueTimer.endSplit(MeasureType.Parsing, key, sectionId)
                    return section
                }
            } else {
                AppLog.logger.warn("parse -> parsePage ($sectionId ($key)) file does not exist: $sectionXml")
                IssueTimer.endSplit(MeasureType.Parsing, key, sectionId)
                return section
            }
        }
        AppLog.logger.warn("parse -> parseSection ($sectionId ($key)): db returned null")
        IssueTimer.endSplit(MeasureType.Parsing, key, sectionId)
        return section
    }

    private fun parseSectionXml(sectionXml: File): Section? {
        AppLog.logger.debug("parse -> parseSectionXml: " + sectionXml.name)
        return issueParser.readSection(sectionXml)
    }

    /**
     * The event is posted only after saveIssue returns, so listeners receiving IsReadable can load
     * the stored issue.
     */
    private suspend fun saveIssueAndSendEvent(issue: Issue, key: String, id: String) {
        AppLog.logger.debug("parse -> saveIssueAndSendEvent $id ($key)")
        IssueTimer.startSplit(MeasureType.Database, key, id)
        dataManager.bookmarkDataSource().saveIssue(issue)
        EventBus.post(IssueEvent.IsReadable(issue))
        IssueTimer.endSplit(MeasureType.Database, key, id)
    }

    private suspend fun savePageAndSendEvent(page: Page, key: String, id: String) {
        AppLog.logger.debug("parse -> savePageAndSendEvent $id ($key)")
        IssueTimer.startSplit(MeasureType.Database, key, id)
        // complete is set before the save so that the stored page is marked complete when
        // PageComplete is posted.
        page.complete = true
        dataManager.bookmarkDataSource().savePage(page)
        EventBus.post(IssueEvent.PageComplete(id))
        IssueTimer.endSplit(MeasureType.Database, key, id)
    }

    private suspend fun saveSectionAndSendEvent(section: Section, key: String, id: String) {
        AppLog.logger.debug("parse -> saveSectionAndSendEvent $id ($key)")
        IssueTimer.startSplit(MeasureType.Database, key, id)
        // Same order as for pages: mark the section, store it, then post SectionComplete with the
        // item id.
        section.complete = true
        dataManager.bookmarkDataSource().saveSection(section)
        EventBus.post(IssueEvent.SectionComplete(id))
        IssueTimer.endSplit(MeasureType.Database, key, id)
    }

    /**
     * A sub issue with no pages ends its Database split and returns without saving or posting.
     * Otherwise the event carries the page's id, not the sub issue id passed in as id.
     */
    private suspend fun sendEventForFirstPageOfSubIssue(issue: SubIssue, key: String, id: String) {
        AppLog.logger.debug("parse -> sendEventForFirstPageOfSubIssue $id ($key)")
        IssueTimer.startSplit(MeasureType.Database, key, id)
        val page = issue.pageList.firstOrNull() ?: run {
            IssueTimer.endSplit(MeasureType.Database, key, id)
            return
        }
        page.complete = true
        dataManager.bookmarkDataSource().savePage(page)
        EventBus.post(IssueEvent.PageComplete(page.id))
        IssueTimer.endSplit(MeasureType.Database, key, id)
    }

    /**
     * Blocks and news items from the parsed file replace the stored page's lists wholesale, and
     * each one is then linked back to this page.
     */
    private fun mergePageData(page: Page, parsedPage: Page) {
        page.blockList = parsedPage.blockList
        for ((index, block) in page.blockList.withIndex()) {
            // Block ids are the page id, an underscore, the index and a trailing "1". For page
            // "p7", index 0 gives "p7_01" and index 12 gives "p7_121".
            block.id = "${page.id}_$index" + "1"
            block.pageId = page.id
            block.owningIssueId = page.owningIssueId
            for (addOn in block.addOnList) {
                addOn.blockId = block.id
                addOn.blockPageId = block.pageId
                addOn.owningIssueId = block.owningIssueId
                // Add-ons take the page's directory, which parseIssueItem has already resolved
                // from the page override or the sub issue.
                addOn.directory = page.directory
                replaceUdidInUrl(addOn)
            }
            // Called per block only after the block's id and owner links are set.
            block.initPolygon()
        }
        // News items merged from a page are marked as not coming from section XML, and they carry
        // the page number.
        page.newsItemList = parsedPage.newsItemList
        for (newsItem in page.newsItemList) {
            newsItem.ownerId = page.id
            newsItem.parsedFromSectionXml = false
            newsItem.pageId = page.id
            newsItem.pageNumber = page.number
            newsItem.owningIssueId = page.owningIssueId
            newsItem.directory = page.directory
            for (addOn in newsItem.addOnList) {
                addOn.newsItemId = newsItem.id
                addOn.newItemOwnerId = newsItem.ownerId
                addOn.owningIssueId = newsItem.owningIssueId
                addOn.directory = page.directory
                replaceUdidInUrl(addOn)
            }
        }
    }

    /**
     * Parsed news items replace the section's list; each one is marked as coming from section XML
     * and has its bookmarked flag reset to false.
     */
    private fun mergeSectionData(section: Section, parsedSection: Section) {
        section.newsItemList = parsedSection.newsItemList
        for (newsItem in section.newsItemList) {
            newsItem.ownerId = section.id
            newsItem.sectionId = section.id
            newsItem.parsedFromSectionXml = true
            newsItem.owningIssueId = section.owningIssueId
            newsItem.directory = section.directory
            newsItem.bookmarked = false
            for (addOn in newsItem.addOnList) {
                addOn.newsItemId = newsItem.id
                addOn.newItemOwnerId = newsItem.ownerId
                addOn.owningIssueId = newsItem.owningIssueId
                // Add-ons take the section's directory, which parseIssueItem copied from the sub
                // issue.
                addOn.directory = section.directory
                replaceUdidInUrl(addOn)
            }
        }
    }

    companion object {
        /**
         * The literal placeholder searched for in add-on URLs; it is replaced with the lazily read
         * device id.
         */
        private const val UDID = "{UDID}"
    }
}
