/*
 * Main-screen page that shows its name and asks for ads of type "12".
 */
package com.prisavan.fragments;

public class QuestionBankCourseFragment extends PageFragment {

    public QuestionBankCourseFragment() {
        super("题库课程", "12");
    }
}
