/*
 * Holds app-wide quiz settings as static fields; setLevel starts at 10, which equals levelOne.
 */
package com.garvafen.physiotherapyquiz;

public class SetGlobal {
	public static String quizName = "Medical Quiz";
	public static String shareSubject = "Quiz Marks";
	public static String shareText;
	public static int setLevel = 10;
	public static int titleQuestCount = 1;
	public static int scoreCount;
	public static int levelOne = 10;
	public static int levelTwo = 20;
	public static int levelThree = 30;
}
