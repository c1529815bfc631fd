package com.dranebex.ui.model

import com.dranebex.ui.R

/**
 * Screens KusMainActivity opens: the navigation graph to host and, for the two tabs, the bottom
 * bar item (whose id is the graph's id).
 */
enum class KusDestination(val navigationId: Int, val bottomViewId: Int) {
    /**
     * Each entry pairs a graph resource with that graph's own id. Keep both in step when adding an
     * entry.
     */
    KB(R.xml.kus_kb_nav_graph, R.id.kus_kb_nav_graph),
    CHAT(R.xml.kus_chat_nav_graph, R.id.kus_chat_nav_graph),
    KB_ARTICLE(R.xml.kus_kb_article_nav_graph, R.id.kus_kb_article_nav_graph),
    KB_CATEGORY(R.xml.kus_kb_category_nav_graph, R.id.kus_kb_category_nav_graph),
    DISABLED(R.xml.kus_disabled_nav_graph, R.id.kus_disabled_nav_graph),
    ERROR(R.xml.kus_error_nav_graph, R.id.kus_error_nav_graph)
}
