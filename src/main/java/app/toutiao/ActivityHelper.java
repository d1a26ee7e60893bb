package app.toutiao;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * EmptyActivity 的回调：透明页代为申请权限、代为 startActivityForResult
 */
public class ActivityHelper {

    public interface PermissionHandler {
        void requestPermission(Activity activity);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface ActivityResultHandler {
        void doStartActivityForResult(Activity activity, Serializable customData);

        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }
}
