/*
 * Wraps one PipoInitializer, created in the constructor, so that a setup flow can start it with
 * beginInitPipo and later report its outcome through onSetUpSuccess or onSetUpFailed, each of
 * which ends it with a result flag and detail code.
 */
package app.toutiao;

public abstract class AbstractPipoSetup {

    private PipoInitializer pipeline;

    public AbstractPipoSetup() {
        pipeline = new PipoInitializer();
    }

    public void beginInitPipo() {
        pipeline.beginInitPipo();
    }

    public void onSetUpSuccess() {
        if (pipeline != null) {
            pipeline.endInitPipo(true, PipoResult.InitDetailCode.DETAIL_RESULT_SUCCESS);
        }
    }

    /**
     * A failure is always reported with the connect-error detail code, and the given failure is
     * passed along.
     */
    public void onSetUpFailed(SetUpFailure setUpFailure) {
        if (pipeline != null) {
            pipeline.endInitPipo(false, PipoResult.InitDetailCode.DETAIL_CONNECT_ERROR, setUpFailure);
        }
    }
}
