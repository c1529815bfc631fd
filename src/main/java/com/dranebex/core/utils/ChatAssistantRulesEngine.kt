/*
 * Chooses a chat assistant action by testing an ordered list of rules against the current
 * customer's fields and two session properties: the device locale's language and the user agent.
 * getChatAssistantAction walks the rules in order, and checkRule requires every AND criterion and
 * at least one OR criterion to match. Each criterion passes through
 * checkCriterionWithErrorLogging, which routes it to a customer field (via getPropertyValue and
 * checkCriterion) or to checkSessionCriterion. Both paths end in compare, which first treats the
 * criterion value as a single value and then as a list. Exceptions thrown while evaluating a
 * criterion are logged and count as no match.
 */
package com.dranebex.core.utils

import com.dranebex.core.exception.KusUnsupportedCustomerPropertyException
import com.dranebex.core.exception.KusUnsupportedKusCriterionPropertyException
import com.dranebex.core.exception.KusUnsupportedOperatorException
import com.dranebex.core.models.KusAssistantAction
import com.dranebex.core.models.KusAssistantRule
import com.dranebex.core.models.KusCriterion
import com.dranebex.core.models.KusCustomerProperty
import com.dranebex.core.models.KusCustomerPropertyType
import com.dranebex.core.models.KusOperator
import com.dranebex.core.models.KusSessionPropertyType
import com.dranebex.core.models.chat.KusCurrentCustomer
import com.dranebex.core.utils.log.KusLog
import java.util.Locale

/**
 * Both constructor values stay fixed for the instance; locale is used only for LANGUAGE criteria
 * and userAgentString only for USER_AGENT criteria.
 */
internal class ChatAssistantRulesEngine(private val locale: Locale, private val userAgentString: String) {
    private fun checkRule(rule: KusAssistantRule, currentCustomer: KusCurrentCustomer?): Boolean {
        val criteria = rule.criteria
        // Null criteria become empty lists, and an empty AND list passes through all() as true, so
        // a rule with no criteria matches every customer.
        val andCriteria = criteria?.andCriteria ?: mutableListOf()
        val orCriteria = criteria?.orCriteria ?: mutableListOf()

        val andMatch = andCriteria.all { criterion: KusCriterion ->
            if (criterion.customerProperty != null || criterion.sessionProperty != null) {
                checkCriterionWithErrorLogging(criterion, currentCustomer)
            } else {
                // Because all() is inline, this is a non-local return from checkRule. A criterion
                // that names neither a customer nor a session property fails the whole rule at
                // once, before any OR criterion runs.
                return false
            }
        }

        // An absent OR group counts as satisfied; otherwise any() stops at the first matching
        // criterion.
        val orMatch = if (orCriteria.isNotEmpty()) {
            orCriteria.any { criterion: KusCriterion ->
                if (criterion.customerProperty != null || criterion.sessionProperty != null) {
                    checkCriterionWithErrorLogging(criterion, currentCustomer)
                } else {
                    return false
                }
            }
        } else {
            true
        }

        return andMatch && orMatch
    }

    private fun checkCriterion(criterion: KusCriterion, propertyValue: Any?): Boolean {
        val criterionValue = criterion.value
        // A criterion without an operator never matches.
        val criterionOperator = criterion.operator ?: return false

        return when {
            // This is tested before the operators, so a missing value matches only NOT_SET; for a
            // customer with a null email, IS_SET and EQUALS both give false.
            propertyValue == null -> {
                criterion.operator == KusOperator.NOT_SET
            }
            criterion.operator == KusOperator.IS_SET -> {
                true
            }
            criterion.operator == KusOperator.NOT_SET -> {
                false
            }
            // Only these five runtime types are compared; any other type throws, and
            // checkCriterionWithErrorLogging logs it and returns false.
            criterionValue != null -> {
                when (propertyValue) {
                    is String -> compare(propertyValue, criterionValue, criterionOperator)
                    is Int -> compare(propertyValue, criterionValue, criterionOperator)
                    is Double -> compare(propertyValue, criterionValue, criterionOperator)
                    is Boolean -> compare(propertyValue, criterionValue, criterionOperator)
                    is Long -> compare(propertyValue, criterionValue, criterionOperator)
                    else -> throw KusUnsupportedCustomerPropertyException(propertyValue.toString())
                }
            }
            else -> {
                throw KusUnsupportedKusCriterionPropertyException("null")
            }
        }
    }

