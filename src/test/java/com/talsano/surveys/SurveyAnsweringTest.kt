/*
 * Tests the surveys SDK end to end against a local survey server. setUp serves two survey
 * definitions and waits for the SDK's workspace. Each test fires the event a survey listens for,
 * builds the SurveyActivity the SDK started, answers points by tapping views, and then polls until
 * the server has recorded the answers. Every interaction is followed by settle, and the taps must
 * follow the point order, since each submit moves the screen on to the next point.
 */
package com.talsano.surveys

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.talsano.surveys.stub.SurveyServerStub
import com.talsano.surveys.widgets.TalsanoInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SurveyAnsweringTest {
    private lateinit var server: SurveyServerStub

    @Before
    fun setUp() {
        // The feedback survey has one point of each kind; its NPS sends the first two ranges to
        // point 4 and the third to point 5, so a high score skips point 4. The contact survey is a
        // single form with a confirmation and a security notice ahead of the inputs.
        server = startSurveyServer(
            """{"id":"feedback","theme":$THEME,"settings":{"display_percentage":100.0},
              "conditions":[{"type":"event","values":["order_done"]}],
              "points":[
                {"type":"cta","id":1,"answer_type":"button_next","description":"Got a minute?",
                 "cta_params":{"type":"button_next","button_text":"Start"}},
                {"type":"form","id":2,"answers":[
                  {"type":"first_name","label":"First name","required":true},
                  {"type":"email","label":"Email","required":false}]},
                {"type":"nps","id":3,"answers":[{"left_text":"No","right_text":"Yes",
                  "first_range_goto_id":4,"second_range_goto_id":4,"third_range_goto_id":5}]},
                {"type":"question","id":4,"answer_type":"text","description":"What went wrong?"},
                {"type":"question","id":5,"answer_type":"single","answers":[
                  {"id":51,"possible_answer":"Price"},{"id":52,"possible_answer":"Speed"}]},
                {"type":"question","id":6,"answer_type":"multiple","answers":[
                  {"id":61,"possible_answer":"Web"},{"id":62,"possible_answer":"App"},
                  {"id":63,"possible_answer":"Other","adding_comment_available":true}]},
                {"type":"question","id":7,"answer_type":"text"},
                {"type":"question","id":8,"answer_type":"date"},
                {"type":"question","id":9,"answer_type":"smiley_scale","answers":[
                  {"id":91,"possible_answer":"Unsatisfied"},{"id":92,"possible_answer":"Neutral"},
                  {"id":93,"possible_answer":"Happy"}]}]}""",
            """{"id":"contact","theme":$THEME,"settings":{"display_percentage":100.0},
              "conditions":[{"type":"event","values":["contact_asked"]}],
              "points":[
                {"type":"form","id":1,"answers":[
                  {"type":"confirmation","label":"I agree","required":true},
                  {"type":"security_info","label":"Kept safe"},
                  {"type":"first_name","label":"First name","required":true},
                  {"type":"email","label":"Email","required":false}]}]}"""
        )
        initSurveysAndAwaitWorkspace(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun eachPointKindTakesItsAnswerAndTheAnswersReachTheServer() {
        TalsanoSurveys.invokeEvent("order_done")
        // The event makes the SDK start its activity; the test takes that intent from the
        // application and builds the activity from it by hand.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
        settle()
        fun click(view: View) { view.performClick(); settle() }
        fun submit() = click(activity.findViewById(R.id.submit_button))
        fun option(position: Int) =
            activity.findViewById<RecyclerView>(R.id.options).findViewHolderForAdapterPosition(position)!!

        submit() // CTA
        val form = activity.findViewById<LinearLayout>(R.id.talsano_form_container)
        submit() // the required first name is empty: refused, the form stays
        (form.getChildAt(0) as TalsanoInput).input.setText("Ada")
        submit()
        click(activity.findViewById(R.id.talsano_score_9)) // NPS 9 goes to point 5, past 4
        // This is point 5's second option, "Speed", id 52.
        click(option(1).itemView)
        submit()
        click(option(0).itemView)
        // Option 2 is "Other", the option that allows a comment; it is ticked through its item
        // view, and its comment field is filled next.
        click(option(2).itemView.findViewById(R.id.talsano_item_view))
        option(2).itemView.findViewById<EditText>(R.id.talsano_comment_input).setText("Watch")
        submit()
        activity.findViewById<EditText>(R.id.talsano_text_input).setText("Fast delivery")
        submit()
        click(activity.findViewById(R.id.talsano_pick_date))
        // The date point opens a picker dialog, which is read back as the latest dialog.
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so month 2 is sent as 03 in the answer checked below.
        dialog.updateDate(2024, 2, 7)
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        submit()
        // A smiley tap answers the last point without a submit, and the activity finishes.
        click(activity.findViewById(R.id.talsano_smile_neutral))
        assertTrue(activity.isFinishing)

        // Answers reach the server asynchronously, so the count is awaited: eight points are
        // answered, because point 4 was skipped.
        waitUntil { server.answers.size == 8 }
        val answers = server.answers.associate { it.pointId to it.answers }
        assertEquals(listOf(1L, 2L, 3L, 5L, 6L, 7L, 8L, 9L), server.answers.map { it.pointId })
        // The CTA has no content, only a success flag.
        assertEquals(true, answers[1]!![0]["cta_success"])
        // The empty optional email is still sent, as an empty string.
        assertEquals(listOf("Ada", ""), answers[2]!!.map { it["content"] })
        assertEquals("9", answers[3]!![0]["content"])
        // Ids compare as doubles, the way the recorded answer maps hold JSON numbers.
        assertEquals(52.0, answers[5]!![0]["question_answer_id"])
        assertEquals(listOf(61.0, 63.0), answers[6]!!.map { it["question_answer_id"] })
        // The comment travels on the second entry, the one for option 63.
        assertEquals("Watch", answers[6]!![1]["content"])
        assertEquals("Fast delivery", answers[7]!![0]["content"])
        assertEquals("2024-03-07", answers[8]!![0]["content"])
        assertEquals(92.0, answers[9]!![0]["question_answer_id"])
    }

    @Test
    fun formWithConfirmationFirstChecksAndSendsEachInput() {
        TalsanoSurveys.invokeEvent("contact_asked")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
        settle()
        fun submit() { activity.findViewById<View>(R.id.submit_button).performClick(); settle() }

        val form = activity.findViewById<LinearLayout>(R.id.talsano_form_container)
        (form.getChildAt(0) as TalsanoInput).input.setText("Ada")
        submit() // the confirmation is not ticked: refused, the form stays
        assertEquals(0, server.answers.size)
        (form.getChildAt(form.childCount - 1) as CheckBox).isChecked = true
        submit()
        assertTrue(activity.isFinishing)

        waitUntil { server.answers.size == 1 }
        val answers = server.answers[0].answers
        // Of the four form fields only the two inputs are sent; the confirmation and the security
        // notice are not answers.
        assertEquals(listOf("first_name", "email"), answers.map { it["answer_type"] })
        assertEquals(listOf("Ada", ""), answers.map { it["content"] })
    }
}
