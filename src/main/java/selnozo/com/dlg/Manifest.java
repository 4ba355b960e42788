/*
 * Declares string constants naming the app's own custom permissions for JPush messages and MiPush
 * receiving.
 */
package selnozo.com.dlg;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE="selnozo.com.dlg.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="selnozo.com.dlg.permission.MIPUSH_RECEIVE";
    }
}
