package app.main;

/**
 * Names of the sub-modules held by ModuleManager.
 */
public class ModuleNames {

    public static final String SUB_MODULE_NAME = "pay";
}
