package com.lorlenix.quizqueen;

/**
 * Static slots that ParseQuiz fills with one question's text, three choices and its correct
 * answer.
 */
public class SetQuestions {

	public static int parseQuestCount = 1;
	public static String sQuestion;
	public static String correctAnswer;
	public static String sAnswerOne;
	public static String sAnswerTwo;
	public static String sAnswerThree;

}
