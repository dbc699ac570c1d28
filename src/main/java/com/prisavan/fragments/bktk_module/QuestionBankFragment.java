/*
 * Main-screen page that shows its name and asks for ads of type "12".
 */
package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.PageFragment;

public class QuestionBankFragment extends PageFragment {

    public QuestionBankFragment() {
        super("题库", "12");
    }
}
