/*
 * Part of a small replacement of the spring.update checker: decides how a found update is shown.
 * This strategy always asks the user, with the update dialog.
 */
package spring.update.strategy;

import spring.update.model.Update;

public class MyStrategy {

    public boolean isShowUpdateDialog(Update update) {
        return true;
    }
}
