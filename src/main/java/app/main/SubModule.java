package app.main;

/**
 * A part of a module that is started on its own, later than the module (looked up by name in ModuleManager).
 */
public interface SubModule {
    void init();
}
