/*
 * Routes method calls from a channel to a body chosen by kind; only kind 7 exists, and it forwards
 * install, state and uninstall requests to the deferred component manager of the current global
 * instance, answering through the result.
 */
package unnamed;

/**
 * Answers the calls that come on a channel; kind picks the channel. 7: "flutter/deferredcomponent",
 * whose calls (arguments loadingUnitId and componentName) go to the engine's deferred component
 * manager.
 */
public final class DeferredComponentHandler implements CallHandler {
    public final int kind;
    public final Object target;

    public DeferredComponentHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (kind) {
            case 7: {
                DeferredComponentManager manager = GlobalInstance.current().deferredComponentManager;
                // Unboxed to int, so a call whose arguments lack loadingUnitId, or are not a map,
                // throws before any method name is matched; componentName may still be null.
                int loadingUnitId = call.<Integer>argument("loadingUnitId");
                String componentName = call.argument("componentName");
                switch (call.method) {
                    case "installDeferredComponent":
                        manager.installDeferredComponent(loadingUnitId, componentName);
                        result.success(null);
                        return;
                    case "getDeferredComponentInstallState":
                        // The state the manager reports is passed back as the call's result.
                        result.success(manager.getDeferredComponentInstallState(loadingUnitId, componentName));
                        return;
                    case "uninstallDeferredComponent":
                        manager.uninstallDeferredComponent(loadingUnitId, componentName);
                        result.success(null);
                        return;
                    default:
                        // Any other method name is answered as not implemented rather than
                        // failing.
                        result.notImplemented();
                        return;
                }
            }
            default:
                // Any kind other than 7 throws on its first call.
                throw new IllegalStateException("Unknown handler kind " + kind);
        }
    }
}
