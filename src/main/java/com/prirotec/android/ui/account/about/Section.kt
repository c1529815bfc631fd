/*
 * Fixed set of about topics, whose ordinals follow declaration order.
 */
package com.prirotec.android.ui.account.about

enum class Section {
	Privacy,
	Terms,
	Affiliates,
	Careers,
	Accessibility,
	AboutUs,
	ForGood,
	Diversity,
	KlarnaFAQ,
	Licenses,
}
