package callback;

/**
 * Callback of an asynchronous execution: hooks around it and its outcome (the response text or
 * the error).
 */
public interface ExecutionCallback {
    void onPreExecute();

    void onPostExecute();

    void callSuccess(String result);

    void callFailed(Throwable error);
}
