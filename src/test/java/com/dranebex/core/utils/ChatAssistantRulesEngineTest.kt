/*
 * Runs ChatAssistantRulesEngine.getChatAssistantAction on hand-built customers and rules. Each
 * rule's single action names its own assistant, so pick reduces the result to a name that shows
 * which rule won. The assertions require that rules are tried in list order and that a rule needs
 * every and criterion plus one or criterion, with an empty or list passing. They also require
 * string comparisons to ignore case and criteria that cannot be evaluated to fail without
 * throwing.
 */
package com.dranebex.core.utils

import com.dranebex.core.models.KusAssistantAction
import com.dranebex.core.models.KusAssistantActionInput
import com.dranebex.core.models.KusAssistantRule
import com.dranebex.core.models.KusCriteria
import com.dranebex.core.models.KusCriterion
import com.dranebex.core.models.KusCustomerProperty
import com.dranebex.core.models.KusCustomerPropertyType
import com.dranebex.core.models.KusOperator
import com.dranebex.core.models.KusPendingAssistant
import com.dranebex.core.models.KusSessionProperty
import com.dranebex.core.models.KusSessionPropertyType
import com.dranebex.core.models.chat.KusConversationCount
import com.dranebex.core.models.chat.KusCurrentCustomer
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatAssistantRulesEngineTest {
    /**
     * Locale.US supplies the session language that the english rule compares against.
     */
    private val engine = ChatAssistantRulesEngine(Locale.US, "DranebexTest/1.0")

    /**
     * Only the id, email, creation time, conversation count and the custom tier property are set;
     * every other field is null.
     */
    private fun customer(email: String?, tier: Any?, createdAt: Long?) = KusCurrentCustomer(
        "c1", null, null, email, null, null, null, null, null, null, createdAt, null, null, null, null, null, null,
        KusConversationCount(3, 1, 2, 0), mapOf("tier" to tier)
    )

    private fun about(type: KusCustomerPropertyType, operator: KusOperator, value: Any?, name: String? = null) =
        KusCriterion(customerProperty = KusCustomerProperty(type, name), operator = operator, value = value)

    /**
     * The id and name are both the assistant string, and the one action points to that same
     * assistant.
     */
    private fun rule(assistant: String, and: List<KusCriterion>, or: List<KusCriterion> = emptyList()) =
        KusAssistantRule(assistant, assistant, KusCriteria(null, null, and.toMutableList(), or.toMutableList()),
            listOf(KusAssistantAction(KusAssistantActionInput(KusPendingAssistant(assistant, null, null)))))

    /**
     * Null when no action comes back, or when the action carries no pending assistant.
     */
    private fun pick(customer: KusCurrentCustomer?, vararg rules: KusAssistantRule) =
        engine.getChatAssistantAction(customer, rules.toList())?.input?.pendingAssistant?.assistant

    @Test
    fun firstRuleWhoseAndAndOrCriteriaHoldPicksTheAssistant() {
        val gold = rule(
            "gold",
            and = listOf(about(KusCustomerPropertyType.CUSTOM, KusOperator.EQUALS, "GOLD", "tier")),
            or = listOf(
                about(KusCustomerPropertyType.EMAIL, KusOperator.CONTAINS, "@acme."),
                about(KusCustomerPropertyType.EMAIL, KusOperator.IN, listOf("vip@other.com"))
            )
        )
        val recent = rule("recent", listOf(about(KusCustomerPropertyType.CREATED_AT, KusOperator.GT, 1_000L)))
        val anonymous = rule("anonymous", listOf(about(KusCustomerPropertyType.EMAIL, KusOperator.NOT_SET, null)))

        assertEquals("gold", pick(customer("Ann@ACME.com", "gold", 500L), gold, recent, anonymous))
        assertEquals("gold", pick(customer("vip@other.com", "gold", 500L), gold, recent, anonymous))
        assertEquals("recent", pick(customer("bob@other.com", "gold", 5_000L), gold, recent, anonymous))
        assertEquals("anonymous", pick(customer(null, null, null), gold, recent, anonymous))
        // silver fails gold's and criterion, 500 is not above 1000 and the email is set, so no
        // rule matches.
        assertNull(pick(customer("bob@other.com", "silver", 500L), gold, recent, anonymous))
    }

    @Test
    fun sessionCriteriaAndCriteriaThatCannotBeEvaluated() {
        val english = rule("english", listOf(KusCriterion(
            sessionProperty = KusSessionProperty(KusSessionPropertyType.LANGUAGE), operator = KusOperator.EQUALS, value = "EN")))
        val mistyped = rule("mistyped", listOf(about(KusCustomerPropertyType.EMAIL, KusOperator.GT, 5)))
        val empty = rule("empty", listOf(KusCriterion(operator = KusOperator.IS_SET)))

        // With no customer, the mistyped and empty rules are passed over, and the session language
        // en matches EN.
        assertEquals("english", pick(null, mistyped, empty, english))
        // Even with a customer, GT on an email and a criterion with no property never match.
        assertNull(pick(customer("a@b.c", null, null), mistyped, empty))
    }

    @Test
    fun matchingRuleWithNoActionsGivesNoAssistant() {
        val noActions = KusAssistantRule("none", "none", KusCriteria(null, null,
            mutableListOf(about(KusCustomerPropertyType.EMAIL, KusOperator.NOT_SET, null)), mutableListOf()), emptyList())

        // The rule's criterion holds, but the rule gives no action, so pick yields null.
        assertNull(pick(customer(null, null, null), noActions))
    }
}