    private fun checkCriterionWithErrorLogging(criterion: KusCriterion, currentCustomer: KusCurrentCustomer?): Boolean {
        return try {
            // When currentCustomer is null, let yields null, so the elvis falls through to the
            // session property, and to false if there is none.
            criterion.customerProperty?.let {
                if (currentCustomer != null) {
                    checkCriterion(criterion, getPropertyValue(it, currentCustomer))
                } else {
                    null
                }
            } ?: criterion.sessionProperty?.let {
                checkSessionCriterion(criterion)
            } ?: false
        } catch (exception: KusUnsupportedCustomerPropertyException) {
            KusLog.kusLogError(exception.message.toString())

            false
        } catch (exception: KusUnsupportedKusCriterionPropertyException) {
            KusLog.kusLogError(exception.message.toString())

            false
        } catch (exception: KusUnsupportedOperatorException) {
            KusLog.kusLogError(exception.message.toString())

            false
        } catch (exception: Exception) {
            KusLog.kusLogError("[Chat Assistant Rules] Unknown error evaluating criteria")

            false
        }
    }

    private fun checkSessionCriterion(criterion: KusCriterion): Boolean {
        val property = criterion.sessionProperty

        // The locale and user agent are non-null constructor values, so a session property always
        // counts as set.
        if (criterion.operator == KusOperator.IS_SET) {
            return true
        }

        if (criterion.operator == KusOperator.NOT_SET) {
            return false
        }

        return when (property?.propertyType) {
            KusSessionPropertyType.LANGUAGE -> {
                // Building a Locale normalises the code, so "EN" becomes "en". Only the language
                // part is compared, so a device locale of en_US matches the criterion "en".
                val criterionLanguage = Locale(criterion.value as String).language
                val propertyLanguage = locale.language

                return compare(propertyLanguage, criterionLanguage, criterion.operator!!)
            }
            KusSessionPropertyType.USER_AGENT -> {
                return compare(userAgentString, criterion.value!!, criterion.operator!!)
            }
            else -> {
                false
            }
        }
    }

    // The criterion value is either a single value or a list of values
    @Suppress("UNCHECKED_CAST")
    private fun <T : Comparable<T>> compare(propertyValue: T, criterionValue: Any, operator: KusOperator): Boolean {
        return try {
            // T erases to Comparable, so this cast only checks for Comparable. A List value throws
            // ClassCastException here and is retried as a list. So does a mismatched compareTo,
            // such as an Int property with an LT Double criterion. Any other exception, including
            // KusUnsupportedOperatorException, is rethrown by the last catch as an unsupported
            // criterion.
            compareImpl(propertyValue, criterionValue as T, operator)
        } catch (exception: java.lang.ClassCastException) {
            try {
                // This cast checks only for List; element types are not checked, so a wrong
                // element type fails inside compareImpl and is reported as an unsupported
                // criterion.
                compareImpl(propertyValue, criterionValue as List<T>, operator)
            } catch (exception: Exception) {
                throw KusUnsupportedKusCriterionPropertyException(criterionValue.toString())
            }
        } catch (exception: Exception) {
            throw KusUnsupportedKusCriterionPropertyException(criterionValue.toString())
        }
    }

    /**
     * Returns null when the field or conversationCount is absent, and checkCriterion then treats
     * the property as not set.
     */
    private fun getPropertyValue(property: KusCustomerProperty, currentCustomer: KusCurrentCustomer): Any? {
        return when (property.propertyType) {
            KusCustomerPropertyType.ID -> currentCustomer.id
            KusCustomerPropertyType.NAME -> currentCustomer.name
            KusCustomerPropertyType.COMPANY -> currentCustomer.company
            KusCustomerPropertyType.EMAIL -> currentCustomer.email
            KusCustomerPropertyType.PHONE -> currentCustomer.phone
            KusCustomerPropertyType.SENTIMENT -> currentCustomer.sentiment
            KusCustomerPropertyType.CREATED_BY -> currentCustomer.createdBy
            KusCustomerPropertyType.SATISFACTION_LEVEL_AVG_SCORE -> currentCustomer.avgSatisfactionScore
            KusCustomerPropertyType.SATISFACTION_LEVEL_AVG_RATING -> currentCustomer.avgSatisfactionRating
            KusCustomerPropertyType.ACTIVITY_AT -> currentCustomer.activityAt
            KusCustomerPropertyType.CREATED_AT -> currentCustomer.createdAt
            KusCustomerPropertyType.LAST_MESSAGE_AT -> currentCustomer.lastMessageAt
            KusCustomerPropertyType.LAST_MESSAGE_SENT_AT -> currentCustomer.lastMessageSentAt
            KusCustomerPropertyType.LAST_OUTBOUND_MSG_SENT_AT -> currentCustomer.lastOutboundMsgSentAt
            KusCustomerPropertyType.LAST_SEEN_AT -> currentCustomer.lastSeenAt
            KusCustomerPropertyType.SIGNED_UP_AT -> currentCustomer.signedUpAt
            KusCustomerPropertyType.LAST_MESSAGE_UNRESPONDED_TO -> currentCustomer.lastMessageUnrespondedTo
            KusCustomerPropertyType.CONVERSATION_COUNTS_ALL -> currentCustomer.conversationCount?.all
            KusCustomerPropertyType.CONVERSATION_COUNTS_DONE -> currentCustomer.conversationCount?.done
            KusCustomerPropertyType.CONVERSATION_COUNTS_OPEN -> currentCustomer.conversationCount?.open
            KusCustomerPropertyType.CONVERSATION_COUNTS_SNOOZED -> currentCustomer.conversationCount?.snoozed
            KusCustomerPropertyType.CUSTOM -> {
                // The first custom attribute whose name equals the property's name wins; if no
                // name matches, the result is null.
                for (customAttr in currentCustomer.customAttributes ?: listOf()) {
                    if (customAttr.name == property.name) {
                        return customAttr.value
                    }
                }
                null
            }
        }
    }

