package app.toutiao;

import android.content.Context;

public class BdAccountApiFactory {

    public static BdAccountApi createBDAccountApi(Context context) {
        return new PassportAccountApi(context);
    }

    public static InformationApi createInformationAPI(Context context) {
        return new PassportAccountApi(context);
    }

    public static UserDataEditor instance(Context context) {
        return new UserDataEditor(context);
    }
}
