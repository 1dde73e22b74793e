/*
 * Turns an operation's outcome into the list reply for its host call and sends it once through the
 * sink. A failure carries code, message and details; a success carries one value.
 */
package unnamed;

import android.util.Log;

import java.util.List;

import kotlin.Result;

/**
 * Completes one waiting host call: a kotlin.Result.Failure becomes an error reply, anything else
 * a success reply. kind is the operation's callback: the ones without a value (scan start,
 * descriptor and characteristic writes, connect, disconnect) reply null, whatever they are given.
 */
public final class ResultCallback {
    public final ResultSink sink;
    public final int kind;

    public ResultCallback(ResultSink sink, int kind) {
        this.sink = sink;
        this.kind = kind;
    }

    public void onResult(Object result) {
        List reply;
        if (result instanceof Result.Failure) {
            Throwable th = ((Result.Failure) result).exception;
            if (th instanceof PluginException) {
                PluginException pluginException = (PluginException) th;
                reply = ResultMapper.wrapError(new Object[]{pluginException.code, pluginException.message, pluginException.details});
            } else {
                // A Throwable other than PluginException uses its simple class name as the code
                // and toString as the message; the details join its cause with its stack trace.
                reply = ResultMapper.wrapError(new String[]{th.getClass().getSimpleName(), th.toString(), StringUtils.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
            }
        } else {
            switch (kind) {
                // These kinds drop whatever value arrives and answer a one-element list that holds
                // null.
                case 0: case 3: case 5: case 6: case 10:
                    reply = ResultMapper.wrapResult(null);
                    break;
                default:
                    reply = ResultMapper.wrapResult(result);
            }
        }
        sink.send(reply);
    }
}