    private fun <T : Comparable<T>> compareImpl(propertyValue: T, criterionValue: T, operator: KusOperator): Boolean {
        // Strings are lowercased with the default locale for the equality and contains checks, so
        // "Alice" EQUALS "alice". LT through GTE use the original values, so string ordering stays
        // case-sensitive.
        val compValue = if (propertyValue is String) propertyValue.lowercase(Locale.getDefault()) else propertyValue
        val compCriterion = if (criterionValue is String) criterionValue.lowercase(Locale.getDefault()) else criterionValue

        return when (operator) {
            KusOperator.EQUALS -> {
                // Equality does not convert numeric types, so an Int 5 never equals a Double 5.0.
                compValue == compCriterion
            }
            KusOperator.NOT_EQUALS -> {
                compValue != compCriterion
            }
            KusOperator.CONTAINS -> {
                try {
                    // CONTAINS compares string forms, so it also works on numbers: 1234 contains
                    // 23.
                    compValue.toString().contains(compCriterion.toString())
                } catch (exception: Exception) {
                    throw KusUnsupportedOperatorException(operator, propertyValue.toString(), criterionValue.toString())
                }
            }
            KusOperator.NOT_CONTAINS -> {
                try {
                    !compValue.toString().contains(compCriterion.toString())
                } catch (exception: Exception) {
                    throw KusUnsupportedOperatorException(operator, propertyValue.toString(), criterionValue.toString())
                }
            }
            KusOperator.LT -> {
                propertyValue < criterionValue
            }
            KusOperator.LTE -> {
                propertyValue <= criterionValue
            }
            KusOperator.GT -> {
                propertyValue > criterionValue
            }
            KusOperator.GTE -> {
                propertyValue >= criterionValue
            }
            else -> {
                throw KusUnsupportedOperatorException(operator, propertyValue.toString(), criterionValue.toString())
            }
        }
    }

    private fun <T : Comparable<T>> compareImpl(propertyValue: T, criterionValue: List<T>, operator: KusOperator): Boolean {
        val compValue = if (propertyValue is String) propertyValue.lowercase(Locale.getDefault()) else propertyValue
        val compCriterion = criterionValue.map { if (it is String) it.lowercase(Locale.getDefault()) else it }

        return when (operator) {
            KusOperator.IN -> {
                // Membership uses equality after lowercasing: "US" IN ["us", "ca"] is true.
                compCriterion.contains(compValue)
            }
            // Needs a String property, and every list item must be a String; otherwise the
            // exception reaches compare. For example, "Chrome Mobile" with ["mobile", "tablet"]
            // gives true.
            KusOperator.CONTAINS_ANY_OF -> {
                (compValue as? String ?: throw KusUnsupportedOperatorException(
                    operator,
                    propertyValue.toString(),
                    criterionValue.toString()
                )).let {
                    for (item in compCriterion) {
                        if (it.contains(item as String)) {
                            return true
                        }
                    }
                }

                false
            }
            KusOperator.NOT_CONTAINS_ANY_OF -> {
                (compValue as? String ?: throw KusUnsupportedOperatorException(
                    operator,
                    propertyValue.toString(),
                    criterionValue.toString()
                )).let {
                    // True only when no item is a substring of the value, so an empty list gives
                    // true.
                    for (item in compCriterion) {
                        if (it.contains(item as String)) {
                            return false
                        }
                    }
                }

                true
            }
            KusOperator.NOT_IN -> {
                !compCriterion.contains(compValue)
            }
            else -> {
                throw KusUnsupportedOperatorException(operator, propertyValue.toString(), criterionValue.toString())
            }
        }
    }

    /**
     * The order of the rules is their priority. The first matching rule ends the search even when
     * its actions are null or empty, in which case the result is null and later rules are never
     * tried.
     */
    fun getChatAssistantAction(customer: KusCurrentCustomer?, rules: List<KusAssistantRule>): KusAssistantAction? {
        for (rule in rules) {
            if (checkRule(rule, customer)) {
                return rule.actions?.firstOrNull()
            }
        }

        return null
    }
}
