/*
 * Part of a small replacement of the spring.update checker: the outcome of a version check.
 */
package spring.update.callback;

import spring.update.model.Update;

public interface UpdateCheckCB {
    void onCheckIgnore(Update update);

    void onUserCancel();

    void hasUpdate(Update update);

    void onCheckError(int code, String msg);

    void noUpdate();
}
