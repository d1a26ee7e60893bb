package app.toutiao;

/**
 * Bundle keys of the account-management screens.
 */
public class AccountConstants {
    public static final String CURRENT_ACCOUNT = "current_account";
}
