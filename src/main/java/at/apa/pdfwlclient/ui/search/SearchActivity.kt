/*
 * Lets the user search the articles of one issue. Submitting a query runs search, which loads the
 * issue's news items and keeps those whose title or lead contains the query. It stores them in
 * results and then refreshes the list. ResultAdapter reads that same field, so results must be
 * replaced before notifyDataSetChanged is called. Tapping a row opens the article reader on that
 * item.
 */
package at.apa.pdfwlclient.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.issueopen.CallingSource
import app.viewbinding.SearchBinding
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.launch

/** Searches the articles of an issue (the "issueId" extra) by title and lead; a result opens the article reader. */
class SearchActivity : BaseActivity() {

    private lateinit var binding: SearchBinding
    /**
     * Read on first use; a missing extra becomes an empty id, which is passed on unchanged.
     */
    private val issueId by lazy { intent.getStringExtra("issueId").orEmpty() }
    /**
     * Written by search and read by ResultAdapter; empty until the first submit.
     */
    private var results: List<NewsItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = ResultAdapter()
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                search(query)
                // Returning true marks the submit as handled here.
                return true
            }

            // Typing alone never searches; only a submit does.
            override fun onQueryTextChange(newText: String) = false
        })
    }

    fun search(query: String) {
        lifecycleScope.launch {
            binding.progressLoading.visibility = View.VISIBLE
            // Matching ignores case and treats a null title or lead as empty. So "wien" finds the
            // title "Wien heute", and an empty query keeps every item. distinctBy then drops any
            // later item whose id was already seen.
            results = APAWlApp.get(this@SearchActivity).appComponent().bookmarkDataSource.getNewsItemsForIssue(issueId)
                .filter { it.title.orEmpty().contains(query, true) || it.lead.orEmpty().contains(query, true) }
                .distinctBy { it.id }
            binding.progressLoading.visibility = View.GONE
            // The empty-state view shows exactly when the filtered list has no items.
            binding.noResult.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
            binding.resultHeader.text = getString(R.string.search_result_header, results.size, query)
            binding.recyclerView.adapter!!.notifyDataSetChanged()
        }
    }

    private inner class ResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The root of android.R.layout.simple_list_item_1 is a TextView, which onBindViewHolder
         * relies on when it casts itemView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun getItemCount() = results.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val newsItem = results[position]
            (holder.itemView as TextView).text = newsItem.title
            holder.itemView.setOnClickListener {
                startActivity(ArticleReaderActivity.newIntent(this@SearchActivity, issueId, newsItem.id, false, CallingSource.Search))
            }
        }
    }
}
