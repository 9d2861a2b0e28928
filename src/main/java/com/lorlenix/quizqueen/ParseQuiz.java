/*
 * Reads a quiz XML stream with a pull parser and copies the texts of the item whose id equals
 * questId into the static fields of SetQuestions. Static flags track position: isQID marks the
 * matching item, and one flag per child element sends the next text event to its field. Other
 * items leave the fields untouched, so after a call they hold the matching item's texts, or
 * earlier values if no id matched.
 */
package com.lorlenix.quizqueen;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParseQuiz {
	private static boolean isQID = false;
	private static boolean isQuestion = false;
	private static boolean isAnswerOne = false;
	private static boolean isAnswerTwo = false;
	private static boolean isAnswerThree = false;
	private static boolean isAnswerFour = false;
	/**
	 * Id of the most recently opened item, overwritten at each item start tag.
	 */
	private static int currentId;
    
public static void XmlPullApp(final InputStream is, final int questId) throws XmlPullParserException, IOException {

        XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
        xmlPullParserFactory.setNamespaceAware(true);
        XmlPullParser xpp = xmlPullParserFactory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {
                if (xpp.getName().equalsIgnoreCase("item")) {
                    // Each item's id is its first attribute, which must parse as an int or the
                    // call ends with NumberFormatException.
                    currentId = Integer.parseInt(xpp.getAttributeValue(0));
                    if (currentId == questId) {
                        isQID = true;
                    }
                } else if (xpp.getName().equalsIgnoreCase("Question") && isQID) {
                    isQuestion = true;
                } else if (xpp.getName().equalsIgnoreCase("AnswerOne") && isQID) {
                    isAnswerOne = true;
                } else if (xpp.getName().equalsIgnoreCase("AnswerTwo") && isQID) {
                    isAnswerTwo = true;
                } else if (xpp.getName().equalsIgnoreCase("AnswerThree") && isQID) {
                    isAnswerThree = true;
                } else if (xpp.getName().equalsIgnoreCase("Answer") && isQID) {
                    // Text inside an Answer element is stored as correctAnswer, not as another
                    // choice.
                    isAnswerFour = true;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
            	
            	// Child flags are set only inside the matching item, so clearing them only while
            	// isQID holds resets each one at its own end tag.
            	if (xpp.getName().equalsIgnoreCase("item") && isQID) {
					isQID = false;
				} else if (xpp.getName().equalsIgnoreCase("Question") && isQID) {
					isQuestion = false;
				} else if (xpp.getName().equalsIgnoreCase("AnswerOne") && isQID) {
					isAnswerOne = false;
				} else if (xpp.getName().equalsIgnoreCase("AnswerTwo") && isQID) {
					isAnswerTwo = false;
				} else if (xpp.getName().equalsIgnoreCase("AnswerThree") && isQID) {
					isAnswerThree = false;
				} else if (xpp.getName().equalsIgnoreCase("Answer") && isQID) {
					isAnswerFour = false;
				}              
            } else if (eventType == XmlPullParser.TEXT) {

                // Whitespace between elements is dropped because no flag is set then; inside an
                // element, a later text event overwrites an earlier one.
                if (isQuestion) {
                	SetQuestions.sQuestion = xpp.getText();
                } else if (isAnswerOne) {
                	SetQuestions.sAnswerOne = xpp.getText();
                }else if (isAnswerTwo) {
                	SetQuestions.sAnswerTwo = xpp.getText();
                }else if (isAnswerThree) {
                	SetQuestions.sAnswerThree = xpp.getText();
                } else if (isAnswerFour) {
                	SetQuestions.correctAnswer = xpp.getText();
                }
            }

            eventType = xpp.next();
        }
    }
    
}
