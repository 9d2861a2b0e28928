/*
 * Feeds ParseQuiz a small two-item quiz document and checks that it copies the question, three
 * wrong answers and the right answer of the requested item id into SetQuestions' static fields. An
 * id with no matching item leaves the fields from the previous call in place.
 */
package com.lorlenix.quizqueen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ParseQuizTest {
    /**
     * Two items, ids 1 and 2; each field value names its item so that a mix-up shows.
     */
    private static final String QUIZ = "<items>"
            + "<item id=\"1\"><Question>Q1</Question><AnswerOne>a1</AnswerOne><AnswerTwo>b1</AnswerTwo>"
            + "<AnswerThree>c1</AnswerThree><Answer>r1</Answer></item>"
            + "<item id=\"2\"><Question>Q2</Question><AnswerOne>a2</AnswerOne><AnswerTwo>b2</AnswerTwo>"
            + "<AnswerThree>c2</AnswerThree><Answer>r2</Answer></item>"
            + "</items>";

    /**
     * A new stream for each call, since parsing reads a stream to its end.
     */
    private static InputStream quiz() {
        return new ByteArrayInputStream(QUIZ.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void fillsSetQuestionsFromTheGivenItemOnly() throws Exception {
        ParseQuiz.XmlPullApp(quiz(), 1);
        assertEquals("Q1", SetQuestions.sQuestion);
        assertEquals("a1", SetQuestions.sAnswerOne);
        assertEquals("b1", SetQuestions.sAnswerTwo);
        assertEquals("c1", SetQuestions.sAnswerThree);
        assertEquals("r1", SetQuestions.correctAnswer);

        // Id 7 matches no item, so every field keeps the item 1 values set above.
        ParseQuiz.XmlPullApp(quiz(), 7);
        assertEquals("Q1", SetQuestions.sQuestion);
        assertEquals("r1", SetQuestions.correctAnswer);
    }
}
