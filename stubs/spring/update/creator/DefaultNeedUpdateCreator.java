/*
 * Part of a small replacement of the spring.update checker: the dialog that offers a found update,
 * showing its content. "立即更新" starts the download; "以后再说" (absent for a forced update,
 * which cannot be dismissed) cancels.
 */
package spring.update.creator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import spring.update.model.Update;

public class DefaultNeedUpdateCreator {

    public void create(Activity activity, Update update, final Runnable onUpdate, final Runnable onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setCancelable(!update.isForced())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUpdate.run();
                    }
                });
        if (!update.isForced()) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancel.run();
                }
            });
        }
        builder.show();
    }
}
